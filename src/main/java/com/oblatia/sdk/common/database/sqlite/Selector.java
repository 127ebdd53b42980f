/*
 * Collects the parts of one query on a stored class: a WhereBuilder for the conditions, quoted
 * ORDER BY terms, and a limit and offset. The getters hand these back as the strings a query call
 * takes, and every setter returns this so that calls chain.
 */
package com.oblatia.sdk.common.database.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * A query of one stored class: its WHERE, ORDER BY and LIMIT / OFFSET.
 */
public class Selector {
    private final Class<?> entityType;
    private WhereBuilder where;
    private final List<String> orderBy = new ArrayList<>();
    private int limit;
    private int offset;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public Selector where(WhereBuilder where) {
        this.where = where;
        return this;
    }

    /**
     * Starts a new WhereBuilder, dropping any conditions set before.
     */
    public Selector where(String column, String op, Object value) {
        where = WhereBuilder.create(column, op, value);
        return this;
    }

    public Selector and(String column, String op, Object value) {
        // With no conditions yet, and() and or() start the clause, so the first call needs no
        // where().
        if (where == null) {
            return where(column, op, value);
        }
        where.and(column, op, value);
        return this;
    }

    public Selector or(String column, String op, Object value) {
        if (where == null) {
            return where(column, op, value);
        }
        where.or(column, op, value);
        return this;
    }

    /**
     * Uses this SQL text as the whole WHERE part, replacing any conditions set before; it may end
     * with its own ORDER BY.
     */
    public Selector raw(String sql) {
        where = WhereBuilder.create().append(sql);
        return this;
    }

    public Selector orderBy(String column) {
        return orderBy(column, false);
    }

    public Selector orderBy(String column, boolean desc) {
        // Each call appends one quoted term, so terms apply in call order; orderBy("a") then
        // orderBy("b", true) gives "a" ASC, "b" DESC.
        orderBy.add('"' + column + (desc ? "\" DESC" : "\" ASC"));
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    public WhereBuilder getWhere() {
        return where;
    }

    public String getOrderBy() {
        return orderBy.isEmpty() ? null : String.join(", ", orderBy);
    }

    public String getLimit() {
        // An offset with no positive limit gives "offset, -1", which SQLite reads as no limit.
        // Limit 10 with offset 20 gives "20, 10", limit 10 alone gives "10", and neither gives
        // null.
        if (limit <= 0) {
            return offset > 0 ? offset + ", -1" : null;
        }
        return offset > 0 ? offset + ", " + limit : String.valueOf(limit);
    }
}
