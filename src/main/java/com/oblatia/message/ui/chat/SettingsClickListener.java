/*
 * Handles the title bar's right icon in the chat screen. The click becomes a join point and a
 * closure of listener, view and join point, passed to AspectJFix.aroundOnClick, which can run
 * handleClick_aroundBody0. That body logs the "sl-sz" statistics event and opens ChatSetActivity
 * for the peer, using the package-private userId and userName that initData filled in.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import com.oblatia.framework.statistics.StatisticsManager;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SettingsClickListener implements View.OnClickListener {
    /**
     * Set once by the static initializer so that makeJP in onClick always has a static part.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final AccountsChatActivity activity;

    SettingsClickListener(AccountsChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix.getInstance().aroundOnClick(
                    new AccountsChatFirstClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows checked throwables from the around call unchanged, since onClick's
            // signature cannot declare them.
            throw rethrowUnchecked(throwable);
        }
    }

    static final void handleClick_aroundBody0(SettingsClickListener settingsClickListener, View v, JoinPoint joinPoint) {
        StatisticsManager.onEvent(settingsClickListener.activity.getApplicationContext(), "sl-sz");
        // Reads the activity's fields at click time, so it sees the values initData set during
        // onCreate.
        ChatSetActivity.enterDetail(settingsClickListener.activity, settingsClickListener.activity.userId, settingsClickListener.activity.userName);
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AccountsChatActivity.java", SettingsClickListener.class);
        // Supplies the onClick signature reported through the join point.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.chat.AccountsChatActivity$2", "android.view.View", "view", "", "void"), 192);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The erased cast leaves the throwable unchanged when it is thrown; the method never
        // returns a value.
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }
}
