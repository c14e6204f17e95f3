/*
 * Points the web screen at the embed page for videoId, and gives the toolbar a fallback title when
 * no title extra was sent. Subclasses override only videoId to read the id from another extra.
 */
package com.VallaNia.activities;

import android.os.Bundle;

/**
 * Plays the YouTube video whose id is the "youtubeid" extra, in its embed page.
 */
public class YoutubeEmbededPlayer extends DetailsPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The video cards give no title (the toolbar would read "null"); a pushed video has its own.
        if (getIntent().getStringExtra("title") == null) {
            getSupportActionBar().setTitle("Video");
        }
    }

    @Override
    protected String pageUrl() {
        return "https://www.youtube.com/embed/" + videoId();
    }

    protected String videoId() {
        return getIntent().getStringExtra("youtubeid");
    }
}
