/*
 * Shows special topics as display-wide pictures with a title, recycling row views through a
 * SpecialTopicHolder kept as the tag. Each bind resizes the picture view. Its width is the display
 * width, and its height follows the picture's aspect ratio when ImageSizeUtils yields a width and
 * height, or a fixed 110 dp otherwise. The same size is passed to ImageLoader along with
 * placeholder, failure and background resources.
 */
package com.velmefen.seeyou.ui.activity.skin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.skin.R;
import com.velmefen.seeyou.ui.activity.skin.fragment.model.SpecialTopicModel;
import com.oblatia.app.common.util.ImageSizeUtils;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.List;

public class SpecialTopicAdapter extends BaseAdapter {
	private Context context;
	private List<SpecialTopicModel> topics;

	public SpecialTopicAdapter(Context context, List<SpecialTopicModel> topics) {
		this.context = context;
		this.topics = topics;
	}

	@Override
	public int getCount() {
		// A null topic list shows as empty.
		return topics == null ? 0 : topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpecialTopicHolder holder = null;
		if (convertView == null) {
			// Inflating without a parent means the root's layout attributes from the XML are not
			// applied.
			convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_special_topic_item, null);
			holder = new SpecialTopicHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SpecialTopicHolder) convertView.getTag();
		}
		SpecialTopicModel topic = topics.get(position);
		// This changes the picture view's existing params, so the view must sit inside a
		// LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.pictureView.getLayoutParams();
		params.width = context.getResources().getDisplayMetrics().widthPixels;
		int[] picWH = ImageSizeUtils.getImageSize(topic.picture);
		// picWH[0] is the width and picWH[1] the height. Multiplying before dividing keeps integer
		// precision. For example, a 1080 px display and a 750 by 500 picture give 1080*500/750 =
		// 720 px.
		if (picWH != null && picWH.length == 2) {
			// 有长宽就用长宽算高度
			params.height = params.width * picWH[1] / picWH[0];
		} else {
			// Topics without a usable size all get the same 110 dp picture height.
			int h = DeviceUtils2.dpToPx(context, 110.0F);
			params.height = h;
		}
		// The size is reapplied on every bind, because a recycled row may still carry another
		// topic's size.
		holder.pictureView.setLayoutParams(params);
		ImageOptions options = new ImageOptions();
		// The image is requested at the size computed for the view.
		options.width = params.width;
		options.height = params.height;
		options.placeholderRes = R.drawable.apk_quavolix_two;
		options.failHolder = R.drawable.apk_remind_noimage;
		options.bgHolder = R.color.black_f;
		ImageLoader.getInstance().loadImageWithUrl(context, holder.pictureView, topic.picture, options,
				null);
		holder.subjectView.setText(topic.subject_name);
		return convertView;
	}

	@SuppressLint("ResourceAsColor")
	private void bindHolder(SpecialTopicHolder holder) {
	}

	public class SpecialTopicHolder {
		private LinearLayout container;// 整个布局
		private LoaderImageView pictureView;// 图片
		private TextView subjectView;// 标题
		private View bottomView;// 底部

		public SpecialTopicHolder(View convertView) {
			container = (LinearLayout) convertView.findViewById(R.id.llSpecialTopic);
			pictureView = (LoaderImageView) convertView.findViewById(R.id.ivSpecialTopic);
			subjectView = (TextView) convertView.findViewById(R.id.tvSpecialTopic);
			bottomView = convertView.findViewById(R.id.bottomView);
		}
	}
}
