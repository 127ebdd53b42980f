package com.velmefen.seeyou.ui.activity.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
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
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.circle.R;
import com.velmefen.seeyou.privacypolicy.UserPrivacyPolicyController;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/**
 * Baby profiles: from My babies, add a baby (name, gender on its wheel, birthday on its date picker) and
 * save; the backend receives the new baby.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class BabyAddActivityTest {

    private Boolean accepted;

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @After
    public void reset() {
        if (accepted != null) {
            UserPrivacyPolicyController.getInstance().setAcceptFirstStart(accepted);
        }
    }

    @Test
    public void addedBabyReachesBackend() throws Exception {
        ShadowChoreographer.setPaused(true);
        accepted = UserPrivacyPolicyController.getInstance().isAcceptFirstStart();
        UserPrivacyPolicyController.getInstance().setAcceptFirstStart(true);

        MyBabyActivity.enterActivity();
        MyBabyActivity list = Robolectric.buildActivity(MyBabyActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        list.findViewById(R.id.mybaby_add_baby_ll).performClick();
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(add);
        assertEquals(BabyAddActivity.class.getName(), add.getComponent().getClassName());
        BabyAddActivity page = Robolectric.buildActivity(BabyAddActivity.class, add).setup().get();

        ((EditText) page.findViewById(R.id.baby_edit_nickName_et)).setText("Lulu");
        // Taps further apart than the app's double-tap guard.
        tap(page.findViewById(R.id.baby_edit_baby_gender_ll));
        Dialog gender = ShadowDialog.getLatestDialog();
        tap(gender.findViewById(R.id.dialog_btnOk));
        // Picking the gender opens the birthday picker, on today.
        Dialog birthday = ShadowDialog.getLatestDialog();
        tap(birthday.findViewById(R.id.reminder_yes));
        assertTrue("save stays disabled", page.findViewById(R.id.baby_add_title_ok_btn).isEnabled());
        // The white list the app takes from its config center lets the baby server's requests out.
        String url = CalendarApiUrl.PARENTING_BABY.getUrl();
        assertTrue("not let out: " + url, AppRun.until(50, () -> HttpWhiteListController.INSTANCE.isWhiteListedUrl(url)));
        tap(page.findViewById(R.id.baby_add_title_ok_btn));

        assertTrue("the backend got no baby", AppRun.until(50, () -> sent().optString("nickname").equals("Lulu")));
        assertEquals(2, sent().getInt("gender"));
        // The server's answer holds the baby with its new id: the app keeps it and the add page closes.
        assertTrue("the add page stays open", AppRun.until(30, page::isFinishing));
    }

    private static void tap(android.view.View view) throws Exception {
        view.performClick();
        AppRun.steps(32);
    }

    /** The baby that the backend stand-in made of what the app last posted to the baby path. */
    private static JSONObject sent() throws Exception {
        JSONObject baby = new JSONObject(AppRun.read("/v3/parenting/baby")).getJSONObject("data").optJSONObject("baby");
        return baby != null ? baby : new JSONObject();
    }
}
