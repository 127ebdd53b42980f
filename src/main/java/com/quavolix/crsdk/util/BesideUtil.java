/*
 * Stores four values per ad position through SPUtil's app parameters: the list and detail request
 * counts and the time of each kind's last request. Callers pair each getter with its saver under
 * the same model. Getters read 0 when the stored value is not a number.
 */
package com.quavolix.crsdk.util;

import android.content.Context;

import com.quavolix.crsdk.model.CRModel;

/**
 * The daily limits of the "padding" beside ads, kept per ad position: how many were requested on
 * the list pages and on the detail pages, and when the last request was.
 */
public class BesideUtil {

    private static final String LIST_COUNT = "beside_padding_list_count_";
    private static final String LIST_TIME = "beside_padding_list_time_";
    private static final String DETAIL_COUNT = "beside_padding_detail_count_";
    private static final String DETAIL_TIME = "beside_padding_detail_time_";

    /**
     * Keys end with the ad's position, so a model at position 3 uses beside_padding_list_count_3;
     * a null model shares position 0's keys.
     */
    private static String key(String prefix, CRModel crModel) {
        return prefix + (crModel == null ? 0 : crModel.position);
    }

    private static int getInt(Context context, String key) {
        // The stored value comes back as an Object; anything that is not a Number reads as 0, and
        // a long is narrowed to int.
        Object value = SPUtil.getAppParam(context, key, 0);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    private static long getLong(Context context, String key) {
        // A long default, so a saved long comes back whole; any other Number is read through
        // longValue.
        Object value = SPUtil.getAppParam(context, key, 0L);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public static int getPaddingListRequestCount(Context context, CRModel crModel) {
        return getInt(context, key(LIST_COUNT, crModel));
    }

    public static void savePaddingListRequestCount(Context context, CRModel crModel, int count) {
        SPUtil.setAppParam(key(LIST_COUNT, crModel), count);
    }

    public static long getPaddingListRequestTime(Context context, CRModel crModel) {
        return getLong(context, key(LIST_TIME, crModel));
    }

    public static void savePaddingListRequestTime(Context context, CRModel crModel, long time) {
        SPUtil.setAppParam(key(LIST_TIME, crModel), time);
    }

    public static int getPaddingDetailRequestCount(Context context, CRModel crModel) {
        return getInt(context, key(DETAIL_COUNT, crModel));
    }

    public static void savePaddingDetailRequestCount(Context context, CRModel crModel, int count) {
        SPUtil.setAppParam(key(DETAIL_COUNT, crModel), count);
    }

    public static long getPaddingDetailRequestTime(Context context, CRModel crModel) {
        return getLong(context, key(DETAIL_TIME, crModel));
    }

    public static void savePaddingDetailRequestTime(Context context, CRModel crModel, long time) {
        SPUtil.setAppParam(key(DETAIL_TIME, crModel), time);
    }
}
