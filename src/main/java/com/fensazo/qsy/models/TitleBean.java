/*
 * Read-only pair: value is the id kept as a string, and name is what lists show.
 */
package com.fensazo.qsy.models;

/**
 * A group of templates, stickers or posters as the backend lists it: its name and its id.
 */
public class TitleBean {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
