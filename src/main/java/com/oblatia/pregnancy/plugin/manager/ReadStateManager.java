/*
 * Tracks which readable items have been read, using an in-memory list backed by ReadableDO rows in
 * the module database. The constructor gets a DAO and queues background tasks that delete rows
 * older than 15 days and load the remaining rows into the list. markRead skips items already in
 * the list and queues a task that appends the item and inserts a row. isRead and buildReadableList
 * answer only from the list.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.task.TaskManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供对 Readable 的阅读状态管理（读及未读）
 */
public class ReadStateManager  {

    /**阅读状态保存天数*/
    private final static int retentionDays = 15;
    /**阅读状态保存毫秒*/
    private final static long retentionMillis = 15 * 24 * 60 * 60 * 1000L;
    protected BaseDAO baseDAO;
    private List<ReadableDO> readableList; // 缓存已读对象
    /**
     * One record object is reused by every save task, and its fields are overwritten before each
     * insert.
     */
    private ReadableDO readRecord = new ReadableDO();

    public ReadStateManager() {
        baseDAO = BaseDaoFactory.createDao();
        loadAllReadables();
    }

    /**
     * 清理过期的阅读状态
     */
    private void cleanExpiredStates() {
        synchronized (ReadableDO.class) {
            // The cutoff is fixed when the task is submitted; 15 days is 1,296,000,000 ms, so rows
            // with read_time at or before now minus that are deleted.
            final long cutoffTime = System.currentTimeMillis() - retentionMillis;
            TaskManager.getInstance().submitRunnable("read_manager_clean_state", new Runnable() {
                @Override
                public void run() {
                    baseDAO.delete(ReadableDO.class, WhereBuilder.create("read_time", "<=", cutoffTime));
                }
            });
        }
    }

    /**
     * 初始化全部已读资源
     */
    private synchronized void loadAllReadables() {
        // Cleanup is submitted before the load, as a separately named task.
        cleanExpiredStates();
        TaskManager.getInstance().submitRunnable("read_manager_init_all_list",new Runnable() {
            @Override
            public void run() {
                readableList = baseDAO.queryAll(ReadableDO.class);
                // A null result from queryAll becomes an empty list, so later contains/add calls
                // have a list to work on.
                if (readableList == null) {
                    readableList = new ArrayList<>();
                }  
            }
        });  
    }

    /**
     * 标记一个 Readable 为已读
     */
    public void markRead(final ReadableDO readable) {
        synchronized (ReadableDO.class) {
            if (readable == null) {
                return;
            }
            // Duplicate detection relies on the list's contains, that is, on ReadableDO equality.
            if (isRead(readable)) { // 已经标记为已读，不重复标记
                return;
            }
            TaskManager.getInstance().submitRunnable("save_read_state", new Runnable() {
                @Override
                public void run() {
                    // The timestamp is taken when the task runs, not when markRead is called.
                    readRecord.read_time = System.currentTimeMillis();
                    readRecord.is_read = true;
                    readRecord.readable_key = readable.getReadableKey();
                    readableList.add(readable);
                    baseDAO.insert(readRecord);
                }
            });
        }
    }

    /**
     * 根据list<string>组装对应的readableList
     */
    public List<ReadableDO> buildReadableList(List<String> ids) {
        List<ReadableDO> result = new ArrayList<>();
        // A null or empty id list gives a new empty list.
        if (ids == null || ids.size() <= 0) {
            return result;
        }

        for (String id : ids) {
            ReadableDO readableDO = new ReadableDO();
            readableDO.setReadableKey(id);
            readableDO.setIs_read(isRead(readableDO));
            result.add(readableDO);
        }
        return result;
    }

    /**
     * 判断是否已读
     */
    public boolean isRead(ReadableDO readableDO) {
        if (readableDO == null) {
            return false;
        }
        // Until the load task assigns the list, an empty list is used here, so lookups report
        // unread.
        if (readableList == null) {
            readableList = new ArrayList<>();
        }
        return readableList.contains(readableDO);
    }

}
