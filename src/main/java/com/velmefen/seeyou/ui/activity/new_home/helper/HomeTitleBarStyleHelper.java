/*
 * Decides whether the home title bars use the dark-on-light style, and applies it. isBlackStyle is
 * true only when HomeModeController reports a mode or topic available and the static
 * titleBarDisabled flag is false; getStatusBarColor builds on that result. applyTitleBarStyle
 * reads the controller directly instead, so titleBarDisabled does not change which look it
 * applies. It restyles two bars found under the given root, rl_title_bar_test_b and
 * rlHomeTitleBar, taking every color and drawable from SkinManager2.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.AppContextHolder;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.new_home.controller.HomeModeController;
import com.velmefen.seeyou.ui.activity.new_home.controller.HomeTopBarStyler;
import com.velmefen.seeyou.ui.view.AutoVerticalScrollTextView;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.sdk.core.Logger2;

/**
 * 主页标题栏样式助手类
 */
public class HomeTitleBarStyleHelper {
    private static final String TAG = "HomeTitleBarStyleHelper";
    /**
     * Static and mutable, shared by every caller. When true, isBlackStyle returns false whatever
     * the controller reports.
     */
    public static boolean titleBarDisabled = false;

    public static boolean isEnabled() {
        // Always returns true and reads no state.
        return true;
    }

    public static boolean isBlackStyle() {
        try {
            // Either condition on its own is enough to turn the black style off.
            if (!HomeModeController.Companion.getInstance().isModeOrTopicAvailable() || titleBarDisabled) {
                return false;
            }
        } catch (Exception ex) {
            // If asking the controller throws, the stack trace is printed and the style counts as
            // not black.
            ex.printStackTrace();
            return false;
        }


        return true;
    }

    /**
     * 状态栏颜色
     */
    public static int getStatusBarColor(int defaultColor) {
        // When the style is not black, defaultColor is returned exactly as passed.
        if (isBlackStyle()) {
            // On SDK levels below 23, the black style returns StatusBarController's fallback color
            // instead of a skin color.
            if(Build.VERSION.SDK_INT < 23){
                return StatusBarController.getInstance().getFallbackColor();
            }else{
                // From API 23 the skin's black_f color replaces the passed default.
                defaultColor = SkinManager2.getInstance().getColor(R.color.black_f);
            }
        }
        return defaultColor;
    }

    public static void applyTitleBarStyle(View rootView) {
        // A null root leaves everything untouched.
        if (rootView == null) {
            return ;
        }
		
		// One try block covers both bars. If a lookup returns null or a cast fails, the exception
		// is logged and the remaining setters are skipped, so views handled earlier keep their new
		// style.
		try {
            // Read once and used for both bars, so the two bars always switch together.
            boolean isHomeTestBCfg = HomeModeController.Companion.getInstance().isModeOrTopicAvailable();

            View homeCalendar = rootView.findViewById(R.id.rl_title_bar_test_b);
            ImageView homeBack = (ImageView)rootView.findViewById(R.id.iv_home_test_b_back);
            // These children are searched under homeCalendar, while homeBack is searched under the
            // whole root.
            ImageView home = (ImageView) homeCalendar.findViewById(R.id.iv_test_b_img);
            TextView title = (TextView) homeCalendar.findViewById(R.id.tv_test_b_title);
            TextView recordContent = (TextView)homeCalendar.findViewById(R.id.tv_test_b_record_content);
            ImageView recordIcon = (ImageView)homeCalendar.findViewById(R.id.iv_test_b_record);
            TextView tvQian = homeCalendar.findViewById(R.id.tv_test_b_Qian);
            //快速记录自动滚动TextView
            AutoVerticalScrollTextView autoScrollTv = homeCalendar.findViewById(R.id.tv_auto_scroll);

            ImageView ivSearch = homeCalendar.findViewById(R.id.search_iv);
            View llSearchLayout = homeCalendar.findViewById(R.id.llSearchLayout);
            ImageView ivSearch2 = homeCalendar.findViewById(R.id.ivSearch);
            View divider = homeCalendar.findViewById(R.id.divider);

            // Light look: a white_an background, the black icon variants, black_a and black_b
            // text, and a visible divider.
            if (isHomeTestBCfg) {
                homeCalendar.setBackgroundColor(SkinManager2.getInstance().getColor(R.color.white_an));
                homeBack.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.nav_btn_back_black));
                home.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.nav_btn_message_black));
                title.setTextColor(SkinManager2.getInstance().getColor(R.color.black_a));
                recordIcon.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.data_icon_jingqi_top_black));
                recordContent.setTextColor(SkinManager2.getInstance().getColor(R.color.black_a));
                tvQian.setTextColor(SkinManager2.getInstance().getColor(R.color.black_a));
                ivSearch.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.icon_left_search));
                autoScrollTv.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
                llSearchLayout.setBackground(SkinManager2.getInstance().getDrawable(R.drawable.shape_home_search_black_l_bg));
                ivSearch2.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.nav_btn_search_b));
                divider.setVisibility(View.VISIBLE);
            } else {
                // Default look: the titlebar background drawable, white icons, white_a text and a
                // hidden divider.
                SkinManager2.getInstance().setViewBackground(homeCalendar,R.drawable.apk_default_titlebar_bg);
                homeBack.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.nav_btn_back));
                home.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.nav_btn_message));
                title.setTextColor(SkinManager2.getInstance().getColor(R.color.white_a));
                recordIcon.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.data_icon_jingqi_top));
                recordContent.setTextColor(SkinManager2.getInstance().getColor(R.color.white_a));
                tvQian.setTextColor(SkinManager2.getInstance().getColor(R.color.white_a));
                ivSearch.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.nav_btn_search_lead_white));
                autoScrollTv.setTextColor(SkinManager2.getInstance().getColor(R.color.white_a));
                llSearchLayout.setBackground(SkinManager2.getInstance().getDrawable(R.drawable.shape_home_search_bg));
                ivSearch2.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.nav_btn_search));
                divider.setVisibility(View.GONE);
            }

            // The second bar is looked up from the root, and its children are searched under it.
            View rlHomeTitleBar = rootView.findViewById(R.id.rlHomeTitleBar);

            View llSearchLayoutHome = rlHomeTitleBar.findViewById(R.id.search_recommend_ll);
            AutoVerticalScrollTextView searchRecommendTv = rlHomeTitleBar.findViewById(R.id.search_recommend_tv);
            ImageView messageHome = rlHomeTitleBar.findViewById(R.id.iv_left_home_normal);
            ImageView ivSearchHome = rlHomeTitleBar.findViewById(R.id.search_iv);
            TextView homeQian = rlHomeTitleBar.findViewById(R.id.tvQian_normal);

            // The same flag as the first bar, with the same light palette apart from the divider,
            // which this bar does not touch.
            if (isHomeTestBCfg) {
                rlHomeTitleBar.setBackgroundColor(SkinManager2.getInstance().getColor(R.color.white_an));
                messageHome.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.nav_btn_message_black));
                ivSearchHome.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.icon_left_search));
                searchRecommendTv.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
                llSearchLayoutHome.setBackground(SkinManager2.getInstance().getDrawable(R.drawable.shape_home_search_black_l_bg));
                homeQian.setTextColor(SkinManager2.getInstance().getColor(R.color.black_a));
            } else {
                //判断肤色
                if(HomeTopBarStyler.getInstance().isDarkTheme(AppContextHolder.getContext())){
                    // A dark theme, as reported by HomeTopBarStyler for the app context, gets the
                    // navigation bar drawable.
                    SkinManager2.getInstance().setViewBackground(rlHomeTitleBar, R.drawable.oblatia_navigationbar_bg);
                }else{
                    // Any other theme gets a solid red_a background color.
                    SkinManager2.getInstance().setViewBackgroundColor(rlHomeTitleBar,R.color.red_a);
                }

                messageHome.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.nav_btn_message));
                ivSearchHome.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.nav_btn_search_lead_white));
                searchRecommendTv.setTextColor(SkinManager2.getInstance().getColor(R.color.white_a));
                llSearchLayoutHome.setBackground(SkinManager2.getInstance().getDrawable(R.drawable.shape_home_search_bg));
                homeQian.setTextColor(SkinManager2.getInstance().getColor(R.color.white_a));
            }

                
        } catch (Exception ex) {
            // Logged with the cause and not rethrown, so callers never see styling failures.
            Logger2.errorWithCause("HomeTitleBarStyleHelper", "Error titleBarSetting", ex);
        }
    }
}
