/*
 * The heading and the home and more feed urls are set in the no-argument constructor, which the
 * platform also uses to recreate the fragment.
 */
package com.VallaNia.fragments;

/**
 * The home screen's cinema row: HomeVideoFragment with its own heading and feeds.
 */
public class HomeCinemaFragment extends HomeVideoFragment {

    public HomeCinemaFragment() {
        title = "సినిమా";
        homeUrl = "http://media-feeds.example/RSSNews/Json/telugu-home-Cinema.json";
        moreUrl = "http://media-feeds.example/RSSNews/Json/telugu-more-Cinema.json";
    }
}
