/*
 * Plain holder of one hotel comment; both values are stored as given, with no length limit or
 * formatting applied here.
 */
package com.zenvirix.huachat.module.hotel.model;

/**
 * One guest comment of a hotel: its text and the line that names its author.
 */
public class HotelCommentInfo {
    private String content;
    private String author;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
