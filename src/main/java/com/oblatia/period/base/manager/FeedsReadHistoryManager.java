package com.oblatia.period.base.manager;

import android.content.Context;

import com.oblatia.framework.common.DatabaseHolder;
import com.oblatia.period.base.model.FeedsReadHistoryDO;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import java.util.List;

/**
 * The local history of read feed items, in its own database. Call it off the UI thread.
 */
public class FeedsReadHistoryManager {
    private static final String DB_NAME = "feeds_read_history.db";
    private static final int DB_VERSION = 1;

    private final BaseDAO dao;

    public FeedsReadHistoryManager(Context context) {
        dao = new DatabaseHolder(context.getApplicationContext(), DB_NAME, DB_VERSION).createDao();
    }

    /** The items read at or after the given time. */
    public List<FeedsReadHistoryDO> queryByTime(long time) {
        return dao.query(FeedsReadHistoryDO.class, Selector.from(FeedsReadHistoryDO.class).where("time", ">=", time));
    }

    public List<FeedsReadHistoryDO> getAllHistory() {
        return dao.queryAll(FeedsReadHistoryDO.class);
    }

    /** Removes the items last read before the given time. */
    public void deleteByTime(long time) {
        dao.delete(FeedsReadHistoryDO.class, WhereBuilder.create("time", "<", time));
    }

    /** The record of the item with this id and type, or null when it was never read. */
    public FeedsReadHistoryDO queryHistory(long feedsId, int type) {
        return dao.queryEntity(FeedsReadHistoryDO.class,
                Selector.from(FeedsReadHistoryDO.class).where("feedsId", "=", feedsId).and("type", "=", type));
    }

    public void insertOrUpdate(FeedsReadHistoryDO history) {
        dao.insertOrUpdate(history);
    }
}
