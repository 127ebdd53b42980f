/*
 * A final class whose only constructor is private, so it cannot be instantiated.
 */
package com.oblatia.preloadapi;

public final class PreloadUtils {

    private PreloadUtils() {
    }

}
