/*
 * Fetches how many relatives are linked to one baby before a caller's action may run. runAfterSync
 * queues the action and calls startSync, which queries the relation count, key and info on a
 * background task tagged TAG and applies the results on the main thread. Once the sync has
 * finished, runOrShowDialog does one of two things: it runs the action when the count is zero or
 * less, or it shows a confirm dialog whose OK opens the baby detail page instead. The synced and
 * syncing flags stop repeat queries, and reset clears them.
 */
package com.velmefen.seeyou.ui.activity.baby;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.AppContextHolder;
import com.velmefen.seeyou.protocol.BaoBaoJiCircleToSeeyouMineStub;
import com.quavolix.circle.R;
import com.quavolix.crsdk.util.ToastUtils;
import com.oblatia.common.apm.util.NetworkUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;

import java.util.Locale;

/**
 * 同步宝宝信息
 */
class BabyRelativeInfoSyncer {
    private static final String TAG = "BabyRelativeInfoSyncer";
    private final long babyId;
    private final String babyName;
    private final Activity activity;
    /**
     * Set from the query result and passed, together with babyKey, to gotoBabyDetail when the
     * dialog is confirmed; it is null after a failed or short result.
     */
    private Object babyInfo;
    private String babyKey;
    /**
     * Only one action is kept, so a second runAfterSync before the query returns replaces the
     * first.
     */
    private Runnable pendingAction;
    /**
     * Relative count from the last usable result; a result shorter than four elements leaves the
     * previous value in place.
     */
    private int relationCount;

    private boolean synced = false;
    private boolean syncing = false;

    BabyRelativeInfoSyncer( Activity activity, long babyId, String babyName) {
        this.babyId = babyId;
        this.activity = activity;
        this.babyName = babyName;
    }

    /**
     * With a positive relation count the task is not run at all and the dialog is shown in its
     * place; a failed network check shows only a toast.
     */
    private void runOrShowDialog(@NonNull Runnable task) {
        Context context = AppContextHolder.getContext();
        if (!NetworkUtil.isWifiConnectedSafe(context)) {
            ToastUtils.showToast(context, R.string.not_network);
        } else if (relationCount <= 0) {
            task.run();
        } else {
            showRelationDialog();
        }
    }

    private void showRelationDialog() {
        String title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_BabyRelativeInfoSyncer_string_1);
        String message = String.format(Locale.getDefault(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_BabyRelativeInfoSyncer_string_2), babyName, relationCount);
        ConfirmDialog dialog=new ConfirmDialog(activity, title, message);
        dialog.setButtonOkText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_BabyRelativeInfoSyncer_string_3));
        dialog.setButtonOKTextColor(SkinManager2.getInstance().getColor(R.color.oblatia_black_b));
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancle() {
            }

            @Override
            public void onOk() {
                // Uses the key and info cached by the last sync, which may be null when the query
                // failed or babyId was not positive.
                ProtocolInterpreter.getDefault().create(BaoBaoJiCircleToSeeyouMineStub.class).gotoBabyDetail(babyKey, babyInfo);
            }
        });

        dialog.show();
    }

    public boolean isSyncing() {
        return syncing;
    }

    /**
     * Unlike reset, this leaves the synced and syncing flags as they are.
     */
    void cancelSync() {
        pendingAction = null;
        TaskManager.getInstance().cancelAllByTag(TAG);
    }

    /**
     * Clearing both flags lets the next startSync or runAfterSync query again.
     */
    void reset() {
        pendingAction = null;
        TaskManager.getInstance().cancelAllByTag(TAG);
        synced = false;
        syncing = false;
    }

    void runAfterSync( Runnable action) {
        Logger2.debug(TAG, "runAfterSync");
        Context context = AppContextHolder.getContext();
        if (!NetworkUtil.isWifiConnectedSafe(context)) {
            ToastUtils.showToast(context, R.string.not_network);
        } else if (synced) {
            // Already synced, so the cached count decides at once between running the action and
            // showing the dialog.
            runOrShowDialog(action);
        } else {
            pendingAction = action;
            if (!syncing) {
                startSync();
            }
        }
    }

    void startSync() {
        Logger2.debug(TAG, "startSync");
        // Allows at most one query per syncer until reset, and no second submit while one is
        // running.
        if (synced || syncing) {
            return;
        }
        Context context = AppContextHolder.getContext();
        if (!NetworkUtil.isWifiConnectedSafe(context)) {
            return;
        }
        // A non-positive id skips the query, and with relationCount forced to 0 a pending action
        // runs straight away; synced stays false, so every later call takes this path again.
        if (babyId <= 0) {
            syncing = false;
            synced = false;
            relationCount = 0;
            babyKey = null;
            babyInfo = null;
            if (pendingAction != null) {
                Runnable task = pendingAction;
                pendingAction = null;
                runOrShowDialog(task);
            }
            return;
        }
        // Set before submitting, so a call that arrives meanwhile only queues its action.
        syncing = true;
        TaskManager.getInstance().submitRunnable(TAG, new Runnable() {
            @Override
            public void run() {
                // The long id is narrowed to int for the stub call.
                final Object[] result = ProtocolInterpreter.getDefault().create(BaoBaoJiCircleToSeeyouMineStub.class).getBabyRelationCount((int) babyId);
                Logger2.debug(TAG, "getBabyRelationCount: %1$s", new Object[]{result});

                // Results are applied on the main looper, so the fields are written and the dialog
                // is shown on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        syncing = false;
                        // Marked synced even when the result is unusable, so there is no retry
                        // until reset.
                        synced = true;

                        try {
                            // Index 1 holds the count, index 2 the key and index 3 the info; index
                            // 0 is not read. An element of the wrong type throws
                            // ClassCastException, which is caught below.
                            if (result != null && result.length >= 4) {
                                relationCount = (Integer) result[1];
                                babyKey = (String) result[2];
                                babyInfo = result[3];
                            } else {
                                babyInfo = null;
                            }
                        } catch (Exception e) {
                            Logger2.errorWithCause(TAG, "Fail to query relative", e);
                            babyInfo = null;
                        }
                        if (pendingAction != null) {
                            Runnable task = pendingAction;
                            pendingAction = null;
                            runOrShowDialog(task);
                        }
                    }
                });
            }
        });
    }
}
