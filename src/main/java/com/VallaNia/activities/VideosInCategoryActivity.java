/*
 * Changes only the feed address and the adapter of the feed list. Each parsed item becomes a
 * RecycleViewModel built with the type value 2, its title, thumbnail and YouTube id, and two empty
 * strings.
 */
package com.VallaNia.activities;

import androidx.recyclerview.widget.RecyclerView;

import com.VallaNia.adapter.NewHomeAdapter;
import com.VallaNia.model.Health;
import com.VallaNia.model.RecycleViewModel;

import java.util.ArrayList;

/**
 * The videos of one category, from the "url" extra + the "cid" extra + ".json": each entry's link
 * is its YouTube id and url its thumbnail. They show as NewHomeAdapter's video cards.
 */
public class VideosInCategoryActivity extends MoreNewsActivity {

    @Override
    protected String feedUrl() {
        // For example, a url ending in videos- with cid 5 gives videos-5.json.
        return getIntent().getStringExtra("url") + getIntent().getStringExtra("cid") + ".json";
    }

    @Override
    protected RecyclerView.Adapter adapterFor(ArrayList<Health> items) {
        ArrayList<RecycleViewModel> videos = new ArrayList<RecycleViewModel>();
        for (Health item : items) {
            videos.add(new RecycleViewModel(2, item.getTitle(), item.getImgurl(), item.getSlink(), "", ""));
        }
        return new NewHomeAdapter(videos, this);
    }
}
