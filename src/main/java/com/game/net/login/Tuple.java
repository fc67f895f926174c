/*
 * Key and value strings, both explicitly null until they are assigned.
 */
package com.game.net.login;

public final class Tuple {
    public String key = null;
    public String value = null;
}
