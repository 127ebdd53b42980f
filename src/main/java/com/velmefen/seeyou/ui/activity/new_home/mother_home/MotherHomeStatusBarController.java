/*
 * Applies home-screen status bar colours taken from the current skin, through a lazily created
 * singleton. Each apply method looks up its colours in SkinManager2 at call time, so a skin change
 * takes effect on the next call. It then passes the colours to the shared StatusBarController. The
 * show methods only delegate to the matching apply method.
 */
package com.velmefen.seeyou.ui.activity.new_home.mother_home;

import android.app.Activity;

import com.velmefen.seeyou.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.period.base.controller.SeeyouController;

/**
 * 首页:状态栏相关的Controller
 *
 * 状态栏颜色取自当前皮肤
 */
public class MotherHomeStatusBarController extends SeeyouController {
    private static MotherHomeStatusBarController instance;

    private MotherHomeStatusBarController() {
    }

    /**
     * Creation is not synchronised, so calls are expected to come from one thread, such as the
     * main thread.
     */
    public static MotherHomeStatusBarController getInstance() {
        if (instance == null) {
            instance = new MotherHomeStatusBarController();
        }
        return instance;
    }

    /**
     * 状态栏:white_an / black_status_bar
     */
    public void applyLightStatusBar(Activity activity) {
        StatusBarController.getInstance().applyStatusBarColor(activity, SkinManager2.getInstance().getColor(R.color.white_an), SkinManager2.getInstance().getColor(R.color.black_status_bar));
    }

    /**
     * 状态栏:red_a
     */
    public void applyRedStatusBar(Activity activity) {
        StatusBarController.getInstance().applyStatusBarColor(activity, SkinManager2.getInstance().getColor(R.color.red_a), 0);
    }

    public void showRedStatusBar(Activity activity){
        applyRedStatusBar(activity);
    }

    public void showLightStatusBar(Activity activity){
        applyLightStatusBar(activity);
    }

}
