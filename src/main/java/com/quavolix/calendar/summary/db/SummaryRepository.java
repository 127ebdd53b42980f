/*
 * Stores summary records for the current user id, one row per type, in the database from
 * SummaryDaoFactory, and announces changes over EventBus. Every read filters by the user id from
 * UserInfoHelper. The effective and unread reads also cut off at today's local midnight. save and
 * getByType work as a pair: save looks up the existing row of the same type and copies its
 * columnId, so insertOrUpdate overwrites that row instead of adding another one.
 */
package com.quavolix.calendar.summary.db;

import androidx.annotation.WorkerThread;

import app.AppContextHolder;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.UserInfoHelper;
import com.quavolix.calendar.summary.model.SummaryModel;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.database.sqlite.Selector;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import summary.IndexFlag;
import summary.SummaryItem;
import summary.SummaryReadEvent;
import summary.SummarySelection;
import summary.SummaryState;

public class SummaryRepository {

    /**
     * Taken once in the constructor; every query and write in this class goes through this one
     * DAO.
     */
    protected BaseDAO dao;
    
    public static SummaryRepository getInstance() {
        // The holder class is initialised on the first call, so the database is opened through
        // SummaryDaoFactory only when the repository is first used.
        return InstanceHolder.INSTANCE;
    }

    private SummaryRepository() {
        dao = SummaryDaoFactory.getInstance().getBaseDao();
    }

    /**
     * For example, at 15:42 this returns today at 00:00:00.000 in the default time zone, so
     * anything effective from earlier today still passes the >= test.
     */
    private Calendar startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private long getUserId() {
        return UserInfoHelper.getUserId(AppContextHolder.getContext());
    }

    private boolean isLoggedOut() {
        return !CalendarController2.getInstance().getCycleManager().isLoggedIn();
    }

    public synchronized boolean deleteByTypeAndNotify(int type, int position) {
        // deleted is the number of rows removed for this user and type.
        int deleted = dao.delete(
                SummaryModel.class,
                WhereBuilder.create("userId", "=", getUserId())
                        .and("type", "=", type)
        );
        boolean removed = deleted > 0;
        // The event is posted even when nothing was deleted, carrying the removed flag and the
        // caller's position so listeners can tell the two cases apart.
        EventBus.getDefault().post(new IndexFlag(type, removed,position));
        return removed;
    }

    public synchronized boolean deleteByType(int type) {
        int deleted = dao.delete(SummaryModel.class, WhereBuilder.create("userId", "=", getUserId()).and("type", "=", type));
        return deleted > 0;
    }

    /**
     * 保存记录：按 type 唯一，已有同 type 记录时沿用其 columnId。
     * status == 1 时强制 read=false。
     *
     * <p>调用方须先设置 {@link SummaryModel#getType()}，否则校验失败直接返回 false.
     *
     * @return 保存是否成功，true 表示成功
     */
    @WorkerThread
    public synchronized boolean save(SummaryModel item) {

        if (!isLoggedOut()) {
            return false;
        }
        if (item == null || item.getType() <= 0) {
            return false; // type 必须由调用方设置
        }
        // A user id of zero or below is replaced by the current one, so the saved row matches the
        // userId filter used by every read.
        if (item.getUserId() <= 0) {
            item.setUserId(getUserId());
        }

        // getByType takes the same monitor, which save already holds, so the lookup and the write
        // happen under one lock and two saves of the same type cannot both miss the existing row.
        SummaryModel oldItem = getByType(item.getType());
        if (oldItem != null) {
            item.columnId = oldItem.columnId;
        }

        // A status 1 record is always stored unread, even when the caller set read to true.
        if (item.getStatus() == 1) {
            item.setRead(false);
        }
        boolean isSuccess = dao.insertOrUpdate(item) > 0;
        // The event class depends on status: 1 posts SummaryItem, 2 posts SummaryState, and any
        // other value posts SummarySelection; nothing is posted when the write fails.
        if (isSuccess) {
            if (item.getStatus() == 1) {
                EventBus.getDefault().post(new SummaryItem(item.getType(), item));
            } else if (item.getStatus() == 2) {
                EventBus.getDefault().post(new SummaryState(item.getType(), item,isSuccess));
            } else {
                EventBus.getDefault().post(new SummarySelection(item.getType(), item,isSuccess));
            }
        }
        return isSuccess;
    }

    @WorkerThread
    public List<SummaryModel> getAll() {
        List<SummaryModel> list = dao.query(SummaryModel.class,Selector.from(SummaryModel.class)
                .where("userId", "=", getUserId())
        ) ;
        // A null result becomes an empty list, so callers can iterate without a null check.
        return list == null ? new ArrayList<SummaryModel>() : list;
    }

    /**
     * 查询有效记录：effectiveTime >= 今日 0 点，按 recordTime 排序。
     */
    @WorkerThread
    public List<SummaryModel> getEffective() {
        long todayStart = startOfToday().getTimeInMillis();
        // For example, a row effective yesterday at 23:00 fails the midnight cutoff, while one
        // effective today at 00:01 passes.
        List<SummaryModel> list = dao.query(SummaryModel.class,Selector.from(SummaryModel.class)
                .where("userId", "=", getUserId())
                .and("effectiveTime", ">=", todayStart)
                .orderBy("recordTime", true)
        );
        return list == null ? new ArrayList<SummaryModel>() : list;
    }

    /**
     * 查询未读记录：effectiveTime >= 今日 0 点 AND status == 1，按 recordTime 排序。
     */
    @WorkerThread
    public List<SummaryModel> getUnread() {
        long todayStart = startOfToday().getTimeInMillis();
        // Uses the same midnight cutoff as getEffective, limited further to status 1.
        List<SummaryModel> list = dao.query(SummaryModel.class,
                Selector.from(SummaryModel.class)
                        .where("effectiveTime", ">=", todayStart)
                        .and("status", "=", 1)
                        .and("userId", "=", getUserId())
                        .orderBy("recordTime", true));
        return list == null ? new ArrayList<SummaryModel>() : list;
    }

    @WorkerThread
    public synchronized SummaryModel getByType(int type) {
        List<SummaryModel> list = dao.query(SummaryModel.class, Selector.from(SummaryModel.class).where("type", "=", type).and("userId", "=", getUserId()));
        // If several rows match, the first one the query returns is used.
        return (list == null || list.isEmpty()) ? null : list.get(0);
    }

    /**
     * 将当前用户的所有记录标记为已读
     * @return 已读的条数
     */
    @WorkerThread
    public synchronized int markAllRead() {
        int mRead = 0;
        // getAll is not synchronized itself, but here it runs under this method's lock.
        List<SummaryModel> allItems = getAll();
        if (allItems != null && !allItems.isEmpty()) {
            for (SummaryModel item : allItems) {
                item.setRead(true);
            }
            // Only the isRead column is written; mRead is the count that updateAll reports.
            mRead = dao.updateAll(allItems, "isRead");
        }
        if (mRead > 0) {
            // The read event is posted only when at least one row changed.
            EventBus.getDefault().post(new SummaryReadEvent());
        }
        return mRead;
    }

    private static class InstanceHolder {
        static SummaryRepository INSTANCE = new SummaryRepository();
    }
}
