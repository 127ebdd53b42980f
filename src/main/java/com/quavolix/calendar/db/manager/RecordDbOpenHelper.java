/*
 * Creates and upgrades one record table at schema version 32, with the database file name and
 * table name passed in. On first creation it lists every column in a LegacyRecordBuilder and runs
 * the CREATE TABLE SQL it returns. It then adds a descending index on calendar and hands the
 * database to a CalendarDatabase2 schema manager. On upgrade it does not look at the old version:
 * it adds each listed column only if absent, checks the index again and then delegates to the
 * schema manager. Whether the index exists is found by scanning sqlite_master for the name that
 * indexName builds.
 */
package com.quavolix.calendar.db.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

import com.quavolix.calendar.db.CalendarDatabase2;
import com.quavolix.calendar.util.ExceptionReporter;
import com.oblatia.app.common.dbold.LegacyRecordBuilder;
import com.oblatia.app.common.util.DbColumnUtils;
import com.oblatia.sdk.core.Logger2;

public class RecordDbOpenHelper extends SQLiteOpenHelper {
    final private static String TAG = "RecordDbOpenHelper";

    /**
     * Passed to the superclass constructor, so raising it makes SQLiteOpenHelper call onUpgrade on
     * the next open.
     */
    private static final int DB_VERSION = 32;
    /**
     * Made once per helper for the table name; buildCreateTableSql adds its columns to this same
     * builder before asking it for SQL.
     */
    protected LegacyRecordBuilder legacyBuilder;
    private String dbName;
    private String tableName;

    private final CalendarDatabase2 schemaManager;

    public RecordDbOpenHelper(final Context context, final String dbName, String tableName) {
        super(context, dbName, null, DB_VERSION);
        // getOwnerKey returns the constructor parameter dbName captured by the anonymous class,
        // not the field. It works even though this.dbName is assigned only after this object is
        // built.
        schemaManager = new CalendarDatabase2(this) {
            @Override
            public String getOwnerKey() {
                return dbName;
            }
        };
        this.legacyBuilder = new LegacyRecordBuilder(tableName);
        this.dbName = dbName;
        this.tableName = tableName;
    }



    /**
     * For table "records" and name "calendar" with isAscending false, this runs "CREATE INDEX
     * records_calendar_index ON records (calendar DESC)". Any exception, such as the index already
     * existing, is printed and swallowed, so callers go through createIndexIfAbsent.
     */
    private void createIndex(SQLiteDatabase db, String table, String name, boolean isAscending) {
        try {
            String sql= "CREATE INDEX "+indexName(table, name) + " ON " + table + " ("+name+(isAscending ? "" : " DESC") +")";
        	db.execSQL(sql);
        	Logger2.error(TAG,"创建了索引：" + sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    private void createIndexIfAbsent(SQLiteDatabase db, String table, String name, boolean isAscending) {
        if (!indexExists(db, table, name)) {
            createIndex(db, table, name, isAscending);
        }
    }
    
    private void migrateSchema(SQLiteDatabase db) {
    }
    
    /**
     * Uses the same absent-only column add as onUpgrade, so it can run on every upgrade without
     * failing on an existing step_number column.
     */
    private void addStepNumberColumn(SQLiteDatabase db) {
    	DbColumnUtils.addColumnIfAbsent(db, getTableName(), "step_number", "INTEGER");
    }
    
    /**
     * Reads every index row in sqlite_master and compares each name, ignoring case, with
     * indexName(table, name). It does not filter by table. If the query throws, it returns false
     * and the create attempt that follows swallows any error. The cursor is closed in finally on
     * both paths.
     */
    private boolean indexExists(SQLiteDatabase db, String table, String name) {
    	boolean isFound = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM sqlite_master WHERE type = 'index'", null);
            while (cursor.moveToNext()) {
                String indexName = cursor.getString(cursor.getColumnIndex("name"));
                String newIndexName = indexName(table, name);
				if (newIndexName.equalsIgnoreCase(indexName)) {
				    Logger2.error(TAG,"该索引已存在：" + newIndexName);
					isFound = true;
					break;
				}
			}
        } catch (Exception e) {
    		e.printStackTrace();
		} finally{
        	if(cursor!=null&& !cursor.isClosed()){
        		cursor.close();
        	}
        }
        return isFound;
    }

    /**
     * The column list here and the column adds in onUpgrade describe the same table. A new column
     * must go in both places, or fresh installs and upgraded tables will differ. The first
     * thirteen columns, calendar through wash, have no upgrade step, so onUpgrade expects them to
     * exist already. calendar is registered with the clock value taken when this method runs.
     */
    protected String buildCreateTableSql() {
        this.legacyBuilder.addColumn("calendar",System.currentTimeMillis());
        this.legacyBuilder.addColumn("period",Integer.valueOf(1));
        this.legacyBuilder.addTextColumn("weight","");
        this.legacyBuilder.addTextColumn("temperature","");
        this.legacyBuilder.addTextColumn("symptoms","");
        this.legacyBuilder.addColumn("baba",Integer.valueOf(1));
        this.legacyBuilder.addColumn("excercise",Integer.valueOf(1));
        this.legacyBuilder.addTextColumn("extend","");
        this.legacyBuilder.addColumn("mood",Integer.valueOf(1));
        this.legacyBuilder.addColumn("menalgia",Integer.valueOf(1));
        this.legacyBuilder.addColumn("breakfase",Integer.valueOf(1));
        this.legacyBuilder.addColumn("stay_late",Integer.valueOf(1));
        this.legacyBuilder.addColumn("wash",Integer.valueOf(1));
        this.legacyBuilder.addColumn("ovulation_test_paper",Integer.valueOf(1));
        this.legacyBuilder.addColumn("cervical_viscosity",Integer.valueOf(1));
        this.legacyBuilder.addColumn("FAT",Integer.valueOf(1));
        this.legacyBuilder.addColumn("makeup",Integer.valueOf(1));
        this.legacyBuilder.addColumn("skincare",Integer.valueOf(1));
        this.legacyBuilder.addColumn("dating",Integer.valueOf(1));
        this.legacyBuilder.addColumn("shopping",Integer.valueOf(1));
        this.legacyBuilder.addColumn("prenatal_diagnosis",Integer.valueOf(1));
        this.legacyBuilder.addColumn("ca",Integer.valueOf(1));
        this.legacyBuilder.addColumn("contraception",Integer.valueOf(1));
        this.legacyBuilder.addTextColumn("picture","");
        this.legacyBuilder.addTextColumn("diary_picture","");
        this.legacyBuilder.addColumn("usr_habit",Integer.valueOf(0));
        this.legacyBuilder.addColumn("xizao",Integer.valueOf(1));
        this.legacyBuilder.addColumn("meifa",Integer.valueOf(1));
        this.legacyBuilder.addColumn("meijia",Integer.valueOf(1));
        this.legacyBuilder.addColumn("taidong",Integer.valueOf(1));
        this.legacyBuilder.addColumn("taijiao",Integer.valueOf(1));
        // leukorrhea and love_times are registered with 0 here and added with default 0 in
        // onUpgrade, so both paths give the same default.
        this.legacyBuilder.addColumn("leukorrhea",Integer.valueOf(0));
        this.legacyBuilder.addColumn("sport",Integer.valueOf(1));
        this.legacyBuilder.addTextColumn("dysmenorrhea","");
        this.legacyBuilder.addColumn("love",Integer.valueOf(0));
        this.legacyBuilder.addColumn("safe",Integer.valueOf(1));
        this.legacyBuilder.addColumn("love_times",Integer.valueOf(0));
        this.legacyBuilder.addTextColumn("symptoms_tongjing","");
        this.legacyBuilder.addTextColumn("multi_love","");
        this.legacyBuilder.addTextColumn("selfdefine_symptoms","");
        this.legacyBuilder.addTextColumn("symptom_baby","");
        this.legacyBuilder.addTextColumn("selfdefine_symptoms_baby","");
        this.legacyBuilder.addColumn("obdenia",Integer.valueOf(1));
        this.legacyBuilder.addColumn("period_status",Integer.valueOf(0));
        this.legacyBuilder.addColumn("switch",Integer.valueOf(0));
        this.legacyBuilder.addTextColumn("sleeping_record","");
        this.legacyBuilder.addTextColumn("symptom_part","");
        this.legacyBuilder.addColumn("mManualOvulation",Integer.valueOf(0));
        this.legacyBuilder.addTextColumn("diary_content","");
        // Matches addStepNumberColumn, which adds the same INTEGER column on upgrade.
        this.legacyBuilder.addColumn("step_number",Integer.valueOf(0));

        return this.legacyBuilder.buildCreateSql();
    }

    public String getDbName() {
        return dbName;
    }

    public int getDbVersion() {
        return DB_VERSION;
    }

    /**
     * createIndex and indexExists both derive the name from here. If this format changes, existing
     * indexes under the old name are no longer found and a second index is created.
     */
    @NonNull
    public String indexName(String table, String name) {
        return table + "_"+name+"_index";
    }

    public CalendarDatabase2 getSchemaManager() {
        return schemaManager;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * The table must exist before the index on its calendar column is created. The schema manager
     * runs last on the same database handle.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(buildCreateTableSql());
        //创建索引
        createIndexIfAbsent(db, getTableName(), "calendar", false);

        schemaManager.runWithSpecialConnection(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            DbColumnUtils.addColumnIfAbsent(db, getTableName(), "ovulation_test_paper", "INTEGER");
            DbColumnUtils.addColumnIfAbsent(db, getTableName(), "cervical_viscosity", "INTEGER");
            DbColumnUtils.addColumnIfAbsent(db, getTableName(), "FAT", "INTEGER");
            DbColumnUtils.addColumnIfAbsent(db, getTableName(), "makeup", "INTEGER");
            DbColumnUtils.addColumnIfAbsent(db, getTableName(), "skincare", "INTEGER");
            DbColumnUtils.addColumnIfAbsent(db, getTableName(), "dating", "INTEGER");
            DbColumnUtils.addColumnIfAbsent(db, getTableName(), "shopping", "INTEGER");
            DbColumnUtils.addColumnIfAbsent(db, getTableName(), "prenatal_diagnosis", "INTEGER");
            DbColumnUtils.addColumnIfAbsent(db, getTableName(), "ca", "INTEGER");
            DbColumnUtils.addColumnIfAbsent(db, getTableName(), "contraception", "INTEGER");
            DbColumnUtils.addColumnIfAbsent(db, getTableName(), "picture", "VARCHAR");
            DbColumnUtils.addColumnIfAbsent(db, getTableName(), "diary_picture", "VARCHAR");
            DbColumnUtils.addColumnIfAbsent(db, getTableName(), "usr_habit", "INTEGER");
            DbColumnUtils.addColumnIfAbsent(db, getTableName(), "xizao", "INTEGER");
            DbColumnUtils.addColumnIfAbsent(db, getTableName(), "meifa", "INTEGER");
            DbColumnUtils.addColumnIfAbsent(db, getTableName(), "meijia", "INTEGER");
            DbColumnUtils.addColumnIfAbsent(db, getTableName(), "taidong", "INTEGER");
            DbColumnUtils.addColumnIfAbsent(db, getTableName(), "taijiao", "INTEGER");
            // Unlike the plain adds, this column is added with default 0.
            DbColumnUtils.addColumnWithDefaultIfAbsent(db, getTableName(), "leukorrhea", "INTEGER", 0);
            DbColumnUtils.addColumnIfAbsent(db, getTableName(), "sport", "INTEGER");
            DbColumnUtils.addColumnIfAbsent(db, getTableName(), "dysmenorrhea", "varchar");
            // Also added with default 0, matching the value buildCreateTableSql registers.
            DbColumnUtils.addColumnWithDefaultIfAbsent(db, getTableName(), "love_times", "INTEGER", 0);
            DbColumnUtils.addColumnIfAbsent(db, getTableName(), "symptoms_tongjing", "varchar");
            DbColumnUtils.addColumnIfAbsent(db, getTableName(), "multi_love", "varchar");
            DbColumnUtils.addColumnIfAbsent(db, getTableName(), "selfdefine_symptoms","varchar");
            DbColumnUtils.addColumnIfAbsent(db, getTableName(), "selfdefine_symptoms_baby","varchar");
            DbColumnUtils.addColumnIfAbsent(db, getTableName(), "symptom_baby","varchar");
            DbColumnUtils.addColumnIfAbsent(db, getTableName(), "obdenia", "INTEGER");
            DbColumnUtils.addColumnIfAbsent(db, getTableName(), "period_status", "INTEGER");
            DbColumnUtils.addColumnIfAbsent(db, getTableName(), "switch", "INTEGER");
            DbColumnUtils.addColumnIfAbsent(db, getTableName(), "sleeping_record", "varchar");
            DbColumnUtils.addColumnIfAbsent(db, getTableName(), "symptom_part", "varchar");
            DbColumnUtils.addColumnIfAbsent(db, getTableName(), "mManualOvulation", "INTEGER");
            DbColumnUtils.addColumnIfAbsent(db, getTableName(), "diary_content", "varchar");
            addStepNumberColumn(db);

            migrateSchema(db);
            
            //创建索引
            createIndexIfAbsent(db, getTableName(), "calendar", false);

            // Runs after the record table work and receives the old and new version numbers that
            // SQLiteOpenHelper passed in.
            schemaManager.onUpgradeWithConnection(db, oldVersion, newVersion);
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportDbException(dbName, getTableName(), "onUpgrade Record", e);
        }
    }
}
