/*
 * Holds an ordered list of column, value and operator triples in three parallel lists that every
 * mutator changes together, so one index always names one condition. BaseOrmHelper reads the
 * entries by index to build ORMLite Where clauses joined with AND, and treats an empty operator as
 * equality.
 */
package com.quavolix.calendar.db;

import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class QueryConditions {

    private List<String> columnNames = new ArrayList<>();
    private List<String> values = new ArrayList<>();
    private List<String> connectors = new ArrayList<>();

    public QueryConditions() {
    }

    /**
     * 添加查询条件
     * select * from table where columnName column = value
     *
     * @param columnName
     * @param value
     */
    public void add(String columnName, String value) {
        // A blank column or value is silently dropped. The stored connector is empty, which
        // BaseOrmHelper reads as equality.
        if (StringUtils.isBlank(columnName) || StringUtils.isBlank(value)) {
            return;
        }
        columnNames.add(columnName);
        values.add(value);
        connectors.add("");
    }

    /**
     * Has no blank check, so it can store entries that add would reject.
     */
    public void addWithConnector(String columnName, String value, String connector) {
        columnNames.add(columnName);
        values.add(value);
        connectors.add(connector);

    }

    /**
     * Copies only columns and values: the source's connectors are lost, so copied entries become
     * equality tests, and blank entries are skipped by add.
     */
    public void addAll(QueryConditions conditions) {
        for (int i = 0; i < conditions.size(); i++) {
            add(conditions.getColumn(i), conditions.getValue(i));
        }
    }

    public void clear() {
        columnNames.clear();
        values.clear();
        connectors.clear();
    }

    /**
     * An out-of-range index gives an empty string instead of throwing; the other two getters
     * behave the same way.
     */
    public String getColumn(int i) {
        if (i >= 0 && i < columnNames.size()) {
            return columnNames.get(i);
        }
        return "";
    }

    public String getConnector(int i) {
        if (i >= 0 && i < connectors.size()) {
            return connectors.get(i);
        }
        return "";
    }

    public String getValue(int i) {
        if (i >= 0 && i < values.size()) {
            return values.get(i);
        }
        return "";
    }

    public void removeAt(int i) {
        if (i < 0 || i >= columnNames.size()) {
            return;
        }
        columnNames.remove(i);
        values.remove(i);
        connectors.remove(i);
    }

    /**
     * Removes only the first entry with that column; any duplicates remain.
     */
    public void removeColumn(String columnName) {
        int ids = columnNames.indexOf(columnName);
        if (ids != -1) {
            removeAt(ids);
        }
    }

    public int size() {
        return columnNames.size();
    }

}
