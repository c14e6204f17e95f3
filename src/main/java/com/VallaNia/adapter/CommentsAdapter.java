/*
 * Feeds a RecyclerView from a list of News1 items in which a null entry marks an ad slot.
 * getItemViewType picks the ad or content type for each position, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder either loads an AdMob ad or fills the title and
 * description text. The adapter keeps the caller's list object itself, so changes made to that
 * list show up here.
 */
package com.VallaNia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.VallaNia.R;
import com.VallaNia.entities.News1;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    /**
     * View-type codes returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder; the two values must stay distinct.
     */
    int AD_TYPE = 0;
    int CONTENT_TYPE = 1;
    private List<News1> mNewsList;


    public CommentsAdapter(List<News1> mNewsList ,Context context ) {
        this.mNewsList=mNewsList;
        this.mContext=context;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the ad marker, so content binding only sees non-null items; for example,
        // the list [a, null, b] gives the types 1, 0, 1.
        if (mNewsList.get(position) ==null ){
            return AD_TYPE;
        }
        return CONTENT_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == AD_TYPE) {
            View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_ads_view, null);
            return new AdsViewHolder(view1);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chat_msg, null);
        CommentViewHolder vh1 = new CommentViewHolder(view);
        return vh1;

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own view type matches the type chosen for this position, so each cast below
        // matches the holder class that onCreateViewHolder created.
        if (holder.getItemViewType() ==AD_TYPE ){
            AdsViewHolder vh2 = (AdsViewHolder) holder;

            // A fresh ad request is built and loaded every time an ad row is bound, including when
            // a recycled holder scrolls back into view.
            AdRequest adRequest = new AdRequest.Builder().build();
            vh2.adView.loadAd(adRequest);
            vh2.test.setText("Adloaded...");

        }else {
            CommentViewHolder vh1 = (CommentViewHolder) holder;
            vh1.tvName.setText(mNewsList.get(position).getTitle());
            vh1.tvComment.setText(mNewsList.get(position).getDescription());

        }



    }


    @Override
    public int getItemCount() {
        return mNewsList.size();
    }

    /**
     * Holds the two text views of a content row, looked up once when the row is created.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvComment;

        public CommentViewHolder(View view) {
            super(view);
            tvName= (TextView) view.findViewById(R.id.tvName);
            tvComment= (TextView) view.findViewById(R.id.tvComment);

        }
    }



    /**
     * Holds the AdView and the status text view of an ad row.
     */
    public class AdsViewHolder extends RecyclerView.ViewHolder {
        public AdView adView ;
        public TextView test;

        public AdsViewHolder(View view) {
            super(view);
            test= (TextView) view.findViewById(R.id.test);
            adView = (AdView)view.findViewById(R.id.adView);

        }
    }


}
