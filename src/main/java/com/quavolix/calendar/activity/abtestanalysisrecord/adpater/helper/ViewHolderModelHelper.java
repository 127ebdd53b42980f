package com.quavolix.calendar.activity.abtestanalysisrecord.adpater.helper;

import com.quavolix.calendar.activity.abtestanalysisrecord.adpater.model.SleepViewHolderModel;
import com.quavolix.calendar.activity.abtestanalysisrecord.adpater.model.StepNumViewHolderModel;
import com.quavolix.calendar.activity.abtestanalysisrecord.adpater.model.ViewHolderModel;
import com.quavolix.calendar.activity.abtestanalysisrecord.model.GraphData;
import com.quavolix.calendar.activity.abtestanalysisrecord.model.SleepGraphData;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps loaded health records into the row models of the record list: one sleep row per
 * SleepGraphData, one step row per GraphData. Null entries get no row.
 */
public class ViewHolderModelHelper {

    private static final ViewHolderModelHelper INSTANCE = new ViewHolderModelHelper();

    public static ViewHolderModelHelper getInstance() {
        return INSTANCE;
    }

    public List<ViewHolderModel> createSleepModels(List<SleepGraphData> datas) {
        List<ViewHolderModel> models = new ArrayList<>();
        if (datas != null) {
            for (SleepGraphData data : datas) {
                if (data != null) {
                    models.add(new SleepViewHolderModel(data));
                }
            }
        }
        return models;
    }

    /** Entries that are not GraphData are left out. */
    public List<ViewHolderModel> createStepNumModels(List<?> datas) {
        List<ViewHolderModel> models = new ArrayList<>();
        if (datas != null) {
            for (Object data : datas) {
                if (data instanceof GraphData) {
                    models.add(new StepNumViewHolderModel((GraphData) data));
                }
            }
        }
        return models;
    }
}
