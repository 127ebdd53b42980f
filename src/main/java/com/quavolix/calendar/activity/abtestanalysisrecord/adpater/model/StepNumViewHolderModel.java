/*
 * Wraps one GraphData as a step-count row; its type code 2 keeps it apart from sleep rows (code 1)
 * when view types are computed.
 */
package com.quavolix.calendar.activity.abtestanalysisrecord.adpater.model;

import com.quavolix.calendar.activity.abtestanalysisrecord.model.GraphData;

/**
 * 步数
 *
 */
public class StepNumViewHolderModel extends ViewHolderModel{

    private GraphData graphData;

    public StepNumViewHolderModel(GraphData graphData) {
        this.graphData = graphData;
    }

    public GraphData getGraphData() {
        return graphData;
    }

    @Override
    public int getType() {
        return 2;
    }
}
