/*
 * Supplies rows for a list of tool messages. getView either reuses or inflates a row and fills it
 * from the MessageAdapterModel at that position. It then loads the publisher avatar, attaches two
 * click listeners and registers exposure tracking. The listeners get this adapter, so they can use
 * mActivity when opening a link. Each row's receive button text comes from the notification
 * settings cached by MsgToolController. The list is kept by reference rather than copied, so a
 * caller that changes it must call notifyDataSetChanged.
 */
package com.oblatia.message.ui.msg.tool;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.AvatarPlaceholderUtil;
import com.oblatia.app.common.util.TimeFormatUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.ui.msg.bi.BiTracker;
import com.oblatia.message.util.MessageGaClickHelper;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * 小工具 Adapter
 */
public class MsgToolAdapter extends BaseAdapter {

    /**
     * Package-visible so the row click listener can pass it to handleMessageItemClick. Avatar
     * loading uses its application context.
     */
    Activity mActivity;

    private List<MessageAdapterModel> listModel;

    public MsgToolAdapter(Activity activity, List<MessageAdapterModel> lstModel) {
        this.mActivity = activity;
        this.listModel = lstModel;

    }

    public int getCount() {
        return listModel.size();
    }

    public Object getItem(int i) {
        return listModel.get(i);
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View view;
        ViewHolder vHolder;
        // A null convertView means there is no recycled row: a new row is inflated and its holder
        // stored as the tag. A recycled row returns the holder that was stored here earlier.
        if (convertView == null) {
            vHolder = new ViewHolder();
            LayoutInflater inflater = ViewFactory.from(mActivity).getLayoutInflater();
            view = inflater.inflate(R.layout.adapter_msg_tool_item, viewGroup, false);
            vHolder.initView(view);
            view.setTag(vHolder);
        } else {
            view = convertView;
            vHolder = (ViewHolder) convertView.getTag();
        }
        //Set data
        final MessageAdapterModel model = listModel.get(position);

        // Runs every time a row is bound, including rebinds of recycled rows, not only when it
        // first appears.
        MessageGaClickHelper.onVisibilityGa(model.getMessageDO().getOriginalData());

        // The update date is formatted, parsed back to milliseconds, and then shown as a smart
        // relative time.
        vHolder.tvTime.setText(TimeFormatUtil.formatSmartTime(TimeFormatUtil.parseToMillis(TimeFormatUtil.formatParsedTime(model.getUpdated_date()))));

        // 优先用 title，如果为空使用 msg_title
        String title = (StringUtils.isBlank(model.getTitle())) ? model.getMsg_title() : model.getTitle();
        vHolder.tvTitle.setText(title);
        String tooTitle = model.getPubulisherScreenName();
        vHolder.tvToolTitle.setText(tooTitle);
        // 获取“状态是否为可接收”
        boolean isReceiveMsg = MsgToolController.getInstance().getToolReceiveState(model.getPublisherId());
        // An unset setting counts as receiving, so the button offers 拒收通知. It offers 接收通知 only
        // once notify type 0 has been stored for that publisher.
        vHolder.tvReceiveAction.setText((isReceiveMsg) ? "拒收通知" : "接收通知");

        vHolder.tvContent.setText(model.getContent());
        vHolder.tvActionEnter.setText(model.getUrl_title());

        String urlLink = model.getUri();
        // Weather rows hide the enter-tool action. This matches the row listener, which does not
        // open weather links.
        if (!TextUtils.isEmpty(urlLink) && urlLink.contains("/tool/weather")) {
            vHolder.linearActionEnterTool.setVisibility(View.GONE);
        } else {
            vHolder.linearActionEnterTool.setVisibility(View.VISIBLE);
        }

        hanldeHeadPic(model, vHolder);
        // New listeners are attached on every bind, so a recycled row does not keep a listener
        // that holds the previous row's model.
        setListener(model, vHolder);

        // The exposure key includes the position; for example, position 3 gives "tool_list_3". The
        // runnable records a click using the model captured for this bind.
        BiTracker.INSTANCE.trackExposure(mActivity, view, "tool_list_" + position, position, new Runnable() {
            @Override
            public void run() {
                BiTracker.INSTANCE.trackMessageClick("1", model);
            }
        });

        return view;
    }

    private void hanldeHeadPic(MessageAdapterModel model, ViewHolder vHolder) {
        try {
            String avatar = model.getPushlisherAvatar();
            // A null or empty avatar falls back to a fixed default image address.
            if (StringUtils.isEmpty(avatar)) {
                avatar = "http://cdn.example/original//data/5836b91332e85_114_114.png";
            }
            ImageOptions options = new ImageOptions();
            options.placeholderRes = R.drawable.apk_news_remindmeetyou;
            options.errorRes = R.drawable.apk_quavolix_three;
            options.cornerRadius = 0;
            options.borderWidth = 0;
            options.circle = false;
            options.placeholderDrawable = AvatarPlaceholderUtil.getDefaultAvatar(mActivity.getApplicationContext());// 系统默认的头像背景图
            options.failureDrawable = AvatarPlaceholderUtil.getDefaultAvatar(mActivity.getApplicationContext());// 系统默认的头像背景图
            ImageLoader.getInstance().loadImageWithUrl(mActivity.getApplicationContext(), vHolder.ivToolPic, avatar, options, null);
        } catch (Exception e) {
            // Failures while setting up the image are printed and ignored, and the rest of the row
            // still shows.
            e.printStackTrace();
        }

    }

    /**
     * 添加Item的点击监听
     *
     * @param model
     * @param vHolder
     */
    private void setListener(final MessageAdapterModel model, ViewHolder vHolder) {
        try {
            // item 点击事件
            vHolder.linearContainer.setOnClickListener(new MsgToolAdapter$2(this, model));

            // 右侧：为【天气】时跳转到天气设置，其他跳转到小工具设置
            vHolder.linearActionReceiveMsg.setOnClickListener(new MsgToolAdapter$3(this, model));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the row's child views, which are looked up once in initView so that rebinding a
     * recycled row skips the findViewById calls.
     */
    public class ViewHolder {
        // 左侧内容部分可点击
        public LinearLayout linearContainer;
        public TextView tvTime;

        public TextView tvTitle;
        public TextView tvToolTitle;
        public TextView tvContent;
        public LoaderImageView ivToolPic;

        public LinearLayout linearActionEnterTool;
        public LinearLayout linearActionReceiveMsg;
        public TextView tvActionEnter;
        public TextView tvReceiveAction;

        /**
         * Each id is expected in adapter_msg_tool_item. A missing id leaves its field null, and
         * getView then fails when it sets that view.
         */
        private void initView(View view) {

            linearContainer = (LinearLayout) view.findViewById(R.id.linearContainer);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvToolTitle = (TextView) view.findViewById(R.id.tvToolTitle);
            tvContent = (TextView) view.findViewById(R.id.tvContent);
            ivToolPic = (LoaderImageView) view.findViewById(R.id.ivToolPic);

            linearActionEnterTool = (LinearLayout) view.findViewById(R.id.linearActionEnterTool);

            linearActionReceiveMsg = (LinearLayout) view.findViewById(R.id.linearActionReceiveMsg);

            tvActionEnter = (TextView) view.findViewById(R.id.tvActionEnter);
            tvReceiveAction = (TextView) view.findViewById(R.id.tvReceiveAction);
        }
    }

}
