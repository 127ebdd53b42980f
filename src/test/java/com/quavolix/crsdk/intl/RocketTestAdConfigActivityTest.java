/*
 * Checks that the ad test screen stores its channel choice in SPUtil under the key
 * TopOnAdSdkInitManager and reads it back on the next launch. The btn_ad_admob click writes 3 and
 * the btn_ad_topon click writes 1. The @After hook writes 1 again, so later tests start from that
 * value.
 */
package com.quavolix.crsdk.intl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.util.SPUtil;

/** The ad test screen: the ad channel chosen is stored and shown when the screen opens again. */
@RunWith(RobolectricTestRunner.class)
public class RocketTestAdConfigActivityTest {

    @After
    public void reset() {
        SPUtil.setSmallParam("TopOnAdSdkInitManager", 1);
    }

    @Test
    public void chosenChannelIsKept() {
        RocketTestAdConfigActivity page = Robolectric.buildActivity(RocketTestAdConfigActivity.class).setup().get();
        page.findViewById(R.id.btn_ad_admob).performClick();
        // Runs the work posted to the main looper so the label shows the click's result before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        String shown = ((TextView) page.findViewById(R.id.topop_me_text)).getText().toString();

        RocketTestAdConfigActivity again = Robolectric.buildActivity(RocketTestAdConfigActivity.class).setup().get();
        // The default passed here is 1, so reading 3 proves the click wrote the value and the
        // default did not come back.
        assertEquals(3, (int) SPUtil.getSmallParam("TopOnAdSdkInitManager", 1));
        assertEquals(shown, ((TextView) again.findViewById(R.id.topop_me_text)).getText().toString());
        again.findViewById(R.id.btn_ad_topon).performClick();
        // Here the default is 3, so reading 1 can only come from the write.
        assertEquals(1, (int) SPUtil.getSmallParam("TopOnAdSdkInitManager", 3));
    }
}
