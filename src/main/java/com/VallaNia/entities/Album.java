/*
 * A plain holder for a gallery entry. The name, the numeric id and the thumbnail are fixed at
 * construction. The like and dislike counts are strings that are set afterwards and stay null
 * until then.
 */
package com.VallaNia.entities;

/**
 * One gallery entry. For a category the name is its title; for an image in a category the name is
 * the category's id, which the slideshow posts with the image's id.
 */
public class Album {

    private String name;
    /**
     * The id is an int, so a caller that gets it as text has to parse it before building an Album.
     */
    private int id;
    private String thumbnail;
    private String likeCount;
    private String disLikeCount;

    public Album(String name, int id, String thumbnail) {
        this.name = name;
        this.id = id;
        this.thumbnail = thumbnail;
    }

    public String getName() {
        return name;
    }

    public int getID() {
        return id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getDisLikeCount() {
        return disLikeCount;
    }

    public void setDisLikeCount(String disLikeCount) {
        this.disLikeCount = disLikeCount;
    }
}
