/*
 * Renders a mixed feed of RecycleViewModel entries whose type field selects a text row (0), an
 * image row (1) or a video row (2). getItemViewType passes that type through, onCreateViewHolder
 * builds the matching holder class over the same text_type layout, and onBindViewHolder casts the
 * holder back by the same type. Binding sets the title and a content label, loads the thumbnail
 * with Glide and sets a tap that opens DetailsPageActivity, GalleryImagesActivity or
 * YoutubeEmbededPlayer. Each holder constructor loads the title font through mContext, which the
 * constructor sets before any view is created.
 */
package com.VallaNia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.VallaNia.R;
import com.VallaNia.activities.DetailsPageActivity;
import com.VallaNia.activities.GalleryImagesActivity;
import com.VallaNia.activities.YoutubeEmbededPlayer;
import com.VallaNia.model.RecycleViewModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class NewHomeAdapter extends RecyclerView.Adapter{
    public Context mContext;
    private ArrayList<RecycleViewModel> dataSet;
    MediaPlayer mPlayer ;



    private boolean fabStateVolume = false;

    /**
     * Set to the list size at construction time.
     */
    int total_types;

    public NewHomeAdapter(ArrayList<RecycleViewModel> data, Context context) {
        dataSet = data;
        mContext=context;
        total_types = dataSet.size();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The three holder classes share one layout and differ only in which views they set up;
        // the video holder also shows the play icon.
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_type, parent, false);
                return new TextTypeViewHolder(view);
            case 1:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_type, parent, false);
                return new ImageTypeViewHolder(view1);
            case 2:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_type, parent, false);
                return new VideoTypeViewHolder(view2);


        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {


        // Types 0, 1 and 2 pass through unchanged; any other value becomes -1.
        switch (dataSet.get(position).type) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return -1;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int listPosition) {

        // object is final so the click listeners below can capture it; each rebind replaces a
        // recycled holder's listener with one for the current item.
        final RecycleViewModel object = dataSet.get(listPosition);


        if (object != null) {
            switch (object.type) {
                case 0:
                    // The cast relies on getItemViewType having returned the same type for this
                    // position, so the holder was created as a TextTypeViewHolder.
                    TextTypeViewHolder vh0 = (TextTypeViewHolder) holder;

                    vh0.tvTitle.setText(object.text);
                    vh0.tvContentType.setText("Text");


                    // Text rows open DetailsPageActivity with the item's text as the title and
                    // slink as the url; the no-animation flag suppresses the transition.
                    vh0.ivImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent=new Intent(mContext, DetailsPageActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            intent.putExtra("title", object.text);
                            intent.putExtra("from","dash");
                            intent.putExtra("url",object.slink);
                            mContext.startActivity(intent);
                        }
                    });

                    // For text and video rows, url is loaded exactly as given, while image rows
                    // build the address from a fixed server prefix, then folder, then url.
                    Glide.with(mContext).load(object.url)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(vh0.ivImg);
                    break;
                case 1:
                    ImageTypeViewHolder vh1 = (ImageTypeViewHolder) holder;

                    vh1.tvTitle.setText(object.text);
                    vh1.tvContentType.setText("Image");


                    // The parts are joined with no separator, so a folder of "a/" and a url of
                    // "b.jpg" load the prefix followed by "a/b.jpg".
                    Glide.with(mContext).load("http://content-host.example/" + object.folder+ object.url)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(vh1.ivImg);

                    vh1.ivImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The gallery gets the item id, the folder, the server prefix and a
                            // base url made of the prefix, the folder, then the fixed path
                            // "Json/gallery-images-".
                            Intent intent=new Intent(mContext, GalleryImagesActivity.class);
                            intent.putExtra("title", object.text);
                            intent.putExtra("id", object.id);
                            intent.putExtra("from","dash");
                            intent.putExtra("url","http://content-host.example/"+object.folder+"Json/"+"gallery-images-");
                            intent.putExtra("folder",object.folder);
                            intent.putExtra("server","http://content-host.example/");
                            mContext.startActivity(intent);
                        }
                    });


                    break;
                case 2:
                    VideoTypeViewHolder vh2 = (VideoTypeViewHolder) holder;

                    vh2.tvTitle.setText(object.text);
                    vh2.tvContentType.setText("Video");


                    vh2.ivImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // In video rows slink carries the value passed as "youtubeid", while
                            // in text rows the same field is sent as the page url.
                            Intent intent = new Intent(mContext, YoutubeEmbededPlayer.class);
                            intent.putExtra("youtubeid",object.slink);
                            mContext.startActivity(intent);
                        }
                    });

                    Glide.with(mContext).load(object.url)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(vh2.ivImg);
                    break;



            }
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * The holders are inner, non-static classes, so each can reach the enclosing adapter's
     * mContext to load the font.
     */
    public class TextTypeViewHolder extends RecyclerView.ViewHolder  {

        TextView tvTitle,tvContentType;
        ImageView ivImg;
        CardView cardView;


        public TextTypeViewHolder(View view) {
            super(view);

            tvTitle = (TextView) view.findViewById(R.id.tvTitle);

            // The font is read from assets again for every holder created; it is not cached
            // between holders.
            Typeface customFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/ramabhadra.ttf");
            tvTitle.setTypeface(customFont);

            tvContentType = (TextView) view.findViewById(R.id.tvContentType);
            cardView = (CardView) view.findViewById(R.id.card_view);
            ivImg = (ImageView) view.findViewById(R.id.ivImg);

        }
    }

    public class ImageTypeViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle,tvContentType;
        ImageView ivImg;
        CardView cardView;


        public ImageTypeViewHolder(View view) {
            super(view);

            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            Typeface customFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/ramabhadra.ttf");
            tvTitle.setTypeface(customFont);
            tvContentType = (TextView) view.findViewById(R.id.tvContentType);
            cardView = (CardView) view.findViewById(R.id.card_view);
            ivImg = (ImageView) view.findViewById(R.id.ivImg);

        }
    }

    public class VideoTypeViewHolder extends RecyclerView.ViewHolder  {

        TextView tvTitle,tvContentType;
        ImageView ivImg;
        ImageView ivPlay;
        CardView cardView;

        public VideoTypeViewHolder(View view) {
            super(view);

            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            Typeface customFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/ramabhadra.ttf");
            tvTitle.setTypeface(customFont);
            tvContentType = (TextView) view.findViewById(R.id.tvContentType);
            cardView = (CardView) view.findViewById(R.id.card_view);
            ivImg = (ImageView) view.findViewById(R.id.ivImg);
            ivPlay = (ImageView) view.findViewById(R.id.ivPlay);
            // Only video holders look up the play icon and show it; text and image holders leave
            // it as the layout defines it.
            ivPlay.setVisibility(View.VISIBLE);

        }
    }


}
