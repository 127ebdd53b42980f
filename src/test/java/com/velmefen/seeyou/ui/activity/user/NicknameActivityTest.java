/*
 * Saves a new nickname through the nickname screen against the local backend. A session for user
 * 3001 and the name "Mia" are stored first, so the page opens with that name. After the text is
 * changed, the test waits until the users endpoint is white-listed before clicking save. Success
 * is checked three ways: the account helper reads back the new name, the page is finishing, and
 * the body read back for /v2/user/config carries the new name as screen_name. Teardown stores an
 * empty session with id 0.
 */
package com.velmefen.seeyou.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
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

import app.AppRun;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.privacypolicy.UserPrivacyPolicyController;
import com.velmefen.seeyou.ui.application.SeeyouApplication;
import api.endpoints.HttpWhiteListController;
import app.net.host.ServerUrls;

/**
 * Changing the nickname: the page shows the current name; the new name is saved to the backend, and the
 * app's account reader then gives back the new name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class NicknameActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @After
    public void logout() {
        // Clears the session with id 0 and an empty token, so later tests do not start signed in.
        AccountHelper.getInstance(RuntimeEnvironment.getApplication()).saveUserSession(0, "");
    }

    @Test
    public void newNicknameIsSavedAndRead() throws Exception {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        // Privacy consent is marked accepted before the page opens.
        UserPrivacyPolicyController.getInstance().setAcceptFirstStart(true);
        AccountHelper account = AccountHelper.getInstance(app);
        account.saveUserSession(3001, "token-3001");
        account.setMyName("Mia");

        NicknameActivity page = Robolectric.buildActivity(NicknameActivity.class,
                NicknameActivity.enterIntent(app, account.getMyName(), false)).setup().get();
        EditText name = page.findViewById(R.id.editNickname);
        assertEquals("Mia", name.getText().toString());
        name.setText("Mia Rose");
        // The white list takes the account host from the config that the app fetches at its start.
        assertTrue(AppRun.until(60, () -> HttpWhiteListController.INSTANCE.isWhiteListedUrl(ServerUrls.users)));
        // The save click comes only after the white-list wait.
        page.findViewById(R.id.btnSave).performClick();

        // The save ends on its own schedule, so the stored name is polled rather than read once.
        assertTrue("not saved", AppRun.until(80, () -> "Mia Rose".equals(account.getMyName())));
        assertTrue(page.isFinishing());
        // The data object of the /v2/user/config body read back shows what the save sent.
        JSONObject sent = new JSONObject(AppRun.read("/v2/user/config")).getJSONObject("data");
        assertEquals("Mia Rose", sent.getString("screen_name"));
    }
}
