/*
 * The heading and the home and more feed urls are set in the no-argument constructor, which the
 * platform also uses to recreate the fragment.
 */
package com.VallaNia.fragments;

/**
 * The home screen's health row: HomeVideoFragment with its own heading and feeds.
 */
public class HomeHealthFragment extends HomeVideoFragment {

    public HomeHealthFragment() {
        title = "ఆరోగ్యం";
        homeUrl = "http://media-feeds.example/RSSNews/Json/telugu-home-Health.json";
        moreUrl = "http://media-feeds.example/RSSNews/Json/telugu-more-Health.json";
    }
}
