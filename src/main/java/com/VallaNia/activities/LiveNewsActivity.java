/*
 * Reuses the category video screen with a fixed feed in place of the url and cid extras. It sets
 * the title after the parent's onCreate so that it replaces the title taken from the title extra.
 */
package com.VallaNia.activities;

import android.os.Bundle;

/**
 * The live news videos, shown as VideosInCategoryActivity shows a category.
 */
public class LiveNewsActivity extends VideosInCategoryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Live News");
    }

    @Override
    protected String feedUrl() {
        return "http://media-feeds.example/RSSNews/Json/telugu-more-LiveNews.json";
    }
}
