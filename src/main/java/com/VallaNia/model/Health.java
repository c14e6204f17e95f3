/*
 * A plain bean with a setter for every field and no constructor arguments, so each field is null
 * until it is filled. VideosAdapter shows title and imgurl and passes slink on a tap.
 */
package com.VallaNia.model;

/**
 * One item of a home feed row: its title, link (or package name, or folder), image and category id.
 */
public class Health {

    private String title;
    private String slink;
    private String imgurl;
    private String cid;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSlink() {
        return slink;
    }

    public void setSlink(String slink) {
        this.slink = slink;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
