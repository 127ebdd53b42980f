/*
 * Supplies ListView rows for TopicDetailMiddlePageModel replies. Each row view inflates
 * layout_reply_detail_item once and is reused through a ViewHolder kept in its tag. getView fills
 * the avatar, formatted time, HTML content and nickname, and adds an optional reference line whose
 * prefix depends on the adapter type and the reference type. setItems swaps the list and notifies
 * the view, and getItemId returns each model's id.
 */
package com.velmefen.seeyou.ui.activity.replymiddlepage.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.replymiddlepage.Type;
import com.velmefen.seeyou.ui.activity.replymiddlepage.model.Publisher;
import com.velmefen.seeyou.ui.activity.replymiddlepage.model.TopicDetailMiddlePageModel;
import com.velmefen.seeyou.ui.activity.replymiddlepage.model.UserAvatar;
import com.quavolix.circle.R;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复列表适配器
 */
public class ReplyListAdapter extends BaseAdapter {

    private List<TopicDetailMiddlePageModel> items = new ArrayList<>();
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Set once at construction, and read only when choosing the reference prefix, where the value
     * 1 is handled differently from every other value.
     */
    @Type
    private int type;

    public ReplyListAdapter(Activity activity, @Type int type) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.type = type;
    }


    /**
     * Returns an empty string when CalendarUtil.formatTime throws, so a timestamp it cannot handle
     * leaves the time blank instead of breaking the row.
     */
    public static String formatTime(String created_at) {
        String date = "";
        try {
            date = CalendarUtil.formatTime(created_at);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    @Override
    public TopicDetailMiddlePageModel getItem(int position) {
        return items.get(position);
    }

    /**
     * The given list is used as is, without copying, so later changes to it show only after
     * another notify.
     */
    public void setItems(List<TopicDetailMiddlePageModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public long getItemId(int position) {
        // Uses the model's id, so two items that share an id report the same item id.
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use of a row view inflates it and stores the holder in its tag; recycled views
        // get their holder back from the tag and skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_reply_detail_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TopicDetailMiddlePageModel topicDetailMiddlePageModel = getItem(position);
        String topicAvatar = null;
        // A missing publisher and a missing avatar both leave topicAvatar null, which selects the
        // default-only branch below.
        UserAvatar user_avatar = topicDetailMiddlePageModel.publisher != null ? topicDetailMiddlePageModel.publisher.user_avatar : null;
        if (user_avatar != null) {
            topicAvatar = user_avatar.medium;
        }
        int avatarWidth = activity.getResources().getDimensionPixelOffset(R.dimen.list_icon_height_32);
        // A non-empty URL is loaded cropped to a circle at the list_icon_height_32 size; otherwise
        // the call carries only the default holder image option, with no size or circle setting.
        if (!TextUtils.isEmpty(topicAvatar)) {
            ImageOptions loadImageOptions = new ImageOptions();
            loadImageOptions.defaultHolder = R.drawable.apk_mine_photo;
            loadImageOptions.roundAsCircle = true;
            loadImageOptions.width = avatarWidth;
            loadImageOptions.height = avatarWidth;
            ImageLoader.getInstance().loadImageWithUrl(activity.getApplicationContext(), holder.avatar, topicAvatar, loadImageOptions, null);
        } else {
            ImageOptions loadImageOptions = new ImageOptions();
            loadImageOptions.defaultHolder = R.drawable.apk_mine_photo;
            ImageLoader.getInstance().loadImageWithUrl(activity.getApplicationContext(), holder.avatar, topicAvatar, loadImageOptions, null);
        }
        Logger2.debugLegacy("=====topicDetailMiddlePageModel.created_at=" + topicDetailMiddlePageModel.created_at);
        holder.timeText.setText(formatTime(topicDetailMiddlePageModel.created_at));
        holder.contentText.setHtmlText(topicDetailMiddlePageModel.content);
        Publisher publisher = topicDetailMiddlePageModel.publisher;
        if (publisher != null) {
            holder.nicknameText.setText(publisher.screen_name);
        }

        TopicDetailMiddlePageModel.Reference references = topicDetailMiddlePageModel.references;
        // A reference adds a prefixed line and shows commentText; without one the line is hidden,
        // which also hides a line left over on a recycled row.
        if (references != null) {
            String commentStr;
            // Reference type 2 gets string 1 for either adapter type. Other reference types get
            // string 2 when type is 1 and string 3 otherwise; e.g. adapter type 0 with reference
            // type 1 yields string 3 followed by the reference content.
            if (type == 1) {
                if (references.type == 2) {
                    commentStr = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReplyDetailMiddlePageAdapter_string_1) + topicDetailMiddlePageModel.references.content;
                } else {
                    commentStr = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReplyDetailMiddlePageAdapter_string_2) + topicDetailMiddlePageModel.references.content;
                }
            } else {
                if (references.type == 2) {
                    commentStr = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReplyDetailMiddlePageAdapter_string_1) + topicDetailMiddlePageModel.references.content;
                } else {
                    commentStr = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReplyDetailMiddlePageAdapter_string_3) + topicDetailMiddlePageModel.references.content;
                }
            }
            holder.commentText.setHtmlText(commentStr);
            holder.commentText.setVisibility(View.VISIBLE);
        } else {
            holder.commentText.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Caches the row's child views; checkIcon is looked up here, but getView never sets it.
     */
    class ViewHolder {

        public ImageView checkIcon;
        public TextView nicknameText;
        public LoaderImageView avatar;
        public TextView timeText;
        public CustomUrlTextView contentText;
        public CustomUrlTextView commentText;

        public ViewHolder(View v) {
            this.checkIcon = v
                    .findViewById(R.id.ivCheck);
            this.nicknameText = v.findViewById(R.id.tvNickname);
            this.avatar = v
                    .findViewById(R.id.ivAvatar);
            this.timeText = v.findViewById(R.id.tvTime);
            this.contentText = v
                    .findViewById(R.id.tvContent);
            this.commentText = v
                    .findViewById(R.id.llDynamicComment);

        }
    }

}
