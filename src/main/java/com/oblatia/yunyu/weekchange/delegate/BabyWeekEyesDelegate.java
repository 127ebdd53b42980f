/*
 * Binds the weekly "eyes" card: title, HTML text, an optional health-check panel and a two-column
 * grid of images fed by BabyWeekEyesAdapter. convert fills these only when detail content exists,
 * then recolors the card in dark mode or registers card exposure otherwise. The grid gap comes
 * from gridSpacingDecoration, which reads isArabic to decide which side of the second column gets
 * the space.
 */
package com.oblatia.yunyu.weekchange.delegate;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AppContextHolder;
import app.html.HtmlTextHelper;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.intl.IntlManager;
import com.quavolix.intl.lang.IntlLanguageType;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.yunyu.babyweek.dratevio.utils.BiHelper;
import com.oblatia.yunyu.weekchange.R;
import com.oblatia.yunyu.weekchange.adapter.BabyWeekEyesAdapter;
import com.oblatia.yunyu.weekchange.manager.MotherHomeBiManager;
import com.oblatia.yunyu.weekchange.model.BabyWeekEyesDetailModel;
import com.oblatia.yunyu.weekchange.model.BabyWeekEyesModel;
import com.oblatia.yunyu.weekchange.widget.HealthCheckView;
import com.oblatia.yunyu.weekchange.widget.WeekBaseTitleView;
import com.oblatia.framework.skin.SkinManager2;

public class BabyWeekEyesDelegate extends WeekChangeBaseDelegate {
	/**
	 * Computed once per delegate with an exact match on the ARAB language string; a language
	 * change later does not update it.
	 */
	private boolean isArabic = IntlManager.Companion.getLazyInstance().getCurrentLanguage().equals(IntlLanguageType.ARAB.getLanguage());

	private ImageOptions imageOptions;
	public BabyWeekEyesDelegate(RecyclerView.Adapter mAdapter, boolean darkMode) {
		super(mAdapter);
		this.darkMode = darkMode;
		this.imageOptions = new ImageOptions();
		imageOptions.retryHolder = R.color.black_f;
		imageOptions.failHolder = R.color.black_f;
		imageOptions.defaultHolder = R.color.black_f;
		// 8 radius corners and one color resource for retry, failure and default holders.
		imageOptions.radius = 8;
	}

	@Override
	public int getItemType() {
		// Item type 1 for this card.
		return 1;
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_delegate_baby_week_eyes;
	}

	@Override
	public void convert(BaseViewHolder helper, MultiItemEntity item) {

		if (item instanceof BabyWeekEyesModel) {
			BabyWeekEyesModel model = (BabyWeekEyesModel) item;
			if (model != null && model.detail != null && model.detail.getContent() != null) {
				BabyWeekEyesDetailModel contentModel = model.detail.getContent();
				WeekBaseTitleView title = helper.getView(R.id.title_view);
				title.bindData(model.icon, model.title, "", null, null);
				helper.setGone(R.id.week_eyes_content_tv, !StringUtils.isEmpty(contentModel.getContent()));
				TextView tv = helper.getView(R.id.week_eyes_content_tv);
				HtmlTextHelper.setHtmlText(contentModel.getContent(), tv);

				if (contentModel.getHealth_check() != null) {
					HealthCheckView healthCheckView = helper.getView(R.id.healthCheckView);
					healthCheckView.setVisibility(View.VISIBLE);
					healthCheckView.setData(contentModel.getHealth_check());
				}
				RecyclerView rv = helper.getView(R.id.week_eyes_rv);
				// A fresh grid manager and adapter are set on each bind from the content's image
				// list.
				rv.setLayoutManager(new GridLayoutManager(AppContextHolder.getContext(), 2));
				// Removing before adding keeps repeated binds of the same recycled view from
				// stacking the decoration.
				rv.removeItemDecoration(gridSpacingDecoration);
				rv.addItemDecoration(gridSpacingDecoration);
				BabyWeekEyesAdapter adapter = new BabyWeekEyesAdapter(contentModel.getImage_list());
				rv.setAdapter(adapter);
			}
		}
		if (darkMode) {
			SkinManager2.getInstance().setViewBackgroundColor(helper.itemView, R.color.white_an);
		} else {
			// Exposure reports feeds action 1 with feeds params for slot 2.
			MotherHomeBiManager.INSTANCE.trackExposure(AppContextHolder.getContext(), helper.itemView, "baby_week_eyes_" + hashCode(), helper.getAdapterPosition(), new Runnable() {
				@Override
				public void run() {
					if (weekHost != null) {
						BiHelper.sendFeedsAction("1", weekHost.getFeedsParams(2));
					}
				}
			});
		}
	}

	RecyclerView.ItemDecoration gridSpacingDecoration = new RecyclerView.ItemDecoration() {
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			int position = parent.getChildAdapterPosition(view);
			// Items at odd positions sit in the second column, e.g. positions 1 and 3 of 0 to 3;
			// they get a 7dp offset on the left, or on the right when isArabic is true.
			int columnIndex = position % 2;
			if (columnIndex == 1) {
				if (isArabic) {
					outRect.right = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 7);
				} else {
					outRect.left = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 7);
				}
			}
		}
	};
}
