/*
 * Shows the land_ drawables in a two-column grid and opens the photo editor for the tapped one.
 * onCreateView inflates the layout, wires the grid and its click handler, sizes the columns, then
 * builds the adapter with that width and fills it with the bitmaps in numeric order.
 */
package com.VallaNia.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.VallaNia.R;
import com.VallaNia.activities.PhotoEditActivity;
import com.VallaNia.adapter.GridViewImageAdapter;
import com.VallaNia.util.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class LandscapeFragment extends Fragment {

    View view;
    private GridView gridView;
    GridViewImageAdapter adapter;
    int columnWidth;




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_landscape,container,false);
        // initViews must run first because initializeGridLayout uses gridView, and columnWidth
        // must be set before the adapter is built from it.
        initViews();

        initializeGridLayout();

        // Setting the adapter
        adapter = new GridViewImageAdapter(getActivity(), columnWidth,GridViewImageAdapter.TYPE_LANDSCAPE);
        gridView.setAdapter(adapter);

        ArrayList<Bitmap> imgBitmaps = new ArrayList<>();

        // Populating the grid view
        int count = 0;
        // Reflection over R.drawable counts the resources whose name starts with land_, so land_1
        // to land_6 give count 6.
        for (Field f : R.drawable.class.getFields()) {
            if (f.getName().startsWith("land_")) {
                count++;
            }
        }

        // Loads land_1 through land_count by name, so the names must run from 1 with no gaps and
        // each must be a bitmap drawable for the cast to hold. Grid position p therefore shows
        // land_(p+1).
        for (int i = 1; i <= count; i++) {
            BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(getResources().getIdentifier("land_" + i, "drawable", getActivity().getPackageName()));

            imgBitmaps.add(bd.getBitmap());
        }

        adapter.addAll(imgBitmaps);

        return view;
    }

    public void initViews() {
        gridView = (GridView)view. findViewById(R.id.gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                                    int position, long id) {


                // The editor gets the prefix and the zero-based position in OFFLINE mode rather
                // than the bitmap itself; 1 is the request code for its result.
                Intent i = new Intent(getActivity(), PhotoEditActivity.class);
                i.putExtra("MODE", "OFFLINE");
                i.putExtra("IMAGE_TYPE", "land_");
                i.putExtra("POSITION", position);
                startActivityForResult(i, 1);


            }
        });






    }

    private void initializeGridLayout() {

        Resources r = getResources();
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f,
                r.getDisplayMetrics());
        // two columns with padding on both sides and between them
        columnWidth = (int) ((Utils.getScreenWidth(getActivity()) - (3 * padding)) / 2);
        gridView.setNumColumns(2);
        gridView.setColumnWidth(columnWidth);
        // NO_STRETCH keeps each column at exactly columnWidth, the same size the adapter was
        // given.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
        gridView.setHorizontalSpacing((int) padding);
        gridView.setVerticalSpacing((int) padding);
    }
}
