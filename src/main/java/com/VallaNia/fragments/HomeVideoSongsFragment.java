/*
 * Shows a horizontal home-screen row of video-song entries filtered from a JSON feed, with a
 * "more" link that switches the host activity's pager. onCreateView builds, colours and labels the
 * row once. Each onResume calls loadMoreData, which GETs the feed through the App request queue.
 * The listener keeps only elements whose ctype is "2", wraps them as Health items, installs a new
 * MovieAdapter and hides the loading view. Network errors are ignored and parse errors show a
 * toast.
 */
package com.VallaNia.fragments;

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
import com.VallaNia.HomeActivity1;
import com.VallaNia.R;
import com.VallaNia.adapters.MovieAdapter;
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

public class HomeVideoSongsFragment extends Fragment {

    View retView;

    MovieAdapter lnAdapter;

    /**
     * Replaced on each loadMoreData call. The callbacks read the field, so they fill the list from
     * the latest call.
     */
    ArrayList<Health> alLiveNews;

    RecyclerView rv;
    LinearLayout llLoading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        retView = inflater.inflate(R.layout.fragment_videos, container, false);

        llLoading = (LinearLayout) retView.findViewById(R.id.llLoading);

        rv = (RecyclerView) retView.findViewById(R.id.rv);

        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);

        LinearLayoutManager llm1 = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm1);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // Only this horizontal manager stays on the RecyclerView, so items scroll sideways.
        rv.setLayoutManager(llm);
        rv.setItemAnimator(new DefaultItemAnimator());

        TextView tvTitle = (TextView) retView.findViewById(R.id.tvTitle);

        View vw = retView.findViewById(R.id.vw);


        TextView tvMore = (TextView) retView.findViewById(R.id.tvMore);

        // Heading background, divider and more-link text share one colour so the row reads as a
        // unit.
        tvTitle.setBackgroundColor(Color.parseColor("#3f51b5"));
        vw.setBackgroundColor(Color.parseColor("#3f51b5"));
        tvMore.setTextColor(Color.parseColor("#3f51b5"));

        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ramabhadra.ttf");
        tvTitle.setTypeface(custom_font);
        tvTitle.setText("Video Songs");
        Typeface custom_font2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/mallanna.ttf");
        tvMore.setTypeface(custom_font2);


        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Requires the host to be a HomeActivity1 with an accessible viewPager; any other
                // host makes this cast throw ClassCastException. The link always jumps to page
                // index 6.
                HomeActivity1 homeActivity = (HomeActivity1) getActivity();
                homeActivity.viewPager.setCurrentItem(6);


            }
        });


        return retView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, building a new adapter each time.
        loadMoreData();
    }

    private void loadMoreData() {



        alLiveNews = new ArrayList<>();

        StringRequest strReq = new StringRequest(Request.Method.GET, "http://media-feeds.example/VideoSongs/HomeJson/VideoSongs.json", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Drops the response if the fragment was detached while the request was queued.
                if (getActivity() == null) return;
                alLiveNews.clear();

                try {
                    // Parsing json object response
                    JSONObject jObj = new JSONObject(response);

                    JSONArray array = jObj.getJSONArray("data");

                    for (int i = 0; i < array.length(); i++) {

                        JSONObject hh = array.getJSONObject(i);

                        Health item = new Health();

                        item.setTitle(hh.getString("title"));

                        // The folder value goes into slink, and cid is stored as well. Every
                        // element's keys are read before the ctype test, so a missing key even in
                        // an element that would be skipped aborts the whole parse.
                        item.setSlink(hh.getString("folder"));
                        item.setCid(hh.getString("cid"));
                        item.setImgurl(hh.getString("imgurl"));

                        // Plain string comparison: three elements with ctype "1", "2" and "2"
                        // leave two items in the list.
                        if(hh.getString("ctype").equals("2"))
                        {
                            alLiveNews.add(item);
                        }



                    }

                    // Tests the raw element count, not the kept items. If every element has
                    // another ctype, the list is empty, yet an empty adapter is still installed
                    // and the loading view hidden.
                    if (array.length() > 0) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                lnAdapter = new MovieAdapter(getActivity(), alLiveNews);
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

            // Errors are ignored, so the loading view stays visible after a timeout.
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
        // With multiplier 1.0 the timeout doubles for the one default retry: 20 s, then 40 s.
        strReq.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getInstance().addToRequestQueue(strReq);


    }


}
