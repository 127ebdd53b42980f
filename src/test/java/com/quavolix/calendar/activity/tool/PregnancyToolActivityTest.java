/*
 * Seeds the backend's tool list with one group holding one tool, then opens the pregnancy tools
 * page. It waits until the page's adapter holds at least two rows, then walks the laid-out view
 * tree to check that both the group title and the tool title appear. The RecyclerView is measured
 * and laid out by hand, because with the choreographer paused no frame lays it out.
 */
package com.quavolix.calendar.activity.tool;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.AppRun;
import com.quavolix.calendar.R;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/** The pregnancy tools hub shows the tools the backend lists for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class PregnancyToolActivityTest {

    /**
     * Runs once for the class, before any activity is built, so requests made during a page's
     * setup reach a running backend.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void hubShowsTheBackendTools() throws Exception {
        // Pauses Robolectric's choreographer so frame callbacks don't run by themselves; rows are
        // laid out only where layOut is called.
        ShadowChoreographer.setPaused(true);
        // the tool list the backend holds (the stand-in answers a GET with what was posted to the path)
        AppRun.seed("/v2/my_yq_tools", "[{\"title\":\"Pregnancy\",\"items\":[{\"id\":\"7\",\"title\":\"Kicks\",\"is_new\":\"false\",\"uri\":\"oblatia:///tools/fmCount\"}]}]");

        PregnancyToolActivity page = Robolectric.buildActivity(PregnancyToolActivity.class).setup().get();
        // Two rows are awaited: one for the seeded group title and one for its single tool.
        AppRun.until(40, () -> page.getAdapter().getItemCount() >= 2);
        RecyclerView list = page.findViewById(R.id.id_pregnancy_rv);
        layOut(list);
        assertTrue(shows(list, "Pregnancy"));
        // Scrolling to row 1 only requests it; the second layOut pass binds and attaches the
        // tool's row so shows can find it.
        list.scrollToPosition(1);
        layOut(list);
        assertTrue(shows(list, "Kicks"));
    }

    /**
     * Fixed 1080 by 1920 pixel EXACTLY specs give the list a real size, so the RecyclerView
     * creates and binds as many rows as fit.
     */
    private static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Depth-first search that returns true at the first TextView whose characters equal text, and
     * false once every child has been searched.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
