package com.quavolix.calendar.activity.abtestanalysisrecord.controller;

import com.alibaba.fastjson.JSON;
import com.quavolix.calendar.activity.abtestanalysisrecord.manager.HealthGraphDataManager;
import com.quavolix.calendar.activity.abtestanalysisrecord.model.GraphData;
import com.quavolix.calendar.activity.abtestanalysisrecord.model.SleepGraphData;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Records of the all-records screen: steps come from the calendar records, sleep and other types
 * page in from the server (health history). Runs on a worker thread; failures give an empty list.
 */
public class HealthRecordController {

    private HealthRecordController() {
    }

    private static class Holder {
        private static final HealthRecordController INSTANCE = new HealthRecordController();
    }

    public static HealthRecordController getInstance() {
        return Holder.INSTANCE;
    }

    /** Every day of the calendar records with steps, one GraphData each. */
    public List<GraphData> getStepNumberData() {
        return StepGraphController.getInstance().loadStepGraphData();
    }

    /** One page of days of the given type (step_number / sleep), as sent by the server. */
    public List<GraphData> getRecordPage(String type, int page, int size) {
        try {
            HttpResult<LingganDataWrapper> httpResult = HealthGraphDataManager.getInstance().fetchRecordPage(type, page, size);
            if (httpResult != null && httpResult.isSuccess() && httpResult.getResult() != null
                    && httpResult.getResult().isSuccess() && httpResult.getResult().getData() != null) {
                List<GraphData> list = JSON.parseArray(httpResult.getResult().getData().toString(), GraphData.class);
                if (list != null) {
                    return list;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * The sleep spans of the given days in order; a span without a date gets its day's date.
     * Entries that are not GraphData are left out.
     */
    public List<SleepGraphData> toSleepGraphData(List<?> datas) {
        List<SleepGraphData> result = new ArrayList<>();
        if (datas == null) {
            return result;
        }
        for (Object item : datas) {
            if (!(item instanceof GraphData)) {
                continue;
            }
            GraphData day = (GraphData) item;
            List<SleepGraphData> sleeps = day.getSleep();
            if (sleeps == null) {
                continue;
            }
            for (SleepGraphData sleep : sleeps) {
                if (sleep == null) {
                    continue;
                }
                if (sleep.getDate() == null) {
                    sleep.setDate(day.getDate());
                }
                result.add(sleep);
            }
        }
        return result;
    }
}
