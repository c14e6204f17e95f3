/*
 * Binds a list of Health items to text_type cards, each showing the item's title and its image,
 * which Glide loads with DiskCacheStrategy.ALL so that both the downloaded image and the resized
 * image are kept on disk. Every tap goes through the protected open method, so a subclass can
 * change where a card leads without touching the binding. The default open starts DetailsActivity
 * with the item's title, image url and link, an empty "des" extra and a "from" extra of "dash".
 */
package com.VallaNia.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.VallaNia.R;
import com.VallaNia.activities.DetailsActivity;
import com.VallaNia.model.Health;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * Image and title cards of a home feed. A tap opens the item in DetailsActivity; the other row
 * adapters change only what a tap opens.
 */
public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.ViewHolder> {

    Context mContext;
    ArrayList<Health> items;

    /**
     * The list reference is kept, not copied, so the caller's later changes to it show here once
     * the adapter is notified.
     */
    public VideosAdapter(Context context, ArrayList<Health> items) {
        this.mContext = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the view the parent's layout params,
        // and RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item is final so the listener created below captures this row's item. A recycled
        // holder gets a new listener on every bind, so a tap always opens the item bound at that
        // moment.
        final Health item = items.get(position);
        holder.tvTitle.setText(item.getTitle());
        Glide.with(mContext).load(item.getImgurl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.ivImg);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(item);
            }
        });
    }

    /**
     * This is the only place a tap is handled, and it runs on the main thread from the click
     * listener.
     */
    protected void open(Health item) {
        Intent intent = new Intent(mContext, DetailsActivity.class);
        intent.putExtra("title", item.getTitle());
        intent.putExtra("url", item.getImgurl());
        intent.putExtra("slink", item.getSlink());
        // The description is always sent as an empty string from this adapter.
        intent.putExtra("des", "");
        intent.putExtra("from", "dash");
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A text_type card; the gallery and post adapters show their cards in it too.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle, tvContentType;
        ImageView ivImg;

        public ViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvContentType = (TextView) view.findViewById(R.id.tvContentType);
            ivImg = (ImageView) view.findViewById(R.id.ivImg);
        }

        /** A card that takes its cell's width, for the gallery grid and the posts list. */
        static ViewHolder fillingCell(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_type, parent, false);
            // The width is set after inflating, which replaces whatever width text_type declares,
            // so the card stretches across its grid cell or list row.
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            return new ViewHolder(view);
        }
    }
}
