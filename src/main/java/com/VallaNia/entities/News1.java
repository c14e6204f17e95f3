/*
 * Holds one comment. The title and subtitle come through the constructor, while the description is
 * set afterwards and stays null until then.
 */
package com.VallaNia.entities;

/**
 * One comment: the title is the commenter's name and the description the comment itself.
 */
public class News1 {

    private String title;
    private String subtitle;
    private String description;

    public News1(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
