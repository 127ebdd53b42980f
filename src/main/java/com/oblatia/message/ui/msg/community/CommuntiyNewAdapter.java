/*
 * Renders the flat row list built by CommunityNewController, using one recycled row layout for all
 * five uitype codes. Code 1 is a date header, 2 the top card with a large image, 3 and 4 middle
 * and bottom cards with a thumbnail, and 5 a standalone single-message card. getView binds the
 * avatar, then bindItem chooses which sections of the row are visible and fills them.
 * bindClickListeners attaches an ItemClickListener, which navigates and then calls back
 * reportItemClick for statistics. The list is held by reference, so the activity's changes show
 * after notifyDataSetChanged.
 */
package com.oblatia.message.ui.msg.community;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.app.common.util.AvatarPlaceholderUtil;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageYouzijieItem;
import com.oblatia.period.base.widget.TextViewFixTouchConsume;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import json.JsonUtils;

public class CommuntiyNewAdapter extends BaseAdapter {

    private Context context;
    /**
     * The same list object the activity mutates.
     */
    private List<MessageYouzijieItem> items;

    /**
     * Pixel width for the large and single-message images: screen width minus 96 dp. Example: a
     * 1080 px screen at 3 px per dp gives 1080 - 288 = 792 px, and the image is then 792 / 2.2 =
     * 360 px tall.
     */
    private int itemWidth;

    public CommuntiyNewAdapter(Context context, List<MessageYouzijieItem> items) {
        this.context = context;
        this.items = items;
        itemWidth = DeviceUtils2.getDisplayWidth(context) - DeviceUtils2.dpToPx(this.context, 96.0F);
    }

    /**
     * Builds and sends one click statistics event. The item's uri must carry a params query
     * parameter; its value is decoded by JsonUtils.decode and parsed as JSON. The topic id is read
     * as topicID, falling back to topicId. Nothing is caught here; ItemClickListener catches any
     * failure.
     */
    final void reportItemClick(MessageYouzijieItem item){
        JSONObject jsonObject = JSON.parseObject(JsonUtils.decode(Uri.parse(item.getUri()).getQueryParameter("params")));
        String dataID = jsonObject.getString("topicID");
        if (dataID ==null){
            dataID = jsonObject.getString("topicId");
        }
        // The label built from the title also serves as the event name.
        String label = "msg_list_2_"+item.getTitle();
        String eventName = label;
        Map params = new HashMap(5);
        Map detailInfo = new HashMap();
        detailInfo.put("dataId", dataID);
        // con_type is 1 for the first card of a group (uitype 2) or a single card (5), and 2 for
        // every other row, including 3 and 4.
        int con_type = 1;
        if(item.getUitype() == 5) {
            con_type = 1;
        }else if(item.getUitype() == 2)
            con_type = 1;
        else
            con_type = 2;
        detailInfo.put("con_type", con_type);
        detailInfo.put("type", 51);
        detailInfo.put("url", item.getUri());
        detailInfo.put("text",item.getTitle());

        params.put("pageName", WatcherManager2.getInstance().getActivityWatcher().getPageName());
        params.put("eventName", eventName);
        params.put("eventType","1");
        params.put("detailInfo", detailInfo);
        // Sent to GaController under /whmd, together with the page name currently tracked by
        // WatcherManager2.
        GaController.getInstance(app.AppContextHolder.getContext()).onEvent("/whmd", params);

    }

    /**
     * Sizes the top card's image to itemWidth by itemWidth / 2.2 before loading, so the loader
     * gets the same target size as the view. The cast assumes the image's parent is a
     * RelativeLayout. Any failure is printed and leaves the view as it was.
     */
    private void loadBigImage(LoaderImageView ivBigImage, MessageYouzijieItem item) {
        try {
            RelativeLayout.LayoutParams bigLayout = (RelativeLayout.LayoutParams) ivBigImage.getLayoutParams();
            bigLayout.width = itemWidth;
            bigLayout.height = (int) (bigLayout.width / 2.2);
            // Needed so the changed layout params take effect.
            ivBigImage.requestLayout();
            ImageOptions options = new ImageOptions();
            options.placeholder = 0;
            options.failHolder = 0;
            options.retryHolder = 0;
            options.bgHolder = R.color.black_f;
            options.displayMode = 4;
            options.width = bigLayout.width;
            options.height = bigLayout.height;
            // Any URL containing .gif anywhere in the string is loaded as animated.
            if (item.getIcon().contains(".gif")) {
                options.animated = true;
            }

            ImageLoader.getInstance().loadImageIntoView(context.getApplicationContext(), ivBigImage, item.getIcon(), options,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-message variant. An empty icon hides both the image and actionLayout. Otherwise both
     * are shown again, because a recycled row may still have them hidden from an earlier item.
     * Sizing matches loadBigImage, except the image's parent here is a LinearLayout.
     */
    private void loadOneImage(LoaderImageView ivBigImage, MessageYouzijieItem item, LinearLayout actionLayout) {
        try {
            if(TextUtils.isEmpty(item.getIcon())){
                ivBigImage.setVisibility(View.GONE);
                actionLayout.setVisibility(View.GONE);
            }else{
                ivBigImage.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) ivBigImage.getLayoutParams();
                layout.width = itemWidth;
                layout.height = (int) (layout.width / 2.2);
                ivBigImage.requestLayout();


                ImageOptions options = new ImageOptions();
                options.placeholder = 0;
                options.failHolder = 0;
                options.retryHolder = 0;
                options.bgHolder = R.color.black_f;
                options.displayMode = 4; //图片的加载的样式
                options.width = layout.width;
                options.height = layout.height;
                if (item.getIcon().contains(".gif")) {
                    options.animated = true;
                }

                ImageLoader.getInstance().loadImageIntoView(context.getApplicationContext(), ivBigImage, item.getIcon(), options,null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows are recycled, so each case sets the visibility of the sections it relies on instead of
     * trusting the inflated defaults. oneLayout is hidden first because only case 5 shows it. An
     * unknown uitype leaves the row as the previous binding left it, apart from oneLayout. An
     * exception is printed and stops binding partway.
     */
    private void bindItem(ViewHolder holder, MessageYouzijieItem item) {
            try {
                holder.oneLayout.setVisibility(View.GONE);
                switch (item.getUitype()) {
                    // 消息的时间头
                    case 1:
                        holder.timeText.setVisibility(View.VISIBLE);
                        holder.contentLayout.setVisibility(View.GONE);
                        holder.avatar.setVisibility(View.GONE);
                        // updated_date is parsed, turned into milliseconds and formatted again for
                        // display.
                        holder.timeText.setText(CalendarUtil.formatTime(CalendarUtil.toMillis(CalendarUtil.parseDate(item.getUpdated_date()))));

                        break;
                    // 组成，顶部大图的cell布局
                    case 2:
                        holder.timeText.setVisibility(View.GONE);
                        holder.contentLayout.setVisibility(View.VISIBLE);
                        holder.bigImageLayout.setVisibility(View.VISIBLE);
                        holder.avatar.setVisibility(View.VISIBLE);
                        holder.normalLayout.setVisibility(View.GONE);
                        SkinManager2.getInstance().setDrawable(holder.bigImageLayout, R.drawable.apk_all_kuang_top_selector);
                        loadBigImage(holder.bigImage, item);
                        holder.bigTitle.setText(item.getTitle());
                        break;
                    // 组成，中间通用小图cell布局
                    case 3:
                        // 组成，底部通用小图cell布局
                    case 4:
                        holder.timeText.setVisibility(View.GONE);
                        holder.contentLayout.setVisibility(View.VISIBLE);
                        // INVISIBLE rather than GONE keeps the avatar's space, so middle and
                        // bottom cards line up under the top card that shows it.
                        holder.avatar.setVisibility(View.INVISIBLE);
                        holder.bigImageLayout.setVisibility(View.GONE);
                        holder.normalLayout.setVisibility(View.VISIBLE);
                        ImageOptions options = new ImageOptions();
                        options.placeholder = 0;
                        options.failHolder = 0;
                        options.retryHolder = 0;
                        options.bgHolder = R.color.black_f;
                        options.circle = false;
                        // Thumbnails are a fixed 50 dp square.
                        options.width = DeviceUtils2.dpToPx(context, 50.0F);
                        options.height = DeviceUtils2.dpToPx(context, 50.0F);
                        ImageLoader.getInstance().loadImageWithUrl(context.getApplicationContext(), holder.normalImage,
                                item.getIcon(), options, null);

                        holder.normalTitle.setText(item.getTitle());
                        // A middle card (3) and the bottom card (4) differ only in background
                        // drawable.
                        if (item.getUitype() == 3){
                            holder.normalDivider.setVisibility(View.VISIBLE);
                            SkinManager2.getInstance().setDrawable(holder.normalLayout,R.drawable.apk_all_white_middle_space_selector);
                        }
                        else{
                            holder.normalDivider.setVisibility(View.VISIBLE);
                            SkinManager2.getInstance().setDrawable(holder.normalLayout,R.drawable.apk_all_kuang_down_selector);
                        }
                        break;
                    // 单条消息
                    case 5:
                        holder.timeText.setVisibility(View.GONE);
                        holder.contentLayout.setVisibility(View.VISIBLE);
                        holder.avatar.setVisibility(View.VISIBLE);
                        holder.oneLayout.setVisibility(View.VISIBLE);
                        holder.bigImageLayout.setVisibility(View.GONE);
                        holder.normalLayout.setVisibility(View.GONE);
                        loadOneImage(holder.oneImage, item,holder.actionLayout);
                        holder.oneTitle.setText(item.getTitle());
                        // The content string is rendered as HTML by the custom text view.
                        holder.contentText.setTextViewHTML(item.getContent());
                        SkinManager2.getInstance().setDrawable(holder.oneLayout, R.drawable.apk_msg_kuang_selector);
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Runs for every row, including date headers where the avatar is hidden. An empty avatar is
     * overwritten in the item itself with a fixed non-empty string, so the change stays in the
     * shared list. The placeholder and failure images are both the default photo, drawn as a
     * circle at the AvatarPlaceholderUtil size.
     */
    private void bindAvatar(MessageYouzijieItem item, ViewHolder holder) {
        try {
            if (StringUtils.isEmpty(item.getAvatar()))
                item.setAvatar("\u00a0");
            ImageOptions options = new ImageOptions();
            options.failHolder = options.placeholder = R.drawable.apk_mine_photo;
            options.retryHolder = 0;
            options.bgHolder = 0;
            options.circle = true;
            options.width = AvatarPlaceholderUtil.getAvatarSize(context.getApplicationContext());
            options.height = AvatarPlaceholderUtil.getAvatarSize(context.getApplicationContext());
            ImageLoader.getInstance().loadImageWithUrl(context.getApplicationContext(), holder.avatar, item.getAvatar(), options, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindClickListeners(ViewHolder holder, MessageYouzijieItem item) {
            // A new listener on each bind means a recycled row never keeps the previous item's
            // listener; one listener serves all four clickable views.
            ItemClickListener itemClickListener = new ItemClickListener(this, item);
            holder.bigImageLayout.setOnClickListener(itemClickListener);
            holder.normalLayout.setOnClickListener(itemClickListener);
            holder.oneLayout.setOnClickListener(itemClickListener);
            holder.avatar.setOnClickListener(itemClickListener);
    }

    @Override
    public int getCount() {
            return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated and its views looked up only when convertView is null; otherwise the
        // holder cached in the view's tag is reused.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with the parent but attachToRoot false gives the row the list's layout
            // params without adding it to the list.
            convertView = ViewFactory.from(context).getLayoutInflater().inflate(
                    R.layout.adapter_communtiy_new_message_item, parent, false);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageYouzijieItem item = items.get(position);
        bindAvatar(item, holder);
        bindItem(holder, item);
        // The spacer shows only below the last row. It must be hidden otherwise, because a
        // recycled former last row can be reused at another position.
        if (position == getCount() - 1) {
            holder.spaceView.setVisibility(View.VISIBLE);
        } else {
            holder.spaceView.setVisibility(View.GONE);
        }
        bindClickListeners(holder, item);
        return convertView;
    }

    /**
     * Caches a row's child views. bindViews fills them once per inflated row, and the bind methods
     * then read them on every reuse.
     */
    static class ViewHolder {
        private LinearLayout contentLayout;
        public LoaderImageView avatar;
        private View normalDivider;
        private TextView timeText;

        private RelativeLayout bigImageLayout;
        private RelativeLayout normalLayout;
        private LinearLayout oneLayout;
        private LoaderImageView bigImage;
        private LoaderImageView normalImage;
        private LoaderImageView oneImage;
        private TextView bigTitle;
        private TextView normalTitle;
        private TextView oneTitle;

        private LinearLayout actionLayout;
        private TextViewFixTouchConsume contentText;


        private View spaceView;

        private ViewHolder() {
        }

        public void bindViews(View convertView) {
            contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);
            avatar = (LoaderImageView) convertView.findViewById(R.id.ivLeftHeadPic);
            normalDivider = convertView.findViewById(R.id.view_nomal);
            timeText = (TextView) convertView.findViewById(R.id.tvTime);

            bigImageLayout = (RelativeLayout) convertView.findViewById(R.id.rlBigImage);
            normalLayout = (RelativeLayout) convertView.findViewById(R.id.rlNomal);

            bigImage = (LoaderImageView) convertView.findViewById(R.id.ivBigPic);

            normalImage = (LoaderImageView) convertView.findViewById(R.id.ivNomalPic);
            bigTitle = (TextView) convertView.findViewById(R.id.tvBigTitle);
            normalTitle = (TextView) convertView.findViewById(R.id.tvNomalTitle);

            spaceView = convertView.findViewById(R.id.view_space);

            oneImage = (LoaderImageView) convertView.findViewById(R.id.ivOnePic);
            oneTitle = (TextView) convertView.findViewById(R.id.tvOneTitle);
            oneLayout = (LinearLayout) convertView.findViewById(R.id.llOne);
            actionLayout = (LinearLayout) convertView.findViewById(R.id.linearAction);
            contentText = (TextViewFixTouchConsume) convertView.findViewById(R.id.tvContent);
        }

    }

}
