/*
 * Holds one contest entry as strings: image URL, event, exp_fg value and closed date, all passed
 * to the constructor, plus an id that only setId fills in.
 */
package com.VallaNia.entities;

public class Contests {


    /**
     * Leaves id null, so a caller that needs an id must call setId after construction.
     */
    public Contests(String imgurl, String event, String exp_fg,String closed_date) {
        this.imgurl = imgurl;
        this.event = event;
        this.exp_fg = exp_fg;
        this.closed_date = closed_date;
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getEvent()
    {
        return event;
    }
    public void setEvent(String event) { this.event = event; }
    public String getExp_fg() { return exp_fg; }
    public void setExp_fg(String exp_fg)
    {
        this.exp_fg = exp_fg;
    }
    public String getImgurl() {
        return imgurl;
    }
    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
    private String id;
    private String imgurl;
    private String event;
    private String exp_fg;

    public String getClosed_date() {
        return closed_date;
    }

    public void setClosed_date(String closed_date) {
        this.closed_date = closed_date;
    }

    private String closed_date;
}
