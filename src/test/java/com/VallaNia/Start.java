/*
 * Drives one launch: start() serves the sample data and gates each stage on a waitUntil condition,
 * while the recursive walkers count or print every view beneath the one they are given.
 * HomeActivity1 is built from the Intent the splash started, so it receives whatever extras the
 * splash set.
 */
package com.VallaNia;

import static com.VallaNia.Backdrop.serve;
import static com.VallaNia.Backdrop.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.VallaNia.activities.A_SplashScreen;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start command (README): A_SplashScreen under Robolectric, with the backend stand-in
 * serving the sample data in stubs/data. It follows the splash to HomeActivity1, waits until the
 * dashboard's rows have loaded and prints the texts that the screen shows. Not one of the tests:
 * surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        serve(new File("stubs/data"));
        ActivityController<A_SplashScreen> splash = Robolectric.buildActivity(A_SplashScreen.class).setup();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the Intent it finds; the condition holds once
        // the splash has started its next activity.
        waitUntil(() -> (next[0] = shadowOf(splash.get()).getNextStartedActivity()) != null);

        HomeActivity1 home = Robolectric.buildActivity(HomeActivity1.class, next[0]).setup().get();
        waitUntil(() -> home.findViewById(R.id.flotherapps) != null);
        View dashboard = home.getSupportFragmentManager().getFragments().get(0).getView();
        // Ready when seven llLoading views exist and none of them is visible; with 7 rows and 2
        // still loading, loading gives 2 and the wait goes on.
        waitUntil(() -> loading(dashboard) == 0 && rows(dashboard) == 7);
        System.out.println("HomeActivity1 shows:");
        print(home.findViewById(R.id.toolbar));
        print(dashboard);
    }

    /** The rows that still show their loading view. */
    private static int loading(View view) {
        int count = view.getId() == R.id.llLoading && view.getVisibility() == View.VISIBLE ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += loading(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    private static int rows(View view) {
        // Counts every llLoading view whatever its visibility, so it counts the rows added so far.
        int count = view.getId() == R.id.llLoading ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += rows(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    private static void print(View view) {
        // isShown also checks ancestors, so text under a hidden parent is skipped, as is empty
        // text.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
