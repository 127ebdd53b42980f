/*
 * Static helpers for screen metrics, bitmap stacking and saving, navigation bar and display cutout
 * detection, and system-service queries for the top activity, foreground state, process name,
 * screen power and audio focus. Screen, density and some notch helpers read the application
 * context stored by initialize(), so it must run first; other methods take their own Context.
 * Every getSystemService lookup goes through AspectjUtil's location advice. A SystemServiceClosure
 * carries the context, the service name and a join point built from a static part prepared in the
 * static initializer, and its run method performs the lookup through the matching
 * lookupSystemService method. Throwables on those paths leave unchanged through rethrow.
 */
package com.quavolix.crsdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;

import com.quavolix.crsdk.video.core.VideoDownManager;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.sdk.core.DeviceUtils2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.AppContextHolder;

public class CRSytemUtil {

    /**
     * One static join point part per getSystemService call site, filled once by initJoinPoints
     * from the static block; Factory.makeJP combines each with the call's target and argument so
     * the advice knows which lookup it wraps.
     */
    private static JoinPoint.StaticPart runningActivityNameJoinPoint;
    private static JoinPoint.StaticPart forgroundJoinPoint;
    private static JoinPoint.StaticPart curProcessNameJoinPoint;
    private static JoinPoint.StaticPart powerJoinPoint;
    private static JoinPoint.StaticPart currentTopActivityJoinPoint;
    private static JoinPoint.StaticPart forgroundJoinPoint2;
    private static JoinPoint.StaticPart requestAudioFocusJoinPoint;
    private static JoinPoint.StaticPart abandonAudioFocusJoinPoint;
    /**
     * Set only by initialize(); until then it is null, and isForeground(String) returns false
     * while the helpers that dereference it directly cannot work.
     */
    private static Context mApplicationContent;
    /**
     * Settings key read by checkNavigation; a stored value of 1 makes it report that there is no
     * navigation bar.
     */
    private static final String mDeviceInfo = "navigationbar_is_min";

    public static int getScreenWidth() {
        return DeviceUtils2.getDisplayWidth(mApplicationContent);
    }

    public static int getScreenHeight() {
        return  DeviceUtils2.getDisplayHeight(mApplicationContent);
    }

    /**
     * Reads DisplayMetrics.heightPixels from the stored context's resources directly, without
     * DeviceUtils2.
     */
    public static int getScreenHeightWithStatusBar(){
        int pendingHeight = mApplicationContent.getResources().getDisplayMetrics().heightPixels;
        return pendingHeight;
    }
    public static float getDeviceDensity() {
        return DeviceUtils2.getDensity(mApplicationContent);
    }


    /**
     * Must run before any helper that reads mApplicationContent; it keeps the application context
     * of whatever AppContextHolder holds.
     */
    public static void initialize() {
        mApplicationContent = AppContextHolder.getContext().getApplicationContext();
    }

    /**
     * Both unit conversions delegate to DeviceUtils2 with the stored application context.
     */
    public static int dp2pix(int dp) {
        return  DeviceUtils2.dpToPx(mApplicationContent, dp);
    }

    public static int pix2dp(int dp) {
        return  DeviceUtils2.pxToDp(mApplicationContent, dp);
    }
    /**
     * Builds the static parts for all eight lookup sites. All describe the same
     * Context.getSystemService(String) signature and differ only in the trailing number given to
     * makeSJP.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("CRSytemUtil.java", CRSytemUtil.class);
        runningActivityNameJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 104);
        forgroundJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 129);
        curProcessNameJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 144);
        powerJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 159);
        currentTopActivityJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 262);
        forgroundJoinPoint2 = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 279);
        requestAudioFocusJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 585);
        abandonAudioFocusJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 593);
    }

    /**
     * Puts frontBitmap under backBitmap at natural size on an RGB_565 canvas as wide as
     * backBitmap, so alpha is dropped and a wider front is clipped on the right. Returns null if
     * either input is null or recycled. Example: a 100x40 back and an 80x20 front give a 100x60
     * result, with the front in rows 40 to 60 and columns 0 to 80.
     */
    public static Bitmap mergeBitmap(Bitmap backBitmap, Bitmap frontBitmap) {
        if (backBitmap == null || backBitmap.isRecycled()
                || frontBitmap == null || frontBitmap.isRecycled()) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(backBitmap.getWidth(),
                backBitmap.getHeight() + frontBitmap.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Rect baseRect = new Rect(0, 0, backBitmap.getWidth(), backBitmap.getHeight());
        Rect frontRect = new Rect(0, 0, frontBitmap.getWidth(), frontBitmap.getHeight());
        // The destination has exactly the front's width and height (total height minus back
        // height), so the front is copied 1:1 with no scaling.
        Rect bottomRect = new Rect(0, backBitmap.getHeight(), frontBitmap.getWidth(), bitmap.getHeight());

        canvas.drawBitmap(backBitmap, baseRect, baseRect, null);

        canvas.drawBitmap(frontBitmap, frontRect, bottomRect, null);
        return bitmap;
    }

    /**
     * Stacks topBitmap above bottomBitmap at a common width: the larger input width when isBaseMax
     * is true, otherwise the smaller. The input not already at that width is rescaled, keeping its
     * aspect ratio. Returns an ARGB_8888 bitmap, or null if either input is null or recycled.
     */
    public static Bitmap mergeBitmap_TB(Bitmap topBitmap, Bitmap bottomBitmap, boolean isBaseMax) {

        if (topBitmap == null || topBitmap.isRecycled() || bottomBitmap == null
                || bottomBitmap.isRecycled()) {
            return null;
        }

        int width;

        if (isBaseMax) {
            width = topBitmap.getWidth() > bottomBitmap.getWidth() ? topBitmap.getWidth() : bottomBitmap.getWidth();
        } else {
            width = topBitmap.getWidth() < bottomBitmap.getWidth() ? topBitmap.getWidth() : bottomBitmap.getWidth();
        }

        // Only one branch is needed because width always equals one input's width; equal widths
        // skip scaling. Example: top 100x50 and bottom 200x80 with isBaseMax true give width 200,
        // the top becomes 200x100 and the result is 200x180; with false, the width is 100, the
        // bottom becomes 100x40 and the result is 100x90.
        if (topBitmap.getWidth() != width) {
            // Float math keeps the ratio and the cast truncates: a 33x10 image scaled to width 20
            // gets height (int)(10/33*20) = 6.
            int height = (int) (topBitmap.getHeight() * 1.0f / topBitmap.getWidth() * width);
            topBitmap = Bitmap.createScaledBitmap(topBitmap, width, height, false);
        } else if (bottomBitmap.getWidth() != width) {
            int height = (int) (bottomBitmap.getHeight() * 1.0f / bottomBitmap.getWidth() * width);
            bottomBitmap = Bitmap.createScaledBitmap(bottomBitmap, width, height,
                    false);
        }

        int height = topBitmap.getHeight() + bottomBitmap.getHeight();

        Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        /*
         * 产生一个同样大小的画布
         */
        Canvas canvas = new Canvas(resultBitmap);
        /*
         * 首先绘制上半部分图片
         */
        Rect baseRect = new Rect(0, 0, topBitmap.getWidth(), topBitmap.getHeight());
        Rect frontRect = new Rect(0, 0, bottomBitmap.getWidth(), bottomBitmap.getHeight());

        // After scaling, both images share one width, so this strip under the top image has
        // exactly the bottom image's size and nothing is stretched.
        Rect bottomRect = new Rect(0, topBitmap.getHeight(), width, height);
        canvas.drawBitmap(topBitmap, baseRect, baseRect, null);
        canvas.drawBitmap(bottomBitmap, frontRect, bottomRect, null);

        return resultBitmap;
    }

    /**
     * Writes bitmap as PNG, where the quality value of 100 has no effect, to pictureName inside
     * VideoDownManager.getRecordZipDir(mActivity), replacing any existing file of that name. File
     * errors are printed and not propagated to the caller.
     */
    public static void saveBitmap(Bitmap bitmap, Activity mActivity, String pictureName) throws IOException {

        File file = new File(VideoDownManager.getRecordZipDir(mActivity) + File.separator + pictureName);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                fos.flush();
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables the view's drawing cache and returns the cache bitmap itself, not a separate copy;
     * nothing is written to disk.
     */
    public static Bitmap saveCustomViewBitmap(ViewGroup v) throws IOException {
        v.setDrawingCacheEnabled(true);
        Bitmap bmp = v.getDrawingCache();
        return bmp;
    }

    /**
     * Infers a shown navigation bar from a size gap between the real display and the window. In
     * landscape it compares the content view's width with the real width; in portrait it compares
     * the bottom of the visible display frame with the real height. Before layout the content
     * width is 0, which reads as shown. Example: a portrait real height of 2340 with a frame
     * bottom of 2214 gives true.
     */
    public static boolean checkNavigationBarShow(Context context, Window window) {
        boolean show;
        Display display = window.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        View decorView = window.getDecorView();
        int orientation = context.getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            View contentView = decorView.findViewById(android.R.id.content);
            show = point.x != contentView.getWidth();
        } else {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            show = rect.bottom != point.y;
        }
        return show;
    }
    /**
     * 是否有虚拟按键
     * @return
     */
    public static boolean checkNavigation() {
        // Reads the mDeviceInfo flag from Settings.Secure for two specific brands and from
        // Settings.Global for all others, with 0 as the default. It returns false only when the
        // flag is 1, so a missing setting or any exception yields true.
        boolean navigationBarIsMin = false;
        try {
            if (Build.BRAND.equalsIgnoreCase("VIVO") || Build.BRAND.equalsIgnoreCase("OPPO")) {
                navigationBarIsMin = Settings.Secure.getInt(AppContextHolder.getContext()
                        .getContentResolver(), mDeviceInfo, 0) == 1;
            } else {
                navigationBarIsMin = Settings.Global.getInt(AppContextHolder.getContext()
                        .getContentResolver(), mDeviceInfo, 0) == 1;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (navigationBarIsMin) {
            return false;
        } else {
            return true;
        }

    }

    //判断是否是华为
    public static boolean isHuaWei() {
        return Build.MANUFACTURER.equalsIgnoreCase("HUAWEI");
    }
    // 判断是否是小米
    public static boolean isXiaomi() {
        // Exact, case-sensitive match, unlike the case-insensitive isHuaWei.
        return "Xiaomi".equals(Build.MANUFACTURER);
    }
    //下方虚拟键的高度
    public static int getNavigationBarHeight() {
        int result = 0;
        try {
            Resources resources = AppContextHolder.getContext().getResources();
            // If the platform has no such dimen, getIdentifier returns 0, getDimensionPixelSize
            // throws Resources.NotFoundException, and the catch lets the method return 0.
            int resourceId = resources.getIdentifier("navigation_bar_height",
                    "dimen", "android");
            result = resources.getDimensionPixelSize(resourceId);
            return result;
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 华为获取刘海尺寸：width、height
     * int[0]值为刘海宽度 int[1]值为刘海高度
     *
     * @param context
     * @return
     */
    public static int[] getNotchSize(Context context) {
        // Starts from {0, 0} and calls a static vendor method by reflection; invoke ignores its
        // receiver for a static method. The return inside finally discards every exception, so
        // devices without the class yield zeros.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "getNotchSize Exception");
        } finally {
            return ret;
        }
    }

    //获取刘海的高度
    public static int getNotchHeight() {
        // Vendor path: the height is index 1 of getNotchSize, and the length check covers a
        // shorter array.
        if (isHuaWei()) {
           int [] notchHeight = getNotchSize(mApplicationContent);
           if (notchHeight.length > 1){
               return  notchHeight[1];
           }
           return 0;
        }
        int notchHeight = 0;
        // Other devices use a platform dimen named notch_height. A resourceId of 0 means it is
        // undefined and the height stays 0. This path reads mApplicationContent, so initialize()
        // must have run.
        int resourceId = mApplicationContent.getResources().getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            notchHeight = mApplicationContent.getResources().getDimensionPixelSize(resourceId);
        }
        return notchHeight;
    }
    /**
     * 根据不同厂商，判断是否有刘海屏
     * @param activity
     * @return
     */
    public static boolean hasNotch(Activity activity) {
        // Probes run in order with short-circuit: the vendor probes come first and the
        // DisplayCutout check last, so the first true skips the rest.
        return hasNotchAtHuawei(activity)
                || hasNotchAtXiaoMi("ro.miui.notch", activity)
                || hasNotchAtOPPO(activity)
                || hasNotchAtVivo(activity)
                || hasNotchP(activity);
    }


    /**
     * 判断 Android P 是否有刘海屏
     * @param activity
     * @return
     */
    public static boolean hasNotchP(Activity activity) {
        // Only API 28 and higher can report a cutout, and true requires at least one bounding
        // rect. Root insets are null until the decor view is attached, so an early call returns
        // false.
        boolean isNotchIsShow = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {//判断是否是刘海屏
                    List<Rect> rects = displayCutout.getBoundingRects();
                    if (rects != null && rects.size() > 0) {
                        isNotchIsShow = true;
                    }
                }
            }

        }
        return isNotchIsShow;
    }

    /**
     * Returns the window's DisplayCutout on API 28 and higher. It returns null for older versions,
     * a null decor view or missing root insets, and does not check whether the cutout is empty.
     */
    public static DisplayCutout isAndroidP(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        if (decorView == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        final WindowInsets insets = decorView.getRootWindowInsets();
        if (insets == null) {
            return null;
        }
        return insets.getDisplayCutout();
    }

    /**
     * Uses the same reflection pattern as getNotchSize with a static boolean method; the return in
     * finally gives false on any failure.
     */
    public static boolean hasNotchAtHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (Boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtHuawei Exception");
        } finally {
            return ret;
        }
    }

    /**
     * Plain system feature query with no try block, unlike the reflection probes, so a
     * PackageManager error reaches the caller.
     */
    public static boolean hasNotchAtOPPO(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * Calls a static isFeatureSupport(int) with a fixed mask; as in hasNotchAtHuawei, the finally
     * block returns false on any failure.
     */
    public static boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            ret = (Boolean) get.invoke(ftFeature, 0x00000020);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtVivo Exception");
        } finally {
            return ret;
        }
    }

    /**
     * Only runs when isXiaomi is true. It reads the integer system property named by key through
     * SystemProperties.getInt(String, int) with a default of 0, and reports true only for the
     * value 1. The listed reflection errors are printed and leave false.
     */
    public static boolean hasNotchAtXiaoMi(String key, Activity context) {
        boolean result = false;
        if (isXiaomi()) {
            try {
                ClassLoader classLoader = context.getClassLoader();
                @SuppressWarnings("rawtypes")
                Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
                //参数类型
                @SuppressWarnings("rawtypes")
                Class[] paramTypes = new Class[2];
                paramTypes[0] = String.class;
                paramTypes[1] = int.class;

                Method getInt = SystemProperties.getMethod("getInt", paramTypes);
                //参数
                Object[] params = new Object[2];
                params[0] = new String(key);
                params[1] = new Integer(0);
                int hasNotch = (Integer) getInt.invoke(SystemProperties, params);
                if (hasNotch == 1) result = true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reports the top activity of the top task, but only when its package equals
     * "com.velmefen.seeyou" (case-insensitive). Otherwise returns an empty string.
     */
    public static String getRunningActivityName(Context context) {
        try {
            // Gets the activity service through the advice. The join point records context as
            // target and "activity" as argument, and the closure's run falls through to
            // lookupSystemService1.
            ActivityManager activityManager = (ActivityManager) AspectjUtil.aspectOf().location(new SystemServiceClosure1(new Object[]{context, "activity", Factory.makeJP(runningActivityNameJoinPoint, (Object) null, (Object) context, (Object) "activity")}).linkClosureAndJoinPoint(16));
            if (activityManager == null) {
                return "";
            }
            // Asks for just the top task; on recent platform versions this list is limited to the
            // caller's own tasks.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            if (runningTaskInfos == null || runningTaskInfos.size() == 0) return "";
            ActivityManager.RunningTaskInfo runningTaskInfo1 = (ActivityManager.RunningTaskInfo) runningTaskInfos.get(0);
            ComponentName component = runningTaskInfo1.topActivity;
            if (component != null && component.getPackageName().equalsIgnoreCase(
                    "com.velmefen.seeyou")) {
                return component.getClassName();
            }
            return "";
        } catch (Throwable throwable) {
            // rethrow never returns; the throw in front lets the method end without a return
            // value, and the original throwable reaches the caller.
            throw rethrow(throwable);
        }
    }
    /**
     * Lookup body run by SystemServiceClosure1 for getRunningActivityName; the join point
     * parameter is not used.
     */
    static final Object lookupSystemService1(Context context, String service, JoinPoint joinPoint) {
        Object string = context.getSystemService(service);
        return string;
    }

    /**
     * True only when clsName equals the class name of the top task's top activity; an empty name
     * or a missing initialize() gives false.
     */
    public static boolean isForeground(String clsName) {
        try {
            boolean isTopView = false;
            if (mApplicationContent == null || TextUtils.isEmpty(clsName)) {
                return isTopView;
            }
            ActivityManager activityManager = (ActivityManager) AspectjUtil.aspectOf().location(new SystemServiceClosure2(new Object[]{mApplicationContent, "activity", Factory.makeJP(forgroundJoinPoint, (Object) null, (Object) mApplicationContent, (Object) "activity")}).linkClosureAndJoinPoint(16));
            List<ActivityManager.RunningTaskInfo> runningTaskInfos;
            runningTaskInfos = activityManager.getRunningTasks(1);
            if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
                ComponentName component = runningTaskInfos.get(0).topActivity;
                if (clsName.equals(component.getClassName())) {
                    isTopView = true;
                }
            }

            return isTopView;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Lookup body run by SystemServiceClosure2 for isForeground(String).
     */
    static final Object lookupSystemService2(Context context, String service, JoinPoint joinPoint) {
        Object string = context.getSystemService(service);
        return string;
    }

    /**
     * Looks for a running process whose name equals the context's package and whose importance is
     * 100, RunningAppProcessInfo.IMPORTANCE_FOREGROUND. A process whose name differs from the
     * package name does not count.
     */
    public static boolean isForeground(Context context) {
        try {
            if (context == null) {
                return false;
            }
            ActivityManager activityManager = (ActivityManager) AspectjUtil.aspectOf().location(new SystemServiceClosure6(new Object[]{context, "activity", Factory.makeJP(forgroundJoinPoint2, (Object) null, (Object) context, (Object) "activity")}).linkClosureAndJoinPoint(16));
            if (activityManager == null) {
                return false;
            }
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName()) && appProcess.importance == 100) {
                    return true;
                }
            }
            return false;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Lookup body run by SystemServiceClosure3 for getCurProcessName.
     */
    static final Object lookupSystemService3(Context context, String service, JoinPoint joinPoint) {
        Object string = context.getSystemService(service);
        return string;
    }

    /**
     * Matches getRunningAppProcesses entries against this process's pid and returns that entry's
     * name, or an empty string if none matches.
     */
    public static String getCurProcessName(Context paramContext) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) AspectjUtil.aspectOf().location(new SystemServiceClosure3(new Object[]{paramContext, "activity", Factory.makeJP(curProcessNameJoinPoint, (Object) null, (Object) paramContext, (Object) "activity")}).linkClosureAndJoinPoint(16));
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
            return "";
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Lookup body run by SystemServiceClosure4 for powerOn.
     */
    static final Object lookupSystemService4(Context context, String service, JoinPoint joinPoint) {
        Object string = context.getSystemService(service);
        return string;
    }

    /**
     * Reports whether the screen is on. If the lookup or isScreenOn throws an Exception, the inner
     * catch discards it and flag keeps its starting value, true.
     */
    public static boolean powerOn() {
        try {
            boolean flag = true;
            try {
                PowerManager powerManager;
                powerManager = (PowerManager) AspectjUtil.aspectOf().location(new SystemServiceClosure4(new Object[]{mApplicationContent, "power", Factory.makeJP(powerJoinPoint, (Object) null, (Object) mApplicationContent, (Object) "power")}).linkClosureAndJoinPoint(16));
                flag = powerManager.isScreenOn();
            } catch (Exception e) {
            }
            return flag;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Lookup body run by SystemServiceClosure5 for getCurrentTopActivity.
     */
    static final Object lookupSystemService5(Context context, String service, JoinPoint joinPoint) {
        Object string = context.getSystemService(service);
        return string;
    }

    /**
     * Same top-task query as getRunningActivityName but with no package filter; a missing service,
     * task list or top activity gives an empty string.
     */
    public static String getCurrentTopActivity(Context context) {
        try {
            ActivityManager am = (ActivityManager) AspectjUtil.aspectOf().location(new SystemServiceClosure5(new Object[]{context, "activity", Factory.makeJP(currentTopActivityJoinPoint, (Object) null, (Object) context, (Object) "activity")}).linkClosureAndJoinPoint(16));
            if (am == null) {
                return "";
            }
            List<ActivityManager.RunningTaskInfo> appTaskList = am.getRunningTasks(1);
            if (appTaskList != null && !appTaskList.isEmpty()) {
                ComponentName cn = ((ActivityManager.RunningTaskInfo) appTaskList.get(0)).topActivity;
                if (cn == null) {
                    return "";
                }
                return cn.getClassName();
            } else {
                return "";
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Lookup body run by SystemServiceClosure6 for isForeground(Context).
     */
    static final Object lookupSystemService6(Context context, String service, JoinPoint joinPoint) {
        Object string = context.getSystemService(service);
        return string;
    }

    /**
     * Lookup body run by SystemServiceClosure7 for requestAudioFocus.
     */
    static final Object lookupSystemService7(Context context, String service, JoinPoint joinPoint) {
        Object string = context.getSystemService(service);
        return string;
    }

    /**
     * Requests AUDIOFOCUS_GAIN on stream 3, AudioManager.STREAM_MUSIC, with no listener, so later
     * focus changes are not reported back. It uses mApplicationContent.
     */
    public static void requestAudioFocus() {
        try {
            ((AudioManager) AspectjUtil.aspectOf().location(new SystemServiceClosure7(new Object[]{mApplicationContent, "audio", Factory.makeJP(requestAudioFocusJoinPoint, (Object) null, (Object) mApplicationContent, (Object) "audio")}).linkClosureAndJoinPoint(16))).requestAudioFocus((AudioManager.OnAudioFocusChangeListener) null, 3, 1 /*AUDIOFOCUS_GAIN*/);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Lookup body run by SystemServiceClosure8 for abandonAudioFocus.
     */
    static final Object lookupSystemService8(Context context, String service, JoinPoint joinPoint) {
        Object string = context.getSystemService(service);
        return string;
    }

    /**
     * Abandons focus for the same null listener that requestAudioFocus registered.
     */
    public static void abandonAudioFocus() {
        try {
            ((AudioManager) AspectjUtil.aspectOf().location(new SystemServiceClosure8(new Object[]{mApplicationContent, "audio", Factory.makeJP(abandonAudioFocusJoinPoint, (Object) null, (Object) mApplicationContent, (Object) "audio")}).linkClosureAndJoinPoint(16))).abandonAudioFocus((AudioManager.OnAudioFocusChangeListener) null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it never throws ClassCastException, and
        // checked throwables pass through callers that declare none.
        throw (T) thrown;
    }

    static {
        // Runs when the class is first initialized, so the join point fields are set before any
        // static method can use them.
        initJoinPoints();
    }
}
