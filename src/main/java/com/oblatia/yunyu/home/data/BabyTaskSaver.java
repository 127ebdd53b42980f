/*
 * Saves the current baby choice on a background task and reports success through an optional
 * callback.
 */
package com.oblatia.yunyu.home.data;

import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.model.BabyModel;
import com.oblatia.framework.summer.Callback;
import com.oblatia.pregnancy.plugin.utils.RoleModeUtil;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.yunyu.HomeBabyManager;

public class BabyTaskSaver {
    public static void saveBabyTask(BabyModel baby, Callback callback) {
        // The work runs inside the runnable submitted under this task name, so the caller should
        // take the outcome only from the callback.
        TaskManager.getInstance().submitRunnable("bbj_new_task_checked", new Runnable() {
            @Override
            public void run() {
                boolean result;
                try {
                    if (baby != null) {
                        // Binding happens before insertBaby, so a failed insert still leaves the
                        // baby bound.
                        HomeBabyManager.INSTANCE.bindBaby(baby);
                        result = BabyInfoController.getInstance().insertBaby(baby);
                    } else {
                        HomeBabyManager.INSTANCE.unbindBaby();
                        // With no baby, stored mode 3 skips the insert and reports whether an
                        // unsynced baby exists instead.
                        if (RoleModeUtil.getStoredMode() != 3) {
                            result = BabyInfoController.getInstance().insertBaby(null);
                        } else {
                            // 模式为3时不插入宝宝
                            result = BabyInfoController.getInstance().hasUnsyncedBaby();
                        }
                    }
                } catch (Exception e) {
                    // Any exception during binding or saving becomes a false result rather than
                    // escaping the task.
                    e.printStackTrace();
                    result = false;
                }
                if (callback != null) {
                    callback.call(result);
                }
            }
        });
    }
}
