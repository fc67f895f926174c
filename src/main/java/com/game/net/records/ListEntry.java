/*
 * An entry with a code, a title, a summary and a raw-typed LinkedList of items.
 */
package com.game.net.records;

import java.util.LinkedList;

public final class ListEntry {
    public int code;
    public String summary = "";
    public String title;
    public LinkedList items = new LinkedList();
}
