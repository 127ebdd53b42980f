/*
 * Turns the current calendar records into points for a step chart. loadStepGraphData reads the
 * record list from CalendarDataProvider and keeps each non-null record whose step count is above
 * zero. For each one it emits a GraphData holding the date formatted as yyyy-MM-dd and the step
 * count. The controller is a lazily created singleton with no state of its own, and
 * isResponseValid is a separate check on a wrapped HTTP result.
 */
package com.quavolix.calendar.activity.abtestanalysisrecord.controller;

import androidx.annotation.NonNull;

import com.quavolix.calendar.activity.abtestanalysisrecord.model.GraphData;
import com.quavolix.calendar.controller.CalendarDataProvider;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.util.SafeValues;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.ArrayList;
import java.util.List;

public class StepGraphController extends SeeyouController {

    private StepGraphController(){};

    public static StepGraphController getInstance(){
        return StepGraphController.StepGraphHolder.INSTANCE;
    }

    private static class StepGraphHolder{
        private static StepGraphController INSTANCE = new StepGraphController();
    }

    /**
     * Returns true only when every layer is present and successful: the HTTP result is non-null
     * and successful, its wrapped result is non-null and successful, and that wrapped result
     * carries non-null data. Any failed step leaves the answer false.
     */
    private boolean isResponseValid(HttpResult<LingganDataWrapper> httpResult) {

        boolean isValid = false;
        if(httpResult != null){
            if(httpResult.isSuccess()){
                if(httpResult.getResult() != null){
                    if(httpResult.getResult().isSuccess()){
                        if(httpResult.getResult().getData() != null){
                            isValid = true;
                        }
                    }
                }
            }
        }
        return isValid;
    }

    //读取日历记录中的步数数据,用来绘制图表
    @NonNull
    public List<GraphData> loadStepGraphData() {
        // The list is created before the try, so the method returns a non-null list even when the
        // record lookup throws. In that case the list is empty.
        List<GraphData> graphDataList = new ArrayList<>();

        try {
            //查出日历记录
            List<CalendarRecordModel> records = CalendarDataProvider.getInstance().getCurrentRecordManager().getRecords();

            // Records with zero or negative step counts are skipped. For example, records with 0,
            // 3500 and -1 steps yield a single point holding 3500.
            if (!SafeValues.getInstance().isListEmpty(records)) {
                for (int i = 0, size = records.size(); i < size; i++) {
                    CalendarRecordModel calendarRecordModel = records.get(i);
                    if (calendarRecordModel != null && calendarRecordModel.getStep_number() > 0) {
                        // This inner try means one bad record, such as a date that fails to
                        // format, is logged and dropped while later records are still added.
                        try {
                            GraphData graphData = new GraphData();
                            graphData.setDate(DateFormatUtil.getFormatter().format("yyyy-MM-dd",  calendarRecordModel.getCalendar()));
                            graphData.setStep_number(calendarRecordModel.getStep_number());
                            graphDataList.add(graphData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return graphDataList;
    }

}
