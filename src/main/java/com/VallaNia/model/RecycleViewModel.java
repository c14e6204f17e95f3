/*
 * A record with public fields. The constructor takes every value in the order type, text, url,
 * slink, folder, id, and callers read the fields directly.
 */
package com.VallaNia.model;

/**
 * One card of NewHomeAdapter. type 0 is text, 1 image and 2 video; for a video slink is its
 * YouTube id and url its thumbnail.
 */
public class RecycleViewModel {

    public int type;
    public String text, url, slink, folder, id;

    public RecycleViewModel(int type, String text, String url, String slink, String folder, String id) {
        this.type = type;
        this.text = text;
        this.url = url;
        this.slink = slink;
        this.folder = folder;
        this.id = id;
    }
}
