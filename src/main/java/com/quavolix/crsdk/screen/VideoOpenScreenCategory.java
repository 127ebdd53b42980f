package com.quavolix.crsdk.screen;

/**
 * A video open-screen ad. Its cover image is shown the way ImageOpenScreenCategory shows an image
 * (no player is started here); the page tells it apart to time its callbacks.
 */
public class VideoOpenScreenCategory extends ImageOpenScreenCategory {
}
