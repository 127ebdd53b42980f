/*
 * Plain JUnit checks, with no Android runner, of how StringUtils turns loose text into numbers and
 * how its null and empty tests differ.
 */
package com.oblatia.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The lenient number parsing and the empty checks that the app's screens and requests rely on.
 */
public class StringUtilsTest {

    @Test
    public void numbersParseLenientlyToZero() {
        assertEquals(12, StringUtils.toInt(" 12 "));
        assertEquals(3, StringUtils.toInt("3.7"));
        assertEquals(0, StringUtils.toInt("abc"));
        assertEquals(0, StringUtils.toInt(null));
        assertEquals(0L, StringUtils.toLong("null"));
        // By these two cases, 1700000000 is taken as seconds and multiplied by 1000, while
        // 1700000000123 comes back unchanged as milliseconds.
        assertEquals(1700000000000L, StringUtils.parseTimeMillis("1700000000"));
        assertEquals(1700000000123L, StringUtils.parseTimeMillis("1700000000123"));
    }

    @Test
    public void nullTextCountsAsEmptyButNotForIsEmpty() {
        // isNull trims and also counts the literal word null as empty, while isEmpty, as the next
        // lines show, does not.
        assertTrue(StringUtils.isNull(" null "));
        assertTrue(StringUtils.isNull("  "));
        assertFalse(StringUtils.isEmpty("null"));
        assertFalse(StringUtils.isNotNull(null));
    }
}
