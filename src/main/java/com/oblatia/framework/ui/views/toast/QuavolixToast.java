/*
 * Shows any view as a toast-like overlay by adding it directly to the WindowManager and removing
 * it after a delay. The WindowManager comes through an AspectJ join point. initWindow packs the
 * getSystemService call into a GetSystemServiceClosure, hands it to AspectjUtil's location advice
 * and casts the result. When run, that closure reaches fetchSystemService. Callers set a view and
 * then call show on the main thread. A Timer and a main-looper Handler then remove the view.
 */
package com.oblatia.framework.ui.views.toast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.ui.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.Timer;
import java.util.TimerTask;

public class QuavolixToast implements ToastApi {
    /**
     * Static join point describing the Context.getSystemService call; the static initializer
     * builds it before any constructor's initWindow reads it.
     */
    private static JoinPoint.StaticPart getSystemServiceJoinPoint;
    private Context context;
    private View view;
    /**
     * Display time in milliseconds, passed to Timer.schedule; 2000 unless setDuration changes it.
     */
    private int duration = 2000;
    private Timer timer;
    private Handler handler;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private int gravity, yOffset, xOffset;

    static {
        initJoinPoints();
    }

    public QuavolixToast(Context context) {
        this.context = context;
        initWindow();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("QuavolixToast.java", QuavolixToast.class);
        getSystemServiceJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                        "java.lang.Object"), 74);
    }

    /**
     * Target reached by GetSystemServiceClosure.run; only the context and the service name are
     * used.
     */
    static final Object fetchSystemService(QuavolixToast toast, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    private void dismiss() {
        try {
            // Removal happens only while the view is attached. Any exception in this block is
            // printed and swallowed, so dismiss never throws.
            if (view.getParent() != null)
                windowManager.removeView(view);
            if (null != timer)
                timer.cancel();
            timer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void displayForDuration() throws Exception {
        // Clears any earlier showing and its timer first, so a repeated show restarts the
        // countdown instead of adding the view twice.
        dismiss();
        windowManager.addView(view, layoutParams);


        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer fires on its own thread; posting to the main-looper handler moves the
                // removal back to the main thread, where show added the view.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }
        }, duration);
    }

    private void initWindow() {
        try {
            // 通过切面获取 WindowManager
            Context context = this.context;
            // Runtime join point for this instance, the context and WINDOW_SERVICE; args packs the
            // same values in the order GetSystemServiceClosure reads them.
            JoinPoint joinPoint = Factory.makeJP(getSystemServiceJoinPoint, this, context, Context.WINDOW_SERVICE);
            AspectjUtil aspect = AspectjUtil.aspectOf();
            Object[] args = {this, context, Context.WINDOW_SERVICE, joinPoint};
            windowManager = (WindowManager) aspect.location(new GetSystemServiceClosure(args).linkClosureAndJoinPoint(4112));

            layoutParams = new WindowManager.LayoutParams();
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.windowAnimations = R.style.Animation_Toast;
            // Window type by API level: application overlay from O, TYPE_PHONE on N and N_MR1,
            // TYPE_TOAST before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
            // Not focusable and not touchable, so input reaches the windows underneath while the
            // screen is kept on.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

            handler = new Handler(Looper.getMainLooper());
        } catch (Throwable throwable) {
            // sneakyThrow never returns; the throw only ends the statement, and the original
            // Throwable propagates unchanged.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void setView(View view) {
        this.view = view;
    }

    @Override
    public void setText(String text) {

    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {

        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public int getDuration() {
        return this.duration;
    }

    @Override
    public void show() throws Exception {
        // A call from any other thread returns without showing anything.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            return;
        }
        displayForDuration();
    }

    // 原样抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable, checked or not, is rethrown as it is without
        // wrapping.
        throw (T) thrown;
    }
}
