/*
 * Opens the resend prompt when a failed message's error icon is clicked. onClick wraps the click
 * in a JoinPoint built from the static part made at class load and hands it to
 * AspectJFix.aroundOnClick through an AccountsChatClickClosure. handleResendClick asks the adapter
 * for the item at the position captured when the row was bound and opens showResendDialog for it.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ResendClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint;

    final AccountsChatAdapter adapter;
    final int position;

    ResendClickListener(AccountsChatAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("AccountsChatAdapter.java",
                ResendClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1", "onClick",
                "com.oblatia.message.ui.chat.AccountsChatAdapter$3",
                "android.view.View", "v",
                "",
                "void"), 231);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint pjp = Factory.makeJP(joinPoint,
                    this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] objArr = new Object[]{this, v, pjp};
            aspectJFix.aroundOnClick(new AccountsChatClickClosure(
                    objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Throws any Throwable on unchanged, checked ones included, through an unchecked generic cast.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initJoinPoint();
    }

    // Asks whether to resend the failed message; run through the around-advice closure
    static final void handleResendClick(ResendClickListener outerThis,
                                        View v, JoinPoint pjp) {
        // The item is looked up again by the stored position, not held directly. The same position
        // goes to the dialog so the OK handler can refresh this row.
        outerThis.adapter.showResendDialog(outerThis.adapter.getItem(outerThis.position)
                , outerThis.position);
    }
}
