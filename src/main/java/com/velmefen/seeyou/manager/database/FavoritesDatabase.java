/*
 * Stores favorited tips in favos.db, reusing TipDatabase's insert, select, delete and
 * deleteTipById but with its own column set, version 3 and upgrade helper. Each row is stamped in
 * tip_user_id with the value UserController's getLatestTimestamp returns, and the current-user
 * reads filter on that column. Reads go through select and the overridden parseTips, which drops
 * rows without an http or https URL. saveTip replaces a row by tip_sid, while updateTips rewrites
 * matching rows in place. getUnsyncedTips returns the current user's rows whose tip_isdonetwork is
 * 0.
 */
package com.velmefen.seeyou.manager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.webkit.URLUtil;

import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.app.common.dbold.LegacyRecordBuilder;
import com.oblatia.app.common.util.DbColumnUtils;
import com.oblatia.home.tips.model.TipModel;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏
 */
public class FavoritesDatabase extends TipDatabase {


    public FavoritesDatabase(Context context) {
        super(context);
    }


    @Override
    protected String getTableName() {
        return "favos";
    }

    @Override
    protected String getDatabaseName() {
        return "favos" + ".db";
    }

    /**
     * This schema adds tip_user_id, tip_isdonetwork, tip_created_date and tip_user_name and has no
     * tip_topic_id, tip_forum_id or category_title. That is why parseTips is overridden here.
     */
    @Override
    protected String createSentence() {
        mSentence.addText("tip_sid", "");// TIP表中的id字段
        mSentence.addInteger("tip_user_id", 1);//TIP表中user_id
        mSentence.addInteger("tip_typeid", 1);// TIP表中的category字段
        mSentence.addInteger("tip_period_id", 1);// TIP表中的phase字段
        mSentence.addText("tip_title", "");// TIP表中的title字段
        mSentence.addText("tip_content", "");// TIP表中的url字段
        mSentence.addText("tip_image", "");// TIP表中的image字段
        mSentence.addText("tip_summary", "");// TIP表中的summary字段
        mSentence.addInteger("tip_isdonetwork", 1);// 是否联网下载成功
        mSentence.addText("tip_created_date", "");
        mSentence.addText("tip_user_name", "");
        return mSentence.build();
    }

    /**
     * 获取当前版本
     */
    @Override
    protected int getDatabaseVersion() {
        return 3;
    }

    /**
     * 获取对应的升级类
     */
    @Override
    public SQLiteOpenHelper getSQLiteOpenUpdateHelper() {
        return new FavoritesUpgradeHelper(mContext);
    }

    /**
     * Returns 0 for a null tip. Otherwise it returns the value from insert, and logs a failure
     * when that value is not positive.
     */
    public long saveTip(TipModel tip) {
        if (tip == null)
            return 0;
        // deleteTipById filters on tip_sid alone, so saving a tip already stored replaces it, even
        // when the old row carries a different tip_user_id.
        deleteTipById(tip.id);
        ContentValues values = new ContentValues();
        values.put("tip_sid", tip.id);
        values.put("tip_title", tip.title);
        values.put("tip_content", tip.url);
        values.put("tip_typeid", tip.category);
        values.put("tip_period_id", tip.phase);
        values.put("tip_image", tip.image);
        values.put("tip_summary", tip.summary);
        values.put("tip_isdonetwork", tip.isDoNetwork);
        values.put("tip_created_date", tip.created_date);
        values.put("tip_user_name", tip.userName);
        // This is the same value getTipsForCurrentUser and getUnsyncedTips filter on, so the saved
        // row shows up in those reads.
        values.put("tip_user_id", UserController.getInstance().getLatestTimestamp(mContext));
        long index = insert(values);
        if (index <= 0) {
            Logger2.info("tip", "加入失败");
        } else {
            Logger2.info("tip", "加入成功");
        }
        return index;
    }

    /**
     * 解析收藏数据，解析后关闭游标和数据库
     */
    @Override
    public ArrayList<TipModel> parseTips(Cursor result) throws Exception {
        // Reads only the favorites columns. A non-numeric tip_sid makes Integer.parseInt throw out
        // of the whole parse; the callers catch that and return an empty list.
        ArrayList<TipModel> tips = new ArrayList<TipModel>();
        // On an empty cursor this returns before the closes below, which the callers' finally
        // blocks still perform.
        if (result == null || result.getCount() == 0)
            return tips;
        while (result.moveToNext()) {
            TipModel tip = new TipModel();
            //没有网络地址丢弃数据
            tip.url = getCursorString(result, "tip_content");
            if (URLUtil.isNetworkUrl(tip.url) == false) {
                continue;
            }
            tip.id = Integer.parseInt(getCursorString(result, "tip_sid"));//收藏中id保存id
            tip.title = getCursorString(result, "tip_title");//收藏中title保存title
            tip.category = getCursorInt(result, "tip_typeid");//收藏中category保存category
            tip.phase = getCursorInt(result, "tip_period_id");//收藏中phase保存phase
            tip.image = getCursorString(result, "tip_image");//收藏中image保存image
            tip.summary = getCursorString(result, "tip_summary");//收藏中summary保存summary
            tip.isDoNetwork = getCursorInt(result, "tip_isdonetwork");//是否联网
            tip.created_date = getCursorString(result, "tip_created_date");
            tip.userName = getCursorString(result, "tip_user_name");
            tips.add(tip);
        }
        result.close();
        close();
        return tips;
    }

    /**
     * Lists an explicitly given user's favorites, ordered by sortColumn descending. On any
     * exception it prints the stack trace and returns an empty list.
     */
    public ArrayList<TipModel> getTipsByUserId(long user_id) {
        synchronized (this) {
            ArrayList<TipModel> tips = new ArrayList<TipModel>();
            Cursor result = null;
            try {
                String desc = "tip_user_id=" + user_id;
                result = select(desc, LegacyRecordBuilder.sortColumn + " desc");
                tips = parseTips(result);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (result != null) {
                    result.close();
                }
                close();
            }
            return tips;
        }
    }

    /**
     * Runs the same query as getTipsByUserId, but with the id read from getLatestTimestamp at call
     * time, the value saveTip and updateTips write.
     */
    public ArrayList<TipModel> getTipsForCurrentUser() {
        synchronized (this) {
            ArrayList<TipModel> tips = new ArrayList<TipModel>();
            Cursor result = null;
            try {
                String desc = "tip_user_id=" + UserController.getInstance().getLatestTimestamp(mContext);
                result = select(desc, LegacyRecordBuilder.sortColumn + " desc");
                tips = parseTips(result);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (result != null) {
                    result.close();
                }
                close();
            }
            return tips;
        }
    }

    /**
     * 获取未和网络同步的Tip
     */
    public List<TipModel> getUnsyncedTips() {
        synchronized (this) {
            List<TipModel> tips = new ArrayList<TipModel>();
            Cursor result = null;
            try {
                // Version-1 rows were set to 0 during the 1-to-2 upgrade, so they are returned
                // here as well.
                String descTemp = "tip_isdonetwork=0" + " and tip_user_id=" + UserController.getInstance().getLatestTimestamp(mContext);
                result = select(descTemp, LegacyRecordBuilder.sortColumn + " desc");
                tips = parseTips(result);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (result != null) {
                    result.close();
                }
                close();
            }
            return tips;
        }
    }

    /**
     * Rewrites tip_user_id on every row to the current getLatestTimestamp value, moving all stored
     * favorites to the current user. It opens the writable database through a new
     * FavoritesUpgradeHelper and prints and swallows any exception.
     */
    public void updateUserIdForAll() {
        try {
            String updateSql = "update " + getTableName() + " set tip_user_id = " + UserController.getInstance().getLatestTimestamp(mContext);
            SQLiteDatabase db = getSQLiteOpenUpdateHelper().getWritableDatabase();
            db.execSQL(updateSql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only changes rows that already exist: a tip with no stored tip_sid is not inserted. Null or
     * empty input returns at once.
     */
    public void updateTips(List<TipModel> tips) {
        if (tips == null || tips.size() == 0)
            return;
        for (int i = 0; i < tips.size(); i++) {
            TipModel bdTip = tips.get(i);
            ContentValues values = new ContentValues();
            values.put("tip_sid", bdTip.id);
            // Every column, tip_user_id included, is overwritten, so a matched row is reassigned
            // to the current user.
            values.put("tip_user_id", UserController.getInstance().getLatestTimestamp(mContext));//TIP表中user_id
            values.put("tip_title", bdTip.title);
            values.put("tip_content", bdTip.url);
            values.put("tip_typeid", bdTip.category);
            values.put("tip_period_id", bdTip.phase);
            values.put("tip_image", bdTip.image);
            values.put("tip_summary", bdTip.summary);
            values.put("tip_isdonetwork", bdTip.isDoNetwork);
            values.put("tip_created_date", bdTip.created_date);
            values.put("tip_user_name", bdTip.userName);
            values.put("tip_user_id", UserController.getInstance().getLatestTimestamp(mContext));
            //该收藏行有id，代表为收藏行，修改收藏的内容
            update(values, "tip_sid='" + bdTip.id + "'");
            update(values, "tip_sid=" + bdTip.id + " and tip_user_id=" + UserController.getInstance().getLatestTimestamp(mContext));
        }
    }

    // 收藏表 监听升级
    private class FavoritesUpgradeHelper extends SQLiteOpenHelper {
        public FavoritesUpgradeHelper(Context context) {
            super(context, "favos.db", null, getDatabaseVersion());
        }

        @Override
        public void onCreate(SQLiteDatabase arg0) {
            // A new file gets the full version-3 schema here, so onUpgrade does not run for it.
            arg0.execSQL(createSentence());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Each branch acts only on its exact version pair (1 to 2, or 2 to 3). Every added
            // column is guarded by hasColumn, so a column already present is left alone.
            if (oldVersion == 1 && newVersion == 2) {
                if (!DbColumnUtils.hasColumn(db, getTableName(), "tip_isdonetwork")) {
                    DbColumnUtils.addColumn(db, getTableName(), "tip_isdonetwork", "integer");
                }

                if (!DbColumnUtils.hasColumn(db, getTableName(), "tip_created_date")) {
                    DbColumnUtils.addColumn(db, getTableName(), "tip_created_date", "varchar");
                }

                if (!DbColumnUtils.hasColumn(db, getTableName(), "tip_user_name")) {
                    DbColumnUtils.addColumn(db, getTableName(), "tip_user_name", "varchar");
                }

                //更新一下数据.不能丢
                String updateSql = "update " + getTableName() + " set tip_isdonetwork = 0 where tip_isdonetwork is null;";
                // Rows from version 1 get tip_isdonetwork 0 instead of NULL, so getUnsyncedTips,
                // which matches =0, finds them.
                db.execSQL(updateSql);
            } else if (oldVersion == 2 && newVersion == 3) {
                // Only when the column was missing is it added and every existing row stamped with
                // the current getLatestTimestamp value, which makes those favorites the current
                // user's.
                if (!DbColumnUtils.hasColumn(db, getTableName(), "tip_user_id")) {
                    DbColumnUtils.addColumn(db, getTableName(), "tip_user_id", "integer");
                    String updateSql = "update " + getTableName() + " set tip_user_id = " + UserController.getInstance().getLatestTimestamp(mContext);
                    db.execSQL(updateSql);
                }
            }

        }
    }
}
