/*
 * Singleton that sends show and click events for the onlyou entry through ApiManager.onlyouStat,
 * with a fixed count of 1 and a class value that defaults to -1.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;

import com.quavolix.crsdk.http.ApiManager;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;

import app.AppContextHolder;

public class OnlyouManager extends BaseManager {
    private static OnlyouManager mOnlyouManager;

    public OnlyouManager(Context con) {
        super(con);
    }

    /**
     * Not synchronized; the first context passed wins, and later calls keep the existing instance.
     */
    public static void init(Context con) {
        if (mOnlyouManager == null) {
            mOnlyouManager = new OnlyouManager(con);
        }
    }

    public static OnlyouManager instance() {
        if (mOnlyouManager == null) {
            init(AppContextHolder.getContext().getApplicationContext());
        }
        return mOnlyouManager;
    }

    public void onlyouStat(){
        onlyouStat(-1);
    }
    public void onlyouStatClick(){
        onlyouStatClick(-1);
    }

    public void onlyouStat(int cla) {
        // Fire-and-forget: both callbacks are empty, so failures are dropped silently and the
        // caller gets nothing back.
        ApiManager.onlyouStat("entry_show", 1, cla, new NetCallBack<Object>() {
            @Override
            public void onSuccess(Response<Object> response) {
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    public void onlyouStatClick(int cla) {
        ApiManager.onlyouStat("entry_click", 1, cla, new NetCallBack<Object>() {
            @Override
            public void onSuccess(Response<Object> response) {
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }
}
