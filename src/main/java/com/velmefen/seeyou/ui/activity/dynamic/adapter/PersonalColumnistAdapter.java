/*
 * Binds one columnist list row: the title text, a cover image loaded into the icon view at the
 * size of the ratio container, and the creation time formatted for display. The image is stretched
 * to fill and given 4-unit rounded corners. The parent SimpleListAdapter supplies the row layout
 * and calls bindView for each item as its row is shown.
 */
package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.AppContextHolder;

import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.PersonalColumnistBean;
import com.quavolix.circle.R;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.List;

public class PersonalColumnistAdapter extends SimpleListAdapter<PersonalColumnistBean, SimpleListAdapter.ItemHolder> {
	private static final String TAG = "example-" + PersonalColumnistAdapter.class.getName();

	public PersonalColumnistAdapter(@Nullable List<PersonalColumnistBean> data) {
		super(R.layout.seeyoumine_adapteritem_personalitem, data);
	}

	@Override
	public void bindView(ItemHolder helper, final PersonalColumnistBean bean) {
		// Each view is looked up by id on every bind, so the layout must contain tv_title,
		// iv_icon, tv_time and rl_ratio_layout.
		TextView titleTV = (TextView) helper.itemView.findViewById(R.id.tv_title);
		LoaderImageView icon = (LoaderImageView) helper.itemView.findViewById(R.id.iv_icon);
		TextView tvTime = (TextView) helper.itemView.findViewById(R.id.tv_time);

		titleTV.setText(bean.title);

		// The sizes come from the container's last layout pass; Android reports 0 width and height
		// for a view that has not been measured yet.
		View cardContainer = helper.itemView.findViewById(R.id.rl_ratio_layout);
		ImageOptions options = new ImageOptions();
		options.width = cardContainer.getMeasuredWidth();
		options.height = cardContainer.getMeasuredHeight();
		options.placeholder = options.failHolder = R.drawable.secret_btn_input;

		// The measured size goes to whole dp here and back to px below, so the requested image
		// size can differ from the measured size by the rounding of that round trip.
		int containerWidthDp = DeviceUtils2.pxToDp(AppContextHolder.getContext(), cardContainer.getMeasuredWidth());
		int containerHeightDp = DeviceUtils2.pxToDp(AppContextHolder.getContext(), cardContainer.getMeasuredHeight());

		ImageOptions images = new ImageOptions();
		images.height = DeviceUtils2.dpToPx(AppContextHolder.getContext(), containerHeightDp);
		images.width = DeviceUtils2.dpToPx(AppContextHolder.getContext(), containerWidthDp);
		images.scaleType = ImageView.ScaleType.FIT_XY;
		images.roundAsCircle = false;
		images.cornerRadius = 4;

		ImageLoader.getInstance().loadImageIntoView(AppContextHolder.getContext(), icon, bean.image, images, null);
		icon.setVisibility(View.VISIBLE);

		tvTime.setText(CalendarUtil.formatTime(bean.created_at));
	}
}
