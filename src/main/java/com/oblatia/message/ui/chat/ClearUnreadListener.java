/*
 * Handles the close button on the notification banner. onClick builds a join point from the static
 * part and hands a closure holding the listener, view and join point to AspectJFix.aroundOnClick,
 * which decides whether handleClick_aroundBody2 runs. That body stores the current time through
 * PermissionPrefUtil and hides the activity's banner.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import com.oblatia.message.permission.PermissionPrefUtil;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.Calendar;

class ClearUnreadListener implements View.OnClickListener {
    /**
     * Built once in the static initializer, before any click can call makeJP with it.
     */
    private static JoinPoint.StaticPart ajc$tjp_1;
    final AccountsChatActivity activity;

    ClearUnreadListener(AccountsChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, v);
            AspectJFix.getInstance().aroundOnClick(
                    new AccountsChatSecondClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // onClick cannot declare Throwable, so this helper rethrows checked exceptions from
            // the around call unchanged, without wrapping them.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Reaches the activity's package-private notificationLayout; the banner stays hidden only
     * until onResume decides again.
     */
    static final void handleClick_aroundBody2(ClearUnreadListener clearUnreadListener, View v, JoinPoint joinPoint) {
        PermissionPrefUtil.setMessageNotifyTime(Calendar.getInstance().getTimeInMillis());
        clearUnreadListener.activity.notificationLayout.setVisibility(View.GONE);
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AccountsChatActivity.java", ClearUnreadListener.class);
        // Describes the onClick signature that the join point reports to the around handler.
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.chat.AccountsChatActivity$3", "android.view.View", "v", "", "void"), 203);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as it is. The
        // RuntimeException return type exists only so callers can write throw; the method never
        // returns.
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }
}
