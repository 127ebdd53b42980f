package com.quavolix.chartview.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The shaped-mark part of a BarPieChartModel: its slices, with the shared styling and axes.
 */
public class PieChartConfig extends BaseChartConfig {
    private List<PieSlice> slices = new ArrayList<>();

    public PieChartConfig() {
    }

    /**
     * Slices are kept by reference; the list itself is new.
     */
    public PieChartConfig(PieChartConfig source) {
        super(source);
        this.slices.addAll(source.slices);
    }

    /** One empty slice for a chart's preview. */
    public static PieChartConfig createSample() {
        PieChartConfig config = new PieChartConfig();
        config.slices.add(new PieSlice());
        return config;
    }

    public List<PieSlice> getSlices() {
        return slices;
    }

    /**
     * Null becomes an empty list; a non-null list is kept by reference.
     */
    public PieChartConfig setSlices(List<PieSlice> slices) {
        this.slices = slices == null ? new ArrayList<PieSlice>() : slices;
        return this;
    }

    @Override
    public void finish() {
        for (PieSlice slice : slices) {
            slice.finish();
        }
    }

    @Override
    public void setProgress(float progress) {
        for (PieSlice slice : slices) {
            slice.setProgress(progress);
        }
    }
}
