/*
 * Keeps a per-day count of aggregate insert shows in SPUtil storage as a JSON string under
 * SP_AGGREGATE_INSERT. Each static method reads the record through parseJson, changes it and
 * writes it back serialized with fastjson. The count only holds for the day of lastTime, so
 * readers compare lastTime with today before trusting times.
 */
package com.quavolix.crsdk.intl.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quavolix.crsdk.intl.utils.TimeUtils;
import com.quavolix.crsdk.util.SPUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InsertAggregateInfo {
    public static final String SP_AGGREGATE_INSERT = "sp_aggregate_insert";
    public static final String SP_EMPTY = "sp_aggregate_empty";
    /**
     * These are the values for show_from; -1 means no source has been recorded.
     */
    public static final int sShowFromAny = 0;
    public static final int sShowFromCalendar = 1;

    private int times;
    private long lastTime;
    private int show_from = -1;
    /**
     * A record from an earlier day restarts at 1, otherwise the count goes up, so stored times 2
     * with lastTime today becomes 3 while yesterday's record becomes 1. lastTime is then set to
     * now and show_from to the given source.
     */
    public static void addTimes(int showFrom){
        InsertAggregateInfo info = parseJson();
        int times = 1;
        if(TimeUtils.inTodayTime(info.lastTime)) {
            times = info.times;
            times++;
        }else{
            times = 1;
        }
        info.setShow_from(showFrom);
        info.setTimes(times);
        info.setLastTime(System.currentTimeMillis());
        SPUtil.setAppParam(SP_AGGREGATE_INSERT, parseInsertInfo(info));
    }

    public static void addTimes(){
        addTimes(sShowFromAny);
    }

    /**
     * Writes a fresh record with a zero count, zero lastTime and show_from -1, discarding the
     * source as well as the count.
     */
    public static void clearTimes(){
        InsertAggregateInfo info = new InsertAggregateInfo();
        info.setTimes(0);
        info.setLastTime(0);
        info.setShow_from(-1);
        SPUtil.setSmallParam(SP_AGGREGATE_INSERT, parseInsertInfo(info));
    }

    public static int getShowFrom() {
        InsertAggregateInfo info = parseJson();
        return info.show_from;
    }

    /**
     * Returns today's count. A stale record is reset through zeroTimes, which stamps it with now,
     * so later calls on the same day count from 0.
     */
    public static int getTimesPlus(){
        InsertAggregateInfo info = parseJson();
        if(TimeUtils.inTodayTime(info.lastTime)){
            return info.times;
        }
        info.zeroTimes();

        return 0;
    }

    public int getTimes() {
        return times;
    }

    public long getLastTime() {
        return lastTime;
    }

    public int getShow_from() {
        return show_from;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setShow_from(int show_from) {
        this.show_from = show_from;
    }

    public void zeroTimes(){
        setLastTime(System.currentTimeMillis());
        setTimes(0);
        SPUtil.setSmallParam(SP_AGGREGATE_INSERT, parseInsertInfo(this));
    }

    /**
     * Null yields an empty string, which parseJson treats as no stored record.
     */
    public static String parseInsertInfo(InsertAggregateInfo data){
        if(data == null){
            return "";
        }

        return JSON.toJSONString(data);
    }


    public static InsertAggregateInfo parseJson(){
        String jsonStr = null;
        Object cache = SPUtil.getSmallParam(SP_AGGREGATE_INSERT, "");
        if( cache instanceof String ){
            jsonStr = (String) cache;
        }

        InsertAggregateInfo data = new InsertAggregateInfo();
        // No stored value, or a non-string one, gives a default record with times 0, lastTime 0
        // and show_from -1.
        if (jsonStr == null || TextUtils.isEmpty(jsonStr)) {
            return data;
        }

        JSONObject json;
        try {
            json = new JSONObject(jsonStr);
            if(json.has("lastTime")){
                data.setLastTime(json.getLong("lastTime"));
            }

            if(json.has("times")) {
                data.setTimes(json.getInt("times"));
            }

            if(json.has("show_from")){
                data.setShow_from(json.getInt("show_from"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }
}
