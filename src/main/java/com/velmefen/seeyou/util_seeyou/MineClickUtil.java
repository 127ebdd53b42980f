package com.velmefen.seeyou.util_seeyou;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol;

/**
 * Click helpers of the "mine" and identity screens.
 */
public class MineClickUtil {

    private static final long RAPID_CLICK_MS = 500;

    private static long lastClickTime = -1;

    /** True for a tap that comes within 500 ms of the previous one (which is then dropped). */
    public static synchronized boolean isRapidClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < RAPID_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * The click check of the mode screens: next runs unless the tap is a rapid repeat (see
     * isRapidClick) or the activity is already finishing. type names the step that asks (1 for a
     * mode change, or the target mode); the check is the same for all of them.
     */
    public static void checkAndRun(Activity activity, int type, Runnable next) {
        if (next == null || activity == null || activity.isFinishing()) {
            return;
        }
        if (isRapidClick()) {
            return;
        }
        next.run();
    }

    /** How many baby records are still waiting to be saved to the server. */
    public static int getSavingRecordCount() {
        return ProtocolInterpreter.getDefault().create(MineControllerProtocol.class).getbabySavingRecordCount();
    }

    /**
     * The text of the dialog that asks before unsaved records are dropped: isLogout for a logout,
     * else for a sync; type names the step that asks (as in checkAndRun) and does not change it.
     */
    public static String getDialogMessage(boolean isLogout, int type) {
        return isLogout
                ? "Some baby records have not been saved yet. Logging out now deletes them."
                : "Some baby records have not been saved yet. Syncing now deletes them.";
    }

    /**
     * Asks before count unsaved records are dropped: on OK they are deleted and next runs; on
     * cancel nothing happens.
     */
    public static void showDeleteConfirmDialog(Activity activity, int count, String message, final Runnable next) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(count + " unsaved records")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ProtocolInterpreter.getDefault().create(MineControllerProtocol.class).deleteAllSavingRecords();
                        if (next != null) {
                            next.run();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
