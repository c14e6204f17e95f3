/*
 * Keeps a store's image URL, store URL and type as public strings copied straight from the
 * constructor arguments.
 */
package com.VallaNia.entities;

public class Stores {



    public Stores(String imgurl, String url,String type) {
        this.Image_Url=imgurl;
        this.Store_Url=url;
        this.Store_Type=type;

    }


    public String Image_Url;
    public String Store_Url;
    public String Store_Type;

}
