/*
 * Walks through mother-mode setup across pages. It opens the identify page, chooses a girl with a
 * typed name, moves the date picker's wheel back one item for a birthday a year ago and saves. It
 * then opens the mother's period page and taps its start button. Each page change is read with
 * next(), and each tap goes through tap() so the app's clock moves between clicks. The test then
 * polls the record that sent() reads from AppRun until the posted baby shows the typed nickname,
 * and checks gender and birthday. The privacy acceptance and identify mode are read into fields
 * before they change, and reset() writes them back.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.mother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import api.endpoints.HttpWhiteListController;
import app.AppRun;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.privacypolicy.UserPrivacyPolicyController;
import com.velmefen.seeyou.ui.activity.main.identifynew.IdentifyNewActivity;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/**
 * Mother mode setup on the identify page: the baby born a year ago (girl, named), then the mother's own
 * period page, skipped; the backend receives the baby.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class MotherModeSetupTest {

    /**
     * Null means the test never read the setting, so reset() leaves it alone.
     */
    private Boolean accepted;
    /**
     * -1 means the mode was never read; any real value is restored in reset().
     */
    private int mode = -1;

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once for the class, before any test, so every page talks to the same backend.
        AppRun.backend();
    }

    @After
    public void reset() {
        if (accepted != null) {
            UserPrivacyPolicyController.getInstance().setAcceptFirstStart(accepted);
        }
        // A saved setup switches the app to mother mode, which outlives the test.
        if (mode >= 0) {
            // Writes back the mode read at the start, so later tests do not start in mother mode.
            ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).setIdentifyModelValue(mode, 0);
        }
    }

    @Test
    public void babyBornAYearAgoReachesBackend() throws Exception {
        // With the choreographer paused, frame callbacks run only as the test moves the clock
        // through AppRun.
        ShadowChoreographer.setPaused(true);
        // Read before it is overwritten on the next line, so reset() can restore it.
        accepted = UserPrivacyPolicyController.getInstance().isAcceptFirstStart();
        UserPrivacyPolicyController.getInstance().setAcceptFirstStart(true);
        // Kept before the setup changes the mode; reset() uses it.
        mode = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue();

        Activity identify = Robolectric.buildActivity(IdentifyNewActivity.class).setup().get();
        identify.findViewById(R.id.rl_mother_mode).performClick();
        Intent baby = next(IdentityMotherSettingActivity.class);
        IdentityMotherSettingActivity page = Robolectric.buildActivity(IdentityMotherSettingActivity.class, baby).setup().get();
        tap(page.findViewById(R.id.ll_sex_girl));
        // nameInput is reached directly from the page, so the name goes in without a key event.
        page.nameInput.getEtInput().setText("Mia");
        tap(page.findViewById(R.id.etBirthday));
        // On the date picker, one year back from today.
        Dialog picker = ShadowDialog.getLatestDialog();
        // The wheel the test moves back by one item for the one-year-back birthday that the last
        // assertion expects.
        WheelView years = picker.findViewById(R.id.pop_wv_day);
        years.setCurrentItem(years.getCurrentItem() - 1);
        // Confirms the picker, so the chosen date is written to the page before saving.
        tap(picker.findViewById(R.id.reminder_yes));
        tap(page.findViewById(R.id.tvSave));

        // More than 42 days old: the mother's own period page comes next.
        Intent periodIntent = next(IdentifyMotherSettingPart2Activity.class);
        IdentifyMotherSettingPart2Activity period = Robolectric.buildActivity(IdentifyMotherSettingPart2Activity.class, periodIntent).setup().get();
        String url = CalendarApiUrl.PARENTING_BABY.getUrl();
        // Polls up to 50 AppRun rounds until the baby URL passes the white list, and only then
        // taps start; the message names the URL if it never does.
        assertTrue("not let out: " + url, AppRun.until(50, () -> HttpWhiteListController.INSTANCE.isWhiteListedUrl(url)));
        tap(period.findViewById(R.id.tv_start_main));

        // Matching the typed nickname ties the record to this run; while nothing is posted, sent()
        // gives an empty object and optString gives an empty string.
        assertTrue("the backend got no baby", AppRun.until(50, () -> sent().optString("nickname").equals("Mia")));
        JSONObject sent = sent();
        // 2 is the value expected for the girl option tapped on the baby page.
        assertEquals(2, sent.getInt("gender"));
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -1);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(born.getTime());
        // Only the yyyy-MM-dd prefix is compared, so any time part after the day still passes;
        // Locale.US keeps the digits ASCII.
        assertTrue(sent.getString("birthday"), sent.getString("birthday").startsWith(day));
    }

    /**
     * Takes the oldest started intent and fails with the class name if none was started or it
     * targets another page.
     */
    private static Intent next(Class<?> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("not opened: " + type.getName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Taps further apart than the app's double-tap guards. */
    private static void tap(View view) throws Exception {
        view.performClick();
        // Moves the app 32 rounds after each click so the next tap is not swallowed as a double
        // tap.
        AppRun.steps(32);
    }

    /** The baby that the backend stand-in made of what the app last posted to the baby path. */
    private static JSONObject sent() throws Exception {
        // Reads the stored response for the baby path and takes data.baby; optJSONObject returns
        // null when it is absent, which becomes an empty object.
        JSONObject baby = new JSONObject(AppRun.read("/v3/parenting/baby")).getJSONObject("data").optJSONObject("baby");
        return baby != null ? baby : new JSONObject();
    }
}
