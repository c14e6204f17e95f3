/*
 * Shows gallery albums in a three-column grid. The first time the page becomes visible, a POST
 * fetches an object whose data array holds a title, an id and a thumb_url for each album. Each
 * entry becomes an Album appended to albumList. If any albums arrived, a GalleryAdapter is built
 * on the main thread with that host and a URL prefix for each album's images. A network error or a
 * parse failure on the primary host repeats the request on the backup host, which clears the list
 * first and ignores its own failures.
 */
package com.VallaNia.fragments;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.VallaNia.App;
import com.VallaNia.R;
import com.VallaNia.adapters.GalleryAdapter;
import com.VallaNia.entities.Album;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChitakaluFragment extends Fragment {

    /**
     * These path pieces are joined to a host: folder plus list is the album-list URL, and folder
     * plus cat is the prefix handed to the adapter for each album's image list.
     */
    String folder="TeluguVantintiChitkalu/";
    String title="VantintiChitkalu";
    String list="Json/gallery-categories.json";
    String cat="Json/gallery-images-";

    RecyclerView rv;
    private GalleryAdapter adapter;
    TextView tvloading;

    public List<Album> albumList;
    /**
     * Set once the first load starts and never reset, so each fragment instance queues the primary
     * request at most once.
     */
    boolean loadfg=false;

    public ChitakaluFragment() {

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Load the data only the first time the page becomes visible
        if (isVisibleToUser && loadfg==false) {
            loadfg=true;
            loadMoreData();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_deals, container, false);

        tvloading = (TextView) view.findViewById(R.id.tvLoading);
        rv=(RecyclerView) view.findViewById(R.id.rv);
        rv.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(layoutManager);

        // Reset for every new view. Both responses append to it, so it must exist
        // before a response arrives.
        albumList = new ArrayList<>();


        int spanCount = 3; // 3 columns
        // Each row holds spanCount albums, so with 3 columns positions 0 to 2 fill the first row
        // and 3 to 5 the second.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        rv.setLayoutManager(mLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        // A view made anew after the load (loadfg blocks a second one) shows the loaded albums.
        if (adapter != null) {
            rv.setAdapter(adapter);
            tvloading.setVisibility(View.GONE);
        }



        return view;
    }


    private void loadMoreData() {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://primary-host.example/"+folder+list, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    JSONArray arr = jobj.getJSONArray("data");


                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);

                        // getString and getInt throw if a key is missing or the id is not numeric.
                        // That ends the loop and sends the load to the backup host, and any albums
                        // already appended stay until the backup clears them.
                        Album album = new Album(obj.getString("title"), obj.getInt("id"), obj.getString("thumb_url"));
                        albumList.add(album);



                    } if (arr.length() > 0) {
                        // The adapter and views are changed on the main thread. An empty data
                        // array installs no adapter, so the loading text stays visible.
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                // The adapter gets the same host as the list plus the image-list
                                // prefix, so album images load from the host that answered. It
                                // holds albumList itself, not a copy made here.
                                adapter=new GalleryAdapter(getActivity(),"https://primary-host.example/",albumList,"https://primary-host.example/"+folder+cat,folder);
                                rv.setAdapter(adapter);
                                tvloading.setVisibility(View.GONE);


                            }
                        });
                    }
                } catch (Exception e) {
                     loadMoreDataFromBackupServer();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loadMoreDataFromBackupServer();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        App.getInstance().addToRequestQueue(strReq);


    }




    private void loadMoreDataFromBackupServer() {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://backup-host.example/"+folder+list, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // Cleared first because a primary response that failed partway through may
                    // already have appended albums.
                    albumList.clear();
                    JSONObject jobj = new JSONObject(response);
                    JSONArray arr = jobj.getJSONArray("data");


                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);

                        Album album = new Album(obj.getString("title"), obj.getInt("id"), obj.getString("thumb_url"));
                        albumList.add(album);



                    } if (arr.length() > 0) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                // Points the adapter at the backup host, so album images load from
                                // the host whose list succeeded.
                                adapter=new GalleryAdapter(getActivity(),"https://backup-host.example/",albumList,"https://backup-host.example/"+folder+cat,folder);
                                rv.setAdapter(adapter);
                                tvloading.setVisibility(View.GONE);


                            }
                        });
                    }
                } catch (Exception e) {

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        App.getInstance().addToRequestQueue(strReq);


    }

    /**
     * RecyclerView item decoration - give equal margin around grid item
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        /**
         * spacing is in pixels, the unit of outRect. includeEdge chooses whether the outer edges
         * of the grid get spacing as well.
         */
        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // Taking position modulo spanCount assumes each item fills one span.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // The left and right shares of neighbouring columns add up so that every gap,
                // outer ones included, equals spacing. For spanCount 3 and spacing 30, column 0
                // gets left 30 and right 10, column 1 gets 20 and 20, and column 2 gets 10 and 30.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Here the outer sides get 0, and each inner gap still totals spacing. With the
                // same numbers, column 0 gets 0 and 20, column 1 gets 10 and 10, and column 2 gets
                // 20 and 0. Only rows after the first get a top gap.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }



}
