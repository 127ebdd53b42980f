/*
 * Handles clicks on the float view's toggle button. Each click builds an AspectJ join point from a
 * static descriptor and passes the listener, view and join point to AspectJFix's around-click
 * advice. toggleVisualization reads and flips the suspended flag of the shared ClickAdviceClosure2
 * instance and updates the button to match.
 */
package com.quavolix.wukong.ui;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.anna.plugin.AntiAnna;
import com.quavolix.wukong.ClickAdviceClosure2;
import com.quavolix.wukong.R;
import com.oblatia.framework.summer.IFramework;
import com.oblatia.framework.summer.ProtocolInterpreter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ToggleClickListener implements View.OnClickListener {
    final WuKongFloatView floatView;

    ToggleClickListener(WuKongFloatView floatView) {
        this.floatView = floatView;
    }


    /**
     * Called from the static block, so the descriptor exists before the first onClick.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("WuKongFloatView.java", ToggleClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.wukong.ui.WuKongFloatView$1", "android.view.View", "v", "", "void"), 78);
    }


    /**
     * When ClickAdviceClosure2 is not suspended, shows the "已开启" icon and label, then suspends it.
     * Otherwise it shows "已关闭" and resumes it. Each click flips the state.
     */
    static final void toggleVisualization(ToggleClickListener listener, View view, JoinPoint joinPoint) {
        if(!ClickAdviceClosure2.getInstance().isSuspended()){
            // toggleButton is package-private in WuKongFloatView, so this listener can set its
            // icon and label directly.
            listener.floatView.toggleButton.setImageResource(R.mipmap.icon_gps);
            listener.floatView.toggleButton.setLabelText("已开启");
            // Each toggle creates an IFramework instance through ProtocolInterpreter to show the
            // toast with the float view's context.
            ProtocolInterpreter.getDefault().create(IFramework.class).showToastAction(listener.floatView.getContext(),"开启可视化");
            ClickAdviceClosure2.getInstance().suspend();
        }else{
            listener.floatView.toggleButton.setImageResource(R.mipmap.icon_setting);
            listener.floatView.toggleButton.setLabelText("已关闭");
            ProtocolInterpreter.getDefault().create(IFramework.class).showToastAction(listener.floatView.getContext(),"关闭可视化");
            ClickAdviceClosure2.getInstance().resume();
        }

    }

    private static JoinPoint.StaticPart joinPointStaticPart;

    static {
        initJoinPoints();
    }


    @AntiAnna
    @Override
    public void onClick(View v) {
        try {
            // The join point names this listener as both this and target, with v as its only
            // argument, and reaches the advice through the closure.
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new FloatViewClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyRethrow(throwable);
        }
    }

    // Rethrows what the advice throws without wrapping it
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // At the call site T is inferred as an unchecked type and erased at runtime, so a checked
        // throwable leaves onClick without being wrapped.
        throw (T) thrown;
    }
}
