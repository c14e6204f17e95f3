/*
 * Shows a full-screen splash layout for about one second, then opens HomeActivity1 with the extra
 * "from" set to "dash" and closes itself. While the splash is up, a Volley GET fetches a remote
 * JSON config. Its first object's fields and its whole second object are copied into the
 * "smsm_tur" preferences. If no token is stored under "dpprice", the code subscribes to a
 * messaging topic named after the package and stores the current Firebase token. The timer thread,
 * the network callback and the token code run independently, and nothing here cancels the request,
 * so the config may be written after the home screen has opened.
 */
package com.VallaNia.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.VallaNia.HomeActivity1;
import com.VallaNia.R;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class A_SplashScreen extends Activity {
    /**
     * Preferences file "smsm_tur", also read by DetailsActivity, which picks its ad layout from
     * the "ads_type" value written here.
     */
    SharedPreferences sharedpreferences;
    /**
     * Token read from Firebase; kept only so the null check below can decide whether to store it.
     */
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AudienceNetworkAds.initialize(this);

        setContentView(R.layout.splash);
        // The response listener uses sharedpreferences, which is assigned a few lines below. This
        // works because Volley delivers the response on the main thread only after onCreate
        // returns. Any exception from building the request is ignored and the splash continues.
        try {
            getVersion();
        } catch (Exception e) {

        }
        sharedpreferences = getSharedPreferences("smsm_tur", Context.MODE_PRIVATE);
        Thread thread = new Thread() {
            // Elapsed milliseconds, counted in 100 ms steps.
            int wait1 = 0;

            @Override
            public void run() {
                try {
                    // The loop runs while wait1 is 0 through 1000. That is 11 sleeps of 100 ms,
                    // about 1.1 s in total, before navigation.
                    while (wait1 <= 1000) {
                        sleep(100);
                        wait1 += 100;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs in finally, so the splash moves on to HomeActivity1 even if the sleep
                    // is interrupted.
                    Intent intent = new Intent(A_SplashScreen.this, HomeActivity1.class);
                    intent.putExtra("from","dash");
                    startActivity(intent);
                    finish();
                }
            }
        };
        thread.start();

        // A stored token skips the whole block, so topic subscription and token fetch repeat on
        // every launch until a non-null token has been saved.
        String tokenSaved = sharedpreferences.getString("dpprice", null);
        if (tokenSaved == null) {
            boolean isNetwork = InternetConnectionStatus.isNetworkAvailable(this);
            if (isNetwork) {
                try {
                    FirebaseMessaging.getInstance().subscribeToTopic(getPackageName());
                    // getToken may return null before registration completes; then nothing is
                    // saved and the next launch tries again.
                    token = FirebaseInstanceId.getInstance().getToken();
                    if (token != null) {
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("dpprice", token);
                        editor.commit();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
            }

        }
    }

    private void getVersion() {
        // A new request queue is created for this call instead of the app-wide queue that other
        // screens use.
        final RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest postRequest = new StringRequest(Request.Method.GET, "https://app-server.example/AppUpdationJson/wishesforyou-V12.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            // The body must be a JSON array: index 0 holds the config fields and
                            // index 1 is stored whole as a string under "menu". A missing key,
                            // wrong type or non-array body throws before commit, so no field from
                            // that response is saved.
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            editor.putString("app_update_code", jsonObject.getString("app_update_code"));
                            editor.putString("promoto_app", jsonObject.getString("promoto_app"));
                            editor.putString("app_name", jsonObject.getString("app_name"));
                            editor.putString("app_package", jsonObject.getString("app_package"));
                            editor.putString("player_type", jsonObject.getString("player_type"));
                            editor.putString("ads_type", jsonObject.getString("ads_type"));
                            editor.putBoolean("other_apps", jsonObject.getBoolean("other_apps"));
                            editor.putBoolean("live_news", jsonObject.getBoolean("live_news"));
                            editor.putString("menu", jsonArray.getJSONObject(1).toString());
                            editor.commit();

                        } catch (Exception e) {

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        ) {

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        // 10 s timeout per attempt, with Volley's default retry count and backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);

    }

}
