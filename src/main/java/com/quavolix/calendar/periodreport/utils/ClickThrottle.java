/*
 * Throttles clicks against one last-accepted click time, shared by the 500, 1000 and 2000 ms
 * checks.
 */
package com.quavolix.calendar.periodreport.utils;

/**
 * 防抖点击
 */
public class ClickThrottle{
    private static long lastClickTime;

    /**
     * 是否在500毫秒内的点击
     */
    public static boolean isFrequentClick(){
       return checkFrequentClick(500);
    }
    // 间隔内的点击不刷新上次点击时间
    private  static boolean checkFrequentClick(int time){
        long currentTime=System.currentTimeMillis();
        long interval=currentTime-lastClickTime;
        // A rejected click keeps the old time. With 500 ms and the last click at 1000, a click at
        // 1300 returns true, and one at 1600 returns false and stores 1600; a zero or negative
        // interval also passes.
        if( 0<interval && interval< time){
            return true;
        }
        lastClickTime=currentTime;
        return false;
    }
    /**
     * 是否在2000毫秒内的点击
     */
    public static boolean isFrequentClickSlow(){
        return checkFrequentClick(2000);
    }
    /**
     * 是否在1000毫秒内的点击
     */
    public static boolean isFrequentClickFast(){
        return checkFrequentClick(1000);
    }

}
