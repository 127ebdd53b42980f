package com.velmefen.seeyou.account.unionlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import account.dnalogin.EmailDnaLoginTask;
import app.AppRun;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.login.controller.UnionLoginController;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/** Shared login: a successful email login saves the account to the shared login file, and the union login page opens with it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class UnionLoginTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void loginIsOfferedToSharedLogin() throws Exception {
        // The server's answer to an email login, as the login task hands it on.
        new EmailDnaLoginTask(false, 0, 0).onSuccess(
                "{\"user_id\":1001,\"authentication_token\":\"tok-1\",\"user\":{\"screen_name\":\"anna\",\"email\":\"anna@example.com\"}}");

        // The file is written on a background task.
        AppRun.until(50, () -> UnionLoginController.getInstance().getData() != null);
        UnionLoginController.getInstance().start();
        Intent page = null;
        for (Intent next : AppRun.started()) {
            if (UnionLoginActivity.class.getName().equals(next.getComponent().getClassName())) {
                page = next;
            }
        }
        assertNotNull("the union login page did not open", page);
        UnionLoginBean bean = (UnionLoginBean) page.getSerializableExtra("data");
        assertEquals("tok-1", bean.mToken);
        assertEquals("1001", bean.mUserId);
    }

    @After
    public void reset() {
        UnionLoginController.getInstance().clearAll();
        AccountHelper.getInstance(RuntimeEnvironment.getApplication()).saveUserSession(0L, "");
    }
}
