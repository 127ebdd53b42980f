/*
 * Keeps a local history of read feed items and uses it to flag read status on feed lists.
 * saveReadHistory upserts an item's id, type and read time on a background task. markReadStatus is
 * meant for a worker thread: at most once per calendar day it first deletes history older than 15
 * days, then matches each item by id and type against the stored records. The time of the last
 * deletion is kept in FileStorage under cleanupKey.
 */
package com.oblatia.period.base.controller;

import app.AppContextHolder;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.period.base.manager.FeedsReadHistoryManager;
import com.oblatia.period.base.model.FeedsReadHistoryDO;
import com.oblatia.sdk.common.task.TaskManager;
import feeds.FeedsItem;

import java.util.Calendar;
import java.util.List;

public class FeedsReadStatusManager {
    private FeedsReadHistoryManager historyManager;

   /**
    * This is the default look-back window, and also the age past which the daily cleanup deletes
    * records.
    */
   private final int retentionDays=15;//本地数据保留天数
   private final String cleanupKey="delete_unless_feeds_timestamp";


    private long getLastCleanupTime(){
        // Defaults to 0 when no cleanup has ever run, and needsCleanup treats 0 as due.
        return FileStorage.getLong(cleanupKey, AppContextHolder.getContext(),0L);
    }
    private static FeedsReadStatusManager instance;
    public static FeedsReadStatusManager getInstance(){
        if (instance == null) {
            synchronized (FeedsReadStatusManager.class) {
                if (instance == null) {
                    instance = new FeedsReadStatusManager();
                }
            }
        }
        return instance;
    }
    public FeedsReadStatusManager() {
        historyManager = new FeedsReadHistoryManager(AppContextHolder.getContext());
    }

    private long daysFromNow(int days){
        // Moves the current time by the given number of days; cleanupHistory passes a negative
        // value to reach back in time.
        Calendar cal=(Calendar)Calendar.getInstance().clone();
        cal.add(Calendar.DATE, days);
        return cal.getTimeInMillis();
    }

    /**
     * 是否需要清理数据
       判断条件：是否跨天
     * @return
     */
   private boolean needsCleanup(){
           long lastTime=getLastCleanupTime();
           if (lastTime==0) return true;
           Calendar now=Calendar.getInstance();
           Calendar lasttime=(Calendar)now.clone();
           lasttime.setTimeInMillis(lastTime);
          // Compares calendar days, not 24-hour spans: after a cleanup at 23:50, another is due
          // ten minutes later.
          return  !DateUtils.isSameDay(now,lasttime);
   }
    private void saveCleanupTime(){
        FileStorage.putLong(cleanupKey, AppContextHolder.getContext(),System.currentTimeMillis());
    }
    /**
     * 外部调用保证，在其他线程中使用，不要在UI线程使用
     * 标记阅读数据
     *
     * @param list
     * @param <T>
     */
    public <T extends FeedsItem> void markReadStatus(List<T> list) {
      markReadStatus(list,retentionDays);
    }

    public <T extends FeedsItem> void markReadStatus(List<T> list,int days) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (needsCleanup()){
            cleanupHistory(retentionDays);
        }
        List<FeedsReadHistoryDO> allHitory=null;
        // A window strictly between 0 and 15 days narrows the query; 0, negative values and 15 or
        // more read the whole history.
        if (days<retentionDays&&days>0){
            allHitory = historyManager.queryByTime(daysFromNow(days));
        }else{
            allHitory = historyManager.getAllHistory();
        }

        // When there is no history, the items keep whatever read status they already had.
        if (allHitory == null || allHitory.size() == 0) {
            return;
        }

        for (T tmp : list) {
            // Items of type 0 are skipped, and their status is left untouched.
            if (tmp.getFeedsType()==0){
                continue;
            }
            for (FeedsReadHistoryDO feedsReadHistory : allHitory) {
                // An item is marked false against each record that doesn't match and set to true
                // on the first match, which ends the scan; an item with no match ends up false.
                if (tmp.getFeedsId() == feedsReadHistory.getId() && tmp.getFeedsType() == feedsReadHistory.getType()) {
                    tmp.setReadStatus(true);
                    break;
                } else {
                    tmp.setReadStatus(false);
                }
            }
        }
    }

    /**
     * 清楚 指定日期前的阅读历史
     * @param days
     */
    public void cleanupHistory(int days){
        // The timestamp is stored before the delete, so a delete that throws is not tried again
        // the same day.
        saveCleanupTime();
        historyManager.deleteByTime(daysFromNow(-days));
    }

    public void saveReadHistory(final FeedsItem item){
        TaskManager.getInstance().submitRunnable("insertOrUpadateHistory", new Runnable() {
            @Override
            public void run() {
                // Looking up by id and type means a repeated read updates one record's time
                // instead of adding a duplicate.
                FeedsReadHistoryDO feedsReadHistoryDO = historyManager.queryHistory(item.getFeedsId(), item.getFeedsType());
                if (feedsReadHistoryDO == null) {
                    feedsReadHistoryDO = new FeedsReadHistoryDO(item.getFeedsId(), item.getFeedsType(), System.currentTimeMillis());
                } else {
                    feedsReadHistoryDO.updateInfo(item.getFeedsId(), item.getFeedsType(), System.currentTimeMillis());
                }
                historyManager.insertOrUpdate(feedsReadHistoryDO);
            }
        });
    }
}
