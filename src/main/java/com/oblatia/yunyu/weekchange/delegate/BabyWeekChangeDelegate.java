/*
 * Binds the baby week-change card in a multi-type list: a title with an optional "more" link,
 * bubble texts around a week image, HTML body text, and a subtitle naming the calendar days the
 * week covers. convert runs bindTitle, bindImageBlock, bindContentText and bindSubtitle only when
 * the model carries detail content, then either recolors the card for dark mode or registers
 * exposure reports for the card, its title and its image. weekHost, inherited from the base class,
 * supplies the current week, whether the baby is born and the reporting parameters. When there is
 * no host, the subtitle dates count from the baby's birthday.
 */
package com.oblatia.yunyu.weekchange.delegate;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.AppContextHolder;
import app.html.HtmlTextHelper;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.intl.DateFormatUtil;
import com.quavolix.intl.IntlManager;
import com.quavolix.intl.lang.IntlLanguageType;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.util.DeepLinkUtil;
import com.oblatia.pregnancy.plugin.utils.StringToolUtils;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.yunyu.babyweek.dratevio.manager.BabyWeekManager;
import com.oblatia.yunyu.babyweek.dratevio.protocol.HomeBaseToMainStub;
import com.oblatia.yunyu.babyweek.dratevio.utils.BiHelper;
import com.oblatia.yunyu.controller.PregnancyCycleController;
import com.oblatia.yunyu.weekchange.R;
import com.oblatia.yunyu.weekchange.manager.MotherHomeBiManager;
import com.oblatia.yunyu.weekchange.model.BabyWeekChangeContentModel;
import com.oblatia.yunyu.weekchange.model.BabyWeekChangeModel;
import com.oblatia.yunyu.weekchange.widget.OblatiaLottieView;
import com.oblatia.yunyu.weekchange.widget.WeekChangeBaseTitleView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

public class BabyWeekChangeDelegate  extends WeekChangeBaseDelegate {

	/**
	 * Set back to true when either exit animation below finishes.
	 */
	private boolean clickable = true;
	private ImageOptions imageOptions;
	/**
	 * Read once when the delegate is built, so later changes to the birthday do not reach an
	 * existing delegate; it is cloned before any date arithmetic so it is never mutated.
	 */
	private Calendar startDate = BabyWeekManager.INSTANCE.getBabyBirthday();
	/**
	 * Sets up 120dp square image options whose holders all use one color resource and which forbid
	 * URL modification.
	 */
	public BabyWeekChangeDelegate(RecyclerView.Adapter mAdapter,boolean darkmode) {
		super(mAdapter );
		this.darkMode = darkmode;
		imageOptions = new ImageOptions();
		imageOptions.width = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 120);
		imageOptions.height = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 120);
		imageOptions.defaultHolder = R.color.black_f;
		imageOptions.failHolder = R.color.black_f;
		imageOptions.retryHolder = R.color.black_f;
		imageOptions.placeholder = R.color.black_f;
		imageOptions.forbidenModifyUrl = true;
	}

	@Override
	public int getItemType() {
		// Item type for this card; the sibling delegates here use 4 and 1.
		return 6;
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_delegate_baby_week_change;
	}

	@Override
	public void convert(BaseViewHolder helper, MultiItemEntity item) {

		if (item instanceof BabyWeekChangeModel) {
			BabyWeekChangeModel model = (BabyWeekChangeModel) item;
			// Without detail content nothing is bound, but the dark-mode or exposure step below
			// still runs.
			if (model != null && model.detail != null && model.detail.getContent() != null) {
				BabyWeekChangeContentModel ContentModel = model.detail.getContent();
				bindTitle(helper, model, ContentModel);
				bindImageBlock(helper, ContentModel);
				bindContentText(helper, ContentModel);
				// Runs last and stores the built date string back on the model.
				bindSubtitle(helper, model);
			}
		}

		// In dark mode only the background changes and no exposure is registered.
		if (darkMode) {
			SkinManager2.getInstance().setViewBackgroundColor(helper.itemView, R.color.white_an);
		} else {
			// Exposure keys include hashCode() so each delegate instance tracks its own views; the
			// card reports feeds action 1 with feeds params for slot 1.
			MotherHomeBiManager.INSTANCE.trackExposure(mContext, helper.itemView, "baby_week_change_" + hashCode(), helper.getAdapterPosition(), new Runnable() {
				@Override
				public void run() {
					if (weekHost != null) {
						BiHelper.sendFeedsAction("1", weekHost.getFeedsParams(1));
					}
				}
			});
			// The title's exposure goes through trackStatEvent, the image's through trackBiAction,
			// each with action "1".
			MotherHomeBiManager.INSTANCE.trackExposure(mContext, helper.getView(R.id.title_view), "baby_week_change_subtitle_" + hashCode(), helper.getAdapterPosition(), new Runnable() {
				@Override
				public void run() {
					trackStatEvent("yy_bbbhxqy_bzmtbh", "1");
				}
			});
			MotherHomeBiManager.INSTANCE.trackExposure(mContext, helper.getView(R.id.week_change_content_iv), "baby_week_change_git_" + hashCode(), helper.getAdapterPosition(), new Runnable() {
				@Override
				public void run() {
					trackBiAction("yy_bbbhxqy_bbdt", "1");
				}
			});
		}
	}

	/** 隐藏view 隐藏动画 */
	private void hideWithAnimation(final View view) {
		if (view == null) {
			return;
		}
		// Plays the scale-alpha "in" animation, then hides the view and re-enables clickable when
		// it ends.
		Animation mAnimIn = AnimationUtils.loadAnimation(AppContextHolder.getContext(), R.anim.anim_scale_alpha_change_in);
		mAnimIn.setInterpolator(new AccelerateDecelerateInterpolator());
		view.startAnimation(mAnimIn);
		mAnimIn.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation anim) {

			}

			public void onAnimationRepeat(Animation anim) {
			}

			public void onAnimationEnd(Animation anim) {
				clickable = true;
				view.setVisibility(View.GONE);
			}
		});
	}

	/** 播放缩放透明度退出动画 */
	private void slideOutView(final View view, boolean isRight) {
		if (view == null) {
			return;
		}
		Animation mAnimOut = AnimationUtils.loadAnimation(AppContextHolder.getContext(), R.anim.anim_scale_alpha_change_left_out);
		// isRight picks the right-hand exit animation instead of the left one; the view stays
		// visible afterwards.
		if (isRight) {
			mAnimOut = AnimationUtils.loadAnimation(AppContextHolder.getContext(), R.anim.anim_scale_alpha_change_right_out);
		}

		mAnimOut.setInterpolator(new AccelerateDecelerateInterpolator());
		view.startAnimation(mAnimOut);
		mAnimOut.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation anim) {
			}

			public void onAnimationRepeat(Animation anim) {
			}

			public void onAnimationEnd(Animation anim) {
				clickable = true;
			}
		});
	}

	private int getWeekImageResId(int week) {
		// Only weeks 1 to 52 map to a bundled drawable; anything else yields 0.
		if (week <= 0 || week > 52) {
			return 0;
		}
		String imageName = "img_baby_weeks_";
		imageName = StringToolUtils.join(imageName, week);
		String packName = mContext.getApplicationInfo().packageName;
		// getIdentifier returns 0 when no drawable has this name, so callers may get 0 even for an
		// in-range week, e.g. week 7 looks up the name built from the prefix and 7.
		int imageResId = mContext.getResources().getIdentifier(imageName, "drawable", packName);
		return imageResId;
	}

	/**
	 * Uses the host's BI map, or an empty map when there is no host, removes baby_id and sets
	 * public_info to "1".
	 */
	private Map getStatParams(){
	    Map<String,String> map = new HashMap<>();
	    if (weekHost != null) {
		    map = weekHost.getBiParams();
	    }
	    map.remove("baby_id");
	    map.put("public_info", "1");
	    return map;
    }
	/**
	 * 设置第几周的日期内容
	 *
	 * @param week
	 */
	private String buildWeekDateSubtitle(int week) {
        // 周日期数据
        Calendar startDateTemp;
        Calendar endDateTemp;
        String startDay;
        String endDay;
		String startDayM;
		String endDayM;
		// Born, or no host: days count from the stored birthday; week n covers days (n-1)*7 to
		// (n-1)*7+6, so week 3 runs from birthday+14 to birthday+20.
		if (weekHost == null || weekHost.isBabyBorn()) {
			// Calendar.add mutates, so each end of the range works on its own clone.
			startDateTemp = (Calendar) startDate.clone();
			startDateTemp.add(Calendar.DAY_OF_YEAR, (week - 1) * 7);
			endDateTemp = (Calendar) startDate.clone();
			endDateTemp.add(Calendar.DAY_OF_YEAR, (week - 1) * 7 + 6);

			startDay = ProtocolInterpreter.getDefault().create(HomeBaseToMainStub.class).getBabyDateStr4PregnancyHome(startDate, startDateTemp);
			endDay = ProtocolInterpreter.getDefault().create(HomeBaseToMainStub.class).getBabyDateStr4PregnancyHome(startDate, endDateTemp);
			startDayM = DateFormatUtil.Helper.formatDateMedium(startDateTemp);
			endDayM = DateFormatUtil.Helper.formatDateMedium(endDateTemp);
		} else {
			// Otherwise the base is the getYuChanQiDate() calendar moved 14 days later, and the
			// same week offsets are applied to it.
			Calendar yuChanQiDateTemp = new PregnancyCycleController().getYuChanQiDate();
			yuChanQiDateTemp.add(Calendar.DAY_OF_YEAR, 14);
			startDateTemp = (Calendar) yuChanQiDateTemp.clone();
			startDateTemp.add(Calendar.DAY_OF_YEAR, (week - 1) * 7);
			endDateTemp = (Calendar) yuChanQiDateTemp.clone();
			endDateTemp.add(Calendar.DAY_OF_YEAR, (week - 1) * 7 + 6);

			// startDay and endDay come from the main-module stub relative to the base date, while
			// startDayM and endDayM are medium-format calendar dates.
			startDay = ProtocolInterpreter.getDefault().create(HomeBaseToMainStub.class).getBabyDateStr4PregnancyHome(yuChanQiDateTemp, startDateTemp);
			endDay = ProtocolInterpreter.getDefault().create(HomeBaseToMainStub.class).getBabyDateStr4PregnancyHome(yuChanQiDateTemp, endDateTemp);
			startDayM = DateFormatUtil.Helper.formatDateMedium(startDateTemp);
			endDayM = DateFormatUtil.Helper.formatDateMedium(endDateTemp);
		}

        StringBuilder buffer = new StringBuilder();
		String endDate = "-" + endDay;
		// The medium-date range in parentheses is appended only when the baby is born or there is
		// no host.
		String startMM = " (" + startDayM + "-" + endDayM + ")  ";
		// 前30天内的周使用 baby_sborn 格式
		if ((week - 1) * 7 <= 30) {
			// (week-1)*7 is at most 30 for weeks 1 to 5 (week 5 gives 28, week 6 gives 35), so
			// only those wrap startDay in the baby_sborn string.
			buffer.append(DynamicLangController.getPluginFormattedString(R.string.baby_sborn, startDay));
			buffer.append(endDate);
			if (weekHost == null || weekHost.isBabyBorn()) {
				buffer.append(startMM);
			}
		} else {
				buffer.append(startDay);
				buffer.append(endDate);
			if (weekHost == null || weekHost.isBabyBorn()) {
				buffer.append(startMM);
			}
		}
		return buffer.toString();
	}

	/**
	 * Binds icon, title and more text; a missing title view is logged and the rest of the title
	 * binding is skipped.
	 */
	private void bindTitle(BaseViewHolder helper, BabyWeekChangeModel model, BabyWeekChangeContentModel ContentModel) {
		WeekChangeBaseTitleView title = helper.getView(R.id.title_view);
		if (title == null) {
			Logger2.error("WeekChangeBaseTitleView", "title_view null");
			return;
		}
		title.bindData(model.icon, model.title, ContentModel.getMore_text(), null,
				v -> onMoreClick(ContentModel, v));
		// With more text present, the more view loses its compound drawables and gets its own text
		// color and rounded background.
		if (!TextUtils.isEmpty(ContentModel.getMore_text())) {
			title.getMoreView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			title.getMoreView().setTextColor(SkinManager2.getInstance().getColor(R.color.colour_a));
			title.getMoreView().setBackgroundResource(R.drawable.shape_title_more_r12_black_d);
		}
		// Subtitle padding depends on the title's measurement, so it is adjusted each time the
		// title reports being measured.
		title.setOnMeasureListener(()->{
			adjustSubtitlePadding(helper);
		});
	}

	/**
	 * Opens the more URI with isBabyBorn=false added when the host says the baby is not born, and
	 * the host's week added whenever a host exists, then reports action "2"; in dark mode it does
	 * nothing.
	 */
	private Unit onMoreClick(BabyWeekChangeContentModel contentModel, View v) {
		if (darkMode) {
		} else {
			String more_uri = contentModel.getMore_uri();
			if (weekHost != null && !weekHost.isBabyBorn()) {
				more_uri = DeepLinkUtil.addParam(more_uri, "isBabyBorn", false);
			}
			if (weekHost != null) {
				more_uri = DeepLinkUtil.addParam(more_uri, "week", weekHost.getWeek());
			}
			Router.getInstance().open(more_uri);
			trackStatEvent("yy_bbbhxqy_bzmtbh", "2");
		}
		// Returns null as the Unit result of the Kotlin click callback.
		return null;
	}

	private void bindImageBlock(BaseViewHolder helper, BabyWeekChangeContentModel contentModel){
		View contentRl = helper.getView(R.id.week_change_content_rl);
		LinearLayout leftLL = helper.getView(R.id.week_change_left_ll);
		LinearLayout rightLL = helper.getView(R.id.week_change_right_ll);
		TextView leftTV = helper.getView(R.id.week_change_left_tv);
		TextView rightTV = helper.getView(R.id.week_change_right_tv);
		OblatiaLottieView iv = helper.getView(R.id.week_change_content_iv);
		leftTV.setText(contentModel.getLeft_bubble_text());
		rightTV.setText(contentModel.getRight_bubble_text());

		// The image view is shown when the detail image is not null by StringUtils.isNull; the
		// container is shown by StringUtils.isEmpty, so the two checks can differ.
		if (!StringUtils.isNull(contentModel.getDetail_image())) {
			iv.setVisibility(View.VISIBLE);
			// The bundled week drawable serves as the fallback while the remote image loads; with
			// no host the week is 0 and the resource id is 0.
			int defaultImageId = getWeekImageResId(weekHost == null ? 0 : weekHost.getWeek());
			iv.loadImage(contentModel.getDetail_image(), defaultImageId, null);
		} else {
			iv.setVisibility(View.GONE);
		}
		contentRl.setVisibility(!StringUtils.isEmpty(contentModel.getDetail_image()) ? View.VISIBLE : View.GONE);
	}

	private void bindContentText(BaseViewHolder helper, BabyWeekChangeContentModel contentModel){
		TextView tv = helper.getView(R.id.week_change_content_tv);
		// Renders the content string as HTML into the body text view.
		HtmlTextHelper.setHtmlText(contentModel.getContent(), tv);
	}

	private void bindSubtitle(BaseViewHolder helper, BabyWeekChangeModel model){
		try {
			// Rebuilt on every bind and cached on the model; any exception while building or
			// setting it is printed and the card keeps the rest of its binding.
			model.subtitle = buildWeekDateSubtitle(model.week);
			TextView tv = helper.getView(R.id.week_change_subtitle_tv);
			// setGone shows the subtitle view only when the built string is non-empty.
			helper.setGone(R.id.week_change_subtitle_tv,!StringUtils.isEmpty(model.subtitle));
			SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
			stringBuilder.append(model.subtitle);
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			tv.setText(stringBuilder);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private void adjustSubtitlePadding(BaseViewHolder helper) {
		TextView subtitle = helper.getView(R.id.week_change_subtitle_tv);
		String currentLanguage = IntlManager.Companion.getLazyInstance().getCurrentLanguage();
		// When the ARAB language string contains the current language, the 20dp gap goes on the
		// right; otherwise it goes on the left.
		subtitle.setPadding(IntlLanguageType.ARAB.getLanguage().contains(currentLanguage)? 0 : DeviceUtils2.dpToPx(mContext, 20),
			0,
			IntlLanguageType.ARAB.getLanguage().contains(currentLanguage)? DeviceUtils2.dpToPx(mContext, 20): 0,
				0);
	}

	/**
	 * Passes gaAction first and action second to reportWithParams, with the host's BI params;
	 * without a host nothing is sent.
	 */
	private void trackBiAction(String action, String gaAction){
		if (weekHost != null) {
			MotherHomeBiManager.INSTANCE.reportWithParams(gaAction, action, weekHost.getBiParams());
		}
	}
	/**
	 * Sends a "/event" event carrying event, action and the host's public_type; it returns early
	 * without a host or BI params, and any exception is caught and dropped.
	 */
	private void trackStatEvent(String action, String gaAction){
		try {
			if (weekHost == null || weekHost.getBiParams() == null) {
				return;
			}
			HashMap<String, Object> param = new HashMap<>();
			param.put("event", action);
			param.put("action", gaAction);
			param.put("public_type",weekHost.getBiParams().get("public_type"));
			GaIntlController.INSTANCE.onEvent("/event", param);
		}catch (Exception e){

		}
	}
}
