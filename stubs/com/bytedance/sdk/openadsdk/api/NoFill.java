// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served; loads no ads: how its loads end.
package com.bytedance.sdk.openadsdk.api;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

/**
 * Every load ends on the main thread with a no-fill error (20001).
 */
public final class NoFill {
    private NoFill() {
    }

    public interface Receiver {
        void onError(PAGErrorModel error);
    }

    public static void answer(final Receiver receiver) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                receiver.onError(new PAGErrorModel(20001, "No fill."));
            }
        });
    }
}
