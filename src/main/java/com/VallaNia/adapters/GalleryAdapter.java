/*
 * Binds each Album to a filling card from VideosAdapter.ViewHolder and loads its thumbnail with
 * Glide. On a tap it starts the images screen with the extras that screen reads: title, id, url,
 * folder and server, plus from set to dash. The list is held as given, and getItemCount follows
 * its current size.
 */
package com.VallaNia.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.VallaNia.activities.GalleryImagesActivity;
import com.VallaNia.entities.Album;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * Gallery categories as thumbnail and title cards. Thumbnails lie under server + folder; a tap
 * opens the category's images, whose feed is catUrl + the category id.
 */
public class GalleryAdapter extends RecyclerView.Adapter<VideosAdapter.ViewHolder> {

    private Context mContext;
    private String server;
    private List<Album> albumList;
    private String catUrl;
    private String folder;

    public GalleryAdapter(Context context, String server, List<Album> albumList, String catUrl, String folder) {
        this.mContext = context;
        this.server = server;
        this.albumList = albumList;
        this.catUrl = catUrl;
        this.folder = folder;
    }

    @Override
    public VideosAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return VideosAdapter.ViewHolder.fillingCell(parent);
    }

    @Override
    public void onBindViewHolder(VideosAdapter.ViewHolder holder, int position) {
        final Album album = albumList.get(position);
        holder.tvTitle.setText(album.getName());
        // Glide's ALL strategy caches both the downloaded data and the resized result on disk.
        Glide.with(mContext).load(server + folder + album.getThumbnail())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.ivImg);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GalleryImagesActivity.class);
                intent.putExtra("title", album.getName());
                // The id goes out as a string because the images screen joins it into its feed
                // address.
                intent.putExtra("id", "" + album.getID());
                // Any from value other than notification makes Up simply finish the images screen.
                intent.putExtra("from", "dash");
                intent.putExtra("url", catUrl);
                // The folder is passed as given: the images screen adds a closing slash when it
                // lacks one, while the thumbnails here use it unchanged.
                intent.putExtra("folder", folder);
                intent.putExtra("server", server);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }
}
