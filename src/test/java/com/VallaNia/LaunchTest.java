/*
 * Runs the splash screen against a served config file and checks what it stores and starts, then
 * repeats the launch with no network. The config is a JSON array. Its first object holds settings
 * copied into the "smsm_tur" preferences. Its second object is stored whole as the menu string
 * that HomeActivity1 reads later.
 */
package com.VallaNia;

import static com.VallaNia.Backdrop.serve;
import static com.VallaNia.Backdrop.waitUntil;
import static com.VallaNia.Backdrop.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.VallaNia.activities.A_SplashScreen;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void splashStoresTheConfigAndOpensHome() throws Exception {
        write(serve(tmp.getRoot()), "app-server.example/AppUpdationJson/wishesforyou-V12.json",
                "[{\"app_update_code\":\"12\",\"promoto_app\":\"yes\",\"app_name\":\"Wishes\",\"app_package\":\"com.example.wishes\","
                        + "\"player_type\":\"web\",\"ads_type\":\"Admob\",\"other_apps\":false,\"live_news\":true},{\"Cinema\":false}]");
        ActivityController<A_SplashScreen> splash = Robolectric.buildActivity(A_SplashScreen.class).setup();
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("smsm_tur", 0);

        Intent[] started = new Intent[1];
        // Both a stored menu and a started activity are required before checking. The intent that
        // is found is kept in the array because the lambda cannot assign a local.
        waitUntil(() -> preferences.contains("menu") && (started[0] = shadowOf(splash.get()).getNextStartedActivity()) != null);
        assertEquals(HomeActivity1.class.getName(), started[0].getComponent().getClassName());
        // Home is started with from set to "dash".
        assertEquals("dash", started[0].getStringExtra("from"));
        assertEquals("Admob", preferences.getString("ads_type", null));
        assertEquals("{\"Cinema\":false}", preferences.getString("menu", null));
        // The splash subscribes to the package-name topic and saves the current instance token
        // under "dpprice".
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("com.VallaNia"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), preferences.getString("dpprice", null));
    }

    @Test
    public void offlineSplashToastsAndStoresNoToken() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the splash treats the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        Robolectric.buildActivity(A_SplashScreen.class).setup();

        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        // Offline, no token is stored at all, so the dpprice key must be absent.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("smsm_tur", 0).contains("dpprice"));
    }
}
