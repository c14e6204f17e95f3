/*
 * A plain bean filled through setters. DatabaseHandler stores and restores exactly these three
 * fields as the title, imgurl and weburl columns of a bookmark row.
 */
package com.VallaNia.model;

/**
 * One service of the A-Z list, or one bookmark.
 */
public class ItemDetails {

    private String title;
    private String weburl;
    private String imgurl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
