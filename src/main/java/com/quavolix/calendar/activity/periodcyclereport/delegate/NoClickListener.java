/*
 * Handles a click on the "no" answer of the cycle report feedback card. onClick builds a join
 * point and hands a closure holding this listener, the clicked view and that join point to the
 * shared click aspect's aroundClick. The advice body hides the feedback card, shows a toast, asks
 * the delegate to finish the feedback and records the answer "xgfk_n". Instances are created per
 * bind by PeriodCycleFeedBackDelegate.bindFeedbackView, and the static join point part is built
 * once at class load, before any click can happen.
 */
package com.quavolix.calendar.activity.periodcyclereport.delegate;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.AppContextHolder;

class NoClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart;

    final  PeriodCycleFeedBackDelegate delegate;
    /**
     * This is the whole feedback container found in bindFeedbackView, not the clicked button, so
     * hiding it removes both answers.
     */
    final  View view;
    /**
     * Only the holder's adapter position is used, read at click time rather than at bind time.
     */
    final  BaseViewHolder holder;

    static {
        initStaticParts();
    }

    NoClickListener(PeriodCycleFeedBackDelegate delegate, View view, BaseViewHolder holder){
        this.delegate=delegate;
        this.view=view;
        this.holder=holder;
    }

    // Static join point describing onClick for the woven click aspect
    private static void initStaticParts(){
        Factory factory = new Factory("PeriodCycleFeedBackDelegate.java", NoClickListener.class);
        // The signature names PeriodCycleFeedBackDelegate$2 as the declaring type and v as the
        // parameter; this is what the aspect sees through the join point's signature.
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.quavolix.calendar.activity.periodcyclereport.delegate.PeriodCycleFeedBackDelegate$2",
                "android.view.View", "v", "", "void"), 83);
    }

    static final void onNoClickAdvice(NoClickListener listener, View v, JoinPoint joinPoint) {
        listener.view.setVisibility(View.GONE);
        ToastUtils2.showToast(AppContextHolder.getContext(), DynamicLangController.getString(R.string.calendar_PeriodCycleFeedBackDelegate_string_1));
        // Clears the controller's refresh flag and posts a data-change event for the holder's
        // current position before the answer is logged.
        listener.delegate.finishFeedback(listener.holder);
        // Logging failures are swallowed inside saveFeedback, so the card is already closed even
        // if this step fails.
        listener.delegate.saveFeedback("xgfk_n");
    }

    // The click is routed through the click aspect, which runs onNoClickAdvice
    @Override
    public void onClick(View v) {
        try {
            // Passes this as both the this and target objects, with v as the only argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            // NoClickAdviceClosure.run casts the elements in exactly this order; reordering them
            // throws ClassCastException when the closure runs.
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new NoClickAdviceClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }
}
