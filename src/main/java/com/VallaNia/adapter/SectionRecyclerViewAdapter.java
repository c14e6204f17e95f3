/*
 * Inflates one row per section model. On each bind it picks the inner list's layout from the
 * section's RecyclerViewType and gives that list a new ItemRecyclerViewAdapter over the section's
 * items. Nothing is cached per row, so the next bind fully resets a recycled row.
 */
package com.VallaNia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.VallaNia.R;
import com.VallaNia.model.A2ZSectionModel;
import com.VallaNia.util.RecyclerViewType;

import java.util.ArrayList;

/**
 * One row per A-Z section: its label over its items, in a three-column grid or a horizontal row.
 * The list is kept as given, so ItemRecyclerViewAdapter's edits to it show after
 * notifyDataSetChanged.
 */
public class SectionRecyclerViewAdapter extends RecyclerView.Adapter<SectionRecyclerViewAdapter.SectionViewHolder> {

    private Context context;
    /**
     * Held by reference, and getItemCount reads its current size.
     */
    private ArrayList<A2ZSectionModel> sectionModelArrayList;

    public SectionRecyclerViewAdapter(Context context, ArrayList<A2ZSectionModel> sectionModelArrayList) {
        this.context = context;
        this.sectionModelArrayList = sectionModelArrayList;
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_section, parent, false);
        return new SectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        A2ZSectionModel sectionModel = sectionModelArrayList.get(position);
        holder.sectionLabel.setText(sectionModel.getSectionLabel());

        // Any type other than GRID, null included, gets the horizontal row.
        if (sectionModel.getRecyclerViewType() == RecyclerViewType.GRID) {
            // A layout manager is set on every bind because a recycled row may last have shown a
            // section of the other type.
            holder.itemRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        } else {
            holder.itemRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
        // A fresh inner adapter on each bind makes sure the row shows the bound section's items
        // and not those of a section it showed before.
        holder.itemRecyclerView.setAdapter(new ItemRecyclerViewAdapter(context, sectionModel.getItemArrayList()));
    }

    @Override
    public int getItemCount() {
        return sectionModelArrayList.size();
    }

    class SectionViewHolder extends RecyclerView.ViewHolder {

        private TextView sectionLabel;
        private RecyclerView itemRecyclerView;

        public SectionViewHolder(View itemView) {
            super(itemView);
            sectionLabel = (TextView) itemView.findViewById(R.id.section_label);
            itemRecyclerView = (RecyclerView) itemView.findViewById(R.id.item_recycler_view);
            // Nested scrolling is turned off so the inner list does not take scroll gestures away
            // from the outer list.
            itemRecyclerView.setNestedScrollingEnabled(false);
        }
    }
}
