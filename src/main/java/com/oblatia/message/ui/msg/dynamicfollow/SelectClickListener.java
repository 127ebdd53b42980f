/*
 * Reports a tap on a row's check icon to the adapter's listener as an item click. It does not
 * check selectMode, so the host decides what the click means. The tap goes through the same
 * AspectJ join point and AspectJFix.aroundOnClick wrapping as the other row listeners.
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelectClickListener implements View.OnClickListener {
    /**
     * Created once at class load and shared by all instances.
     */
    private static JoinPoint.StaticPart staticPart;
    final DynamicFollowAdapter outer;
    final int position;

    SelectClickListener(DynamicFollowAdapter adapter, int index) {
        this.outer = adapter;
        this.position = index;
    }

    // 点击的实际处理，由切面闭包回调
    static final void onClickImpl(SelectClickListener target, View view, JoinPoint jp) {
        // With no listener set, the tap does nothing.
        if (target.outer.listener != null) {
            target.outer.listener.onItemClick(target.position);
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DynamicFollowAdapter.java", SelectClickListener.class);
        // Runs once from the static block, building the onClick(View) signature that each join
        // point refers to.
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.dynamicfollow.DynamicFollowAdapter$8", "android.view.View", "view", "", "void"), 389);
    }

    @Override
    public void onClick(View view) {
        try {
            // The instance serves as both this and target, and the view is the only argument.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] objArray = new Object[]{this, view, joinPoint};
            aspectJFix.aroundOnClick(new ClickClosureJ(objArray).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 原样抛出任意异常，不做包装
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Throws the Throwable unchanged. The return type only allows callers to write throw.
        throw (T) thrown;
    }

    static {
        SelectClickListener.initJoinPoints();
    }
}
