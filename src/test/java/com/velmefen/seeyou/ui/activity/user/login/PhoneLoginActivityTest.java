package com.velmefen.seeyou.ui.activity.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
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
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.application.SeeyouApplication;
import api.endpoints.HttpWhiteListController;
import app.net.host.ServerUrls;

/**
 * Login with a phone number and password: the login button sends the number to the backend, and the app's
 * account reader then gives back the user the backend answered (named after the number) and its token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class PhoneLoginActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @After
    public void logout() {
        AccountHelper.getInstance(RuntimeEnvironment.getApplication()).saveUserSession(0, "");
    }

    @Test
    public void phoneAndPasswordLogIn() throws Exception {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        UserPrivacyPolicyController.getInstance().setAcceptFirstStart(true);
        UserController users = UserController.getInstance();
        assertFalse(users.isLoggedIn(app));

        PhoneLoginActivity page = Robolectric.buildActivity(PhoneLoginActivity.class,
                new Intent(app, PhoneLoginActivity.class)).setup().get();
        ((EditText) page.findViewById(R.id.ed_phone_code)).setText("13800138000");
        ((EditText) page.findViewById(R.id.ed_phone_password)).setText("secret12");
        // The white list takes the account host from the config that the app fetches at its start.
        assertTrue(AppRun.until(60, () -> HttpWhiteListController.INSTANCE.isWhiteListedUrl(ServerUrls.users)));
        page.findViewById(R.id.edit_btn_login).performClick();

        assertTrue("not logged in", AppRun.until(80, () -> users.isLoggedIn(app)));
        assertTrue(users.getAuthToken(app).length() > 10);
        assertEquals("13800138000", AccountHelper.getInstance(app).getMyName());
        assertTrue(AppRun.until(20, page::isFinishing));
    }
}
