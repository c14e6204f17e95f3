/*
 * Reuses VideosAdapter's cards and changes only what a tap does: it builds a store link from the
 * item's slink and opens it with ACTION_VIEW.
 */
package com.VallaNia.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.VallaNia.model.Health;

import java.util.ArrayList;

/**
 * Other apps; slink holds the package name. A tap opens its store page, in the store app when one
 * is installed, else on the web.
 */
public class HomeOthersAppsAdapter extends VideosAdapter {

    public HomeOthersAppsAdapter(Context context, ArrayList<Health> items) {
        super(context, items);
    }

    @Override
    protected void open(Health item) {
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + item.getSlink())));
        } catch (ActivityNotFoundException anfe) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + item.getSlink())));
        }
    }
}
