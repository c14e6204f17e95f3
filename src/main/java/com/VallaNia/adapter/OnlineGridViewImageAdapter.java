/*
 * Shows a grid of images that Glide loads from a list of image addresses, one ImageView per cell,
 * each sized from a fixed width and a shape code. addAll replaces the list and notifies the grid.
 * getView reuses the cell view when it can, sets its size from the shape code and starts the image
 * load into it.
 */
package com.VallaNia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.VallaNia.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class OnlineGridViewImageAdapter extends BaseAdapter {

    public static final int TYPE_PORTRAIT = 1;
    public static final int TYPE_LANDSCAPE = 2;
    public static final int TYPE_SQUARE = 3;

    /**
     * The image addresses in grid order; getItem returns the entry for a position, and the count
     * follows this list's size.
     */
    public ArrayList<String> listImages = new ArrayList<>();

    private Context context;
    private int imageType;
    private int imageWidth;

    public OnlineGridViewImageAdapter(Context context, int imageWidth, int imageType) {
        this.context = context;
        this.imageWidth = imageWidth;
        this.imageType = imageType;
    }

    /**
     * Clears the list and then copies the given one in; if the copy throws, for example on a null
     * list, the error is printed and the list stays empty. The grid is notified in either case.
     */
    public void addAll(List<String> strings) {
        try {
            listImages.clear();
            listImages.addAll(strings);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listImages.size();
    }

    @Override
    public String getItem(int position) {
        return listImages.get(position);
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

        if (imageType == TYPE_PORTRAIT) {
            // Portrait multiplies the width by 1.3 and landscape divides it by 1.3, truncated to
            // an int; a width of 300 gives 390 or 230 (300 / 1.3 = 230.8).
            imageView.setLayoutParams(new AbsListView.LayoutParams(imageWidth, (int) (imageWidth * 1.3)));
        } else if (imageType == TYPE_LANDSCAPE) {
            imageView.setLayoutParams(new AbsListView.LayoutParams(imageWidth, (int) (imageWidth / 1.3)));
        } else if (imageType == TYPE_SQUARE) {
            imageView.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth));
        }

        // Glide cancels any earlier load aimed at the same ImageView, so a recycled cell does not
        // end up showing the previous row's image. The image is center-cropped and fades in once
        // it arrives.
        Glide.with(context).load(listImages.get(position)).centerCrop().crossFade().into(imageView);
        imageView.setBackgroundResource(R.drawable.bg_trans_border_primary);

        return imageView;
    }
}
