/*
 * Exercises the router singleton through the static route tables it reads. Screen routes go into
 * DilutionsInjectUIMetas and method routes into DilutionsInjectMetas, each filled before open is
 * called. A screen route starts the mapped activity, with query keys, the base64 JSON of params
 * and the caller's map turned into extras. A method route calls the named method, reading each
 * argument by its key and converting it to its listed type. The tables and the singleton outlive
 * each test, so every test uses its own /p1test paths.
 */
package com.oblatia.dilutions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Base64;

import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.dilutions.data.DilutionEntry;
import com.quavolix.dilutions.inject.support.DilutionsInjectMetas;
import com.quavolix.dilutions.inject.support.DilutionsInjectUIMetas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.AppContextHolder;
import interceptor.BaseInterceptor;

/**
 * oblatia:/// routes: screens from the route table with their params, method routes, interceptors
 * and the injection of route params into a screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    private Application app;

    @Before
    public void setUp() {
        // Robolectric builds a new application for each test, so AppContextHolder is set again
        // every time.
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.setApplication(app);
        // Maps the path to the plain Activity class; the row's two "0" entries follow the same
        // layout as every screen row in this file.
        DilutionsInjectUIMetas.map.put("/p1test/screen", new ArrayList<>(Arrays.asList(Activity.class.getName(), "0", "0")));
    }

    /**
     * Encodes params the way the route URI carries them: UTF-8 JSON in URL-safe base64 with no
     * wrapping and no padding, so no "+", "/" or "=" appears in the query value.
     */
    private static String params(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    @Test
    public void screenRouteStartsItsActivityWithTheRouteParams() {
        String uri = "oblatia:///p1test/screen?from=push&params=" + params("{\"id\":7,\"name\":\"a\"}");
        Map<String, Object> map = new HashMap<>();
        map.put("name", "b");
        // The params JSON says name "a" and the caller's map says "b"; the extra below is "b", so
        // the map wins over params.
        assertTrue(Router.getInstance().open(uri, map));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity.class.getName(), intent.getComponent().getClassName());
        // id comes only from the params JSON and arrives as an int extra, 7.
        assertEquals(7, intent.getIntExtra("id", 0));
        assertEquals("b", intent.getStringExtra("name"));
        // from is a plain query key, carried as a string extra beside the decoded params.
        assertEquals("push", intent.getStringExtra("from"));
        // KEY_URI_CALL_ALL carries the whole URI, query included.
        assertEquals(uri, intent.getStringExtra(Router.KEY_URI_CALL_ALL));
    }

    @Test
    public void unknownPathOtherSchemeOrInterceptedRouteStartsNothing() {
        // A path with no row in the table returns false.
        assertFalse(Router.getInstance().open("oblatia:///p1test/none"));
        // The same path under another scheme and host also returns false.
        assertFalse(Router.getInstance().open("https://host.example/p1test/screen"));
        DilutionsInjectUIMetas.map.put("/p1test/taken", new ArrayList<>(Arrays.asList(Activity.class.getName(), "0", "0")));
        // An interceptor that returns true takes the route: open still reports true, but no
        // activity is started.
        Router.getInstance().registerInterceptor("/p1test/taken", new BaseInterceptor() {
            @Override
            public boolean intercept(DilutionEntry entry) {
                return true;
            }
        });
        assertTrue(Router.getInstance().open("oblatia:///p1test/taken"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Target of the method route; last is static so the test can read what the call received.
     */
    public static class Protocol {
        static String last;

        public void handle(int count, String uri, boolean flag) {
            last = count + "|" + uri + "|" + flag;
        }
    }

    @Test
    public void methodRouteFillsEachSlotFromItsKeyAndType() {
        // Row layout: class name, method name, "#"-joined parameter types, then index=key pairs,
        // where the key uri-call-all feeds the whole URI to slot 1.
        DilutionsInjectMetas.map.put("/p1test/call", new ArrayList<>(Arrays.asList(Protocol.class.getName(), "handle",
                "int#java.lang.String#boolean", "0=count", "1=uri-call-all", "2=flag")));
        String uri = "oblatia:///p1test/call?count=3&flag=true";
        assertTrue(Router.getInstance().open(uri));
        assertEquals("3|" + uri + "|true", Protocol.last);
        // count=x does not parse as an int and flag is absent, so the slots fall back to 0 and
        // false while open still returns true.
        assertTrue(Router.getInstance().open("oblatia:///p1test/call?count=x"));
        assertEquals("0|oblatia:///p1test/call?count=x|false", Protocol.last);
    }

    /**
     * inject fills the annotated fields from the intent's extras; title has no matching extra, so
     * it keeps its initializer.
     */
    public static class ExtraActivity extends Activity {
        @ActivityProtocolExtra("message_type")
        int messageType;
        @ActivityProtocolExtra("title")
        String title = "none";
    }

    @Test
    public void injectFillsAnnotatedFieldsAndKeepsTheOthers() {
        // The extra is the string "5", yet the int field receives 5, so inject converts by the
        // field's type.
        Intent intent = new Intent().putExtra("message_type", "5");
        // get() without setup() only creates the activity object, so inject runs before any
        // lifecycle call.
        ExtraActivity activity = Robolectric.buildActivity(ExtraActivity.class, intent).get();
        Router.getInstance().inject(activity);
        assertEquals(5, activity.messageType);
        assertEquals("none", activity.title);
    }
}
