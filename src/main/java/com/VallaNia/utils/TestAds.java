/*
 * Holds one public static string constant that other code can reference.
 */
package com.VallaNia.utils;

public class TestAds {
    public static final String ExistAds = "ca-app-pub-0000000000000000/0000000000";

}
