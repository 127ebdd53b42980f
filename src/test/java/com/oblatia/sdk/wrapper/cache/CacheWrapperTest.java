/*
 * Checks the AbstractQuavolixCache instances that CacheWrapper hands out. A repeated name returns
 * the same object, a directory argument gives a separate store, and getSizedCache caps how many
 * entries are kept. Values go in through put and come back through typed getters that fall back to
 * their default.
 */
package com.oblatia.sdk.wrapper.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quavolix.cache.AbstractQuavolixCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheWrapperTest {

    @Test
    public void sameNameGivesSameCacheWithTypedReads() {
        AbstractQuavolixCache cache = CacheWrapper.getInstance().getCache("t_same");
        cache.put("n", 3);
        cache.put("s", "x");
        assertTrue(cache.save());
        AbstractQuavolixCache again = CacheWrapper.getInstance().getCache("t_same");
        assertSame(cache, again);
        // The int 3 written with put reads back through getLong as 3L.
        assertEquals(3L, again.getLong("n", 0L));
        assertEquals("x", again.get("s", String.class));
        // A value of another type reads as the default.
        assertEquals("d", again.getString("n", "d"));
        assertFalse(again.getBoolean("missing", false));
    }

    @Test
    public void directoryAndSizeLimit() {
        AbstractQuavolixCache plain = CacheWrapper.getInstance().getCache("t_dir");
        // Same name, but the '/d' directory makes a distinct cache, so a key put into it is absent
        // from the plain one.
        AbstractQuavolixCache inDir = CacheWrapper.getInstance().getCache("/d", "t_dir");
        inDir.put("k", 1);
        assertFalse(plain.containsKey("k"));

        // With a limit of one entry, putting 'a' again after 'b' leaves only 'a', now 5, and drops
        // 'b'.
        AbstractQuavolixCache sized = CacheWrapper.getInstance().getSizedCache(null, "t_sized", false, 1);
        sized.put("a", 1);
        sized.put("b", 2);
        sized.put("a", 5);
        assertFalse(sized.containsKey("b"));
        assertEquals(5, sized.getInt("a", 0));
    }
}
