/*
 * The heading and the home and more feed urls are set in the no-argument constructor, which the
 * platform also uses when it recreates this fragment.
 */
package com.VallaNia.fragments;

/**
 * The home screen's sci-tech row: HomeVideoFragment with its own heading and feeds.
 */
public class SciTechFragment extends HomeVideoFragment {

    public SciTechFragment() {
        title = "సైన్స్ & టెక్నాలజీ";
        homeUrl = "http://media-feeds.example/RSSNews/Json/telugu-home-SciTech.json";
        moreUrl = "http://media-feeds.example/RSSNews/Json/telugu-more-SciTech.json";
    }
}
