package com.media.core.model;

/** A channel category: its number ("0" stands for all) and its name. */
public class Category {
    private final String no;
    private final String name;

    public Category(String no, String name) {
        this.no = no;
        this.name = name;
    }

    public String getNo() {
        return no;
    }

    public String getName() {
        return name;
    }
}
