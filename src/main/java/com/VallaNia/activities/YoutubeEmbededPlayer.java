package com.VallaNia.activities;

/**
 * Plays the YouTube video whose id is the "youtubeid" extra, in its embed page.
 */
public class YoutubeEmbededPlayer extends DetailsPageActivity {

    @Override
    protected String pageUrl() {
        return "https://www.youtube.com/embed/" + videoId();
    }

    protected String videoId() {
        return getIntent().getStringExtra("youtubeid");
    }
}
