/*
 * Maps a stored class to its SQLite table by reflection. The constructor collects the storable
 * fields of the class and its superclasses as columns, and get caches one instance per class so
 * this runs once. createTable builds the table and adds any missing columns. toValues turns an
 * object into ContentValues, and fromCursor builds an object from a row.
 */
package com.oblatia.sdk.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblatia.sdk.common.database.annotation.Id;
import com.oblatia.sdk.common.database.annotation.MultiUnique;
import com.oblatia.sdk.common.database.annotation.Transient;
import com.oblatia.sdk.common.database.annotation.Unique;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The table of a stored class: named after the class, one column per stored field (not static,
 * transient or {@link Transient}, of a plain type), the {@link Id} field as its auto-increment key.
 */
class TableInfo {
    private static final Map<Class<?>, TableInfo> CACHE = new HashMap<>();

    final Class<?> clazz;
    final String table;
    final Map<String, Field> columns = new LinkedHashMap<>();
    /**
     * Null when no stored field carries Id; hasKey then returns false.
     */
    Field id;
    String idColumn;

    static synchronized TableInfo get(Class<?> clazz) {
        TableInfo info = CACHE.get(clazz);
        if (info == null) {
            info = new TableInfo(clazz);
            CACHE.put(clazz, info);
        }
        return info;
    }

    private TableInfo(Class<?> clazz) {
        this.clazz = clazz;
        this.table = clazz.getSimpleName();
        List<Class<?>> chain = new ArrayList<>();
        // Inserting at the front makes the list run from the topmost superclass down to clazz. For
        // example, for a subclass of BaseDO, columnId and userId become the first columns.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                // A field whose type sqlType does not know is skipped rather than failing, as are
                // static, transient, synthetic and Transient fields.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || f.isAnnotationPresent(Transient.class) || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                Id key = f.getAnnotation(Id.class);
                // An empty Id column, the default, falls back to the field name. If two fields map
                // to one name, the later one, from the subclass, replaces the earlier field in
                // columns but keeps its position.
                String name = key != null && key.column().length() > 0 ? key.column() : f.getName();
                if (key != null) {
                    id = f;
                    idColumn = name;
                }
                columns.put(name, f);
            }
        }
    }

    /**
     * Whole numbers and booleans map to INTEGER, float and double to REAL, String and char to
     * TEXT, and byte[] to BLOB. Any other type gives null, which marks the field as not storable.
     */
    static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        return t == byte[].class ? "BLOB" : null;
    }

    void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS leaves an existing table as it is; the ALTER TABLE step below then brings
        // that table up to date.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
        List<String> multi = new ArrayList<>();
        boolean first = true;
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            Field f = e.getValue();
            sql.append(first ? "" : ", ").append('"').append(e.getKey()).append("\" ");
            first = false;
            // The key column gets INTEGER PRIMARY KEY AUTOINCREMENT whatever its Java type, and it
            // is never checked for Unique or MultiUnique.
            if (f == id) {
                sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
                continue;
            }
            sql.append(sqlType(f.getType()));
            if (f.isAnnotationPresent(Unique.class)) {
                sql.append(" UNIQUE");
            }
            if (f.isAnnotationPresent(MultiUnique.class)) {
                multi.add('"' + e.getKey() + '"');
            }
        }
        // All MultiUnique columns form one table-level constraint; fields a and b give UNIQUE
        // ("a", "b").
        if (!multi.isEmpty()) {
            sql.append(", UNIQUE (").append(String.join(", ", multi)).append(')');
        }
        db.execSQL(sql.append(')').toString());
        Set<String> present = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            while (c.moveToNext()) {
                present.add(c.getString(c.getColumnIndexOrThrow("name")));
            }
        }
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            if (!present.contains(e.getKey())) {
                db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + e.getKey() + "\" " + sqlType(e.getValue().getType()));
            }
        }
    }

    boolean hasKey(Object o) {
        Object key = id == null ? null : read(o, id);
        // A key counts as set only when it is a positive number, so 0, the default of an int
        // field, or null means the object is not stored yet.
        return key instanceof Number && ((Number) key).longValue() > 0;
    }

    void setKey(Object o, long key) {
        try {
            Class<?> t = id.getType();
            id.set(o, t == long.class || t == Long.class ? (Object) key : (Object) (int) key);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    Object keyValue(Object o) {
        return read(o, id);
    }

    /** The object's values; only the given columns where some are named; no key while it is unset. */
    ContentValues toValues(Object o, String... only) {
        ContentValues values = new ContentValues();
        List<String> names = only == null || only.length == 0 ? null : Arrays.asList(only);
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            // When names are given, only those columns are written, and the key is written if it
            // is named. When no names are given, every column is written except the key while
            // hasKey is false, which leaves the key for SQLite to assign.
            if (names != null ? !names.contains(e.getKey()) : e.getValue() == id && !hasKey(o)) {
                continue;
            }
            Object v = read(o, e.getValue());
            String k = e.getKey();
            if (v == null) {
                values.putNull(k);
            } else if (v instanceof Boolean) {
                values.put(k, (Boolean) v ? 1 : 0);
            } else if (v instanceof Float || v instanceof Double) {
                values.put(k, ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                values.put(k, ((Number) v).longValue());
            } else if (v instanceof byte[]) {
                values.put(k, (byte[]) v);
            } else {
                values.put(k, v.toString());
            }
        }
        return values;
    }

    <T> T fromCursor(Cursor c) {
        try {
            // The class needs a no-argument constructor, which may be private; if it is missing,
            // an IllegalStateException is thrown.
            java.lang.reflect.Constructor<?> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            Object o = ctor.newInstance();
            for (int i = 0; i < c.getColumnCount(); i++) {
                // Cursor columns with no matching field are ignored, and SQL NULL leaves the field
                // at the value the constructor gave it.
                Field f = columns.get(c.getColumnName(i));
                if (f == null || c.isNull(i)) {
                    continue;
                }
                Class<?> t = f.getType();
                Object v;
                if (t == int.class || t == Integer.class) v = c.getInt(i);
                else if (t == long.class || t == Long.class) v = c.getLong(i);
                else if (t == short.class || t == Short.class) v = c.getShort(i);
                else if (t == byte.class || t == Byte.class) v = (byte) c.getInt(i);
                else if (t == boolean.class || t == Boolean.class) v = c.getInt(i) != 0;
                else if (t == float.class || t == Float.class) v = c.getFloat(i);
                else if (t == double.class || t == Double.class) v = c.getDouble(i);
                else if (t == byte[].class) v = c.getBlob(i);
                else if (t == String.class) v = c.getString(i);
                else v = c.getString(i).charAt(0);
                f.set(o, v);
            }
            @SuppressWarnings("unchecked") T t = (T) o;
            return t;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object read(Object o, Field f) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
