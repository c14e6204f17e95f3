/*
 * Shows a horizontal home-screen row of app entries, with a heading and a "more" link to a full
 * list. onCreateView builds and styles the row once. Every onResume then calls loadMoreData, which
 * sends a GET for a JSON feed through the App request queue. The response listener turns each
 * element of the "data" array into a Health item, gives the list to a new HomeOthersAppsAdapter
 * and hides the loading view. Network errors are ignored and parse errors only show a toast, so in
 * both cases the loading view stays up.
 */
package com.VallaNia.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.VallaNia.App;
import com.VallaNia.R;
import com.VallaNia.activities.OtherApps;
import com.VallaNia.adapters.HomeOthersAppsAdapter;
import com.VallaNia.model.Health;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeOtherAppsFragment extends Fragment {

    View retView;

    HomeOthersAppsAdapter lnAdapter;

    /**
     * Each loadMoreData call replaces this list. The response listener and its Runnable read the
     * field rather than a captured list, so every response still pending fills the list that the
     * latest call created.
     */
    ArrayList<Health> alLiveNews;

    RecyclerView rv;
    LinearLayout llLoading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Uses the same fragment_videos layout as HomeVideoFragment and HomeVideoSongsFragment;
        // this row recolours that layout's title, divider and more link below.
        retView = inflater.inflate(R.layout.fragment_videos, container, false);

        llLoading = (LinearLayout) retView.findViewById(R.id.llLoading);

        rv = (RecyclerView) retView.findViewById(R.id.rv);

        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);

        LinearLayoutManager llm1 = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm1);

        // Only this second, horizontal manager stays on the RecyclerView, so the items scroll
        // sideways.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(llm);
        rv.setItemAnimator(new DefaultItemAnimator());

        TextView tvTitle = (TextView) retView.findViewById(R.id.tvTitle);
        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ramabhadra.ttf");
        tvTitle.setTypeface(custom_font);
        tvTitle.setText("Other Apps");

        View vw = retView.findViewById(R.id.vw);


        TextView tvMore = (TextView) retView.findViewById(R.id.tvMore);

        // Title background, divider and more-link text all take the same colour, so the three
        // parts of the row match.
        tvTitle.setBackgroundColor(Color.parseColor("#212121"));
        vw.setBackgroundColor(Color.parseColor("#212121"));
        tvMore.setTextColor(Color.parseColor("#212121"));
        Typeface custom_font2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/mallanna.ttf");
        tvMore.setTypeface(custom_font2);


        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Opens the full OtherApps screen, with "from" set to "dash" as its only extra.
                Intent intent = new Intent(getActivity(), OtherApps.class);
                intent.putExtra("from", "dash");
                getActivity().startActivity(intent);


            }
        });


        return retView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so each return to the screen refetches the
        // feed and builds a new adapter.
        loadMoreData();
    }

    private void loadMoreData() {


        alLiveNews = new ArrayList<Health>();

        StringRequest strReq = new StringRequest(Request.Method.GET, "http://catalog.example/OtherApps/other-apps.json", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // If the fragment was detached while the request was queued, getActivity() is
                // null, and the response is dropped before any view is touched.
                if (getActivity() == null) return;
                alLiveNews.clear();


                try {
                    // Parsing json object response
                    JSONObject jObj = new JSONObject(response);

                    JSONArray array = jObj.getJSONArray("data");

                    // Each element needs title, package_name and img_url strings. One missing key
                    // throws JSONException, which skips the remaining elements and the adapter
                    // update, and the catch shows the exception message.
                    for (int i = 0; i < array.length(); i++) {

                        JSONObject hh = array.getJSONObject(i);

                        Health item = new Health();

                        item.setTitle(hh.getString("title"));

                        item.setSlink(hh.getString("package_name"));
                        item.setImgurl(hh.getString("img_url"));

                        alLiveNews.add(item);


                    }

                    // An empty "data" array leaves the current adapter and the loading view as
                    // they are.
                    if (array.length() > 0) {
                        // runOnUiThread runs the Runnable at once when already on the UI thread
                        // and posts it otherwise, so the adapter swap always happens on the UI
                        // thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                lnAdapter = new HomeOthersAppsAdapter(getActivity(), alLiveNews);
                                rv.setAdapter(lnAdapter);

                                llLoading.setVisibility(View.GONE);
                            }
                        });

                    }


                } catch (Exception ex) {
                    Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {

            // Errors do nothing, so after a timeout the loading view stays visible until a later
            // resume succeeds.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            /**
             * No request parameters are sent
             * */
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };

// Adding request to request queue
        strReq.setShouldCache(false);
        // After each retry Volley adds timeout × multiplier to the timeout. With 1.0 the one
        // default retry waits twice as long as the first attempt (20 s, then 40 s).
        strReq.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getInstance().addToRequestQueue(strReq);


    }
}
