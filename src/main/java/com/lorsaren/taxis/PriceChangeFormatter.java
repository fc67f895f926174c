/*
 * Holds a signed text value. While color is -1, the sign character picks the display colour and is
 * stripped from the display text. Calling setColor with any other value fixes the colour and keeps
 * the text as set.
 */
package com.lorsaren.taxis;

public final class PriceChangeFormatter {
    private String text;    // 文字
    private int color;      // 颜色
    private boolean flag;   // 标志

    public PriceChangeFormatter() {
        this.text = " ";
        this.color = -1;
        this.flag = false;
    }

    public final String getDisplayText() {
        // "+1.25" shows as "1.25"; a lone "+" has length 1 and is returned unchanged. Null text
        // throws NullPointerException here while color is -1.
        if (color == -1 && text.length() > 1) {
            switch (text.charAt(0)) {
                case '+':
                    return text.substring(1);
                case '-':
                    return text.substring(1);
                case ' ':
                    return text.substring(1);
            }
        }
        return text;
    }

    public final int getColor() {
        if (color == -1 && !text.equals("")) {
            switch (text.charAt(0)) {
                case '+':
                    return -65536;    // 红色
                case '-':
                    return -16711936; // 绿色
                case ' ':
                    return -7;        // 近白色
            }
            // Any other first character, such as the digit in "12.3", falls through to this value.
            return -256;              // 黄色
        }
        return color;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final void copyFrom(PriceChangeFormatter source) {
        // Copies resolved values, so the copy holds unsigned text and a fixed colour, unless the
        // source text was empty and getColor still gave -1.
        this.text = source.getDisplayText();
        this.color = source.getColor();
        this.flag = source.flag;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setFlag(boolean flag) {
        this.flag = flag;
    }

    public final boolean isFlag() {
        return flag;
    }
}
