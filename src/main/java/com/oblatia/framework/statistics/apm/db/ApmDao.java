package com.oblatia.framework.statistics.apm.db;

import android.content.Context;

import com.oblatia.sdk.common.database.BaseDAO;

/**
 * Writes APM beans to the apm database, one insert at a time.
 */
public class ApmDao {
    private BaseDAO dao;
    private static volatile ApmDao instance;

    private ApmDao(Context context) {
        dao = ApmDatabase.getInstance(context).getDao();
    }

    public static ApmDao getInstance(Context context) {
        if (instance == null) {
            synchronized (ApmDao.class) {
                if (instance == null) {
                    instance = new ApmDao(context);
                }
            }
        }
        return instance;
    }

    /**
     * true only when the insert gives a positive row id; an exception gives false.
     */
    public synchronized boolean addBean(ApmBean bean) {
        try {
            return dao.insert(bean) > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
