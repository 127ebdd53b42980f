/*
 * Applies status bar background colors and light or dark icon modes to Activities, choosing among
 * the isMiui, isMeizu and stock Android 6.0+ mechanisms. One shared instance holds the current
 * StatusBarConfig, an optional color checker and a key-value store that caches vendor detection.
 * applyToActivity is the main path: it checks the config and picks the activity's own color or the
 * default. applyStatusBarColor then sets that color and, on 6.0 and later, the icon mode through
 * applyDarkIconByVendor. Until setConfig is called, the getters return neutral values and
 * applyToActivity does nothing.
 */
package com.oblatia.framework.ui.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.AppContextHolder;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.skin.NotifyStatistics;
import com.oblatia.framework.ui.R;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 沉浸式效果实现：不同厂商机型的实现方式不一样，
 * 这里分别处理小米MIUI、魅族Flyme以及6.0以上系统的状态栏颜色和字体颜色
 */
@Deprecated
public class StatusBarController {
    private static final String TAG = "StatusBarController";

    /**
     * Created lazily by getInstance() and kept for the life of the process.
     */
    private static StatusBarController instance;

    /**
     * Optional hook consulted by setStatusBarColor; when null, colors are applied without the
     * pre-6.0 white and black checks.
     */
    private StatusBarColorChecker colorChecker;

    /**
     * System property keys; isMiui treats the presence of any one of them in build.prop as a MIUI
     * build.
     */
    private static final String PROP_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String PROP_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String PROP_MIUI_STORAGE = "ro.miui.internal.storage";

    /**
     * Null until setConfig is called; isConfigured() tests this, and each getter falls back to a
     * neutral value while it is null.
     */
    private StatusBarConfig config;
    /**
     * Persistent cache for the detection results (is_miui, miui_version, is_meizu), so detection
     * is skipped once a result has been stored.
     */
    private MmkvStore prefs = new MmkvStore(AppContextHolder.getContext(), "status_sp_file", false);


    /**
     * 单例模式，获得一个实例对象
     *
     * @return StatusBarController
     */
    public static synchronized StatusBarController getInstance() {
        // The method is already synchronized, so the inner block only repeats the null check under
        // the class lock.
        if (instance == null) {
            synchronized (StatusBarController.class) {
                if (instance == null) {
                    instance = new StatusBarController();
                }
            }
        }
        return instance;
    }

    /**
     * 设置是否隐藏状态栏（SYSTEM_UI_FLAG_FULLSCREEN）
     *
     * @param activity
     * @param darkMode true:隐藏；false:取消隐藏
     */
    public void setStatusBarLowProfile(Activity activity, boolean darkMode) {
        // Reads the current flags and toggles only SYSTEM_UI_FLAG_FULLSCREEN, so other visibility
        // flags set earlier survive; darkMode true hides the status bar.
        try {
            int uiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();
            if (darkMode) {
                uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            } else {
                uiOptions &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Color.WHITE when no config has been set or reading it throws.
     */
    public int getDefaultColor() {
        try {
            if (!isConfigured()) {
                return Color.WHITE;
            }
            return config.getDefaultColor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Color.WHITE;
    }

    public int getFallbackColor() {
        try {
            if (!isConfigured()) {
                return Color.WHITE;
            }
            return config.getFallbackColor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Color.WHITE;
    }

    public StatusBarConfig getConfig() {
        return config;
    }

    /**
     * Returns without doing anything unless a config is set, it is enabled, and the activity is
     * not excluded.
     */
    public void applyToActivity(Activity activity) {
        try {
            if (!getInstance().isConfigured()) {
                return;
            }
            if (!getInstance().isEnabled()) {
                return;
            }
            // Fully qualified class name, such as com.example.MainActivity; exclusion and
            // per-activity color keys must use this exact form.
            String activityName = activity.getClass().getName();
            if (getInstance().isExcluded(activityName)) {
                return;
            }
            int activityColor = getInstance().getActivityColor(activityName);
            int fallbackColor;
            // 0 means the activity has no color of its own. With no entry, the config's default
            // color and its fallback color are used. An entry of 0xFF2196F3 is used with fallback
            // 0, which equals Color.TRANSPARENT, so below 6.0 applyStatusBarColor sets that color
            // directly unless it is white.
            if (activityColor == 0) {
                activityColor = getInstance().getDefaultColor();
                fallbackColor = getInstance().getFallbackColor();
            } else {
                fallbackColor = 0;
            }
            applyStatusBarColor(activity, activityColor, fallbackColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the config without copying it; passing null returns the controller to its
     * unconfigured state.
     */
    public void setConfig(StatusBarConfig config) {
        try {
            this.config = config;
            // Posts a NotifyStatistics event on the default EventBus after the swap, so
            // subscribers learn that the config changed.
            EventBus.getDefault().post(new NotifyStatistics(null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isEnabled() {
        try {
            if (!isConfigured()) {
                return false;
            }
            return config.isEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Exact, case-sensitive match through List.contains; an empty name or a missing list means not
     * excluded.
     */
    public boolean isExcluded(String activityName) {
        try {
            if (StringUtils.isEmpty(activityName)) {
                return false;
            }
            if (!isConfigured()) {
                return false;
            }
            if (config.getExcludedActivities() == null) {
                return false;
            }
            List<String> excludedActivities = config.getExcludedActivities();
            return excludedActivities.contains(activityName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public int getActivityColor(String activityName) {
        try {
            if (StringUtils.isEmpty(activityName)) {
                return 0;
            }
            if (!isConfigured()) {
                return 0;
            }
            if (config.getActivityColors() == null) {
                return 0;
            }
            Map<String, Integer> activityColors = config.getActivityColors();
            // Linear scan comparing keys with equals, which gives the same exact-match result as a
            // map lookup; 0 when nothing matches.
            for (Map.Entry<String, Integer> entry : activityColors.entrySet()) {
                String key = entry.getKey();
                int value = entry.getValue();
                if (key.equals(activityName)) {
                    return value;
                }
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Color.WHITE;
    }

    /**
     * Same lookup as getActivityColor but over the dark-mode map; applyToActivity does not call
     * it.
     */
    public boolean getActivityDarkMode(String activityName) {
        try {
            if (StringUtils.isEmpty(activityName)) {
                return false;
            }
            if (!isConfigured()) {
                return false;
            }
            if (config.getActivityDarkModes() == null) {
                return false;
            }
            Map<String, Boolean> activityDarkModes = config.getActivityDarkModes();
            for (Map.Entry<String, Boolean> entry : activityDarkModes.entrySet()) {
                String key = entry.getKey();
                boolean value = entry.getValue();
                if (key.equals(activityName)) {
                    return value;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isConfigured() {
        return config != null;
    }

    /**
     * 设置状态栏背景为透明
     *
     * @param activity
     */
    public void setTransparentStatusBar(Activity activity) {
        try {
            Window window = activity.getWindow();
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw under the status bar; this
            // call replaces all previous visibility flags.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // The window must draw the bar background and must not be translucent for
            // setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set to null to go back to applying every color directly.
     */
    public void setColorChecker(StatusBarColorChecker checker) {
        this.colorChecker = checker;
    }

    /**
     * 设置Activity的状态栏颜色
     *
     * @param activity
     * @param defaultColor
     * @param fallbackColor
     */
    public void applyStatusBarColor(Activity activity, int defaultColor, int fallbackColor) {
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt < Build.VERSION_CODES.M) {
                // Below 6.0 only the color is set and white is never applied. A fallback of
                // 0xFF333333 is set as is. A fallback of 0 (transparent) uses defaultColor unless
                // that is white. A white fallback leaves the bar untouched.
                if (fallbackColor != Color.TRANSPARENT && fallbackColor != Color.parseColor("#ffffff")) {
                    //兼容6.0以下的手机的沉浸式效果
                    setStatusBarColor(activity, fallbackColor);
                } else if (fallbackColor == Color.TRANSPARENT) {
                    //如果需要设置状态栏颜色为白色时，则不处理
                    //如果色值不是白色，则修改为需要的颜色
                    if (defaultColor != Color.parseColor("#ffffff")) {
                        setStatusBarColor(activity, defaultColor);
                    }
                }
            } else {
                // On 6.0 and later the icon mode changes only if the color was actually set; a
                // zero color or one taken by the checker stops here.
                if (!setStatusBarColor(activity, defaultColor)) {
                    return;
                }
                //Android 6.0以上区别处理
                if (defaultColor == Color.parseColor("#ffffff")) {
                    //白色底色，状态栏字体设为深色
                    setStatusBarDarkIcon(activity, true);
                } else {
                    //其他底色，状态栏字体设为白色
                    setStatusBarDarkIcon(activity, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置状态栏颜色
     *
     * @param activity
     * @param color
     */
    @Deprecated
    public boolean setStatusBarColor(Activity activity, int color) {
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            // 0 is treated as no color and returns false.
            if (color != 0) {
                // If the checker reports the color as supported, the color is not set; returning
                // false also keeps applyStatusBarColor from changing the icon mode.
                if (colorChecker != null) {
                    if (colorChecker.isColorSupported(activity, color)) {
                        //由检查器处理的颜色不再设置
                        return false;
                    }
                } else {
                    // Without a checker the color is set at once, so the pre-6.0 white and black
                    // checks below run only when a checker exists and declined the color.
                    return StatusBarUtils.setStatusBarColor3(activity, color, 0);
                }
                //6.0以下时，纯白或者纯黑底色不做变色处理
                if (sdkInt < Build.VERSION_CODES.M) {
                    // Compares with both the resolved color value and the resource ID itself.
                    if ((color == activity.getResources().getColor(R.color.white_an))
                            || (color == R.color.white_an)) {
                        return false;
                    }
                    if ((color == activity.getResources().getColor(R.color.black))
                            || (color == R.color.black)) {
                        return false;
                    }
                }
                // Alpha 0 keeps the channels unchanged and forces full opacity.
                return StatusBarUtils.setStatusBarColor3(activity, color, 0);
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 重刷一次
     *
     * @param activity
     */
    @Deprecated
    public void refreshStatusBar(Activity activity) {
        try {
            // Uses the config's default and fallback colors and ignores any per-activity color.
            applyStatusBarColor(activity, getInstance().getDefaultColor(), getInstance().getFallbackColor());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置状态栏字体颜色
     *
     * @param isBlack true:设置字体颜色为深色；false:设置字体颜色为白色
     * @return
     */
    @Deprecated
    public boolean setStatusBarDarkIcon(Activity activity, boolean isBlack) {
        return setStatusBarDarkIconCompat(activity, isBlack);//兼容多个厂商的实现方式
    }

    /**
     * 设置状态栏字体颜色，darkMode为true时字体为深色
     *
     * @param activity
     * @return
     */
    public boolean setStatusBarDarkMode(Activity activity, boolean darkMode, boolean isSystemLightModel) {
        // isSystemLightModel becomes applyDarkIconByVendor's third argument, which keeps other
        // visibility flags instead of replacing them.
        return applyDarkIconByVendor(activity, darkMode, isSystemLightModel);//兼容多个厂商的实现方式
    }

    /*
     * 按厂商（MIUI、魅族）或系统方法设置状态栏字体颜色
     * */
    @Deprecated
    public boolean setStatusBarDarkIconCompat(Activity activity, boolean isBlack) {
        // Passes false, so on the stock path the whole visibility mask is replaced.
        return applyDarkIconByVendor(activity, isBlack, false);
    }

    /**
     * Vendor checks come first: a device that isMiui or isMeizu accepts never reaches the stock
     * flag path, even on 6.0 and later, and their result is returned as is.
     */
    @Deprecated
    public boolean applyDarkIconByVendor(Activity activity, boolean isBlackColor, boolean forceUseLowProfileForMiui) {
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            if (isMiui(activity.getApplicationContext())) {
                return setMiuiDarkMode(activity, isBlackColor, forceUseLowProfileForMiui);
            }
            if (isMeizu(activity.getApplicationContext())) {
                return setMeizuDarkIcon(activity, isBlackColor);
            }
            if (sdkInt >= Build.VERSION_CODES.M) {
                // When true, only SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is set or cleared, so flags such
                // as LAYOUT_FULLSCREEN stay; when false, the mask is overwritten and those flags
                // are dropped.
                if (forceUseLowProfileForMiui) {
                    //保留其他系统UI标志，只修改字体颜色标志
                    int uiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();
                    if (isBlackColor) {
                        uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    } else {
                        uiOptions &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    }
                    activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                } else {
                    if (isBlackColor) {
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(0);
                    }
                }
                // Below 6.0 with no vendor match there is no flag to change the icon color, so the
                // method returns false.
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true only if no exception occurred; any failure is swallowed and gives false.
     */
    private boolean setMiuiDarkMode(Activity activity, boolean darkMode, boolean forceUseLowProfileForMiui) {
        boolean miuiResult = false;
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            String miuiVersion = getMiuiVersion(activity.getApplicationContext());
            // V9 and V10 use the standard light-status-bar flag. The name comes from the cache
            // that isMiui writes, and an empty name takes the reflective path below.
            if (!StringUtils.isNull(miuiVersion) && (miuiVersion.equalsIgnoreCase("V9") || miuiVersion.equalsIgnoreCase("V10"))) {
                if (forceUseLowProfileForMiui) {
                    Window window = activity.getWindow();
                    int uiOptions = window.getDecorView().getSystemUiVisibility();
                    if (darkMode) {
                        //绘制状态栏背景
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        //取消半透明状态栏
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    } else {
                        uiOptions &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    }
                    window.getDecorView().setSystemUiVisibility(uiOptions);
                } else {
                    if (darkMode) {//黑色SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        Window window = activity.getWindow();
                        //绘制状态栏背景
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        //取消半透明状态栏
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {//白色用默认
                        Window window = activity.getWindow();
                        window.getDecorView().setSystemUiVisibility(0);
                    }
                }

            } else {
                // Other versions read the dark-mode bit from the vendor LayoutParams class by
                // reflection; a missing class or field throws, and the method returns false.
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // setExtraFlags(value, mask) with the bit as mask sets the bit when darkMode is
                // true and clears it otherwise, leaving other extra flags alone.
                extraFlagField.invoke(activity.getWindow(), darkMode ? darkModeFlag : 0, darkModeFlag);
            }
            miuiResult = true;
        } catch (Exception e) {
        }
        return miuiResult;
    }

    /**
     * 设置魅族状态栏字体的颜色
     *
     * @param activity
     * @param isBlack
     * @return
     */
    private boolean setMeizuDarkIcon(Activity activity, boolean isBlack) {
        // A null activity, or any reflection failure such as the fields being absent, returns
        // false.
        if (activity != null) {
            try {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                // Sets or clears the dark-icon bit in the vendor flag field, then writes the
                // params back, because changing the LayoutParams object alone has no effect until
                // setAttributes.
                int value = meizuFlags.getInt(params);
                if (isBlack) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(params, value);
                activity.getWindow().setAttributes(params);
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * 是否是MIUI系统
     *
     * @param context
     * @return
     */
    private boolean isMiui(Context context) {
        try {
            // These two models return false before the cache is read or written.
            String model = DeviceUtils2.getDeviceModel();
            if ("Redmi 4A".equals(model)
                    || "MI 3W".equals(model)) {
                return false;
            }
            boolean result = false;
            // The first call reads /system/build.prop; later calls return the stored result.
            if (!prefs.contains(context, "is_miui")) {
                Properties prop = new Properties();
                prop.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
                if (prop.getProperty(PROP_MIUI_VERSION_CODE, null) != null
                        || prop.getProperty(PROP_MIUI_VERSION_NAME, null) != null
                        || prop.getProperty(PROP_MIUI_STORAGE, null) != null) {
                    result = true;
                } else {
                    result = false;
                }
                prefs.putBoolean("is_miui", result);
                // The version name is cached only when present, so getMiuiVersion returns an empty
                // string on builds without it or before isMiui has run.
                String miuiVersion = prop.getProperty(PROP_MIUI_VERSION_NAME, null);
                if (!StringUtils.isNull(miuiVersion)) {
                    prefs.putString("miui_version", miuiVersion);
                }
            } else {
                result = prefs.getBoolean("is_miui", false);
            }
            return result;
        } catch (Exception e) {
            return false;
        }
    }

    private String getMiuiVersion(Context context) {
        return prefs.getString("miui_version", "");
    }

    /**
     * 是否是魅族机子
     *
     * @param context
     * @return
     */
    private boolean isMeizu(Context context) {
        try {
            // getMethod throws when Build has no hasSmartBar, so the catch returns false and
            // nothing is stored; only a true result is cached, and on such devices the lookup
            // repeats on every call.
            if (!prefs.contains(context, "is_meizu")) {
                boolean result = false;
                Method hasSmartBar = Build.class.getMethod("hasSmartBar");
                result = hasSmartBar != null;
                prefs.putBoolean("is_meizu", result);
                return result;
            } else {
                return prefs.getBoolean("is_meizu", false);
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returning true makes setStatusBarColor skip the color and report false.
     */
    public interface StatusBarColorChecker {
        boolean isColorSupported(Activity activity, int color);
    }

}
