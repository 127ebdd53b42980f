/*
 * Declares an empty final class with no fields or methods.
 */
package com.oblatia.framework.ui.views.slidinguppanel;

public final class SlidingPanelAspect {
}
