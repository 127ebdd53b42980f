/*
 * Drives a user-started sign-out. Attaching an activity first shows a dialog from the home page
 * protocol. That leads to either a record-deletion confirmation or a plain confirm dialog, and
 * both end in logout(). logout() checks the network, snapshots the account name and id, shows a
 * progress dialog and starts a calendar sync. The sync outcome comes back through
 * LogoutSyncListener, LogoutCompleteCallback and LogoutFinishRunnable, which call logoutAll,
 * saveAccountInfo and showExitSuccess on this singleton. All of these steps share its activity
 * field, so attachActivity has to come first.
 */
package com.velmefen.seeyou.controller.account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.velmefen.seeyou.messagein.IMessageinFunction;
import com.velmefen.seeyou.protocol.HomePageProtocol;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.ui.activity.baby.controller.BabyController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.velmefen.seeyou.util_seeyou.MineClickUtil;
import com.quavolix.circle.R;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;

public class AccountLogoutManager {

    /**
     * 把退出前的账号信息保存在Prefs
     */
    final void saveAccountInfo() {
        // Skips the write when no name was captured in logout(), or when the activity was detached
        // before the delayed finish step ran, because the prefs lookup uses the activity as its
        // context.
        if (StringUtils.isEmpty(accountName) || activity == null) {
            return;
        }
        // Stores the name captured in logout() with the id read at the same moment, so the values
        // are from before the sync callbacks logged the user out.
        DataSaverPrefs.getInstance(activity).setSkinApkNameForId(accountName, accountId);
    }

    /**
     * Snapshot fields set only in logout() and read later by saveAccountInfo, after the user state
     * has been cleared.
     */
    private String accountName;
    private long accountId;

    final void showExitSuccess() {
        DialogManager.showMessageDialogWithStyle(activity, "已退出", R.drawable.toast_icon_yes, null);
        // The callers run on the main looper, so this Handler binds there and the dismiss after
        // 1000 ms also runs on the main thread; the activity field is read when it fires, not now.
        Handler handler2 = new Handler();
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissDialog(activity);
            }
        }, 1000);
    }

    private void logout() {
        boolean isNetWorkOk = NetworkUtils.isNetworkAvailable(AppContextHolder.getContext());
        // Going offline aborts before any snapshot or dialog, so nothing is left open or
        // half-changed.
        if (!isNetWorkOk) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), "咦？网络不见了，请检查网络连接");
            return;
        }
        // Read before the sync, because LogoutCompleteCallback calls UserController.logout, after
        // which these values would describe no account.
        accountName = DataSaverPrefs.getInstance(activity).getSkinApkName();
        accountId = UserController.getInstance().getLatestTimestamp(activity);
        // This progress dialog stays up until LogoutFinishRunnable dismisses it, on success or on
        // failure.
        DialogManager.showMessageDialogWithListener(activity, "同步数据中...", new EmptyCancelListener());
        syncAccountData(false);
    }

    private void syncAccountData(boolean isCover) {
        CalendarRouterProtocol protocol = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class);
        int userIdentifyModelValue = protocol.getIdentifyModelValue();
        // When the protocol reports identify model value 3, the checked babies are cleared first
        // and the sync starts from that completion callback; for any other value it starts at
        // once.
        if (userIdentifyModelValue == 3) {
            BabyController.getInstance().clearCheckedBabies(() -> {
                handleAutoSync2(isCover);
            });
        } else {
            handleAutoSync2(isCover);
        }
    }

    /**
     * Called only from LogoutSyncListener.OnFinish, and only after the shared flag reports
     * success.
     */
    final void logoutAll() {
        ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).loginOut();
        ProtocolInterpreter.getDefault().create(IMessageinFunction.class).switchAccount();
    }

    private void handleAutoSync2(final boolean isCover) {
        // A one-element array acts as a mutable flag shared with LogoutSyncListener,
        // LogoutCompleteCallback and LogoutFinishRunnable, which all read or write this same slot.
        final boolean[] syncSuccess = new boolean[1];
        // LogoutFinishRunnable subtracts this to keep the progress dialog visible for at least
        // 3000 ms.
        final long startTime = System.currentTimeMillis();
        final Context context = AppContextHolder.getContext();
        ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).handleAutoSync(true, false, new LogoutSyncListener(this, context, syncSuccess, startTime));
    }

    public static AccountLogoutManager getInstance() {
        return LogoutManagerHolder.INSTANCE;
    }

    /**
     * The holder class is loaded on the first getInstance() call, which creates the single
     * instance lazily.
     */
    private static class LogoutManagerHolder {
        static AccountLogoutManager INSTANCE = new AccountLogoutManager();
    }

    /**
     * Package-visible so the helper runnables can read it directly; it is null after
     * detachActivity.
     */
    Activity activity;

    /**
     * A non-null activity starts the sign-out flow immediately; passing null only clears the
     * field.
     */
    public void attachActivity(Activity activity) {
        this.activity = activity;
        if (activity != null) {
            showTaidongExitDialog();
        }
    }

    public void detachActivity() {
        this.activity = null;
    }

    private AccountLogoutManager() {
    }

    private void showTaidongExitDialog() {
        try {
            // Cancel does nothing. If obtaining or showing this dialog throws, the catch below
            // goes straight to confirmLogout, so the sign-out can still proceed.
            ProtocolInterpreter.getDefault().create(HomePageProtocol.class).showTaidongDialog(activity, new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancle() {
                }

                @Override
                public void onOk() {
                    confirmLogout();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            confirmLogout();
        }
    }

    private void confirmLogout() {
        // With a positive count, the deletion dialog's runnable runs logout(); with zero, the
        // plain confirm dialog is shown instead. Either way, logout() runs only on confirmation.
        int count = MineClickUtil.getSavingRecordCount();
        if (count > 0) {
            MineClickUtil.showDeleteConfirmDialog(activity, count, MineClickUtil.getDialogMessage(true, 3), new Runnable() {
                @Override
                public void run() {
                    logout();
                }
            });
        } else {
            showLogoutConfirm();
        }
    }

    private void showLogoutConfirm() {
        ConfirmDialog dialog = new ConfirmDialog(activity, "确认要退出？", "您的数据随帐号保存");
        dialog.setButtonOkText("确定");
        dialog.setButtonCancleText("取消");
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancle() {
            }

            @Override
            public void onOk() {
                logout();
            }
        });
        dialog.show();
    }
}
