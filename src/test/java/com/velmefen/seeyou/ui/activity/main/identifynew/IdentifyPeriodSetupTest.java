package com.velmefen.seeyou.ui.activity.main.identifynew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Calendar;
import java.util.List;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import app.AppRun;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.util.CalendarHelper;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.SeeyouActivity;
import com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.adpater.IdentifyMonthAdapter;
import com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.model.IdentifyDay;
import com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.model.IdentifyMonthModel;
import com.velmefen.seeyou.ui.application.ApplicationController;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/** First run, period mode: the identify page, the period settings with the last period tapped, then the main screen with its tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class IdentifyPeriodSetupTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void periodModeWithLastPeriodOpensMainScreen() throws Exception {
        ShadowChoreographer.setPaused(true);
        // A first run: the launcher routes to the identify page.
        Robolectric.buildActivity(SeeyouActivity.class).setup();
        Intent identify = next(IdentifyNewActivity.class, 50);
        Activity page = Robolectric.buildActivity(IdentifyNewActivity.class, identify).setup().get();
        page.findViewById(R.id.rl_period_mode).performClick();

        Intent settings = next(IdentifyPeriodSettingActivity.class, 5);
        IdentifyPeriodSettingActivity setting = Robolectric.buildActivity(IdentifyPeriodSettingActivity.class, settings).setup().get();
        AppRun.steps(10);
        // Tap the last day of the shown month that is neither future nor out of range.
        RecyclerView months = setting.findViewById(R.id.recycleView);
        int shown = ((LinearLayoutManager) months.getLayoutManager()).findFirstVisibleItemPosition();
        View monthView = months.getLayoutManager().findViewByPosition(shown).findViewById(R.id.imv_month_view);
        IdentifyMonthModel month = ((IdentifyMonthAdapter) months.getAdapter()).getItem(shown);
        int row = -1, col = -1;
        IdentifyDay chosen = null;
        for (int r = 0; r < IdentifyMonthModel.Companion.getRowCount(); r++) {
            for (int c = 0; c < IdentifyMonthModel.Companion.getColumnCount(); c++) {
                IdentifyDay d = month.getIdentifyDay(r, c);
                if (d.isStatueValid() && !d.isFuture() && !d.isOutRange()) {
                    row = r;
                    col = c;
                    chosen = d;
                }
            }
        }
        assertNotNull("no day to tap", chosen);
        float cell = monthView.getWidth() / 7f;
        tap(monthView, (col + 0.5f) * cell, (row + 0.5f) * cell * 0.88f);
        View start = setting.findViewById(R.id.tv_start);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();

        Intent main = next(SeeyouActivity.class, 50);
        List<Calendar> starts = CalendarController2.getInstance().getCurrentPeriodManager().getStartDates();
        assertEquals(1, starts.size());
        assertEquals(0, CalendarHelper.daysBetween(chosen.getCalender(), starts.get(0)));
        FragmentActivity home = (FragmentActivity) Robolectric.buildActivity(SeeyouActivity.class, main).setup().get();
        // The main screen fills its first tab once its window has focus, as on a device.
        home.onWindowFocusChanged(true);
        AppRun.steps(20);
        // The identity is set now: the launcher shows its tabs, the period card on the first one,
        // and does not route back to the identify page.
        assertTrue(home.findViewById(R.id.llSeeyouBottom).isShown());
        Fragment card = home.getSupportFragmentManager().findFragmentByTag("/tab_home_period_card");
        assertNotNull("no period card on the main screen", card);
        assertNotNull(card.getView());
        for (Intent again : AppRun.started()) {
            assertNotEquals(IdentifyNewActivity.class.getName(), again.getComponent().getClassName());
        }
    }

    @After
    public void reset() {
        // Singletons outlive the test: the launcher's first-run switch and the cached period list.
        ApplicationController.getInstance().setEnabled(true);
        CalendarController2.getInstance().getCurrentPeriodManager().reset();
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The next started activity of the given class; parts of the app run on background loopers, so the clock goes on in steps. */
    private static Intent next(Class<?> type, int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
            AppRun.step();
        }
        throw new AssertionError("not opened: " + type.getName());
    }
}
