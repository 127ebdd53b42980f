/*
 * Opens the drag-to-close picture preview through its own entry method, with three pictures and
 * start index 1. It builds the activity from the intent that method started and reads the top
 * indicator. The indicator shows a one-based position over the count, so index 1 of 3 reads "2/3"
 * and moving the pager to index 2 reads "3/3".
 */
package com.oblatia.community.views.previewimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import androidx.viewpager.widget.ViewPager;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import app.AppRun;
import com.oblatia.framework.ui.photo.PreviewUiConfig;
import com.oblatia.framework.ui.photo.model.PhotoItem;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/** Job 78: the drag-to-close preview opened on the second of three pictures shows "2/3" and follows a swipe to "3/3". */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class PreviewImageWithDragCloseTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void opensAtTheChosenPictureAndFollowsTheSwipe() {
        // The frame monitor asks for every next frame: frames come only as the test advances the clock.
        ShadowChoreographer.setPaused(true);
        // Three items, each with only a url set.
        List<PhotoItem> pictures = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            PhotoItem item = new PhotoItem();
            item.url = "file:///sdcard/DCIM/p" + i + ".jpg";
            pictures.add(item);
        }
        // The start index is zero-based, so 1 is the second picture.
        PreviewUiConfig config = new PreviewUiConfig(pictures, 1);
        // enterActivity starts the activity from the application; Robolectric records the intent
        // rather than launching it.
        PreviewImageWithDragCloseActivity.enterActivity(RuntimeEnvironment.getApplication(), config);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        // Built from the recorded intent, so the page sees exactly the extras that enterActivity
        // put.
        PreviewImageWithDragCloseActivity page = Robolectric.buildActivity(PreviewImageWithDragCloseActivity.class, opened).setup().get();
        // Drains the main looper so the work posted during setup has run before the indicator is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView indicator = page.findViewById(R.id.news_image_preview_indicator_top_tv);
        assertEquals("2/3", indicator.getText().toString());
        ((ViewPager) page.findViewById(R.id.news_image_preview_vp)).setCurrentItem(2);
        // Drained again so the pager's page change has updated the indicator before the second
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", indicator.getText().toString());
    }
}
