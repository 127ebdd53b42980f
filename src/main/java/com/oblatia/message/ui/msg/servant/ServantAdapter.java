/*
 * Binds assistant messages into chat-bubble rows for ServantActivity's RecyclerView, on top of
 * BasePtrAdapter, which supplies the data list and getItem. Each bind fills title, linked content,
 * relative time, avatar, action line, image and a direction-aware bubble background, then
 * registers the row for exposure tracking. Taps go to the holder's click listener, which resolves
 * the model by position at tap time and hands it to MessageController. Image loads and resource
 * lookups use the application context from AppContextHolder, not the activity.
 */
package com.oblatia.message.ui.msg.servant;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.calendar.util.BitmapRtlUtil;
import com.quavolix.intl.DateFormatUtil;
import com.quavolix.pullrefresh.BasePtrAdapter;
import com.quavolix.pullrefresh.BasePtrViewHold;
import com.quavolix.pullrefresh.BaseViewHold;
import com.oblatia.app.common.util.AvatarPlaceholderUtil;
import com.oblatia.message.util.CalendarUtil;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.ui.msg.bi.BiTracker;
import com.oblatia.message.ui.msg.youma.YoumaController;
import com.oblatia.message.util.GaHelper;
import com.oblatia.message.util.LinkTagUtils;
import com.oblatia.period.base.widget.TextViewFixTouchConsume;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.DeviceUtils2;

import app.AppContextHolder;

public class ServantAdapter extends BasePtrAdapter<MessageAdapterModel, ServantAdapter.ServantViewHolder> {

    /**
     * Avatar url for the whole list. When set, it overrides each message's own icon.
     */
    private String icon;

    private Context getContext() {
        return AppContextHolder.getContext();
    }

    private int imageSize;

    public ServantAdapter(){
        // Width for message images, worked out once: display width minus 98 dp converted to
        // pixels. On a 1080-pixel-wide screen at density 3 this gives 1080 − 294 = 786.
        imageSize = DeviceUtils2.getDisplayWidth(getContext()) - DeviceUtils2.dpToPx(getContext(), 98.0F);
    }

    /**
     * Both branches set visibility because holders are recycled. Any exception is printed and the
     * row keeps whatever was set before it.
     */
    private void bindActionLink(MessageAdapterModel model, ServantViewHolder holder) {
        try {
            String actionString = model.getUrl_title();
            if (StringUtils.isEmpty(actionString)) {
                holder.actionLayout.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.actionLayout.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
                holder.actionView.setText(actionString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindBackground(MessageAdapterModel model, ServantViewHolder holder) {
        // 适配rtl气泡 - 增加rtl资源
        if (BitmapRtlUtil.Companion.isRtl()) {
            holder.containerView.setBackgroundResource(R.drawable.apk_msn_kuang);
            holder.containerView.getBackground().setAutoMirrored(true);
        } else {
            holder.containerView.setBackgroundResource(R.drawable.apk_msg_kuang_selector);
        }
    }

    private void bindImage(MessageAdapterModel model, ServantViewHolder holder) {
        // Passes the precomputed imageSize to the loader along with the image url.
        YoumaController.getInstance().loadImage(getContext(), model.getImage(), holder.imageNotifyView, imageSize);
        // 适配rtl箭头方向
        if (holder.arrowView != null) {
            if (holder.arrowView.getDrawable() != null) {
                holder.arrowView.getDrawable().setAutoMirrored(true);
            }
        }
    }

    private void bindTitle(MessageAdapterModel model, final ServantViewHolder holder) {
        try {
            // Title falls back to msg_title. If both are empty, the app name followed by the
            // message-notify string is shown.
            String title = StringUtils.isEmpty(model.getTitle()) ? model.getMsg_title() : model.getTitle();
            if (StringUtils.isEmpty(title)) {
                holder.titleView.setText(DynamicLangController.getPluginString(R.string.app_name) + DynamicLangController.getPluginString(R.string.seeyou_message_notify));
            } else {
                holder.titleView.setText(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void bindHeadIcon(MessageAdapterModel model, final ServantViewHolder holder) {
        try {
            ImageOptions options = new ImageOptions();
            // One drawable serves as both placeholder and failure image. The size matches the
            // avatar size, and the image is cropped to a circle.
            options.failureResId = options.placeholderResId = R.drawable.apk_quavolix_three;
            options.retryHolder = 0;
            options.backgroundColor = 0;
            options.circle = true;
            options.width = AvatarPlaceholderUtil.getAvatarSize(getContext());
            options.height = AvatarPlaceholderUtil.getAvatarSize(getContext());
            // Avatar priority: the adapter-wide icon, then the message record's icon, then a fixed
            // local drawable.
            if(!StringUtils.isEmpty(icon)){
                ImageLoader.getInstance().displayImage(getContext(), holder.headPicView, icon, options, null);
            }else if (!StringUtils.isEmpty(model.getMessageDO().getIcon())) {
                ImageLoader.getInstance().displayImage(getContext(), holder.headPicView, model.getMessageDO().getIcon(), options, null);
            } else {
                holder.headPicView.setImageResource(R.drawable.apk_news_remindmum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * LinkTagUtils returns null for content without a link tag, and that content is shown as is.
     * Otherwise the returned content string gets one clickable span, from start to end, that opens
     * the returned uri through Router.
     */
    private void bindContent(TextView focus, final MessageAdapterModel model) {
        ContentValues values = LinkTagUtils.buildLinkContentValues(model.getContent());
        if (values == null) {
            focus.setText(model.getContent());
        } else {
            SpannableString spanStr = new SpannableString(values.getAsString("content"));
            spanStr.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View view) {
                    Router.getInstance().open(values.getAsString("uri"));
                }

                @Override
                public void updateDrawState(TextPaint ds) {// 改变字体颜色
                    super.updateDrawState(ds);
                    // Span text takes the skin's red_a colour with no underline. super runs first,
                    // so these settings override its defaults.
                    ds.setColor(SkinManager2.getInstance().getColor(R.color.red_a));
                    ds.setUnderlineText(false);
                }

            }, values.getAsInteger("start"), values.getAsInteger("end"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight stops the tapped span from being painted with the press
            // colour.
            focus.setHighlightColor(Color.TRANSPARENT);
            focus.setText(spanStr);
            // Without a link-aware movement method the span would not receive taps.
            focus.setMovementMethod(TextViewFixTouchConsume.TouchMovementMethod.getInstance());
        }
    }

    @Override
    protected BasePtrViewHold onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        View view = ViewFactory.getInstance(viewGroup.getContext()).getLayoutInflater().inflate(R.layout.layout_servant_item, viewGroup, false);
        ServantViewHolder holder = new ServantViewHolder(view, new BaseViewHold.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The model is looked up by adapter position at tap time, and a null result is
                // ignored.
                MessageAdapterModel model = ServantAdapter.this.getItem(position);
                if (model != null) {
                    // The GA message event is sent only for records with a non-empty sn. Item
                    // handling and the BI click with code "4" follow in every case.
                    if (!StringUtils.isEmpty(model.getMessageDO().getSn())) {
                        GaHelper.getInstance().sendMessageGa(model);
                    }
                    // 点击动作
                    MessageController.getInstance().handleItemClick(ServantAdapter.this.getContext(), model);
                    BiTracker.INSTANCE.trackMessageClick("4", model);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

        });

        return holder;
    }


    @Override
    protected void bindItemViewHolder(ServantViewHolder holder, final MessageAdapterModel model, final int position) {
        bindTitle(model, holder);
        bindContent(holder.contentView, model);
        // The updated date is normalised, parsed to milliseconds, then formatted relative to now.
        holder.timeView.setText(DateFormatUtil.Helper.formatTimeFromNow(CalendarUtil.parseMillis(CalendarUtil.normalizeDate(model.getUpdated_date()))));
        bindHeadIcon(model, holder);
        bindActionLink(model, holder);
        bindImage(model, holder);
        bindBackground(model, holder);
        // The exposure key is "yuliu_list_" plus position, e.g. "yuliu_list_0" for the first row,
        // with a callback that reports the model with code "3".
        BiTracker.INSTANCE.trackExposure(AppContextHolder.getContext(), holder.itemView, "yuliu_list_" + position, position, new Runnable() {
            @Override
            public void run() {
                BiTracker.INSTANCE.trackMessageClick("3", model);
            }
        });
    }


    /**
     * Rows already bound keep their old avatar until they are bound again.
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    static class ServantViewHolder extends BasePtrViewHold {

        private TextView timeView;

        private TextView titleView;

        private TextView contentView;

        private LoaderImageView headPicView;

        private LinearLayout actionLayout;

        private View divider;

        private TextView actionView;

        private LoaderImageView imageNotifyView;

        private ImageView arrowView;

        private LinearLayout containerView;


        /**
         * Child views are looked up once here. The binders expect these ids to exist, except the
         * arrow, which bindImage checks for null.
         */
        public ServantViewHolder(View itemView, BaseViewHold.ItemClickListener clickListener) {
            super(itemView, clickListener);
            timeView = itemView.findViewById(R.id.tvTime);
            titleView = itemView.findViewById(R.id.tvTitle);
            contentView = itemView.findViewById(R.id.tvContent);
            headPicView = itemView.findViewById(R.id.ivHeadPic);
            actionLayout = itemView.findViewById(R.id.linearAction);
            divider = itemView.findViewById(R.id.line);
            actionView = itemView.findViewById(R.id.tvAction);
            imageNotifyView = itemView.findViewById(R.id.ivImageNotify);
            arrowView = itemView.findViewById(R.id.iv_arrow);
            containerView = itemView.findViewById(R.id.linearContainer);
        }
    }
}
