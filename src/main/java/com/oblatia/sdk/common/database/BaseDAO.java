package com.oblatia.sdk.common.database;

import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import java.util.List;

/**
 * Stores objects of the stored classes, one table per class. Counts returned are rows changed.
 */
public interface BaseDAO {
    /** Inserts; returns the new row's id, or -1. */
    int insert(Object entity);

    int insertAll(List<?> entities);

    /** Replaces the row with the same key or unique columns, else inserts. */
    int insertOrUpdate(Object entity);

    int insertOrUpdateAll(List<?> entities);

    /** Sets the given columns (all where none are named) of the rows that match. */
    int update(Object entity, WhereBuilder where, String... columns);

    /** Sets the given columns (all where none are named) of the entity's row, found by its key. */
    int update(Object entity, String... columns);

    /** Updates each entity's row, found by its key. */
    int updateAll(List<?> entities, String... columns);

    int updateAll(List<?> entities, WhereBuilder where, String... columns);

    /** Deletes the entity's row, found by its key. */
    int delete(Object entity);

    int delete(Class<?> clazz, WhereBuilder where);

    int deleteAll(Class<?> clazz);

    int deleteAll(List<?> entities);

    <T> List<T> query(Class<T> clazz, Selector selector);

    <T> List<T> queryAll(Class<T> clazz);

    /** Rows of a raw SELECT over the class's table, whose values go as args. */
    <T> List<T> query(String sql, Class<T> clazz, String[] args);

    <T> T queryEntity(String sql, Class<T> clazz, String[] args);

    <T> T queryEntity(Class<T> clazz, Selector selector);

    <T> T queryById(Class<T> clazz, Object id);
}
