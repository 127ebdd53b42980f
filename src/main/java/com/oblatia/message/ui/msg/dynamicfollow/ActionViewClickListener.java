/*
 * Reports a tap on a row's swipe action view to the adapter's listener as an item stop. It does
 * this only when the adapter is not in select mode. onClick does not do the work itself: it builds
 * an AspectJ join point for the tap and passes a closure to AspectJFix.aroundOnClick, and
 * onClickImpl then does the work. The join-point static part is created once, when the class
 * loads.
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ActionViewClickListener implements View.OnClickListener {
    /**
     * Filled in by initJoinPoints from the static initializer and shared by every instance, so it
     * is set before any onClick can run.
     */
    private static JoinPoint.StaticPart staticPart;
    final DynamicFollowAdapter outer;
    final int position;

    ActionViewClickListener(DynamicFollowAdapter adapter, int index) {
        this.outer = adapter;
        this.position = index;
    }

    // 点击的实际处理，由切面闭包回调
    static final void onClickImpl(ActionViewClickListener target, View view, JoinPoint jp) {
        // Both a true selectMode and a null listener turn the tap into a no-op.
        if (!target.outer.selectMode && target.outer.listener != null) {
            target.outer.listener.onItemStop(target.position);
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DynamicFollowAdapter.java", ActionViewClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.dynamicfollow.DynamicFollowAdapter$6", "android.view.View", "view", "", "void"), 368);
    }

    @Override
    public void onClick(View view) {
        try {
            // The listener instance serves as both this and target of the join point, and the
            // clicked view is its only argument.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // The closure receives the listener, the view and the join point in this order.
            Object[] objArray = new Object[]{this, view, joinPoint};
            aspectJFix.aroundOnClick(new ClickClosureH(objArray).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 原样抛出任意异常，不做包装
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        ActionViewClickListener.initJoinPoints();
    }
}
