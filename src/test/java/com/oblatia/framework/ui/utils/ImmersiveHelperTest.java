/*
 * Checks, in an activity built by Robolectric, how ImmersiveHelper.setImmersiveStatusBar treats
 * the window's status bar. A true first argument leaves a preset color in place, while false makes
 * the bar transparent and sets the layout-fullscreen flag on the decor view.
 */
package com.oblatia.framework.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImmersiveHelperTest {

    @Test
    public void immersiveDrawsUnderTransparentStatusBarUnlessDisabled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        activity.getWindow().setStatusBarColor(Color.RED);

        // Passing true must leave the red set just above untouched, and the same decor view is
        // reused for both calls.
        ImmersiveHelper.setImmersiveStatusBar(true, activity, decor);
        assertEquals(Color.RED, activity.getWindow().getStatusBarColor());

        ImmersiveHelper.setImmersiveStatusBar(false, activity, decor);
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        assertNotEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
