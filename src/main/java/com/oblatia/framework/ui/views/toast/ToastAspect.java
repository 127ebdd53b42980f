/*
 * Declares an empty final class with no fields or methods.
 */
package com.oblatia.framework.ui.views.toast;

public final class ToastAspect {
}
