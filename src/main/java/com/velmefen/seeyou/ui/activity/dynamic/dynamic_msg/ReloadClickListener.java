/*
 * Routes a tap on the activity's loading view through AspectJ. onClick builds a join point from
 * the shared static part, packs it with itself and the view into a ReloadClickAdvice, and passes
 * the linked join point to AspectJFix.handleClick. When that path proceeds, ReloadClickAdvice.run
 * calls performClick with the same three values.
 */
package com.velmefen.seeyou.ui.activity.dynamic.dynamic_msg;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

//实现View.OnClickListener 接口，到时候直接new该对象
class ReloadClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart;
    final DynamicMsgActivity activity;

    static {
        initStaticPart();
    }

    ReloadClickListener(DynamicMsgActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs once from the static block, so every instance shares one static part describing an
     * onClick(View) method execution.
     */
    private static void initStaticPart() {
        Factory factory = new Factory("DynamicMsgActivity.java", ReloadClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.dynamic_msg.DynamicMsgActivity$1",
                        "android.view.View", "view", "", "void"), 147);
    }

    static final void performClick(ReloadClickListener listener, View v, JoinPoint joinPoint) {
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // Keep the order listener, view, join point: ReloadClickAdvice.run casts state[0],
            // state[1] and state[2] in exactly that order.
            Object[] args = {this, v, joinPoint};
            aspectJFix.handleClick(new ReloadClickAdvice(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
