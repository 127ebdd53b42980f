package com.oblatia.framework.ui.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import api.endpoints.ApiEndpoint;
import app.AppRun;
import com.oblatia.sdk.common.http.HttpResult;
import com.velmefen.seeyou.http.manager.MainFgManager;
import com.velmefen.seeyou.privacypolicy.UserPrivacyPolicyController;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/**
 * After SeeyouApplication's start, an endpoint named under another placeholder domain than the host
 * tables' (users.alpha-app) finds its host through HostConfig and its request reaches the backend
 * stand-in: the app reads back what was stored there under the endpoint's path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class HostConfigCallbackTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void alphaAppEndpointReachesBackend() throws Exception {
        String url = ApiEndpoint.userSettings.getUrl();
        assertTrue(url, url.startsWith("https://") && url.endsWith("/usersettings"));

        AppRun.seed("/usersettings", "{\"night_mode\":7}");

        // Worker requests wait for the privacy consent, which the privacy dialog records.
        UserPrivacyPolicyController.getInstance().setAcceptFirstStart(true);
        HttpResult[] out = new HttpResult[1];
        Thread request = new Thread(() -> out[0] = new MainFgManager(RuntimeEnvironment.getApplication())
                .fetchAppConfig(RuntimeEnvironment.getApplication()));
        request.start();
        request.join(10000);

        assertNotNull("the request never came back", out[0]);
        assertTrue(out[0].isSuccess());
        assertEquals(7, new JSONObject(String.valueOf(out[0].getResult())).getJSONObject("data").getInt("night_mode"));
    }
}
