/*
 * Base for the tip tables, holding the shared ten-column schema, version 2 and its upgrade helper,
 * plus bulk inserts, filtered reads and deletes built on the base table's insert, select and
 * delete. A category is stored as a single bit: insertTipsByType (for a type above 0),
 * getTipsByType and deleteByType turn type n into 1 << (n - 1), so they meet only when given the
 * same type. Reads are synchronized on the instance, hand the cursor to parseTips, which
 * FavoritesDatabase overrides for its own columns, and close the cursor in finally. Because tips
 * is reassigned only after parseTips returns, any exception leaves the read returning an empty
 * list.
 */
package com.velmefen.seeyou.manager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.webkit.URLUtil;

import com.oblatia.app.common.dbold.BaseSqliteTable;
import com.oblatia.app.common.dbold.LegacyRecordBuilder;
import com.oblatia.app.common.util.DbColumnUtils;
import com.oblatia.home.tips.model.TipModel;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏，历史，推荐等基础Database (Recommended,Favorites,History, Category)
 */
public abstract class TipDatabase extends BaseSqliteTable {

    public TipDatabase(Context context) {
        super(context);
    }

    /**
     * Category, History and Recommended use these columns as they are, while FavoritesDatabase
     * replaces them. The built SQL is what the upgrade helper's onCreate executes.
     */
    @Override
    protected String createSentence() {
        mSentence.addText("tip_sid", "");// TIP表中的id字段
        mSentence.addInteger("tip_typeid", 1);// TIP表中的category字段
        mSentence.addInteger("tip_period_id", 1);// TIP表中的phase字段
        mSentence.addText("tip_title", "");// TIP表中的title字段
        mSentence.addText("tip_content", "");// TIP表中的url字段
        mSentence.addText("tip_image", "");// TIP表中的image字段
        mSentence.addText("tip_summary", "");// TIP表中的summary字段
        mSentence.addInteger("tip_topic_id", 1);// tip_topic_id
        mSentence.addInteger("tip_forum_id", 1);// tip_forum_id
        mSentence.addText("category_title", "");// 所属分类title
        return mSentence.build();
    }



    /**
     * 获取当前版本
     */
    @Override
    protected int getDatabaseVersion() {
        // Version 2 is handed to TipDatabaseUpgradeHelper, whose onUpgrade adds the version-2
        // columns that are missing, whatever the old version was.
        return 2;
    }

    /**
     * 获取对应的升级类
     */
    @Override
    public SQLiteOpenHelper getSQLiteOpenUpdateHelper() {
        return new TipDatabaseUpgradeHelper(mContext);
    }

    /**
     * Inserts one row per tip without deleting existing ones. A caller refreshing a type can first
     * call deleteByType with the same type.
     */
    public void insertTipsByType(List<TipModel> bdTips, int type) {
        if (bdTips == null || bdTips.size() == 0)
            return;
        for (int i = 0; i < bdTips.size(); i++) {
            ContentValues values = new ContentValues();
            TipModel bdTip = bdTips.get(i);
            values.put("tip_sid", bdTip.id);
            values.put("tip_title", bdTip.title);
            values.put("tip_content", bdTip.url);
            // Type 3 gives 1 << 2 = 4, and type 1 gives 1; a type of 0 or below keeps the tip's
            // own category.
            int category = type > 0 ? 1 << (type - 1) : bdTip.category;
            values.put("tip_typeid", category);
            values.put("tip_period_id", bdTip.phase);
            values.put("tip_image", bdTip.image);
            values.put("tip_summary", bdTip.summary);
            values.put("tip_topic_id", bdTip.topic_id);
            values.put("tip_forum_id", bdTip.forum_id);
            values.put("category_title", bdTip.categoryTitle);
            insert(values);
        }
    }

    /**
     * Like insertTipsByType, except every row gets the given period in tip_period_id, while
     * tip_typeid keeps each tip's own category unmapped.
     */
    public void insertTipsByPeriod(List<TipModel> bdTips, int period) {
        if (bdTips == null || bdTips.size() == 0){
            return;
        }
        for (int i = 0; i < bdTips.size(); i++) {
            ContentValues values = new ContentValues();
            TipModel bdTip = bdTips.get(i);
            values.put("tip_sid", bdTip.id);
            values.put("tip_title", bdTip.title);
            values.put("tip_content", bdTip.url);
            values.put("tip_typeid", bdTip.category);
            values.put("tip_period_id", period);
            values.put("tip_image", bdTip.image);
            values.put("tip_summary", bdTip.summary);
            values.put("tip_topic_id", bdTip.topic_id);
            values.put("tip_forum_id", bdTip.forum_id);
            values.put("category_title", bdTip.categoryTitle);
            insert(values);
        }
    }

    /**
     * 获取Tip的方法，如果子类有额外添加的属性，需要重写
     */
    public ArrayList<TipModel> parseTips(Cursor result) throws Exception {

        // Leaves the cursor open, because the callers close it in finally. A row whose tip_content
        // fails URLUtil.isNetworkUrl (not http or https) is skipped. A non-numeric tip_sid makes
        // Integer.parseInt throw, ending the whole parse.
        ArrayList<TipModel> tips = new ArrayList<TipModel>();
        if (result == null || result.getCount() == 0)
            return tips;
        while (result.moveToNext()) {
            TipModel tip = new TipModel();
            tip.url = getCursorString(result, "tip_content");
            if (URLUtil.isNetworkUrl(tip.url) == false) {
                continue;
            }
            tip.id = Integer.parseInt(getCursorString(result, "tip_sid"));
            tip.title = getCursorString(result, "tip_title");
            tip.category = getCursorInt(result, "tip_typeid");
            tip.phase = getCursorInt(result, "tip_period_id");
            tip.image = getCursorString(result, "tip_image");
            tip.summary = getCursorString(result, "tip_summary");
            tip.topic_id = getCursorInt(result, "tip_topic_id");
            tip.forum_id = getCursorInt(result, "tip_forum_id");
            tip.categoryTitle = getCursorString(result, "category_title");
            tips.add(tip);
        }
        return tips;
    }

    public ArrayList<TipModel> getAllTips() {
        synchronized (this) {
            ArrayList<TipModel> tips = new ArrayList<TipModel>();
            Cursor result = null;
            try {
                // A null selection reads every row, ordered by sortColumn descending, while the
                // type and period reads sort ascending.
                result = select(null, LegacyRecordBuilder.sortColumn + " desc");
                tips = parseTips(result);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (result != null) {
                    result.close();
                }
            }
            return tips;
        }
    }

    public ArrayList<TipModel> getTipsByType(int type) {
        synchronized (this) {
            ArrayList<TipModel> tips = new ArrayList<TipModel>();
            Cursor result = null;
            try {
                // type must be 1 or more to hit the bit insertTipsByType writes: type 2 queries
                // tip_typeid=2, and type 4 queries tip_typeid=8.
                int category = 1 << (type - 1);
                String desc = "tip_typeid=" + category;
                result = select(desc, LegacyRecordBuilder.sortColumn + " asc");
                tips = parseTips(result);
            } catch (Exception e) {
                // 查询出错时忽略，返回已有结果
            } finally {
                if (result != null) {
                    result.close();
                }
            }
            return tips;
        }
    }

    public ArrayList<TipModel> getTipsByPeriod(int period) {
        synchronized (this) {
            ArrayList<TipModel> tips = new ArrayList<TipModel>();
            Cursor result = null;
            try {
                String desc = "tip_period_id=" + period;
                result = select(desc, LegacyRecordBuilder.sortColumn + " asc");
                tips = parseTips(result);
            } catch (Exception e) {
                // 查询出错时忽略，返回已有结果
            } finally {
                if (result != null) {
                    result.close();
                }
            }
            return tips;
        }
    }

    public void deleteByType(int type) {
        // Uses the same mapping, so deleteByType(3) removes rows with tip_typeid=4, including rows
        // inserted with type 0 whose own category was 4.
        int category = 1 << (type - 1);
        String desc = "tip_typeid=" + category;
        delete(desc);
    }

    public boolean deleteTipById(int id) {
        // Matches on tip_sid alone and returns delete's result.
        String desc = "tip_sid=" + id;
        return delete(desc);
    }

    public void deleteByPeriod(int period) {
        String desc = "tip_period_id=" + period;
        delete(desc);
    }

    // 表结构 监听升级
    private class TipDatabaseUpgradeHelper extends SQLiteOpenHelper {

        public TipDatabaseUpgradeHelper(Context context) {
            // Opens the base class's mDatabaseName at version 2. Each getSQLiteOpenUpdateHelper
            // call builds a new helper.
            super(context, mDatabaseName, null, getDatabaseVersion());
        }

        @Override
        public void onCreate(SQLiteDatabase arg0) {
            arg0.execSQL(createSentence());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger2.info("Dynamic_DataBase", "执行了升级");

            // There is no branch on oldVersion: every upgrade adds whichever of tip_topic_id,
            // tip_forum_id and category_title are missing.
            if (!DbColumnUtils.hasColumn(db, getTableName(), "tip_topic_id")) {
                DbColumnUtils.addColumn(db, getTableName(), "tip_topic_id", "integer");
            }
            if (!DbColumnUtils.hasColumn(db, getTableName(), "tip_forum_id")) {
                DbColumnUtils.addColumn(db, getTableName(), "tip_forum_id", "integer");
            }
            if (!DbColumnUtils.hasColumn(db, getTableName(), "category_title")) {
                DbColumnUtils.addColumn(db, getTableName(), "category_title", "varchar");
            }
        }
    }
}
