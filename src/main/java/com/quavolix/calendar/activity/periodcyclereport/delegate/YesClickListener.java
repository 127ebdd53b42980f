/*
 * Handles a click on the "yes" answer of the cycle report feedback card. onClick creates a join
 * point and passes a closure holding this listener, the view and that join point to the shared
 * click aspect's aroundClick. The advice body hides the feedback card, shows the same toast the
 * "no" path shows, finishes the feedback through the delegate and records "xgfk_p", the ID also
 * used when the yes button's exposure is tracked. Instances are built per bind by
 * PeriodCycleFeedBackDelegate.bindFeedbackView, and the static join point part is prepared once
 * when the class loads.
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

class YesClickListener implements View.OnClickListener{

    private static JoinPoint.StaticPart onClickStaticPart;

    final  PeriodCycleFeedBackDelegate delegate;
    /**
     * This is the feedback container from bindFeedbackView, not the yes button itself, so hiding
     * it removes the whole card.
     */
    final  View view;
    /**
     * It is kept only to read the adapter position when the click happens.
     */
    final  BaseViewHolder holder;

    static {
        initStaticParts();
    }

    YesClickListener(PeriodCycleFeedBackDelegate delegate, View view, BaseViewHolder holder){
        this.delegate=delegate;
        this.view=view;
        this.holder=holder;
    }

    // Static join point describing onClick for the woven click aspect
    private static void initStaticParts(){
        Factory factory = new Factory("PeriodCycleFeedBackDelegate.java", YesClickListener.class);
        // The signature names PeriodCycleFeedBackDelegate$1 as the declaring type with parameter
        // v; the aspect reads it from the join point.
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.quavolix.calendar.activity.periodcyclereport.delegate.PeriodCycleFeedBackDelegate$1",
                "android.view.View", "v", "", "void"), 74);
    }

    static final void onYesClickAdvice(YesClickListener listener, View v, JoinPoint joinPoint) {
        listener.view.setVisibility(View.GONE);
        ToastUtils2.showToast(AppContextHolder.getContext(), DynamicLangController.getString(R.string.calendar_PeriodCycleFeedBackDelegate_string_1));
        // Disables the controller's refresh flag and posts a data-change event for the holder's
        // current position before the answer is saved.
        listener.delegate.finishFeedback(listener.holder);
        // saveFeedback catches its own exceptions, so the card stays hidden even if logging fails.
        listener.delegate.saveFeedback("xgfk_p");
    }

    // The click is routed through the click aspect, which runs onYesClickAdvice
    @Override
    public void onClick(View v) {
        try {
            // This listener is both the this and the target object, and v is the single argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            // YesClickAdviceClosure reads the elements by position, so this order must not change.
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new YesClickAdviceClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked, erased cast lets any throwable, checked or not, leave onClick unchanged
        // while the compiler still sees the method ending in a throw.
        throw (T) thrown;
    }
}
