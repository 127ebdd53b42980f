/*
 * Stores diet food records in the reduce database and keeps an in-memory list of the live ones.
 * The list is filled from the table on first use and then edited record by record by saves,
 * deletes and server merges through updateCache, which drops rows flagged deleted. Local writes
 * mark rows unsynced, request an upload and post a statistics event. mergeFromServer skips server
 * rows that clash with unsynced local ones, and mergeSynced marks uploaded rows synced. reset
 * drops the DAO and the list so the next call reads the database that ReduceDatabase reopened.
 */
package com.quavolix.calendar.reduce.db;

import androidx.annotation.WorkerThread;

import com.quavolix.calendar.reduce.controller.ReduceController;
import com.quavolix.calendar.reduce.model.ReduceFoodDo;
import com.quavolix.calendar.reduce.util.DoubleUtil;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.table.TableCache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import events.NotifyStatistics;

import org.greenrobot.eventbus.EventBus;

/**
 * 减肥的食物数据的存取管理类
 * <p>
 * 查询一次后缓存起来使用
 */
public class ReduceFoodDBManager {

    private static class FoodManagerHolder {
        static ReduceFoodDBManager instance = new ReduceFoodDBManager();
    }

    private ReduceFoodDBManager() {
    }

    /**
     * Created on first use from ReduceDatabase and set back to null by reset, so it is rebuilt for
     * a reset database.
     */
    private BaseDAO dao;

    private BaseDAO getDao() {
        if (dao == null) {
            dao = ReduceDatabase.getInstance().createDao();
        }
        return dao;
    }

    public static ReduceFoodDBManager getInstance() {
        return FoodManagerHolder.instance;
    }

    /**
     * 一天的初始时刻
     */
    private long dayStart(Calendar calendar) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        // Works on a clone so the caller's calendar keeps its time; a null calendar stands for
        // today, truncated to midnight.
        calendar = (Calendar) calendar.clone();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 将数据按ID排序
     *
     * @param isASC 是否升序
     */
    public static List<ReduceFoodDo> sortById(List<ReduceFoodDo> list, final boolean isASC) {
        Collections.sort(list, new Comparator<ReduceFoodDo>() {
            public int compare(ReduceFoodDo arg0, ReduceFoodDo arg1) {
                // Column ids are parsed as longs; if either fails to parse, the pair compares as
                // equal. Descending simply flips the sign, e.g. ids 3 and 7 give -1 ascending and
                // 1 descending.
                try {
                    long a = Long.parseLong(arg0.getColumnId());
                    long b = Long.parseLong(arg1.getColumnId());
                    if (isASC) {
                        return a > b ? 1 : (a == b ? 0 : -1);
                    } else {
                        return a > b ? -1 : (a == b ? 0 : 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        });
        return list;
    }

    /**
     * 按照更新时间排序
     *
     * @param isASC 是否升序
     */
    public static List<ReduceFoodDo> sortByUpdatedTime(List<ReduceFoodDo> list, final boolean isASC) {
        Collections.sort(list, new Comparator<ReduceFoodDo>() {
            public int compare(ReduceFoodDo left, ReduceFoodDo right) {
                long a = left.getUpdated_time();
                long b = right.getUpdated_time();
                if (isASC) {
                    // Example ascending: updated times 5 and 9 give -1, so the older record comes
                    // first; the descending branch swaps the operands so newer records lead. Equal
                    // times fall back to item id.
                    return a > b ? 1 : (a == b ? (left.getItem_id() > right.getItem_id() ? 1 : 0) : -1);
                } else {
                    return b > a ? 1 : (b == a ? (right.getItem_id() > left.getItem_id() ? 1 : 0) : -1);
                }
            }
        });
        return list;
    }

    /**
     * Holds only live records, either loaded by loadFromDb (is_deleted 0, type not 4) or added
     * later. Null or empty means it is reloaded on the next getCache.
     */
    private List<ReduceFoodDo> cache;

    private synchronized void updateCache(ReduceFoodDo foodDo) {
        if (foodDo != null) {
            try {
                // indexOf finds the stored record through ReduceFoodDo.equals.
                int index = getCache().indexOf(foodDo);
                if (index > -1) {
                    // A known record flagged deleted is removed, otherwise replaced in place. An
                    // unknown record is added only when live, so deleted rows never enter the
                    // list.
                    if (foodDo.getIs_deleted() == 1) {
                        getCache().remove(index);
                    } else {
                        getCache().set(index, foodDo);
                    }
                } else {
                    if (foodDo.getIs_deleted() == 0) {
                        getCache().add(foodDo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private synchronized void updateCacheAll(List<ReduceFoodDo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (ReduceFoodDo foodDo : list) {
            updateCache(foodDo);
        }
    }

    @WorkerThread
    public int delete(ReduceFoodDo foodDo) {
        if (foodDo != null) {
            try {
                // Soft delete: only is_deleted, isSync and updated_time are written, so the row
                // stays in the table with isSync 0 and is picked up by queryUnsynced.
                foodDo.setIs_deleted(1);
                foodDo.setIsSync(0);
                foodDo.setUpdated_time(System.currentTimeMillis());
                int row = getDao().update(foodDo, "is_deleted", "isSync", "updated_time");
                // Upload request, cache update and statistics event follow only when a row
                // changed. An exception returns -1 and a null record returns 0.
                if (row > 0) {
                    ReduceController.getInstance().uploadFoodAndSportData(false);
                    updateCache(foodDo);
                    EventBus.getDefault().post(new NotifyStatistics());
                }
                return row;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }
        return 0;
    }

    /**
     * 根据日期及类型删除数据，如早餐、午餐，isSync=0
     */
    @WorkerThread
    public int deleteByDateAndItem(Calendar calendar, int type, int item_id) {
        if (calendar != null) {
            long dateTime = dayStart(calendar);
            // The record is built from the day start, type and item id alone, not loaded, and
            // delete writes its three flag columns through the DAO.
            ReduceFoodDo foodDo = new ReduceFoodDo();
            foodDo.setDate_time(dateTime);
            foodDo.setType(type);
            foodDo.setItem_id(item_id);
            return delete(foodDo);
        }
        return 0;
    }

    @WorkerThread
    public List<ReduceFoodDo> getCache() {
        // An empty list is treated like an absent one, so once no live records remain, every call
        // queries the table again.
        if (cache == null || cache.isEmpty()) {
            cache = loadFromDb();
            if (cache == null) {
                cache = new LinkedList<ReduceFoodDo>();
            }
        }

        return cache;
    }

    @WorkerThread
    public List<ReduceFoodDo> copyCache() {
        List<ReduceFoodDo> copy = new ArrayList<ReduceFoodDo>();
        List<ReduceFoodDo> list = getCache();
        for (ReduceFoodDo reduceFoodDo : list) {
            // Each element is cloned, so callers can change the copy without touching cached
            // records.
            copy.add(reduceFoodDo.clone());
        }
        return copy;
    }

    /**
     * 总共摄入的热量
     */
    @WorkerThread
    public int sumHeat(Calendar calendar) {
        int heat = 0;
        List<ReduceFoodDo> list = queryByDate(calendar);
        if (list != null && list.size() > 0) {
            for (ReduceFoodDo reduceFoodDo : list) {
                // Each record's heat is folded into the running int total by addIntAndRounded; a
                // null or empty day gives 0.
                heat = DoubleUtil.addIntAndRounded(heat, reduceFoodDo.getHeat());
            }
        }
        return heat;
    }

    @WorkerThread
    public int save(ReduceFoodDo reduceFoodDo, boolean toMerge) {
        if (reduceFoodDo != null) {
            // Wraps one record in a list so a single save takes the same merge, cache and upload
            // path as saveAll.
            List<ReduceFoodDo> list = new ArrayList<>();
            list.add(reduceFoodDo);
            return saveAll(list, toMerge);
        }
        return 0;
    }

    /**
     * 保存一个物体数据，将标志位标为未同步状态
     * 会自动更新缓存
     *
     * @param isNeedMerge 是否需要和相同的记录合并
     */
    @WorkerThread
    public synchronized int saveAll(List<ReduceFoodDo> list, boolean isNeedMerge) {
        try {
            if (list != null && !list.isEmpty()) {
                BaseDAO dao = getDao();
                List<ReduceFoodDo> toInsert = new ArrayList<>();
                ReduceFoodDo origin = null;
                ReduceFoodDo clone = null;
                for (ReduceFoodDo foodDo : list) {
                    // Works on a clone with a fresh updated_time, so the caller's object keeps its
                    // own fields.
                    clone = foodDo.clone();
                    clone.setUpdated_time(System.currentTimeMillis());
                    if (isNeedMerge) {
                        //根据食物的ID查找到原先的数据
                        origin = dao.queryById(ReduceFoodDo.class, clone.getColumnId());
                        // Merging happens only when a live row with the same column id already
                        // exists; its heat is added to the new heat.
                        if (origin != null && origin.is_deleted != 1) {
                            //更新摄入的热量
                            double newHeat = DoubleUtil.addDouble(origin.getHeat(), clone.getHeat());
                            clone.setHeat(newHeat);

                            //更新对应的单位及量
                            if (clone.getItem_unit_id() == origin.getItem_unit_id()) {
                                clone.setQuantity(DoubleUtil.addDouble(clone.getQuantity(), origin.getQuantity()));
                            } else {
                                double quantity = ReduceController.getInstance().calculateCalories(newHeat, clone.getItem_unit_id(),
                                        clone.getCategoryUnitModels());
                                if (quantity > 0) {
                                    clone.setQuantity(quantity);
                                }
                            }
                        }
                    }

                    clone.setIsSync(0);
                    toInsert.add(clone);
                    // The cache is updated before the insert, so it already holds the clone even
                    // if insertOrUpdateAll then throws.
                    updateCache(clone);
                }

                // Upload request and event fire only when rows changed. An exception gives -1; a
                // null or empty list gives 0.
                int row = dao.insertOrUpdateAll(toInsert);
                if (row > 0) {
                    ReduceController.getInstance().uploadFoodAndSportData(false);
                    //通知统计
                    EventBus.getDefault().post(new NotifyStatistics());
                }

                return row;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        return 0;
    }

    /**
     * 将服务器下载的数据与本地的数据相比较
     * 如果与本地未同步数据的ID相同，则不能更新。如果不相同，则可以更新。
     */
    @WorkerThread
    public synchronized int mergeFromServer(List<ReduceFoodDo> list) {
        try {
            if (list != null && !list.isEmpty()) {
                BaseDAO dao = getDao();
                List<ReduceFoodDo> unsynced = queryUnsynced();
                //如果有重叠,则忽略
                if (unsynced != null && !unsynced.isEmpty()) {
                    Iterator<ReduceFoodDo> it = list.iterator();
                    while (it.hasNext()) {
                        ReduceFoodDo foodDo = it.next();
                        //表明数据来源都是服务器，所以标记
                        foodDo.setIsSync(1);
                        for (ReduceFoodDo unsyncedItem : unsynced) {
                            if (foodDo.getColumnId().equals(unsyncedItem.getColumnId())) {
                                it.remove();
                                break;
                            }
                        }
                    }
                }

                // The caller's list, already trimmed in place, is written and merged into the
                // cache whether or not the database reported changes.
                int row = dao.insertOrUpdateAll(list);
                updateCacheAll(list);
                if (row > 0) {
                    //通知统计
                    EventBus.getDefault().post(new NotifyStatistics());
                }
                return row;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    @WorkerThread
    public synchronized List<ReduceFoodDo> loadFromDb() {
        // Live rows except type 4, sorted by updated time from newest to oldest.
        List<ReduceFoodDo> list = getDao().query(ReduceFoodDo.class, Selector.from(ReduceFoodDo.class)
                .where("is_deleted", "=", "0")
                .and("type", "!=", "4")
        );
        if (list != null && !list.isEmpty()) {
            //按更新时间从新到旧排列
            sortByUpdatedTime(list, false);
        }
        return list;
    }

    /**
     * 获得当天的食物
     */
    @WorkerThread
    public List<ReduceFoodDo> queryByDate(Calendar calendar) {
        List<ReduceFoodDo> list = null;
        if (calendar != null) {
            long dateTime = dayStart(calendar);
            // Only rows whose date_time equals this exact midnight value match.
            list = getDao().query(ReduceFoodDo.class, Selector.from(ReduceFoodDo.class)
                    .where("date_time", "=", dateTime)
                    .and("is_deleted", "=", "0")
                    .and("type", "!=", "4")
            );
        }

        return list;
    }

    /**
     * 查询所有新增或更新但未同步的食物数据
     */
    @WorkerThread
    public List<ReduceFoodDo> queryUnsynced() {
        // Not filtered on is_deleted, so soft-deleted rows, which also get isSync 0, appear here
        // too.
        return getDao().query(ReduceFoodDo.class, Selector.from(ReduceFoodDo.class)
                .where("isSync", "=", 0));
    }

    /**
     * 重置数据库
     */
    public void reset() {
        // Clears the DAO, the cache and the TableCache entry for the food table, so the next
        // access reads the database opened by ReduceDatabase.reset.
        dao = null;
        cache = null;
        TableCache.clear(ReduceFoodDo.class);
    }

    /**
     * 将上传给服务器并已成功处理的数据进行处理
     */
    @WorkerThread
    public synchronized int mergeSynced(List<ReduceFoodDo> list) {
        try {
            int row = 0;
            if (list != null && !list.isEmpty()) {
                List<ReduceFoodDo> unsynced = queryUnsynced();

                //如果有新的数据，此数据本地保持不变待下次更新
                Iterator<ReduceFoodDo> it = list.iterator();
                while (it.hasNext()) {
                    ReduceFoodDo src = it.next();
                    for (ReduceFoodDo descItem : unsynced) {
                        // An uploaded row is dropped when a local unsynced row with the same
                        // column id has a different updated_time, because it was edited after the
                        // upload copy was taken. For example, uploaded at 100 and edited at 120
                        // means it stays unsynced. The remaining rows are marked synced and
                        // written back.
                        if (descItem.getColumnId().equals(src.getColumnId()) && src.getUpdated_time() != descItem.getUpdated_time()) {
                            it.remove();
                            break;
                        }
                    }
                }

                //标记为已同步
                for (ReduceFoodDo foodDo : list) {
                    foodDo.setIsSync(1);
                }

                row = getDao().insertOrUpdateAll(list);
            }
            return row;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
