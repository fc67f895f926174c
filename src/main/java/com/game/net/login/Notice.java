/*
 * Plain holder for a notice's body, date, title and author.
 */
package com.game.net.login;

public final class Notice {
    public String body;
    public String date;
    public String title;
    public String author;
}
