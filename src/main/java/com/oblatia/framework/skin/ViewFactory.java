/*
 * Hands out layout inflaters cloned for a context, which an app-wide callback may replace while
 * the hook switch is on, and applies MutableAttr lists to views made in code. The switches and the
 * callback are static, so all instances share them, whichever instance set them.
 */
package com.oblatia.framework.skin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.oblatia.framework.skin.attr.MutableAttr;

import java.util.List;

/**
 * Gives the layout inflater that pages inflate with, and applies skin attributes to views made at
 * run time.
 */
public class ViewFactory {
    /**
     * Shared switches: sEnabled gates addRuntimeView, and sEnableHook gates the callback in
     * createLayoutInflater.
     */
    private static boolean sEnabled = true;
    private static boolean sEnableHook = true;
    private static boolean sCheckEnabled = true;
    private static LayoutCallback sLayoutCallback;

    private final Context mContext;

    public interface LayoutCallback {
        LayoutInflater onInflate(Context context, LayoutInflater layoutInflater);
    }

    private ViewFactory(Context context) {
        mContext = context;
    }

    /**
     * from, getInstance and create each build a new instance; none is cached.
     */
    public static ViewFactory from(Context context) {
        return new ViewFactory(context);
    }

    public static ViewFactory getInstance(Context context) {
        return new ViewFactory(context);
    }

    public static ViewFactory create(Context context) {
        return new ViewFactory(context);
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void setEnableHook(boolean enableHook) {
        sEnableHook = enableHook;
    }

    public static void setCheckEnabled(boolean checkEnabled) {
        sCheckEnabled = checkEnabled;
    }

    public void setLayoutCallback(LayoutCallback callback) {
        // Writes the static field, so a callback set through one instance applies to inflaters
        // from all of them; null turns the hook off.
        sLayoutCallback = callback;
    }

    public Context getApplicationContext() {
        return mContext.getApplicationContext();
    }

    /**
     * A new inflater for context; while the hook is on, the layout callback may wrap it.
     */
    public LayoutInflater createLayoutInflater(Context context) {
        // cloneInContext gives a separate inflater, so whatever the callback sets on it leaves the
        // context's own inflater unchanged.
        LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(context);
        if (sEnableHook && sLayoutCallback != null) {
            LayoutInflater hooked = sLayoutCallback.onInflate(context, inflater);
            // A callback that returns null keeps the plain clone in use.
            if (hooked != null) {
                inflater = hooked;
            }
        }
        return inflater;
    }

    public LayoutInflater getLayoutInflater() {
        return createLayoutInflater(mContext);
    }

    public LayoutInflater getInflater() {
        return getLayoutInflater();
    }

    public LayoutInflater getFactory() {
        return getLayoutInflater();
    }

    public void addRuntimeView(View view, List<MutableAttr> attrs) {
        // With the switch off, or a null view or list, nothing is applied; otherwise attributes
        // apply in list order.
        if (!sEnabled || view == null || attrs == null) {
            return;
        }
        for (MutableAttr attr : attrs) {
            attr.apply(view);
        }
    }

    public MutableAttr createMutableAttr(String attrName, int resId) {
        return new MutableAttr(attrName, resId);
    }
}
