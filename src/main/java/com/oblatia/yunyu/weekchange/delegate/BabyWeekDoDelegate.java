/*
 * Binds the weekly "what to do" card: title without a more link, HTML text, a rounded banner image
 * that opens a URI, and an optional health-check panel. convert fills these only when the model
 * has detail content, then either recolors the card for dark mode or registers exposure tracking.
 * Banner exposure and banner clicks both go through trackBannerBi, with action "1" for exposure
 * and "2" for a click.
 */
package com.oblatia.yunyu.weekchange.delegate;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.AppContextHolder;
import app.html.HtmlTextHelper;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.dilutions.Router;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.yunyu.babyweek.dratevio.utils.BiHelper;
import com.oblatia.yunyu.weekchange.R;
import com.oblatia.yunyu.weekchange.manager.MotherHomeBiManager;
import com.oblatia.yunyu.weekchange.model.BabyWeekChangeContentModel;
import com.oblatia.yunyu.weekchange.model.BabyWeekDoModel;
import com.oblatia.yunyu.weekchange.widget.HealthCheckView;
import com.oblatia.yunyu.weekchange.widget.WeekBaseTitleView;
import com.oblatia.framework.skin.SkinManager2;

public class BabyWeekDoDelegate extends WeekChangeBaseDelegate {
	private ImageOptions imageOptions;

	/**
	 * Image options give 8 radius corners and use one color resource as retry, failure and default
	 * holder.
	 */
	public BabyWeekDoDelegate(RecyclerView.Adapter mAdapter,boolean darkMode) {
		super(mAdapter);
		this.darkMode = darkMode;
		imageOptions = new ImageOptions();
		imageOptions.retryHolder = R.color.black_f;
		imageOptions.failHolder = R.color.black_f;
		imageOptions.defaultHolder = R.color.black_f;
		imageOptions.radius = 8;
	}

	@Override
	public int getItemType() {
		// Item type 4 for this card.
		return 4;
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_delegate_baby_week_do;
	}

	@Override
	public void convert(BaseViewHolder helper, MultiItemEntity item) {

		if (item instanceof BabyWeekDoModel) {
			BabyWeekDoModel model = (BabyWeekDoModel) item;
			if (model != null && model.detail != null && model.detail.getContent() != null) {
				BabyWeekChangeContentModel contentModel = model.detail.getContent();
				WeekBaseTitleView title = helper.getView(R.id.title_view);
				title.bindData(model.icon, model.title, "", null, null);

				// Content text is shown only when non-empty.
				helper.setGone(R.id.week_do_content_tv, !StringUtils.isEmpty(contentModel.getContent()));
				TextView tv = helper.getView(R.id.week_do_content_tv);
				HtmlTextHelper.setHtmlText(contentModel.getContent(), tv);
				LoaderImageView iv = helper.getView(R.id.week_do_content_iv);
				// The banner is hidden when the URL is empty, but the load call below is still
				// made.
				iv.setVisibility(StringUtils.isEmpty(contentModel.getImage_url()) ? View.GONE : View.VISIBLE);
				ImageLoader.getInstance().loadImageIntoView(AppContextHolder.getContext(), iv, contentModel.getImage_url(), imageOptions, null);
				iv.setOnClickListener(v -> {
					onBannerClick(contentModel, v);
				});

				// The health-check view is made visible only when the content carries health-check
				// data.
				if (contentModel.getHealth_check() != null) {
					HealthCheckView healthCheckView = helper.getView(R.id.healthCheckView);
					healthCheckView.setVisibility(View.VISIBLE);
					healthCheckView.setData(contentModel.getHealth_check());
				}
			}
		}
		if (darkMode) {
			SkinManager2.getInstance().setViewBackgroundColor(helper.itemView, R.color.white_an);
		} else {
			trackExposure(helper);
		}
	}

	private void trackExposure(BaseViewHolder helper) {
		// Card exposure reports feeds action 1 with feeds params for slot 5; keys include
		// hashCode() to keep them unique per delegate.
		MotherHomeBiManager.INSTANCE.trackExposure(mContext, helper.itemView, "baby_week_do_" + hashCode(),helper.getAdapterPosition(), new Runnable() {
			@Override
			public void run() {
				if (weekHost != null) {
					BiHelper.sendFeedsAction("1", weekHost.getFeedsParams(5));
				}
			}
		});
		MotherHomeBiManager.INSTANCE.trackExposure(mContext, helper.getView(R.id.week_do_content_iv), "baby_week_do_banner_" + hashCode(),helper.getAdapterPosition(), new Runnable() {
			@Override
			public void run() {
				trackBannerBi("1");
			}
		});
	}

	/**
	 * Opens the content URI through the router, then reports the banner click.
	 */
	private void onBannerClick(BabyWeekChangeContentModel contentModel, View v) {
		Router.getInstance().open(contentModel.getUri());
		trackBannerBi("2");
	}

	/**
	 * Skipped when no host adapter is attached.
	 */
	private void trackBannerBi(String action) {
		if (weekHost != null) {
			MotherHomeBiManager.INSTANCE.reportWithParams(action, "yy_bbbhxqy_yybanner", weekHost.getBiParams());
		}
	}
}
