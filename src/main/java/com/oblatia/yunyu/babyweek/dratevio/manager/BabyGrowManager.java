/*
 * Supplies baby growth data from three sources: a BabyApi service built in the constructor,
 * records read from a GBK-encoded CSV asset, and remote-config flags for a height entrance.
 * loadBabyChangeList reads the asset inside a SingleValueObservable only while the cached row list
 * is empty, then hands the whole list to the listener. fetchBabyChangeDetail and
 * fetchBabyChangeByDate enqueue API calls and forward the parsed bean to a LoadCallback.
 * fetchBabyChangeByDate first turns a start date plus a day count into years, months and days,
 * carrying over month and year boundaries.
 */
package com.oblatia.yunyu.babyweek.dratevio.manager;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.csvreader.CsvReader;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.ui.configlist.ConfigHelper;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.plugin.manager.ToolBaseManager;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.yunyu.babyweek.dratevio.model.BabyChangeBean;
import com.oblatia.yunyu.babyweek.dratevio.model.BabyChangeModel;
import com.oblatia.yunyu.babyweek.dratevio.model.BabyGrowthRange;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.AppContextHolder;
import baby.BabyApi;
import callback.LoadCallback;
import netcallback.NetResultCallback;
import pregnancy.PregnancyUtil;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 【宝宝详情管理】
 */
public class BabyGrowManager extends ToolBaseManager {
    /**
     * Cached CSV records, one field array per record. Once non-empty, loadBabyChangeList hands
     * this list out without rereading the asset.
     */
    private ArrayList<String[]> _rows = new ArrayList<String[]>();
    private  BabyApi api;
    private static BabyGrowManager instance;
    private static final String motherType = "mother";

    /**
     * Creates the shared instance on first call. The constructor is public, so other instances,
     * each with its own row cache and service, can also exist.
     */
    public static BabyGrowManager getInstance(){
        if (instance == null){
            instance = new BabyGrowManager();
        }
        return instance;
    }


    public BabyGrowManager() {
        super();
        // Each instance builds its own BabyApi proxy against a fixed base address.
        api= Mountain.getInstance("https://api-intl.example").createService(BabyApi.class);
    }



    /**
     * Concatenates prefix, key and stage with no separator: key "list" and stage 2 give
     * "BabyGrowManager_list2".
     */
    private String createCacheKey(String key, int request_stage) {
        return "BabyGrowManager_" + key + request_stage;
    }


    /**
     * 解析 宝宝变化
     */
    private void parseBabyChange(JSONObject jsonObject, List<MultiItemEntity> models) {
        // Only the baby_change field is read. If it is absent nothing is added. A parse failure is
        // printed and swallowed, leaving models as it was.
        try {
            if (jsonObject.has("baby_change")) {
                BabyChangeModel model = JSON.parseObject(jsonObject.getString("baby_change"), BabyChangeModel.class);
                if (null != model) {
                    models.add(model);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadCsvRows(ArrayList<String[]> _rows) {
        // Empties the list first, so each call replaces the rows rather than appending to them.
        _rows.clear();
        if (_rows.size() > 0)
            return;

        try {
            // Holds the list's monitor while filling it, so other code synchronizing on the same
            // list waits until every record is added.
            synchronized (_rows) {
                InputStream inputStream = AppContextHolder.getContext().getAssets().open("bb.wa");
                // Decodes the asset as GBK. Each readRecord advances one CSV record, and getValues
                // returns that record's fields.
                CsvReader reader = new CsvReader(inputStream, Charset.forName("GBK"));
                while (reader.readRecord()) {
                    _rows.add(reader.getValues());
                }
                reader.close();
            }
        } catch (Exception e) {
            // A failure while opening or reading is only logged; rows added before it stay in the
            // list.
            Logger2.errorLegacy(e.getLocalizedMessage());
        }
    }

    /**
     * Does nothing unless both the given height and the range's max height are positive. Otherwise
     * the label goes through setImageUrl: the first text when min is below max, else the second
     * when min exceeds the average.
     */
    private void adjustHeightTag(float baby_height, final BabyGrowthRange range) {
        if (baby_height > 0 && range.getMaxHeight() > 0) {
            //矮小
            if ((range.getMinHeight() - range.getMaxHeight()) < 0)
                range.setImageUrl(" 略矮");
                //高大
            else if ((range.getMinHeight() - range.getAvgHeight()) > 0)
                range.setImageUrl(" 略高");
        }
    }

    /**
     * Requires a positive weight and max weight. The first label applies when the average is below
     * the max, else the second when the average is above the min.
     */
    private void adjustWeightTag(float baby_weight, final BabyGrowthRange range) {

        if (baby_weight > 0 && range.getMaxWeight() > 0) {
            //过轻
            if (range.getAvgWeight() - range.getMaxWeight() < 0)
                range.setWeightLabel(" 略轻");
                //过重
            else if (range.getAvgWeight() - range.getMinWeight() > 0)
                range.setWeightLabel(" 略重");
        }
    }

    /**
     * 身高是否展示，以及配置的月份
     */
    public boolean isEntranceHeightEnabled() {
        // True only when the config's "list" object exists, has entrance_month, and its
        // entrance_height reads as 1. Any exception leaves it false.
        boolean isEnable=false;
            try {
                JSONObject object = ConfigHelper.INSTANCE
                        .getConfig(AppContextHolder.getContext(), "babychange_entranceheight").optJSONObject("list");
                if (null != object && object.has("entrance_month") && StringUtil.optInteger(object, "entrance_height") == 1) {
                    isEnable=true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        return isEnable;
    }

    public int getEntranceMonth() {
        // -1 signals that the config object or its entrance_month key is missing, or that reading
        // it threw.
        int entrance_month = -1;
        try {
            JSONObject object = ConfigHelper.INSTANCE
                    .getConfig(AppContextHolder.getContext(), "babychange_entranceheight").optJSONObject("list");
            if (null != object && object.has("entrance_month")) {
                entrance_month = StringUtil.optInteger(object, "entrance_month");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entrance_month;
    }

    public void fetchBabyChangeDetail(long change_id, final LoadCallback<BabyChangeBean> listener){
        // The error text goes to onFailed and the bean to onSuccess. With a null listener the
        // result is dropped.
        api.getDayChangeList(change_id).enqueue(new NetResultCallback<BabyChangeBean>() {
            @Override
            public void onError(int code, String error) {
                if(null != listener) {
                    listener.onFailed(error);
                }
            }

            @Override
            public void handleData(@NotNull BabyChangeBean data) {
                if(null != listener) {
                    listener.onSuccess(data);
                }
            }
        });
    }

    public void loadBabyChangeList(final int week, final LoadCallback listener){


        DisposableManager.subscribe(new SingleValueObservable<String>() {
            @Override
            protected String startOnNext() {
                // Returns "success" without reading when rows are already cached. Otherwise it
                // loads the asset and returns an empty string.
                if (_rows.size() > 0) {
                    return "success";
                }
                loadCsvRows(_rows);
                return "";
            }

        }, new KeyedObserver<String>("baby_change") {
            @Override
            public void onNext(String data) {
                try {
                    // The cached path calls back and returns only when a listener exists. With a
                    // null listener it falls through to the checks below, which also end without a
                    // call.
                    if ("success".equals(data)) {
                        if (listener != null) {
                            listener.onSuccess(_rows);
                            return;
                        }
                    }
                    if (_rows == null) {
                        return;
                    }
                    int count = _rows.size();
                    // After a fresh load, week must index an existing row: 40 rows accept weeks 0
                    // to 39. Out of range, the listener is not called. In range, the whole list is
                    // passed, not just the row at week.
                    if (week < 0 || week >= count) {
                        return;
                    }
                    if (listener != null) {
                        listener.onSuccess(_rows);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }


    public void fetchBabyChangeByDate(Calendar lastMenstrual, int gestation_day, int request_stage, final LoadCallback listener){
        try {
            if (null == lastMenstrual) {
                // A null start date falls back to the stored baby birthday.
                lastMenstrual = BabyWeekManager.INSTANCE.getBabyBirthday();
            }
             //【根据起始日期和天数，计算出相差的 年_月_日】
             Calendar calendar = (Calendar) lastMenstrual.clone();
             // Moves to start plus gestation_day - 1 days, so gestation_day 1 is the start date
             // itself.
             calendar.add(Calendar.DAY_OF_YEAR, gestation_day - 1);
             int[] date_diff = PregnancyUtil.diffYearMonthDay(calendar, lastMenstrual);
            //一天后
             calendar.add(Calendar.DAY_OF_YEAR, 1);
             int[] date_diff2 = PregnancyUtil.diffYearMonthDay(calendar, lastMenstrual);
            // 跨月、跨年时进位
             if (date_diff[1] + 1 == date_diff2[1] && date_diff2[2] == 1) {
                date_diff[1] = date_diff[1] + 1;
                 date_diff[2] = 0;
             }
             // The same carry applies to years: when the next day is exactly 1y 0m 1d past the
             // current year count, the result becomes that year with 0 months and 0 days.
             if (date_diff[0] + 1 == date_diff2[0] && date_diff2[1] == 0 && date_diff2[2] == 1) {
                 date_diff[0] = date_diff[0] + 1;
                 date_diff[1] = 0;
                 date_diff[2] = 0;
             }
            // By default the day count itself is sent as the pregnancy_week parameter.
            String pregnancy_week =String.valueOf(gestation_day);

             // From three years on, the passed day count is replaced by the days from start to
             // today plus one. Years, months and days are then recomputed with the same carry
             // rules.
             if (date_diff[0] >= 3) {
                 //满3岁 根据起始日期和当前时间，重新计算 年_月_日
                 pregnancy_week = String.valueOf(DateUtils.daysBetween(lastMenstrual, Calendar.getInstance()) + 1);
                Calendar mCalendar = (Calendar) lastMenstrual.clone();
                 mCalendar.add(Calendar.DAY_OF_YEAR, Integer.valueOf(pregnancy_week) - 1);
                date_diff = PregnancyUtil.diffYearMonthDay(mCalendar, lastMenstrual);
                 //一天后
                 mCalendar.add(Calendar.DAY_OF_YEAR, 1);
                 date_diff2 = PregnancyUtil.diffYearMonthDay(mCalendar, lastMenstrual);
                if (date_diff[1] + 1 == date_diff2[1] && date_diff2[2] == 1) {
                    date_diff[1] = date_diff[1] + 1;
                     date_diff[2] = 0;
                 }
                if (date_diff[0] + 1 == date_diff2[0] && date_diff2[1] == 0 && date_diff2[2] == 1) {
                     date_diff[0] = date_diff[0] + 1;
                     date_diff[1] = 0;
                     date_diff[2] = 0;
                 }
             }

            String year =String.valueOf(date_diff[0]);
            String month = String.valueOf(date_diff[1]);
            String day = String.valueOf(date_diff[2]);

            // Arguments go in the order week, month, year, day, stage. onError is empty, so failed
            // requests never reach the listener; nor do exceptions caught below.
            api.getBabyChange(pregnancy_week,month,year,day,request_stage).enqueue(new NetResultCallback<BabyChangeModel>() {
                @Override
                public void onError(int code, String error) {
                }

                @Override
                public void handleData(@NotNull BabyChangeModel model) {
                    if(null != listener){
                        listener.onSuccess(model);
                    }
                }
            });


        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
