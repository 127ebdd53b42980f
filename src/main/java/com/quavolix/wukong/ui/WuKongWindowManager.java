/*
 * Keeps one process-wide WuKongFloatView and an attached flag. attach sets the flag and creates
 * the float view only if none exists. detach clears the flag and, when a view exists, gets the
 * window service through AspectjUtil's advice and a WindowManagerServiceClosure, then removes the
 * view and drops it. isAttached reports the flag, not whether a view exists.
 */
package com.quavolix.wukong.ui;

import android.content.Context;
import android.view.WindowManager;

import com.quavolix.anna.plugin.AntiAnna;
import com.oblatia.app.aspectj.AspectjUtil;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

@AntiAnna
public class WuKongWindowManager {
    private static WuKongWindowManager instance;
    private WuKongFloatView floatView;
    private boolean attached = false;

    private static JoinPoint.StaticPart joinPoint;

    private WuKongWindowManager() {
    }

    /**
     * 获取实例
     */
    public static WuKongWindowManager getInstance() {

        // Created on first call; later calls return the same instance.
        if (instance == null) {
            synchronized (WuKongWindowManager.class) {
                if (instance == null) {
                    instance = new WuKongWindowManager();
                }
            }
        }
        return instance;
    }

    public void attach(Context context) throws Throwable {
        attached = true;
        if (floatView == null) {
            floatView = new WuKongFloatView(context);
        }
    }

    public boolean isAttached() {
        return attached;
    }

    public void detach(Context context) throws Throwable {
        attached = false;
        if (floatView != null) {
            // The join point records a getSystemService call with the context as target and
            // "window" as its argument, matching the closure's state.
            JoinPoint serviceJoinPoint = Factory.makeJP(joinPoint, this, context, "window");
            AspectjUtil aspectOf = AspectjUtil.aspectOf();
            WindowManagerServiceClosure linkClosureAndJoinPoint =
                       new WindowManagerServiceClosure(new Object[]{this, context, "window", serviceJoinPoint});
            WindowManager wm = (WindowManager) aspectOf.location(
                linkClosureAndJoinPoint.linkClosureAndJoinPoint(
                        4112));
            // Clearing floatView after removal keeps a second detach from removing it again, and
            // it makes the next attach create a fresh view.
            wm.removeView(floatView);
            floatView = null;
        }
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("WuKongWindowManager.java", WuKongWindowManager.class);
        MethodSignature defaultMethod = factory.makeMethodSig("401",
                "getSystemService",
                "android.content.Context",
                "java.lang.String",
                "arg0",
                "",
                "java.lang.Object"
        );
        joinPoint = factory.makeSJP("method-call", defaultMethod, 55);
    }

    static final Object querySystemService(WuKongWindowManager windowManager, Context context,String name, JoinPoint joinPoint){
        // Body that the closure runs: a direct Context.getSystemService lookup, where "window" is
        // the value of Context.WINDOW_SERVICE.
        return context.getSystemService(name);
    }
}
