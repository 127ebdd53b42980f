/*
 * Stores and looks up read-history records through the inherited dao, each keyed by an id plus a
 * type and stamped with an updateTimestamp in milliseconds. The mark methods build a new record
 * stamped with the current time and insert or update it. The lookups filter by id and type. The
 * two timestamp methods let a caller list or delete records last stamped before a cutoff.
 */
package com.oblatia.home.tips.manager;

import android.content.Context;

import com.oblatia.home.sybero.model.SyberoReadHistoryDO;
import com.oblatia.period.base.manager.SeeyouManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import java.util.List;

public class ReadHistoryManager extends SeeyouManager {

    public static final int DEFAULT_TYPE = 0;


    public ReadHistoryManager(Context context) {
        super(context);
    }


    /**
     * The comparison is strict, so a record whose updateTimestamp equals the cutoff is kept. The
     * cutoff is compared with the System.currentTimeMillis values the mark methods write.
     */
    public void deleteBefore(long timestamp) {
        dao.delete(SyberoReadHistoryDO.class, WhereBuilder.create("updateTimestamp", "<", timestamp));
    }

    /**
     * 标记已读（默认type）
     */
    public void markRead(int id) {
        SyberoReadHistoryDO data = new SyberoReadHistoryDO();
        data.id = id;
        data.type = DEFAULT_TYPE;
        // The stamp is refreshed on every call, so marking an item again moves it past any
        // deleteBefore cutoff earlier than now.
        data.updateTimestamp = System.currentTimeMillis();
        dao.insertOrUpdate(data);
    }

    /**
     * 标记已读（分类）
     */
    public void markReadWithType(int id, int type) {
        SyberoReadHistoryDO data = new SyberoReadHistoryDO();
        data.id = id;
        data.type = type;
        data.updateTimestamp = System.currentTimeMillis();
        dao.insertOrUpdate(data);
    }



    public void saveHistory(SyberoReadHistoryDO history) {
        dao.insertOrUpdate(history);
    }

    /**
     * 获取HistoryDO (默认type)
     */
    public SyberoReadHistoryDO getDefaultHistory(int id) {
        // Gives the same result as getHistory(id, DEFAULT_TYPE), so a record saved with any other
        // type is not found here.
        return dao.queryEntity(SyberoReadHistoryDO.class,  Selector.from(SyberoReadHistoryDO.class)
                .where("id", "=", id)
                .and("type" ,  "=" , DEFAULT_TYPE));
    }

    /**
     * 获取HistoryDO
     */
    public SyberoReadHistoryDO getHistory(int id, int type) {
        return dao.queryEntity(SyberoReadHistoryDO.class, Selector.from(SyberoReadHistoryDO.class).where("id", "=", id).and("type" ,  "=" , type));
    }

    /**
     * 获取所有的History
     */
    public List<SyberoReadHistoryDO> getAllHistory() {
        return dao.queryAll(SyberoReadHistoryDO.class);
    }

    /**
     * Uses the same strict filter as deleteBefore, so it lists exactly the records a deleteBefore
     * call with that cutoff would remove.
     */
    public List<SyberoReadHistoryDO> getHistoryBefore(long timestamp) {
        return dao.query(SyberoReadHistoryDO.class, Selector.from(SyberoReadHistoryDO.class).where("updateTimestamp", "<", timestamp));
    }
}
