/*
 * Declares a final class with no members in the video2 package.
 */
package com.oblatia.framework.ui.video2;

public final class VideoPlayerUtils {
}
