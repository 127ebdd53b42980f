/*
 * Static helpers that change an Activity's status bar in three ways: setting its color through the
 * Window, making it transparent or translucent, and drawing colored or semi-black StatusBarView
 * overlays as tall as the status bar. The Window-level methods set
 * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and clear FLAG_TRANSLUCENT_STATUS before calling
 * setStatusBarColor. The overlay methods insert or reuse a view in the content or drawer layout
 * and adjust fitsSystemWindows and top padding so content is not hidden. Alpha runs from 0 to 255
 * and darkens a color toward black through blendColor, with DEFAULT_ALPHA as the usual level.
 */
package com.oblatia.framework.ui.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * 沉浸式状态栏工具类：
 * {@link StatusBarUtils#setTranslucentStatusBar}：半透明状态栏，根布局适配系统窗口
 * {@link StatusBarUtils#setStatusBarTranslucent}：透明状态栏，内容延伸到状态栏下方
 * {@link StatusBarUtils#setStatusBarTransparent}：透明状态栏，根布局适配系统窗口
 * {@link StatusBarUtils#setDrawerTranslucent}、{@link StatusBarUtils#setDrawerTransparent}：抽屉布局使用
 */
@Deprecated
public class StatusBarUtils {

    /**
     * 设置状态栏上方半透明黑色遮罩的透明度
     */
    private static void setStatusBarAlpha(Activity activity, int alpha) {
        // Child 1 of the content frame is reused as the overlay when the frame already has more
        // than one child; otherwise a new overlay is appended. After the first call, later calls
        // recolor it instead of stacking views.
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        if (contentView.getChildCount() > 1) {
            contentView.getChildAt(1).setBackgroundColor(Color.argb(alpha, 0, 0, 0));
        } else {
            contentView.addView(createAlphaStatusBarView(activity, alpha));
        }
    }


    /**
     * Darkens color toward black by alpha/255 and forces full opacity, dropping the input's alpha
     * channel. For 0xFF808080 with alpha 112, the factor is 1 - 112/255 ≈ 0.5608, and 128 × 0.5608
     * + 0.5 = 72.28 truncates to 72, giving 0xFF484848. Alpha 0 returns the color unchanged but
     * opaque.
     */
    private static int blendColor(int color, int alpha) {
        float a = 1f - alpha / 255f;
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }

    /**
     * 创建与状态栏相同高度的视图
     *
     * @param activity 上下文
     * @param color    要显示的状态栏颜色
     * @return 返回状态栏视图对象
     */
    private static StatusBarView createStatusBarView(Activity activity, int color) {
        // 初始化视图
        StatusBarView statusBarView = new StatusBarView(activity);
        // Full width and exactly one status bar tall, so the view covers only the bar area.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(color);
        return statusBarView;
    }

    /**
     * Same sizing as createStatusBarView, but the background is the color after blendColor.
     */
    private static StatusBarView createBlendedStatusBarView(Activity activity, int color, int alpha) {
        // 初始化视图
        StatusBarView statusBarView = new StatusBarView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(blendColor(color, alpha));

        return statusBarView;
    }

    /**
     * Black with the given alpha, so 0 is invisible and 255 is solid black.
     */
    private static StatusBarView createAlphaStatusBarView(Activity activity, int alpha) {
        // 初始化视图
        StatusBarView statusBarView = new StatusBarView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
        return statusBarView;
    }


    /**
     * 设置状态栏透明，内容延伸到状态栏下方
     *
     * @param activity
     */
    public static void setStatusBarTranslucent(Activity activity) {
        // Lets content draw under a transparent bar. Unlike setTransparentStatusBarFlags, it does
        // not clear FLAG_TRANSLUCENT_STATUS or set fitsSystemWindows, and it replaces all
        // visibility flags.
        try {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        // 获得状态栏高度
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

        // A resource ID of 0 means the platform status_bar_height dimension was not found, and
        // 25dp is used instead; density 2.75 gives 68.75, rounded up to 69 pixels.
        int result = 0;
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            result = (int) Math.ceil(25 * context.getResources().getDisplayMetrics().density);
        }

        return result;
    }

    /**
     * 设置状态栏透明，并设置fitssystemWindow属性
     *
     * @param activity
     */
    public static void setStatusBarTransparent(Activity activity) {
        // Flags are set first, then the root view fits system windows, so its content is padded
        // below the now-transparent bar.
        setTransparentStatusBarFlags(activity);
        setContentFitsSystemWindows(activity);
    }

    /**
     * 设置抽屉布局的状态栏透明
     *
     * @param activity
     */
    public static void setDrawerTransparent(Activity activity, DrawerLayout drawerLayout) {
        //开启透明状态栏
        Window window = activity.getWindow();
        // Drawer child 0 is the main content and child 1 the drawer panel; both, and the
        // DrawerLayout, stop fitting system windows so the bar is not inset twice.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);
        ViewGroup contentundefined = (ViewGroup) drawerLayout.getChildAt(0);
        // If the content is not a LinearLayout, its second child gets top padding equal to the bar
        // height so it starts below the bar; a LinearLayout content gets no padding.
        View diffView = null;
        if (!(contentundefined instanceof LinearLayout)) {
            diffView = contentundefined.getChildAt(1);
            if (contentundefined.getChildAt(1) != null) {
                diffView.setPadding(0, StatusBarUtils.getStatusBarHeight(activity), 0, 0);
            }
        }
        ViewGroup fl = (ViewGroup) drawerLayout.getChildAt(1);
        drawerLayout.setFitsSystemWindows(false);
        contentundefined.setFitsSystemWindows(false);
        contentundefined.setClipToPadding(true);
        fl.setFitsSystemWindows(false);
    }

    /**
     * Transparent status bar plus translucent navigation bar; setStatusBarTransparent adds
     * fitsSystemWindows on top of this.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTransparentStatusBarFlags(Activity activity) {
        //开启透明状态栏
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //取消半透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //设置导航栏半透明
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 设置状态栏颜色
     *
     * @param activity   上下文
     * @param color      要显示的状态栏颜色
     * @param alphaLevel alphaLevel 透明度（0-255）,全透明：0,全不透明：255
     */
    public static boolean setStatusBarColor3(Activity activity, int color, int alphaLevel) {
        // Blends with alphaLevel before applying; returns false if any call throws an Exception.
        try {
            Window window = activity.getWindow();
            //根据等级设置透明度
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            color = blendColor(color, alphaLevel);
            window.setStatusBarColor(color);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置状态栏颜色
     *
     * @param activity 需要设置的activity
     * @param color    状态栏颜色值
     */
    public static void setStatusBarColorOverlay(Activity activity, int color) {
        // 生成一个状态栏大小的矩形
        // 添加 statusView 到布局中
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // The decor view's last child is reused if it is already a StatusBarView, so repeated
        // calls recolor one overlay; FLAG_TRANSLUCENT_STATUS lets the overlay show through the
        // bar.
        if (decorView.getChildCount() > 0 && decorView.getChildAt(decorView.getChildCount() - 1) instanceof StatusBarView) {
            decorView.getChildAt(decorView.getChildCount() - 1).setBackgroundColor(color);
        } else {
            decorView.addView(createStatusBarView(activity, color));
        }
        setContentFitsSystemWindows(activity);
    }


    /**
     * Drawer variant at DEFAULT_ALPHA.
     */
    public static void setDrawerStatusBarColor(Activity activity, DrawerLayout drawerLayout, int statusColor) {
        setDrawerStatusBarColorWithAlpha(activity, drawerLayout, statusColor, DEFAULT_ALPHA);
    }

    public static void setDrawerStatusBarColorWithAlpha(Activity activity, DrawerLayout drawerLayout, int statusColor, int alpha) {
        //设置透明状态栏色
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);
        ViewGroup contentundefined = (ViewGroup) drawerLayout.getChildAt(0);
        View diffView = null;
        // A StatusBarView already at content index 0 is recolored with the blended color.
        // Otherwise one is inserted there, which moves the original first child to index 1, the
        // child that then gets the top padding.
        if (contentundefined.getChildCount() > 0 && contentundefined.getChildAt(0) instanceof StatusBarView) {
            contentundefined.getChildAt(0).setBackgroundColor(blendColor(statusColor, alpha));
        } else {
            contentundefined.addView(createStatusBarView(activity, statusColor), 0);
        }
        if (!(contentundefined instanceof LinearLayout)) {
            diffView = contentundefined.getChildAt(1);
            if (contentundefined.getChildAt(1) != null) {
                diffView.setPadding(0, StatusBarUtils.getStatusBarHeight(activity), 0, 0);
            }
        }

        ViewGroup fl =   (ViewGroup) drawerLayout.getChildAt(1);

        drawerLayout.setFitsSystemWindows(false);//禁止缩小,会多一个状态栏的距离
        contentundefined.setFitsSystemWindows(false);//禁止缩小,会多一个状态栏的距离
        contentundefined.setClipToPadding(true);
        fl.setFitsSystemWindows(false);

        // Also adds or updates the semi-black overlay in the activity's content frame, on top of
        // the tinted view.
        setStatusBarAlpha(activity,alpha);

    }

    /**
     * Works like setDrawerStatusBarColorWithAlpha at DEFAULT_ALPHA, but uses
     * FLAG_TRANSLUCENT_STATUS instead of a transparent drawn bar and adds no black overlay.
     */
    public static void setDrawerStatusBarFixedAlpha(Activity activity, DrawerLayout drawerLayout,  int statusColor ) {
        //设置半透明状态栏
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup contentundefined = (ViewGroup) drawerLayout.getChildAt(0);
        View diffView = null;
        if (contentundefined.getChildCount() > 0 && contentundefined.getChildAt(0) instanceof StatusBarView) {
            contentundefined.getChildAt(0).setBackgroundColor(blendColor(statusColor, DEFAULT_ALPHA));
        } else {
            contentundefined.addView(createStatusBarView(activity, statusColor), 0);
        }
        if (!(contentundefined instanceof LinearLayout)) {
            diffView = contentundefined.getChildAt(1);
            if (contentundefined.getChildAt(1) != null) {
                diffView.setPadding(0, StatusBarUtils.getStatusBarHeight(activity), 0, 0);
            }
        }

        ViewGroup fl =   (ViewGroup) drawerLayout.getChildAt(1);

        drawerLayout.setFitsSystemWindows(false);//禁止缩小,会多一个状态栏的距离
        contentundefined.setFitsSystemWindows(false);//禁止缩小,会多一个状态栏的距离
        contentundefined.setClipToPadding(true);
        fl.setFitsSystemWindows(false);

    }

    /**
     * 设置状态栏颜色
     *
     * @param activity 需要设置的activity
     * @param color    状态栏颜色值
     */
    public static void setStatusBarColorOpaque(Activity activity, int color) {
        // Alpha 0 applies the color opaque and unchanged.
        setStatusBarColor3(activity, color, 0);
    }

    public static void setDrawerStatusBarOpaque(Activity activity, DrawerLayout drawerLayout, int statusColor) {
        setDrawerStatusBarColorWithAlpha(activity, drawerLayout, statusColor, 0);
    }

    /**
     * 112 of 255 is about 44%, so blendColor keeps roughly 56% of each channel.
     */
    public static final int DEFAULT_ALPHA = 112;//默认透明度

    public static void setStatusBarColorDefaultAlpha(Activity activity, int color) {
        setStatusBarColor3(activity, color, DEFAULT_ALPHA);
    }

    /**
     * The content frame's first child must be a ViewGroup; fitsSystemWindows pads it by the system
     * insets, and clipToPadding keeps its children out of that padding.
     */
    private static void setContentFitsSystemWindows(Activity activity) {
        // 设置根布局的参数
        ViewGroup rootView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        rootView.setFitsSystemWindows(true);
        rootView.setClipToPadding(true);
    }

    /**
     * 透明状态栏并加默认透明度的遮罩
     *
     * @param activity
     */
    public static void setStatusBarTranslucentDefault(Activity activity) {
        setStatusBarTranslucentWithAlpha(activity, DEFAULT_ALPHA);
    }

    /**
     * Transparent bar first, then the black overlay of the given alpha on top.
     */
    public static void setStatusBarTranslucentWithAlpha(Activity activity, int alpha) {
        setStatusBarTransparent(activity);
        setStatusBarAlpha(activity, alpha);
    }

    /**
     * 设置半透明状态栏，并让根布局适配系统窗口
     *
     * @param activity 需要设置的activity
     */
    public static void setTranslucentStatusBar(Activity activity) {
        // 设置状态栏透明
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 设置根布局的参数
        setContentFitsSystemWindows(activity);
    }


    public static void setDrawerTranslucent(Activity activity, DrawerLayout drawerLayout) {
        setDrawerTranslucentWithAlpha(activity, drawerLayout, DEFAULT_ALPHA);
    }

    /**
     * Transparent drawer bar first, then the black overlay in the content frame.
     */
    public static void setDrawerTranslucentWithAlpha(Activity activity, DrawerLayout drawerLayout, int alpha) {
        setDrawerTransparent(activity, drawerLayout);
        setStatusBarAlpha(activity, alpha);
    }

    /**
     * 设置半透明状态栏<br>
     * 注意: DrawerLayout需要自己特有处理
     *
     * @param activity 需要设置的activity
     */
    public static void setDrawerContentFitsWindows(Activity activity, DrawerLayout drawerLayout) {
        // 设置状态栏透明
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 设置根布局的参数
        ViewGroup rootView = (ViewGroup) drawerLayout.getChildAt(0);
        // Unlike the other drawer helpers, the content (child 0) fits system windows here, while
        // the drawer panel and the DrawerLayout do not.
        rootView.setFitsSystemWindows(true);
        rootView.setClipToPadding(true);
        ViewGroup contentLayoutcontentLayout = (ViewGroup) drawerLayout.getChildAt(1);
        contentLayoutcontentLayout.setFitsSystemWindows(false);
        drawerLayout.setFitsSystemWindows(false);
    }

    /**
     * 设置半透明状态栏
     *
     * @param activity 需要设置的activity
     */
    private static void setTranslucentFlag(Activity activity) {
        // setFlags with the same value and mask sets only the translucent-status bit and leaves
        // other window flags alone.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                , WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

}
