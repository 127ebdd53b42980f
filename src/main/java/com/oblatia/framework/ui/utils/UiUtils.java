/*
 * Empty final class with no members.
 */
package com.oblatia.framework.ui.utils;

public final class UiUtils {
}
