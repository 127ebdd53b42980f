/*
 * Checks HttpWhiteListController.isWhiteListedUrl on a handful of URLs: some hosts pass for any
 * path, another passes only for a listed path, a look-alike host fails, and input with no host
 * fails.
 */
package api.endpoints;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppContextHolder;
import com.tencent.mmkv.MMKV;

@RunWith(RobolectricTestRunner.class)
public class HttpWhiteListControllerTest {

    @Test
    public void whiteHostsPassOnDotBoundaryAndLimitedHostsOnlyWithAListedMethod() {
        AppContextHolder.setApplication(RuntimeEnvironment.getApplication());
        MMKV.initialize(RuntimeEnvironment.getApplication());
        HttpWhiteListController c = HttpWhiteListController.INSTANCE;
        // Upper-case letters in the host do not stop a match.
        assertTrue(c.isWhiteListedUrl("https://A.ga.intlsvc.example/any"));
        assertTrue(c.isWhiteListedUrl("https://api.intlsvc.example/burying_point_log?x=1"));
        // The same host with a path that is not listed is refused.
        assertFalse(c.isWhiteListedUrl("https://api.intlsvc.example/other"));
        // xintlsvc.example ends with the same text as intlsvc.example but has no dot before it, so
        // even a listed path is refused.
        assertFalse(c.isWhiteListedUrl("https://xintlsvc.example/burying_point_log"));
        assertTrue(c.isWhiteListedUrl("http://192.168.1.2/safe_monitor"));
        // A bare path and a blank string have no host, so both are refused.
        assertFalse(c.isWhiteListedUrl("/safe_monitor"));
        assertFalse(c.isWhiteListedUrl(" "));
    }
}
