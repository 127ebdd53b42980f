/*
 * Uses a ContentProvider as a startup hook: when the system creates it, onCreate registers the
 * message notify receiver, times that step, logs it, and may show a toast if it was slow. The
 * query, insert, update, delete and getType methods return null or 0 and expose no data.
 */
package com.oblatia.message;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.AppContextHolder;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.core.Logger2;

/**
 * 消息contentProvider
 *
 */
public class MessageContentProvider extends ContentProvider {

    private static final String TAG = "MessageContentProvider";
    /**
     * Milliseconds spent in initMessageCenter during onCreate.
     */
    private long initDuration;

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        long start = System.currentTimeMillis();
        initMessageCenter();
        initDuration = System.currentTimeMillis() - start;
        Logger2.debug(TAG, "耗时：" + initDuration + "毫秒");
        // Toasts only above 100 ms and when shouldReportSlowInit allows. For example, 150 ms in a
        // non-release build shows a toast, while 80 ms never does.
        if (initDuration > 100 && shouldReportSlowInit()) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), "消息初始化耗时：" + initDuration);
        }

        return false;
    }

    private void initMessageCenter() {
        MessageController.getInstance().registerNotifyReceiver();
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    /**
     * 根据配置判断是否提示初始化耗时
     */
    private boolean shouldReportSlowInit() {
        ConfigManager cm = ConfigManager.getInstance(AppContextHolder.getContext());

        // True outside release mode, or in release mode when debug is enabled.
        return !cm.isReleaseMode() || cm.isDebugEnabled();
    }

}
