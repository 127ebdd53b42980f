/*
 * Contract for a chart that exposes title and subtitle strings and two update calls, reload and
 * refresh.
 */
package com.quavolix.chartview.model;

public interface TitledChart {

    void reload();

    void refresh();

    String getSubtitle();

    String getTitle();
}
