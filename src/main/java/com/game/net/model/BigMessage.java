package com.game.net.model;

/**
 * One {@code <M ID SID EN CN/>} entry of the auth reply's {@code <BigM>} list; all fields start
 * null.
 */
public final class BigMessage {
    /**
     * ID and SID stay text; nothing here parses them as numbers.
     */
    public String id;
    public String sid;
    public String enName;
    public String cnName;
}
