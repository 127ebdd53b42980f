/*
 * Manages two title bars on the home screen, a home bar and a test bar, each wrapping a
 * HomeSignHelper bound to the same activity and fragment. The constructor finds both bars inside
 * the given view, hides the test bar and shows the home bar. When it is built, the home bar picks
 * either a title view or a search view depending on NewsHomeDoorController. It also reports its
 * first positive measured height to ViewUtil. The public methods forward sign analytics, read the
 * home bar's alpha and mode, and set bar visibility from the scroll position.
 */
package com.velmefen.seeyou.ui.activity.sybero.multi.header;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.new_home.helper.HomeSignHelper;
import com.velmefen.seeyou.ui.view.ScrollableLayout;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.news.ui.news_home.controler.NewsHomeDoorController;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import home.analytics.SignAnalytics;

public class SyberoTitleBar {

    private static final String TAG = "SyberoTitleBar";

    private Activity activity;
    private Fragment fragment;
    private HomeTitleBar homeBar;
    private TestTitleBar testBar;


    public SyberoTitleBar(Activity activity, Fragment fragment, View titleBar) {
        this.activity = activity;
        this.fragment = fragment;
        // The activity and fragment must be assigned first, because each bar's base constructor
        // passes them to its HomeSignHelper.
        testBar = new TestTitleBar(titleBar.findViewById(R.id.rl_title_bar_test_b));
        homeBar = new HomeTitleBar(titleBar.findViewById(R.id.rlHomeTitleBar));

        testBar.setVisibility(View.GONE);
        homeBar.setVisibility(View.VISIBLE);
    }

    /**
     * Reports a sign click with the home bar's sign layout and the application context.
     */
    public void c() {
        SignAnalytics.trackSignClick(homeBar.getTitleView(), activity.getApplicationContext());
    }

    /**
     * Reports sign exposure for the home bar's sign layout, tied to the fragment.
     */
    public void d() {
        SignAnalytics.trackSignExposure(homeBar.getTitleView(), fragment);
    }

    public float e() {
        return homeBar.view.getAlpha();
    }

    /**
     * If the scroll layout's current Y is past headheight, the home bar's contents are hidden;
     * otherwise they are shown. For example, curY 300 with headheight 200 hides them. Either way
     * the test bar ends hidden, the home bar is fully opaque, and the status bar icons are set to
     * non-dark.
     */
    public void f(Activity activity, ScrollableLayout scrollableLayout, int headheight) {
        int y_top = scrollableLayout.getCurY();
        if (y_top > headheight) {
            testBar.setVisibility(View.VISIBLE);
            homeBar.setBarVisibility(View.GONE);
        } else {
            homeBar.setBarVisibility(View.VISIBLE);
        }
        homeBar.view.setAlpha(1);
        testBar.setVisibility(View.GONE);
        StatusBarController.getInstance().setStatusBarDarkIconCompat(activity, false);
    }

    /**
     * Returns the mode fixed when the home bar was built; later changes to the controller are not
     * picked up here.
     */
    public boolean g() {
        return homeBar.newsMode;
    }

    /**
     * Declared as an inner class so it can read the outer activity and fragment; the helper is
     * built, initialised and made visible before subclass constructors look up their own views.
     */
    private class BaseTitleBar {
        HomeSignHelper helper;
        View view;

        BaseTitleBar(View view) {
            this.view = view;
            helper = new HomeSignHelper(activity, fragment, view);
            helper.initViews();
            helper.setVisible(true);
        }

        void setVisibility(int visibility) {
            view.setVisibility(visibility);
        }

        View getTitleView() {
            return helper.getLayout();
        }
    }

    private class HomeTitleBar extends BaseTitleBar {
        View leftView;
        View shownView;
        boolean newsMode;

        HomeTitleBar(View titleBar) {
            super(titleBar);
            leftView = titleBar.findViewById(R.id.rlLeft);
            updateTitleContent();
        }

        /**
         * Exactly one of the title and search views stays visible, and shownView points to it so
         * that setBarVisibility toggles the right one.
         */
        void updateTitleContent() {
            // Each call adds another layout listener; each one removes itself after its first
            // positive height.
            registerHeightListener();
            final View titleView = view.findViewById(R.id.home_title);
            final View searchView = view.findViewById(R.id.search_recommend_ll);
            newsMode = NewsHomeDoorController.getInstance().isTopSearchBoxEnabled();
            if (newsMode) {
                titleView.setVisibility(View.GONE);
                searchView.setVisibility(View.VISIBLE);
                shownView = searchView;
            } else {
                titleView.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.GONE);
                shownView = titleView;
            }

        }

        /**
         * Toggles the left view, the chosen title or search view and the sign helper, while the
         * bar container itself keeps its visibility.
         */
        void setBarVisibility(int visibility) {
            leftView.setVisibility(visibility);
            shownView.setVisibility(visibility);
            helper.setVisibility(visibility);
        }

        void registerHeightListener() {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int height = view.getHeight();
                    // Height is zero before the first layout pass, so the listener waits for a
                    // positive value, reports it once and then removes itself.
                    if (height > 0) {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ViewUtil.setTitleBarHeight(height);
                    }
                }
            });
        }
    }

    private class TestTitleBar extends BaseTitleBar {

        View backView;
        View titleView;
        View messageView;

        TestTitleBar(View titleBar) {
            super(titleBar);
            backView = titleBar.findViewById(R.id.rl_home_test_b_back);
            messageView = titleBar.findViewById(R.id.rl_test_b_message);
            titleView = titleBar.findViewById(R.id.rl_test_b_title);
        }

    }

    void release(){

    }
}
