/*
 * Seven private strings describe one contact: name, company, position, phone, email, address and
 * remark. Each is reached only through a getter and setter pair that stores or returns the
 * reference as given, with no validation. All fields start null. Nothing in the class reads or
 * writes streams, so values enter only through the setters.
 */
package com.game.net.login;

public final class StringHolder {
    private String name;
    private String company;
    private String position;
    private String phone;
    private String email;
    private String address;
    private String remark;

    public final String getName() {
        return this.name;
    }

    public final void setName(String paramString) {
        this.name = paramString;
    }

    public final String getAddress() {
        return this.address;
    }

    public final void setAddress(String paramString) {
        this.address = paramString;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final void setPhone(String paramString) {
        this.phone = paramString;
    }

    public final String getEmail() {
        return this.email;
    }

    public final void setEmail(String paramString) {
        this.email = paramString;
    }

    public final String getCompany() {
        return this.company;
    }

    public final void setCompany(String paramString) {
        this.company = paramString;
    }

    public final String getPosition() {
        return this.position;
    }

    public final void setPosition(String paramString) {
        this.position = paramString;
    }

    public final String getRemark() {
        return this.remark;
    }

    public final void setRemark(String paramString) {
        this.remark = paramString;
    }
}
