/*
 * Runs the feed list with a fixed feed, different JSON keys and a different adapter. The keys are
 * set before super.onCreate so they are in place when the response is parsed. The three-column
 * grid replaces the parent's vertical layout after super.onCreate has created rv.
 */
package com.VallaNia.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.VallaNia.adapters.HomeOthersAppsAdapter;
import com.VallaNia.model.Health;

import java.util.ArrayList;

/**
 * All the other apps of the feed that HomeOtherAppsFragment's row shows, in a grid; a tap opens
 * the app's store page.
 */
public class OtherApps extends MoreNewsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        linkKey = "package_name";
        imageKey = "img_url";
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Other Apps");
        rv.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    protected String feedUrl() {
        return "http://catalog.example/OtherApps/other-apps.json";
    }

    @Override
    protected RecyclerView.Adapter adapterFor(ArrayList<Health> items) {
        return new HomeOthersAppsAdapter(this, items);
    }
}
