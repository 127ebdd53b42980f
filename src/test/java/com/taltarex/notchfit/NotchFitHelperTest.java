/*
 * Runs NotchFitHelper on a plain activity with a FrameLayout content view, on a device where the
 * tests expect no notch. One test asks for full-screen fitting and collects the NotchInfo passed
 * to the callback. The other asks for custom fitting and checks that the window mode and the view
 * tree stay as they were.
 */
package com.taltarex.notchfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.taltarex.notchfit.args.NotchScreenType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import device.notch.NotchInfo;

@RunWith(RobolectricTestRunner.class)
public class NotchFitHelperTest {

    private Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives the window a content view before fitting, so findViewById searches a real view
        // tree.
        activity.setContentView(new FrameLayout(activity));
        return activity;
    }

    @Test
    public void fullScreenFitShowsInTheNotchAndReportsNoNotchWhereThereIsNone() {
        Activity activity = activity();
        List<NotchInfo> infos = new ArrayList<>();
        NotchFitHelper.fitNotch(activity, NotchScreenType.FULL_SCREEN, infos::add);
        // Runs anything posted to the main looper, so the callback has fired before infos is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        assertTrue((lp.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, lp.layoutInDisplayCutoutMode);
        // Exactly one report is expected, so a helper that called back twice would fail here.
        assertEquals(1, infos.size());
        assertFalse(infos.get(0).isNotchEnable());
        assertEquals(0, infos.get(0).getNotchHeight());
    }

    @Test
    public void customFitLeavesTheWindowAndAddsNoNotchViewWithoutANotch() {
        Activity activity = activity();
        // The mode is read before fitting, so the later check compares against the window's own
        // default, whatever that is.
        int mode = activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
        NotchFitHelper.fitCustomNotch(activity);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(mode, activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertNull(activity.findViewById(R.NotchViewIds.custom_notch_view));
    }
}
