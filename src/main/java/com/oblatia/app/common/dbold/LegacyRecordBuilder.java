/*
 * Collects column definitions as SQL text and puts the tid key in front when the statement is
 * requested. Each add method appends to one shared buffer and returns this for chaining. The alias
 * methods all route to addTextColumn or addIntegerColumn. Every getter returns the same statement
 * without changing the buffer.
 */
package com.oblatia.app.common.dbold;

/**
 * Builds the CREATE TABLE statement of a {@link BaseSqliteTable}: the "tid" key, then the columns
 * added, each with its default value.
 */
public class LegacyRecordBuilder {
    /**
     * An autoincrement primary key that also serves as the sort column and as the null-column
     * hack.
     */
    public static final String TID_COLUMN = "tid";
    /** Rows sort in the order they were added. */
    public static final String sortColumn = TID_COLUMN;
    public static final String NULL_COLUMN_HACK = TID_COLUMN;
    public static final String nullColumnHack = NULL_COLUMN_HACK;

    private final String tableName;
    /**
     * Starts empty; each entry begins with ", " so it follows the tid definition directly.
     */
    private final StringBuilder columns = new StringBuilder();

    public LegacyRecordBuilder(String tableName) {
        this.tableName = tableName;
    }

    public LegacyRecordBuilder addTextColumn(String name, String defaultValue) {
        // sqlEscapeString quotes the value and doubles inner quotes, e.g. it's becomes 'it''s'; a
        // null default becomes the text 'null', not SQL NULL.
        columns.append(", ").append(name).append(" TEXT DEFAULT ")
                .append(android.database.DatabaseUtils.sqlEscapeString(String.valueOf(defaultValue)));
        return this;
    }

    public LegacyRecordBuilder addIntegerColumn(String name, Number defaultValue) {
        // longValue drops any fraction, e.g. 2.9 gives DEFAULT 2; a null default throws
        // NullPointerException.
        columns.append(", ").append(name).append(" INTEGER DEFAULT ").append(defaultValue.longValue());
        return this;
    }

    /** A number gives an INTEGER column, anything else a TEXT one. */
    public LegacyRecordBuilder addColumn(String name, Object defaultValue) {
        // null is not a Number, so it makes a TEXT column whose default is 'null'.
        return defaultValue instanceof Number ? addIntegerColumn(name, (Number) defaultValue)
                : addTextColumn(name, String.valueOf(defaultValue));
    }

    public LegacyRecordBuilder addText(String name, String defaultValue) {
        return addTextColumn(name, defaultValue);
    }

    public LegacyRecordBuilder addString(String name, String defaultValue) {
        return addTextColumn(name, defaultValue);
    }

    public LegacyRecordBuilder putString(String name, String defaultValue) {
        return addTextColumn(name, defaultValue);
    }

    public LegacyRecordBuilder addInteger(String name, Number defaultValue) {
        return addIntegerColumn(name, defaultValue);
    }

    public LegacyRecordBuilder putInt(String name, Number defaultValue) {
        return addIntegerColumn(name, defaultValue);
    }

    public String getCreateTableSql() {
        // e.g. table notes with addInteger("n", 0) gives CREATE TABLE IF NOT EXISTS notes (tid
        // INTEGER PRIMARY KEY AUTOINCREMENT, n INTEGER DEFAULT 0).
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" + TID_COLUMN
                + " INTEGER PRIMARY KEY AUTOINCREMENT" + columns + ")";
    }

    public String build() {
        return getCreateTableSql();
    }

    public String getSentence() {
        return getCreateTableSql();
    }

    public String buildCreateSql() {
        return getCreateTableSql();
    }
}
