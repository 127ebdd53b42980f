/*
 * Runs the steps that follow a successful sync. It tells the calendar side through a
 * ProtocolInterpreter stub, triggers a user sync, posts an AccountEvent of type 2 carrying the
 * sync time plus a LoginSyncSuccessEvent, and calls several getters. When goHome was passed as
 * true, it then returns to the main activity and replaces the closing animation. Because it
 * implements Serializable, an instance can be put into an Intent or Bundle extra.
 */
package com.velmefen.seeyou.ui.activity.user.sync;

import android.app.Activity;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.protocol.AccountToCalendarStub;
import com.velmefen.seeyou.account.protocol.SeeyouToAccountStub;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfigHolder;
import com.oblatia.app.common.event.LoginSyncSuccessEvent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.core.Logger2;

import java.io.Serializable;

import app.AppContextHolder;
import event.AccountEvent;

import org.greenrobot.eventbus.EventBus;

public class OnSyncSuccess implements onSyncListener, Serializable {
    private static final String TAG = "OnSyncSuccess";
    private boolean goHome = false;
    private long syncTime = 0;

    /**
     * def becomes goHome; syncTime is passed unchanged into the AccountEvent posted on success.
     */
    public OnSyncSuccess(boolean def, long syncTime) {
        goHome = def;
        this.syncTime = syncTime;
    }

    @Override
    public void clearSyncCalendar() {
        ProtocolInterpreter.getDefault().create(AccountToCalendarStub.class).clearSyncCalendar();
    }

    @Override
    public void onSyncSuccess(Activity context) {
        Logger2.info(TAG, "同步成功");
        // Any exception in the steps below is caught and printed. The remaining steps, including
        // the return to the main activity, are then skipped, and the caller never sees the error.
        try {
            ProtocolInterpreter.getDefault().create(AccountToCalendarStub.class).onSyncSuccess();
            UserSyncManager.getInstance().syncUser();
            EventBus.getDefault().post(new AccountEvent(2, syncTime));
            EventBus.getDefault().post(new LoginSyncSuccessEvent());
            // The results of this call and the next three are not used here; they run only for
            // their side effects.
            AccountHelper.getInstance(AppContextHolder.getContext()).isSkipQuickSetting();
            ProtocolInterpreter.getDefault().create(AccountToCalendarStub.class).getIdentifyModelValue();
            ProtocolInterpreter.getDefault().create(AccountToCalendarStub.class).getIdentifyModelValue_NORMAL();
            LoginConfigHolder.Companion.getInstanceLazy().getConfig();
            Logger2.info(TAG, "进入首页:" + goHome);
            if (goHome) {
                // The main activity is opened through the application context, and the transition
                // is then applied to the activity that was passed in.
                ProtocolInterpreter.getDefault().create(SeeyouToAccountStub.class).backToMainActivity(AppContextHolder.getContext());
                // 取消当前页面的activity动画
                context.overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_bottom_out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
