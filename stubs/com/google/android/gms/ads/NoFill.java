// Stand-in for Google Mobile Ads (play-services-ads), not served; loads no ads: how its loads end.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Every load ends on the main thread with a no-fill error.
 */
public final class NoFill {
    private NoFill() {
    }

    public static void answer(final AdLoadCallback<?> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }

    public static void answer(final AdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }
}
