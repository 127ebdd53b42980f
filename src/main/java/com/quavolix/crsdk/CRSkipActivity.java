/*
 * Base activity for ad pages. A subclass supplies its layout, and onCreate then hides the title,
 * sets that layout, caches the WindowManager, paints the parent view black and applies the skin.
 * updateSkin runs again on each EmptyNotice delivered on the main thread, first switching the
 * night overlay and then reskinning the title bar, base layout and back icon. In night mode the
 * overlay is a separate full-screen view added through WindowManager that ignores touches. When
 * AppPackageChecker reports the alternate app, a half-transparent activity window is used instead.
 * Resume and pause are reported to page statistics.
 */
package com.quavolix.crsdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;

import com.oblatia.app.common.event.EmptyNotice;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.base.VelmefenActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class CRSkipActivity extends VelmefenActivity {

    /**
     * 是否添加蒙层
     */
    private boolean isShowNightMengban = true;

    private View vMask;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;// 蒙层窗口参数

    /**
     * Adds the overlay when night mode is on and otherwise removes it. The window parameters and
     * the mask view are each built once and reused on later calls, and any window manager failure
     * is printed and ignored.
     */
    private void handleShowNightMengban() {
        try {
            if (AnnaSupport.getInstance().getIsNightMode(getApplicationContext()) && isShowNightMengban) {
                if (layoutParams == null)
                    initNightMengbanLp();
                // The alternate app dims by window alpha instead of adding a separate overlay
                // view.
                if (!AppPackageChecker.isAlternateApp()) {
                    if (vMask == null) {
                        vMask = ViewFactory.from(getApplicationContext()).getLayoutInflater().inflate(R.layout.layout_webview_mengban, null);
                        vMask.setBackgroundColor(getResources().getColor(R.color.light_web_mengban));
                    }
                    windowManager.addView(vMask, layoutParams);
                } else { // 用窗口透明度代替蒙层
                    backgroundAlpha(0.5f);
                }
            } else {
                if (!AppPackageChecker.isAlternateApp()) {
                    if (vMask != null) {
                        windowManager.removeView(vMask);
                    }
                } else {
                    // 恢复窗口透明度
                    backgroundAlpha(1.0f);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initNightMengbanLp() {
        // Not focusable and not touchable, so input reaches the activity underneath while the
        // translucent overlay covers the whole screen.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 2,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT);
        // With bottom gravity, y moves the overlay 10 pixels up from the bottom edge.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.y = 10;
    }

    public void backgroundAlpha(float f) {
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.alpha = f;
        getWindow().setAttributes(localLayoutParams);
        // Any alpha other than exactly 1.0 adds window flag 2 and 1.0 clears it, so
        // backgroundAlpha(0.5f) followed by backgroundAlpha(1.0f) leaves the flag off.
        if (f != 1.0F) {
            getWindow().addFlags(2);
        } else {
            getWindow().clearFlags(2);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the base back handling and clears the dim-behind flag only while night mode
        // is active.
        if (AnnaSupport.getInstance().getIsNightMode(getApplicationContext()))
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 获取layout资源
     */
    protected abstract @LayoutRes
    int getLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The base class may provide no parent view, so it is painted only when one exists.
        if (getParentView() != null)
            getParentView().setBackgroundColor(getResources().getColor(R.color.black_f));
        updateSkin();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIUpdateEvent(EmptyNotice n) {
        updateSkin();
    }

    @SuppressLint("ResourceAsColor")
    public void updateSkin() {
        try {
            // The overlay is handled before the title bar check, so it still applies on pages
            // without a title bar.
            handleShowNightMengban();
            if (titleBarCommon == null) return;
            SkinManager2.getInstance().setBackground(titleBarCommon, R.drawable.apk_default_titlebar_bg);
            SkinManager2.getInstance().setBackground(baseLayout, R.drawable.bottom_bg);
            SkinManager2.getInstance().setImageDrawable(titleBarCommon.getIvLeft(), R.drawable.nav_btn_back);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 页面统计
        StatisticsManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 页面统计
        StatisticsManager.onPause(this);
    }
}
