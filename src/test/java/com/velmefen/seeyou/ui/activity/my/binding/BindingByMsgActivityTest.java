package com.velmefen.seeyou.ui.activity.my.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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

import app.AppRun;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.privacypolicy.UserPrivacyPolicyController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginAccountActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginAccountFoEmailActivity;
import com.velmefen.seeyou.ui.application.SeeyouApplication;
import api.endpoints.HttpWhiteListController;
import app.net.host.ServerUrls;

/**
 * Binding a phone: an email login of an account without a phone opens the bind-by-code page; there the code
 * is asked for the number, and the bind sends number and code to the backend, after which the login completes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class BindingByMsgActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @After
    public void logout() {
        AccountHelper.getInstance(RuntimeEnvironment.getApplication()).saveUserSession(0, "");
    }

    @Test
    public void emailLoginBindsPhoneByCode() throws Exception {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        UserPrivacyPolicyController.getInstance().setAcceptFirstStart(true);
        UserController users = UserController.getInstance();
        assertFalse(users.isLoggedIn(app));

        // the account page hands email login to its routed email page
        Robolectric.buildActivity(LoginAccountActivity.class, new Intent(app, LoginAccountActivity.class)).setup();
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginAccountFoEmailActivity.class.getName(), route.getComponent().getClassName());
        LoginAccountFoEmailActivity login = Robolectric.buildActivity(LoginAccountFoEmailActivity.class, route).setup().get();
        ((EditText) login.findViewById(R.id.login_et_email)).setText("anna@mail.org");
        ((EditText) login.findViewById(R.id.login_et_password)).setText("secret12");
        login.findViewById(R.id.fl_cb).performClick();
        // The white list takes the account host from the config that the app fetches at its start.
        assertTrue(AppRun.until(60, () -> HttpWhiteListController.INSTANCE.isWhiteListedUrl(ServerUrls.users)));
        login.findViewById(R.id.login_btn_account).performClick();

        // an account without a phone is asked to bind one: the one-key page, where "more" leads to binding by code
        Intent[] next = new Intent[1];
        assertTrue("no bind page", AppRun.until(80, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(BindingPhoneActivity.class.getName(), next[0].getComponent().getClassName());
        assertFalse(users.isLoggedIn(app));
        Robolectric.buildActivity(BindingPhoneActivity.class, next[0]).setup();
        next[0] = shadowOf(app).getNextStartedActivity();
        assertEquals(BindingByOnekeyActivity.class.getName(), next[0].getComponent().getClassName());
        BindingByOnekeyActivity onekey = Robolectric.buildActivity(BindingByOnekeyActivity.class, next[0]).setup().get();
        onekey.findViewById(R.id.more).performClick();
        next[0] = shadowOf(app).getNextStartedActivity();
        assertEquals(BindingByMsgActivity.class.getName(), next[0].getComponent().getClassName());

        BindingByMsgActivity page = Robolectric.buildActivity(BindingByMsgActivity.class, next[0]).setup().get();
        ((EditText) page.findViewById(R.id.ed_phone)).setText("13800138000");
        page.findViewById(R.id.btn_afresh).performClick();
        assertTrue("no code asked", AppRun.until(50, () -> "13800138000".equals(sent("/v2/sms/bind").optString("phone"))));
        ((EditText) page.findViewById(R.id.ed_code)).setText("4321");
        page.findViewById(R.id.edit_btn_login).performClick();

        assertTrue("not logged in", AppRun.until(80, () -> users.isLoggedIn(app)));
        JSONObject bound = sent("/v2/bind/phone/change");
        assertEquals("13800138000", bound.getString("phone"));
        assertEquals("4321", bound.getString("code"));
        assertTrue(page.isFinishing() && onekey.isFinishing());
    }

    /** What the app last sent to a path of the backend stand-in. */
    private static JSONObject sent(String path) throws Exception {
        JSONObject data = new JSONObject(AppRun.read(path)).optJSONObject("data");
        return data != null ? data : new JSONObject();
    }
}
