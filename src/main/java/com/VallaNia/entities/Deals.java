/*
 * Carries one deal as seven public string fields, filled once by the constructor and read directly
 * afterwards, with no checking or conversion.
 */
package com.VallaNia.entities;

public class Deals {



    /**
     * Arguments map by position, so old goes to Old_Price and last_price to New_Price.
     */
    public Deals(String imgurl, String url,String posted,String old,String last_price,String store_name,String deal_title) {
        this.Image_Url=imgurl;
        this.Deal_Url=url;
        this.Posted=posted;
        this.Old_Price=old;
        this.New_Price=last_price;
        this.Store_Name=store_name;
        this.Deal_Title=deal_title;

    }


    public String Image_Url;
    public String Deal_Url;
    public String Posted;
    public String Old_Price;
    public String New_Price;
    public String Store_Name;
    public String Deal_Title;

}
