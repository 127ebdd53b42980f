package com.quavolix.calendar.event;

import com.quavolix.calendar.model.NewAnalysisStatisticsModel;

import java.util.List;

/**
 * Posted on the EventBus when the statistics page's models have been loaded; models is null or
 * empty when there are none.
 */
public class NewStatisticsModelEvent {
    public List<NewAnalysisStatisticsModel> models;

    public NewStatisticsModelEvent(List<NewAnalysisStatisticsModel> models) {
        this.models = models;
    }
}
