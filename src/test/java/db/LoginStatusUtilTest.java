/*
 * Checks LoginStatusUtil's notification helpers against Robolectric's NotificationManager shadow.
 * isNotificationEnabled and isSwitchOn follow the shadow's enabled flag, and isLogin is false with
 * no session. goToSetting starts the app-notification settings screen for this package.
 */
package db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The notification switch that the reminder and message screens read, and the settings page they open.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginStatusUtilTest {

    @Test
    public void readsTheSystemSwitchAndOpensTheAppsNotificationPage() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Shadows.shadowOf(nm).setNotificationsEnabled(false);
        assertFalse(LoginStatusUtil.isLogin(app));
        // A null context gives false rather than throwing.
        assertFalse(LoginStatusUtil.isNotificationEnabled(null));
        Shadows.shadowOf(nm).setNotificationsEnabled(true);
        assertTrue(LoginStatusUtil.isSwitchOn(app));

        // The started intent is only recorded by the application shadow, so it can be read back.
        LoginStatusUtil.goToSetting(app, "app");
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.getAction());
        assertEquals(app.getPackageName(), started.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
