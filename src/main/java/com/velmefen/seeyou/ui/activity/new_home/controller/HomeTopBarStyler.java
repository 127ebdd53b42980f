/*
 * Restyles the home header and status bar area through ViewStyler calls keyed by view IDs. The one
 * shared instance offers two public operations: checking whether a dark theme applies (night mode,
 * or a stored skin package) and painting the status bar background to match. The private styling
 * methods switch the header between three looks: a default look, a card look with a rounded white
 * panel and a fixed-height banner, and a weather look whose banner size follows the screen width.
 * applyStyle picks among them using HomeModeController.
 */
package com.velmefen.seeyou.ui.activity.new_home.controller;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import app.AppContextHolder;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.view.AutoVerticalScrollTextView;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

/**
 * 封装「首页顶部 Banner + 头部区域」的 UI 样式切换逻辑
 */
public class HomeTopBarStyler {

    // ==================== 状态标记 ====================
    private static final int STATE_NORMAL = 0;
    private static final int STATE_STYLED = 1;
    private static final int STATE_WEATHER = 2;
    /**
     * Starts at -1, meaning no style has been applied yet; applyHeaderStyle sets it to
     * STATE_STYLED.
     */
    private int styleState = -1; // 当前样式状态

    // ==================== 单例 ====================
    private static class Holder {
        /**
         * Created when Holder first loads, which happens on the first getInstance call.
         */
        private static HomeTopBarStyler INSTANCE = new HomeTopBarStyler();
    }

    public static HomeTopBarStyler getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Fetched once when the instance is built, so every styling call goes through the same
     * ViewStyler.
     */
    private final ViewStyler viewHelper = ViewStyler.getInstance();
    private boolean enabled;
    private boolean hasPendingUpdate;


        /**
         * 恢复默认样式
         */
        private void applyDefaultStyle(View headView){
            // 隐藏天气相关
            viewHelper.setVisibility(headView, R.id.hhw_tv_periodname, View.GONE);
            // The weather icon is a Lottie view, so it is stopped as well as hidden. The love
            // frame comes back, and the weather right-side area and click overlay go away,
            // reversing applyWeatherStyle.
            viewHelper.hideAndStopLottie(headView, R.id.hhw_lav_weather_icon);
            viewHelper.setVisibility(headView, R.id.fl_home_hua_love, View.VISIBLE);
            viewHelper.setVisibility(headView, R.id.hhw_rl_right_root, View.GONE);
            viewHelper.setVisibility(headView, R.id.hhw_v_click_root, View.GONE);

            // 文字样式
            viewHelper.setTextStyle(headView, R.id.tvHomePeriodTitle, Typeface.NORMAL);
            // Restores vertical centering with no top margin, undoing the 55 top margin and
            // non-centered layout that the weather style sets.
            viewHelper.setCenterVertical(headView, R.id.rlHomePeriod, true);
            viewHelper.setTopMargin(headView, R.id.rlHomePeriod, 0);
            viewHelper.setTextShadowColor(headView, R.id.tvHomePeriodTitle, R.color.hh_content_shadow);
            viewHelper.setTextShadowColor(headView, R.id.tvHomePeriodSubTitle, R.color.hh_content_shadow);

            // 恢复宽度为 MATCH_PARENT
            viewHelper.setWidth(headView, R.id.rlContent, ViewGroup.LayoutParams.MATCH_PARENT);
            // The content, banner and container widths go back to MATCH_PARENT after
            // applyWeatherStyle gave them a fixed size. Heights set by the card look are not reset
            // here.
            viewHelper.setWidth(headView, R.id.ivBannerBg, ViewGroup.LayoutParams.MATCH_PARENT);
            viewHelper.setWidth(headView, R.id.rl_layout_home_news_main_head_contains_1, ViewGroup.LayoutParams.MATCH_PARENT);
        }


        /**
         * Both branches restyle rightView as weather or default. Only the branch where a mode or
         * topic is available also applies the card look, which reads the search bar from headView.
         */
        private void applyStyle(View headView, View rightView) {
            HomeModeController.Companion companion = HomeModeController.Companion;
            if (companion.getInstance().isModeOrTopicAvailable()) {
                applyHeaderStyle(headView, rightView);
                if (companion.getInstance().isWeatherEnabled()) {
                    applyWeatherStyle(rightView);
                } else {
                    applyDefaultStyle(rightView);
                }
            } else {
                applyDefaultStyle(rightView);
            }
        }

        /**
         * 应用顶栏卡片样式
         */
        private void applyHeaderStyle(View headerView, View periodView) {
            // Header 区域
            viewHelper.setMargins(periodView,R.id.ll_layout_home_news_main_head_contains_4, 12, 8, 12, 0);
            viewHelper.setBackgroundRes(periodView,R.id.ll_layout_home_news_main_head_contains_4, R.drawable.shape_rect_round_white_12);
            viewHelper.setBackgroundRes(periodView,R.id.ll_home_tools, -1);


            // The banner and its container get the same height value, 113, so the card image and
            // the area holding it stay aligned.
            viewHelper.setHeight(periodView, R.id.ivBannerBg, 113);
            viewHelper.setImageResource(periodView, R.id.ivBannerBg, R.drawable.oblatia_top_theme_cardbg);
            viewHelper.setBackgroundRes(periodView, R.id.id_top_ly, -1);

            viewHelper.setCornerRadius2(periodView, R.id.ivBannerBg, 8);

            viewHelper.setHeight(periodView, R.id.rl_layout_home_news_main_head_contains_1, 113);

            viewHelper.setHeight(periodView, R.id.ll_home_tools_rl_child_1, 48);
            viewHelper.setHeight(periodView, R.id.linearLiuliangContainer, 48);
            viewHelper.setHeight(periodView, R.id.linearTongjingContainer, 48);

            viewHelper.setTextSize2(periodView, R.id.tvHomePeriodTitle, 22);
            viewHelper.setTextSize2(periodView, R.id.tvHomePeriodSubTitle, 14);
            viewHelper.setTopMargin(periodView, R.id.tvHomePeriodSubTitle, 8);
            viewHelper.setLeftMargin(periodView,R.id.rlHomePeriod, 17);

            viewHelper.setLeftMargin(periodView,R.id.tvHuaNowState, 0);
            viewHelper.setTextSize2(periodView,R.id.tvHuaNowState, 10);
            viewHelper.setTextSize2(periodView,R.id.tvHuaPeriod, 18);

            // 搜索栏
            View titleBar = headerView.findViewById(R.id.rl_title_bar_test_b);
            // The search bar is looked up inside headerView rather than periodView, and its
            // scrolling hint text takes the skin's black_b color.
            AutoVerticalScrollTextView tvAutoScroll = (AutoVerticalScrollTextView) titleBar.findViewById(R.id.tv_auto_scroll);
            int color = SkinManager2.getInstance().getColor(R.color.black_b);
            tvAutoScroll.setTextColor(color);

            // 分割线（如果存在）
            View divider = headerView.findViewById(R.id.divider);
            // The divider may be absent from the layout, so it is shown only when found.
            if (divider != null) {
                divider.setVisibility(View.VISIBLE);
            }

            viewHelper.setImageResource(titleBar, R.id.search_iv, R.drawable.icon_left_search);
            viewHelper.setBackgroundRes(titleBar, R.id.llSearchLayout, R.drawable.shape_home_search_black_l_bg);
            viewHelper.setImageResource(titleBar,R.id.ivSearch, R.drawable.nav_btn_search_b);

            // Only this style records a state; the weather and default methods leave styleState
            // unchanged.
            styleState = STATE_STYLED;
        }

        /**
         * 应用天气模式
         */
        private void applyWeatherStyle(View periodView) {
            // Banner
            viewHelper.setImageResource(periodView, R.id.ivBannerBg, R.drawable.oblatia_top_theme_weather_bg);

            // 文字样式 + 显示天气
            viewHelper.setLeftMargin(periodView,R.id.rlHomePeriod, 24);
            viewHelper.setTextSize2(periodView, R.id.tvHomePeriodTitle, 22);
            viewHelper.setTextSize2(periodView,R.id.tvHomePeriodSubTitle, 12);
            viewHelper.setTopMargin(periodView,R.id.tvHomePeriodSubTitle, 10);

            // Shows the weather name, icon, right-side area and click overlay and hides the love
            // frame, the reverse of applyDefaultStyle.
            viewHelper.setVisibility(periodView,R.id.hhw_tv_periodname, View.VISIBLE);
            viewHelper.setVisibility(periodView,R.id.hhw_lav_weather_icon, View.VISIBLE);
            viewHelper.setVisibility(periodView,R.id.fl_home_hua_love, View.GONE);
            viewHelper.setVisibility(periodView,R.id.hhw_rl_right_root, View.VISIBLE);
            viewHelper.setVisibility(periodView, R.id.hhw_v_click_root, View.VISIBLE);

            viewHelper.setTextStyle(periodView, R.id.tvHomePeriodTitle, Typeface.NORMAL);
            viewHelper.setCenterVertical(periodView,R.id.rlHomePeriod, false);
            viewHelper.setTopMargin(periodView,R.id.rlHomePeriod, 55);
            viewHelper.setTextShadowColor(periodView, R.id.tvHomePeriodTitle, R.color.weather_hh_content_shadow);
            viewHelper.setTextShadowColor(periodView, R.id.tvHomePeriodSubTitle, R.color.weather_hh_content_shadow);

            //宽高比为 2.4041095
            float width = (float)(DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) - DeviceUtils2.dpToPx(AppContextHolder.getContext(),24));
            // The size follows the display width minus 24 dp, at the fixed ratio 2.4041095 and
            // truncated. A 1080 px screen at density 3 gives a width of 1008 and a height of 419,
            // applied alike to the content, banner and container.
            viewHelper.setSize(periodView, R.id.rlContent,(int) width, (int) (width/2.4041095F));
            viewHelper.setSize(periodView,R.id.ivBannerBg,(int) width, (int) (width/2.4041095F));
            viewHelper.setSize(periodView,R.id.rl_layout_home_news_main_head_contains_1, (int) width, (int) (width/2.4041095F));
        }

        /**
         * 检测当前是否为夜间模式或已设置皮肤
         */
    public boolean isDarkTheme(Context context) {
        // Reads both preferences on every call, so the result follows setting changes without
        // caching.
        String packageName = DataSaverPrefs.getInstance(context).getSkinPackageName();
       return DataSaverPrefs.getInstance(context).isNightMode() || StringUtils.isNotEmpty(packageName);
    }

    /**
     * 设置顶部 statusBarBackground 背景
     */
    public void applyStatusBarBackground(View statusBarBackground) {
        try{
            // The dark branch sets a transparent color and then the skin's status bar drawable,
            // which replaces it. The light branch removes any drawable before applying the red_a
            // color, so neither branch leaves the other's background behind.
            if(isDarkTheme(AppContextHolder.getContext())){
                //状态栏背景
                statusBarBackground.setBackgroundColor(Color.TRANSPARENT);
                statusBarBackground.setBackground(SkinManager2.getInstance().getDrawable(R.drawable.oblatia_statusbar_bg));
            }else{
                statusBarBackground.setBackground(null);
                statusBarBackground.setBackgroundColor(SkinManager2.getInstance().getColor(R.color.red_a));//状态栏背景
            }
        }catch (Exception e){
            // Any exception, for example from a null view, is printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * Returns this so calls can be chained.
     */
    public HomeTopBarStyler setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * Private so that only Holder builds the instance.
     */
    private HomeTopBarStyler() {}
}
