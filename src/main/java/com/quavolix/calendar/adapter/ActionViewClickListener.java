/*
 * Handles a tap on a row's swipe action view by clearing the adapter's open-row reference and
 * reporting the row position to the adapter's delete listener. onClick builds an AspectJ join
 * point from a static part created once when the class loads. It packs this listener, the view and
 * the join point into a closure and passes that to the aspect's aroundClick. Any throwable from
 * that path is rethrown without being wrapped.
 */
package com.quavolix.calendar.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ActionViewClickListener implements View.OnClickListener{
    /**
     * Built once in the static initializer and shared by every instance, so each click only
     * creates the dynamic join point.
     */
    private static JoinPoint.StaticPart staticPart;
    final GrowthAllRecordAdapter outer;
    final int position;

    static {
        initStaticPart();
    }

    ActionViewClickListener(GrowthAllRecordAdapter outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("GrowthAllRecordAdapter.java", ActionViewClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.adapter.GrowthAllRecordAdapter$1", "android.view.View",
                        "view", "", "void"), 144);
    }

    /**
     * Clears currentSwipeView first, so the adapter no longer holds the row being deleted as its
     * open row. With no delete listener set, the tap does nothing further.
     */
    static final void onClickAdvice(ActionViewClickListener listener, View view, JoinPoint joinPoint) {
        listener.outer.currentSwipeView = null;
        if (listener.outer.deleteListener != null) {
            listener.outer.deleteListener.onItemDelete(listener.position);
        }
    }

    // The click is routed through the click aspect, which runs onClickAdvice via the closure.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.aroundClick(new ActionViewClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The unchecked cast lets a checked throwable leave onClick, which cannot declare it. The
     * method never returns normally; the return type only allows the caller to write "throw
     * sneakyThrow(...)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
