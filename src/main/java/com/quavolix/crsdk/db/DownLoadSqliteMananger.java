/*
 * Keeps app download records in the SQLite table AdDownLoadtable through DownBaseHelper, using the
 * download URL as the lookup key. The url column stores the Base64 form of the address. Every
 * write and query encodes the given URL with Base64Util.getBase64, and fetchLoadInorByPackageName
 * decodes it back. insertOrUpdate picks an insert or an update from the number of rows whose
 * encoded URL matches. Records can be read by package name or URL and deleted by package name or
 * URL.
 */
package com.quavolix.crsdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.quavolix.crsdk.model.CRAppData;
import com.quavolix.crsdk.util.Base64Util;

import java.util.ArrayList;
import java.util.List;

import app.AppContextHolder;

public class DownLoadSqliteMananger {
    /**
     * Built once in the constructor from the application context; each method returns early while
     * it is null.
     */
    private DownBaseHelper helper = null;

    public DownLoadSqliteMananger() {
        helper = new DownBaseHelper(AppContextHolder.getContext());
    }

    /**
     * 插入一条数据
     *
     * @return the row ID of the newly inserted row, or -1 if an error occurred
     */
    private long insert(CRAppData infor) {
        // Returns -1 for a null helper or record, and SQLiteDatabase.insert also returns -1 on
        // failure.
        long result = -1;
        if (helper == null)
            return result;
        if (infor == null)
            return result;
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("packagename", infor.packageName);
        // The URL is stored Base64-encoded; lookups must encode their argument the same way for
        // rows to match.
        values.put("url",Base64Util.getBase64(infor.url));
        values.put("progress", infor.progress);
        values.put("status", infor.status);
        values.put("versionCode", infor.versionCode);
        values.put("versionName", infor.versionName);
        values.put("errorCode", infor.errorCode);
        values.put("errorMsg", infor.errorMsg);
        values.put("extend", infor.extend);
        values.put("extend1", infor.extend1);
        result = db.insert("AdDownLoadtable", null, values);
        return result;
    }


    /**
     * 通过url更新一条数据
     */
    private void update(CRAppData mData) {
        if (helper == null)
            return;
        if (mData == null)
            return;
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The package name is written only when non-empty, so an update without one keeps the
        // stored name; every other column is overwritten, null strings included.
        if (!TextUtils.isEmpty(mData.packageName))
            values.put("packagename", mData.packageName);
        String base64Url = Base64Util.getBase64(mData.url);
        values.put("url", base64Url);
        values.put("progress", mData.progress);
        values.put("status", mData.status);
        values.put("versionCode", mData.versionCode);
        values.put("versionName", mData.versionName);
        values.put("errorCode", mData.errorCode);
        values.put("errorMsg", mData.errorMsg);
        values.put("extend", mData.extend);
        values.put("extend1", mData.extend1);
        // Updates every row whose encoded URL matches, using the same encoded string that was just
        // written.
        db.update("AdDownLoadtable", values, "url = ?",
                new String[]{base64Url});
    }

    /**
     * 通过包名,删除数据
     * 应用安装后调用此方法
     */
    public void delete(CRAppData data) {
        if (helper == null) {
            return;
        }
        if (data == null) {
            return;
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        // Finds the package's rows and deletes each one by URL, re-encoding the decoded URL. Any
        // row of another package with the same URL is removed too.
        List<CRAppData> lists = fetchLoadInorByPackageName(data.packageName);
        if (lists != null && lists.size() > 0) {
            for (int i = 0; i < lists.size(); i++) {
                // url列保存的是Base64编码后的下载地址
                db.delete("AdDownLoadtable", "url=?", new String[]{Base64Util.getBase64(lists.get(i).url)});
            }
        }
        try {
            // Closes the shared handle; SQLiteOpenHelper reopens it on the next get call.
            db.close();
        } catch (Exception e) {

        }
    }


    /**
     * 下载时,删除一条数据
     */
    public void delete0(CRAppData data) {
        if (helper == null) {
            return;
        }
        // Without a URL there is no key to delete by, so nothing is done.
        if (data == null || TextUtils.isEmpty(data.url)) {
            return;
        }
        // Any database exception is swallowed, so a failed delete is silent.
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            String base64Url = Base64Util.getBase64(data.url);
            db.delete("AdDownLoadtable", "url=?", new String[]{base64Url});
            db.close();
        } catch (Exception e) {
        }
    }


    /**
     * 通过包名,获取信息
     */
    public List<CRAppData> fetchLoadInorByPackageName(String packagename) {
        // Returns an empty list, never null, when there is no helper or no package name.
        List<CRAppData> mDatas = new ArrayList<>();
        if (helper == null) {
            return mDatas;
        }
        if (TextUtils.isEmpty(packagename)) {
            return mDatas;
        }
        SQLiteDatabase db = helper.getReadableDatabase();

        // Sorted by progress, highest first, so index 0 is the most advanced download for the
        // package.
        Cursor cursor = db.rawQuery("select * from AdDownLoadtable where packagename = ? order by progress desc", new String[]{packagename});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CRAppData mData = new CRAppData();
                // The package name comes from the argument rather than the row, since the query
                // matched on it.
                mData.packageName = packagename;
                String base64Url = cursor.getString(cursor.getColumnIndex("url"));
                // The url column holds Base64, so it is decoded back to the plain address here.
                String url = Base64Util.getFromBase64(base64Url);
                mData.url = url;
                mData.progress = cursor.getInt(cursor.getColumnIndex("progress"));
                mData.status = cursor.getInt(cursor.getColumnIndex("status"));
                mData.versionCode = cursor.getInt(cursor.getColumnIndex("versionCode"));
                mData.versionName = cursor.getString(cursor.getColumnIndex("versionName"));
                mData.errorCode = cursor.getInt(cursor.getColumnIndex("errorCode"));
                mData.errorMsg = cursor.getString(cursor.getColumnIndex("errorMsg"));
                mData.extend = cursor.getString(cursor.getColumnIndex("extend"));
                mData.extend1 = cursor.getString(cursor.getColumnIndex("extend1"));
                mDatas.add(mData);
            }
            cursor.close();
        }
        return mDatas;
    }


    /**
     * 通过下载地址获取记录数
     */
    public long getCountByUrl(String packagename) {
        // Returns -1 without a helper and otherwise the number of matching rows. The argument is
        // Base64-encoded and matched against the url column, so it must be a download URL despite
        // its name.
        long count = -1;
        if (helper == null) {
            return count;
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from AdDownLoadtable where url = ?", new String[]{Base64Util.getBase64(packagename)});
        if (cursor != null) {
            count = cursor.getCount();
            try {
                cursor.close();
            }catch (Exception e){

            }
        }
        return count;
    }

    /**
     * 通过下载地址,获取信息
     */
    public List<CRAppData> getDownLoadInforByUrl(String url) {
        // Empty list for no helper or an empty URL; url is set from the argument, so no decoding
        // is needed.
        List<CRAppData> mDatas = new ArrayList<>();
        if (helper == null) {
            return mDatas;
        }
        if (TextUtils.isEmpty(url)) {
            return mDatas;
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from AdDownLoadtable where url = ?", new String[]{Base64Util.getBase64(url)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CRAppData mData = new CRAppData();
                mData.packageName = cursor.getString(cursor.getColumnIndex("packagename"));
                mData.url = url;
                mData.progress = cursor.getInt(cursor.getColumnIndex("progress"));
                mData.status = cursor.getInt(cursor.getColumnIndex("status"));
                mData.versionCode = cursor.getInt(cursor.getColumnIndex("versionCode"));
                mData.versionName = cursor.getString(cursor.getColumnIndex("versionName"));
                mData.errorCode = cursor.getInt(cursor.getColumnIndex("errorCode"));
                mData.errorMsg = cursor.getString(cursor.getColumnIndex("errorMsg"));
                mData.extend = cursor.getString(cursor.getColumnIndex("extend"));
                mData.extend1 = cursor.getString(cursor.getColumnIndex("extend1"));
                mDatas.add(mData);
            }
            cursor.close();
        }
        return mDatas;
    }


    /**
     * 插入或更新 CRAppData信息
     */
    public void insertOrUpdate(CRAppData mDbinfor) {
        if (helper == null) {
            return;
        }
        if (mDbinfor == null) {
            return;
        }
        // The URL is the record key, so a record without one is neither inserted nor updated.
        if (TextUtils.isEmpty(mDbinfor.url)) {
            return;
        }
        // No matching row gives count 0 and an insert; one or more matches gives an update of all
        // of them. A count of -1 cannot occur here because the helper was checked above.
        if (getCountByUrl(mDbinfor.url) >= 1) {
            update(mDbinfor);
        } else {
            insert(mDbinfor);
        }
    }

}
