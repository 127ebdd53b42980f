/*
 * Fills a list of app rows from MandatoryModel entries, each showing a background, icon, name,
 * description and a score label. Views are looked up once per inflated row by
 * MandatoryViewHolder.bindViews and kept in the row tag. getView then rebinds every field on each
 * call so recycled rows carry no stale content. Icons come from a URL through ImageLoader at 50dp
 * square, or from a bundled drawable when the model has no icon.
 */
package com.velmefen.seeyou.ui.activity.new_home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.new_home.model.MandatoryModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.List;

public class MandatoryAdapter extends BaseAdapter {

	private Context context;
	private List<MandatoryModel> mandatories;

	public MandatoryAdapter(Context context, List<MandatoryModel> mandatories) {
		this.context = context;
		this.mandatories = mandatories;
	}

	@Override
	public int getCount() {
		return mandatories.size();
	}

	@Override
	public Object getItem(int position) {
		return mandatories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MandatoryViewHolder holder;
		if (convertView == null) {
			holder = new MandatoryViewHolder();

			// Inflated against parent with attachToRoot false, so the row gets layout params for
			// the parent's type but is attached by the list itself.
			convertView = ViewFactory.getInstance(context).getLayoutInflater()
					.inflate(R.layout.mandatoryadapter, parent, false);
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (MandatoryViewHolder) convertView.getTag();
		}
		MandatoryModel mandatory = mandatories.get(position);
		if (position == 0) {
			SkinManager2.getInstance().setDrawable(holder.topLayout,
					R.drawable.apk_all_white_selector);
		}

		else

		{
			SkinManager2.getInstance().setDrawable(holder.topLayout,
					R.drawable.apk_all_white_selector);
		}
		// A null icon falls back to apk_quavolix_one; any non-null value is handed to the image
		// loader instead.
		if (mandatory.mandatory_icon == null) {
			holder.iconView.setImageResource(R.drawable.apk_quavolix_one);
		} else {

			ImageOptions options = new ImageOptions();
			options.placeholderRes = R.drawable.quan_no;
			options.circle = false;
			// Width and height are both 50dp converted to pixels for this device, e.g. 150px at a
			// density of 3.
			options.width = options.height = DeviceUtils2.dpToPx(
					context, 50.0F);
			ImageLoader.getInstance().loadImageWithUrl(
					context.getApplicationContext(), holder.iconView,
					mandatory.mandatory_icon,options,
					null);

		}
		holder.nameText.setText(mandatory.mandatory_name);
		holder.detailText.setText(mandatory.mandatory_description);

		if (mandatory.score > 0) {
			holder.scoreText.setText("+" + mandatory.score);
			holder.scoreText.setVisibility(View.GONE);
		} else {
			holder.scoreText.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter; bindViews must run on a freshly inflated
	 * row before any field is read.
	 */
	public static class MandatoryViewHolder {
		public ImageView downloadMarkView;
		public TextView nameText;
		public TextView scoreText;
		public View lineView;
		public TextView detailText;
		public LinearLayout topLayout;
		public LoaderImageView iconView;

		public void bindViews(View view) {

			// An ID missing from the mandatoryadapter layout leaves its field null, and getView
			// then throws NullPointerException on fields it uses, such as topLayout or nameText.
			lineView = view.findViewById(R.id.line1);
			topLayout = (LinearLayout) view
					.findViewById(R.id.mandatory_top_id);
			iconView = (LoaderImageView) view.findViewById(R.id.imgapp_id);
			nameText = (TextView) view.findViewById(R.id.nameapp_id);
			detailText = (TextView) view.findViewById(R.id.name_detail_id);
			downloadMarkView = (ImageView) view
					.findViewById(R.id.iv_download_mark);

			scoreText = (TextView) view.findViewById(R.id.score_id);
		}
	}

}
