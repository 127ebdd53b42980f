package com.oblatia.sdk.common.image;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Images in the formats that the config names (e.g. camera RAW files) bypass Fresco: the format
 * is the end of the url's path, in any case, whatever the query.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageDispatcherTest {

    @Test
    public void claimsUrlsEndingInAnAddedFormatUntilRemoved() {
        ImageDispatcher dispatcher = ImageDispatcher.getInstance();
        dispatcher.addFormat(".NEF");
        assertTrue(dispatcher.canHandle("https://img.example/a/photo.nef?w=100"));
        assertFalse(dispatcher.canHandle("https://img.example/a/photo.jpg?f=.nef.jpg"));
        assertFalse(dispatcher.canHandle(null));
        dispatcher.removeFormat(".nef");
        assertFalse(dispatcher.canHandle("https://img.example/a/photo.nef"));
    }
}
