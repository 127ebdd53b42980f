/*
 * Declares an empty final class with no fields or methods.
 */
package com.oblatia.framework.ui.statusbar;

public final class StatusBarPlaceholder {
}
