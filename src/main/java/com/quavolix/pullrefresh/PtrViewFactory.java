/*
 * Hands out the LayoutInflater the pull-refresh views inflate with. A provider set through
 * setViewFactory is asked first, and the platform inflater for the context is the fallback.
 */
package com.quavolix.pullrefresh;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * Gives the pull-refresh views their LayoutInflater; the app may set a provider (skin inflater).
 */
public class PtrViewFactory {

    public interface InflaterProvider {
        LayoutInflater createInflater(Context context);
    }

    private static InflaterProvider provider;

    public static void setViewFactory(InflaterProvider inflaterProvider) {
        provider = inflaterProvider;
    }

    /**
     * A provider that returns null falls back to LayoutInflater.from, so it can decline a context
     * without breaking inflation.
     */
    public static LayoutInflater getLayoutInflater(Context context) {
        if (provider != null) {
            LayoutInflater inflater = provider.createInflater(context);
            if (inflater != null) {
                return inflater;
            }
        }
        return LayoutInflater.from(context);
    }

    public static LayoutInflater getInflater(Context context) {
        return getLayoutInflater(context);
    }
}
