/*
 * Assembles diagnostic text for calendar failures: the caller's text plus the current time, real
 * and virtual user ids and mode from FrameworkClient, and for database errors also the stored
 * first-launch user. The database and start/end methods build exception objects carrying this text
 * and catch their own exceptions, printing the stack trace instead of throwing.
 */
package com.quavolix.calendar.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppContextHolder;
import app.FrameworkClient;

import com.quavolix.calendar.exception.BuglyReportBatchCreateBabyException;
import com.quavolix.calendar.exception.BuglyReportCreateBabyException;
import com.quavolix.calendar.exception.PeriodStartAndEndEqualException;

import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * 异常的统一收集工具
 */

public class ExceptionReporter {
    private static final ConcurrentHashMap<String, String> userInfoCache = new ConcurrentHashMap<>();

    public static void reportException(String extraInfo, Throwable throwable){

    }


    /**
     * 获取异常用户信息 当前时间Today UserId VirtualUserId Mode
     *
     * @return
     */
    private static String appendUserInfo(String extraInfo) {
        // The pieces after the first start with "==>", so extraInfo "x" yields "x==>toady
        // :T==>userid:U==>useridVirtual:V==>mode:M".
        String toady = "toady :" + CalendarHelper.formatDateTime(Calendar.getInstance());
        String uid = "==>userid:" + FrameworkClient.getInstance().getRealUserId();
        String uuid = "==>useridVirtual:" + FrameworkClient.getInstance().getVirtualUserId();
        String mode = "==>mode:" + FrameworkClient.getInstance().getMode();
        String userInfo = extraInfo + "==>" + toady + uid + uuid + mode;
        return userInfo;
    }

    public static void reportBatchCreateBabyException(String text, BuglyReportBatchCreateBabyException throwable){
        // A null throwable builds the exception from the text alone; otherwise the given throwable
        // is passed along with the text.
        if(throwable == null){
            BuglyReportBatchCreateBabyException exception = new BuglyReportBatchCreateBabyException(text);
        }else {
            throwable = new BuglyReportBatchCreateBabyException(text,throwable);
        }

    }

    public static void reportCreateBabyException(String text,BuglyReportCreateBabyException throwable){
        // Runs only when isReportBuglyCreateBabyException() returns false, and then calls
        // clearReportBuglyFlag.
        if( !CalendarPrefs.getInstance().isReportBuglyCreateBabyException()){
            if(throwable == null){
                new BuglyReportCreateBabyException(text);
            }else {
                new BuglyReportCreateBabyException(text,throwable);
            }
            CalendarPrefs.getInstance().clearReportBuglyFlag();
        }
    }


    /**
     * 构造数据库异常信息
     *
     * @param text
     * @param e
     */
    public static void reportDbException(String dbName, String tableName, String text, Throwable e) {
        Exception exception;
        try {
            String extraStr = buildDbExceptionDescription(dbName, tableName, text);
            // e.getMessage() needs a non-null e; a null e throws NullPointerException here, which
            // the catch below prints.
            exception = new Exception(extraStr + "==>" + e.getMessage(),e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 组装数据库异常的信息描述
     * @param dbName
     * @param tableName
     * @param text
     * @return
     */
    @NotNull
    private static String buildDbExceptionDescription(String dbName, String tableName, String text) {
        StringBuilder builder = new StringBuilder();
        try {
            // The first-launch user comes from the "tokenbase" preferences and becomes "null" in
            // the text when absent.
            SharedPreferences firstLaunchUserSp = AppContextHolder.getContext().getSharedPreferences("tokenbase", Context.MODE_PRIVATE);
            String firstLaunchUser = firstLaunchUserSp.getString("frist_launch_user",null);
            builder.append("ExceptionDBDes:");
            builder.append(text);
            builder.append("==>");
            builder.append("dbName:");
            builder.append(dbName);
            builder.append("==>");
            builder.append("tableName:");

            builder.append(tableName);
            builder.append("==>");
            builder.append("userid:");
            builder.append(FrameworkClient.getInstance().getRealUserId());
            builder.append("==>");
            builder.append("useridVirtual:");
            builder.append(FrameworkClient.getInstance().getVirtualUserId());
            builder.append("==>");
            builder.append("mode:");
            // No "==>" precedes the next label, so the text ends as
            // "...mode:Mfrist_launch_user:F". If any step throws, the part appended so far is
            // still returned.
            builder.append(FrameworkClient.getInstance().getMode());

            builder.append("frist_launch_user:");
            builder.append(firstLaunchUser);
        }catch (Exception e){
            e.printStackTrace();
        }

        return builder.toString();
    }

    /**
     * 开始日期等于结束日期时构造异常信息
     */
    public static void reportStartEndEqual(Calendar startTime,Calendar endTime){
        Exception exception;
        try{
            // Acts only when both Calendars are non-null and the date-package DateUtil reports a
            // day difference of 0; the message prints only startTime.
            if(startTime != null && endTime != null){
                if(com.quavolix.calendar.util.date.DateUtil.getInstance().daysBetween(startTime,endTime) == 0){
                    String startAndTime = "start and end:" + CalendarHelper.formatDateTime(startTime);
                    String toady = "toady :" + CalendarHelper.formatDateTime(Calendar.getInstance());
                    String uid = "==>userid:" + FrameworkClient.getInstance().getRealUserId();
                    String uuid = "==>useridVirtual:" + FrameworkClient.getInstance().getVirtualUserId();
                    String mode = "==>mode:" + FrameworkClient.getInstance().getMode();
                    String extraInfo = startAndTime + "==>" + toady + uid + uuid + mode;
                    exception = new PeriodStartAndEndEqualException(extraInfo);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
