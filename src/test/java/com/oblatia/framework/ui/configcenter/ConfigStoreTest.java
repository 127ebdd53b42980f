/*
 * Checks that ConfigStore keeps JSON groups per project in MMKV. Two groups put under "apptech"
 * are both present, so the second put merged rather than replaced. A second ConfigStore built on
 * the same application reads them back. MMKV.initialize runs first so that stores can be opened.
 */
package com.oblatia.framework.ui.configcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tencent.mmkv.MMKV;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {

    @Test
    public void groupsMergeIntoTheStoredProjectAndOutliveTheStore() throws Exception {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        ConfigStore store = new ConfigStore(RuntimeEnvironment.getApplication());
        store.putGroup("apptech", "api", new JSONObject("{\"white_list\":[{\"url\":\"a.example\"}]}"));
        store.putGroup("apptech", "ui", new JSONObject("{\"dark\":true}"));

        ConfigStore reopened = new ConfigStore(RuntimeEnvironment.getApplication());
        assertTrue(reopened.hasKey("apptech", "api", "white_list"));
        assertEquals("a.example", reopened.get("apptech", "api").getJSONArray("white_list").getJSONObject(0).getString("url"));
        assertTrue(reopened.get("apptech", "ui").getBoolean("dark"));
        // An unknown group and an unknown project both read false.
        assertFalse(reopened.hasGroup("apptech", "none"));
        assertFalse(reopened.contains("other"));
    }
}
