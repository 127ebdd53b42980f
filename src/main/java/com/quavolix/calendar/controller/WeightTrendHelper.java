/*
 * Builds the value series for a weight trend chart from the current record manager's records.
 */
package com.quavolix.calendar.controller;

import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 功能简介：体重趋势图
 */
public class WeightTrendHelper {

    static class InstanceHolder {
        static WeightTrendHelper instance = new WeightTrendHelper();
    }

    public static WeightTrendHelper getInstance() {
        return InstanceHolder.instance;
    }

    private WeightTrendHelper() {

    }

    /**
     * 获取体重趋势图的体重数据集合
     * 取数逻辑：按照record的顺序获取体重数据，倒序后返回
     *
     * @return
     */
    public List<Float> getWeightTrend() {
        List<Float> trend = new ArrayList<>();
        List<CalendarRecordModel> list = CalendarController2.getInstance().getCurrentRecordManager().getRecords();
        if (list != null && list.size() != 0) {
            boolean hasToday = false;
            for (CalendarRecordModel recordModel : list) {
                //过滤无体重的record
                if (StringUtils.isBlank(recordModel.getmWeight())) {
                    continue;
                }
                //判断是否有今天
                if (!hasToday && CalendarHelper.isSameDay(recordModel.getCalendar(), Calendar.getInstance()))
                    hasToday = true;
                trend.add(Float.valueOf(recordModel.getmWeight()));
                //最多只取7个
                if (trend.size() >= (hasToday ? 7 : 6))
                    break;
            }
            //当数据小于3个且有今天的数据时，直接返回
            if (trend.size() < 3 && hasToday)
                return trend;
            //倒序之前，如果无今天数据，复制一遍第一天的体重
            if (!hasToday && trend.size() > 0)
                trend.add(0, trend.get(0));
            //倒序
            List<Float> trendTemp = new ArrayList<>();
            int size = trend.size();
            //不足4个时返回空集合
            if (size >= 4) {
                //从大到小排列
                for (int i = size - 1; i >= 0; i--) {
                    trendTemp.add(trend.get(i));
                }
            }
            return trendTemp;
        }
        return trend;
    }
}
