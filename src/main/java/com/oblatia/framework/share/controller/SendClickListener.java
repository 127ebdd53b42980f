/*
 * Click listener for the send button of the share edit view. Each click builds a join point and
 * runs through AspectJFix.aroundOnClick via a ClickClosure, which calls onClickAdvice. That method
 * either shows a length-limit toast or asks the owning controller to prepare the share task.
 */
package com.oblatia.framework.share.controller;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.share.R;
import com.oblatia.framework.ui.utils.ToastUtils2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SendClickListener implements View.OnClickListener {

    final ShareWithEditViewController owner;
    final EditText editText;
    final int maxCount;
    final Context context;

    SendClickListener(ShareWithEditViewController owner, EditText editText, int count, Context context) {
        this.owner = owner;
        this.editText = editText;
        this.maxCount = count;
        this.context = context;
    }


    /**
     * Static description of the click method's execution, built once per class load and reused for
     * every click.
     */
    private static JoinPoint.StaticPart JOIN_POINT;

    static {
        initPointcut();
    }

    private static void initPointcut() {
        Factory factory = new Factory("ShareWithEditViewController.java", SendClickListener.class);
        // The signature strings and numeric arguments are passed to Factory exactly as given and
        // must match what the advice expects.
        JOIN_POINT = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.share.controller.ShareWithEditViewController$2", "android.view.View", "v", "", "void"), 105);
    }

    @Override
    public void onClick(View v) {
        try {
            // The listener serves as both the "this" and the target of the join point, and the
            // clicked view is its only argument.
            JoinPoint jp = Factory.makeJP(JOIN_POINT, this, this, v);
            Object[] args1 = new Object[]{this, v, jp};
            AspectJFix.getInstance().aroundOnClick(new ClickClosure(args1).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked throwables from the advice chain pass through unchanged, without being
            // wrapped.
            throw rethrow(throwable);
        }
    }

    static final void onClickAdvice(SendClickListener sendClickListener, View v, JoinPoint jp) {
        // Uses the owner's strict limit check, so text whose length equals maxCount is rejected
        // just as longer text is.
        if (!sendClickListener.owner.isWithinLimit(sendClickListener.editText.getText().length(), sendClickListener.maxCount)) {
            ToastUtils2.showToastResSafe(sendClickListener.context, R.string.share_limit_hint);
        } else {
            sendClickListener.owner.prepareShareTask();
        }
    }

    /**
     * The unchecked generic cast lets any Throwable be thrown from a method that declares none.
     * The return type only exists so callers can write "throw rethrow(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
        throw (T)ex;
    }
}
