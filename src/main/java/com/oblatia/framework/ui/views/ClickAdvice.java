/*
 * A click listener for ClickableCheckedTextView that sends each click through AspectJFix's
 * aroundClick advice. It builds a method-execution join point for the click and passes the aspect
 * a closure over this listener, the clicked view and that join point. onClickBody holds the
 * click's own behavior, taking the same three values: toggle the checked state, then report the
 * new state to the listener if one is set.
 */
package com.oblatia.framework.ui.views;

import android.view.View;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ClickAdvice implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every instance.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    final ClickableCheckedTextView view;

    static {
        initStaticPart();
    }

    ClickAdvice(ClickableCheckedTextView view) {
        this.view = view;
    }

    /**
     * 切入点：点击事件处理代码段
     */
    private static void initStaticPart() {
        Factory factory = new Factory("ClickableCheckedTextView.java", ClickAdvice.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.views.ClickableCheckedTextView$1", "android.view.View",
                        "v", "", "void"), 34);
    }

    /**
     * 点击的原始处理：切换选中状态并通知监听器
     */
    static final void onClickBody(ClickAdvice advice, View view, JoinPoint joinPoint) {
        advice.view.toggle();
        // The listener is private to the view, so it is read through the view's static accessor.
        if (ClickableCheckedTextView.getListener(advice.view) != null) {
            ClickableCheckedTextView.OnCheckedChangeListener listener = ClickableCheckedTextView.getListener(advice.view);
            ClickableCheckedTextView checkedView = advice.view;
            listener.onCheckedChanged(checkedView, checkedView.isChecked());
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.aroundClick(new ClickAdviceClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked generic cast lets any Throwable, including checked ones from the aspect, pass
     * out unwrapped and undeclared; the return type only lets callers write `throw rethrow(...)`.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
