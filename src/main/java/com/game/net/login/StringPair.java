/*
 * A key string paired with a data string; both start null.
 */
package com.game.net.login;

public final class StringPair {
    public String key;
    public String data;
}
