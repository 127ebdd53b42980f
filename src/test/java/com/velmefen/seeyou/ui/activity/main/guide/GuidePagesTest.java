package com.velmefen.seeyou.ui.activity.main.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import androidx.viewpager.widget.ViewPager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.guide.GuideLoginActivity;

/** Intro guide for a new install: its pages show, and the start button leads on to the sign-in guide. */
@RunWith(RobolectricTestRunner.class)
public class GuidePagesTest {

    @Test
    public void startButtonLeadsToLoginGuide() {
        Application app = RuntimeEnvironment.getApplication();
        GuideActivity.enterActivity(app, true);
        Intent entry = shadowOf(app).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), entry.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, entry).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // A new install: the welcome page and the two feature pages.
        assertEquals(3, pager.getAdapter().getCount());

        while (shadowOf(app).getNextStartedActivity() != null) {
            // the storage permission request of the guide's start
        }
        // The screen's own start button, below the pager (the last page holds a view of the same id).
        ViewGroup screen = (ViewGroup) pager.getParent();
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i).getId() == R.id.ivStart) {
                screen.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<String> opened = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            opened.add(String.valueOf(next.getComponent()));
        }
        assertEquals(Arrays.asList(new ComponentName(app, GuideLoginActivity.class).toString()), opened);
        assertTrue(guide.isFinishing());
    }
}
