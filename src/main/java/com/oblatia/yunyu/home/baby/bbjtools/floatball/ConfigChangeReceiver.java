/*
 * Broadcast receiver that hides the owner's float ball when the default display turns away from
 * rotation 0, and shows it again once rotation returns to 0. The constructor gets the
 * WindowManager through an AspectJ around closure, SystemServiceClosure, which calls back into
 * getSystemServiceAroundBody0 rather than calling getSystemService directly. That closure needs
 * the static join point, which the static initializer builds before any instance exists. isChange
 * records that a rotation caused a hide, so a return to rotation 0 only tries to show the ball
 * after such a hide.
 */
package com.oblatia.yunyu.home.baby.bbjtools.floatball;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.oblatia.app.aspectj.AspectjUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.AppContextHolder;

class ConfigChangeReceiver extends BroadcastReceiver {

    /**
     * Shared with FloatBallWebViewImp: onReceive reads the owner's package-private isAppBackground
     * and hideLock fields and calls its show and hide methods.
     */
    final FloatBallWebViewImp owner;

    private WindowManager wm;
    private boolean isChange;

    /**
     * Body the closure finally runs: a plain getSystemService lookup with the service name passed
     * in, here "window".
     */
    static final Object getSystemServiceAroundBody0(ConfigChangeReceiver configChangeReceiver, Context context, String str, JoinPoint joinPoint) {
        return context.getSystemService(str);
    }

    ConfigChangeReceiver(FloatBallWebViewImp owner) {
        this.owner = owner;
        try {
            // getSystemService("window") 经 AspectJ 切面转发获取 WindowManager
            Context applicationContext = AppContextHolder.getContext();
            JoinPoint cfJoinPoint = Factory.makeJP(joinPoint, this, applicationContext, "window");
            SystemServiceClosure systemServiceClosure = new SystemServiceClosure(new Object[]{this, applicationContext, "window", cfJoinPoint});
            AspectjUtil aspectOf = AspectjUtil.aspectOf();
            // The aspect's location method receives the linked closure, and its result is cast to
            // WindowManager; any Throwable is rethrown unchanged by sneakyThrow.
            WindowManager windowManager = (WindowManager) aspectOf.location(systemServiceClosure.linkClosureAndJoinPoint(4112));
            this.wm = windowManager;
            isChange = false;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(FloatBallWebViewImp.TAG, "onScreenOrientationConfigChange getRotation = " + wm.getDefaultDisplay().getRotation());
        // Any rotation other than 0 hides the ball and sets isChange. Rotation 0 shows it only if
        // isChange is set, the app is in the foreground and hideLock is 0. For example, hideLock 1
        // from an open dialog keeps the ball hidden and leaves isChange true for a later
        // broadcast.
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
            case Surface.ROTATION_180:
            case Surface.ROTATION_270: {
                isChange = true;
                owner.hideFloatBall();
                break;
            }
            case Surface.ROTATION_0: {
                if (isChange && !owner.isAppBackground && owner.hideLock == 0) {
                    isChange = false;
                    owner.showFloatBall();
                }
                break;
            }
        }
    }


    /**
     * Static description of the getSystemService call, used to build each instance's join point;
     * the static block fills it in before any constructor runs.
     */
    private static JoinPoint.StaticPart joinPoint;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FloatBallWebViewImp.java", ConfigChangeReceiver.class);
        joinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 403);
    }

    // 原样抛出织入调用中的异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
