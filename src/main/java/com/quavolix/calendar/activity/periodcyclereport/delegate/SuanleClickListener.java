/*
 * Click listener for the "算了" button of the period-change row. It holds the delegate and the view
 * holder it was bound with, and passes each click to AspectJFix.aroundOnClick as a
 * ClickHandlerClosure. The click body only calls applySetting, so it sets the refresh flag and
 * posts the data-change event without writing any period or cycle length.
 */
package com.quavolix.calendar.activity.periodcyclereport.delegate;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * “算了”按钮点击监听
 */
class SuanleClickListener implements View.OnClickListener {
    /**
     * Delegate whose applySetting the click calls; set once at bind time.
     */
    final PeriodSettingDelegate this$0;
    /**
     * Holder whose adapter position is read when the click is handled, not when it is bound.
     */
    final BaseViewHolder val$holder;

    SuanleClickListener(PeriodSettingDelegate this$0, BaseViewHolder holder) {
        this.this$0 = this$0;
        this.val$holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFix.getInstance().aroundOnClick(new ClickHandlerClosure(
                    new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 不声明受检异常，原样重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    static final void onClickAdvice(SuanleClickListener listener, View v, JoinPoint point) {
        // Unlike TiaozhengClickListener, no lengths are written and no event is logged here.
        listener.this$0.applySetting(listener.val$holder);
    }

    /**
     * Set in the static block before any onClick, and used to build the JoinPoint for each click.
     */
    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory join = new Factory("PeriodCyclePeriodSettingDelegate.java", SuanleClickListener.class);
        joinPoint = join.makeSJP("method-execution", join.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.periodcyclereport.delegate.PeriodCyclePeriodSettingDelegate$1", "android.view.View", "v", "", "void"), 104);
    }
}
