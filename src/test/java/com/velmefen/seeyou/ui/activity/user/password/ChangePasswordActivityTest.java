/*
 * Checks the password-change page's round trip through its WebView. A stored session's token must
 * appear in the URL the page loads. A result URL handed straight to the page's WebViewClient must
 * then replace the stored token and raise a confirmation dialog, whose OK button closes the page.
 * The WebView is driven through its Robolectric shadow, so no page content is fetched.
 */
package com.velmefen.seeyou.ui.activity.user.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.webkit.WebView;
import java.net.URLEncoder;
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

import app.AppRun;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/**
 * Changing the password: the page opens the change form with the signed-in user's token, and when the form
 * reports success with a new token, the app keeps the new token and confirms the change.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class ChangePasswordActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @After
    public void logout() {
        AccountHelper.getInstance(RuntimeEnvironment.getApplication()).saveUserSession(0, "");
    }

    @Test
    public void formSuccessStoresNewToken() throws Exception {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        // Seeds a signed-in session whose token the loaded form URL must carry.
        AccountHelper.getInstance(app).saveUserSession(2001, "old-token-1");

        ChangePasswordActivity page = Robolectric.buildActivity(ChangePasswordActivity.class,
                ChangePasswordActivity.getIntent(app, null)).setup().get();
        WebView web = page.findViewById(R.id.webView);
        // The shadow only records the last URL given to the WebView, which is what the contains
        // check inspects.
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("authentication-token=old-token-1"));

        String answer = "{\"authentication_token\":\"new-token-2\"}";
        // Simulates the form navigating to its result URL: RESULT_PREFIX, then success::, then a
        // URL-encoded JSON body holding new-token-2. The client must claim the URL by returning
        // true.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                PasswordWebController.RESULT_PREFIX + "success::" + URLEncoder.encode(answer, "UTF-8")));
        // Runs pending work, so the token update and the dialog are in place before they are
        // checked.
        AppRun.step();

        assertEquals("new-token-2", UserController.getInstance().getAuthToken(app));
        // The latest dialog is null if none was created, which the next assertion reports as no
        // confirmation.
        Dialog done = ShadowDialog.getLatestDialog();
        assertNotNull("no confirmation", done);
        assertTrue(done.isShowing());
        done.findViewById(R.id.btnOK).performClick();
        // Confirming must finish the page.
        assertTrue(page.isFinishing());
    }
}
