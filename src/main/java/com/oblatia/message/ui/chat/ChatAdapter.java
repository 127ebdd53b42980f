/*
 * Backs a ListView of chat messages, binding each ChatModel to one of three row layouts: sent by
 * the logged-in user, received, or hint only. getView picks the layout through getItemViewType,
 * reuses ViewHolders, and fills in time, tips, avatar and send state. It then shows the content by
 * media type: image, text, product, or a fixed fallback notice. Image rows share two maps with the
 * upload and load callbacks: sendingHolders ties a local file path to the row showing its upload
 * progress, and imageLoadStates remembers whether a URL loaded, so recycled rows redraw the right
 * state. Taps and long presses are wired on each bind to listeners that reach back into this
 * adapter's package-private fields.
 */
package com.oblatia.message.ui.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.AvatarPlaceholderUtil;
import com.oblatia.message.util.CalendarUtil;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.imageuploader.ImageUploadHelper;
import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.model.PhotoItem;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.message.MessageController;
import com.oblatia.message.MessageManager;
import com.oblatia.message.R;
import com.oblatia.message.model.ChatModel;
import com.oblatia.message.ui.dialog.ActionDialog;
import com.oblatia.message.util.ChatHostUrls;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.AppContextHolder;

public class ChatAdapter extends BaseAdapter {
    private static final String TAG = "ChatAdapter";

    /**
     * View type values double as indexes, so returned types must stay within 0 to
     * getViewTypeCount() minus 1.
     */
    private static final int TYPE_SEND = 0;
    private static final int TYPE_RECEIVE = 1;
    private static final int TYPE_HINT = 2; // 提示

    private static final int TYPE_OTHER = 3;

    /**
     * Used for inflating rows, posting callbacks to the UI thread, dialogs and the preview screen.
     */
    Activity activity;
    /**
     * The caller's list itself, not a copy; positions in getView and in the click listeners index
     * into it.
     */
    List<ChatModel> chatList;
    // 聊天图片显示的宽度
    private int imageWidth;
    // 发送者头像
    private String userAvatar;
    /**
     * Set by setChatInfo; when positive, avatar taps in institution chats open the hospital with
     * this id.
     */
    int hospitalId;
    /**
     * Set by setChatInfo; 2 marks the whole chat as an institution chat, which shows the verified
     * icon on received rows and routes avatar taps to the institution page.
     */
    int chatType;
    // 登录用户account_id,发送者为登录用户
    private String userId;
    /**
     * Used by the resend, upload and progress listeners for status updates and sending.
     */
    ChatController chatManager;

    /**
     * Pixel size used as both the width and the height of avatar loads.
     */
    private int avatarSize;

    // 存储正在发送图片的对应ViewHolder;待图片发送完成或失败都会remove掉.为了更新进度条
    private HashMap<String, ViewHolder> sendingHolders = new HashMap<String, ViewHolder>();
    // 图片是否加载成功
    private HashMap<String, Boolean> imageLoadStates = new HashMap<String, Boolean>();
    /**
     * Replaces a message's placeholder session_id during binding and keys status updates.
     */
    String sessionId;

    /**
     * Creation time in milliseconds, appended to received avatar URLs, so those URLs differ
     * between adapter instances but stay the same within one.
     */
    private String timestamp = "";

    /**
     * The logged-in user's id and photo are read from MessageController once, so the adapter keeps
     * using these values after any later change.
     */
    public ChatAdapter(Activity mContext, ChatController chatManager, String sessionId, List<ChatModel> list) {
        this.activity = mContext;
        this.chatList = list;
        this.chatManager = chatManager;
        this.sessionId = sessionId;
        // Appending an empty string turns the id into text for the equals checks against msg_to
        // and msg_from.
        userId = MessageController.getInstance().getUserId() + "";
        timestamp = System.currentTimeMillis() + "";
        // Image width is a third of the screen; e.g. 1080 px gives 360.
        imageWidth = DeviceUtils2.getScreenWidth(activity.getApplicationContext()) / 3;
        userAvatar = MessageController.getInstance().getUserPhotoUrl();
        avatarSize = AvatarPlaceholderUtil.getAvatarSize(activity);
    }

    public int getCount() {
        return chatList.size();
    }

    public Object getItem(int arg0) {
        return chatList.get(arg0);
    }

    public long getItemId(int arg0) {
        // Ids are row positions, so they change whenever rows are inserted or removed.
        return arg0;
    }

    @Override
    public int getViewTypeCount() {
        // Three layouts, matching the types 0, 1 and 2 that getItemViewType returns.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        ChatModel model = chatList.get(position);
        // Hint-only messages come first. Otherwise a message addressed to the logged-in user
        // counts as received, and everything else, including a null msg_to, counts as sent.
        if (!model.isOnlyShowHint) {
            if (userId.equals(model.msg_to)) {
                return TYPE_RECEIVE;
            } else {
                return TYPE_SEND;
            }
        } else {
            return TYPE_HINT;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The type is computed once per bind; ListView recycles views per type, so a recycled
        // convertView was inflated for this same type.
        final int itemType = getItemViewType(position);
        ViewHolder vHolder = null;
        // A new row inflates the layout for its type and keeps its views in a ViewHolder stored as
        // the view's tag; recycled rows reuse that holder.
        if (convertView == null) {
            vHolder = new ViewHolder();
            switch (itemType) {
                case 0:// 右边发送出去的
                    convertView = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_chat_item_right, parent,
                            false);

                    break;
                case 1:// 左边接收到的
                    convertView = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_chat_item_left, parent,
                            false);

                    break;
                case TYPE_HINT:// 提示
                    convertView = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_chat_item_hint, parent,
                            false);

                    break;
                default:
                    convertView = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_chat_item_left, parent,
                            false);
            }
            // bindViews also applies the per-type skin colours, once, when the row is created.
            vHolder.bindViews(convertView, itemType);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        final ChatModel model = chatList.get(position);
        // Runs on every bind because a recycled row may last have shown a product bubble or the
        // transparent image background.
        setBubbleBackground(vHolder, itemType, model.media_type);
        // The placeholder is replaced in place on the shared model, so later readers see the real
        // session id.
        if (model.session_id.equals("session_id")) {
            model.session_id = sessionId;
        }
        // Hint rows bind only their text and get no click listeners.
        if (getItemViewType(position) == TYPE_HINT) {
            vHolder.hintText.setText(model.promotion);
        } else {
            // 是否显示时间
            if (model.isShowTime) {
                // msg_time is parsed to milliseconds before it is formatted.
                vHolder.time.setText(CalendarUtil.formatChatTime(StringUtils.parseTimeMillis(model.msg_time)));
                vHolder.time.setVisibility(View.VISIBLE);
            } else {
                vHolder.time.setVisibility(View.GONE);
            }
            // 是否显示提示
            if (!StringUtils.isEmpty(model.promotion)) {
                vHolder.tips.setVisibility(View.VISIBLE);
                vHolder.tips.setHtmlText(model.promotion);
            } else {
                vHolder.tips.setVisibility(View.GONE);
            }

            if (getItemViewType(position) == TYPE_SEND) {
                // 发送者
                loadAvatar(userAvatar, vHolder);
                vHolder.verifiedIcon.setVisibility(View.GONE);
                // Text and product messages with isSend 0 show the spinner; image messages with 0
                // fall to the last branch, because their progress is drawn over the image.
                if ((model.media_type == 1 || model.media_type == 8)
                        && model.isSend == 0) {
                    // 未曾发送,正在发送
                    vHolder.sendProgress.setVisibility(View.VISIBLE);
                    vHolder.errorIcon.setVisibility(View.GONE);

                } else if (model.isSend == 2) {
                    // 发送失败
                    vHolder.sendProgress.setVisibility(View.GONE);
                    vHolder.errorIcon.setVisibility(View.VISIBLE);
                } else {
                    // 完成或正在发送(发送图片)
                    vHolder.sendProgress.setVisibility(View.GONE);
                    // INVISIBLE keeps the icon's space in the layout, unlike GONE.
                    vHolder.errorIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                // 接收者
                if (model.from_avatar.contains("http")) {
                    // An avatar containing http is used as is with the timestamp query added;
                    // anything else goes through ImageUploadHelper.resolveUrl first.
                    loadAvatar(model.from_avatar + "?" + timestamp + "?" + timestamp, vHolder);
                } else {
                    loadAvatar(ImageUploadHelper.resolveUrl(model.from_avatar) + "?" + timestamp, vHolder);
                }

                if (getItemViewType(position) == TYPE_RECEIVE) {
                    // The verified icon shows when either the chat as a whole (chatType) or this
                    // message (chat_type) has the institution value 2.
                    if (chatType != 2
                            && model.chat_type != 2) {
                        vHolder.verifiedIcon.setVisibility(View.GONE);
                    } else {
                        vHolder.verifiedIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Applied on every bind, so it replaces the URL colour set for sent rows in bindViews.
            vHolder.content.setUrlColorId(R.color.colour_a);
            switch (model.media_type) {
                case 2:// 图片
                    vHolder.productView.setVisibility(View.GONE);
                    vHolder.imageProgressBar.setVisibility(View.VISIBLE);
                    String imgUrl = "";
                    // The user's own images are shown from image_local_url and everyone else's
                    // from url.
                    if (model.msg_from.equals(userId)) {
                        imgUrl = model.image_local_url;
                    } else {
                        imgUrl = model.url;
                    }
                    Logger2.info(TAG, "child count:" + vHolder.imageLayout.getChildCount());
                    Logger2.info(TAG, "isSend: " + model.isSend);
                    try {
                        String localImagePath = model.image_local_url;

                        // Received images, and the user's images that were sent (1) or failed (2),
                        // show their cached load state; only the user's images with any other
                        // status are treated as still uploading.
                        if (getItemViewType(position) == TYPE_RECEIVE || model.isSend == 1 || model.isSend == 2) {
                            // A known URL redraws 100 or 0 from imageLoadStates; an unseen URL
                            // starts at 0 until the load callback reports.
                            if (imageLoadStates.containsKey(imgUrl)) {
                                if (imageLoadStates.get(imgUrl)) {
                                    // 加载成功100%
                                    updateProgress(vHolder, imgUrl, 100);
                                } else {
                                    // 未加载成功
                                    updateProgress(vHolder, imgUrl, 0);
                                }
                            } else {
                                // 加载历史记录进度
                                updateProgress(vHolder, imgUrl, 0);
                            }
                            // 图片发送成功或失败后移除监听维护的progressBar,否则会进行维护;导致加载历史消息进度条不对;
                            if (StringUtils.isNotEmpty(localImagePath) && sendingHolders.containsKey(model.image_local_url)) {
                                // Dropping the holder stops upload progress for this path from
                                // being drawn on a row now used by another message.
                                sendingHolders.remove(model.image_local_url);
                            }

                        } else {
                            // 正在发送的图片，保存ViewHolder以便更新上传进度
                            if (StringUtils.isNotEmpty(localImagePath)) {
                                // The holder is keyed by local path, the same key the upload
                                // callbacks pass to updateUploadProgress.
                                sendingHolders.put(model.image_local_url, vHolder);
                            }
                            // For the user's own image, imgUrl is the local path just stored, so
                            // updateProgress finds it and shows "0%".
                            updateProgress(vHolder, imgUrl, 0);
                        }
                        // Its load callbacks update imageLoadStates and the progress overlay.
                        showImage(vHolder, model, imgUrl, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    break;

                case 1:// 文本
                    vHolder.imageContainer.setVisibility(View.GONE);
                    vHolder.productView.setVisibility(View.GONE);
                    vHolder.content.setVisibility(View.VISIBLE);
                    // Messages from sender "10000" are rendered as plain HTML; all others also get
                    // URL parsing, with a flag read from MessageController.
                    if (model.msg_from.equals("10000")) {
                        vHolder.content.setHtmlText(model.content);
                    } else {
                        vHolder.content.setHtmlUrlText(model.content, MessageController.getInstance().isParseChatShuoshuoParsing());
                    }
                    break;

                case 8: // 商品
                    vHolder.imageContainer.setVisibility(View.GONE);
                    vHolder.content.setVisibility(View.GONE);
                    vHolder.productView.setVisibility(View.VISIBLE);

                    // 设置商品详情
                    bindProduct(vHolder, model);


                    break;

                // Any other media type shows a fixed notice text in place of the content.
                default:
                    vHolder.productView.setVisibility(View.GONE);
                    vHolder.imageContainer.setVisibility(View.GONE);
                    vHolder.content.setVisibility(View.VISIBLE);
                    String text = "【当前版本过低，无法浏览对方发送的消息类型】";

                    vHolder.content.setText(text);

                    break;
            }
            // The tag records which local path this row shows now, and updateUploadProgress
            // compares it with the callback's path before drawing a percentage. A null path
            // becomes an empty string so that the equals check never meets null.
            vHolder.imageProgressText.setTag(model.image_local_url == null ? "" : model.image_local_url);
            // Listeners are rebuilt on each bind so that they capture this row's model and
            // position.
            bindClickListeners(vHolder, model, position);
        }
        return convertView;
    }

    /**
     * Caches a row's views. Which fields get set depends on the type passed to bindViews: hint
     * rows fill only hintText, and only sent rows get sendProgress and errorIcon.
     */
    @SuppressLint("ResourceAsColor")
    class ViewHolder {
        LoaderImageView avatar;
        TextView time;
        private TextView hintText;
        CustomUrlTextView content;
        CustomUrlTextView tips;
        //认证标志
        ImageView verifiedIcon;
        //左边跟右边两种气泡
        RelativeLayout contentContainer;
        ProgressBar sendProgress;
        TextView errorIcon;
        ProgressBar imageProgressBar;
        RelativeLayout imageContainer;
        LinearLayout imageLayout;
        TextView imageProgressText;
        LinearLayout progressLayout;
        // 商品详情
        RelativeLayout productView;
        LoaderImageView productIcon;
        CustomUrlTextView productDesc;
        TextView productPrice;
        TextView productOriginPrice;

        /**
         * Called once for each new row, before any binding. Fields that belong to other types stay
         * null, so code that uses them must check the type first.
         */
        public void bindViews(View convertView, int viewType) {
            if (viewType == TYPE_HINT) {
                hintText = (TextView) convertView.findViewById(R.id.tvMsgHint);
            } else {
                avatar = (LoaderImageView) convertView.findViewById(R.id.ivAvatar);
                content = (CustomUrlTextView) convertView.findViewById(R.id.tvMsgContent);
                contentContainer = (RelativeLayout) convertView.findViewById(R.id.rlMsgContent);
                verifiedIcon = (ImageView) convertView.findViewById(R.id.iv_msg_yimei_renzheng);
                imageContainer = (RelativeLayout) convertView.findViewById(R.id.rlImageContainer);
                imageLayout = (LinearLayout) convertView.findViewById(R.id.llImageContainer);
                imageProgressText = (TextView) convertView.findViewById(R.id.tvImageSendProgress);
                imageProgressBar = (ProgressBar) convertView.findViewById(R.id.pbImageSend);
                progressLayout = (LinearLayout) convertView.findViewById(R.id.llProgress);
                time = (TextView) convertView.findViewById(R.id.tvMsgTime);
                tips = (CustomUrlTextView) convertView.findViewById(R.id.tvMsgTips);
                productView = (RelativeLayout) convertView.findViewById(R.id.layout_chat_item_ym_product_view);
                productIcon = (LoaderImageView) convertView.findViewById(R.id.layout_chat_item_ym_product_icon);
                productDesc = (CustomUrlTextView) convertView.findViewById(R.id.layout_chat_item_ym_product_desc);
                productPrice = (TextView) convertView.findViewById(R.id.layout_chat_item_ym_product_price);
                productOriginPrice = (TextView) convertView.findViewById(R.id.layout_chat_item_ym_product_origin_price);

                // Only the right-hand layout has the send spinner and error icon, and it gets the
                // right bubble and white text.
                if (viewType == TYPE_SEND) {
                    sendProgress = (ProgressBar) convertView.findViewById(R.id.pbSend);
                    errorIcon = (TextView) convertView.findViewById(R.id.tvError);
                    SkinManager2.getInstance().setBackgroundResource(contentContainer, R.drawable.tata_message_bg_bubble_right);
                    SkinManager2.getInstance().setTextColorResource(content, R.color.white_a);
                    content.setUrlColorId(R.color.red_b);
                } else {
                    SkinManager2.getInstance().setBackgroundResource(contentContainer, R.drawable.tata_message_bg_bubble_left);
                    SkinManager2.getInstance().setTextColorResource(content, R.color.black_a);
                }
                SkinManager2.getInstance().setBackgroundResource(imageProgressText, R.drawable.apk_chat_timebg);
                SkinManager2.getInstance().setTextColorResource(imageProgressText, R.color.white_a);
                SkinManager2.getInstance().setTextColorResource(time, R.color.white_a);
                SkinManager2.getInstance().setTextColorResource(tips, R.color.white_a);
                SkinManager2.getInstance().setBackgroundResource(time, R.drawable.apk_chat_timebg);
                SkinManager2.getInstance().setBackgroundResource(tips, R.drawable.apk_chat_timebg);
            }
        }

    }

    /**
     * A null contentContainer means a hint row, which has no bubble. Sent product messages (type
     * 8) get the product bubble, other sent messages the right bubble, and received ones the left
     * bubble.
     */
    private void setBubbleBackground(ViewHolder holder, int itemViewType, int messageType) {
        if (holder.contentContainer != null) {
            if (itemViewType == TYPE_SEND) {
                if (messageType == 8) {
                    SkinManager2.getInstance().setBackgroundResource(holder.contentContainer, R.drawable.tata_message_bg_bubble_product_right);
                } else {
                    SkinManager2.getInstance().setBackgroundResource(holder.contentContainer, R.drawable.tata_message_bg_bubble_right);
                }
            } else {
                SkinManager2.getInstance().setBackgroundResource(holder.contentContainer, R.drawable.tata_message_bg_bubble_left);
            }
        }
    }

    /**
     * Clears the bubble, shows the image container, and loads url into imageLayout at imageWidth,
     * with a tap listener that opens the preview. When a load of the user's own image fails, it
     * tries again with an address built from the local file name. A URL on getChatPicHost()
     * retries with getPicUrl(name, false), and a URL on neither host retries with getPicUrl(name,
     * true). A URL on getScHost() stops and shows the failure text. A received image that fails
     * shows the failure text at once.
     */
    private void showImage(final ViewHolder vHolder, final ChatModel model, final String url, int position) {
        // 展示图片时去掉气泡背景
        vHolder.contentContainer.setBackgroundResource(R.color.transparent);

        vHolder.content.setVisibility(View.GONE);
        vHolder.imageContainer.setVisibility(View.VISIBLE);

        Logger2.info(TAG, "图片地址为：" + url);

        final LinearLayout imageLayout = vHolder.imageLayout;
        ViewUtilController.getInstance().loadLinearImageDefault(activity, imageLayout, url, imageWidth

                , false, new ImagePreviewClickListener(this, position)
                ,
                null, new AbstractImageLoader.LoadCallback() {
                    @Override
                    public void onSuccess(ImageView view, Bitmap bitmap, String loadedUrl, Object... extras) {
                        // Keyed by the requested URL, so a later bind of the same URL shows 100
                        // straight away.
                        ChatAdapter.this.imageLoadStates.put(url, true);
                        // The working URL is written back to the model, so after a retry on
                        // another host the model points at the one that loaded.
                        model.url = url;
                        updateProgress(vHolder, model.url, 100);
                    }

                    @Override
                    public void onFail(String failedUrl, Object... extras) {
                        // 自己发送的图片
                        if (model.msg_from.equals(userId)) {
                            // The file name is the last segment of the local path, used to build
                            // the retry addresses.
                            String filename = getFileName(model.image_local_url);
                            // 加载失败时切换到其他地址重新加载
                            if (url.contains(ChatHostUrls.getChatPicHost())) {
                                showImage(vHolder, model, ChatHostUrls.getPicUrl(filename, false), position);
                            } else if (!url.contains(ChatHostUrls.getScHost())) {
                                showImage(vHolder, model, ChatHostUrls.getPicUrl(filename, true), position);
                            } else {
                                // Keyed by local path rather than URL; getView looks up imgUrl,
                                // which for the user's own images is that same local path, so the
                                // next bind finds the failure.
                                ChatAdapter.this.imageLoadStates.put(model.image_local_url, false);
                                // An empty url skips the sendingHolders lookup, and -404 is the
                                // failure value updateProgress recognises.
                                updateProgress(vHolder, "", -404);
                            }
                        } else {
                            ChatAdapter.this.imageLoadStates.put(url, false);
                            updateProgress(vHolder, "", -404);
                        }
                    }

                    @Override
                    public void onProgress(int currentSize, int totalSize) {

                    }

                    @Override
                    public void onExtend(Object... extras) {

                    }
                });
    }

    /**
     * Casts the context to Activity for ConfirmDialog, so a context that is not an Activity throws
     * ClassCastException. Confirming hands this model to ResendDialogListener.
     */
    final void showResendDialog(Context context, ChatModel model) {
        ConfirmDialog dialog = new ConfirmDialog((Activity) context, R.string.prompt, R.string.resend_tip);
        dialog.setButtonOkText(R.string.resend);
        dialog.setButtonCancleText("    取消    ");
        dialog.setOnClickListener(new ResendDialogListener(this, model));
        dialog.show();
    }

    /**
     * Does nothing when the holder, the model or its product data is missing. An empty image or
     * title is not cleared, so the view keeps what it showed before; an empty price hides the
     * price view.
     */
    private void bindProduct(ViewHolder vHolder, ChatModel model) {
        if (vHolder != null && model != null && model.productModel != null) {
            if (!TextUtils.isEmpty(model.productModel.img)) {
                ImageOptions imageOptions = new ImageOptions();
                imageOptions.placeholder = R.color.oblatia_black_f;
                imageOptions.scaleType = ImageView.ScaleType.CENTER_CROP;
                ImageLoader.getInstance().loadImageWithUrl(activity, vHolder.productIcon, model.productModel.img, imageOptions, null);
            }

            if (!TextUtils.isEmpty(model.productModel.title)) {
                vHolder.productDesc.setText(model.productModel.title);
            }

            if (!TextUtils.isEmpty(model.productModel.price)) {
                vHolder.productPrice.setVisibility(View.VISIBLE);
                // E.g. a price of "99" is shown as "¥ 99".
                vHolder.productPrice.setText(String.format("¥ %s", model.productModel.price));
            } else {
                vHolder.productPrice.setVisibility(View.GONE);
            }

            // 原价暂不展示
        }
    }

    // 取本地路径中的文件名
    private String getFileName(String image_local_url) {
        // Returns an empty string for a null or empty path; e.g. "/sdcard/chat/a.jpg" gives
        // "a.jpg".
        String filename = "";
        if (StringUtils.isNotEmpty(image_local_url)) {
            String[] split = image_local_url.split("/");
            filename = split[split.length - 1];
        }
        return filename;
    }

    /**
     * Shows the action menu anchored to the long-pressed view. Only action 1 is handled, and it
     * copies the message content to the clipboard; hideDelete goes to ActionDialog unchanged.
     */
    private void showMessageMenu(final ChatModel model, View v, boolean hideDelete) {
        try {
            new ActionDialog(activity, v, true, true, true, hideDelete, new ActionDialog.ActionListener2() {
                @Override
                public void onAction(int action) {
                    // 复制
                    if (action == 1) {
                        try {
                            StringUtils.copyToClipboard(activity.getApplicationContext(), model.content);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开一个图片集浏览，用于聊天的大图切换
     *
     * @param pictures 聊天消息列表
     * @param position 开始展示的位置
     */
    final void openImagePreview(List<ChatModel> pictures, int position) {
        // Collects image messages (media_type 2) in list order. The first loop runs up to and
        // including position, so the last image it adds is the tapped one, and its index becomes
        // selectPosition. E.g. images at rows 1, 4 and 7 with position 4 give the list [row1,
        // row4, row7] and selectPosition 1.
        List<String> urls = new ArrayList<>();
        List<PhotoItem> pics = new ArrayList<>();
        int selectPosition = 0;
        for (int i = 0; i <= position; i++) {
            ChatModel temp = pictures.get(i);
            if (temp.media_type == 2) {
                String url = temp.url;
                // The local file replaces url when it exists and either url is remote or the
                // message is the user's own and storage read permission is granted.
                if ((StringUtils.isRemoteUrl(url) || (temp.msg_from.equals(userId) && hasPermission("android.permission.READ_EXTERNAL_STORAGE"))) && StringUtils.isNotEmpty(temp.image_local_url) && new File(temp.image_local_url).exists()) {
                    url = temp.image_local_url;
                }
                urls.add(url);
            }
        }
        // Becomes -1 when no image lies at or before position.
        selectPosition = urls.size() - 1;
        // Images after the tapped row are appended so the preview can page forward.
        for (int i = position + 1; i < pictures.size(); i++) {
            ChatModel temp = pictures.get(i);
            if (temp.media_type == 2) {
                String url = temp.url;
                if ((StringUtils.isRemoteUrl(url) || (temp.msg_from.equals(userId) && hasPermission("android.permission.READ_EXTERNAL_STORAGE"))) && StringUtils.isNotEmpty(temp.image_local_url) && new File(temp.image_local_url).exists()) {
                    url = temp.image_local_url;
                }
                urls.add(url);
            }
        }
        for (String url : urls) {
            PhotoItem item = new PhotoItem();
            item.selected = false;
            item.path = url;
            pics.add(item);
        }
        PreviewImageActivity.enterActivity(activity, true, true, 1, pics, selectPosition, null);
    }

    /**
     * From Android M on, returns true only when PermissionManager reports the permission; below M,
     * returns true whatever the check says. An exception from the check gives false in either
     * case.
     */
    private boolean hasPermission(String permission) {
        boolean permissionGranted = false;
        try {
            if (PermissionManager.getInstance()
                    .checkPermission(AppContextHolder.getContext(), permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionGranted = true;
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    permissionGranted = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            permissionGranted = false;
        }
        return permissionGranted;
    }

    /**
     * Draws the image overlay. -404 shows the failure text. 0 to 99 shows the progress layout,
     * with a percentage only when url is a key in sendingHolders. Any other value, such as 100,
     * hides the layout unless url is still an uploading path. E.g. updateProgress(holder, "", 50)
     * shows the layout with no text.
     */
    private void updateProgress(ViewHolder viewHolder, String url, int progress) {
        if (progress == -404) {
            // 下载失败
            viewHolder.progressLayout.setVisibility(View.VISIBLE);
            viewHolder.imageProgressBar.setVisibility(View.GONE);
            viewHolder.imageProgressText.setVisibility(View.VISIBLE);
            viewHolder.imageProgressText.setText(" 加载失败 ");
        } else if (progress >= 0 && progress < 100) {
            // 下载中
            if (StringUtils.isNotEmpty(url) && sendingHolders.containsKey(url)) {
                viewHolder.progressLayout.setVisibility(View.VISIBLE);
                viewHolder.imageProgressText.setVisibility(View.VISIBLE);
                viewHolder.imageProgressText.setText(progress + "%");
            } else {
                viewHolder.progressLayout.setVisibility(View.VISIBLE);
                viewHolder.imageProgressText.setVisibility(View.GONE);
            }
        } else {
            // 下载成功
            if (!StringUtils.isNotEmpty(url) || !sendingHolders.containsKey(url)) {
                viewHolder.progressLayout.setVisibility(View.GONE);
                viewHolder.imageProgressText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only sent rows have an error icon, so its listener is attached for them alone; the avatar
     * and product listeners go on every non-hint row.
     */
    private void bindClickListeners(final ViewHolder vHolder, final ChatModel model, int position) {
        if (getItemViewType(position) == TYPE_SEND) {
            vHolder.errorIcon.setOnClickListener(new CustomerServiceClickListener(this, model));
        }

        vHolder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMessageMenu(model, v, false);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        vHolder.avatar.setOnClickListener(new AvatarClickListener(this, position, model));

        vHolder.productView.setOnClickListener(new ProductClickListener(this, model));
    }

    /**
     * Called from upload callbacks posted to the UI thread, and ignores paths with no held row. A
     * value of -1, or 100 and above, hides the layout and drops the holder, and -1 also shows the
     * error icon. Any other value draws a percentage only while the row's tag still equals this
     * path, so a row recycled for another message is left alone. Exceptions are printed and
     * dropped.
     */
    public void updateUploadProgress(String filePath, int progress) {
        try {
            if (StringUtils.isNotEmpty(filePath) && sendingHolders.containsKey(filePath)) {
                // 上传图片
                ViewHolder temp = sendingHolders.get(filePath);
                String viewTag = (String) temp.imageProgressText.getTag();
                // 图片进度条发送更新
                if (progress == -1 || progress >= 100) {
                    // 移除监听
                    temp.progressLayout.setVisibility(View.GONE);
                    if (progress == -1) {
                        temp.errorIcon.setVisibility(View.VISIBLE);
                    }
                    // 图片已发送成功或失败，将其对应的ViewHolder移除;
                    sendingHolders.remove(filePath);
                } else if (viewTag.equals(filePath)) {
                    temp.progressLayout.setVisibility(View.VISIBLE);
                    temp.imageProgressText.setText(progress + "%");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 加载头像
    private void loadAvatar(final String url, final ViewHolder holder) {
        // The options ask for a circular image of avatarSize by avatarSize, with apk_mine_photo as
        // the image shown on failure.
        ImageOptions options = new ImageOptions();
        options.placeholder = R.drawable.apk_mine_photo;
        options.failHolder = R.drawable.apk_mine_photo;
        options.emptyResId = 0;
        options.placeholder = 0;
        options.circle = true;
        options.width = avatarSize;
        options.height = avatarSize;
        ImageLoader.getInstance().loadImageWithUrl(activity, holder.avatar, url, options, null);
    }

    /**
     * Forgets all upload holders and load states, so image rows start again from 0 until their
     * loads report.
     */
    public void clearCache() {
        sendingHolders.clear();
        imageLoadStates.clear();
    }

    /**
     * Rows read chatType while binding, and avatar taps read both fields at tap time. A change
     * therefore shows in rows only after they bind again, for example after notifyDataSetChanged.
     */
    public void setChatInfo(int chatType, int hospitalId) {
        this.chatType = chatType;
        this.hospitalId = hospitalId;
    }
}
