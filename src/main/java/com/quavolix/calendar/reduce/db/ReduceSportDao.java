/*
 * Stores the weight-loss sport records in the local database and keeps them in step with the
 * server through an isSync flag. Local writes (save, insertList, delete) mark rows unsynced, stamp
 * updated_time, ask ReduceController to upload and post NotifyStatistics. mergeFromServer and
 * mergeSynced take server data in but leave alone the rows that are still unsynced locally.
 * Deletes are soft, so reads filter on is_deleted. The one instance is created lazily through a
 * holder class, and its BaseDAO is made on first use and dropped again by reset.
 */
package com.quavolix.calendar.reduce.db;

import androidx.annotation.WorkerThread;

import com.quavolix.calendar.reduce.controller.ReduceController;
import com.quavolix.calendar.reduce.model.ReduceSportDo;
import com.quavolix.calendar.reduce.util.DoubleUtil;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.table.TableCache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import events.NotifyStatistics;

import org.greenrobot.eventbus.EventBus;

/**
 * 减肥的运动数据的存取管理类，与 ReduceFoodDBManager 对应
 */
public class ReduceSportDao {

    /**
     * The holder class delays creating the single instance until getInstance first touches it.
     */
    private static class SportDaoHolder {
        static ReduceSportDao instance = new ReduceSportDao();
    }

    private ReduceSportDao() {
    }

    private BaseDAO dao;

    /**
     * Created lazily without locking; reset sets it back to null so the next call builds a new
     * dao.
     */
    private BaseDAO getDao() {
        if (dao == null) {
            dao = ReduceDatabase.getInstance().createDao();
        }
        return dao;
    }

    public static ReduceSportDao getInstance() {
        return SportDaoHolder.instance;
    }

    /**
     * Works on a copy, so the caller's calendar is not moved, and null means today; the result is
     * the local midnight matched against date_time.
     */
    private long dayStart(Calendar calendar) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        calendar = (Calendar) calendar.clone();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static void sortByUpdatedTime(List<ReduceSportDo> list) {
        // Newest first.
        Collections.sort(list, new Comparator<ReduceSportDo>() {
            public int compare(ReduceSportDo left, ReduceSportDo right) {
                return Long.compare(right.getUpdated_time(), left.getUpdated_time());
            }
        });
    }

    /**
     * 软删除：标记删除并置为未同步
     */
    @WorkerThread
    public int delete(ReduceSportDo sportDo) {
        if (sportDo == null) {
            return 0;
        }
        try {
            sportDo.setIs_deleted(1);
            sportDo.setIsSync(0);
            sportDo.setUpdated_time(System.currentTimeMillis());
            int row = getDao().update(sportDo, "is_deleted", "isSync", "updated_time");
            // The upload and statistics refresh happen only when a row really changed.
            if (row > 0) {
                ReduceController.getInstance().uploadFoodAndSportData(false);
                EventBus.getDefault().post(new NotifyStatistics());
            }
            return row;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 means the update threw; 0 means a null record or no row changed.
        return -1;
    }

    /**
     * 当天运动消耗的总热量
     */
    @WorkerThread
    public int sumConsumption(Calendar calendar) {
        int heat = 0;
        List<ReduceSportDo> list = queryByDate(calendar);
        if (list != null) {
            for (ReduceSportDo sportDo : list) {
                // Adds the heat values one at a time with rounding to int; a null list gives 0.
                heat = DoubleUtil.addIntAndRounded(heat, sportDo.getHeat());
            }
        }
        return heat;
    }

    @WorkerThread
    public int save(ReduceSportDo sportDo, boolean toMerge) {
        if (sportDo == null) {
            return 0;
        }
        List<ReduceSportDo> list = new ArrayList<>();
        list.add(sportDo);
        return insertList(list, toMerge);
    }

    /**
     * 保存运动数据并标为未同步；toMerge 时与同一 ID 的记录合并热量和量
     */
    @WorkerThread
    public synchronized int insertList(List<ReduceSportDo> list, boolean toMerge) {
        try {
            if (list == null || list.isEmpty()) {
                return 0;
            }
            BaseDAO dao = getDao();
            List<ReduceSportDo> toInsert = new ArrayList<>();
            for (ReduceSportDo sportDo : list) {
                // The changes below are made on the result of clone(), and only those results are
                // written.
                ReduceSportDo clone = (ReduceSportDo) sportDo.clone();
                clone.setUpdated_time(System.currentTimeMillis());
                if (toMerge) {
                    ReduceSportDo origin = dao.queryById(ReduceSportDo.class, clone.getColumnId());
                    // Merging adds onto a live row only; a deleted row with the same id is
                    // overwritten by the new record. Quantity is added only when the unit id
                    // matches, so 2 plus 3 of the same unit gives 5, while a different unit keeps
                    // the new quantity. Heat is always added.
                    if (origin != null && origin.getIs_deleted() != 1) {
                        clone.setHeat(DoubleUtil.addDouble(origin.getHeat(), clone.getHeat()));
                        if (clone.getItem_unit_id() == origin.getItem_unit_id()) {
                            clone.setQuantity(DoubleUtil.addDouble(clone.getQuantity(), origin.getQuantity()));
                        }
                    }
                }
                clone.setIsSync(0);
                toInsert.add(clone);
            }
            int row = dao.insertOrUpdateAll(toInsert);
            if (row > 0) {
                ReduceController.getInstance().uploadFoodAndSportData(false);
                EventBus.getDefault().post(new NotifyStatistics());
            }
            return row;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 服务器下载的数据；与本地未同步的记录 ID 相同的丢弃
     */
    @WorkerThread
    public synchronized int mergeFromServer(List<ReduceSportDo> list) {
        try {
            if (list == null || list.isEmpty()) {
                return 0;
            }
            List<ReduceSportDo> unsynced = queryUnsynced();
            Iterator<ReduceSportDo> it = list.iterator();
            while (it.hasNext()) {
                ReduceSportDo sportDo = it.next();
                sportDo.setIsSync(1);
                if (unsynced != null) {
                    for (ReduceSportDo local : unsynced) {
                        // Server rows whose id is still unsynced locally are removed from the
                        // caller's list in place, so pending local edits are not overwritten
                        // before they upload.
                        if (sportDo.getColumnId().equals(local.getColumnId())) {
                            it.remove();
                            break;
                        }
                    }
                }
            }
            int row = getDao().insertOrUpdateAll(list);
            if (row > 0) {
                EventBus.getDefault().post(new NotifyStatistics());
            }
            return row;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 未删除的运动记录，按更新时间从新到旧
     */
    @WorkerThread
    public synchronized List<ReduceSportDo> loadFromDb() {
        List<ReduceSportDo> list = getDao().query(ReduceSportDo.class, Selector.from(ReduceSportDo.class)
                .where("is_deleted", "=", "0"));
        if (list != null && !list.isEmpty()) {
            sortByUpdatedTime(list);
        }
        return list;
    }

    @WorkerThread
    public List<ReduceSportDo> loadAll() {
        List<ReduceSportDo> list = loadFromDb();
        // loadAll never returns null, unlike loadFromDb.
        return list == null ? new ArrayList<ReduceSportDo>() : list;
    }

    @WorkerThread
    public List<ReduceSportDo> queryByDate(Calendar calendar) {
        if (calendar == null) {
            // A null calendar gives null here, not today's records, so dayStart's fallback to
            // today is never reached from this method.
            return null;
        }
        return getDao().query(ReduceSportDo.class, Selector.from(ReduceSportDo.class)
                .where("date_time", "=", dayStart(calendar))
                .and("is_deleted", "=", "0"));
    }

    @WorkerThread
    public List<ReduceSportDo> queryUnsynced() {
        return getDao().query(ReduceSportDo.class, Selector.from(ReduceSportDo.class)
                .where("isSync", "=", 0));
    }

    public void reset() {
        dao = null;
        TableCache.clear(ReduceSportDo.class);
    }

    /**
     * 上传成功的数据标为已同步；上传后本地又改过的保持未同步
     */
    @WorkerThread
    public synchronized int mergeSynced(List<ReduceSportDo> list) {
        try {
            if (list == null || list.isEmpty()) {
                return 0;
            }
            List<ReduceSportDo> unsynced = queryUnsynced();
            Iterator<ReduceSportDo> it = list.iterator();
            while (it.hasNext()) {
                ReduceSportDo src = it.next();
                if (unsynced != null) {
                    for (ReduceSportDo local : unsynced) {
                        // A local unsynced row with the same id but a different updated_time was
                        // changed after the copy that was uploaded, so it is dropped from the list
                        // and stays unsynced.
                        if (local.getColumnId().equals(src.getColumnId()) && src.getUpdated_time() != local.getUpdated_time()) {
                            it.remove();
                            break;
                        }
                    }
                }
            }
            for (ReduceSportDo sportDo : list) {
                sportDo.setIsSync(1);
            }
            // The remaining rows are written as synced; no upload or event follows this write.
            return getDao().insertOrUpdateAll(list);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
