package com.quavolix.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import java.util.Calendar;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import app.AppRun;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.GrowthController2;
import com.quavolix.calendar.model.GrowthModel;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/** Job 36: a height typed on today's growth edit screen and saved is stored for the day and read back by the controller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class GrowthEditSaveTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void savedHeightIsStoredForTheDay() throws Exception {
        // The frame monitor asks for every next frame: frames come only as the test advances the clock.
        ShadowChoreographer.setPaused(true);
        Calendar day = Calendar.getInstance();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GrowthEditActivity.class)
                .putExtra("selectCalendar", day.getTimeInMillis()).putExtra("selectPosition", 0);
        GrowthEditActivity page = Robolectric.buildActivity(GrowthEditActivity.class, intent).setup().get();
        AppRun.step();
        // What the number dialog commits into the height row.
        ((TextView) page.findViewById(R.id.tv_height)).setText("75.5");
        page.findViewById(R.id.btn_save).performClick();
        GrowthController2 reader = new GrowthController2();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        long key = day.getTimeInMillis() / 1000;
        AppRun.until(100, () -> reader.hasGrowthRecord(key));
        assertTrue(reader.hasGrowthRecord(key));
        GrowthModel model = reader.getGrowthModel(day);
        assertNotNull(model);
        assertEquals(75.5, model.getHeight(), 0.001);
        assertEquals("75.5", reader.getLastHeight());
    }
}
