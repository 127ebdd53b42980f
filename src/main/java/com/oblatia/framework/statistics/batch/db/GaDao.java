/*
 * Stores and reads analytics event rows in the GaDatabase file through a single BaseDAO, and
 * reports failed operations to GaErrorReporter. Every database call runs inside a block
 * synchronized on that dao, so inserts, deletes, queries and updates from different threads run
 * one at a time. addBean, convertToRemote and updateUserId also lock the GaDao instance itself.
 * Errors are caught rather than thrown, and most methods return false, 0, an error message or an
 * empty list instead.
 */
package com.oblatia.framework.statistics.batch.db;

import android.content.Context;

import com.oblatia.framework.statistics.GaErrorReporter;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.List;

public class GaDao {
    private final static String TAG = "GaDAO";
    private BaseDAO dao;
    private static volatile GaDao instance;

    /**
     * Opening the database singleton first ensures DatabaseManager has registered DB_NAME before
     * getDao looks it up.
     */
    private GaDao(Context context) {
        GaDatabase base = GaDatabase.getInstance(context);
        dao = base.getDao();
    }

    /**
     * Double-checked locking on a volatile field. The context from the first call is the one used
     * to open the database, and later contexts are ignored.
     */
    public static GaDao getInstance(Context context) {
        if (instance == null) {
            synchronized (GaDao.class) {
                if (instance == null) {
                    instance = new GaDao(context);
                }
            }
        }
        return instance;
    }

    public synchronized boolean addBean(GaBean bean) {
        try {
            synchronized (dao) {
                // insert returns the new row id; any id of 0 or below counts as a failure and is
                // reported.
                long id = dao.insert(bean);
                if (id > 0) {
                    return true;
                } else {
                    GaErrorReporter.getInstance().reportError("addGa Failed");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            GaErrorReporter.getInstance().reportError("addGa exception:" + e.getMessage());
        }
        return false;
    }

    public String deleteBeans(List<GaBean> gaEntityList) {
        try {
            synchronized (dao) {
                // Success is signalled by null. A return other than 1 from deleteAll yields a
                // failure message, and an exception yields its message.
                int ret = dao.deleteAll(gaEntityList);
                if (ret == 1) {
                    return null;
                } else {
                    return "删除失败";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return e.getMessage();
        }
    }

    public void deleteAll() {
        try {
            synchronized (dao) {
                dao.deleteAll(GaBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            GaErrorReporter.getInstance().reportError("deleteAll exception:" + e.getMessage());
        }
    }

    public boolean deleteByUid(int userId) {
        try {
            synchronized (dao) {
                // Deletes rows whose mUid column equals userId; zero deleted rows is reported and
                // returns false.
                int ret = dao.delete(GaBean.class, WhereBuilder.create("mUid", "=", userId));
                if (ret > 0) {
                    return true;
                } else {
                    GaErrorReporter.getInstance().reportError("deleteGa Failed");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            GaErrorReporter.getInstance().reportError("deleteGa exception:" + e.getMessage());
        }
        return false;
    }

    /**
     * Converts each bean separately, so one bad row is skipped instead of aborting the whole
     * batch.
     */
    public synchronized List<GaBean.GaRemote> convertToRemote(List<GaBean> gaEventList) {
        List<GaBean.GaRemote> gaRemoteList = new ArrayList<>();
        for (GaBean entity : gaEventList) {
            try {
                GaBean.GaRemote remote = entity.convertRemote();
                gaRemoteList.add(remote);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int size = gaRemoteList.size();
        // Caps the list at 5000 entries by keeping the tail: with 5200 converted entries,
        // subList(200, 5200) keeps the last 5000 and drops the first 200.
        if (size > 5000) {
            gaRemoteList = new ArrayList<>(gaRemoteList.subList(size - 5000, size));
            Logger2.i(TAG, "数据上传超限，size:  " + size);
        }
        return gaRemoteList;
    }

    public List<GaBean> getBeans(boolean isTcpHost) {
        try {
            synchronized (dao) {
                Selector builder = Selector.from(GaBean.class);
                // At most 200 rows per call, filtered on isTcpHost as 1 or 0 and ordered by
                // columnId.
                builder.limit(200);
                builder.where(WhereBuilder.create("isTcpHost", "=", isTcpHost ? 1 : 0));
                builder.orderBy("columnId", false);

                List<GaBean> result = dao.query(GaBean.class, builder);
                // A null query result is turned into an empty list, so callers can iterate without
                // a null check.
                if (result == null) {
                    result = new ArrayList<>();
                }
                int size = result.size();
                if (size > 5000) {
                    result = new ArrayList<>(result.subList(size - 5000, size));
                    Logger2.i(TAG, "数据上传超限，size:  " + size);
                }
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            GaErrorReporter.getInstance().reportError("getGaList exception:" + e.getMessage());
        }
        return new ArrayList<>();
    }

    public int insertBeans(List<GaBean> list) {
        try {
            synchronized (dao) {
                // Returns the count reported by insertAll; a count of 0 or less is reported but
                // still returned, and an exception returns 0.
                int ret = dao.insertAll(list);
                if (ret > 0) {
                    return ret;
                } else {
                    GaErrorReporter.getInstance().reportError("insertAll Failed");
                }
                return ret;
            }
        } catch (Exception e) {
            e.printStackTrace();
            GaErrorReporter.getInstance().reportError("insertAll exception:" + e.getMessage());
        }
        return 0;
    }

    public synchronized boolean updateUserId(List<GaBean> list) {
        try {
            synchronized (dao) {
                // Writes only the mUid column of each bean, and returns true only when updateAll
                // reports at least one row.
                int ret = dao.updateAll(list, "mUid");
                if (ret > 0) {
                    return true;
                } else {
                    GaErrorReporter.getInstance().reportError("updateGaUserId Failed");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            GaErrorReporter.getInstance().reportError("updateGaUserId exception:" + e.getMessage());
        }
        return false;
    }
}
