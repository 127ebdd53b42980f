/*
 * Handles row clicks for the period list. onClick wraps the click in a join point and passes an
 * ItemClickClosure2 to ClickAspect.aroundClick, and that closure calls handleItemClick. In
 * selection mode a row click toggles the row's checkbox; otherwise the click does nothing.
 */
package com.quavolix.calendar.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 经期点击事件
 */
class PeriodItemClickListener implements View.OnClickListener {
    final PregnancyPeriodListAdapter adapter;
    final PregnancyPeriodListAdapter.PeriodViewHolder holder;

    PeriodItemClickListener(PregnancyPeriodListAdapter adapter, PregnancyPeriodListAdapter.PeriodViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point joins the shared static part with this listener as target and the
            // clicked view as its argument.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new ItemClickClosure2(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // 实际的点击处理，由切面回调
    static final void handleItemClick(
      PeriodItemClickListener listener, View v, JoinPoint joinPoint) {
        // performClick flips the checkbox, which fires the checked-change listener set in getView
        // and so updates the adapter's selection map.
        if (listener.adapter.selectionMode) {
            listener.holder.checkBox.performClick();
        }
    }

    /**
     * Built once when the class loads and reused for every click's join point.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        Factory
          factory = new Factory("PregnancyPeriodListAdapter.java", PeriodItemClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1",
          "onClick", "com.quavolix.calendar.adapter.PregnancyPeriodListAdapter$2", "android.view.View", "v", "", "void"), 165);
    }

    /**
     * Rethrows the Throwable unchanged: the unchecked cast lets checked exceptions leave onClick
     * unwrapped, and the return type only lets the caller write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
