/*
 * Binds a list of message models to recycled rows for a ListView. For each row, getView fills in
 * the title, linkified text, time, avatar, action bar and image. It then reports an exposure event
 * whose parameters come either from the message URI or from the type and target id picked by
 * resolveTargetId. The activity passed to the constructor is used for inflation, image and avatar
 * loading and analytics. The adapter reads the given list in place, so a caller who changes it
 * must notify the adapter.
 */
package com.oblatia.message.ui.msg.youma;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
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
public class YoumaAdapter extends BaseAdapter {

    private String tag = "YoumaAdapter";
    private List<MessageAdapterModel> models;
    private Activity activity;

    /**
     * Width handed to image loading for each row: the display width minus the pixel size of 98 dp,
     * computed once in the constructor.
     */
    private int itemWidth;
    /**
     * Makes the identity-switch GA for the system push URI fire at most once per adapter instance,
     * however many times a row is rebound.
     */
    private boolean systemPushSent;

    public YoumaAdapter(Activity activity, List<MessageAdapterModel> models) {
        super();
        this.activity = activity;
        this.models = models;

        itemWidth = DeviceUtils2.getDisplayWidth(activity
                .getApplicationContext()) - DeviceUtils2.dpToPx(activity.getApplicationContext(), 98.0F);

    }

    /**
     * Picks which model id matches a link type for analytics. For example, type 1 gives topic_id,
     * 2 gives forum_id, 30 gives user_id and 33 gives skin_id; 21, 63, 84, 85 and any other type
     * give attr_id.
     */
    private int resolveTargetId(int uriType, MessageAdapterModel item) {
        int resolvedId;
        switch (uriType) {
            case 21:
                resolvedId = item.getAttr_id();
                break;
            case 1:
                resolvedId = item.getTopic_id();
                break;
            case 2:
                resolvedId = item.getForum_id();
                break;
            case 33:
                resolvedId = item.getSkin_id();
                break;
            case 30:
                resolvedId = item.getUser_id();
                break;
            case 63:
            case 84:
            case 85:
                resolvedId = item.getAttr_id();
                break;
            default:
                resolvedId = item.getAttr_id();
                break;
        }

        // A zero id means the chosen field was unset, so it falls back to attr_id. For example,
        // type 30 with user_id 0 and attr_id 7 returns 7.
        if (resolvedId == 0) {
            return item.getAttr_id();
        }

        return resolvedId;
    }

    /**
     * Shows the action bar and its divider only when uri_type is positive. Both are hidden
     * otherwise, so a recycled row never keeps an older item's link button.
     */
    private void bindUri(final MessageAdapterModel item, ViewHolder holder) {
        try {
            if (item.getUri_type() > 0) {
                holder.actionLayer.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
                holder.action.setText(item.getUrl_title());
            } else {
                holder.actionLayer.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示图片
     *
     * @param item
     * @param holder
     */
    private void bindImage(MessageAdapterModel item, ViewHolder holder) {
        YoumaController.getInstance().loadImage(activity.getApplicationContext(),
                item.getImage(),
                holder.imageNotify,
                itemWidth);
    }

    /**
     * Prefers title, then msg_title, and uses the app name plus a fixed suffix when both are
     * empty. Any exception is only logged, so a failure here leaves the row partly bound.
     */
    private void bindTitle(MessageAdapterModel item, ViewHolder holder) {
        try {
            String title;
            if (StringUtils.isEmpty(item.getTitle())) {
                title = item.getMsg_title();
            } else {
                title = item.getTitle();
            }
            if (StringUtils.isEmpty(title)) {
                holder.title.setText(DynamicLangController.getString(R.string.app_name)
                        + "通知");
            } else {
                holder.title.setText(title);
            }

            // Compared only after the title is set, so an exception thrown here cannot leave the
            // title empty.
            if (item.getUri().equals("oblatia:///push/system") && !systemPushSent) {
                systemPushSent = true;
                GaHelper.getInstance().sendIdentitySwitchGa(item.getUri(), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 绑定头像
     *
     * @param item
     * @param holder
     */
    private void bindAction(MessageAdapterModel item, ViewHolder holder) {
        MessageIconLoader.displayAvatar(activity, holder.headPic, item, MessageType.YOUMA, null, null);
    }

    /**
     * 绑定文字内容<br>
     * 消息内容可能包含链接，点击时跳转到链接对应的内容界面
     *
     * @param tv
     * @param item
     */
    private void bindContent(TextViewFixTouchConsume tv,
                             final MessageAdapterModel item) {

        // A null result means no link tag was found, so the raw content is shown with no span.
        // This also resets any span a recycled view held.
        final ContentValues values = LinkTagUtils.buildLinkContentValues(item.getContent());
        if (values == null) { // 没有点击链接，则不设置点击事件
            tv.setText(item.getContent());
            return;
        }
        // The displayed text is the "content" value from the link parse, which can differ from the
        // raw content. The clickable span covers the range from "start" to "end", with the end
        // excluded.
        SpannableString spanStr = new SpannableString(values
                .getAsString("content"));
        // A tap on the span routes to the parsed "uri". It is drawn in the skin's red_a colour
        // with no underline.
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Router.getInstance().navigate(values.getAsString("uri"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(SkinManager2.getInstance().getColor(
                        R.color.red_a));
                ds.setUnderlineText(false);
            }

        }, values.getAsInteger("start"), values
                .getAsInteger("end"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Colour 0 is transparent, so a tapped span shows no highlight block.
        tv.setHighlightColor(0);
        tv.setText(spanStr);
        // A ClickableSpan only gets taps when the TextView has a link movement method. This custom
        // one comes from TextViewFixTouchConsume.
        tv.setLocalLinkMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int idx) {
        return models.get(idx);
    }

    @Override
    public long getItemId(int idx) {
        // Returns the topic id rather than the position, so two rows with the same topic share an
        // id.
        return models.get(idx).getTopic_id();
    }

    @Override
    public View getView(int idx, View convertView, ViewGroup arg2) {

        ViewHolder holder;
        View contentView = convertView;
        // ViewHolder pattern: a new row is inflated and its views looked up once, then cached in
        // the tag. A recycled row reuses that cached holder, so every bind step must overwrite all
        // the state it sets.
        if (contentView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = ViewFactory.from(activity).getLayoutInflater();
            contentView = inflater.inflate(
                    R.layout.adapter_youma_item, arg2,
                    false);
            holder.findViews(contentView);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        final MessageAdapterModel model = models.get(idx);

        MessageGaClickHelper.onVisibilityGa(model.getMessageDO().getOriginalData());

        bindTitle(model, holder);
        bindContent(holder.content, model);

        // 时间
        holder.time.setText(TimeFormatUtil.formatSmartTime(TimeFormatUtil.parseToMillis(TimeFormatUtil.formatParsedTime(model.getUpdated_date()))));
        // 头像
        bindAction(model, holder);
        // 链接按钮
        bindUri(model, holder);
        // 图片
        bindImage(model, holder);

        //-- GA --
        String positionKey = "msg_system_list_" + (model.getMessageDO() != null ? model.getMessageDO().getSn() : "");
        HashMap<String, Object> params = new HashMap<>();
        // When a URI is present, its parsed query parameters become the exposure params. Otherwise
        // they are built from type, the resolved target id and the shown text.
        if (!StringUtils.isEmpty(model.getUri())) {
            params = BiUtil.parseParams(model.getUri());
        } else {
            params.put("type", model.getUri_type());
            params.put("id", resolveTargetId(model.getUri_type(), model));
            // Reads the text that bindContent has just set, so moving that call below this line
            // would report the previous item's text on a recycled row.
            params.put("text", holder.content.getText().toString());
        }
        // The event name joins "msg_system_list_" with the message sn, or an empty string when
        // there is no message object. For example, sn "42" gives "msg_system_list_42".
        AnalyticsAgent.trackViewDeprecated(contentView, ExposureEntityBuilder.newBuilder().setActivity(activity).setEventName(positionKey).setParams(params).setPosition(idx).build());
        // The exposure key includes the position, for example "youma_list_3". The callback reports
        // a message click with code "1" for this row's model.
        BiTracker.INSTANCE.trackExposure(activity, contentView, "youma_list_" + idx, idx, new Runnable() {
            @Override
            public void run() {
                BiTracker.INSTANCE.trackMessageClick("1", model);
            }
        });
        return contentView;
    }

    /**
     * Caches the row's child views so getView does not repeat findViewById on recycled rows. The
     * container field is filled but never read in the shown code.
     */
    private class ViewHolder {
        private LinearLayout container;
        private TextView time;
        private TextView title;
        private TextViewFixTouchConsume content;

        private LoaderImageView headPic;
        private LoaderImageView imageNotify;

        private LinearLayout actionLayer;
        private View divider;
        private TextView action;

        private void findViews(View convertView) {
            container = (LinearLayout) convertView
                    .findViewById(R.id.linearContainer); // 整个布局
            time = (TextView) convertView.findViewById(R.id.tvTime); // 时间
            title = (TextView) convertView.findViewById(R.id.tvTitle); // 标题
            content = (TextViewFixTouchConsume) convertView.findViewById(R.id.tvContent);
            headPic = (LoaderImageView) convertView.findViewById(R.id.ivHeadPic);
            actionLayer = (LinearLayout) convertView.findViewById(R.id.linearAction);
            divider = convertView.findViewById(R.id.line);
            action = (TextView) convertView.findViewById(R.id.tvAction); // 打开链接
            imageNotify = (LoaderImageView) convertView.findViewById(R.id.ivImageNotify);
        }
    }


}
