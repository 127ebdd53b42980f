/*
 * Drives the international email login end to end under Robolectric, against whatever
 * AppRun.backend sets up once for the class. A router path carrying a last email opens the login
 * page, and the test checks that the address is prefilled. It then types a password, waits for the
 * HTTP white list to accept the account host and clicks login. Finally it polls until the app
 * reports a signed-in user with login type email and a token. The stored session is reset after
 * each test so the next one starts signed out.
 */
package com.velmefen.seeyou.ui.activity.user.login.intl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import java.util.HashMap;
import java.util.Map;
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
import com.oblatia.dilutions.Router;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.privacypolicy.UserPrivacyPolicyController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.application.SeeyouApplication;
import api.endpoints.HttpWhiteListController;
import app.net.host.ServerUrls;

/**
 * Email login of the international version: the route passes the last email, which the page shows; with a
 * password and the terms agreed, the login button logs in and the app's account reader gives back the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class IntlEmailLoginActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once for the whole class, before any test; the login request below depends on what
        // it prepares.
        AppRun.backend();
    }

    @After
    public void logout() {
        // Overwrites the stored session after every test, so a following test's not-logged-in
        // precondition holds.
        AccountHelper.getInstance(RuntimeEnvironment.getApplication()).saveUserSession(0, "");
    }

    @Test
    public void lastEmailAndPasswordLogIn() throws Exception {
        // With frames paused, frame callbacks do not run by themselves, so view work advances only
        // as the test drives it.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        UserPrivacyPolicyController.getInstance().setAcceptFirstStart(true);
        UserController users = UserController.getInstance();
        // Precondition: no session may be left over from an earlier test in the same run.
        assertFalse(users.isLoggedIn(app));

        Map<String, Object> params = new HashMap<>();
        params.put("last_email", "lena@mail.org");
        // Under Robolectric the router's start is only recorded, not performed, so the test reads
        // the intent back and builds the page from it; the page therefore receives the route's
        // extras.
        Router.getInstance().openPath("oblatia", "/login/account/intl/email/login", params);
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(IntlEmailLoginActivity.class.getName(), route.getComponent().getClassName());
        IntlEmailLoginActivity page = Robolectric.buildActivity(IntlEmailLoginActivity.class, route).setup().get();
        // Lets work queued during setup run before the email field is read.
        AppRun.step();

        EditText email = page.findViewById(R.id.login_et_email);
        assertEquals("lena@mail.org", email.getText().toString());
        ((EditText) page.findViewById(R.id.login_et_password)).setText("secret12");
        // The white list takes the account host from the config that the app fetches at its start.
        assertTrue(AppRun.until(60, () -> HttpWhiteListController.INSTANCE.isWhiteListedUrl(ServerUrls.users)));
        page.findViewById(R.id.login_btn_account).performClick();

        // Login finishes asynchronously, so the signed-in state is polled with a limit of 80
        // rather than asserted right after the click.
        assertTrue("not logged in", AppRun.until(80, () -> users.isLoggedIn(app)));
        // The stored login type records which form signed in, and this page must store email.
        assertEquals("email", AccountHelper.getInstance(app).getUserLoginType());
        // A token longer than 10 characters rules out an empty or placeholder value without fixing
        // its exact text.
        assertTrue(users.getAuthToken(app).length() > 10);
    }
}
