/*
 * Three string slots, all null until they are assigned.
 */
package com.game.net.login;

public final class StringTriple {
    public String first;
    public String second;
    public String third;
}
