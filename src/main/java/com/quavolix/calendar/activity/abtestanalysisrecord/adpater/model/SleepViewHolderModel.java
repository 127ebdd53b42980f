/*
 * Wraps one SleepGraphData as a list row; its type code 1 is mapped to an adapter view type
 * through ViewHolderModel.type.
 */
package com.quavolix.calendar.activity.abtestanalysisrecord.adpater.model;

import com.quavolix.calendar.activity.abtestanalysisrecord.model.SleepGraphData;

/**
 *   睡眠
 */
public class SleepViewHolderModel extends ViewHolderModel {

    private SleepGraphData graphData;

    public SleepViewHolderModel(SleepGraphData graphData ) {
        this.graphData = graphData;
    }

    public SleepGraphData getSleepGraphData() {
        return graphData;
    }


    @Override
    public int getType() {
        return 1;
    }
}
