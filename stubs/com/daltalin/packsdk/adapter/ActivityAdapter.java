/*
 * Plain stand-in for the PSDK host framework: the game activity's lifecycle, which a channel
 * overrides.
 */
package com.daltalin.packsdk.adapter;

import android.app.Activity;

public class ActivityAdapter {
    public void onCreate(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
