/*
 * Declares a final class with no members in the helper package.
 */
package com.oblatia.framework.ui.video2.helper;

public final class PlayerUtils {
}
