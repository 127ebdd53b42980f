/*
 * Follows the country-code picker from the phone registration page. Clicking the country row must
 * start CountryCodeActivity, which the test then builds from that intent. It waits for the list to
 * fill, finds the row whose country_code is 44 and clicks it. The picked code must reach the
 * registration page's field and label, and the picker must finish. No custom application or
 * backend is configured for this class.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import app.AppRun;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeActivity;
import com.velmefen.seeyou.ui.activity.user.countrycode.MyCountryCodeModel;

/** Register by phone: the country row opens the country code list, and the country tapped there sets the page's code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterCountryCodeTest {

    @Test
    public void pickedCountrySetsCode() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Built without an intent, on the default test application.
        RegisterPhoneActivity page = Robolectric.buildActivity(RegisterPhoneActivity.class).setup().get();
        page.findViewById(R.id.edit_rl_card).performClick();
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CountryCodeActivity.class.getName(), list.getComponent().getClassName());

        CountryCodeActivity codes = Robolectric.buildActivity(CountryCodeActivity.class, list).setup().get();
        ListView rows = codes.findViewById(R.id.listview);
        // The list fills asynchronously. The wait's result is not asserted, so an empty list shows
        // up as the failed search below.
        AppRun.until(50, () -> rows.getAdapter() != null && rows.getAdapter().getCount() != 0);
        // -1 means not found; if several rows carry code 44, the loop keeps the last one's index.
        int uk = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            MyCountryCodeModel row = (MyCountryCodeModel) rows.getAdapter().getItem(i);
            if ("44".equals(row.country_code)) {
                uk = i;
            }
        }
        assertTrue("no row with code 44", uk >= 0);
        // The shadow calls the list's item click listener as a tap would.
        shadowOf(rows).performItemClick(uk);

        assertTrue(codes.isFinishing());
        assertEquals("44", page.countryCode);
        assertTrue(((TextView) page.findViewById(R.id.tv_country_code)).getText().toString().contains("+44"));
    }

    @After
    public void reset() {
        // Clears the listener after every test, so a pick in a later test is not delivered to this
        // test's page.
        CountryCodeActivity.cancelCountryCodeListener();
    }
}
