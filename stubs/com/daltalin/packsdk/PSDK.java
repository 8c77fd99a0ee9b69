/*
 * Plain stand-in for the PSDK host framework, which loads this plug-in in a game and can't be had
 * here. It keeps the channel's activity adapter and hands every result to the game's one listener.
 */
package com.daltalin.packsdk;

import android.app.Activity;
import android.util.Log;

import com.daltalin.packsdk.adapter.ActivityAdapter;
import com.daltalin.packsdk.bean.BaseBean;

public class PSDK {
    private static PSDK instance;

    /** The game's configuration. */
    public String psdkAppId;
    public String psdkChannelId;

    private ActivityAdapter activityAdapter;
    private Listener listener;

    /** What the game sets to hear each result: the event type and its bean. */
    public interface Listener {
        void onCallback(int type, BaseBean bean);
    }

    public static synchronized PSDK getInstance() {
        if (instance == null) {
            instance = new PSDK();
        }
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setActivity(ActivityAdapter adapter) {
        activityAdapter = adapter;
    }

    /** The game activity's onCreate, handed to the channel. */
    public void onCreate(Activity activity) {
        if (activityAdapter != null) {
            activityAdapter.onCreate(activity);
        }
    }

    /** The game activity's onDestroy, handed to the channel. */
    public void onDestroy(Activity activity) {
        if (activityAdapter != null) {
            activityAdapter.onDestroy(activity);
        }
    }

    public void doCallback(int type, int code) {
        doCallback(type, new BaseBean(code, ""));
    }

    public void doCallback(int type, BaseBean bean) {
        if (listener != null) {
            listener.onCallback(type, bean);
        }
    }

    public void onDestoryMoney() {
        Log.i("psdk", "onDestoryMoney");
    }
}
