/*
 * Wraps an ORMLite connection source built on an Android SQLiteOpenHelper and offers generic
 * query, count, save and delete helpers keyed by model class. Each operation gets its DAO through
 * getDao, which asks DaoManager for one bound to the current connection source. Query methods fill
 * a QueryBuilder's Where clause from QueryConditions entries of column, value and optional
 * operator. Some constructors first load table configs from a stream, file or raw resource into
 * DaoManager's cache. Subclasses supply table creation and upgrade, which the final
 * runWithSpecialConnection and onUpgradeWithConnection methods call while the given SQLiteDatabase
 * is registered as the special connection.
 */
package com.quavolix.calendar.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.logger.Logger;
import com.j256.ormlite.logger.LoggerFactory;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.table.DatabaseTableConfigLoader;
import com.quavolix.calendar.db.manager.OpenHelperConnectionSource;
import com.quavolix.calendar.model.BaseOrmliteModel;
import com.oblatia.sdk.core.StringUtils;
import baby.id.BabyIdHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.List;

@SuppressWarnings("unused")
public abstract class BaseOrmHelper {

    /**
     * Static, so one logger is shared by every helper instance and subclass.
     */
    protected static Logger LOG = LoggerFactory.getLogger(BaseOrmHelper.class);
    /**
     * Operator tokens recognised by applyCondition; any other non-empty token falls back to
     * equality.
     */
    public static final String OP_EQUAL = "=";
    public static final String OP_NOT_EQUAL = "!=";
    public static final String OP_NOT_EQUAL_ANSI = "<>";
    public static final String OP_LESS = "<";
    public static final String OP_LESS_EQUAL = "<=";
    public static final String OP_GREATER = ">";
    public static final String OP_GREATER_EQUAL = ">=";
    public static final String OP_LIKE = "LIKE";
    /**
     * Every constructor assigns this, and every DAO is created against it.
     */
    protected OpenHelperConnectionSource connectionSource = null;
    /**
     * Passed to the AndroidDatabaseConnection built for schema work; nothing in this class assigns
     * it, so it stays false unless a subclass sets it.
     */
    protected boolean cancelQueriesEnabled;
    /**
     * Volatile so a close on one thread is seen by getConnectionSource on another.
     */
    private volatile boolean open = true;
    /**
     * Rows per page for queryPaged and queryPage; nothing here changes it from 10.
     */
    private int pageSize = 10;

    public BaseOrmHelper(SQLiteOpenHelper openHelper) {
        connectionSource = new OpenHelperConnectionSource(openHelper);
        LOG.trace("{}: constructed connectionSource {}", this, connectionSource);
    }

    /**
     * The raw resource is opened before delegation, and the stream constructor closes it after the
     * configs are read.
     */
    public BaseOrmHelper(Context context, SQLiteOpenHelper openHelper, int configFileId) {
        this(context, openHelper, openRawConfigResource(context, configFileId));
    }

    /**
     * A null file yields a null stream, so only the connection source is set up.
     */
    public BaseOrmHelper(Context context, SQLiteOpenHelper openHelper, File configFile) {
        this(context, openHelper, openConfigFile(configFile));
    }

    // 从配置流中加载表配置并缓存
    public BaseOrmHelper(Context context, SQLiteOpenHelper openHelper, InputStream stream) {
        // Created before the null check, so a helper built without a config stream is still
        // usable.
        connectionSource = new OpenHelperConnectionSource(openHelper);
        if (stream == null) {
            return;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream), 4096);
            // The loaded configs go into DaoManager's static cache, so later createDao calls for
            // those classes use them instead of reading annotations.
            DaoManager.addCachedDatabaseConfigs(DatabaseTableConfigLoader.loadDatabaseConfigFromReader(reader));
        } catch (SQLException e) {
            // A bad config aborts construction with an unchecked exception; the finally block
            // still closes the stream.
            throw new IllegalStateException("Could not load object config file", e);
        } finally {
            // A close failure is swallowed so it cannot hide the outcome of the config load.
            try {
                stream.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * Returns null for a null file; a missing file becomes an IllegalArgumentException that
     * carries the path.
     */
    private static InputStream openConfigFile(File configFile) {
        if (configFile == null) {
            return null;
        }
        try {
            return new FileInputStream(configFile);
        } catch (FileNotFoundException e) {
            throw new IllegalArgumentException("Could not open config file " + configFile, e);
        }
    }

    private static InputStream openRawConfigResource(Context context, int configFileId) {
        InputStream stream = context.getResources().openRawResource(configFileId);
        if (stream == null) {
            throw new IllegalStateException("Could not find object config file with id " + configFileId);
        }
        return stream;
    }

    /**
     * Adds one comparison to w. A null or empty connector, or any unrecognised token, means
     * equality, and both "!=" and "<>" map to ne. Example: connector "<=", column "date", value
     * "20" adds date <= 20.
     */
    @SuppressWarnings("unchecked")
    private <T> Where applyCondition(Where<T, Long> w, String connector, String column, String value) throws SQLException {
        if (StringUtils.isEmpty(connector)) {
            w.eq(column, value);
            return w;
        }

        switch (connector) {
            case OP_EQUAL:
                w.eq(column, value);
                break;
            case OP_NOT_EQUAL:
            case OP_NOT_EQUAL_ANSI:
                w.ne(column, value);
                break;
            case OP_LESS:
                w.lt(column, value);
                break;
            case OP_LESS_EQUAL:
                w.le(column, value);
                break;
            case OP_GREATER:
                w.gt(column, value);
                break;
            case OP_GREATER_EQUAL:
                w.ge(column, value);
                break;
            case OP_LIKE:
                w.like(column, value);
                break;
            default:
                w.eq(column, value);
                break;

        }

        return w;

    }

    /**
     * Joins the entries in order with AND, calling and() before every entry but the first, so
     * three entries give c0 AND c1 AND c2. A null or empty qc leaves the Where untouched.
     */
    @SuppressWarnings("unchecked")
    private <T> void applyConditions(Where<T, Long> where, QueryConditions qc) throws SQLException {
        if (qc != null && qc.size() > 0) {
            boolean firstCondition = true;
            for (int i = 0; i < qc.size(); i++) {
                if (!firstCondition) {
                    where.and();
                }
                applyCondition(where, qc.getConnector(i), qc.getColumn(i), qc.getValue(i));
                firstCondition = false;
            }
        }
    }

    /**
     * Returns null both for a null class and when the query throws, after printing the stack
     * trace, so callers must handle null.
     */
    public <T> List<T> queryAll(Class<T> modelClass) {
        if (modelClass == null) {
            return null;
        }
        Dao<T, ?> dao = getDao(modelClass);
        try {
            return (List<T>) dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as queryPaged with paging on, which always returns only the first pageSize rows.
     */
    public <T> List<T> queryWithLimit(Class<T> clz, QueryConditions select, QueryConditions order, QueryConditions lessThan) throws SQLException {
        return queryPaged(clz, select, order, lessThan, true);
    }

    /**
     * The select entries are always equality tests and ignore their connectors. Each order value
     * goes through Boolean.valueOf, so only "true" in any case sorts ascending and anything else
     * sorts descending.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> queryPaged(Class<T> clz, QueryConditions select, QueryConditions order, QueryConditions lessThan, boolean paged) throws SQLException {
        if (clz == null) {
            return null;
        }
        QueryBuilder<T, Long> queryBuilder = (QueryBuilder<T, Long>) getDao(clz).queryBuilder();
        Where<T, Long> where = queryBuilder.where();
        // Tracks whether an and() is needed before the next term.
        boolean isFirstCondition = true;

        if (select != null && select.size() > 0) {
            for (int i = 0; i < select.size(); i++) {
                if (!isFirstCondition)
                    where.and();
                where.eq(select.getColumn(i), select.getValue(i));
                isFirstCondition = false;
            }
        }
        if (order != null && order.size() > 0) {
            for (int i = 0; i < order.size(); i++) {
                queryBuilder.orderBy(order.getColumn(i), Boolean.valueOf(order.getValue(i)));
            }
        }

        // Only the first lessThan entry is read. It adds column < value after any select terms and
        // then sorts by that column descending, after any order columns, which returns the rows
        // just before a cursor value.
        if (lessThan != null && lessThan.size() > 0) {
            if (!isFirstCondition)
                where.and();
            where.lt(lessThan.getColumn(0), lessThan.getValue(0));
            queryBuilder.orderBy(lessThan.getColumn(0), false);
        }
        if (paged) {
            // The offset is fixed at 0, so paging here never goes past the first page.
            queryBuilder.offset(0L);
            queryBuilder.limit((long) pageSize);
        }
        return (List<T>) queryBuilder.query();
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> queryByIds(List<Long> ids, Class<T> clz) throws SQLException {
        // Filters on a column named "id", so the model class must map its key to that column.
        QueryBuilder<T, Long> queryBuilder = (QueryBuilder<T, Long>) getDao(clz).queryBuilder();
        Where<T, Long> where = queryBuilder.where();
        where.in("id", ids);
        return (List<T>) where.query();
    }

    @SuppressWarnings("unchecked")
    public <T> long countWhere(Class<T> classz, QueryConditions gteCondition) throws SQLException {
        if (classz == null) {
            return 0;
        }
        QueryBuilder<T, Long> queryBuilder = (QueryBuilder<T, Long>) getDao(classz).queryBuilder();
        applyConditions(queryBuilder.where(), gteCondition);
        return queryBuilder.countOf();
    }

    /**
     * Picks the DAO from the model's runtime class. SQL errors are printed and swallowed, so a
     * failed save leaves the caller no sign of it.
     */
    public <T> void save(T model) {
        if (model == null) {
            return;
        }
        Dao<T, Long> dao = (Dao<T, Long>) getDao(model.getClass());
        try {
            createOrUpdateModel(dao, model);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private <T> void ensureId(T model) {
        if (model instanceof BabyIdHolder) {
            BabyIdHolder holder = (BabyIdHolder) model;
            holder.setId(holder.getId());
        }
    }

    /**
     * ORMLite's createOrUpdate updates the row whose id matches and inserts a new row otherwise.
     */
    private <T> void createOrUpdateModel(Dao<T, Long> dao, T model) throws SQLException {
        ensureId(model);
        dao.createOrUpdate(model);
    }

    //可实现批量插入
    public <T> void saveAll(List<T> modelList) {
        // The DAO comes from the first element's class, so all elements must be of that class.
        // Each row is saved on its own with no transaction: a failure is printed and the loop
        // carries on with the next model.
        if (modelList == null || modelList.size() <= 0) {
            return;
        }
        Dao<T, Long> dao = (Dao<T, Long>) getDao(modelList.get(0).getClass());
        for (T model : modelList) {
            try {
                createOrUpdateModel(dao, model);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * After this, getConnectionSource still returns the closed source and only logs a warning.
     */
    public void close() {
        connectionSource.close();
        open = false;
    }

    // 插入或者更新单个Model数据对象
    public <T extends BaseOrmliteModel> void saveModel(T model) {
        if (model == null) {
            return;
        }
        Dao<T, Long> dao = (Dao<T, Long>) getDao(model.getClass());
        try {
            createOrUpdateModel(dao, model);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets SQLException reach the caller; a null model is still a silent no-op.
     */
    public <T extends BaseOrmliteModel> void saveModelOrThrow(T model) throws SQLException {
        if (model == null) {
            return;
        }
        Dao<T, Long> dao = (Dao<T, Long>) getDao(model.getClass());
        createOrUpdateModel(dao, model);
    }

    // 根据WHere条件删除匹配对象sql: delete from ("+tableName+") where ("+whereSql+")
    public <T> void deleteWhere(Class<T> clz, QueryConditions select, QueryConditions order) {
        try {
            List<T> list = queryFiltered(clz, select, order);
            deleteEntities(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 删除一条数据
    public <T> void deleteEntity(T entity) {
        if (entity == null) {
            return;
        }
        // The DAO is chosen from the entity's runtime class; failures are printed and swallowed.
        Dao<T, Long> dao = (Dao<T, Long>) getDao(entity.getClass());
        try {
            dao.delete(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 删除List中所有数据
    public <T> void deleteEntities(List<T> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // All elements are deleted through the DAO of the first element's class in one collection
        // call.
        Dao<T, Long> dao = (Dao<T, Long>) getDao(list.get(0).getClass());
        try {
            dao.delete(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 删除表中所有数据
    public <T> void deleteAllOf(Class<T> clz) {
        // Reads every row into memory and then deletes them; if queryAll returns null,
        // deleteEntities treats it as empty and does nothing.
        List<T> all = queryAll(clz);
        deleteEntities(all);
    }

    /**
     * Get a connection source for our queries.
     */
    public ConnectionSource getConnectionSource() {
        // Use after close only logs a warning with a stack trace; the call still goes ahead.
        if (!open) {
            LOG.warn(new IllegalStateException(), "Getting connectionSource was called after closed");
        }
        return connectionSource;
    }

    /**
     * Create a DAO for the given class.
     */
    public <D extends Dao<T, ?>, T> D createDao(Class<T> clazz) throws SQLException {
        // DaoManager caches DAOs per connection source and class, so repeated getDao calls reuse
        // the same DAO.
        return DaoManager.createDao(getConnectionSource(), clazz);
    }

    @SuppressWarnings("unchecked")
    public <T> Dao<T, Long> getDao(Class<T> clazz) {
        try {
            return (Dao<T, Long>) createDao(clazz);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Create and return a RuntimeExceptionDao for the clazz that we pass in.
     */
    @SuppressWarnings("unchecked")
    public <D extends RuntimeExceptionDao<T, ?>, T> D getRuntimeDao(Class<T> clazz) {
        // Wraps the DAO so its methods throw unchecked exceptions; a creation failure is rethrown
        // as RuntimeException.
        try {
            Dao<T, Long> dao = createDao(clazz);
            return (D) new RuntimeExceptionDao<T, Long>(dao);
        } catch (SQLException e) {
            throw new RuntimeException("Could not create RuntimeExcepitionDao for class " + clazz, e);
        }
    }

    /**
     * Called to create the tables.
     */
    public abstract void onCreateTables(SQLiteDatabase db, ConnectionSource connectionSource);

    /**
     * This is called when the database is upgraded.
     *
     */
    public abstract void onUpgradeTables(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion);

    public boolean isOpen() {
        return open;
    }

    /**
     * Creates the tables, using the given database as special connection if none is set yet.
     */
    public final void runWithSpecialConnection(SQLiteDatabase sqLiteDatabase) {
        // If no special connection is saved yet, the given database is wrapped as a read-write
        // connection and saved, so the DAOs used in onCreateTables run on that same handle. Only a
        // connection saved here is cleared in the finally block, so one an outer caller set stays
        // in place.
        ConnectionSource cs = getConnectionSource();
        boolean clearSpecial = false;
        DatabaseConnection conn = cs.getSpecialConnection(null);
        if (conn == null) {
            conn = new AndroidDatabaseConnection(sqLiteDatabase, true, cancelQueriesEnabled);
            try {
                cs.saveSpecialConnection(conn);
                clearSpecial = true;
            } catch (SQLException e) {
                throw new IllegalStateException("Could not save special connection", e);
            }
        }
        try {
            onCreateTables(sqLiteDatabase, cs);
        } finally {
            if (clearSpecial) {
                cs.clearSpecialConnection(conn);
            }
        }
    }

    /**
     * Same special-connection handling as runWithSpecialConnection, around onUpgradeTables.
     */
    public final void onUpgradeWithConnection(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        ConnectionSource cs = getConnectionSource();
        boolean clearSpecial = false;
        DatabaseConnection conn = cs.getSpecialConnection(null);
        if (conn == null) {
            conn = new AndroidDatabaseConnection(sqLiteDatabase, true, cancelQueriesEnabled);
            try {
                cs.saveSpecialConnection(conn);
                clearSpecial = true;
            } catch (SQLException e) {
                throw new IllegalStateException("Could not save special connection", e);
            }
        }
        try {
            onUpgradeTables(sqLiteDatabase, cs, oldVersion, newVersion);
        } finally {
            if (clearSpecial) {
                cs.clearSpecialConnection(conn);
            }
        }
    }

    @Override
    public String toString() {
        // Uses the identity hash code, which keeps the log lines in the constructor distinct per
        // instance.
        return getClass().getSimpleName() + "@" + Integer.toHexString(super.hashCode());
    }

    /**
     * An offset of 0 turns paging off, so this returns every matching row.
     */
    public <T> List<T> queryFiltered(Class<T> clz, QueryConditions select, QueryConditions order) throws SQLException {
        return queryPage(clz, select, order, 0);
    }

    /**
     * @param clz    javabean
     * @param select 查询条件
     * @param order  排序条件
     * @param offset 页码，从1开始；不大于0时不分页
     * @param <T>
     * @return
     * @throws SQLException
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> queryPage(Class<T> clz, QueryConditions select, QueryConditions order, long offset) throws SQLException {
        if (clz == null) {
            return null;
        }
        QueryBuilder<T, Long> queryBuilder = (QueryBuilder<T, Long>) getDao(clz).queryBuilder();
        Where<T, Long> where = queryBuilder.where();

        // The offset is a 1-based page number: page 3 with pageSize 10 skips (3-1)*10 = 20 rows
        // and takes 10. Zero or a negative value returns all rows.
        if (offset > 0) {
            queryBuilder.offset((offset - 1) * pageSize);
            queryBuilder.limit((long) pageSize);
        }
        // Unlike queryPaged, the select entries here honour their connectors.
        applyConditions(where, select);
        if (order != null && order.size() > 0) {
            for (int i = 0; i < order.size(); i++) {
                queryBuilder.orderBy(order.getColumn(i), Boolean.valueOf(order.getValue(i)));
            }
        }
        return (List<T>) queryBuilder.query();
    }

    @SuppressWarnings("unchecked")
    public <T> void applyConditionsAnd(Where<T, Long> where, QueryConditions qc) throws SQLException {
        if (qc != null && qc.size() > 0) {
            for (int i = 0; i < qc.size(); i++) {
                // always add "and" after each condition
                applyCondition(where, qc.getConnector(i), qc.getColumn(i), qc.getValue(i));
                where.and();
            }
        }
    }
}
