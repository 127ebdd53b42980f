/*
 * Tracks which readable items have been marked read, using an in-memory list that mirrors stored
 * ReadableDO rows. Construction first submits a background delete of rows older than the retention
 * window, then submits a task that loads every remaining row into the list. isRead and toReadables
 * answer from that list, and markRead adds to it and inserts a row, again on a background task.
 * Until the load task runs the list may still be null, so isRead substitutes an empty list, which
 * the load task later replaces.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.task.TaskManager;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 阅读管理器
 *
 * 如果需要判断相关文章是否阅读，推荐使用此方法
 */

@Singleton
public class ReaderManager {

    private static final int RETENTION_DAYS = 15;

    /**
     * 15 × 24 × 60 × 60 stays an int (1,296,000), and the final 1000L makes the product a long:
     * 1,296,000,000 ms.
     */
    private static final long RETENTION_MILLIS = RETENTION_DAYS * 24 * 60 * 60 * 1000L;

    /**
     * 已阅读状态缓存
     */
    private List<ReadableDO> readables;

    @Inject
    protected Lazy<BaseDAO> baseDAO;

    /**
     * One record is shared by every markRead task, and each task overwrites its fields just before
     * inserting it.
     */
    private ReadableDO pendingRecord = new ReadableDO();

    @Inject
    public ReaderManager() {
        // Cleanup is submitted before the load, so the load task is queued after the delete task.
        initReadList();
    }

    /**
     * 文章是否被阅读过
     *
     * @param readable 可阅读的要素
     * @return 是否
     */
    public boolean isRead(ReadableDO readable) {
        if (readable == null) {
            return false;
        }
        // The list is created here if the load task has not yet assigned it; contains depends on
        // ReadableDO's equals.
        if (readables == null) {
            readables = new ArrayList<>();
        }
        return readables.contains(readable);
    }

    /**
     * 多文章状态
     *
     * @param keys 文章列表
     * @return 状态列表
     */
    public List<ReadableDO> toReadables(List<String> keys) {
        List<ReadableDO> recomendDOs = new ArrayList<>();
        // Null or empty keys give an empty list, never null.
        if (keys != null && keys.size() > 0) {
            for (String key : keys) {
                ReadableDO recomendDO = new ReadableDO();
                recomendDO.setReadableKey(key);
                // Each key becomes a new ReadableDO whose read flag is answered from the cache.
                recomendDO.setIs_read(isRead(recomendDO));
                recomendDOs.add(recomendDO);
            }
        }
        return recomendDOs;
    }

    /**
     * 将可阅读的视为已阅读
     * @param readable
     */
    public void markRead(final ReadableDO readable) {
        // Uses the same class-level lock as cleanExpiredStates.
        synchronized (ReadableDO.class) {
            if (readable == null) {
                return;
            }

            if (isRead(readable)) {
                return;
            }

            // Both the in-memory add and the database insert happen inside the task, so isRead
            // reports the item as read only after the task has run.
            TaskManager.getInstance().submit("save_read_state", new Runnable() {
                @Override
                public void run() {
                    pendingRecord.read_time = System.currentTimeMillis();
                    pendingRecord.is_read = true;
                    pendingRecord.readable_key =  readable.getReadableKey();
                    readables.add(readable);
                    baseDAO.get().insert(pendingRecord);
                }
            });
        }
    }


    private synchronized void initReadList() {
        cleanExpiredStates();
        TaskManager.getInstance().submit("read_manager_init_all_list", new Runnable() {
            @Override
            public void run() {
                // Replaces the list wholesale with the stored rows, and a null query result
                // becomes an empty list.
                readables = baseDAO.get().queryAll(ReadableDO.class);
                if (readables == null) {
                    readables = new ArrayList<>();
                }
            }
        });
    }

    /**
     * 清除超过15天的已读标志
     */
    private void cleanExpiredStates() {
        synchronized (ReadableDO.class) {
            // The cutoff is fixed when the task is submitted, and rows whose read_time is at or
            // before it are deleted.
            final long cutoff = System.currentTimeMillis() - RETENTION_MILLIS;

            TaskManager.getInstance().submit("read_manager_clean_state", new Runnable() {
                @Override
                public void run() {
                    baseDAO.get().delete(ReadableDO.class, WhereBuilder.where("read_time", "<=", cutoff));
                }
            });
        }
    }

}
