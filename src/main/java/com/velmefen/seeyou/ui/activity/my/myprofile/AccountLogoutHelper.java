/*
 * Drives the sign-out flow. An optional confirmation about records still being saved comes first,
 * then a network check and a modal "syncing" dialog. After that an auto-sync runs through
 * CalendarRouterProtocol, and AutoSyncCallback and SyncFinishRunnable handle its result. syncData
 * keeps a key and timestamp in two static fields, and restorePending writes them back through
 * DataSaverPrefs once the sync has finished. The package-private wrappers near the top are how
 * those other classes reach the private steps, while showTaidongPrompt starts the whole flow from
 * whichever activity is on top.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import app.AppContextHolder;

import com.velmefen.seeyou.messagein.IMessageinFunction;
import com.velmefen.seeyou.protocol.HomePageProtocol;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.ui.activity.baby.controller.BabyController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.velmefen.seeyou.util_seeyou.MineClickUtil;
import com.quavolix.circle.R;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * 退出账号的流程控制
 */
public class AccountLogoutHelper {
    /**
     * Shared between syncData and savePendingSync; an empty string means nothing is waiting to be
     * written back. It is set from getSkinApkName just before the sync starts.
     */
    private static String pendingSyncKey = "";
    private static long pendingSyncTime = 0L;

    static void syncAndLogout(Activity activity) {
        syncWithConfirm(activity);
    }

    /**
     * Starts the auto-sync without the saving-records check, the network check or the progress
     * dialog that syncAndLogout goes through.
     */
    static void autoSync(Activity activity) {
        performAutoSync(activity);
    }

    static void exitLogin() {
        logoutAll();
    }

    static void restorePending() {
        savePendingSync();
    }

    private static void checkBabyModeSync(final Activity activity) {
        // When the identify model value is 3, checked babies are cleared first and the sync starts
        // only from the completion runnable of that call; otherwise it starts at once.
        if (ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue() == 3) {
            BabyController.getInstance().clearCheckedBabies(new Runnable() {
                @Override
                public void run() {
                    performAutoSync(activity);
                }
            });
        } else {
            performAutoSync(activity);
        }
    }

    private static void syncData(Activity activity) {
        // Returns before anything is captured or shown, so with no network no dialog is left open
        // and the pending fields keep their old values.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), "咦？网络不见了，请检查网络连接");
            return;
        }
        pendingSyncKey = DataSaverPrefs.getInstance((Context) activity).getSkinApkName();
        // Read here, before AutoSyncCallback logs the user out, so the timestamp paired with the
        // key is the one from the signed-in account.
        pendingSyncTime = UserController.getInstance().getLatestTimestamp(activity);
        DialogManager.showMessageDialogWithListener(activity, "同步数据中...", new EmptyCancelListener());
        checkBabyModeSync(activity);
    }

    private static void performAutoSync(Activity activity) {
        // Taken before the sync call so SyncFinishRunnable can keep the dialog up for at least
        // three seconds measured from this moment.
        long syncStartTime = System.currentTimeMillis();
        Context context = AppContextHolder.getContext();
        // One-element array so the callback and SyncFinishRunnable share a single mutable success
        // flag; it starts false.
        boolean[] successFlag = new boolean[1];
        ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).handleAutoSync(
                true,
                false,
                new AutoSyncCallback(context, successFlag, syncStartTime, activity)
        );
    }

    static void showLogoutSuccess(final Activity activity) {
        DialogManager.showMessageDialogWithStyle(activity, "已退出", R.drawable.toast_icon_yes, null);
        // The Handler binds to the calling thread's looper; the 1000 ms delay keeps the "已退出"
        // message visible for one second before it is dismissed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissDialog(activity);
            }
        }, 1000L);
    }

    private static void syncWithConfirm(final Activity activity) {
        int savingRecordCount = MineClickUtil.getSavingRecordCount();
        // syncData runs only from the confirm runnable when records are still being saved; for
        // example, with a count of 2 the user must confirm first, while a count of 0 goes straight
        // to syncData.
        if (savingRecordCount > 0) {
            MineClickUtil.showDeleteConfirmDialog(
                    activity,
                    savingRecordCount,
                    MineClickUtil.getDialogMessage(true, 3),
                    new Runnable() {
                        @Override
                        public void run() {
                            syncData(activity);
                        }
                    }
            );
        } else {
            syncData(activity);
        }
    }

    public static void showTaidongPrompt() {
        final Activity activity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
        // With no top activity the prompt is skipped and nothing happens.
        if (activity != null) {
            try {
                ProtocolInterpreter.getDefault().create(HomePageProtocol.class).showTaidongDialog(
                        activity,
                        new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onCancle() {
                            }

                            @Override
                            public void onOk() {
                                // Confirming the prompt enters the full flow, including the
                                // saving-records check; cancelling does nothing.
                                syncAndLogout(activity);
                            }
                        }
                );
            } catch (Exception e) {
                // If the prompt cannot be shown, the flow goes straight to syncWithConfirm,
                // skipping the prompt but keeping the saving-records check.
                e.printStackTrace();
                syncWithConfirm(activity);
            }
        }
    }

    private static void savePendingSync() {
        // Writes only when a key was captured, then clears it so a second call writes nothing;
        // pendingSyncTime is left unchanged.
        if (!StringUtils.isEmpty(pendingSyncKey)) {
            DataSaverPrefs.getInstance(AppContextHolder.getContext()).setSkinApkNameForId(pendingSyncKey, pendingSyncTime);
            pendingSyncKey = "";
        }
    }

    private static void logoutAll() {
        // The calendar logout runs before the message module switches account.
        ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).loginOut();
        ProtocolInterpreter.getDefault().create(IMessageinFunction.class).switchAccount();
    }
}
