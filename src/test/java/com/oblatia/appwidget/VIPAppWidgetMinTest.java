package com.oblatia.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.AppRun;
import com.quavolix.intl.R;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/** Job 75: a placed VIP widget, refreshed the way the app refreshes it, stays behind the premium gate for an unpaid user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class VIPAppWidgetMinTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void unpaidUserSeesTheExpiredFace() throws Exception {
        // The frame monitor asks for every next frame: frames come only as the test advances the clock.
        ShadowChoreographer.setPaused(true);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = widgets.createWidget(VIPAppWidgetMin.class, R.layout.vip_app_widget_min);
        View face = widgets.getViewFor(id);
        face.findViewById(R.id.ll_body_container).setVisibility(View.VISIBLE);
        VIPAppWidgetMin.Companion.updateAllWidgets(RuntimeEnvironment.getApplication());
        AppRun.until(100, () -> widgets.getViewFor(id).findViewById(R.id.ll_body_container).getVisibility() != View.VISIBLE);
        View body = widgets.getViewFor(id).findViewById(R.id.ll_body_container);
        assertNotNull(body);
        assertEquals(View.GONE, body.getVisibility());
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.tv_subtitle).getVisibility());
    }
}
