/*
 * Restyles the home page's top period banner and the two title bars above it. applyStyle runs
 * applyHeaderStyle, then applyCommonStyles, then either applyWeatherLayout or applyDefaultLayout.
 * Later steps set heights, margins and text sizes again on views the header step already changed,
 * so this order decides which values are applied last. The header step edits layout params
 * directly and picks its backgrounds from saved skin and night-mode settings. The other steps go
 * through the shared ViewStyler and follow the flag passed in. The single shared instance holds
 * showBannerMargin, which applyStyleWithBanner sets and applyCommonStyles reads.
 */
package com.velmefen.seeyou.ui.activity.period.manager;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppContextHolder;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.new_home.controller.ViewStyler;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

/**
 * 首页经期顶部区域的视图样式专用工具类
 */
public class HomePeriodViewStyler {

	/**
	 * Shared ViewStyler that makes every per-id change in the common, default and weather steps.
	 * Each call names the root view and a child id.
	 */
	private final ViewStyler controller;

	// 为 true 时卡片顶部间距为 12，否则为 8
	private boolean showBannerMargin = false;

	/**
	 * Private, so the holder's instance is the only one, and every caller shares it along with its
	 * ViewStyler.
	 */
	private HomePeriodViewStyler() {
		this.controller = ViewStyler.getInstance();
	}

	public static HomePeriodViewStyler getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * The holder class is initialised on the first getInstance call, so the instance is created
	 * lazily and once, under the JVM's class-initialisation locking.
	 */
	private static class InstanceHolder {
		private static HomePeriodViewStyler instance = new HomePeriodViewStyler();
	}

	// ==================== 私有辅助方法 ====================

	/**
	 * 判断是否使用天气背景（包含夜间模式判断）
	 */
	private boolean isWeatherBackground(Context mActivity) {
		// True when night mode is on or no skin package name is saved. For example, day mode with
		// an empty skin name gives true, and day mode with a named skin gives false.
		String curSkin = DataSaverPrefs.getInstance(mActivity).getSkinPackageName();
		return DataSaverPrefs.getInstance(mActivity).isNightMode() || StringUtils.isEmpty(curSkin);
	}

	/**
	 * 默认样式（不使用天气背景）
	 */
	private void applyDefaultLayout(View mHomeGroupItem) {
		// Sets the opposite of what applyWeatherLayout sets on the same ids. It hides the weather
		// views, shows the love/period block, centres the period block vertically with no top
		// margin, and makes the three banner views full width instead of fixed size.
		controller.setVisibility(mHomeGroupItem, R.id.hhw_tv_periodname, View.GONE);
		controller.hideAndStopLottie(mHomeGroupItem, R.id.hhw_lav_weather_icon);
		controller.setVisibility(mHomeGroupItem, R.id.fl_home_hua_love, View.VISIBLE);
		controller.setVisibility(mHomeGroupItem, R.id.hhw_rl_right_root, View.GONE);
		controller.setVisibility(mHomeGroupItem, R.id.hhw_v_click_root, View.GONE);
		controller.setTextStyle(mHomeGroupItem, R.id.tvHomePeriodTitle, Typeface.NORMAL);
		controller.setCenterVertical(mHomeGroupItem, R.id.rlHomePeriod, true);
		controller.setTopMargin(mHomeGroupItem, R.id.rlHomePeriod, 0);
		controller.setTextShadowColor(mHomeGroupItem, R.id.tvHomePeriodTitle, R.color.hh_content_shadow);
		controller.setTextShadowColor(mHomeGroupItem, R.id.tvHomePeriodSubTitle, R.color.hh_content_shadow);
		controller.setWidth(mHomeGroupItem, R.id.rlContent, ViewGroup.LayoutParams.MATCH_PARENT);
		controller.setWidth(mHomeGroupItem, R.id.ivBannerBg, ViewGroup.LayoutParams.MATCH_PARENT);
		controller.setWidth(mHomeGroupItem, R.id.rl_layout_home_news_main_head_contains_1, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	// ==================== 私有辅助方法 ====================

	/**
	 * 通用样式设置
	 */
	private void applyCommonStyles(View mParentView, View mHomeGroupItem) {
		// The card's top margin is 12 after applyStyleWithBanner(..., true) and 8 otherwise.
		// Because the flag lives in the singleton, a plain applyStyle call reuses whatever the
		// last applyStyleWithBanner call stored.
		controller.setMargins(mHomeGroupItem, R.id.ll_layout_home_news_main_head_contains_4,
				12, showBannerMargin ? 12 : 8, 12, 0);
		controller.setBackgroundRes(mHomeGroupItem, R.id.ll_layout_home_news_main_head_contains_4, R.drawable.shape_rect_round_white_12);
		controller.setBackgroundRes(mHomeGroupItem, R.id.ll_home_tools, -1);
		// Sets the height again after applyHeaderStyle set 122dp. In weather mode, setSize in
		// applyWeatherLayout later replaces this height too.
		controller.setHeight(mHomeGroupItem, R.id.ivBannerBg, 113);
		controller.setImageResource(mHomeGroupItem, R.id.ivBannerBg, R.drawable.oblatia_top_theme_cardbg);
		controller.setBackgroundRes(mHomeGroupItem, R.id.id_top_ly, -1);
		controller.setCornerRadius2(mHomeGroupItem, R.id.ivBannerBg, 8);
		controller.setHeight(mHomeGroupItem, R.id.rl_layout_home_news_main_head_contains_1, 113);
		controller.setHeight(mHomeGroupItem, R.id.ll_home_tools_rl_child_1, 48);
		controller.setHeight(mHomeGroupItem, R.id.linearLiuliangContainer, 48);
		controller.setHeight(mHomeGroupItem, R.id.linearTongjingContainer, 48);
		controller.setTextSize2(mHomeGroupItem, R.id.tvHomePeriodTitle, 22);
		controller.setTextSize2(mHomeGroupItem, R.id.tvHomePeriodSubTitle, 14);
		controller.setTopMargin(mHomeGroupItem, R.id.tvHomePeriodSubTitle, 8);
		controller.setLeftMargin(mHomeGroupItem, R.id.rlHomePeriod, 17);
		controller.setLeftMargin(mHomeGroupItem, R.id.tvHuaNowState, 0);
		controller.setTextSize2(mHomeGroupItem, R.id.tvHuaNowState, 10);
		controller.setTextSize2(mHomeGroupItem, R.id.tvHuaPeriod, 18);
	}

	/**
	 * 设置顶部 Banner 区域样式
	 */
	private void applyHeaderStyle(View mParentView, View mHomeGroupItem) {
		// Backgrounds in this method follow isWeatherBackground, not the flag passed to
		// applyStyle.
		try {
			Context mContext = AppContextHolder.getContext();
			boolean mNowUseWeatherBg = isWeatherBackground(mContext);

			// A null item skips all header work. A null mParentView or a missing fl_home_hua_love
			// throws instead, and the catch at the end skips every step after the line that
			// failed.
			if (mHomeGroupItem == null) {
				return;
			}
			View rl_title_bar_test_b = mParentView.findViewById(R.id.rl_title_bar_test_b);
			View rlHomeTitleBar = mParentView.findViewById(R.id.rlHomeTitleBar);

			ImageView ivBannerBg = mHomeGroupItem.findViewById(R.id.ivBannerBg);
			RelativeLayout rlContent = mHomeGroupItem.findViewById(R.id.rlContent);
			RelativeLayout rlHomePeriod = mHomeGroupItem.findViewById(R.id.rlHomePeriod);
			TextView tvHomePeriodTitle = mHomeGroupItem.findViewById(R.id.tvHomePeriodTitle);
			TextView tvHomePeriodSubTitle = mHomeGroupItem.findViewById(R.id.tvHomePeriodSubTitle);
			LinearLayout llHualLove = mHomeGroupItem.findViewById(R.id.fl_home_hua_love);
			TextView tvHuaNowState = llHualLove.findViewById(R.id.tvHuaNowState);
			TextView tvHuaPeriod = llHualLove.findViewById(R.id.tvHuaPeriod);

			// 1. 背景图片高度
			if (ivBannerBg != null) {
				ViewGroup.LayoutParams layoutParams = ivBannerBg.getLayoutParams();
				layoutParams.height = DeviceUtils2.dpToPx(mContext, 122f);
				ivBannerBg.setLayoutParams(layoutParams);

				View topLy = mHomeGroupItem.findViewById(R.id.id_top_ly);
				if (topLy != null) {
					topLy.setBackgroundResource(R.color.transparent);
				}

				// Weather mode gets the theme drawable, and other modes get the solid red_a
				// colour. Both are set through SkinManager2 rather than directly on the view.
				int backgroundResId = mNowUseWeatherBg ? R.drawable.oblatia_top_theme_bg : R.color.red_a;
				SkinManager2.getInstance().setImageDrawable(ivBannerBg, backgroundResId);
			}

			// 2. 内容区域高度
			if (rlContent != null) {
				RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) rlContent.getLayoutParams();
				contentLayoutParams.height = DeviceUtils2.dpToPx(mContext, 122f);
				rlContent.setLayoutParams(contentLayoutParams);
			}

			// 3. 标题栏背景
			if (rl_title_bar_test_b != null) {
				if (mNowUseWeatherBg) {
					// Each branch first clears the view's own background, either with colour 0
					// (transparent ARGB) or with null, before SkinManager2 applies the new
					// drawable or colour.
					rl_title_bar_test_b.setBackgroundColor(0);
					SkinManager2.getInstance().setBackgroundDrawable(rl_title_bar_test_b, R.drawable.oblatia_navigationbar_bg);
				} else {
					rl_title_bar_test_b.setBackground(null);
					SkinManager2.getInstance().setBackgroundColor(rl_title_bar_test_b, R.color.red_a);
				}
			}

			// Same treatment as the test title bar, so both bars show the same background in each
			// mode.
			if (rlHomeTitleBar != null) {
				if (mNowUseWeatherBg) {
					rlHomeTitleBar.setBackgroundColor(0);
					SkinManager2.getInstance().setBackgroundDrawable(rlHomeTitleBar, R.drawable.oblatia_navigationbar_bg);
				} else {
					rlHomeTitleBar.setBackground(null);
					SkinManager2.getInstance().setBackgroundColor(rlHomeTitleBar, R.color.red_a);
				}
			}

			// 4. 经期内容区域左边距
			if (rlHomePeriod != null) {
				RelativeLayout.LayoutParams periodLayoutParams = (RelativeLayout.LayoutParams) rlHomePeriod.getLayoutParams();
				periodLayoutParams.leftMargin = DeviceUtils2.dpToPx(mContext, 30f);
				rlHomePeriod.setLayoutParams(periodLayoutParams);
			}

			// 5. fl_home_hua_love 右边距
			RelativeLayout.LayoutParams topLayoutParams;
			RelativeLayout.LayoutParams huaLoveParams = (RelativeLayout.LayoutParams) llHualLove.getLayoutParams();
			huaLoveParams.rightMargin = DeviceUtils2.dpToPx(mContext, 20f);
			llHualLove.setLayoutParams(huaLoveParams);

			// 6. 字体大小
			if (tvHomePeriodTitle != null) {
				tvHomePeriodTitle.setTextSize(22f);
				// Shadow radius 4px, offset 2px right and 2px down, coloured reb_b.
				tvHomePeriodTitle.setShadowLayer(4f, 2f, 2f, SkinManager2.getInstance().getColor(R.color.reb_b));
			}
			if (tvHomePeriodSubTitle != null) {
				RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) tvHomePeriodSubTitle.getLayoutParams();
				mLayoutParams.topMargin = DeviceUtils2.dpToPx(mContext, 3f);
				tvHomePeriodSubTitle.setLayoutParams(mLayoutParams);
				tvHomePeriodSubTitle.setTextSize(14f);
				tvHomePeriodSubTitle.setShadowLayer(4f, 2f, 2f, SkinManager2.getInstance().getColor(R.color.reb_b));
			}
			if (tvHuaNowState != null) {
				tvHuaNowState.setTextSize(10f);
				topLayoutParams = (RelativeLayout.LayoutParams) tvHuaNowState.getLayoutParams();
				topLayoutParams.topMargin = 0;
				tvHuaNowState.setLayoutParams(topLayoutParams);
			}
			if (tvHuaPeriod != null) {
				tvHuaPeriod.setTextSize(18f);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 天气背景样式
	 */
	private void applyWeatherLayout(View mHomeGroupItem) {
		controller.setImageResource(mHomeGroupItem, R.id.ivBannerBg, R.drawable.oblatia_top_theme_weather_bg);
		controller.setLeftMargin(mHomeGroupItem, R.id.rlHomePeriod, 24);
		controller.setTextSize2(mHomeGroupItem, R.id.tvHomePeriodTitle, 22);
		controller.setTextSize2(mHomeGroupItem, R.id.tvHomePeriodSubTitle, 12);
		controller.setTopMargin(mHomeGroupItem, R.id.tvHomePeriodSubTitle, 10);
		controller.setVisibility(mHomeGroupItem, R.id.hhw_lav_weather_icon, View.VISIBLE);
		controller.setVisibility(mHomeGroupItem, R.id.fl_home_hua_love, View.GONE);
		controller.setVisibility(mHomeGroupItem, R.id.hhw_rl_right_root, View.VISIBLE);
		controller.setVisibility(mHomeGroupItem, R.id.hhw_v_click_root, View.VISIBLE);
		controller.setTextStyle(mHomeGroupItem, R.id.tvHomePeriodTitle, Typeface.NORMAL);
		controller.setCenterVertical(mHomeGroupItem, R.id.rlHomePeriod, false);
		controller.setTopMargin(mHomeGroupItem, R.id.rlHomePeriod, 55);
		controller.setTextShadowColor(mHomeGroupItem, R.id.tvHomePeriodTitle, R.color.weather_hh_content_shadow);
		controller.setTextShadowColor(mHomeGroupItem, R.id.tvHomePeriodSubTitle, R.color.weather_hh_content_shadow);

		// Width is the screen width minus 24dp, and the height keeps the banner's proportion. For
		// example, a 1080px screen where 24dp is 72px gives width 1008 and height 1008 / 2.4041095
		// = 419.28, truncated to 419.
		float availableWidth = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 24f);
		int width = (int) availableWidth;
		// 按背景图固定宽高比计算高度
		int height = (int) (availableWidth / 2.4041095f);
		// The same size is applied to the content, the background image and the container. This
		// replaces the fixed height set in applyCommonStyles.
		controller.setSize(mHomeGroupItem, R.id.rlContent, width, height);
		controller.setSize(mHomeGroupItem, R.id.ivBannerBg, width, height);
		controller.setSize(mHomeGroupItem, R.id.rl_layout_home_news_main_head_contains_1, width, height);
	}

	// ==================== 公共方法 ====================

	/**
	 * 应用顶部 Banner 完整样式（天气背景判断 + 可选额外样式）
	 *
	 * @param mParentView     父容器
	 * @param mHomeGroupItem  首页顶部区域视图
	 * @param mNowUseWeatherBg 是否使用天气背景
	 */
	public void applyStyle(View mParentView, View mHomeGroupItem, boolean mNowUseWeatherBg){
		// 0. 应用顶部区域样式
		applyHeaderStyle(mParentView, mHomeGroupItem);

		// 1. 应用通用样式
		applyCommonStyles(mParentView, mHomeGroupItem);

		// 2. 根据是否使用天气背景决定应用哪种样式
		if (mNowUseWeatherBg) {
			applyWeatherLayout(mHomeGroupItem);
		} else {
			applyDefaultLayout(mHomeGroupItem);
		}
	}

	public void applyStyleWithBanner(View mParentView, View mHomeGroupItem, boolean mNowUseWeatherBg,boolean showBanner) {
		// Stored before styling because applyCommonStyles reads it during this call. It also stays
		// set for later applyStyle calls on the shared instance.
		this.showBannerMargin = showBanner;
		applyStyle(mParentView, mHomeGroupItem, mNowUseWeatherBg);
	}
}
