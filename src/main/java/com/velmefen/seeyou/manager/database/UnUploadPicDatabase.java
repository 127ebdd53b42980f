/*
 * Keeps a queue of pictures waiting for upload, one row per file with its path, file name, status
 * and token. The database file name includes getTokenTableKey of the current getLatestTimestamp
 * value, so the file opened depends on that value. Rows are matched by full path, with the file
 * name as a fallback for deletes. getAllPics returns only rows whose status is not 1. Every public
 * method is synchronized on the instance.
 */
package com.velmefen.seeyou.manager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.app.common.dbold.BaseSqliteTable;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;

import java.util.ArrayList;
import java.util.List;

public class UnUploadPicDatabase extends BaseSqliteTable {
    private final String pathFileNameColumn = "un_upload_pic_path_filename";
    private final String fileNameColumn = "un_upload_pic_filename";
    private final String statusColumn = "status";
    private final String tokenColumn = "token";

    public UnUploadPicDatabase(Context context) {
        super(context);
    }

    @Override
    protected String createSentence() {
        mSentence.addText(pathFileNameColumn, "");
        mSentence.addText(fileNameColumn, "");
        mSentence.addInteger(statusColumn, 0);
        mSentence.addText(tokenColumn, "");
        return mSentence.build();
    }

    @Override
    protected String getTableName() {
        return "uploadpic";
    }

    @Override
    protected String getDatabaseName() {
        return "upload_pic"
                + getTokenTableKey(mContext, UserController.getInstance().getLatestTimestamp(mContext))
                + ".db";
    }

    @Override
    protected int getDatabaseVersion() {
        return 1;
    }

    // 转义为SQL字符串字面量
    private static String quote(String value) {
        // sqlEscapeString wraps the value in single quotes and doubles any inside it, so it's
        // becomes 'it''s'. null becomes the text 'null', which matches a stored string null, not
        // SQL NULL.
        return value == null ? "'null'" : DatabaseUtils.sqlEscapeString(value);
    }

    /**
     * Returns true whenever insert does not throw, without looking at its result. A null pic
     * throws NullPointerException, which is caught and gives false.
     */
    public synchronized boolean insertPic(UnUploadPicModel pic) {
        try {
            ContentValues values = new ContentValues();
            values.put(pathFileNameColumn, pic.strFilePathName);
            values.put(fileNameColumn, pic.strFileName);
            values.put(statusColumn, pic.status);
            values.put(tokenColumn, pic.strToken);
            insert(values);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public synchronized boolean deletePic(UnUploadPicModel pic) {
        // Tries the full path first and falls back to the file name only when delete reports
        // false. The fallback removes every row sharing that file name.
        boolean flag = delete(pathFileNameColumn + "=" + quote(pic.strFilePathName));
        if (!flag) {
            flag = delete(fileNameColumn + "=" + quote(pic.strFileName));
        }
        return flag;
    }

    public synchronized ArrayList<UnUploadPicModel> getAllPics() {
        ArrayList<UnUploadPicModel> pics = new ArrayList<UnUploadPicModel>();
        try {
            // A null selection and null order read every row with no ordering given.
            Cursor result = select(null, null);
            result.moveToFirst();
            while (!result.isAfterLast()) {
                UnUploadPicModel pic = new UnUploadPicModel();
                pic.strFilePathName = getCursorString(result, pathFileNameColumn);
                pic.strFileName = getCursorString(result, fileNameColumn);
                pic.status = getCursorInt(result, statusColumn);
                pic.strToken = getCursorString(result, tokenColumn);
                // Rows with status 1 stay in the table but are left out of the result.
                if (pic.status != 1) {
                    pics.add(pic);
                }
                result.moveToNext();
            }
            result.close();
            close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pics;
    }

    /**
     * Matches by path only, so a pic whose path changed updates no row. It still returns true
     * unless update throws.
     */
    public synchronized boolean updatePic(UnUploadPicModel pic) {
        try {
            ContentValues values = new ContentValues();
            values.put(pathFileNameColumn, pic.strFilePathName);
            values.put(fileNameColumn, pic.strFileName);
            values.put(statusColumn, pic.status);
            values.put(tokenColumn, pic.strToken);
            update(values, pathFileNameColumn + "=" + quote(pic.strFilePathName));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Updates each pic by path in list order. An exception, including a null list, stops the loop
     * and returns false, and earlier updates stay applied.
     */
    public synchronized boolean updatePics(List<UnUploadPicModel> pics) {
        try {
            for (UnUploadPicModel pic : pics) {
                ContentValues values = new ContentValues();
                values.put(pathFileNameColumn, pic.strFilePathName);
                values.put(fileNameColumn, pic.strFileName);
                values.put(statusColumn, pic.status);
                values.put(tokenColumn, pic.strToken);
                update(values, pathFileNameColumn + "=" + quote(pic.strFilePathName));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
