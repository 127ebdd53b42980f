/*
 * Toggles the soft keyboard using the controller's application context, routing the
 * getSystemService lookup through AspectJ. The static block builds the join-point descriptor once.
 * Each run creates a join point and passes a closure over the arguments to AspectjUtil. Its result
 * is used as the InputMethodManager.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.oblatia.app.aspectj.AspectjUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 显示虚拟键盘
 */
class KeyboardToggleTask implements Runnable {
    private static JoinPoint.StaticPart getSystemServicePart;

    final BindingController controller;

    static {
        initStaticParts();
    }

    KeyboardToggleTask(BindingController controller) {
        this.controller = controller;
    }

    // 为织入的 getSystemService 调用准备 AspectJ 连接点
    private static void initStaticParts() {
        Factory factory = new Factory("BindingController.java", KeyboardToggleTask.class);
        getSystemServicePart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                        "java.lang.Object"), 56);
    }

    /**
     * This is the plain lookup the closure can invoke; it ignores the task and join-point
     * arguments.
     */
    static final Object getSystemServiceBody(KeyboardToggleTask task, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    @Override
    public void run() {
        try {
            Context context = controller.context;
            JoinPoint joinPoint = Factory.makeJP(getSystemServicePart, this, context, Context.INPUT_METHOD_SERVICE);
            AspectjUtil util = AspectjUtil.aspectOf();
            Object[] args = {this, context, Context.INPUT_METHOD_SERVICE, joinPoint};
            InputMethodManager imm = (InputMethodManager) util.location(new GetSystemServiceClosure(args).linkClosureAndJoinPoint(4112));
            imm.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Casting to the type variable lets any Throwable, checked or not, leave run unchanged; the
     * declared return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
