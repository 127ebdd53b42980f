/*
 * Handles taps on items in the CYYearActivity grid. onItemClick routes each tap through
 * AspectJFix.aroundItemClick using an ItemClickClosure, which calls back into onItemClickBody.
 * That method acts only on type 2 (month) items: it builds a Calendar for the month's first day,
 * logs it, finishes the activity and passes the Calendar to the activity's static callback before
 * clearing it.
 */
package com.quavolix.calendar.year_date.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.year_date.model.CYGlobalYearData;

import java.util.Calendar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    private static JoinPoint.StaticPart itemClickStaticPart;

    final CYYearActivity activity;

    static {
        ajc$preClinit();
    }

    ItemClickListener(CYYearActivity activity) {
        this.activity = activity;
    }

    // 初始化 onItemClick 切面所用的静态连接点
    private static void ajc$preClinit() {
        Factory factory = new Factory("CYYearActivity.java", ItemClickListener.class);
        itemClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.quavolix.calendar.year_date.activity.CYYearActivity$3",
                        "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "",
                        "void"), 253);
    }

    /**
     * The item is looked up through the activity's adapter, not the baseQuickAdapter argument, and
     * a null item is ignored.
     */
    static final void onItemClickBody(ItemClickListener listener, BaseQuickAdapter baseQuickAdapter, View view, int i, JoinPoint joinPoint) {
        CYGlobalYearData multItem = (CYGlobalYearData) listener.activity.adapter.getItem(i);
        if (multItem == null) {
            return;
        }
        if (multItem.getItemType() == 2) {

            Calendar calendar = Calendar.getInstance();
            // The stored month is 1-based, so 1 is subtracted. For example, month 3 becomes
            // Calendar index 2, the first of March. The time of day stays at now.
            calendar.set(multItem.getMonth().getYear(), multItem.getMonth().getMonth() - 1, 1);
            // 记录日志
            listener.activity.logMonthComparison(calendar);

            listener.activity.finish();
            if (CYYearActivity.onFinishCallback != null) {
                CYYearActivity.onFinishCallback.OnCallBack(calendar);
                CYYearActivity.onFinishCallback = null;
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        try {
            // The position is boxed both for the join point's arguments and for the closure state,
            // whose order must match the casts in ItemClickClosure.run.
            JoinPoint joinPoint = Factory.makeJP(itemClickStaticPart, this, this, new Object[]{baseQuickAdapter, view, Conversions.intObject(i)});
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] args = {this, baseQuickAdapter, view, Conversions.intObject(i), joinPoint};
            aspect.aroundItemClick(new ItemClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Uses the same unchecked-cast rethrow as CYYearActivity, so any Throwable from the
            // advice passes through unwrapped.
            throw rethrow$(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
