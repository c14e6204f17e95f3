/*
 * Loads Contests entries into a vertical list, trying a primary JSON feed and falling back to a
 * second one. onCreateView first shows any list kept from an earlier view, then calls
 * loadMoreData, which shows a ProgressDialog and POSTs to the primary URL. Its listener fills
 * consts from the "data" array and installs a new HomePostAdapter. Any exception while parsing
 * starts loadMoreDataBackup, which repeats the same steps against the backup URL and ignores its
 * own failures. Both loaders and all their callbacks share the rv, tvloading, pd and consts
 * fields.
 */
package com.VallaNia.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.VallaNia.App;
import com.VallaNia.R;
import com.VallaNia.adapters.HomePostAdapter;
import com.VallaNia.entities.Contests;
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

public class HomePostFragment extends Fragment {

    HomePostAdapter adapter;
    RecyclerView rv;
    TextView tvloading;



    ProgressDialog pd;

    boolean loadfg=false;
    /**
     * Lasts as long as the fragment instance rather than its view, which lets onCreateView show
     * the last loaded items before the refetch returns.
     */
    private List<Contests> consts;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_deals, container, false);

        tvloading = (TextView)view.findViewById(R.id.tvLoading);

        rv = view.findViewById(R.id.rv);

        rv.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm);


        // Null only before the first load. Once it is set, the old items appear at once and are
        // replaced when the new response arrives.
        if(consts!=null) {
            adapter = new HomePostAdapter(consts, getActivity());
            rv.setAdapter(adapter);


            if(tvloading.getVisibility()==View.VISIBLE)
            {
                tvloading.setVisibility(View.GONE);
            }


        }

        // Runs on every view creation, so coming back to this fragment always refetches.
        loadMoreData();

        return view;
    }


    private void loadMoreData() {

        // A new list is made on each call. The callbacks read the field, not a copy, so they fill
        // the newest list.
        consts = new ArrayList<>();
        consts.clear();


        // Each call creates its own dialog and overwrites pd. The listeners hide whatever dialog
        // pd holds at the moment they run.
        pd = new ProgressDialog(getActivity());
        pd.setTitle("Please wait, data is being loaded.");
        pd.show();
        // This is a POST, but getParams returns an empty map, so Volley sends no request body.
        StringRequest strReq = new StringRequest(Request.Method.POST, "http://feeds-primary.example/Contests/home-urls.json", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                consts.clear();


                // The dialog is hidden before the activity check, so it never outlives a detached
                // fragment. It is also hidden before the fallback below replaces pd with the
                // backup's dialog; otherwise this first dialog would stay on screen with nothing
                // left referring to it.
                pd.hide();
                if (getActivity() == null) return;


                try {
                    // Parsing json object response
                    JSONObject jObj = new JSONObject(response);

                    JSONArray array = jObj.getJSONArray("data");

                    for (int i = 0; i < array.length(); i++) {

                        JSONObject hh = array.getJSONObject(i);

                        // Each element must carry url, event, exp_fg and closed_date strings,
                        // passed to Contests in that order. A missing key throws and switches to
                        // the backup feed.
                        consts.add(new Contests(hh.getString("url"), hh.getString("event"), hh.getString("exp_fg"), hh.getString("closed_date")));


                    }

                    // An empty array changes neither the adapter nor tvloading, and no fallback is
                    // tried.
                    if (array.length() > 0) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                pd.hide();
                                if(consts!=null)
                                {
                                    adapter = new HomePostAdapter(consts,getActivity());
                                    rv.setAdapter(adapter);

                                    if(tvloading.getVisibility()==View.VISIBLE)
                                    {
                                        tvloading.setVisibility(View.GONE);
                                    }

                                }


                            }
                        });

                    }


                } catch (Exception ex) {

                    // Any exception in the parse, including malformed JSON or a missing key, moves
                    // to the backup feed. A network failure does not, because it reaches
                    // onErrorResponse instead.
                    loadMoreDataBackup();

                }


            }
        }, new Response.ErrorListener() {

            // On a network error this only hides the dialog: no fallback is tried, and tvloading
            // keeps its current state.
            @Override
            public void onErrorResponse(VolleyError error) {

                pd.hide();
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
        // With multiplier 1.0 the timeout doubles for the one default retry (20 s, then 40 s).
        strReq.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getInstance().addToRequestQueue(strReq);


    }

    private void loadMoreDataBackup() {

        // A fresh list keeps any items the failed primary parse had already added out of the
        // backup result.
        consts = new ArrayList<>();


        pd = new ProgressDialog(getActivity());
        pd.setTitle("Please wait, data is being loaded.");
        pd.show();
        // Same request, parsing and display as loadMoreData, but against the backup URL and with
        // no further fallback.
        StringRequest strReq = new StringRequest(Request.Method.POST, "http://feeds-backup.example/TeluguHome/home-urls.json", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                consts.clear();


                pd.hide();
                if (getActivity() == null) return;


                // Parse failures here end silently: the dialog is already hidden and tvloading
                // keeps whatever state it had.
                try {
                    // Parsing json object response
                    JSONObject jObj = new JSONObject(response);

                    JSONArray array = jObj.getJSONArray("data");

                    for (int i = 0; i < array.length(); i++) {

                        JSONObject hh = array.getJSONObject(i);

                        consts.add(new Contests(hh.getString("url"), hh.getString("event"), hh.getString("exp_fg"), hh.getString("closed_date")));


                    }

                    if (array.length() > 0) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                pd.hide();
                                if(consts!=null)
                                {
                                    adapter = new HomePostAdapter(consts,getActivity());
                                    rv.setAdapter(adapter);

                                    if(tvloading.getVisibility()==View.VISIBLE)
                                    {
                                        tvloading.setVisibility(View.GONE);
                                    }

                                }


                            }
                        });

                    }


                } catch (Exception ex) {


                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                pd.hide();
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
        // Same 20 s timeout and single default retry as the primary request.
        strReq.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getInstance().addToRequestQueue(strReq);


    }
}
