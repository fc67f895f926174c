package com.game.net.login;

/**
 * Id and name of one {@code <R ID N/>} entry of the "SNs" section, serialized by RecordStore in
 * that order. Plain holder; all fields start null.
 */
public final class ItemInfo {
    /**
     * Keep id before name; RecordStore serializes the fields in this order.
     */
    public String id;
    public String name;
}
