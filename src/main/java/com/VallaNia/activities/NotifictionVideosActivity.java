/*
 * Takes the video id from the id extra instead of youtubeid; the rest of the player is inherited.
 */
package com.VallaNia.activities;

/**
 * Plays a pushed video; the notification's "id" extra is its YouTube id.
 */
public class NotifictionVideosActivity extends YoutubeEmbededPlayer {

    @Override
    protected String videoId() {
        return getIntent().getStringExtra("id");
    }
}
