/*
 * Maps entity objects to rows of one SQLite database through TableInfo, which supplies each
 * class's table name, key column and conversions between objects and rows. Every operation first
 * passes through table(), which lets TableInfo prepare the class's table once per database path
 * and table. That fact is remembered in a static set shared by all instances, and forget clears
 * entries so the check runs again. Batch inserts run in one transaction, while batch updates and
 * deletes run statement by statement. Queries map each cursor row back into an object and close
 * the cursor.
 */
package com.oblatia.sdk.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * {@link BaseDAO} over one SQLite database; a class's table is made, or given the columns that it
 * lacks, on its first use.
 */
public class BaseDAOImpl implements BaseDAO {
    /**
     * Keys take the form database path + "#" + table name, such as "app.db#user". Because the set
     * is shared, a second DAO on the same file skips tables already prepared.
     */
    private static final Set<String> CREATED = Collections.synchronizedSet(new HashSet<String>());

    private final SQLiteDatabase db;

    public BaseDAOImpl(SQLiteDatabase db) {
        this.db = db;
    }

    /** Has the tables of the database be checked again on their next use. */
    static void forget(String path) {
        synchronized (CREATED) {
            // Matching on the path plus "#" drops only this database's tables: "app.db#" does not
            // match keys of "app.db2".
            CREATED.removeIf(key -> key.startsWith(path + "#"));
        }
    }

    /** Has the class's table be made again, where missing, on its next use in any database. */
    public static void forget(Class<?> clazz) {
        // Matching on "#" plus the table at the end keeps other tables: "#user" does not match a
        // key ending in "#power_user".
        String suffix = "#" + TableInfo.get(clazz).table;
        synchronized (CREATED) {
            CREATED.removeIf(key -> key.endsWith(suffix));
        }
    }

    public static String tableName(Class<?> clazz) {
        return TableInfo.get(clazz).table;
    }

    private TableInfo table(Class<?> clazz) {
        TableInfo info = TableInfo.get(clazz);
        String key = db.getPath() + "#" + info.table;
        // Only the first use for each database and table reaches createTable; later calls only
        // read the set.
        if (!CREATED.contains(key)) {
            info.createTable(db);
            CREATED.add(key);
        }
        return info;
    }

    @Override
    public int insert(Object entity) {
        TableInfo info = table(entity.getClass());
        // Key presence is read before inserting. An entity that already carried a key keeps it,
        // while one without a key has the new row id, say 12, written into its key field.
        boolean keyed = info.hasKey(entity);
        long id = db.insert(quote(info.table), null, info.toValues(entity));
        if (id != -1 && info.id != null && !keyed) {
            info.setKey(entity, id);
        }
        // The row id is narrowed to int, and -1 from a failed insert passes through unchanged.
        return (int) id;
    }

    @Override
    public int insertAll(List<?> entities) {
        int rows = 0;
        // The whole batch runs in one transaction. A row is counted for each insert that did not
        // return -1, and the commit happens only when the loop completes; an exception skips
        // setTransactionSuccessful, so endTransaction rolls back every insert in the batch.
        db.beginTransaction();
        try {
            for (Object o : entities) {
                rows += insert(o) != -1 ? 1 : 0;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return rows;
    }

    @Override
    public int insertOrUpdate(Object entity) {
        TableInfo info = table(entity.getClass());
        // On a clash of key or unique columns, REPLACE has SQLite delete the old row and insert
        // the new one. The result is 1 or 0, not the row id.
        long id = db.insertWithOnConflict(quote(info.table), null, info.toValues(entity), SQLiteDatabase.CONFLICT_REPLACE);
        return id == -1 ? 0 : 1;
    }

    @Override
    public int insertOrUpdateAll(List<?> entities) {
        int rows = 0;
        db.beginTransaction();
        try {
            for (Object o : entities) {
                rows += insertOrUpdate(o);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return rows;
    }

    @Override
    public int update(Object entity, WhereBuilder where, String... columns) {
        TableInfo info = table(entity.getClass());
        ContentValues values = info.toValues(entity, columns);
        // The key column is removed from the values so an update never rewrites the primary key,
        // even when the columns name it.
        values.remove(info.idColumn);
        // A null where updates every row of the table.
        return db.update(quote(info.table), values, where == null ? null : where.getClause(), where == null ? null : where.getArgs());
    }

    @Override
    public int update(Object entity, String... columns) {
        TableInfo info = table(entity.getClass());
        // The where matches the entity's own key value, so an entity with id 5 updates only row 5.
        return update(entity, WhereBuilder.create(info.idColumn, "=", info.keyValue(entity)), columns);
    }

    @Override
    public int updateAll(List<?> entities, String... columns) {
        int rows = 0;
        for (Object o : entities) {
            TableInfo info = table(o.getClass());
            // There is no transaction here, so an exception partway leaves the earlier rows
            // updated.
            rows += update(o, WhereBuilder.create(info.idColumn, "=", info.keyValue(o)), columns);
        }
        return rows;
    }

    @Override
    public int updateAll(List<?> entities, WhereBuilder where, String... columns) {
        int rows = 0;
        for (Object o : entities) {
            // Every entity is applied with the same where: with two entities, the matching rows
            // end up holding the second entity's values, and the count includes both passes.
            rows += update(o, where, columns);
        }
        return rows;
    }

    @Override
    public int delete(Object entity) {
        TableInfo info = table(entity.getClass());
        return delete(entity.getClass(), WhereBuilder.create(info.idColumn, "=", info.keyValue(entity)));
    }

    @Override
    public int delete(Class<?> clazz, WhereBuilder where) {
        return db.delete(quote(table(clazz).table), where == null ? null : where.getClause(), where == null ? null : where.getArgs());
    }

    @Override
    public int deleteAll(Class<?> clazz) {
        // A null where deletes every row of the class's table.
        return delete(clazz, null);
    }

    @Override
    public int deleteAll(List<?> entities) {
        int rows = 0;
        for (Object o : entities) {
            rows += delete(o);
        }
        return rows;
    }

    @Override
    public <T> List<T> query(Class<T> clazz, Selector selector) {
        TableInfo info = table(clazz);
        WhereBuilder where = selector == null ? null : selector.getWhere();
        List<T> list = new ArrayList<>();
        // A null projection reads every column for fromCursor, while the selector supplies the
        // where, order and limit. try-with-resources closes the cursor even if mapping throws.
        try (Cursor c = db.query(quote(info.table), null, where == null ? null : where.getClause(),
                where == null ? null : where.getArgs(), null, null,
                selector == null ? null : selector.getOrderBy(), selector == null ? null : selector.getLimit())) {
            while (c.moveToNext()) {
                list.add(info.<T>fromCursor(c));
            }
        }
        return list;
    }

    @Override
    public <T> List<T> query(String sql, Class<T> clazz, String[] args) {
        // table() runs here only so the class's table exists before the raw SQL. The SQL may read
        // any table, but its rows are mapped with this class's TableInfo.
        TableInfo info = table(clazz);
        List<T> list = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                list.add(info.<T>fromCursor(c));
            }
        }
        return list;
    }

    @Override
    public <T> T queryEntity(String sql, Class<T> clazz, String[] args) {
        List<T> list = query(sql, clazz, args);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public <T> List<T> queryAll(Class<T> clazz) {
        return query(clazz, null);
    }

    @Override
    public <T> T queryEntity(Class<T> clazz, Selector selector) {
        // A limit of 1 is added to the given selector, or to a fresh selector over the class when
        // none is given, so only the first row is read; with an order by time descending that row
        // is the newest.
        List<T> list = query(clazz, (selector == null ? Selector.from(clazz) : selector).limit(1));
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public <T> T queryById(Class<T> clazz, Object id) {
        // Looks up the row by the key column and returns null when no row has that id.
        return queryEntity(clazz, Selector.from(clazz).where(table(clazz).idColumn, "=", id));
    }

    private static String quote(String table) {
        // Table names are wrapped in double quotes so a name that is an SQL keyword, such as
        // order, still works as a table.
        return '"' + table + '"';
    }
}
