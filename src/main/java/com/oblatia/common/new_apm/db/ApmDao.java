/*
 * Thin access layer that inserts, lists and deletes APM records through the BaseDAO that
 * ApmDatabase hands in.
 */
package com.oblatia.common.new_apm.db;

import com.oblatia.sdk.common.database.BaseDAO;

import java.util.List;

/**
 * The stored APM events.
 */
public class ApmDao {
    private final BaseDAO dao;

    ApmDao(BaseDAO dao) {
        this.dao = dao;
    }

    public int insert(ApmRecord record) {
        return dao.insert(record);
    }

    public List<ApmRecord> getAll() {
        return dao.queryAll(ApmRecord.class);
    }

    public int delete(ApmRecord record) {
        return dao.delete(record);
    }

    public int getCount() {
        // Counts by loading every record into memory.
        return getAll().size();
    }
}
