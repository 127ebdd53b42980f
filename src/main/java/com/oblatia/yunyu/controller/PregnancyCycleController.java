/*
 * Maps a date to a page index in the pregnancy-day pager, using a cycle of 280 to 294 days derived
 * from the due date. getYuChanQiDate supplies that date and falls back to thirty days from now
 * when none is stored. getTotalDays and getPagerPosition both build on it.
 */
package com.oblatia.yunyu.controller;

import androidx.annotation.WorkerThread;

import com.oblatia.framework.util.DateUtils;

import java.util.Calendar;

public class PregnancyCycleController extends HomeBaseController {
    /**
     * 获取周期索引
     */
    @WorkerThread
    public int getPagerPosition(Calendar nowCal) {
        int daysBetweenWithSign = DateUtils.daysBetween(nowCal == null ? Calendar.getInstance() : nowCal, getYuChanQiDate());
        int pregnancyDays = getTotalDays();
        int max = pregnancyDays * 2 * 2;
        int half = max / 2;
        // With pregnancyDays 280, half is 560. A gap d of 280 or more gives index 0, d of 0 or
        // less gives 559 and so index 279, and d of 100 gives 459 and so index 179.
        int position = daysBetweenWithSign >= pregnancyDays ? half  : (daysBetweenWithSign <= 0 ? half - 1 : half - (daysBetweenWithSign + 1));
        int pagerPosition = position % pregnancyDays;
        return pagerPosition;

    }

    /**
     * 获取孕期天数，用于生成孕周卡片。
     */
    @WorkerThread
    public int getTotalDays(){
        // Always measured from the current time, even when getPagerPosition was given another
        // date.
        int daysBetweenWithSign = DateUtils.daysBetween(Calendar.getInstance(), getYuChanQiDate());
        if(  daysBetweenWithSign<0){
            // Up to 14 days past the due date the length grows, e.g. −5 gives 285; further past it
            // stays at 294.
            if(daysBetweenWithSign>=-14){
                return 280 - daysBetweenWithSign;
            }else{
                return 294;
            }
        }else{
            return  280;
        }
    }

    /**
     * 获取预产期时间，如果未设置则默认为30天之后。
     */
    @Override
    @WorkerThread
    public Calendar getYuChanQiDate() {
        Calendar yuChanQiDate = super.getYuChanQiDate();
        if (yuChanQiDate == null) {
            yuChanQiDate = Calendar.getInstance();
            yuChanQiDate.add(Calendar.DAY_OF_YEAR, 30);
        }
        return yuChanQiDate;
    }
    @WorkerThread
    public int getCurrentPosition() {
        return getPagerPosition(null);
    }
}
