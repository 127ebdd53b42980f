// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served; loads no ads: PAGMTestSuite.
package com.bytedance.sdk.openadsdk.mtestsuite.api;

import android.content.Context;
import android.widget.ImageView;

/**
 * The mediation test suite; there is none here, so the listener hears that at once.
 */
public class PAGMTestSuite {
    public static void launchTestSuite(Context context, OnLaunchListener listener) {
        if (listener != null) {
            listener.onLaunch(null, "Test suite is not available.");
        }
    }

    public interface OnLaunchListener {
        void onLaunch(ImageView imageView, String msg);
    }
}
