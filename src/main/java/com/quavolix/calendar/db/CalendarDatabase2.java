/*
 * Wraps an ORMLite connection over a shared SQLiteOpenHelper to create, upgrade and query the
 * calendar's ORM tables. onCreateTables makes each mapped table if it is absent, and
 * onUpgradeTables reruns it before applying version-gated column additions and a one-off symptom
 * copy. The generic query, deleteWhere and updateColumn methods get a DAO for each model class
 * from the base helper and build statements on it. query and deleteWhere share applyConditions,
 * which turns a QueryConditions list into a WHERE clause joined with AND.
 */
package com.quavolix.calendar.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quavolix.calendar.db.recordflow.model.RecordFlowDbModel;
import com.quavolix.calendar.db.trace.TraceDataModel;
import com.quavolix.calendar.model.AnalysisRecordModel;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.model.BabySymptomModelDB;
import com.quavolix.calendar.model.ChouchouModel;
import com.quavolix.calendar.model.GrowthModel;
import com.quavolix.calendar.model.LactationModel;
import com.velmefen.seeyou.model.PeriodMenstrualTimeDO;

import java.sql.SQLException;
import java.util.List;

/**
 * ORM2数据库
 */
public class CalendarDatabase2 extends BaseOrmHelper {
    public CalendarDatabase2(SQLiteOpenHelper sqLiteOpenHelper) {
        super(sqLiteOpenHelper);
    }

    /**
     * Adds one comparison per condition, joined with AND; null or empty conditions add no WHERE at
     * all. For example [(month, ">=", 3), (baby_id, "=", 7)] yields WHERE month >= 3 AND baby_id =
     * 7. Any operator other than the six listed falls back to equality.
     */
    private <T> void applyConditions(QueryConditions queryCondition, StatementBuilder<T, Long> builder) throws SQLException {
        if (queryCondition != null && queryCondition.size() > 0) {
            boolean isFirst = true;
            Where<T, Long> where = builder.where();
            for (int i = 0; i < queryCondition.size(); i++) {
                // and() only goes between terms; calling it before the first comparison would
                // leave the Where without a left operand.
                if (!isFirst) {
                    where.and();
                }
                String operator = queryCondition.getConnector(i);
                switch (operator) {
                    case "=":
                        where.eq(queryCondition.getColumn(i), queryCondition.getValue(i));
                        break;
                    case "!=":
                        where.ne(queryCondition.getColumn(i), queryCondition.getValue(i));
                        break;
                    case ">=":
                        where.ge(queryCondition.getColumn(i), queryCondition.getValue(i));
                        break;
                    case "<=":
                        where.le(queryCondition.getColumn(i), queryCondition.getValue(i));
                        break;
                    case ">":
                        where.gt(queryCondition.getColumn(i), queryCondition.getValue(i));
                        break;
                    case "<":
                        where.lt(queryCondition.getColumn(i), queryCondition.getValue(i));
                        break;
                    default:
                        where.eq(queryCondition.getColumn(i), queryCondition.getValue(i));
                }
                isFirst = false;
            }
        }
    }

    @Override
    public void onCreateTables(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, LactationModel.class);
            TableUtils.createTableIfNotExists(connectionSource, GrowthModel.class);
            TableUtils.createTableIfNotExists(connectionSource, PeriodMenstrualTimeDO.class);
            TableUtils.createTableIfNotExists(connectionSource, TraceDataModel.class);
            TableUtils.createTableIfNotExists(connectionSource, AnalysisRecordModel.class);
            TableUtils.createTableIfNotExists(connectionSource, BabyModel.class);
            TableUtils.createTableIfNotExists(connectionSource, BabySymptomModelDB.class);//宝宝症状信息表
            TableUtils.createTableIfNotExists(connectionSource, RecordFlowDbModel.class);
            TableUtils.createTableIfNotExists(connectionSource, ChouchouModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgradeTables(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Creating first makes sure every table exists, so the column-adding steps below never hit
        // a missing table, and tables introduced since oldVersion appear.
        onCreateTables(database, connectionSource);

        // The checks are cumulative, not exclusive: from oldVersion 18 all four blocks run and
        // GrowthModel is upgraded twice, while from 31 only the BabyModel step runs.
        if (oldVersion < 19) {
            DbUpgradeUtils.upgradeTable(database, connectionSource, GrowthModel.class, DbUpgradeUtils.OPERATION_TYPE.ADD);
        }

        if (oldVersion < 27) {
            DbUpgradeUtils.upgradeTable(database, connectionSource, LactationModel.class, DbUpgradeUtils.OPERATION_TYPE.ADD);
            DbUpgradeUtils.upgradeTable(database, connectionSource, GrowthModel.class, DbUpgradeUtils.OPERATION_TYPE.ADD);
            migrateBabySymptoms(database);
        }

        if (oldVersion < 30) {
            DbUpgradeUtils.upgradeTable(database, connectionSource, RecordFlowDbModel.class, DbUpgradeUtils.OPERATION_TYPE.ADD);
        }

        if (oldVersion < 32) {
            DbUpgradeUtils.upgradeTable(database, connectionSource, BabyModel.class, DbUpgradeUtils.OPERATION_TYPE.ADD);
        }
    }

    /**
     * Copies rows whose symptom_baby text contains 'true' from the record table for id 0 into
     * baby_symptom, matching the old column list to the new one by position. It runs only when
     * this helper's owner key equals the record database name for id 0. Any failure is only
     * printed, so the upgrade continues.
     */
    private void migrateBabySymptoms(SQLiteDatabase database) {
        try {
            String ownerKey = getOwnerKey();
            if (!ownerKey.equals(RecordTableNames.getInstance().getRecordDbName(0L))) {
                return;
            }
            String columns = DbUpgradeUtils.joinColumns(BabySymptomModelDB.oldTableColumns);
            database.execSQL("INSERT INTO baby_symptom "
                    + " (" + DbUpgradeUtils.joinColumns(BabySymptomModelDB.newTableColumns)
                    + ") " + " SELECT " + columns
                    + " FROM " + RecordTableNames.getInstance().getRecordTableName(0L)
                    + " WHERE instr(symptom_baby"
                    + ", " + "'true') > 0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getOwnerKey() {
        return "";
    }

    /**
     * Returns null for a null class. Order entries are applied in list order, and each value
     * converted with Boolean.valueOf chooses ascending when true and descending otherwise. With
     * isLimit, a pageSize of 20 and an offset of 40 return rows 41 to 60 of the ordered result.
     */
    public <T> List<T> query(Class<T> cls, QueryConditions queryCondition, QueryConditions orderByConditions, boolean isLimit, long pageSize, long offset) throws SQLException {
        if (cls == null) {
            return null;
        }
        QueryBuilder<T, Long> queryBuilder = getDao(cls).queryBuilder();
        applyConditions(queryCondition, queryBuilder);
        if (orderByConditions != null && orderByConditions.size() > 0) {
            for (int i = 0; i < orderByConditions.size(); i++) {
                queryBuilder.orderBy(orderByConditions.getColumn(i), Boolean.valueOf(orderByConditions.getValue(i)));
            }
        }
        if (isLimit) {
            queryBuilder.offset(Long.valueOf(offset));
            queryBuilder.limit(Long.valueOf(pageSize));
        }
        return queryBuilder.query();
    }

    /**
     * With null or empty conditions no WHERE is built, so every row of the model's table is
     * deleted. Returns the deleted row count, or 0 for a null class.
     */
    public <T> int deleteWhere(Class<T> cls, QueryConditions queryCondition) throws SQLException {
        if (cls == null) {
            return 0;
        }
        DeleteBuilder<T, Long> deleteBuilder = getDao(cls).deleteBuilder();
        applyConditions(queryCondition, deleteBuilder);
        return deleteBuilder.delete();
    }

    /**
     * Sets the column to value on every row of the table, because no condition is applied; SQL
     * errors are printed, not thrown.
     */
    public <T> void updateColumn(Class<T> cls, String column, String value) {
        UpdateBuilder<T, Long> updateBuilder = getDao(cls).updateBuilder();

        try {
            updateBuilder.updateColumnValue(column, value);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
