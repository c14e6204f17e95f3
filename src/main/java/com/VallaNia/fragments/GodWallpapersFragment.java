/*
 * Loads a list of gallery categories over HTTP and shows them in a three-column grid. The request
 * starts the first time setUserVisibleHint reports the fragment visible, and loadfg makes it run
 * once per instance. loadMoreData posts to the primary host. A network error or a parse failure
 * sends the same request to the backup host, whose failures are dropped. On a non-empty result the
 * adapter is built with the base URLs of the host that answered and attached on the UI thread.
 * onCreateView reattaches an existing adapter to a newly made view.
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

public class GodWallpapersFragment extends Fragment {
    /**
     * Each instance has its own list. onCreateView swaps it for a new empty list.
     */
    public List<Album> albumList;
    RecyclerView rv;
    private GalleryAdapter adapter;
    TextView tvloading;
    /**
     * Set before the first request so later visibility changes don't send another one. It is never
     * reset.
     */
    boolean loadfg = false;
    /**
     * folder + list forms the category JSON path. folder + cat forms the URL prefix handed to
     * GalleryAdapter for each category's images.
     */
    String folder = "GodWallpapers/";
    String title = "GodWallpapers";
    String list = "Json/gallery-categories.json";
    String cat = "Json/gallery-images-";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first visible call loads. The flag is set before the request, so a quick second
        // call does not start another.
        if (isVisibleToUser && !loadfg) {
            loadfg = true;
            loadMoreData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deals, container, false);
        tvloading = view.findViewById(R.id.tvLoading);
        rv = view.findViewById(R.id.rv);
        rv.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm);

        albumList = new ArrayList<Album>();

        // Three items per row. This manager replaces the linear one set just above.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        rv.setLayoutManager(layoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        // A view made anew after the load (loadfg blocks a second one) shows the loaded categories.
        if (adapter != null) {
            rv.setAdapter(adapter);
            tvloading.setVisibility(View.GONE);
        }

        return view;
    }

    private void loadMoreData() {

        StringRequest strReq = new StringRequest(Request.Method.POST, "http://wishes-primary.example/" + folder + list, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObj = new JSONObject(response);

                    // Expects an object whose "data" array holds items with "title", "id" and
                    // "thumb_url". A missing key or a wrong type throws, which hands over to the
                    // backup host.
                    JSONArray categories = jsonObj.getJSONArray("data");

                    for (int i = 0; i < categories.length(); i++) {
                        JSONObject com = categories.getJSONObject(i);
                        Album album = new Album(com.getString("title"), com.getInt("id"), com.getString("thumb_url"));
                        albumList.add(album);


                    }
                    // An empty data array leaves the loading text showing and does not try the
                    // backup host.
                    if (categories.length() > 0) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The adapter gets the base URL and category prefix of the host
                                // that answered, so images come from the same server as the list.
                                adapter = new GalleryAdapter(getActivity(), "http://wishes-primary.example/", albumList, "http://wishes-primary.example/" + folder + cat, folder);
                                rv.setAdapter(adapter);
                                tvloading.setVisibility(View.GONE);
                            }
                        });
                    }

                } catch (final Exception e) {
                    // Any exception in parsing sends the request to the backup host. Albums
                    // already added stay in the list until the backup handler clears it.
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

        // Adding request to request queue
        strReq.setShouldCache(false);

        // Timeout is 20 s, with one retry. Volley adds timeout × multiplier on a retry, so with 1
        // the timeout doubles: 20 s, then 40 s.
        strReq.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getInstance().addToRequestQueue(strReq);

    }

    private void loadMoreDataFromBackupServer() {

        StringRequest strReq = new StringRequest(Request.Method.POST, "http://wishes-backup.example/" + folder + list, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Clears albums a failed primary response may have added, so the list holds
                    // only this host's categories.
                    albumList.clear();

                    JSONObject jsonObj = new JSONObject(response);

                    JSONArray categories = jsonObj.getJSONArray("data");

                    for (int i = 0; i < categories.length(); i++) {
                        JSONObject com = categories.getJSONObject(i);
                        Album album = new Album(com.getString("title"), com.getInt("id"), com.getString("thumb_url"));
                        albumList.add(album);


                    }
                    if (categories.length() > 0) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter = new GalleryAdapter(getActivity(), "http://wishes-backup.example/", albumList, "http://wishes-backup.example/" + folder + cat, folder);
                                rv.setAdapter(adapter);
                                tvloading.setVisibility(View.GONE);
                            }
                        });
                    }

                } catch (final Exception e) {
                  
                }

            }
        }, new Response.ErrorListener() {
            // Backup failures are dropped, and the loading text stays.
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
        // Adding request to request queue
        strReq.setShouldCache(false);
        // Same policy as the primary request: 20 s, then 40 s on the one retry.
        strReq.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getInstance().addToRequestQueue(strReq);

    }


    /**
     * Splits spacing so that every grid cell gets the same total horizontal inset. Example with
     * spanCount 3, spacing 30 and includeEdge: columns 0, 1 and 2 get left/right insets of 30/10,
     * 20/20 and 10/30. Each cell totals 40, and each gap between cells is 10+20 or 20+10, so 30.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing. Every row gets bottom spacing, so rows end
                // up spacing apart.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, spanCount 3 and spacing 30 give left/right insets of 0/20, 10/10
                // and 20/0. The outer edges stay flush, and each inner gap is 30.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                // Rows after the first get top spacing, so the top edge stays flush.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }


    /**
     * Scales dp by the display density and rounds to the nearest pixel. For example, 10 dp at
     * density 2.0 gives 20 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }


}
