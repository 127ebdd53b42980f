/*
 * Starts user configuration syncs through SyncUserConfigTask, either as a forced sync with a given
 * token or as a default sync with no arguments. syncUserWithCallback wraps the caller's callback
 * to record a post-result flag in AccountHelper before passing the outcome on. The singleton
 * extends BaseUserController, so it holds the application context taken when it was first created.
 */
package com.velmefen.seeyou.ui.activity.user.controller;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.controller.task.SyncUserConfigTask;

import app.AppContextHolder;

import com.oblatia.sdk.common.http.HttpResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用户数据同步管理类
 */
public class UserSyncManager extends BaseUserController {
    public String TAG = "UserSyncManager";
    private static UserSyncManager instance;

    public static UserSyncManager getInstance() {
        if (instance == null) {
            instance = new UserSyncManager();
        }
        return instance;
    }

    public void syncWithToken(SyncCallback syncCallback,
                              String token) {
        // The token is passed as the task's only execute argument, and the sync type is forced.
        new SyncUserConfigTask(syncCallback, SYNC_TYPE_FORCE).execute(new String[]{token});
    }

    public void syncUser() {
        syncUserWithCallback(null);
    }

    public void syncUserWithCallback(final SyncCallback callback) {
        SyncCallback syncCallback = new SyncCallback() {
            @Override
            public void onSyncResult(HttpResult result) {
                // A non-null result with a status code other than 13 sets the flag to false; a
                // null result or status 13 leaves it unchanged.
                if (result != null && result.getStatusCode() != 13)
                    AccountHelper.getInstance(AppContextHolder.getContext()).setUserInfoPostResult(false);
                if (null != callback) {
                    callback.onSyncResult(result);
                }
            }

            @Override
            public void onSyncError(String error) {
                // An error sets the flag to true before the caller hears of it.
                AccountHelper.getInstance(AppContextHolder.getContext()).setUserInfoPostResult(true);
                if (null != callback) {
                    callback.onSyncError(error);
                }
            }
        };
        syncWithType(syncCallback, SYNC_TYPE_DEFAULT);
    }

    /**
     * Marker for the sync type parameter; with SOURCE retention it is dropped at compile time and
     * checks nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SYNC_TYPE {
    }

    /**
     * 默认
     */
    public static final int SYNC_TYPE_DEFAULT = 0;
    /**
     * 强制同步
     */
    public static final int SYNC_TYPE_FORCE = 1;

    /**
     * @param type 同步类型
     */
    public void syncWithType(final SyncCallback callback,
                             @SYNC_TYPE int type) {
        // Runs with an empty argument array, unlike syncWithToken.
        new SyncUserConfigTask(callback, type).execute(new String[]{});
    }


    public interface SyncCallback {
        void onSyncResult(HttpResult result);

        void onSyncError(String error);
    }

}
