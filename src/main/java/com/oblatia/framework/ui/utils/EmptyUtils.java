/*
 * Declares a final utility class that has no members at all.
 */
package com.oblatia.framework.ui.utils;

public final class EmptyUtils {
}
