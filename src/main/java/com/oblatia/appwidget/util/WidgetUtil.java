/*
 * An empty final class that declares no fields or methods.
 */
package com.oblatia.appwidget.util;

public final class WidgetUtil {
}
