/*
 * Stores a note's id and text as a serializable bean with getters and setters; it has no logic,
 * and both fields stay null until set.
 */
package com.zenvirix.huachat.module.carguide.model;

import java.io.Serializable;

/**
 * One note (an attention item or an advantage) of a guide or a car, with its id and text.
 */
public class GuideNoteInfoModel implements Serializable {
    private String noteId;
    private String noteContent;

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public String getNoteContent() {
        return noteContent;
    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }
}
