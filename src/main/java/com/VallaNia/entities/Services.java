/*
 * Bundles a folder, title and type string into public fields set once by the constructor.
 */
package com.VallaNia.entities;

public class Services {


    public Services(String folder, String title,String type) {
        this.folder=folder;
        this.title=title;
        this.type=type;
    }


    public String folder;
    public String title;
    public String type;

}
