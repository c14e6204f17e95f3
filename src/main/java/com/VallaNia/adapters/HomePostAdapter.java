/*
 * Binds each Contests item to a filling card from VideosAdapter.ViewHolder: the event as its
 * title, the closing date in the content-type text, and the image loaded by Glide. No click
 * listener is set here.
 */
package com.VallaNia.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.VallaNia.entities.Contests;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * Home posts: each post's image with its event and closing date.
 */
public class HomePostAdapter extends RecyclerView.Adapter<VideosAdapter.ViewHolder> {

    private List<Contests> contests;
    private Context mContext;

    public HomePostAdapter(List<Contests> contests, Context context) {
        this.contests = contests;
        this.mContext = context;
    }

    @Override
    public VideosAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return VideosAdapter.ViewHolder.fillingCell(parent);
    }

    @Override
    public void onBindViewHolder(VideosAdapter.ViewHolder holder, int position) {
        Contests contest = contests.get(position);
        holder.tvTitle.setText(contest.getEvent());
        holder.tvContentType.setText(contest.getClosed_date());
        // Both the fetched and the resized image are cached on disk, so a card shown again can be
        // filled from that cache.
        Glide.with(mContext).load(contest.getImgurl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.ivImg);
    }

    @Override
    public int getItemCount() {
        return contests.size();
    }
}
