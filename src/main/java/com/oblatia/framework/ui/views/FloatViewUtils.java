/*
 * Declares an empty final class that has no fields or methods.
 */
package com.oblatia.framework.ui.views;

public final class FloatViewUtils {
}
