/*
 * Name, value and extra strings, each starting empty rather than null.
 */
package com.game.net.login;

public final class StringBundle {
    public String name = "";
    public String value = "";
    public String extra = "";
}
