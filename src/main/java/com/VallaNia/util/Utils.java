/*
 * A single static helper that reads the display width from the context's display metrics.
 */
package com.VallaNia.util;

import android.content.Context;

public class Utils {

    /**
     * The display's width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
