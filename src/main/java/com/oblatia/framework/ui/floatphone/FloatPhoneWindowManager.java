/*
 * Adds and removes a view as a floating overlay window. The constructor fetches the WindowManager
 * through AspectJ advice: a static join-point part from initJoinPoints, a WindowServiceClosure
 * holding the state, and callWindowService as the real getSystemService call. show then adds the
 * view with layout params whose window type is chosen from the SDK level and device checks. show
 * and remove catch and print any failure, so the caller is not told when adding or removing fails.
 */
package com.oblatia.framework.ui.floatphone;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.oblatia.app.aspectj.AspectjUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class FloatPhoneWindowManager {
    private static JoinPoint.StaticPart staticPart;

    static {
        initJoinPoints();
    }

    private WindowManager windowManager;

    public FloatPhoneWindowManager(Context context) {
        try {
            // getSystemService goes through the AspectJ advice
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, context, "window");
            // State order must match the casts in WindowServiceClosure.run: manager, context,
            // service name, join point; the advice's result is cast to WindowManager.
            windowManager = (WindowManager) AspectjUtil.aspectOf().location(new WindowServiceClosure(new Object[]{this, context, "window", joinPoint}).linkClosureAndJoinPoint(4112));
        } catch (Throwable th) {
            // Any Throwable from the join point or advice is rethrown unchecked, so construction
            // fails rather than leaving windowManager null.
            throw sneakyThrow(th);
        }
    }


    private static void initJoinPoints() {
        Factory factory = new Factory("FloatPhoneWindowManager.java",
                FloatPhoneWindowManager.class);
        staticPart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context",
                        "java.lang.String", "arg0",
                        "", "java.lang.Object"), 20);
    }

    /**
     * Reads status_bar_height from the platform's internal dimension resources by reflection and
     * converts it to pixels; returns -1 if any step throws.
     */
    private int getStatusBarHeight(Context context) {
        int result = -1;
        try {
            Class clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            result = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Target of WindowServiceClosure: the plain getSystemService call; manager and joinPoint are
     * not used.
     */
    static final Object callWindowService(FloatPhoneWindowManager floatPhoneManager, Context context, String str, JoinPoint joinPoint) {
        return context.getSystemService(str);
    }

    private WindowManager.LayoutParams createLayoutParams(int x, int y, int w, int h) {
        WindowManager.LayoutParams param = new WindowManager.LayoutParams();
        param.format = 1;
        // The overlay never takes key focus, so key input stays with the window beneath, and it
        // keeps the screen on while shown.
        param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Anchored at the top centre; x and y are offsets from that anchor.
        param.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        // For example, SDK 26 or later gets TYPE_APPLICATION_OVERLAY, SDK 24 or 25 gets
        // TYPE_PHONE, and SDK 23 with isMiui() true gets TYPE_SYSTEM_ERROR; anything else falls
        // through to the model check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            param.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            param.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else if (isMiui() && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            param.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        } else {
            String systemManufacturer = Build.MODEL;
            // One model name, compared ignoring case, gets TYPE_PHONE; every other device here
            // gets TYPE_TOAST.
            if (systemManufacturer != null && systemManufacturer.equalsIgnoreCase("Vivo X7")) {
                param.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                param.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
        param.x = x;
        param.y = y;
        param.width = w;
        param.height = h;
        return param;
    }

    /**
     * Returns true only when the manufacturer string matches exactly, case-sensitively, and the
     * system build.prop defines at least one of the three listed properties; a failed read returns
     * false.
     */
    private boolean isMiui() {
        String MANUFACTURER = Build.MANUFACTURER;
        System.out.println("Build.MANUFACTURER = " + MANUFACTURER);
        if (MANUFACTURER.equals("Xiaomi")) {
            System.out.println("this is a xiaomi device");
            Properties prop = new Properties();
            try {
                prop.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return prop.getProperty("ro.miui.ui.version.code", null) != null
                    || prop.getProperty("ro.miui.ui.version.name", null) != null
                    || prop.getProperty("ro.miui.internal.storage", null) != null;
        } else {
            return false;
        }
    }

    /**
     * x, y, w and h go straight into the layout params; an exception from addView is printed and
     * swallowed, so the view may not be showing on return.
     */
    public void show(View view, int x, int y, int w, int h) {
        try {
            WindowManager.LayoutParams params = createLayoutParams(x, y, w, h);
            windowManager.addView(view, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the view synchronously; an exception, such as for a view that was never added, is
     * printed and ignored.
     */
    public void remove(View view) {
        try {
            windowManager.removeViewImmediate(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
