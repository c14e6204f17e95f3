/*
 * The heading and the home and more feed urls are set in the no-argument constructor, which the
 * platform also uses to recreate the fragment.
 */
package com.VallaNia.fragments;

/**
 * The home screen's news row: HomeVideoFragment with its own heading and feeds.
 */
public class HomeNewsFragment extends HomeVideoFragment {

    public HomeNewsFragment() {
        title = "వార్తలు";
        homeUrl = "http://media-feeds.example/RSSNews/Json/telugu-home-News.json";
        moreUrl = "http://media-feeds.example/RSSNews/Json/telugu-more-News.json";
    }
}
