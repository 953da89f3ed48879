/*
 * Immutable value holder. All four fields are final and set only in the constructor. The getters
 * return them as stored, with no null checks or conversion.
 */
package com.b2f.patientsdiary.ui.info;

/**
 * One row of a TitleTextAdapter: an id, a key, a title and a text.
 */
public class ListEntry {
    private final long id;
    private final String key;
    private final String title;
    private final String text;

    public ListEntry(long id, String key, String title, String text) {
        this.id = id;
        this.key = key;
        this.title = title;
        this.text = text;
    }

    public long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
