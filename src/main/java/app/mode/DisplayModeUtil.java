/*
 * Declares three string keys and tests whether the display height, in dp, is 720 or less.
 */
package app.mode;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayModeUtil {
    public static final String CURRENT_MODE_KEY = "current_mode_key";
    public static final String NEW_MODE_KEY = "new_mode_key";
    public static final String FROM_WHERE_MODE_KEY = "fromWhere_mode_key";


    public static boolean isSmallScreen(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // For example, 1920 pixels at density 3.0 gives 640 dp, so the check returns true.
        final float heightDp = displayMetrics.heightPixels / displayMetrics.density;
        return heightDp <= 720;
    }
}
