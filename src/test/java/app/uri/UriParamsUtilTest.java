/*
 * Checks how app routes carry their params: UriBuilderUtil.buildUri puts the JSON into the params
 * query value, UriParamsUtil and JsonUtils read it back, and appendParams merges new keys over old
 * ones. Bad or missing params give empty or null results instead of throwing, and the last test
 * reads params from the JSON an intent carries under uri-call-param.
 */
package app.uri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import json.JsonUtils;
import protocol.UriBuilderUtil;

/**
 * The params of an app route (oblatia:///path?params=Base64(JSON)): built, extended and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class UriParamsUtilTest {

    @Test
    public void builtRouteCarriesItsParams() {
        // A non-ASCII name checks that the params come back unchanged after encoding and decoding.
        String uri = UriBuilderUtil.buildUri("oblatia://", "/user/profile", "{\"mode\":1,\"name\":\"Ann é\"}");
        assertTrue(uri.startsWith("oblatia:///user/profile?params="));
        JSONObject params = UriParamsUtil.parseParams(uri);
        assertEquals(1, params.getIntValue("mode"));
        assertEquals("Ann é", JsonUtils.parseParams(uri).getString("name"));
        // buildUri adds the missing "://" and leading "/", and with empty params the route has no
        // query.
        assertEquals("oblatia:///calendar/record", UriBuilderUtil.buildUri("oblatia", "calendar/record", ""));
    }

    @Test
    public void appendParamsKeepsOldParamsAndOverridesSameKeys() {
        String uri = UriBuilderUtil.buildUri("oblatia", "tools/home", "{\"a\":1,\"b\":2}");
        HashMap<String, Object> more = new HashMap<>();
        more.put("b", 3);
        more.put("c", "x");
        // Worked: a=1, b=2 merged with b=3, c=x gives a=1, b=3, c=x.
        JSONObject params = UriParamsUtil.parseParams(UriParamsUtil.appendParams(uri, more));
        assertEquals(1, params.getIntValue("a"));
        assertEquals(3, params.getIntValue("b"));
        assertEquals("x", params.getString("c"));
    }

    @Test
    public void badOrMissingParamsGiveEmptyResults() {
        // Unreadable params and a route without params both give an empty object from JsonUtils,
        // while decode and UriParamsUtil.parseParams give null for empty input.
        assertTrue(JsonUtils.parseParams("oblatia:///a?params=%%%").isEmpty());
        assertTrue(JsonUtils.parseParams("oblatia:///a").isEmpty());
        assertNull(JsonUtils.decode(""));
        assertNull(UriParamsUtil.parseParams(""));
    }

    @Test
    public void openedIntentParamsAreRead() {
        Intent intent = new Intent();
        // Without the extra, hasJsonParams is false.
        assertFalse(JsonUtils.hasJsonParams(intent));
        // getString looks inside the params object of the extra's JSON and gives the values back
        // as the strings stored.
        intent.putExtra("uri-call-param", "{\"params\":{\"position\":\"2\",\"baby_id\":\"7\"}}");
        assertTrue(JsonUtils.hasParams(intent));
        assertEquals("2", JsonUtils.getString("position", intent));
        assertEquals("7", JsonUtils.getString("baby_id", intent));
        // A key absent from params gives null.
        assertNull(JsonUtils.getString("missing", intent));
    }
}
