/*
 * Changes only what a tap on VideosAdapter's cards does: it opens the category video list with the
 * item's cid, its title and a feed prefix built from slink.
 */
package com.VallaNia.adapters;

import android.content.Context;
import android.content.Intent;

import com.VallaNia.activities.VideosInCategoryActivity;
import com.VallaNia.model.Health;

import java.util.ArrayList;

/**
 * Video-song categories; slink holds the category's folder. A tap lists the category's videos.
 */
public class MovieAdapter extends VideosAdapter {

    public MovieAdapter(Context context, ArrayList<Health> items) {
        super(context, items);
    }

    @Override
    protected void open(Health item) {
        Intent intent = new Intent(mContext, VideosInCategoryActivity.class);
        intent.putExtra("cid", item.getCid());
        intent.putExtra("title", item.getTitle());
        // The prefix is the feed folder named by slink followed by Json/videos-. The list screen
        // then appends cid and .json, so cid 7 ends the address in videos-7.json.
        intent.putExtra("url", "http://media-feeds.example/" + item.getSlink() + "/Json/videos-");
        intent.putExtra("from", "dash");
        mContext.startActivity(intent);
    }
}
