// Stand-in for SwipeBackLayout (me.imid.swipebacklayout, the forked one with no-swipe ranges), not served: Utils.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.os.Build;

public class Utils {
    /**
     * Lets the activity below show through while this one is dragged away (API 30+).
     */
    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= 30) {
            activity.setTranslucent(true);
        }
    }
}
