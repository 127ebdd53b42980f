/*
 * Reads and writes CalendarEventDo rows in calendar_event.db, each tied to a user key. That key is
 * the value UserController.getLatestTimestamp returns. Inserts stamp it onto the row, and the
 * other queries and deletes add it as an extra condition, except the ByUserId methods, which take
 * the key as a parameter. One shared instance fetches a BaseDAO from CalendarEventDaoFactory on
 * first use and keeps it.
 */
package com.velmefen.seeyou.ui.activity.reminder.calendar_event.db;

import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import java.util.List;

import app.AppContextHolder;

/**
 * 电子日历事件
 * 
 */
public class CalendarEventTableHelper {

    /**
     * Filled on first use. Fetching it is what first calls CalendarEventDaoFactory, which opens
     * the database.
     */
    private BaseDAO baseDAO;

    private BaseDAO getBaseDao() {

        if (baseDAO == null) {
            baseDAO = CalendarEventDaoFactory.getInstance().getBaseDao();
        }
        return baseDAO;
    }

    private CalendarEventTableHelper() {
    }

    static class Holder {
        static CalendarEventTableHelper instance = new CalendarEventTableHelper();
    }

    public static CalendarEventTableHelper getInstance() {
        return Holder.instance;
    }

    /**
     * Read again on every call, so each row and filter uses whatever value the user controller
     * reports at that moment.
     */
    private long getUserId() {
        return UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
    }

    /**
     * 删除
     */
    public int deleteAllEvent() {
        return this.getBaseDao().delete(CalendarEventDo.class,WhereBuilder.create("userId", "=", this.getUserId()));
    }

    /***
     * 删除
     */
    public int deleteDataByEventId(int eventId) {
        // Removes rows with this event id that belong to the current user key only, and returns
        // the DAO's delete count.
        return this.getBaseDao().delete(CalendarEventDo.class,WhereBuilder.create("eventId", "=", eventId).and("userId", "=", this.getUserId()));
    }

    /***
     * 删除
     */
    public int deleteDataByReminderId(long reminderId) {
        return this.getBaseDao().delete(CalendarEventDo.class,WhereBuilder.create("reminderId", "=", reminderId).and("userId", "=", this.getUserId()));
    }

    /***
     * 删除
     */
    public int deleteDataByReminderId(long reminderId, int week) {

        // Narrows the reminder delete to one week value as well; for example, reminderId 5 with
        // week 3 removes only that pair's rows for the current user key.
        return this.getBaseDao().delete(CalendarEventDo.class,
                WhereBuilder.create("reminderId", "=", reminderId).and("week", "=", week).and("userId", "=", this.getUserId()));
    }

    /***
     * 删除
     */
    public int deleteDataByUserId(long userId) {

        return this.getBaseDao().delete(CalendarEventDo.class,WhereBuilder.create("userId", "=", userId));
    }

    /**
     * 插入
     */
    public int insertData(CalendarEventDo data) {
        try {
            // The row's userId is replaced with the current key before insert. Any exception is
            // printed and reported as -1.
            data.setUserId(this.getUserId());
            return this.getBaseDao().insert(data);

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

    }

    /**
     * 查询
     */
    public List<CalendarEventDo> selectDataByReminderId(long reminderId) {

        return this.getBaseDao().query(CalendarEventDo.class,Selector.from(CalendarEventDo.class).where("reminderId", "=", reminderId).and("userId", "=", this.getUserId()));
    }

    /**
     * 查询
     */
    public List<CalendarEventDo> selectDataByReminderId(long reminderId, int week) {
        // Same reminder query, narrowed to a single week value.
        return this.getBaseDao().query(CalendarEventDo.class,Selector.from(CalendarEventDo.class).where("reminderId", "=", reminderId).and("week", "=", week)
                .and("userId", "=", this.getUserId()));
    }

    /**
     * 查询
     */
    public List<CalendarEventDo> selectDataByUserId(long userId) {
        // Unlike the other queries, this one takes the user key from the caller rather than from
        // the user controller.
        return this.getBaseDao().query(CalendarEventDo.class,Selector.from(CalendarEventDo.class).where("userId", "=", userId));
    }

}
