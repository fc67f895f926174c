/*
 * Plain holder for a label string and its description string.
 */
package com.game.net.login;

public final class IdNamePair {
    public String label;
    public String description;
}
