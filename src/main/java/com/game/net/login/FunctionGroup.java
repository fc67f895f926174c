/*
 * A named, tagged group that holds an array of GroupItem entries.
 */
package com.game.net.login;

public final class FunctionGroup {
    public String tag;
    public String name;
    public GroupItem[] items;
}
