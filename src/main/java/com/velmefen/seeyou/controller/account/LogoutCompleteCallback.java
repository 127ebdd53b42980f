/*
 * Handles the result of AccountController.fetchVirtualUserId during sign-out. On true it marks the
 * shared flag as successful and clears the local user, ending by switching reminders to the id of
 * the account being left. On false it marks failure. LogoutFinishRunnable later reads this flag to
 * decide between the success and failure paths.
 */
package com.velmefen.seeyou.controller.account;

import com.velmefen.seeyou.messagein.IMessageinFunction;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderViewController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.app.common.dbold.BaseSqliteTable;
import com.oblatia.framework.common.VarargsCallback;
import com.oblatia.framework.summer.ProtocolInterpreter;

class LogoutCompleteCallback implements VarargsCallback {
    final LogoutSyncListener listener;

    LogoutCompleteCallback(LogoutSyncListener listener) {
        this.listener = listener;
    }

    @Override
    public void call(Object... response) {
        // Expects at least one element holding a Boolean; an empty array, null or another type
        // throws here instead of reaching either branch.
        boolean obj = (Boolean) response[0];
        if (obj) {
            listener.syncSuccess[0] = true;
            UserController uc = UserController.getInstance();
            // Read before uc.logout so it still refers to the leaving account; it is used for the
            // error-sync cleanup and the reminder switch.
            long len = uc.getLatestTimestamp(listener.context);
            IMessageinFunction imessageinFunction = ProtocolInterpreter.getDefault().create(IMessageinFunction.class);
            imessageinFunction.logout();
            ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).setIdentifyModelValue(0, 7, false);
            uc.logout(listener.context);
            ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).cleanErrorSyncTimestamp(listener.context, len);
            BaseSqliteTable.clearFirstLoginUserKey(listener.context);
            // The reminder switch is skipped for a zero or negative id; for example, 0 would leave
            // reminders untouched.
            if (len > 0) {
                ReminderViewController.getInstance().switchUser(listener.context, len);
            }
        } else {
            listener.syncSuccess[0] = false;
        }
    }
}
