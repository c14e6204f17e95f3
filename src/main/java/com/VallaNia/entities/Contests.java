package com.VallaNia.entities;

/**
 * Holds one contest as plain strings. The constructor never sets id, so it stays null until setId
 * is called.
 */
public class Contests {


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
    public void setEvent(String first) { this.event = first; }
    /**
     * exp_fg and closed_date are kept as raw strings and are never parsed or checked here.
     */
    public String getExp_fg() { return exp_fg; }
    public void setExp_fg(String last)
    {
        this.exp_fg = last;
    }
    public String getImgurl() {
        return imgurl;
    }
    public void setImgurl(String email) {
        this.imgurl = email;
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
