/*
 * Six strings for one detail entry; level starts as "0".
 */
package com.game.net.login;

public final class DetailRecord {
    public String summary;
    public String title;
    public String level = "0";
    public String subtitle;
    public String author;
    public String source;
}
