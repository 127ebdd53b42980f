/*
 * Builds chart input for the calendar screen from the shared CalendarController2 singleton.
 * getRecordsWithLove keeps the records that carry love entries. convertLoveModels turns a love
 * list into chart point values. buildChartModel combines one record, or a fallback day, with the
 * controller's period and cycle state into a ChartModel.
 */
package app.calendar.analysis;

import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.ChartModel;
import com.quavolix.calendar.model.LoveModel;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.chartview.model.PointValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChartDataBuilder {

    /**
     * Returns a new list, never null; a null or empty record list from the current record manager
     * gives an empty result.
     */
    public List<CalendarRecordModel> getRecordsWithLove() {
        List<CalendarRecordModel> recordWithLove = new ArrayList<>();
        List<CalendarRecordModel> allRecord = CalendarController2.getInstance().getCurrentRecordManager().getRecords();
        if (allRecord != null && allRecord.size() != 0) {
            for (int i = 0; i < allRecord.size(); i++) {
                if (allRecord.get(i).getLoveList().size() > 0) {
                    recordWithLove.add(allRecord.get(i));
                }
            }
        }
        return recordWithLove;
    }

    public List<PointValue.LoveValue> convertLoveModels(ArrayList<LoveModel> loveList) {
        List<PointValue.LoveValue> values = new ArrayList<>();
        if (loveList != null && loveList.size() != 0) {
            for (LoveModel m : loveList) {
                PointValue.LoveValue value = new PointValue.LoveValue();
                // Each entry becomes one point, in list order; hasLove is true unless the model
                // reports isSexNone.
                value.hasLove = !m.isSexNone();
                values.add(value);
            }
        }
        return values;
    }


    public ChartModel buildChartModel(CalendarRecordModel m, Calendar cSelectedCalendar, List<PregnancyModel> pm) {
        ChartModel chartModel = new ChartModel();
        Calendar mStartCalendar;
        if (m != null) {
            // The calendar is cloned so the chart's start day can be changed without moving the
            // record's own calendar.
            mStartCalendar = (Calendar) m.getmCalendar().clone();
            List<LoveModel> loveModel = m.getLoveList();
            chartModel.loveTimes = loveModel.size();
            chartModel.loveValues = convertLoveModels(m.getLoveList());
        } else {
            mStartCalendar = (Calendar) cSelectedCalendar.clone();
        }
        chartModel.mStartCalendar = mStartCalendar;
        // recordedType is 1 once at least one love entry exists, otherwise 0.
        chartModel.recordedType = chartModel.loveTimes > 0 ? 1 : 0;
        // A postpartum day takes type 5 before any status lookup. With neither period nor cycle
        // data, the type is -2.
        if (CalendarController2.getInstance().isPostpartumDay(mStartCalendar)) {
            chartModel.period_type = 5;
        } else if (CalendarController2.getInstance().getCurrentPeriodManager().hasData() || CalendarController2.getInstance().getCycleManager().hasCycleData()) {
            chartModel.period_type = CalendarController2.getInstance().getStatusCode(mStartCalendar);
            // When only cycle data exists, a status of 0 is replaced by -2, the same value used
            // when there is no data at all.
            if (!CalendarController2.getInstance().getCurrentPeriodManager().hasData()) {//没有周期期数据
                if (chartModel.period_type == 0) {
                    chartModel.period_type = -2;
                }
            }
        } else {
            chartModel.period_type = -2;
        }
        return chartModel;
    }


}
