/*
 * Fits an Activity's layout to a display cutout with NotchManager. On API 26 and above, fitNotch
 * lets the window draw into the cutout for every type except CUSTOM, applies full-screen or
 * translucent flags for those two types, and then asks NotchManager for the cutout info through a
 * callback. When that info arrives, finishFitBySystem zeroes the cutout size if the decor view
 * already sits below the cutout; only after that does the caller's callback run. fitCustomNotch
 * uses the CUSTOM path and pushes the content view down by the cutout height, then covers the
 * opened strip with a black view.
 */
package com.taltarex.notchfit;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taltarex.notchfit.args.NotchScreenType;
import com.taltarex.notchfit.core.NotchCallback;
import com.taltarex.notchfit.core.NotchManager;
import com.taltarex.notchfit.utils.NotchLog;
import com.taltarex.notchfit.utils.NotchUtils;
import device.notch.NotchInfo;

public class NotchFitHelper {
    /**
     * Delegates straight to the notch screen; unlike fitNotch, it does no API-level check.
     */
    public static void setTranslucentStatus(Activity activity, boolean fitsSystemWindows) {
        NotchManager.getInstance().getNotchScreen().setDisplayInNotch(activity, fitsSystemWindows);
    }

    // 系统已把内容放在刘海下方时，清除刘海信息
    private static void finishFitBySystem(Activity activity, NotchInfo notchInfo) {
        View decorView = activity.getWindow().getDecorView().getRootView();
        if (decorView != null) {
            int location[] = new int[2];
            decorView.getLocationOnScreen(location);
            // Example: if the decor view's top is at y=80 and the cutout height is 80, content
            // already starts below the cutout. The info is zeroed, so fitCustomNotch's enable and
            // height test then skips the app-side fit.
            if (location[1] >= notchInfo.getNotchHeight()) {
                notchInfo.setNotchEnable(false);
                notchInfo.setNotchWidth(0);
                notchInfo.setNotchHeight(0);
                NotchLog.log(notchInfo.getManufacturer() + " fit notch finish by system(系统自动完成刘海适配)");
            }
        }
    }

    public static void fitNotch(final Activity activity, NotchScreenType notchScreenType, final NotchCallback callback) {
        // Below API level 26, returns without ever calling the callback, so callers receive no
        // onNotchReady at all.
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }

        // For CUSTOM, the display-in-notch setting is left unchanged.
        if (notchScreenType != NotchScreenType.CUSTOM) {
            NotchManager.getInstance().getNotchScreen().setDisplayInNotch(activity, true);
        }

        if (notchScreenType == NotchScreenType.FULL_SCREEN) {
            NotchUtils.setFullScreen(activity);
        } else if (notchScreenType == NotchScreenType.TRANSLUCENT) {
            NotchUtils.setTranslucent(activity);
        }

        NotchManager.getInstance().getNotchScreen().getNotchInfo(activity, new NotchCallback() {
            @Override
            public void onNotchReady(NotchInfo notchInfo) {
                // Runs before the caller's callback, so that callback sees zeroed values whenever
                // the decor view already starts below the cutout.
                if (notchInfo.isNotchEnable()) {
                    finishFitBySystem(activity, notchInfo);
                }
                if (callback != null) {
                    callback.onNotchReady(notchInfo);
                }
            }
        });
    }

    public static void fitNotchWithCallback(final Activity activity, final NotchCallback callback) {
        fitNotch(activity, NotchScreenType.CUSTOM, callback);
    }

    /**
     * Works like fitNotchWithCallback, but supplies its own callback that performs the layout
     * change.
     */
    public static void fitCustomNotch(final Activity activity) {
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }

        fitNotch(activity, NotchScreenType.CUSTOM, new NotchCallback() {
            @Override
            public void onNotchReady(NotchInfo notchInfo) {
                // Skips the fit when there is no cutout or finishFitBySystem has zeroed it.
                if (!notchInfo.isNotchEnable() || notchInfo.getNotchHeight() == 0) {
                    return;
                }

                if (!NotchUtils.shouldFitNotch(activity)) {
                    return;
                }
                // The id marks a black view added by an earlier run. Returning here stops a second
                // call from adding another one and shifting the content down again.
                if (activity.findViewById(R.NotchViewIds.custom_notch_view) != null) {
                    return;
                }

                int notchH = notchInfo.getNotchHeight();
                // 内容区域下移刘海高度
                View contentView = NotchUtils.getContentView(activity);
                FrameLayout.MarginLayoutParams params = (FrameLayout.MarginLayoutParams) contentView.getLayoutParams();
                // Adds to the existing top margin instead of replacing it; for example, 16 + 80 =
                // 96 for an 80-pixel cutout. The cast requires the content view's layout params to
                // be MarginLayoutParams.
                params.topMargin += notchH;

                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
                if (decorView != null && decorView instanceof FrameLayout) {
                    // 在刘海区域顶部加一块黑色背景
                    View notchBgView = new View(activity);
                    notchBgView.setId(R.NotchViewIds.custom_notch_view);
                    notchBgView.setBackgroundColor(Color.BLACK);
                    // Uses full width and exactly the cutout height with TOP gravity, so the view
                    // covers the strip that the margin opened.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, notchH);
                    lp.gravity = Gravity.TOP;
                    decorView.addView(notchBgView, lp);

                    NotchLog.log(notchInfo.getManufacturer() + " notch fit finish by app (程序完成适配) ");
                }
            }
        });
    }
}
