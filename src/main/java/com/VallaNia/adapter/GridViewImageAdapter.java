/*
 * Shows a list of in-memory bitmaps in a grid, one ImageView per cell, each sized from a fixed
 * width and a shape code. addAll replaces the whole list and tells the grid to redraw. getView
 * reuses the cell view when it can, derives the cell height from the shape code and then sets the
 * bitmap.
 */
package com.VallaNia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.VallaNia.R;

import java.util.ArrayList;
import java.util.List;

public class GridViewImageAdapter extends BaseAdapter {

    /**
     * Shape codes for imageType; any other value leaves the cell's layout params as they were.
     */
    public static final int TYPE_PORTRAIT = 1;
	public static final int TYPE_LANDSCAPE = 2;
	public static final int TYPE_SQUARE = 3;

	private ArrayList<Bitmap> listBitmaps = new ArrayList<>();
    
    private Context context;
    private int imageType;
    private int imageWidth;

	public GridViewImageAdapter(Context context, int imageWidth, int imageType) {
		this.context = context;
        this.imageWidth = imageWidth;
		this.imageType = imageType;
	}

	/**
	 * Clears the list and then copies the given one in, so the adapter keeps its own copy. If the
	 * copy throws, for example on a null list, the error is printed and the list stays empty. The
	 * grid is notified in either case.
	 */
	public void addAll(List<Bitmap> bitmaps){

		try {
			listBitmaps.clear();
			listBitmaps.addAll(bitmaps);
		}catch (Exception e){
			e.printStackTrace();
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listBitmaps.size();
	}

	@Override
	public Bitmap getItem(int position) {
		return listBitmaps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(context);
        } else {
            imageView = (ImageView) convertView;
        }

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// Height is the width times 1.3 for portrait or the width divided by 1.3 for landscape,
		// truncated to an int; a width of 200 gives 260 or 153 (200 / 1.3 = 153.8).
		if(imageType == TYPE_PORTRAIT){
			imageView.setLayoutParams(new AbsListView.LayoutParams(imageWidth, (int) (imageWidth * 1.3)));
		}else if(imageType == TYPE_LANDSCAPE){
			imageView.setLayoutParams(new AbsListView.LayoutParams(imageWidth, (int) (imageWidth / 1.3)));
		}else if(imageType == TYPE_SQUARE){
			imageView.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth));
		}
		
		imageView.setImageBitmap(listBitmaps.get(position));
		imageView.setBackgroundResource(R.drawable.bg_trans_border_primary);

		return imageView;
	}
}
