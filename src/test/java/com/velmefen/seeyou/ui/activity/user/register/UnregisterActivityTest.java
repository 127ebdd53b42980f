/*
 * Opens the account-deletion page through its router URI while a session is stored, and checks
 * three effects. The page must show a masked form of the stored nickname. The app must stop
 * reporting a signed-in user. The confirm button must finish the page. The page is built from the
 * intent that the router tried to start, read back from the Robolectric application shadow.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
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

/**
 * Deleting the account: the unregistering page, opened by its route, names the account (masked) and signs
 * it out; its confirm button then closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class UnregisterActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @After
    public void logout() {
        AccountHelper.getInstance(RuntimeEnvironment.getApplication()).saveUserSession(0, "");
    }

    @Test
    public void unregisteringPageSignsOut() throws Exception {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        UserPrivacyPolicyController.getInstance().setAcceptFirstStart(true);
        AccountHelper account = AccountHelper.getInstance(app);
        // A stored id and token are enough for isLoggedIn to report true, as the assertion below
        // confirms.
        account.saveUserSession(4001, "token-4001");
        // The nickname that the page is expected to mask.
        account.setMyName("Annabel");
        UserController users = UserController.getInstance();
        assertTrue(users.isLoggedIn(app));

        // Opens by a full URI string, where the email login test passed a scheme, a path and a
        // parameter map to openPath.
        Router.getInstance().open("oblatia:///account/unregistering");
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(UnregisterActivity.class.getName(), route.getComponent().getClassName());
        UnregisterActivity page = Robolectric.buildActivity(UnregisterActivity.class, route).setup().get();
        String shown = ((TextView) page.findViewById(R.id.unregister_nickname_tv)).getText().toString();
        // Passing the shown text as the message prints it on failure. The check only requires the
        // first letter to stay and the name not to appear unmasked.
        assertTrue(shown, shown.startsWith("A") && !shown.equals("Annabel"));

        // Sign-out happens without any click and asynchronously, so it is polled for with a limit
        // of 50.
        assertTrue("still signed in", AppRun.until(50, () -> !users.isLoggedIn(app)));
        page.findViewById(R.id.unregister_sure_btn).performClick();
        assertTrue(page.isFinishing());
    }
}
