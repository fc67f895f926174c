/*
 * Three strings (name, text, link), each starting empty, not null.
 */
package com.game.net.login;

public final class Record {
    public String name = "";
    public String text = "";
    public String link = "";
}
