/*
 * Checks how UriCallParams reads an intent's extras. An intent counts as a uri call and as having
 * call params only once the uri-call extras are present. A name found in the JSON of
 * uri-call-param wins over a plain extra of the same name, and the plain extra is used only when
 * the JSON lacks that name.
 */
package com.oblatia.framework.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UriCallParamsTest {

    @Test
    public void routedParamsWinOverExtrasWhichAreTheFallback() {
        Intent intent = new Intent();
        assertFalse(UriCallParams.isUriCall(intent));
        assertFalse(UriCallParams.hasCallParams(intent));
        intent.putExtra("uri-call-all", "oblatia:///web?params=x");
        intent.putExtra("uri-call-param", "{\"url\":\"https://a.example\",\"id\":7}");
        intent.putExtra("url", "stale");
        intent.putExtra("title", "extra title");
        assertTrue(UriCallParams.isUriCall(intent));
        assertTrue(UriCallParams.hasCallParams(intent));
        assertEquals("https://a.example", UriCallParams.getParamValue("url", intent.getExtras()));
        // The numeric JSON value 7 comes back as the string "7".
        assertEquals("7", UriCallParams.getParamFromIntent("id", intent));
        assertEquals("extra title", UriCallParams.getParam("title", intent.getExtras()));
        assertNull(UriCallParams.getString("missing", intent.getExtras()));
    }
}
