/*
 * Supplies one ImageView per bitmap in a fixed array, sized with Gallery layout params. getView
 * builds a plain ImageView the first time and tags it with a holder. On reuse it takes the holder
 * back from the tag, then sets the bitmap, a fixed 100 by 100 size, stretch scaling and a bordered
 * background.
 */
package com.VallaNia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.VallaNia.R;

@SuppressLint("NewApi")
public class CustomAdapter extends BaseAdapter{
	
	Context context;
	Bitmap[] bitmap;
    LayoutInflater inflater;
    private Drawable itemBackground;

    public CustomAdapter(Context context, Bitmap[] bitmap)
	{
		this.context = context;

        this.bitmap = bitmap ;
	}
	@Override
	public int getCount() {
		return bitmap.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bitmap, and getItemId returns 0 for every
		// row.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means there is no view to recycle, so a new ImageView is built and
        // its holder is stored as the tag; the else branch relies on that tag being a ViewHolder.
        if (convertView == null)
        {
        	holder = new ViewHolder();
        	
            ImageView iv  = new ImageView(context);

        	iv.setPadding(3, 3, 3, 3);
            holder.iv = iv;
        	convertView = iv;
            convertView.setTag(holder);
        }

        else
        {
        	holder = (ViewHolder)convertView.getTag();
        }
        
        holder.iv.setImageBitmap(bitmap[position]);
		// Size, scale type and background are applied again on every call, so recycled views look
		// the same as new ones.
		holder.iv.setLayoutParams(new Gallery.LayoutParams(100, 100));
		holder.iv.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.iv.setBackgroundResource(R.drawable.bg_trans_border_primary);
        return convertView;
	}
        
        class ViewHolder {
    		ImageView iv;
    	}
}
