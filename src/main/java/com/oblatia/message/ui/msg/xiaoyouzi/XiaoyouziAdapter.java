/*
 * Fills list rows from a list of MessageAdapterModel. getView reuses a recycled row's ViewHolder
 * or inflates a new one, then rebinds time, title, content, the action button, the avatar, either
 * an image album or a reminder GIF, the row and second-button listeners, and exposure tracking.
 * Album and GIF sizes come from albumWidth, computed once in the constructor. Bind steps set
 * visibility explicitly because a recycled row still carries the previous message's views, and the
 * click listeners receive this adapter to reach its activity.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.oblatia.app.common.util.AvatarPlaceholderUtil;
import com.oblatia.app.common.util.TimeFormatUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.model.MessageAlbumImageItem;
import com.oblatia.message.ui.msg.bi.BiTracker;
import com.oblatia.message.util.MessageGaClickHelper;
import com.oblatia.message.ui.msg.youma.YoumaController;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import constants.MessageType;

import java.util.List;

/**
 * Xiaoyouzi 消息列表 adapter
 */
public class XiaoyouziAdapter extends BaseAdapter {

    /**
     * Stored without copying; getCount and getItem read it directly, so changes to the caller's
     * list show on the next refresh.
     */
    private List<MessageAdapterModel> messages;
    /**
     * Package-visible so ItemActionClickListener can pass it to XiaoyouziController.
     */
    Activity activity;
    private boolean loaded = false;
    /**
     * Content width in pixels: display width minus 98dp, e.g. 1080 px minus 294 px at density 3
     * gives 786 px; shared by the album and the reminder GIF.
     */
    private int albumWidth;

    public XiaoyouziAdapter(Activity activity, List<MessageAdapterModel> messages) {
        this.activity = activity;
        this.messages = messages;
        // set width
        albumWidth = DeviceUtils2.getDisplayWidth(activity.getApplicationContext()) - DeviceUtils2.dpToPx(activity.getApplicationContext(), 98.0F);
    }

    /**
     * bind second uri
     */
    private void bindSecondUri(final MessageAdapterModel model, ViewHolder holder) {
        // An empty second-URI title hides both the divider and the button; otherwise the button
        // shows the title and gets a fresh SecondUriClickListener for this model, replacing one
        // left by a recycled row.
        if(StringUtils.isEmpty(model.getSecondUriTitle())) {
            holder.subLine.setVisibility(View.GONE);
            holder.subActionLayout.setVisibility(View.GONE);
        } else {
            holder.subLine.setVisibility(View.VISIBLE);
            holder.subActionLayout.setVisibility(View.VISIBLE);
            holder.subActionView.setText(model.getSecondUriTitle());

            // set action
            holder.subActionLayout.setOnClickListener(new SecondUriClickListener(this, model));
        }
    }

    /**
     * 绑定点击事件
     */
    private void bindAction(MessageAdapterModel model, ViewHolder holder) {
        // Chooses the action label from uri_type; any exception is printed and leaves the row as
        // bound so far.
        try {
            int type = model.getUri_type();
            String uriTitle = model.getUriTitle();

            // Type 0 shows the model's own uriTitle, or hides the action row when that title is
            // empty, and returns before the step below that makes the row visible.
            if (type == 0) {
                if (StringUtils.isNotEmpty(uriTitle)) {
                    holder.actionView.setText(uriTitle);
                } else {
                    holder.actionLine.setVisibility(View.GONE);
                    holder.actionLayout.setVisibility(View.GONE);
                }
                return;
            }

            // 显示action布局
            holder.actionLine.setVisibility(View.VISIBLE);
            holder.actionLayout.setVisibility(View.VISIBLE);


            // Every other type starts with the row visible; 100000 and 100001 hide it again, and
            // unlisted types such as 13 fall back to "查看更多"; type 20 prefers uriTitle and uses
            // that label only when it is empty.
            if (type == 1) {
                holder.actionView.setText("去登录");
            } else if (type == 2) {
                holder.actionView.setText("去完善资料");
            } else if (type == 3
                    || type == 9
                    || type == 10
                    || type == 11
                    || type == 12
                    || type == 4
                    || type == 7
                    || type == 8
                    || type == 19
                    || type == 5
                    || type == 15) {
                holder.actionView.setText("去记录");
            } else if (type == 6) {
                holder.actionView.setText("修改我的资料");
            } else if (type == 16) {
                holder.actionView.setText("修改我的资料");
            } else if (type == 50) {
                holder.actionView.setText("去添加任务");
            } else if (type == 51) {
                holder.actionView.setText("去添加提醒");
            } else if (type == 52) {
                holder.actionView.setText("去订阅提示");
            } else if (type == 100000) {
                holder.actionLine.setVisibility(View.GONE);
                holder.actionLayout.setVisibility(View.GONE);
            } else if (type == 100001) {
                holder.actionLine.setVisibility(View.GONE);
                holder.actionLayout.setVisibility(View.GONE);
            } else if (type == MessageType.TYPE_DEFAULT) {
                holder.actionView.setText("查看更多");
            } else if (type == 17) {
                holder.actionView.setText("去设置");
            } else if (type == 20) {
                if (StringUtils.isNotEmpty(uriTitle)) {
                    holder.actionView.setText(uriTitle);
                } else {
                    holder.actionView.setText("查看更多");
                }
            } else {
                holder.actionView.setText("查看更多");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays out up to three square thumbnails; getView calls this only with a non-empty image list,
     * and longer lists still show just the first three.
     */
    private void bindImages(MessageAdapterModel model, ViewHolder holder) {
        try {
            List<MessageAlbumImageItem> images = model.getImages();
            int showWidth = this.albumWidth;
            int height = showWidth;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.albumContainer.getLayoutParams();
            params.width = showWidth;
            // Reset first because a recycled row may still show the icon; only a single image
            // whose type is 1 shows it again.
            holder.videoIcon.setVisibility(View.GONE);
            if (images.size() == 1) {
                holder.albumImageTwo.setVisibility(View.GONE);
                holder.albumImageThree.setVisibility(View.GONE);
                holder.videoIcon.setVisibility(images.get(0).getType() == 1 ? View.VISIBLE : View.GONE);
            } else if (images.size() == 2) {
                holder.albumImageTwo.setVisibility(View.VISIBLE);
                holder.albumImageThree.setVisibility(View.GONE);
                // Two images: e.g. (786 - 6) / 2 = 390 px per square at density 3; one image keeps
                // height equal to the full width, 786 px.
                height = (showWidth - DeviceUtils2.dpToPx(activity, 2.0F)) / 2; // 2列
                loadSquareImage(images.get(1).getUrl(), holder.albumImageTwo, height);
            } else {
                holder.albumImageTwo.setVisibility(View.VISIBLE);
                holder.albumImageThree.setVisibility(View.VISIBLE);
                // Three or more images: e.g. (786 - 12) / 3 = 258 px per square at density 3;
                // integer division drops any remainder.
                height = (showWidth - DeviceUtils2.dpToPx(activity, 4.0F)) / 3; // 3列
                loadSquareImage(images.get(1).getUrl(), holder.albumImageTwo, height);
                loadSquareImage(images.get(2).getUrl(), holder.albumImageThree, height);
            }

            // Container height follows the square size, with width already set to albumWidth, so
            // the row fits the thumbnails.
            params.height = height;
            holder.albumContainer.setLayoutParams(params);

            // The first image loads last in every branch, once its square size is known.
            loadSquareImage(images.get(0).getUrl(), holder.albumImageOne, height);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void bindReminderGif(MessageAdapterModel model, ViewHolder holder) {
        // The GIF receives albumWidth, the same width the album uses.
        YoumaController.getInstance().loadImage(activity.getApplicationContext(), model.getImage(), holder.reminderGif, albumWidth);
    }

    private void bindAvatar(MessageAdapterModel model, ViewHolder holder) {
        try {
            String avatar = model.getPushlisherAvatar();
            // A missing avatar falls back to a fixed image URL, so a load is always requested.
            if (StringUtils.isEmpty(avatar)) {
                avatar = "http://cdn.example/original//data/5836b91332e85_114_114.png";
            }
            ImageOptions options = new ImageOptions();
            options.placeholderResId = R.drawable.apk_news_remindmeetyou;
            options.errorResId = R.drawable.apk_quavolix_three;
            options.emptyResId = 0;
            options.bgHolder = 0;
            options.useTranscoder = true;
            // Width and height both take the avatar size, giving a square request; no load
            // callback is passed.
            options.width = AvatarPlaceholderUtil.getAvatarSize(activity.getApplicationContext());
            options.height = AvatarPlaceholderUtil.getAvatarSize(activity.getApplicationContext());
            ImageLoader.getInstance().loadImageWithUrl(activity.getApplicationContext(), holder.headImage, avatar, options, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes imageView a height-by-height square in both its layout params and the load options,
     * then loads url; a URL containing ".gif" anywhere turns on animation.
     */
    private void loadSquareImage(String url, final LoaderImageView imageView, int height) {
        ImageOptions options = new ImageOptions();
        options.placeholderResId = 0;
        options.errorResId = 0;
        options.emptyResId = 0;
        options.bgHolder = R.color.black_f;
        options.useTranscoder = false;
        if (url.contains(".gif")) {
            options.animated = true;
        }
        options.height = height;
        options.width = height;
        ViewGroup.LayoutParams imParams = imageView.getLayoutParams();
        imParams.height = height;
        imParams.width = height;
        imageView.setLayoutParams(imParams);
        ImageLoader.getInstance().loadImageWithUrl(activity, imageView, url, options, new AbstractImageLoader.LoadCallback() {
            @Override
            public void onSuccess(ImageView view, Bitmap bitmap, String url, Object... obj) {
                // 加载成功后将占位图设为透明
                GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
                // Once loaded, the placeholder becomes transparent so it no longer shows behind
                // the image; failures, progress and extend events are ignored.
                hierarchy.setPlaceholderImage(R.color.transparent);
            }

            @Override
            public void onFail(String error, Object... obj) {
            }

            @Override
            public void onProgress(int current, int total) {

            }

            @Override
            public void onExtend(Object... obj) {

            }
        });
    }

    private void bindItemClick(final MessageAdapterModel model, ViewHolder holder) {
        try {
            // A new listener on every bind replaces the recycled row's old one, so a tap acts on
            // the model now shown.
            holder.container.setOnClickListener(new ItemActionClickListener(this, model, holder));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell messages apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;

        // Only a new row is inflated and searched for child views, with the holder stored as its
        // tag; a recycled convertView is expected to carry such a tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.adapter_xiaoyouzi_item, parent, false);
            holder.bindViews(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // 显示内容
        final MessageAdapterModel model = messages.get(position);

        // ga
        MessageGaClickHelper.onVisibilityGa(model.getMessageDO().getOriginalData());

        // 显示消息时间
        holder.timeView.setText(TimeFormatUtil.formatSmartTime(TimeFormatUtil.parseToMillis(TimeFormatUtil.formatParsedTime(model.getUpdated_date()))));

        String title = "";
        // When getTitle is blank, the row falls back to msg_title.
        if (StringUtils.isBlank(model.getTitle())) {
            title = model.getMsg_title();
        } else {
            title = model.getTitle();
        }
        holder.titleView.setText(title);  // title
        holder.contentView.setText(model.getContent()); // content
        bindAction(model, holder); // action
        bindAvatar(model, holder); // 头像

        // Messages with images show the album and hide the reminder GIF, and messages without show
        // only the GIF, so exactly one of the two is visible.
        if (model.getImages().size() != 0) {
            holder.albumContainer.setVisibility(View.VISIBLE);
            holder.reminderGif.setVisibility(View.GONE);
            bindImages(model, holder);
        } else {
            holder.albumContainer.setVisibility(View.GONE);
            holder.reminderGif.setVisibility(View.VISIBLE);
            bindReminderGif(model, holder);
        }

        // Listeners are set after the content, each replacing whatever the recycled row held.
        bindItemClick(model, holder); // 点击事件
        bindSecondUri(model, holder); // 第二按钮

        // The exposure key depends on position, e.g. row 3 gives "xiaoyouzi_list_3"; its callback
        // records the model under label "1", while an action tap records label "2".
        BiTracker.INSTANCE.trackExposure(activity, view, "xiaoyouzi_list_" + position, position, new Runnable(){
            @Override
            public void run() {
                BiTracker.INSTANCE.trackMessageClick("1", model);
            }
        });

        return view;
    }

    /**
     * Caches one row's child views so recycled rows skip findViewById; the fields are public, and
     * ItemActionClickListener hides actionLine and actionLayout through them.
     */
    public class ViewHolder {
        public LinearLayout container;
        public TextView timeView; // 时间
        public TextView titleView; // title
        public TextView contentView; // content
        public LoaderImageView headImage; // 头像
        public LinearLayout actionLayout; // 查看更多
        public View actionLine;
        public TextView actionView;
        public LoaderImageView reminderGif;
        public LoaderImageView albumImageOne;
        public LoaderImageView albumImageTwo;
        public LoaderImageView albumImageThree;
        public LinearLayout albumContainer;
        public RelativeLayout albumContainerOne;
        public ImageView videoIcon;
        public View subLine;
        public LinearLayout subActionLayout;
        public TextView subActionView;

        /**
         * Runs once per inflated row; an ID missing from adapter_xiaoyouzi_item leaves its field
         * null.
         */
        private void bindViews(View convertView) {
            container = (LinearLayout) convertView.findViewById(R.id.linearContainer);
            timeView = (TextView) convertView.findViewById(R.id.tvTime);
            titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            contentView = (TextView) convertView.findViewById(R.id.tvContent);
            headImage = (LoaderImageView) convertView.findViewById(R.id.ivHeadPic);
            actionLayout = (LinearLayout) convertView.findViewById(R.id.linearAction);
            actionLine = convertView.findViewById(R.id.line);
            actionView = (TextView) convertView.findViewById(R.id.tvAction);
            reminderGif = (LoaderImageView) convertView.findViewById(R.id.ivReminderGif);
            albumImageOne = (LoaderImageView) convertView.findViewById(R.id.album_img_one);
            albumImageTwo = (LoaderImageView) convertView.findViewById(R.id.album_img_two);
            albumImageThree = (LoaderImageView) convertView.findViewById(R.id.album_img_three);
            albumContainer = (LinearLayout) convertView.findViewById(R.id.album_img_contain);
            albumContainerOne = (RelativeLayout) convertView.findViewById(R.id.rl_album_img_contain_one);
            videoIcon = (ImageView) convertView.findViewById(R.id.video_icon_one);
            subLine = convertView.findViewById(R.id.lineSub);
            subActionLayout = (LinearLayout) convertView.findViewById(R.id.linearActionSub);
            subActionView = (TextView) convertView.findViewById(R.id.tvActionSub);
        }
    }
}
