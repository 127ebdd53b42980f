/*
 * Serves province, city and district lookups from a read-only SQLite file holding a my_region
 * table with codenum, pid and name columns. initDatabase must run first. It opens an existing copy
 * of the file, or creates it and fills it from the bundled raw resource through a TaskGroupHelper
 * task, opening the database only after that copy reports success. Every query checks the shared
 * database field and returns an empty string or empty list while it is still null, so calls made
 * before the copy finishes get no data. Rows map to CodeTextPair, with null or empty names turned
 * into empty strings.
 */
package com.velmefen.seeyou.account.controller;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.data.CodeTextPair;
import com.velmefen.seeyou.account.R;
import com.oblatia.framework.imageuploader.ImageUploadHelper;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AddressController {
    /**
     * Created on the first getInstance call and then reused.
     */
    private static AddressController instance;
    private String TAG = "AddressController";
    /**
     * Null until initDatabase or the copy task's onFinish opens it; each query returns early while
     * it is null.
     */
    private SQLiteDatabase database;

    /**
     * The copy runs in onExcute, whose Boolean result reaches onFinish; the database opens only on
     * TRUE, so a failed copy leaves the field null.
     */
    private void copyAddressFile(final Context context, final File file) {
        TaskGroupHelper.addTaskForIOMsg(context, null, new TaskGroupHelper.TaskCallback() {

            @Override
            public void onFinish(Object result) {
                if (((Boolean) result)) {
                    // Opened with OPEN_READONLY alone, without the NO_LOCALIZED_COLLATORS flag
                    // used when the file already exists.
                    database = SQLiteDatabase.openDatabase(
                            file.getAbsolutePath(), null,
                            SQLiteDatabase.OPEN_READONLY);
                }
            }

            @Override
            public Object onExcute() {
                try {
                    Logger2.info(TAG, "地址文件不存在，进行拷贝");
                    InputStream inputStream = context.getResources().openRawResource(
                            R.raw.china_address);
                    FileOutputStream foutStream = new FileOutputStream(file);
                    // Copies in 1024-byte chunks; read returns -1 at end of stream, and only the
                    // len bytes actually read are written, so a short final chunk is not padded.
                    byte[] buffer = new byte[1024];
                    int len = -1;
                    while ((len = inputStream.read(buffer)) != -1) {
                        foutStream.write(buffer, 0, len);
                    }
                    Logger2.info(TAG, "拷贝成功");
                    foutStream.close();
                } catch (Exception e) {
                    // Any failure while opening or copying returns FALSE, so onFinish leaves the
                    // database unopened.
                    e.printStackTrace();
                    return Boolean.FALSE;
                }
                return Boolean.TRUE;
            }
        });
    }

    /**
     * 获取单例
     */
    public static AddressController getInstance() {
        // Later calls return the same object.
        if (instance == null) {
            instance = new AddressController();
        }
        return instance;
    }

    /**
     * 根据省市区的code获取对应的名称
     *
     * @param codenum 省市区的code
     * @return 省市区的名称
     */
    public String getRegionName(int codenum) {
        // Returns the name for one codenum, or an empty string when the database is not open, no
        // row matches, the name is empty or the query throws.
        Cursor cursor = null;
        try {
            if (database == null) {
                return "";
            }
            String sql = "select * from my_region where codenum=" + codenum;
            cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                // Acts as a single check: the body returns on the first row, so only the first
                // matching row is read.
                while (cursor.moveToFirst()) {
                    CodeTextPair list = new CodeTextPair();
                    list.code = cursor.getInt(cursor.getColumnIndex("codenum"));
                    list.text = cursor.getString(cursor.getColumnIndex("name"));
                    if (StringUtils.isEmpty(list.text)) {
                        return "";
                    }
                    return list.text;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early returns inside the try.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * 根据上级省市区的code获得下一级的省市区的数据
     *
     * @param pid 上级省市区的code
     */
    public List<CodeTextPair> getChildRegions(int pid) {
        // Collects every row whose pid equals the argument; an empty list comes back when the
        // database is not open or nothing matches, and an exception returns the rows gathered
        // before it.
        List<CodeTextPair> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (database == null) {
                return new ArrayList<>();
            }
            String sql = "select * from my_region where pid=" + pid;
            cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                // The outer loop runs at most once: moveToFirst reads the first row, the inner
                // moveToNext loop reads the rest, and break ends it. For three matching rows the
                // list gets the first here and two more inside.
                while (cursor.moveToFirst()) {
                    CodeTextPair region = new CodeTextPair();
                    region.code = cursor.getInt(cursor.getColumnIndex("codenum"));
                    region.text = cursor.getString(cursor.getColumnIndex("name"));
                    // Null or empty names are stored as empty strings.
                    if (StringUtils.isEmpty(region.text)) {
                        region.text = "";
                    }
                    list.add(region);
                    while (cursor.moveToNext()) {
                        region = new CodeTextPair();
                        region.code = cursor.getInt(cursor.getColumnIndex("codenum"));
                        region.text = cursor.getString(cursor.getColumnIndex("name"));
                        if (StringUtils.isEmpty(region.text)) {
                            region.text = "";
                        }
                        list.add(region);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 获取所有的省级数据
     */
    public List<CodeTextPair> getProvinces() {
        // Top-level regions are the rows with pid 0, read the same way as in getChildRegions.
        List<CodeTextPair> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (database == null) {
                return new ArrayList<>();
            }
            cursor = database.rawQuery(
                    "select * from my_region where pid=0", null);
            if (cursor != null) {
                while (cursor.moveToFirst()) {
                    CodeTextPair region = new CodeTextPair();
                    region.code = cursor.getInt(cursor.getColumnIndex("codenum"));
                    region.text = cursor.getString(cursor.getColumnIndex("name"));
                    if (StringUtils.isEmpty(region.text)) {
                        region.text = "";
                    }
                    list.add(region);
                    while (cursor.moveToNext()) {
                        region = new CodeTextPair();
                        region.code = cursor.getInt(cursor.getColumnIndex("codenum"));
                        region.text = cursor.getString(cursor.getColumnIndex("name"));
                        if (StringUtils.isEmpty(region.text)) {
                            region.text = "";
                        }
                        list.add(region);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Same query and row handling as getChildRegions for the given pid.
     */
    public List<CodeTextPair> getRegionsByPid(int pid) {
        List<CodeTextPair> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (database == null) {
                return new ArrayList<>();
            }
            cursor = database.rawQuery("select * from my_region where pid=" + pid, null);
            if (cursor != null) {
                while (cursor.moveToFirst()) {
                    CodeTextPair region = new CodeTextPair();
                    region.code = cursor.getInt(cursor.getColumnIndex("codenum"));
                    region.text = cursor.getString(cursor.getColumnIndex("name"));
                    if (StringUtils.isEmpty(region.text)) {
                        region.text = "";
                    }
                    list.add(region);
                    while (cursor.moveToNext()) {
                        region = new CodeTextPair();
                        region.code = cursor.getInt(cursor.getColumnIndex("codenum"));
                        region.text = cursor.getString(cursor.getColumnIndex("name"));
                        if (StringUtils.isEmpty(region.text)) {
                            region.text = "";
                        }
                        list.add(region);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Lookups return nothing until this has opened the database, either directly or after the copy
     * task finishes.
     */
    public void initDatabase(Context context) {
        try {
            File file = ImageUploadHelper.getFile(context,
                    "temp_address_new.db");

            // A missing file is created empty and then filled by the copy task, so the database
            // field is set only when that task finishes.
            if (!file.exists()) {
                file.createNewFile();
                copyAddressFile(context, file);
            } else {
                Logger2.info(TAG, "地址文件已经存在" + file.getAbsolutePath());
                // An existing file is opened at once, read-only and with NO_LOCALIZED_COLLATORS,
                // and no copy is made.
                database = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null,
                        SQLiteDatabase.OPEN_READONLY
                                | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            }
        } catch (Exception e) {
            // Errors from creating or opening the file are logged and leave the database field as
            // it was.
            e.printStackTrace();
            Logger2.info(TAG, "拷贝失败");
        }
    }
}
