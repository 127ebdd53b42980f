package com.velmefen.seeyou.manager.database.msg;

import android.content.ContentValues;
import android.content.Context;

import com.velmefen.seeyou.ui.activity.user.controller.UserController;

/**
 * The old message store (msg.db, table "msg") opened for writing: after a login the rows kept
 * under the previous id are handed to the current user, as FavoritesDatabase does for favorites.
 */
public class MsgDatabase extends MsgDatabaseManager {

    public MsgDatabase(Context context) {
        super(context);
    }

    /** Sets "userId" on every row to the current user's value. Failures are only printed. */
    public void updateUserIdForAll() {
        try {
            ContentValues values = new ContentValues();
            values.put("userId", String.valueOf(UserController.getInstance().getLatestTimestamp(mContext)));
            update(values, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }
}
