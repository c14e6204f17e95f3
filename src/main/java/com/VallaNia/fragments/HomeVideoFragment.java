/*
 * Shows a horizontal home-screen row of gallery items fetched from homeUrl, with a "more" link
 * that opens a full list built from moreUrl. onCreateView builds and styles the row once. Every
 * onResume calls loadMoreData, which GETs the home feed through the App request queue. The
 * listener maps each "data" element to a Health item, installs a new VideosAdapter and hides the
 * loading view. Errors leave the loading view in place, and parse errors also show a toast.
 */
package com.VallaNia.fragments;

import android.content.Intent;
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
import com.VallaNia.activities.MoreNewsActivity;
import com.VallaNia.adapters.VideosAdapter;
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

public class HomeVideoFragment extends Fragment {

    View retView;

    VideosAdapter lnAdapter;

    /**
     * Each loadMoreData call replaces this list. The listener and its Runnable read the field, so
     * a response still pending fills whichever list the latest call created.
     */
    ArrayList<Health> alLiveNews;

     RecyclerView rv;
     LinearLayout llLoading;

    // The other home rows (cinema, health, news, sci-tech) set their own heading and feeds here.
    String title = "ఫోటో గ్యాలరీ";
    /**
     * homeUrl feeds this row. moreUrl is not fetched here; the more link only passes it to
     * MoreNewsActivity. title is used as the row heading and is also sent to that screen.
     */
    String homeUrl = "http://media-feeds.example/RSSNews/Json/telugu-home-Photos.json";
    String moreUrl = "http://media-feeds.example/RSSNews/Json/telugu-more-Photos.json";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        retView = inflater.inflate(R.layout.fragment_videos, container, false);

        llLoading = (LinearLayout)retView.findViewById(R.id.llLoading);

        rv = (RecyclerView)retView.findViewById(R.id.rv) ;

        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);

        LinearLayoutManager llm1 = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm1);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL, false);
        // The horizontal manager replaces the one set just above, so the row scrolls sideways.
        rv.setLayoutManager(llm);
        rv.setItemAnimator(new DefaultItemAnimator());

        TextView tvTitle = (TextView) retView.findViewById(R.id.tvTitle);
        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ramabhadra.ttf");
        tvTitle.setTypeface(custom_font);
        tvTitle.setText(title);


        TextView tvMore = (TextView) retView.findViewById(R.id.tvMore);
        Typeface custom_font2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/mallanna.ttf");
        tvMore.setTypeface(custom_font2);



        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens MoreNewsActivity without a transition animation, passing the heading as
                // "title", "home" as "from" and moreUrl as "url".
                Intent intent = new Intent(getActivity(), MoreNewsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("title",title);

                intent.putExtra("from","home");
                intent.putExtra("url",moreUrl);
                getActivity().startActivity(intent);



            }
        });


        return retView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so returning to the home screen rebuilds the row from a fresh
        // response.
        loadMoreData();
    }

    private void loadMoreData() {

        alLiveNews = new ArrayList<Health>();

        StringRequest strReq = new StringRequest(Request.Method.GET, homeUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // A detached fragment has no activity; the response is dropped before the list or
                // any view is touched.
                if (getActivity() == null) return;
                alLiveNews.clear();


                try {
                    // Parsing json object response
                    JSONObject jObj = new JSONObject(response);

                    JSONArray array = jObj.getJSONArray("data");

                    // Keys map as title to title, link to slink and url to imgurl. A missing key
                    // throws JSONException, and the catch toasts its message and leaves the row
                    // unchanged.
                    for (int i = 0; i < array.length(); i++) {

                        JSONObject hh = array.getJSONObject(i);

                        Health item = new Health();

                        item.setTitle(hh.getString("title"));

                        item.setSlink(hh.getString("link"));
                        item.setImgurl(hh.getString("url"));

                        alLiveNews.add(item);


                    }

                    // An empty array keeps the current adapter and leaves the loading view
                    // showing.
                    if (array.length() > 0) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                lnAdapter = new VideosAdapter(getActivity(), alLiveNews);
                                rv.setAdapter(lnAdapter);

                                llLoading.setVisibility(View.GONE);
                            }
                        });

                    }


                } catch (Exception ex) {
                    Toast.makeText(getActivity(),ex.getMessage(),Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {

            // Network errors are ignored, so the loading view stays until a later resume loads
            // data.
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
        // With multiplier 1.0 Volley doubles the timeout for the one default retry (20 s, 40 s).
        strReq.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getInstance().addToRequestQueue(strReq);


    }

}
