/*
 * Holds one carousel entry. Carousal shows its title as the notification text and downloads its
 * image url. type can be replaced after construction, and pkgname is set only through its setter,
 * never through the constructor.
 */
package com.VallaNia.carousalnotify;

/**
 * One item of a carousel notification.
 */
public class CarousalItem {

    private String id;
    private String title;
    private String type;
    private String imgurl;
    private String pkgname;

    public CarousalItem(String id, String title, String type, String imgurl) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.imgurl = imgurl;
    }

    public String getTitle() {
        return title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }

    public void setType(String type) {
        this.type = type;
    }
}
