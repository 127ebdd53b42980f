/*
 * Reports a tap on a row's content area to the adapter's listener as an item click. Unlike the
 * action view, it also fires in select mode. The tap goes through the same AspectJ join point and
 * AspectJFix.aroundOnClick wrapping as the other row listeners, and onClickImpl holds the logic.
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ContentViewClickListener implements View.OnClickListener {
    /**
     * Created once by the static initializer and shared by all instances.
     */
    private static JoinPoint.StaticPart staticPart;
    final DynamicFollowAdapter outer;
    final int position;

    ContentViewClickListener(DynamicFollowAdapter adapter, int index) {
        this.outer = adapter;
        this.position = index;
    }

    // 点击的实际处理，由切面闭包回调
    static final void onClickImpl(ContentViewClickListener target, View view, JoinPoint jp) {
        // An Exception thrown by the listener is printed and swallowed, so a failing handler does
        // not break the click dispatch.
        try {
            if (target.outer.listener != null) {
                target.outer.listener.onItemClick(target.position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DynamicFollowAdapter.java", ContentViewClickListener.class);
        // Runs once at class load, building the method signature that each join point refers to.
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.dynamicfollow.DynamicFollowAdapter$7", "android.view.View", "view", "", "void"), 379);
    }

    @Override
    public void onClick(View view) {
        try {
            // The same instance serves as both this and target, and the view is the only argument.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] objArray = new Object[]{this, view, joinPoint};
            aspectJFix.aroundOnClick(new ClickClosureI(objArray).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 原样抛出任意异常，不做包装
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Throws the Throwable unchanged, with no wrapping. The RuntimeException return type only
        // allows callers to write throw.
        throw (T) thrown;
    }

    static {
        ContentViewClickListener.initJoinPoints();
    }
}
