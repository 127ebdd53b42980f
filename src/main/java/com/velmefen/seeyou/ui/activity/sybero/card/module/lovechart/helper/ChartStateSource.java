/*
 * Reports whether a chart is enabled, is loading and should animate.
 */
package com.velmefen.seeyou.ui.activity.sybero.card.module.lovechart.helper;

public interface ChartStateSource {
    boolean isEnabled();

    boolean isLoading();

    boolean shouldAnimate();
}
