/*
 * Binds each order message in a list to a recycled row. Each row gets a title with fallbacks,
 * content whose embedded link becomes a tappable red span, a relative time, an avatar and an image
 * sized with the row width. While binding, getView also records an exposure for the analytics
 * agent and for the BI tracker. The exposure parameters come from the message URI or, when there
 * is none, from its type, an id picked by resolveTargetId and the shown text. The list belongs to
 * the activity, which changes it and calls notifyDataSetChanged; the adapter only reads it.
 */
package com.oblatia.message.ui.msg.yimei;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;
import com.quavolix.wukong.analytics.util.BiUtil;
import com.oblatia.app.common.util.TimeFormatUtil;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.ui.msg.MessageIconLoader;
import com.oblatia.message.ui.msg.bi.BiTracker;
import com.oblatia.message.util.GaHelper;
import com.oblatia.message.util.LinkTagUtils;
import com.oblatia.message.util.MessageGaClickHelper;
import com.oblatia.period.base.widget.TextViewFixTouchConsume;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.List;

import constants.MessageType;

@SuppressLint("ResourceAsColor")
public class YiMeiOrderAdapter extends BaseAdapter {

	private String tag = "YimeiOrderAdapter";
	private Activity activity;
	private List<MessageAdapterModel> messages;

	/**
	 * This is the width passed for the notification image: the display width minus 98dp in pixels.
	 * For example, a 1080px screen at density 3 gives 1080 - 294 = 786px.
	 */
	private int itemWidth;

	/**
	 * Caches a row's child views on the row's tag, so a recycled row skips findViewById.
	 */
	private class ViewHolder {

		private LinearLayout container;
		private TextView timeView,titleView;
		private TextViewFixTouchConsume contentView;
		private LoaderImageView headPicView, notifyImageView;

		private void bindViews(View rootView) {
			container = (LinearLayout) rootView.findViewById(R.id.linearContainer);
			timeView = (TextView) rootView.findViewById(R.id.tvTime);
			contentView = (TextViewFixTouchConsume) rootView.findViewById(R.id.tvContent);
			titleView = (TextView) rootView.findViewById(R.id.tvTitle);
			headPicView = (LoaderImageView) rootView.findViewById(R.id.ivHeadPic);
			notifyImageView = (LoaderImageView) rootView.findViewById(R.id.ivImageNotify);
		}
	}
		public YiMeiOrderAdapter(Activity activity, List<MessageAdapterModel> messages) {
			this.activity = activity;
			this.messages = messages;
			itemWidth = DeviceUtils2.getDisplayWidth(activity.getApplicationContext()) - DeviceUtils2.dpToPx(activity.getApplicationContext(), 98.0F);
		}

	@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int i) {
			return messages.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The row id is the message's topic id, not its position.
			return messages.get(i).getTopic_id();
		}

		/**
		 * Picks the analytics "id" for a message without a URI. Type 1 uses the topic id, 2 the
		 * forum id, 30 the user id, 33 the skin id, and every other type the attribute id.
		 */
		private int resolveTargetId(int uriType, MessageAdapterModel message) {
			int targetId = 0;
			switch (uriType) {
				case 1:
					targetId = message.getTopic_id();
					break;
				case 2:
					targetId = message.getForum_id();
					break;
				case 21:
					targetId = message.getAttr_id();
					break;
				case 30:
					targetId = message.getUser_id();
					break;
				case 33:
					targetId = message.getSkin_id();
					break;
				case 63:
				case 84:
				case 85:
					targetId = message.getAttr_id();
					break;
				default:
					targetId = message.getAttr_id();
			}
			// A zero from the chosen field falls back to the attribute id. For example, type 30
			// with user id 0 reports the attribute id.
			if (targetId == 0) {
				targetId = message.getAttr_id();
			}
			return targetId;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;
			// A row is inflated only when no recycled view is offered; otherwise the holder stored
			// on its tag is reused.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = ViewFactory.from(activity).getLayoutInflater()
						.inflate(R.layout.adapter_order_item, parent, false);
				viewHolder.bindViews(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final MessageAdapterModel yModel = messages.get(position);
			MessageGaClickHelper.onVisibilityGa(yModel.getMessageDO().getOriginalData());
			bindTitle(yModel, viewHolder);
			// Content must be bound before the analytics parameters below, because the "text"
			// value is read back from this view.
			bindContent(viewHolder.contentView, yModel);
			// The raw update date is normalised, parsed to milliseconds, then shown as a relative
			// time.
			viewHolder.timeView.setText(TimeFormatUtil.formatSmartTime(TimeFormatUtil.parseToMillis(TimeFormatUtil.formatParsedTime(yModel.getUpdated_date()))));
			bindJump(yModel, viewHolder);
			loadImage(yModel, viewHolder);

			// This is the exposure event name; a message without a MessageDO gets only the bare
			// prefix.
			final String msgKey = "msg_system_list_" + (yModel.getMessageDO() != null ? yModel.getMessageDO().getSn() : "");
			HashMap<String, Object> ga_params = new HashMap<>();
			// A message with a URI reports the parameters parsed from it. Otherwise it reports its
			// type, the resolved id and the shown text.
			if (!StringUtils.isEmpty(yModel.getUri())) {
				ga_params = BiUtil.parseParams(yModel.getUri());
			} else {
				ga_params.put("type", yModel.getUri_type());
				ga_params.put("id", resolveTargetId(yModel.getUri_type(), yModel));
				ga_params.put("text", viewHolder.contentView.getText().toString());
			}
			AnalyticsAgent.trackViewDeprecated(convertView, ExposureEntityBuilder.newBuilder()
					.setActivity(activity)
					.setEventName(msgKey)
					.setParams(ga_params)
					.setPosition(position)
					.build());
			//处理BI自动埋点曝光事件
			BiTracker.INSTANCE.trackExposure(activity, convertView, "yimei_order_list_" + position, position, new Runnable() {
				// This runnable is passed to trackExposure; when run, it records a click on this
				// row's message with the value "1".
				@Override
				public void run() {
					BiTracker.INSTANCE.trackMessageClick("1", yModel);
				}
			});


			return convertView;
		}

		private void loadImage(MessageAdapterModel yMessage, ViewHolder viewHolder) {
			// The controller gets the application context, the image, the target view and the
			// width computed in the constructor.
			YimeiMessageController.getInstance().loadImage(activity.getApplicationContext(), yMessage.getImage(), viewHolder.notifyImageView, itemWidth);
		}

		/**
		 * Set once per adapter, so the system-push identity event is sent for at most one bound
		 * row however often rows are rebound.
		 */
		private boolean  hasReported;
		private void bindTitle(final MessageAdapterModel yModel, final ViewHolder viewHolder) {
			// Any exception while binding the title is printed and swallowed, so getView still
			// binds the rest of the row.
			try {
				String titleName = "";
				// A message without its own title falls back to msg_title. If that is empty too,
				// the app name plus a notice suffix is shown.
				if (StringUtils.isEmpty(yModel.getTitle())) {
					//"用户未传送title"
					titleName = yModel.getMsg_title();
				} else {
					titleName = yModel.getTitle();
				}
				if (StringUtils.isEmpty(titleName)){
					viewHolder.titleView.setText(DynamicLangController.getPluginString(R.string.app_name)+"通知");
				} else  {

					viewHolder.titleView.setText(titleName);
				}
				if (yModel.getUri().equals("oblatia:///push/system") && !hasReported){
					hasReported = true;
					GaHelper.getInstance().sendIdentitySwitchGa(yModel.getUri(),1);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void bindJump(MessageAdapterModel yModel, ViewHolder viewHolder) {
			MessageIconLoader.displayAvatar(activity, viewHolder.headPicView, yModel, MessageType.YIMEI_ORDER,null,null );
		}

		private void bindContent(TextViewFixTouchConsume textView, final MessageAdapterModel yMessage) {
			final ContentValues values = LinkTagUtils.buildLinkContentValues(yMessage.getContent());
			// Content without a link tag is shown as plain text. Otherwise the values supply the
			// display text, the link's start and end offsets and its target URI.
			if (values == null) {
				textView.setText(yMessage.getContent());
			} else {
				SpannableString string = new SpannableString(values.getAsString("content"));
				ClickableSpan clickableSpan = new ClickableSpan() {
					@Override
					public void onClick(View view) {
						Router.getInstance().navigate(values.getAsString("uri"));
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						// Link text takes the skin's red color and has no underline.
						ds.setColor(SkinManager2.getInstance().getColor(R.color.red_a));
						ds.setUnderlineText(false);
					}
				};
				// The tappable range runs from start up to, but not including, end.
				string.setSpan(clickableSpan, values.getAsInteger("start"), values.getAsInteger("end"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// A transparent highlight color means tapping the link shows no press highlight.
				textView.setHighlightColor(0);
				textView.setText(string);

				// This movement method delivers taps to the span's onClick; without it the link
				// would not respond.
				textView.setLocalLinkMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
			}

		}
}
