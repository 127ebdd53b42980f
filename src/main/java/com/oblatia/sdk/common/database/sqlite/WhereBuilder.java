/*
 * Builds a WHERE clause text and its parameter list side by side. Each condition appends a quoted
 * column, an operator and ? placeholders to the clause, and adds the matching values as strings to
 * args, so placeholders and args stay in the same order. getClause and getArgs return null while
 * nothing has been added.
 */
package com.oblatia.sdk.common.database.sqlite;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A WHERE clause of column conditions joined by AND / OR; the values go as parameters.
 * An "in" condition takes a collection or an array; "=" / "!=" with null become IS (NOT) NULL.
 */
public class WhereBuilder {
    private final StringBuilder clause = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder create() {
        return new WhereBuilder();
    }

    public static WhereBuilder create(String column, String op, Object value) {
        return new WhereBuilder().append(null, column, op, value);
    }

    public static WhereBuilder where(String column, String op, Object value) {
        return create(column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        return append("AND", column, op, value);
    }

    public WhereBuilder or(String column, String op, Object value) {
        return append("OR", column, op, value);
    }

    private WhereBuilder append(String join, String column, String op, Object value) {
        // The first condition gets no joiner, since create passes null. Conditions are joined left
        // to right without brackets, so SQL's AND-before-OR precedence applies: a AND b OR c means
        // (a AND b) OR c.
        if (clause.length() > 0 && join != null) {
            clause.append(' ').append(join).append(' ');
        }
        op = op.trim();
        clause.append('"').append(column).append("\" ");
        // Null with = becomes IS NULL, and null with != or <> becomes IS NOT NULL; neither adds an
        // arg. Any other operator with null binds the text "null" through toArg.
        if (value == null && ("=".equals(op) || "!=".equals(op) || "<>".equals(op))) {
            clause.append("=".equals(op) ? "IS NULL" : "IS NOT NULL");
            return this;
        }
        if ("in".equalsIgnoreCase(op) || "not in".equalsIgnoreCase(op)) {
            List<Object> items = new ArrayList<>();
            // An in value may be a Collection, an array, including primitive arrays read through
            // Array, or a single value. For example, in with [1, 2, 3] gives IN (?, ?, ?) and args
            // "1", "2", "3".
            if (value instanceof Collection) {
                items.addAll((Collection<?>) value);
            } else if (value != null && value.getClass().isArray()) {
                for (int i = 0; i < java.lang.reflect.Array.getLength(value); i++) {
                    items.add(java.lang.reflect.Array.get(value, i));
                }
            } else {
                items.add(value);
            }
            clause.append(op.toUpperCase()).append(" (");
            for (int i = 0; i < items.size(); i++) {
                clause.append(i == 0 ? "?" : ", ?");
                args.add(toArg(items.get(i)));
            }
            clause.append(')');
            return this;
        }
        clause.append(op).append(" ?");
        args.add(toArg(value));
        return this;
    }

    /**
     * Appends a piece of SQL text as it is (for example an ORDER BY after the conditions), after
     * a space.
     */
    public WhereBuilder append(String sql) {
        if (sql != null && !sql.isEmpty()) {
            // A space is added only when text is already there; null or empty text adds nothing.
            if (clause.length() > 0) {
                clause.append(' ');
            }
            clause.append(sql);
        }
        return this;
    }

    private static String toArg(Object value) {
        // Booleans become "1" and "0", the same values TableInfo stores for them.
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return String.valueOf(value);
    }

    public String getClause() {
        return clause.length() == 0 ? null : clause.toString();
    }

    public String[] getArgs() {
        return args.isEmpty() ? null : args.toArray(new String[0]);
    }

    @Override
    public String toString() {
        return clause.toString();
    }
}
