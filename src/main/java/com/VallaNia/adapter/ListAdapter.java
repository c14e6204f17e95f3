/*
 * Lists font files from the app's assets, one row per font, each showing the same fixed sample
 * text in that font. font_arr holds the asset paths, one per row. getView inflates or reuses a
 * row, finds its text view through a ListHolder tag, then loads the typeface for that position.
 */
package com.VallaNia.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.VallaNia.R;

public class ListAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context mContext;
    String[] font_arr;

    public ListAdapter(Context mContext, String[] f_arr) {
        font_arr = f_arr;
        this.mContext = mContext;

    }

    @Override
    public int getCount() {

        return font_arr.length;
    }

    @Override
    public Object getItem(int position) {

        // getItem and getItemId both return the position, not the font path.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListHolder holder;
        View v;

        // A new row is inflated only when no view is offered for reuse; the holder stored as the
        // tag lets the else branch skip findViewById.
        if (convertView == null) {
            holder = new ListHolder();

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.text_raw_item, null);

            holder.text = (TextView) v.findViewById(R.id.txtFont);
            v.setTag(holder);
        } else {
            holder = (ListHolder) convertView.getTag();

            v = convertView;
        }
        // The typeface is created from assets on every getView call, including for recycled rows;
        // each font_arr entry must be the asset path of a font file.
        Typeface face = Typeface.createFromAsset(mContext.getAssets(),
                font_arr[position]);
        holder.text.setTypeface(face);
        holder.text.setText("Lord Ganesh");
        return v;

    }

    class ListHolder {
        TextView text;
    }
}
