/*
 * An empty base class with only a no-argument constructor; ChartSeries extends it.
 */
package com.quavolix.chartview.model;

public class ChartElement {

    public ChartElement() {

    }
}
