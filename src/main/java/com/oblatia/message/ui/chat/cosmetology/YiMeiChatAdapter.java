/*
 * Backs a chat ListView. getItemViewType sorts each message into a sent, received, hint,
 * option-card, coupon or order row. getView inflates a matching layout once, keeps a ViewHolder in
 * its tag and rebinds it on each recycle. Card-like rows bind their own child views and return
 * early; the others get time, tips, avatar, send status, content and click listeners. Images rely
 * on two maps shared by getView, loadImage, updateProgress and updateUploadProgress: local paths
 * still uploading, each mapped to the holder showing it, and per-URL load results. A tap on a sent
 * message's error marker leads through showResendDialog to a resend.
 */
package com.oblatia.message.ui.chat.cosmetology;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppContextHolder;

import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.app.common.util.TimeFormatUtil;
import com.oblatia.app.common.util.AvatarPlaceholderUtil;
import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.model.PhotoItem;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.framework.imageuploader.ImageUploadHelper;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.message.R;
import com.oblatia.message.MessageController;
import com.oblatia.message.model.ChatModel;
import com.oblatia.message.ui.chat.ChatController;
import com.oblatia.message.ui.chat.cosmetology.view.YiMeiCouponView;
import com.oblatia.message.ui.chat.cosmetology.view.YiMeiOrderInfoView;
import com.oblatia.message.ui.dialog.ActionDialog;
import com.oblatia.message.util.ChatHostUrls;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YiMeiChatAdapter extends BaseAdapter {
    private static final String TAG = "ChatAdapter";
    /**
     * Host activity used for inflation, image loading, dialogs and the preview screen. It is
     * package-private, like messages, chatManager and sessionId, so the listener classes in this
     * package can reach it.
     */
    Activity activity;
    /**
     * This is the caller's list itself, not a copy, so getCount, getView and previewImages read
     * its current contents.
     */
    List<ChatModel> messages;
    /**
     * Used by ResendDialogListener to set a message's send status and send it again.
     */
    ChatController chatManager;
    /**
     * Current user id as a string (42 becomes "42"). It is compared with msg_to to find received
     * rows and with msg_from to find the user's own images.
     */
    private String currentUserId;
    /**
     * Session used for resends; it is also written into messages whose session_id is the literal
     * "session_id".
     */
    String sessionId;
    /**
     * One third of the display width (1080 px gives 360), used as the maximum width for chat
     * images.
     */
    private int imageMaxWidth;
    /**
     * Read once in the constructor, so a later photo change does not appear in this adapter.
     */
    private String selfAvatarUrl;
    private int avatarSize;
    int chatMode;
    /**
     * Passed to the option, address and product card binds; it stays 0 until setConfig is called.
     */
    int hospitalId;

    // 右侧消息类型
    private static final int VIEW_TYPE_SEND = 0;
    // 左侧消息类型
    private static final int VIEW_TYPE_RECEIVE = 1;
    // 提醒类型
    private static final int VIEW_TYPE_HINT = 2;

    /**
     * Option-card rows for media types 1001 to 1006; this type is checked before any other rule.
     */
    private static final int VIEW_TYPE_CARD = 3;

    /**
     * Received messages with media type 9.
     */
    private static final int VIEW_TYPE_COUPON = 4;

    /**
     * Received messages with media type 10.
     */
    private static final int VIEW_TYPE_ORDER = 5;

    private static final int VIEW_TYPE_EXTRA = 6;

    /**
     * Maps the local path of an own image that is still uploading to the holder that last showed
     * it. Because holders are recycled, updateUploadProgress checks the holder's progressText tag
     * against the path before writing a percentage.
     */
    private HashMap<String, ViewHolder> pendingViews = new HashMap<>();
    /**
     * Stores true after a successful load and false after a final failure. getView reads it to
     * choose the overlay state. Successes are keyed by the URL that loaded. Other users' failures
     * are keyed by that URL, and the user's own failures by the local path.
     */
    private HashMap<String, Boolean> loadedImages = new HashMap<>();
    /**
     * Construction time in milliseconds. It is appended as a query to other users' avatar URLs, so
     * the address stays fixed while this adapter lives and differs for a new adapter.
     */
    private String cacheTimestamp = "";
    /**
     * Handed only to media-type 1005 cards.
     */
    YiMeiQuestionViewHolder.QuestionSelectListener questionListener;

    /**
     * Shows the verification icon on received rows and is passed to the coupon and order binds; it
     * stays false until setConfig.
     */
    private boolean showOption;

    /**
     * User id, avatar URL, avatar size and image width are captured here and never refreshed.
     */
    public YiMeiChatAdapter(Activity activity, ChatController chatManager, String session_id, List<ChatModel> messages,
                            YiMeiQuestionViewHolder.QuestionSelectListener listener) {
        this.activity = activity;
        this.messages = messages;
        this.chatManager = chatManager;
        this.sessionId = session_id;
        currentUserId = MessageController.getInstance().getUserId() + "";
        cacheTimestamp = System.currentTimeMillis() + "";
        imageMaxWidth = DeviceUtils2.getDisplayWidth(activity.getApplicationContext()) / 3;
        selfAvatarUrl = MessageController.getInstance().getUserPhotoUrl();
        avatarSize = AvatarPlaceholderUtil.getAvatarSize(activity);
        this.questionListener = listener;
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
        // Ids are positions, so they change when messages are inserted before a row.
        return position;
    }

    /**
     * The order of checks decides the type. Media types 1001 to 1006 win over the hint flag, and
     * the hint flag wins over direction. Only messages whose msg_to is the current user become
     * received, coupon or order rows; everything else is a sent row. For example, a media-type 9
     * message sent by the user is a sent row and falls to the default content case.
     */
    @Override
    public int getItemViewType(int position) {
        ChatModel message = messages.get(position);
        // 1001 ~ 1006 为选项卡片类消息
        if (message.media_type == 1001
                || message.media_type == 1002
                || message.media_type == 1003
                || message.media_type == 1004
                || message.media_type == 1005
                || message.media_type == 1006) {
            return VIEW_TYPE_CARD;
        } else if (message.isOnlyShowHint) {
            return VIEW_TYPE_HINT;
        } else if (currentUserId.equals(message.msg_to)) {
            if (message.media_type == 9) {
                return VIEW_TYPE_COUPON;
            } else if (message.media_type == 10) {
                return VIEW_TYPE_ORDER;
            } else {
                return VIEW_TYPE_RECEIVE;
            }
        }
        return VIEW_TYPE_SEND;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType returns only values 0 to 5. ListView needs every returned type to be
        // below this count so that recycled views match their layout.
        return 6;
    }


    /**
     * A fresh view is inflated for its type and its holder stored in the tag. A recycled view of
     * the same type reuses that holder, so each branch below must reset every visibility it relies
     * on.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Card, coupon and order rows share one layout and differ only in which child view is
            // visible.
            switch (type) {
                case VIEW_TYPE_SEND:
                    convertView = ViewFactory.from(activity).getLayoutInflater()
                            .inflate(R.layout.layout_yimei_chat_item_right, parent, false);
                    break;

                case VIEW_TYPE_RECEIVE:
                    convertView = ViewFactory.from(activity).getLayoutInflater()
                            .inflate(R.layout.layout_yimei_chat_item_left, parent, false);
                    break;

                case VIEW_TYPE_HINT:
                    convertView = ViewFactory.from(activity).getLayoutInflater()
                            .inflate(R.layout.layout_yimei_chat_item_hint, parent, false);
                    break;
                case VIEW_TYPE_CARD:
                case VIEW_TYPE_COUPON:
                case VIEW_TYPE_ORDER:
                    convertView = ViewFactory.from(activity).getLayoutInflater()
                            .inflate(R.layout.layout_yimei_chat_card_parent_view, parent, false);
                    break;
                default:
                    convertView = ViewFactory.from(activity).getLayoutInflater()
                            .inflate(R.layout.layout_chat_item_left, parent, false);
                    break;
            }

            // Only the views used by this type are looked up; the holder's other fields stay null.
            viewHolder.initViews(convertView, type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ChatModel message = messages.get(position);

        // Card-like holders have no avatar, bubble or text views, so these branches return before
        // the common binding that uses those views.
        if (type == VIEW_TYPE_CARD) {
            if (message.media_type == 1001
                    || message.media_type == 1002
                    || message.media_type == 1003) {
                viewHolder.optionCardView.setVisibility(View.VISIBLE);
                viewHolder.optionAddressView.setVisibility(View.GONE);
                viewHolder.couponView.setVisibility(View.GONE);
                viewHolder.orderInfoView.setVisibility(View.GONE);
                viewHolder.optionCardView.bindData(message, hospitalId, null);
            } else if (message.media_type == 1004) {
                viewHolder.optionCardView.setVisibility(View.GONE);
                viewHolder.optionAddressView.setVisibility(View.VISIBLE);
                viewHolder.couponView.setVisibility(View.GONE);
                viewHolder.orderInfoView.setVisibility(View.GONE);
                viewHolder.optionAddressView.bind(message, hospitalId);
            } else if (message.media_type == 1005) {
                viewHolder.optionCardView.setVisibility(View.GONE);
                viewHolder.optionAddressView.setVisibility(View.GONE);
                viewHolder.orderInfoView.setVisibility(View.GONE);
                viewHolder.couponView.setVisibility(View.GONE);
                // Media type 1005 leaves all four child views hidden, and it is the only case that
                // binds the option card with questionListener.
                viewHolder.optionCardView.bindData(message, hospitalId, questionListener);
            } else if (message.media_type == 1006) {
                viewHolder.optionCardView.setVisibility(View.VISIBLE);
                viewHolder.optionAddressView.setVisibility(View.GONE);
                viewHolder.orderInfoView.setVisibility(View.GONE);
                viewHolder.couponView.setVisibility(View.GONE);
                viewHolder.optionCardView.bindData(message, hospitalId, null);
            }
            return convertView;
        } else if (type == VIEW_TYPE_COUPON) {
            viewHolder.optionCardView.setVisibility(View.GONE);
            viewHolder.optionAddressView.setVisibility(View.GONE);
            viewHolder.orderInfoView.setVisibility(View.GONE);
            viewHolder.couponView.setVisibility(View.VISIBLE);
            viewHolder.couponView.bindCoupon(message, showOption);
            return convertView;
        } else if (type == VIEW_TYPE_ORDER) {
            viewHolder.optionCardView.setVisibility(View.GONE);
            viewHolder.optionAddressView.setVisibility(View.GONE);
            viewHolder.couponView.setVisibility(View.GONE);
            viewHolder.orderInfoView.setVisibility(View.VISIBLE);
            viewHolder.orderInfoView.bind(message, showOption);
            return convertView;
        }

        //气泡背景
        applyBubbleBackground(viewHolder, type, message.media_type);

        // The placeholder value "session_id" is replaced with this adapter's session, which
        // changes the model itself.
        if (message.session_id.equals("session_id")) {
            message.session_id = this.sessionId;
        }
        // Hint rows show only the promotion text and get no listeners.
        if (getItemViewType(position) == VIEW_TYPE_HINT) {
            viewHolder.hintView.setText(message.promotion);
        } else {// 除了提示外都设置为普通消息显示。
            // 时间
            if (message.isShowTime) {
                // msg_time is a string and is converted with StringUtils.toLong before formatting.
                viewHolder.timeView
                        .setText(TimeFormatUtil.formatSmartTime(StringUtils.toLong(message.msg_time)));
                viewHolder.timeView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.timeView.setVisibility(View.GONE);
            }

            // Tips
            if (!StringUtils.isBlank(message.promotion)) {
                // A non-blank promotion is shown as HTML. A blank one hides the tips view, so a
                // recycled row drops old tips.
                viewHolder.tipsView.setVisibility(View.VISIBLE);
                viewHolder.tipsView.setHtmlText(message.promotion);
            } else {
                viewHolder.tipsView.setVisibility(View.GONE);
            }

            // Status 0 means sending and 2 means failed. A sending image gets neither the spinner
            // nor the error marker here; its upload overlay shows progress instead. Any other
            // status hides both.
            if (getItemViewType(position) == VIEW_TYPE_SEND) {
                // 加载自己的头像
                loadAvatar(selfAvatarUrl, viewHolder);
                // 认证标签
                viewHolder.renzhengIcon.setVisibility(View.GONE);
                // 发送进度条：文本(1)和商品卡片(8)发送中时显示
                if ((message.media_type == 1 || message.media_type == 8) && message.isSend == 0) {
                    viewHolder.sendProgress.setVisibility(View.VISIBLE);
                    viewHolder.errorView.setVisibility(View.GONE);
                } else if (message.isSend == 2) {
                    viewHolder.sendProgress.setVisibility(View.GONE);
                    viewHolder.errorView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.sendProgress.setVisibility(View.GONE);
                    viewHolder.errorView.setVisibility(View.GONE);
                }
            } else {
                // 头像
                String avatarUrl = message.from_avatar;
                // Relative avatar paths are expanded with ImageUploadHelper.getFullUrl, and the
                // cacheTimestamp query is then added.
                if (avatarUrl.contains("http")) {
                    avatarUrl += "?" + cacheTimestamp;
                } else {
                    avatarUrl = ImageUploadHelper.getFullUrl(avatarUrl);
                }
                avatarUrl = avatarUrl + "?" + cacheTimestamp;

                loadAvatar(avatarUrl, viewHolder);
                // Sent rows already hid the icon above, so only received rows depend on
                // showOption.
                if (getItemViewType(position) == VIEW_TYPE_RECEIVE) {
                    // 认证标签
                    if (showOption) {
                        viewHolder.renzhengIcon.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.renzhengIcon.setVisibility(View.GONE);
                    }

                }
            }

            // 商品卡片
            if (message.media_type == 8) {
                // Only receive holders have leftContentView and only send holders have
                // contentParentView, hence the null checks. Product cards get a 10 dp margin on
                // the side away from the avatar instead of 55 dp (received) or 30 dp (sent), which
                // widens the card. Margins are set on every bind because holders are recycled.
                if (null != viewHolder.leftContentView) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.leftContentView.getLayoutParams();
                    layoutParams.setMargins(0, DeviceUtils2.dip2px(activity, 10), DeviceUtils2.dip2px(activity, 10), DeviceUtils2.dip2px(activity, 10));
                    viewHolder.leftContentView.setLayoutParams(layoutParams);
                }

                if (null != viewHolder.contentParentView) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.contentParentView.getLayoutParams();
                    layoutParams.setMargins(DeviceUtils2.dip2px(activity, 10), DeviceUtils2.dip2px(activity, 10), 0, DeviceUtils2.dip2px(activity, 10));
                    viewHolder.contentParentView.setLayoutParams(layoutParams);
                }
            } else {
                if (null != viewHolder.leftContentView) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.leftContentView.getLayoutParams();
                    layoutParams.setMargins(0, DeviceUtils2.dip2px(activity, 10), DeviceUtils2.dip2px(activity, 55), DeviceUtils2.dip2px(activity, 10));
                    viewHolder.leftContentView.setLayoutParams(layoutParams);
                }

                if (null != viewHolder.contentParentView) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.contentParentView.getLayoutParams();
                    layoutParams.setMargins(DeviceUtils2.dip2px(activity, 30), DeviceUtils2.dip2px(activity, 10), 0, DeviceUtils2.dip2px(activity, 10));
                    viewHolder.contentParentView.setLayoutParams(layoutParams);
                }
            }

            // 消息内容
            switch (message.media_type) {
                // 文本
                case 1:
                    // Each content case sets the card, image and text visibility, because a
                    // recycled holder may still show another message type.
                    viewHolder.cardParentView.setVisibility(View.GONE);
                    viewHolder.imageContainerLayout.setVisibility(View.GONE);
                    viewHolder.contentView.setVisibility(View.VISIBLE);
                    String content = message.content;
                    // Messages whose msg_from is "10000" are drawn without the
                    // isParseChatShuoshuoParsing flag that other senders get.
                    if (message.msg_from.equals("10000")) {
                        viewHolder.contentView.setHtmlText(content);
                    } else {
                        viewHolder.contentView.setHtmlUrlText(content, MessageController.getInstance().isParseChatShuoshuoParsing());
                    }
                    break;

                // 图片
                case 2:
                    // Own images load from image_local_url and others from url. For own images,
                    // url is therefore a local path and matches pendingViews keys.
                    viewHolder.cardParentView.setVisibility(View.GONE);
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    String url = "";
                    if (message.msg_from.equals(currentUserId)) {
                        url = message.image_local_url;
                    } else {
                        url = message.url;
                    }
                    Logger2.info("ChatAdapter", "child count:" + viewHolder.imageContainer.getChildCount());
                    Logger2.info("ChatAdapter", "isSend: " + message.isSend);
                    try {
                        String localPath = message.image_local_url;
                        // 接收消息或已发送完成的消息
                        if (getItemViewType(position) == VIEW_TYPE_RECEIVE
                                || message.isSend == 1 || message.isSend == 2) {
                            // Received or finished messages take their overlay state from
                            // loadedImages: true passes 100, while false or unknown passes 0,
                            // which shows a spinner. Their local path is then removed from
                            // pendingViews, so later upload callbacks stop touching this holder.
                            if (loadedImages.containsKey(url)) {
                                if (loadedImages.get(url)) {
                                    updateProgress(viewHolder, url, 100);
                                } else {
                                    updateProgress(viewHolder, url, 0);
                                }
                            } else {
                                updateProgress(viewHolder, url, 0);
                            }
                            if (StringUtils.isNotEmpty(localPath)) {
                                if (pendingViews.containsKey(message.image_local_url)) {
                                    pendingViews.remove(message.image_local_url);
                                }
                            }
                        } else if (StringUtils.isNotEmpty(localPath)) {
                            // A still-sending own image registers this holder under its local
                            // path. Because url is that same path, updateProgress then shows "0%"
                            // until upload callbacks advance it.
                            pendingViews.put(message.image_local_url, viewHolder);
                            updateProgress(viewHolder, url, 0);
                        } else {
                            updateProgress(viewHolder, url, 0);
                        }

                        loadImage(viewHolder, message, url, position);

                    } catch (Exception e) {
                        // Any exception is only printed; the row keeps whatever overlay state was
                        // already set.
                        e.printStackTrace();
                    }
                    break;

                // 商品卡片
                case 8:
                    viewHolder.imageContainerLayout.setVisibility(View.GONE);
                    viewHolder.contentView.setVisibility(View.GONE);
                    viewHolder.cardParentView.setVisibility(View.VISIBLE);
                    bindCard(viewHolder, message);
                    break;

                default:
                    viewHolder.cardParentView.setVisibility(View.GONE);
                    viewHolder.imageContainerLayout.setVisibility(View.GONE);
                    viewHolder.contentView.setVisibility(View.VISIBLE);
                    viewHolder.contentView.setText("【当前版本过低，无法浏览对方发送的消息类型】");
                    break;
            }

            // Records which local path this holder now shows, so updateUploadProgress can skip a
            // holder recycled to another row. Null becomes "" so the later equals call always has
            // a string.
            viewHolder.progressText
                    .setTag(message.image_local_url == null ? "" : message.image_local_url);
            // 绑定事件的监听。
            bindClickListeners(viewHolder, message, position);
        }
        return convertView;
    }

    /**
     * Loads a circular avatar, avatarSize wide and high. The same drawable serves as placeholder
     * and failure image, and there is no retry or background holder.
     */
    private void loadAvatar(String url, ViewHolder viewHolder) {
        ImageOptions options = new ImageOptions();
        options.failHolder = options.defaultHolder = R.drawable.apk_mine_photo;
        options.retryHolder = options.bgHolder = 0;
        options.circle = true;
        options.height = options.width = avatarSize;
        ImageLoader.getInstance().loadImageWithUrl(activity, viewHolder.avatarView, url, options, null);
    }

    /**
     * 根据发送类型和消息类型应用不同的气泡背景。
     */
    private void applyBubbleBackground(ViewHolder viewHolder, int type, int mediaType) {
        // This runs on every bind because a recycled sent holder can move between product (8) and
        // other messages, which use different right bubbles. Received rows always get the left
        // bubble.
        if (viewHolder.contentContainer != null) {
            if (type == VIEW_TYPE_SEND) {
                if (mediaType == 8) {
                    SkinManager2.getInstance().setDrawable(viewHolder.contentContainer, R.drawable.tata_message_bg_bubble_product_right);
                } else {
                    SkinManager2.getInstance().setDrawable(viewHolder.contentContainer, R.drawable.tata_message_bg_bubble_right);
                }

            } else {
                SkinManager2.getInstance().setDrawable(viewHolder.contentContainer, R.drawable.tata_message_bg_bubble_left);
            }
        }
    }

    private void bindCard(ViewHolder viewHolder, final ChatModel message) {
        // A null holder or message returns at once; a message without productModel leaves the card
        // view unbound.
        if (viewHolder == null || message == null) {
            return;
        }

        if (message.productModel != null) {
            viewHolder.cardParentView.bind(message, hospitalId);
        }
    }

    /**
     * Returns the text after the last '/', so "/sdcard/chat/a.jpg" gives "a.jpg". A path without
     * '/' is returned whole, and an empty path gives "".
     */
    private String extractFileName(String path) {
        if (StringUtils.isNotEmpty(path)) {
            String[] splits = path.split("/");
            return splits[splits.length - 1];
        }
        return "";
    }

    /**
     * Switches the row to image mode and loads url into imageContainer, no wider than
     * imageMaxWidth, with a PreviewClickListener for taps. On success the URL is marked loaded,
     * written back to message.url for previewImages, and the overlay is completed.
     */
    private void loadImage(final ViewHolder viewHolder, final ChatModel message, final String url, final int position) {
        boolean noDefaultRes = false;
        // The transparent background removes the bubble behind the image; applyBubbleBackground
        // restores it on the next non-card bind.
        viewHolder.contentContainer.setBackgroundResource(R.color.transparent);
        viewHolder.contentView.setVisibility(View.GONE);
        viewHolder.imageContainerLayout.setVisibility(View.VISIBLE);
        Logger2.info(TAG, "图片地址为：" + url);
        LinearLayout imageContainer = viewHolder.imageContainer;
        ViewUtilController.getInstance().loadLinearImageDefault(activity, imageContainer,
                url, imageMaxWidth, noDefaultRes, new PreviewClickListener(this, position),
                null, new AbstractImageLoader.LoadCallback() {
                    @Override
                    public void onProgress(int step, int total) {
                    }

                    @Override
                    public void onSuccess(ImageView imageView, Bitmap bitmap,
                                          String loadedUrl, Object... params) {
                        loadedImages.put(url, true);
                        message.url = url;
                        updateProgress(viewHolder, url, 100);
                    }

                    @Override
                    public void onFail(String failedUrl, Object... params) {
                        // Own images retry with an address rebuilt from the file name of
                        // image_local_url. A URL containing the chat picture host is retried with
                        // getPicUrl(name, false). A URL without the sc host is retried with
                        // getPicUrl(name, true). A URL on the sc host ends the chain. Other users'
                        // images fail at once. Each final failure marks loadedImages false and
                        // shows the -404 overlay text.
                        if (message.msg_from
                                .equals(currentUserId)) {// 自己发的消息失败后换地址重试
                            String name = extractFileName(message.image_local_url);
                            if (url.contains(ChatHostUrls.getChatPicHost())) {
                                loadImage(viewHolder, message,
                                        ChatHostUrls.getPicUrl(name, false), position);
                            } else if (!url.contains(ChatHostUrls.getScHost())) {
                                loadImage(viewHolder, message,
                                        ChatHostUrls.getPicUrl(name, true), position);
                            } else {
                                loadedImages.put(message.image_local_url, false);
                                updateProgress(viewHolder, "", -404);
                            }
                        } else {
                            loadedImages.put(url, false);
                            updateProgress(viewHolder, "", -404);
                        }
                    }

                    @Override
                    public void onExtend(Object... params) {

                    }
                });
    }

    private void bindClickListeners(final ViewHolder viewHolder, final ChatModel message, final int position) {
        // Only sent holders have an errorView; tapping it offers a resend.
        if (getItemViewType(position) == VIEW_TYPE_SEND) {
            viewHolder.errorView.setOnClickListener(new ContactServiceClickListener(this, message));
        }

        // A long press opens the copy menu; returning false leaves the event unconsumed.
        viewHolder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showPopupMenu(message, view, false);
                return false;
            }
        });

        viewHolder.avatarView.setOnClickListener(new ProfileClickListener(this, position, message));
    }

    /**
     * Holds one row's views. Which fields are set depends on the type passed to initViews; fields
     * for other types stay null.
     */
    @SuppressLint("ResourceAsColor")
    class ViewHolder {
        LoaderImageView avatarView;
        RelativeLayout leftContentView;
        CustomUrlTextView contentView;
        RelativeLayout contentContainer;
        ImageView renzhengIcon;// 头像认证
        LinearLayout imageContainer;
        ProgressBar progressBar;
        ProgressBar sendProgress;
        TextView errorView;
        TextView progressText;
        TextView timeView;
        CustomUrlTextView tipsView;
        private TextView hintView;
        RelativeLayout imageContainerLayout;
        LinearLayout progressLayout;
        YiMeiChatCardView cardParentView;
        LinearLayout contentParentView;
        private YiMeiOptionCardView optionCardView;
        private YiMeiOptionCardAddressView optionAddressView;
        private YiMeiCouponView couponView;
        private YiMeiOrderInfoView orderInfoView;

        /**
         * Card, coupon and order holders all look up the same four child views, so getView can
         * switch among them within the shared layout. Sent holders add the send spinner, error
         * marker and contentParentView, and received holders add leftContentView. Skin drawables
         * and colours are set once here, at inflation.
         */
        public void initViews(View convertView, int type) {
            if (type == VIEW_TYPE_HINT) {
                hintView = (TextView) convertView.findViewById(R.id.tvMsgHint);
            } else if (type == VIEW_TYPE_CARD) {
                optionCardView = (YiMeiOptionCardView) convertView
                        .findViewById(R.id.yimei_chat_card_view);
                optionAddressView = (YiMeiOptionCardAddressView) convertView
                        .findViewById(R.id.yimei_chat_card_address_view);
                couponView = (YiMeiCouponView) convertView
                        .findViewById(R.id.yimei_chat_coupon_view);
                orderInfoView = (YiMeiOrderInfoView) convertView.findViewById(R.id.yimei_chat_order_info_view);
            } else if (type == VIEW_TYPE_COUPON) {
                optionCardView = (YiMeiOptionCardView) convertView
                        .findViewById(R.id.yimei_chat_card_view);
                optionAddressView = (YiMeiOptionCardAddressView) convertView
                        .findViewById(R.id.yimei_chat_card_address_view);
                couponView = (YiMeiCouponView) convertView.findViewById(R.id.yimei_chat_coupon_view);
                orderInfoView = (YiMeiOrderInfoView) convertView.findViewById(R.id.yimei_chat_order_info_view);
            } else if (type == VIEW_TYPE_ORDER) {
                optionCardView = (YiMeiOptionCardView) convertView
                        .findViewById(R.id.yimei_chat_card_view);
                optionAddressView = (YiMeiOptionCardAddressView) convertView
                        .findViewById(R.id.yimei_chat_card_address_view);
                couponView = (YiMeiCouponView) convertView.findViewById(R.id.yimei_chat_coupon_view);
                orderInfoView = (YiMeiOrderInfoView) convertView.findViewById(R.id.yimei_chat_order_info_view);
            } else {
                avatarView = (LoaderImageView) convertView.findViewById(R.id.ivAvatar);
                contentView = (CustomUrlTextView) convertView.findViewById(R.id.tvMsgContent);
                contentContainer = (RelativeLayout) convertView.findViewById(R.id.rlMsgContent);
                renzhengIcon = (ImageView) convertView.findViewById(R.id.iv_msg_yimei_renzheng);
                imageContainerLayout = (RelativeLayout) convertView
                        .findViewById(R.id.rlImageContainer);
                imageContainer = (LinearLayout) convertView.findViewById(R.id.llImageContainer);
                progressText = (TextView) convertView.findViewById(R.id.tvImageSendProgress);
                progressBar = (ProgressBar) convertView.findViewById(R.id.pbImageSend);
                progressLayout = (LinearLayout) convertView.findViewById(R.id.llProgress);
                timeView = (TextView) convertView.findViewById(R.id.tvMsgTime);
                tipsView = (CustomUrlTextView) convertView.findViewById(R.id.tvMsgTips);
                cardParentView = (YiMeiChatCardView) convertView.findViewById(R.id.yimei_chat_card_view_parent);

                if (type == VIEW_TYPE_SEND) {
                    sendProgress = (ProgressBar) convertView.findViewById(R.id.pbSend);
                    errorView = (TextView) convertView.findViewById(R.id.tvError);

                    // 皮肤设置
                    contentParentView = (LinearLayout) convertView.findViewById(R.id.yimei_chat_content_parent_view);
                    // This bubble is replaced on each bind by applyBubbleBackground or loadImage.
                    // The white text and red link colour last for the holder's life, and only sent
                    // holders get the link colour.
                    SkinManager2.getInstance().setDrawable(contentContainer, R.drawable.tata_message_bg_bubble_right);
                    SkinManager2.getInstance().setTextColor(contentView, R.color.white_a);
                    contentView.setUrlColorId(R.color.red_b);
                } else {
                    leftContentView = (RelativeLayout) convertView.findViewById(R.id.rl_yimei_chat_left_content_view);
                    // 皮肤设置
                    SkinManager2.getInstance().setDrawable(contentContainer, R.drawable.tata_message_bg_bubble_left);
                    SkinManager2.getInstance().setTextColor(contentView, R.color.black_a);
                }

                SkinManager2.getInstance().setDrawable(progressText, R.drawable.apk_chat_timebg);
                SkinManager2.getInstance().setTextColor(progressText, R.color.white_a);

                SkinManager2.getInstance().setTextColor(timeView, R.color.white_a);
                SkinManager2.getInstance().setTextColor(tipsView, R.color.white_a);

                SkinManager2.getInstance().setDrawable(timeView, R.drawable.apk_chat_timebg);
                SkinManager2.getInstance().setDrawable(tipsView, R.drawable.apk_chat_timebg);
            }
        }
    }

    /**
     * The progress codes work as follows. -404 shows the failure text and hides the spinner. 0 to
     * 99 shows the overlay, with a percentage only when url is a pending upload. Any other value,
     * including 100 and other negatives, hides the overlay unless url is still pending. The 0 to
     * 99 branch does not re-show progressBar; getView makes it visible on each image bind.
     */
    private void updateProgress(ViewHolder viewHolder, String url, int progress) {
        // 加载失败
        if (progress == -404) {
            // 圆形的加载
            viewHolder.progressLayout.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.progressText.setVisibility(View.VISIBLE);
            viewHolder.progressText.setText(" 加载失败 ");
        } else if ((progress >= 0) && (progress < 100)) {
            // 圆形的加载
            if (StringUtils.isNotEmpty(url) && pendingViews.containsKey(url)) {
                viewHolder.progressLayout.setVisibility(View.VISIBLE);
                viewHolder.progressText.setVisibility(View.VISIBLE);
                viewHolder.progressText.setText(progress + "%");
            } else {
                viewHolder.progressLayout.setVisibility(View.VISIBLE);
                viewHolder.progressText.setVisibility(View.GONE);
            }
        } else {
            // 加载完毕
            if (StringUtils.isNotEmpty(url) && pendingViews.containsKey(url)) {
                // 仍在上传中，不隐藏进度条
            } else {
                viewHolder.progressLayout.setVisibility(View.GONE);
                viewHolder.progressText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * UpdateProgressTask and RemoveProgressTask call this; it acts only on paths found in
     * pendingViews. -1 or any value of 100 and above hides the overlay and stops tracking the
     * path, and -1 also shows the error marker. Other values update the text only if the holder's
     * tag still equals the path. For example, path "/x/a.jpg" at 40 with that tag shows "40%",
     * while a holder recycled to another row is left alone.
     */
    public void updateUploadProgress(String filePath, int progress) {
        try {
            if (StringUtils.isNotEmpty(filePath) && pendingViews
                    .containsKey(filePath)) {
                ViewHolder viewHolder = pendingViews
                        .get(filePath);
                String imagePath = (String) viewHolder.progressText.getTag();
                // 失败或者取消发送
                if (progress == -1 || progress >= 100) {
                    viewHolder.progressLayout.setVisibility(View.GONE);
                    if (progress == -1) {
                        // 显示错误提示
                        viewHolder.errorView.setVisibility(View.VISIBLE);
                    }
                    pendingViews.remove(filePath);
                } else if (imagePath.equals(filePath)) {
                    viewHolder.progressLayout.setVisibility(View.VISIBLE);
                    viewHolder.progressText.setText(progress + "%");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After clearing, upload callbacks for earlier paths find no holder and do nothing. Each image
     * shows the spinner overlay at its next bind until it loads again.
     */
    public void clearCache() {
        pendingViews.clear();
        loadedImages.clear();
    }

    /**
     * These values are read in getView, so rows already drawn keep the old settings until they are
     * rebound.
     */
    public void setConfig(int chatMode, int hospitalId, boolean showOption) {
        this.chatMode = chatMode;
        this.hospitalId = hospitalId;
        this.showOption = showOption;
    }

    /**
     * Builds the long-press ActionDialog; the only caller passes showResend as false. Only action
     * 1 is handled, which copies the message content to the clipboard. Errors while creating or
     * showing the dialog are printed and dropped.
     */
    private void showPopupMenu(final ChatModel message, final View v, boolean showResend) {
        try {
            ActionDialog dialog = new ActionDialog(activity, v, true, true,
                    true, showResend, new ActionDialog.ActionListener2() {

                @Override
                public void onAction(int action) {
                    if (action == 1) {
                        try {
                            StringUtils.copyToClipboard(activity.getApplicationContext(), message.content);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * context must be an Activity because of the cast; the only caller passes the adapter's
     * activity. OK hands the message to ResendDialogListener, whose cancel does nothing.
     */
    final void showResendDialog(final Context context, final ChatModel model) {
        ConfirmDialog confirmDialog = new ConfirmDialog((Activity) context, R.string.prompt, R.string.resend_tip);
        confirmDialog.setButtonOkText(R.string.resend);
        confirmDialog.setButtonCancleText("    取消    ");
        confirmDialog.setOnClickListener(new ResendDialogListener(this, model));
        confirmDialog.show();
    }

    /**
     * Collects every image (media type 2) message in list order. Splitting the loop at position
     * makes pos the index of the last image at or before the tapped row, which is the tapped
     * image. For example, [text, A, B tapped at 2, text, C] gives urls [A, B, C] and pos 1.
     */
    final void previewImages(List<ChatModel> messages, int position) {
        List<String> urls = new ArrayList<>();
        List<PhotoItem> photos = new ArrayList<>();
        int pos = 0;
        for (int i = 0; i <= position; i++) {
            ChatModel item = messages.get(i);
            if (item.media_type == 2) {
                String imageUrl = item.url;
                // Because && binds tighter than ||, the local file replaces url when url is empty,
                // or when the image is the user's own and storage can be read. In either case,
                // image_local_url must be set and the file must exist.
                if ((StringUtils.isEmpty(imageUrl) || item.msg_from.equals(currentUserId)
                        && hasStoragePermission(Manifest.permission.READ_EXTERNAL_STORAGE))
                        && StringUtils.isNotEmpty(item.image_local_url)
                        && new File(item.image_local_url).exists()) {
                    imageUrl = item.image_local_url;
                }
                urls.add(imageUrl);
            }
        }

        pos = urls.size() - 1;

        // Images after the tapped row follow the same rule but do not move pos.
        for (int i = position + 1; i < messages.size(); i++) {
            ChatModel item = messages.get(i);
            if (item.media_type == 2) {
                String imageUrl = item.url;
                if ((StringUtils.isEmpty(imageUrl) || item.msg_from.equals(currentUserId)
                        && hasStoragePermission(Manifest.permission.READ_EXTERNAL_STORAGE))
                        && StringUtils.isNotEmpty(item.image_local_url)
                        && new File(item.image_local_url).exists()) {
                    imageUrl = item.image_local_url;
                }
                urls.add(imageUrl);
            }
        }

        for (String s : urls) {
            PhotoItem item = new PhotoItem();
            item.selected = false;
            item.url = s;
            photos.add(item);
        }

        PreviewImageActivity.enterActivity(activity, true, true,
                1, photos, pos, null);
    }

    private boolean hasStoragePermission(String permission) {
        try {
            // Below API 23, permissions are granted at install, so the version check returns true
            // whatever the permission manager reports; any exception gives false.
            return PermissionManager.getInstance().hasPermission(AppContextHolder.getContext(), permission) || Build.VERSION.SDK_INT < 23;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
