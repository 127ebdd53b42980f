/*
 * Adapts a list of MessageAdapterModel to ListView rows that show a notice card. A row is inflated
 * only when no convertView is given, and its ViewHolder is cached in the view's tag. getView then
 * binds the title, the HTML content, the display time, the avatar, the action bar and the
 * notification image for the position. Each bind step catches its own exceptions, so one bad field
 * does not break the row. Every getView call also registers exposure tracking, whose callback
 * records a message click.
 */
package com.oblatia.message.ui.msg.fuli;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.AvatarPlaceholderUtil;
import com.oblatia.message.util.CalendarUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.ui.msg.bi.BiTracker;
import com.oblatia.message.ui.msg.youma.YoumaController;
import com.oblatia.message.util.LinkTagUtils;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class WelfareAdapter extends BaseAdapter {

    private String tag = "OblatiaWelfareAdapter";
    private Context context;
    /**
     * Display width minus 98 dp, computed once. On a 1080 px screen where 98 dp is 294 px, images
     * load at 786 px wide.
     */
    private int imageWidth;

    /**
     * Stored as passed, with no copy made. After changing it, callers must call
     * notifyDataSetChanged.
     */
    private List<MessageAdapterModel> models;

    public WelfareAdapter(Context context, List<MessageAdapterModel> models) {
        this.context = context;
        this.models = models;
        imageWidth = DeviceUtils2.getDisplayWidth(context.getApplicationContext()) - DeviceUtils2.dpToPx(context.getApplicationContext(), 98.0F);
    }


    /**
     * Empty content gives an empty span. Otherwise em tags are run through highlightEmTags and
     * parsed as HTML, and a parse exception falls back to showing the raw string unformatted.
     */
    private Spanned parseHtml(String content) {
        if (StringUtils.isEmpty(content)) {
            return new SpannableString("");
        }
        try {
            Spanned span = Html.fromHtml(LinkTagUtils.highlightEmTags(content));
            return span;
        } catch (Exception e) {
            e.printStackTrace();
            return new SpannableString(content);
        }
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the topic id, so two messages of one topic report the same id.
        return models.get(position).getTopic_id();
    }


    private class ViewHolder {
        private LinearLayout container; // 整个条目
        private TextView time; // 时间
        private TextView title; // 消息标题
        private LoaderImageView headPic; // 头像
        private TextView content; // 消息内容
        private LinearLayout actionLayout; // 点击处理按钮
        private View divider;
        private LoaderImageView notifyImage;
        private TextView actionText; // 操作按钮文字

        private void bindViews(View contentView) {
            container = (LinearLayout) contentView.findViewById(R.id.linearContainer);
            time = (TextView) contentView.findViewById(R.id.tvTime);
            title = (TextView) contentView.findViewById(R.id.tvTitle);
            content = (TextView) contentView.findViewById(R.id.tvContent);
            headPic = (LoaderImageView) contentView.findViewById(R.id.ivHeadPic);
            actionLayout = (LinearLayout) contentView.findViewById(R.id.linearAction);
            divider = contentView.findViewById(R.id.line);
            actionText = (TextView) contentView.findViewById(R.id.tvAction);
            notifyImage = (LoaderImageView) contentView.findViewById(R.id.ivImageNotify);
        }

        /**
         * Runs once per newly inflated row, after bindViews, and does nothing.
         */
        private void afterInflate() {
        }
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View targetView = null;
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with the parent but attachToRoot false applies the parent's layout params
            // while leaving the ListView to add the row.
            targetView = ViewFactory.from(context.getApplicationContext()).getLayoutInflater().inflate(R.layout.adapter_fuli_item, parent, false);
            viewHolder.bindViews(targetView);
            viewHolder.afterInflate();
            targetView.setTag(viewHolder);
        } else {
            targetView = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final MessageAdapterModel model = models.get(position);

        bindTitle(model, viewHolder);
        viewHolder.content.setText(parseHtml(model.getContent()));
        // updated_date is normalized, then turned into milliseconds, then formatted for display.
        viewHolder.time.setText(CalendarUtil.toDisplayTime(CalendarUtil.toMillis(CalendarUtil.normalizeDate(model.getUpdated_date()))));
        bindIcon(model, viewHolder);
        bindAction(model, viewHolder);
        loadImage(model, viewHolder);

        // Registered on every bind, including recycled rows. The key carries the position, so
        // position 3 gives "fuli_list_3". The callback reports the click with "1" and the model of
        // that position.
        BiTracker.INSTANCE.trackExposure(context, targetView, "fuli_list_" + position, position, () -> {
            BiTracker.INSTANCE.trackMessageClick("1", model);
        });

        return targetView;
    }

    private void bindAction(MessageAdapterModel model, ViewHolder holder) {
        try {
            // The action bar and its divider are shown only when uri_type is above 0, and both are
            // hidden otherwise. Because recycled rows may carry the other state, both branches
            // must set visibility.
            if (model.getUri_type() > 0) {
                holder.actionLayout.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
                holder.actionText.setText(model.getUrl_title());
            } else {
                holder.actionLayout.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadImage(MessageAdapterModel model, ViewHolder holder) {
        YoumaController.getInstance().loadImage(context.getApplicationContext(), model.getImage(), holder.notifyImage, imageWidth);
    }

    private void bindTitle(MessageAdapterModel model, ViewHolder holder) {
        try {
            String title = "";
            // The fallback runs in order: title, then msg_title, then the app name followed by
            // "通知" when both are blank.
            if (StringUtils.isBlank(model.getTitle()))
                title = model.getMsg_title();
            else
                title = model.getTitle();

            if (StringUtils.isBlank(title))
                holder.title.setText(DynamicLangController.getPluginString(R.string.app_name) + "通知");
            else
                holder.title.setText("" + title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindIcon(MessageAdapterModel model, ViewHolder holder) {
        // 头像
        try {
            // A blank icon uses a local drawable. Otherwise the URL is loaded as a circle, with
            // one drawable as both placeholder and error image, and width and height both set to
            // the avatar size.
            if (StringUtils.isBlank(model.getMessageDO().getIcon()))
                holder.headPic.setImageResource(R.drawable.apk_news_remindmum);
            else {
                ImageOptions options = new ImageOptions();
                options.errorRes = options.placeholderRes = R.drawable.apk_quavolix_three;
                options.placeholderColor = 0;
                options.failureColor = 0;
                options.isCircle = true;
                options.width = AvatarPlaceholderUtil.getAvatarSize((context.getApplicationContext()));
                options.height = AvatarPlaceholderUtil.getAvatarSize((context.getApplicationContext()));
                ImageLoader.getInstance().loadImageWithUrl(context.getApplicationContext(), holder.headPic,
                        model.getMessageDO().getIcon(), options, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
