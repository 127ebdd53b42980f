// Stand-in for the AnyThink (TopOn) ad SDK, not served; loads no ads: how its loads end.
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Every load ends on the main thread with a no-fill error.
 */
public final class NoFill {
    private NoFill() {
    }

    public interface Receiver {
        void onFail(AdError error);
    }

    public static void answer(final Receiver receiver) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                receiver.onFail(new AdError("4001", "No fill."));
            }
        });
    }

    public static ATAdStatusInfo status() {
        return new ATAdStatusInfo(false, false, null);
    }
}
