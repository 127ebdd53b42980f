/*
 * Binds DynamicModel message rows into a ListView. Each row holds a swipe view, avatar, name,
 * time, a reply area chosen by the model type, and a preview chosen from the model's content and
 * first image. getView reuses rows through a ViewHolder. On every bind it attaches new click
 * listeners that carry the current model or position; those listeners read the adapter's
 * package-private activity, listener and personalSource fields. A shared currentPosition field
 * tracks which row was last swiped open, so the swipe listener can close the previously opened row
 * when another one opens.
 */
package com.velmefen.seeyou.ui.activity.dynamic.dynamic_msg;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.dynamic.model.DynamicModel;
import com.quavolix.circle.R;
import com.oblatia.app.common.util.AvatarPlaceholderUtil;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.framework.ui.views.OverWidthSwipeView;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表。包括回复评论、回复回复、赞回复
 */

public class DynamicMsgAdapter extends BaseAdapter {

	private static final String TAG = "DynamicMsgAdapter";
	/**
	 * The constructor replaces this list with the caller's list and keeps that reference, so
	 * getCount and getView always read the caller's current contents.
	 */
	private List<DynamicModel> models = new ArrayList<DynamicModel>();
	private ListView listView;
	/**
	 * Used as a child index into listView by the swipe listener. getView resets it to 0 on every
	 * bind.
	 */
	private int currentPosition;// 侧滑当前所在位置
	Activity activity;
	// 各个item事件监听
	OnItemActionListener listener;
	// 来源
	int personalSource;

	/**
	 * activity, listener and personalSource are read directly by the click listener classes, which
	 * is why they are package-private.
	 */
	public DynamicMsgAdapter(Activity activity, ListView listView, List<DynamicModel> models, int personalSource) {
		this.activity = activity;
		this.models = models;
		this.listView = listView;
		this.personalSource = personalSource;
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int pos) {
		return models.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Row ids come from the model's id field, not from the position.
		return models.get(pos).id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its holder is attached as the tag only when there is no view
		// to recycle; otherwise the holder stored in the tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater li = ViewFactory.from(activity.getApplicationContext()).getLayoutInflater();
			convertView = li.inflate(R.layout.layout_dynamic_msg_list_item, parent, false);
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DynamicModel model = models.get(position);
		// Only the first row shows the top line. Every other row gets a top margin of 0, while the
		// first row's margin is left as it is.
		if (position == 0) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.swipeView.getLayoutParams();
			holder.swipeView.requestLayout();
			holder.topLine.setVisibility(View.VISIBLE);
		} else {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.swipeView.getLayoutParams();
			params.topMargin = 0;
			holder.swipeView.requestLayout();
			holder.topLine.setVisibility(View.GONE);
		}
		/**
		 * 用户vip图标处理
		 */
		if (model.isvip > 1) {
			if (holder.vipBadge == null) {
				holder.vipBadge = new BadgeImageView(activity, holder.avatar);
				holder.vipBadge.setBadgePosition(4);
				holder.vipBadge.setImageResource(R.drawable.apk_personal_v);
			}
			holder.vipBadge.show();
		} else {
			if (holder.vipBadge != null) {
				if (holder.vipBadge.isShown()) {
					holder.vipBadge.hide();
				}
			}
		}

		/**
		 * 底部处理
		 */
		if (position == models.size() - 1) {
			holder.bottomSpace.setVisibility(View.VISIBLE);
			holder.bottomLine.setVisibility(View.GONE);
		} else {
			holder.bottomSpace.setVisibility(View.GONE);
			holder.bottomLine.setVisibility(View.VISIBLE);
		}
		// Avatar options: the image is cut to a circle, a placeholder drawable is used, and the
		// size comes from AvatarPlaceholderUtil.
		ImageOptions options = new ImageOptions();
		options.roundAsCircle = true;
		options.placeholderResId = R.drawable.apk_mine_photo;
		options.height = options.width = AvatarPlaceholderUtil.getImageSize(activity.getApplicationContext());
		ImageLoader.getInstance().displayImage(activity.getApplicationContext(), holder.avatar, model.avatar.medium, options, null);
		// New listeners are created on every bind so that each one holds this row's model rather
		// than one from an earlier bind of the recycled view.
		holder.avatar.setOnClickListener(new AvatarClickListener(this, model));
		// 昵称
		holder.userName.setText(model.screenName);
		holder.userName.setOnClickListener(new UserNameClickListener(this, model));
		// 时间
		holder.time.setText(CalendarUtil.formatTime(model.publishTime));
		// Type 24 shows the reply text as plain text, type 25 shows the replier's name and the
		// text as HTML, and type 26 shows only the like icon. For any other type, replyContent and
		// replyIcon keep whatever visibility the recycled view had.
		switch (model.type) {
		case 24:
			// 回复评论
			holder.replyContent.setVisibility(View.VISIBLE);
			holder.replyIcon.setVisibility(View.GONE);
			holder.replyContent.setText(model.dynamic_content);
			break;
		case 25:
			// 回复回复
			holder.replyContent.setVisibility(View.VISIBLE);
			holder.replyIcon.setVisibility(View.GONE);
			// The name and the content are passed through htmlEncode before Html.fromHtml, so a
			// character such as < in them appears as text and does not become markup. The literal
			// closing font tag follows the plugin string.
			String aaa = DynamicLangController.getPluginString(R.string.Seeyou_Mine_DynamicMsgAdapter_string_1) + htmlEncode(model.f_screen_name) + "</font>"
					+ ":" + htmlEncode(model.dynamic_content);
			holder.replyContent.setText(Html.fromHtml(aaa));
			break;
		case 26:
			// 赞
			holder.replyContent.setVisibility(View.GONE);
			holder.replyIcon.setVisibility(View.VISIBLE);
			break;
		}
		/**
		 * 情况一：content不为空，且images[]不为空且0号图片字符串不为空，则显示0号图片
		 * 情况零：content不为空，且没有可用图片，则显示文字
		 * 情况二：content为空，且images[]里0号图片不为空，则显示0号图片
		 */
		if (!StringUtils.isEmpty(model.content) && model.images != null && model.images.length > 0 && !StringUtils.isEmpty(model.images[0])) {
			// 情况一：content不为空，且有图片
			String url = model.images[0];
			ImageOptions options_image = new ImageOptions();
			options_image.roundAsCircle = false;
			options_image.bgHolder = R.color.black_f;
			options_image.height = options_image.width = AvatarPlaceholderUtil.getImageSize(activity.getApplicationContext());
			ImageLoader.getInstance().displayImage(activity.getApplicationContext(), holder.image, url, options_image, null);
			holder.image.setVisibility(View.VISIBLE);
			holder.dynamicContent.setVisibility(View.GONE);
		} else if (!StringUtils.isEmpty(model.content)) {
			// 情况零，模型里的content不为空，且没有可用图片
			holder.dynamicContent.setText(model.content);
			holder.dynamicContent.setVisibility(View.VISIBLE);
			holder.image.setVisibility(View.GONE);
		} else if (model.images != null && model.images.length > 0 && !StringUtils.isEmpty(model.images[0])) {
			// 情况二：模型里的content为空,且images[]里不是空
			String url = model.images[0];
			ImageOptions options_image = new ImageOptions();
			options_image.roundAsCircle = false;
			options_image.bgHolder = R.color.black_f;
			options_image.height = options_image.width = AvatarPlaceholderUtil.getImageSize(activity.getApplicationContext());
			ImageLoader.getInstance().displayImage(activity.getApplicationContext(), holder.image, url, options_image, null);
			holder.image.setVisibility(View.VISIBLE);
			holder.dynamicContent.setVisibility(View.GONE);
		} else {// 两个都是空
			holder.image.setVisibility(View.GONE);
			holder.dynamicContent.setVisibility(View.GONE);
		}

		// 侧滑相关设置
		// 点击事件监听
		holder.swipeView.setActionViewListener(new ActionViewClickListener(this, position));
		holder.swipeView.setContentViewListener(new ContentViewClickListener(this, position));
		// 侧滑状态监听
		currentPosition = 0;
		holder.swipeView.close();
		// On each state change, the listener fetches the row at currentPosition. If that row is
		// open and a different row is now opening, it closes that row. It then records this row's
		// position once this row is open. Exceptions are printed and swallowed, for example when
		// getChildAt returns null for an index outside the laid-out rows.
		holder.swipeView.setOnStateChangedListener(new OverWidthSwipeView.SwipeStateListener() {

			@Override
			public void onSwipeStateChanged(boolean isSwiped) {
				try {
					Logger2.info(TAG, "----->onChanged:" + currentPosition);
					View reView = listView.getChildAt(currentPosition);
					OverWidthSwipeView swipeView = (OverWidthSwipeView) reView.findViewById(R.id.swipeView);
					if (swipeView.isSwiped()) {
						// 判断选中position是否和上次点击的position是同一个，如果不是，则恢复上一个的位置
						if ((currentPosition != position) && isSwiped) {
							swipeView.close();
						}
					}
					if (isSwiped) {
						// isSwiped == true 说明被点开了
						currentPosition = position;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return convertView;
	}

	/**
	 * Holds the views found once per inflated row. vipBadge is not bound from the layout; getView
	 * creates it lazily.
	 */
	class ViewHolder {

		public OverWidthSwipeView swipeView;
		ImageView topLine;
		ImageView bottomLine, bottomSpace;

		LinearLayout contentLayout;

		BadgeImageView vipBadge;
		public LoaderImageView avatar;// 用户头像
		TextView userName;// 用户昵称
		CustomUrlTextView replyContent;// 回复内容
		ImageView replyIcon;// 赞时的图标,替换replyContent显示出来
		LoaderImageView image;// 回复的图片
		TextView dynamicContent;// 动态内容
		TextView time;// 时间

		public void bindViews(View view) {
			swipeView = (OverWidthSwipeView) view.findViewById(R.id.swipeView);
			topLine = (ImageView) view.findViewById(R.id.ivLine);
			bottomLine = (ImageView) view.findViewById(R.id.ivBottomLine);
			bottomSpace = (ImageView) view.findViewById(R.id.ivBottomSpace);
			contentLayout = (LinearLayout) view.findViewById(R.id.linearContent);
			avatar = (LoaderImageView) view.findViewById(R.id.ivAvatar);
			userName = (TextView) view.findViewById(R.id.tvUserName);
			replyContent = (CustomUrlTextView) view.findViewById(R.id.tvReplyContent);
			replyIcon = (ImageView) view.findViewById(R.id.ivReplyContent);
			image = (LoaderImageView) view.findViewById(R.id.ivImage);
			dynamicContent = (TextView) view.findViewById(R.id.tvDynamicContent);
			time = (TextView) view.findViewById(R.id.tvTime);
		}
	}

	/**
	 * Until this is called, taps on the action and content parts of a row do nothing.
	 */
	public void setListener(OnItemActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns null for null input; string concatenation then inserts the text "null" into the
	 * reply HTML.
	 */
	private static String htmlEncode(String text) {
		return text == null ? null : TextUtils.htmlEncode(text);
	}

	/**
	 * 各个item事件回调接口
	 *
	 */
	public interface OnItemActionListener {
		void onActionViewClick(final int position);

		void onContentViewClick(final int position);
	}

}
