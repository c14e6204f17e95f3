/*
 * Shows one row per ItemDetails, with a title, an image loaded by Glide and a favourite toggle
 * backed by a DatabaseHandler. Binding reads the favourite state from the database to pick the
 * icon. Tapping the icon flips that state in the database, rebuilds section 0 of
 * AtoZServiceFragment's shared static section list from all stored favourites, and then notifies
 * that fragment's adapter. Tapping the title or the image opens DetailsPageActivity for the item.
 */
package com.VallaNia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.VallaNia.R;
import com.VallaNia.activities.DetailsPageActivity;
import com.VallaNia.database.DatabaseHandler;
import com.VallaNia.fragments.AtoZServiceFragment;
import com.VallaNia.model.A2ZSectionModel;
import com.VallaNia.model.ItemDetails;
import com.VallaNia.util.RecyclerViewType;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/*
 * RecyclerView Adapter class
 * */
public class ItemRecyclerViewAdapter extends RecyclerView.Adapter<ItemRecyclerViewAdapter.ItemViewHolder> {

    private ArrayList<ItemDetails> arrayList;
    private Context context;
    /**
     * One database handler per adapter, created from the context and used on every bind and every
     * favourite tap.
     */
    DatabaseHandler db;
    public ItemRecyclerViewAdapter(Context context, ArrayList<ItemDetails> arrayList) {

        this.context = context;
        this.arrayList = arrayList;
        db = new DatabaseHandler(context);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_a2zservices, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        holder.itemLabel.setText(arrayList.get(position).getTitle());

        // Favourites are matched by title, so two items with the same title share one favourite
        // state.
        if (db.isAlreadyMyFav(arrayList.get(position).getTitle()))
            holder.myiv.setBackgroundResource(R.drawable.ic_faved);
        else
            holder.myiv.setBackgroundResource(R.drawable.ic_unfaved);

        // DiskCacheStrategy.ALL keeps both the source image and the resized image on disk, so
        // rebinding a row can usually skip a new download.
        Glide.with(context).load(arrayList.get(position).getImgurl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.iv);

        holder.myiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Section 0 of the shared list is taken to be the bookmark section: it is removed
                // here and rebuilt after the database change. The list must hold at least one
                // section at this point, or remove(0) throws.
                AtoZServiceFragment.sectionModelArrayList.remove(0);

                // Toggle: an existing favourite is deleted; otherwise the title, image url and web
                // url are stored.
                if (db.isAlreadyMyFav(arrayList.get(position).getTitle())) {
                    db.deleteMyFav(arrayList.get(position).getTitle());
                } else {
                    db.addMyFavDetails(arrayList.get(position).getTitle(), arrayList.get(position).getImgurl(),arrayList.get(position).getWeburl());
                }

                // The rebuilt section holds every stored favourite in a horizontal list and goes
                // back in at index 0, keeping the same place as the section removed above.
                ArrayList<ItemDetails> favs = db.getAllMyFavs();
                AtoZServiceFragment.sectionModelArrayList.add(0,new A2ZSectionModel("Book Marked", favs, RecyclerViewType.LINEAR_HORIZONTAL));

                // Only the fragment's adapter is notified; this method sets no icon, so the icon
                // for this row comes from its next bind.
                AtoZServiceFragment.adapter.notifyDataSetChanged();

            }
        });

        holder.itemLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title listener and the image listener start the same intent, with the extras
                // "from", "url" (the item's web url) and "title".
                Intent i=new Intent(context, DetailsPageActivity.class);
                i.putExtra("from","dash");
                i.putExtra("url",arrayList.get(position).getWeburl());
                i.putExtra("title",arrayList.get(position).getTitle());
                context.startActivity(i);
            }
        });

        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(context, DetailsPageActivity.class);
                i.putExtra("from","dash");
                i.putExtra("url",arrayList.get(position).getWeburl());
                i.putExtra("title",arrayList.get(position).getTitle());
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView itemLabel;
        private ImageView iv,myiv;
        public ItemViewHolder(View v) {
            super(v);
            itemLabel = (TextView) v.findViewById(R.id.item_label);
            iv = (ImageView) v.findViewById(R.id.iv);
            myiv = (ImageView) v.findViewById(R.id.myiv);
        }
    }

}
