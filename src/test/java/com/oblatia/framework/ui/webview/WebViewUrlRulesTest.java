/*
 * Checks three url rules with fixed strings. ifHitSchemaRule intercepts a non-web scheme but not
 * an https link or an empty url. isInBlackList matches configured prefixes only at the start of a
 * url. isFinishUrl accepts a web/finish path that carries a query.
 */
package com.oblatia.framework.ui.webview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.html.UrlUtils;

/** The url rules that decide whether a web page loads a link, blocks it or closes. */
@RunWith(RobolectricTestRunner.class)
public class WebViewUrlRulesTest {

    @Test
    public void appSchemesAreInterceptedWebLinksLoad() {
        WebViewSchemaManager manager = new WebViewSchemaManager();
        assertTrue(manager.ifHitSchemaRule(RuntimeEnvironment.getApplication(), "shop://item?id=1", "https://a.example/"));
        assertFalse(manager.ifHitSchemaRule(RuntimeEnvironment.getApplication(), "https://a.example/p", "https://a.example/"));
        assertFalse(manager.ifHitSchemaRule(RuntimeEnvironment.getApplication(), "", null));
    }

    @Test
    public void blockedSchemesMatchByPrefix() {
        WebViewManager manager = new WebViewManager(RuntimeEnvironment.getApplication(), null);
        // The list mixes a blank-prefixed entry, an empty entry and a duplicate. The real prefix
        // must still match, and the empty entry must not make every url match.
        manager.setListSchema(Arrays.asList(" weixin://", "", "weixin://"));
        assertTrue(manager.isInBlackList("weixin://dl/business"));
        assertFalse(manager.isInBlackList("https://a.example/weixin://"));
        assertFalse(manager.isInBlackList(null));
    }

    @Test
    public void finishUrlClosesThePage() {
        assertTrue(UrlUtils.isFinishUrl("https://a.example/web/finish?from=1"));
        // A path that only begins with the finish word must not count.
        assertFalse(UrlUtils.isFinishUrl("https://a.example/finished"));
        assertFalse(UrlUtils.isFinishUrl(null));
    }
}
