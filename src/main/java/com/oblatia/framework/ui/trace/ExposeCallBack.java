/*
 * Deduplicates exposure events. onExpose reports whether a view was already seen, keyed by the
 * "viewPath" entry of its context map. Each new path is recorded in a list that lives as long as
 * this listener.
 */
package com.oblatia.framework.ui.trace;

import android.view.View;

import com.quavolix.wukong.ExposeListener;
import com.oblatia.sdk.core.Logger2;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExposeCallBack implements ExposeListener {
    private static final String TAG = "ExposeCallBack";
    List<String> mMarkList = new CopyOnWriteArrayList<>();

    public ExposeCallBack() {

    }

    /**
     * return 是否已曝光过  true:已经曝光过  false:未曝光
     * 异常情况，直接返回true
     */
    @Override
    public boolean onExpose(String type, final View view, final HashMap<String, Object> context) {
        try {
            Logger2.debug(TAG, "onExpose:" + type);
            // True means "already exposed". A missing context, a missing viewPath, or any
            // exception (such as a non-String path failing the cast) also returns true, so the
            // caller treats the event as seen.
            if (context == null) {
                return true;
            }
            Object object = context.get("viewPath");
            if (object == null) {
                return true;
            }
            String mark = (String) object;
            if (mMarkList.contains(mark)) {
                Logger2.debug(TAG, "已经曝光过了:" + mark);
                return true;
            }
            mMarkList.add(mark);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }
}
