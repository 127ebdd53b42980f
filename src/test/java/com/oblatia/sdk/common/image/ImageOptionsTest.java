package com.oblatia.sdk.common.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Callers set the placeholder, failure, error, corner and circle under their own names; the
 * loaders read them through one getter each, the loader's own name winning when set.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageOptionsTest {

    @Test
    public void loaderReadsWhatCallersSetUnderTheirNames() {
        ImageOptions options = new ImageOptions();
        options.defaultHolder = 3;
        options.failHolder = 4;
        options.errorRes = 5;
        options.radius = 8;
        options.circle = true;
        assertEquals(3, options.getPlaceholderResId());
        assertEquals(4, options.getFailureResId());
        assertEquals(5, options.getErrorResId());
        assertEquals(8, options.getCornerRadius());
        assertTrue(options.isRoundAsCircle());

        options.placeholderRes = 2;
        options.placeholder = 1;
        assertEquals(1, options.getPlaceholderResId());
        options.placeholderResId = 9;
        options.cornerRadius = 6;
        assertEquals(9, options.getPlaceholderResId());
        assertEquals(6, options.getCornerRadius());
    }
}
