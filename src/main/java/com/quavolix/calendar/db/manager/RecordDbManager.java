/*
 * Routes raw SQL, Cursor and ORMLite access for record databases through one process-wide instance
 * that caches a DbSession (open helper, ORM schema, lazily opened database and connection) per
 * cache key. A caller may pin the database for the next operation on its thread with withDbInfo,
 * ofId or ofDbInfo; otherwise the current account's record info is used. Each operation resolves a
 * session through resolveCurrentDb, which chooses the token or default lookup from the record
 * manager's mode, opens the session if needed in getReadyDb, runs, and then clears the thread's
 * override in a finally block. The constructor also installs an ORMLite proxy factory, so ORMLite
 * queries run on whatever connection the calling thread resolves to.
 */
package com.quavolix.calendar.db.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.account.mate.AccountMateManager;
import app.AppContextHolder;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.support.DatabaseConnectionProxyFactory;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.db.CalendarDatabase2;
import com.quavolix.calendar.db.RecordTableNames;
import com.oblatia.app.common.dbold.LegacyRecordBuilder;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 具体读record库的读写
 *
 */
public class RecordDbManager {
    private static final String logTag = "RecordDbManager";

    /**
     * Key is the cache key from resolveDbKey in token mode, or the database name in default mode.
     * ConcurrentHashMap stores no null values, so a get returning null after containsKey means
     * another thread removed the entry in between.
     */
    private Map<String, DbSession> dbCache = new ConcurrentHashMap<>();

    /**
     * Per-thread choice of database for the next operation; each data operation and cursor helper
     * removes it again in its finally block.
     */
    private ThreadLocal<DbInfo> currentDbInfo = new ThreadLocal<>();

    /**
     * Counts only the log lines written for the one caller name checked in getOrmHelperFor.
     */
    private int logCounter = 0;

    /**
     * Holder idiom: the instance, and so the proxy-factory setup in the constructor, is created on
     * first use of ofId or ofDbInfo.
     */
    private static class InstanceHolder {
        private static RecordDbManager instance = new RecordDbManager();
    }

    /**
     * 根据缓存key获取 helper 和 Schema
     *
     * @param tbName
     * @return
     */
    private @Nullable
    DbSession getCached(@NonNull String tbName) {
        if (tbName != null && dbCache.containsKey(tbName)) {
            return dbCache.get(tbName);
        }
        return null;
    }

    /**
     * 确保数据库已打开
     *
     * @return
     */
    private DbSession getReadyDb() {
        // Double-checked opening: the cheap check runs without the lock, and the session is
        // resolved and checked again under the lock so two threads that both found it closed do
        // not both open it.
        DbSession res = resolveCurrentDb();
        if (needsOpen(res)) {
            synchronized (this) {
                res = resolveCurrentDb();
                if (needsOpen(res)) {
                    Logger2.error("isOptimAnr", "open: cache = " + res.hashCode());
                    // Opens the writable database and wraps it as a read-write ORMLite connection
                    // with query cancelling off; both fields are set together, since needsOpen
                    // treats a null connection as closed.
                    res.database = res.helper.getWritableDatabase();
                    res.connection = new AndroidDatabaseConnection(res.database, true, false);
                }
            }
        }
        return res;
    }

    private SQLiteDatabase getWritableDb() {
        DbSession session = getReadyDb();
        return session.database;
    }

    /**
     * 获取当前库的connection
     *
     * @return
     */
    private AndroidDatabaseConnection getConnection() {
        DbSession session = getReadyDb();
        return session.connection;
    }

    private RecordDbManager() {
        // This is a global ORMLite setting: the connection ORMLite offers is discarded and
        // replaced with the current thread's record connection, so a call may also open that
        // database.
        AndroidConnectionSource.setDatabaseConnectionProxyFactory(new DatabaseConnectionProxyFactory() {
            @Override
            public DatabaseConnection createProxy(DatabaseConnection databaseConnection) throws SQLException {
                return getConnection();
            }
        });
    }

    /**
     * 获取或创建并缓存 helper 和 Schema
     *
     * @param cacheKey
     * @param dbName
     * @param tableName
     * @return
     */
    private synchronized DbSession createAndCache(String cacheKey, String dbName, String tableName) {
        DbSession dbSession;
        // Synchronized so that two threads missing the same key get one DbSession; the helper and
        // schema are built here, but the database is only opened later by getReadyDb.
        if (dbCache.containsKey(cacheKey)) {
            dbSession = dbCache.get(cacheKey);
        } else {
            dbSession = new DbSession();
            dbSession.helper = new RecordDbOpenHelper(AppContextHolder.getApplication(), dbName, tableName);
            dbSession.schema = dbSession.helper.getSchemaManager();
            dbCache.put(cacheKey, dbSession);
            Logger2.error("isOptimAnr", "createAndPut: cache = " + dbSession.hashCode());
        }
        return dbSession;
    }

    /**
     * 过滤掉前缀 ’record‘ + 后缀 ’.db‘
     *
     * @return
     */
    private String stripRecordName(String name) {
        String newName = "";
        if (StringUtils.isNotEmpty(name)) {
            // Removes every occurrence of "record" and ".db", not only at the ends; for example
            // "record_123.db" becomes "_123". Null or empty input gives "".
            newName = name.replace("record", "").replace(".db", "");
        }
        return newName;
    }

    /**
     * Both factories set the thread's override on the shared instance and return it, so the
     * chained call that follows uses that database and then clears the override.
     */
    public static RecordDbManager ofId(long userId) {
        DbInfo dbInfo = RecordTableNames.getInstance().getRecordInfo(userId);
        InstanceHolder.instance.withDbInfo(dbInfo);
        return InstanceHolder.instance;
    }

    public static RecordDbManager ofDbInfo(DbInfo dbInfo) {
        InstanceHolder.instance.withDbInfo(dbInfo);
        return InstanceHolder.instance;
    }

    /**
     * 确保一定有cacheKey
     *
     * @param dbInfo
     * @return
     */
    private @Nullable
    String resolveDbKey(@NonNull DbInfo dbInfo) {
        // Sets cacheKey to dbName on the passed object when it is missing, so the DbInfo is
        // changed in place. A null DbInfo gives "".
        if (dbInfo != null) {
            if (dbInfo.cacheKey == null) {
                dbInfo.cacheKey = dbInfo.dbName;
            }
            return dbInfo.cacheKey;
        }
        return "";
    }

    private DbSession resolveCurrentDb() {
        // The user id only decides between token and default mode. It comes from the account when
        // no override is set, otherwise from the override's dbName, and it stays 0 when parsing
        // fails.
        long userId = 0;
        try {
            DbInfo dbInfo = currentDbInfo.get();
            if(dbInfo==null) {
                //当前用户
                userId = AccountMateManager.getInstance().getUserId();
            }else{
                String recNameWithId = stripRecordName(dbInfo.dbName);
                // Example: "record_123.db" strips to "_123", which splits into "" and "123", so
                // the user id is 123. A name without exactly one underscore leaves the user id at
                // 0.
                String[] recNameIdArr = recNameWithId.split("_");
                if (recNameIdArr.length == 2) {
                    userId = Long.valueOf(recNameIdArr[1]);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Both branches read the same override or account fallback; they differ only in the cache
        // key, which is the cache key from resolveDbKey for token mode and the plain database name
        // here.
        if (CalendarController2.getInstance().getRecordManagerById(userId).isTokenMode()) {
            return getTokenDb();
        } else {
            return getDefaultDb();
        }
    }

    /**
     * 获取User的record库
     *
     * @return
     */
    private DbSession getDefaultDb() {
        String dbName;
        String tableName;
        String tbKey;

        DbInfo dbInfo = currentDbInfo.get();

        if (dbInfo != null) {
            dbName = dbInfo.dbName;
            tableName = dbInfo.tableName;
        }else{
            RecordTableNames recordTableNames = RecordTableNames.getInstance();
            dbInfo = recordTableNames.getRecordInfo(AccountMateManager.getInstance().getUserId());
            dbName = dbInfo.dbName;
            tableName = dbInfo.tableName;
            currentDbInfo.remove();
        }
        // Default mode always keys by database name, ignoring any cacheKey on the DbInfo.
        tbKey = dbName;

        DbSession dbSession;
        if (dbCache.containsKey(tbKey)) {
            dbSession = dbCache.get(tbKey);
            // Covers the race noted on dbCache, where the entry disappears between containsKey and
            // get; a new session is created instead of returning null.
            if (dbSession == null) {
                dbSession = createAndCache(tbKey, dbName, tableName);
            }
        } else {
            dbSession = createAndCache(tbKey, dbName, tableName);
        }
        return dbSession;
    }

    /**
     * 获取token用户的record库
     *
     * @return
     */
    private DbSession getTokenDb() {
        String dbName;
        String tableName;
        String cacheKey;
        DbInfo dbInfo = currentDbInfo.get();

        if (dbInfo != null) {
            dbName = dbInfo.dbName;
            tableName = dbInfo.tableName;
        }else{
            RecordTableNames recordTableNames = RecordTableNames.getInstance();
            dbInfo = recordTableNames.getRecordInfo(AccountMateManager.getInstance().getUserId());
            dbName = dbInfo.dbName;
            tableName = dbInfo.tableName;
            currentDbInfo.remove();
        }
        // The key falls back to dbName when cacheKey is unset, and the DbInfo is updated with it.
        cacheKey = resolveDbKey(dbInfo);

        DbSession dbSession;
        if (dbCache.containsKey(cacheKey)) {
            dbSession = dbCache.get(cacheKey);
            if (dbSession == null) {
                dbSession = createAndCache(cacheKey, dbName, tableName);
            }
        } else {
            dbSession = createAndCache(cacheKey, dbName, tableName);
        }
        return dbSession;
    }

    /**
     * 获取当前 DbSession 对应的表名
     *
     * @return
     */
    private String getCurrentDbName() {
        // Returns a table name, not a database name: the override's table when one is set,
        // otherwise the resolved helper's table.
        String tableName = "";
        DbInfo dbInfo = currentDbInfo.get();

        if (dbInfo != null) {
            tableName = dbInfo.tableName;
        }else{
            DbSession dbSession = resolveCurrentDb();
            tableName = dbSession.helper.getTableName();
        }
        return tableName;
    }

    /**
     * A session needs opening when it has no database, a closed database, or no connection.
     */
    private boolean needsOpen(DbSession target) {
        return target.database == null
                || !target.database.isOpen()
                || target.connection == null;
    }

    /**
     * Closes every cached helper and empties the cache, so later calls build fresh sessions
     * through createAndCache.
     */
    private synchronized void closeAll() {
        try {
            for (Map.Entry<String, DbSession> entry : dbCache.entrySet()) {
                DbSession value = entry.getValue();
                if (value != null && value.helper != null) {
                    value.helper.close();
                }
            }
            dbCache.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ==================== 外部接口 ====================

    /** 查询所有列（无 where/order）。 */
    public Cursor queryAll() {
        return queryWithOrder(null, null);
    }

    /** 按条件+排序查询所有列。 */
    public Cursor queryWithOrder(String whereClause, String orderBy) {
        try {
            // The receiver getWritableDb() is evaluated before getCurrentDbName(), and both run
            // before the finally block clears the override, so the database and the table come
            // from the same DbInfo. The returned cursor belongs to the caller, who must close it.
            return getWritableDb().query(getCurrentDbName(), null,
                    whereClause, null, null, null, orderBy, null);
        } finally {
            clearDbInfo();
        }
    }

    public Cursor rawQuery2(String sql) {
        return rawQueryWithArgs(sql, null);
    }

    public Cursor rawQueryWithArgs(String sql, String[] selectionArgs) {
        try {
            // Only picks the database; the SQL must name its own table.
            return getWritableDb().rawQuery(sql, selectionArgs);
        } finally {
            clearDbInfo();
        }
    }

    /** 更新符合条件的行，返回受影响行数。 */
    public int updateRows(ContentValues values, String whereClause) {
        try {
            return getWritableDb().update(getCurrentDbName(), values, whereClause, null);
        } finally {
            clearDbInfo();
        }
    }

    /** 临时指定下一次操作使用的库信息（线程级）。 */
    public RecordDbManager withDbInfo(@NonNull DbInfo dbInfo) {
        // Applies only to the next operation on this thread. The cursor helpers getCursorInt,
        // getCursorLong and getCursorString also clear it, so calling one of them in between drops
        // the override.
        currentDbInfo.set(dbInfo);
        return this;
    }

    /** 清除当前线程的库信息覆盖。 */
    public void clearDbInfo() {
        currentDbInfo.remove();
    }

    /** 关闭名称中含 '_' 的 record 库并移出缓存。 */
    public void closeMateDbs() {
        try {
            // Removes entries whose stripped key contains '_', such as "record_123.db". Entries
            // whose helper is null stay cached.
            Iterator<Map.Entry<String, DbSession>> it = dbCache.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, DbSession> entry = it.next();
                String recNameWithId = stripRecordName(entry.getKey());
                DbSession dbSession = entry.getValue();
                if (recNameWithId.contains("_") && dbSession != null) {
                    SQLiteOpenHelper helper = dbSession.helper;
                    if (helper != null) {
                        helper.close();
                        it.remove();
                        Logger2.error("closeMateDB", "entryIterator size:" + dbCache.size());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 删除符合条件的行，返回是否有删除。 */
    public boolean deleteRows(String whereClause, String[] whereArgs) {
        try {
            return getWritableDb().delete(getCurrentDbName(), whereClause, whereArgs) > 0;
        } finally {
            clearDbInfo();
        }
    }

    /** 关闭所有已打开的 record 库并删除指定用户的 record 数据库。 */
    public synchronized boolean deleteRecordDb(long userId) {
        // All helpers are closed first, so that no cached session still holds the file open when
        // deleteDatabase2 runs.
        closeAll();
        return CalendarController2.getInstance().deleteDatabase2("record", userId);
    }

    /** 执行原生 SQL（无参数）。 */
    public void execSql(String sql) {
        try {
            getWritableDb().execSQL(sql);
        } finally {
            clearDbInfo();
        }
    }

    /** 安全读取 int 列，列不存在返回 -1，读取异常返回 0。 */
    public int getCursorInt(Cursor cursor, String columnName) {
        // Calling this also clears the thread's database override in its finally block.
        try {
            int columnIndex = cursor.getColumnIndex(columnName);
            if (columnIndex < 0) {
                return -1;
            }
            return cursor.getInt(cursor.getColumnIndex(columnName));
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.debug(logTag, columnName + " getCursorInt字段异常");
        } finally {
            clearDbInfo();
        }
        return 0;
    }

    /** 安全读取 long 列，列不存在返回 -1，读取异常返回 0。 */
    public long getCursorLong(Cursor cursor, String columnName) {
        try {
            int columnIndex = cursor.getColumnIndex(columnName);
            if (columnIndex < 0) {
                return -1;
            }
            return cursor.getLong(cursor.getColumnIndex(columnName));
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.debug(logTag, columnName + " getCursorLong字段异常");
        } finally {
            clearDbInfo();
        }
        return 0;
    }

    /** 安全读取 String 列，列不存在返回 null，字符串 "null" 或读取异常返回空串。 */
    public String getCursorString(Cursor cursor, String columnName) {
        try {
            int columnIndex = cursor.getColumnIndex(columnName);
            if (columnIndex < 0) {
                return null;
            }
            // The value is trimmed before the check, so " null " also becomes "", and " abc "
            // becomes "abc".
            String result = cursor.getString(columnIndex);
            if (result != null) {
                result = result.trim();
                if (result.equals("null")) {
                    result = "";
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            clearDbInfo();
        }
    }

    /** 获取 ORM 帮助类。 */
    public CalendarDatabase2 getOrmHelper() {
        return getOrmHelperFor("");
    }

    /** 获取 ORM 帮助类，带调用者名用于日志。 */
    public CalendarDatabase2 getOrmHelperFor(String callerName) {
        // Unlike the data operations, this neither opens the database nor clears the thread's
        // override; ORMLite later obtains its connection through the proxy factory.
        DbSession dbSession = resolveCurrentDb();
        if ("com.quavolix.calendar.mananger.BabyInfoManager".equals(callerName)) {
            Logger2.error("isOptimAnr",
                    logCounter++ + " getOrmliteSqliteHelper: cache = "
                            + dbSession.hashCode() + " controllerName = " + callerName);
        }
        return dbSession.schema;
    }

    /** 插入一行，返回新行 rowId。 */
    public long insertRow(ContentValues values) {
        try {
            // The nullColumnHack argument names the column that Android inserts as NULL when
            // values is empty.
            return getWritableDb().insert(getCurrentDbName(),
                    LegacyRecordBuilder.nullColumnHack, values);
        } finally {
            clearDbInfo();
        }
    }

    /** 判断符合条件的行是否存在。 */
    public boolean exists(String whereClause) {
        try {
            // moveToFirst is true only when at least one row matches; queryWithOrder has already
            // cleared the override before this line runs.
            Cursor cursor = queryWithOrder(whereClause, null);
            Boolean result = cursor.moveToFirst();
            cursor.close();
            return result;
        } finally {
            clearDbInfo();
        }
    }

    /** 判断当前表是否无任何行。 */
    public boolean isEmpty() {
        try {
            Cursor cursor = queryAll();
            // A null cursor counts as empty, just as a cursor without a first row does.
            if (cursor == null || !cursor.moveToNext()) {
                if (cursor != null) {
                    cursor.close();
                }
                return true;
            }
            cursor.close();
            return false;
        } finally {
            clearDbInfo();
        }
    }
}
