/*
 * Binds each ChatModel to a row that shows a hint line, an incoming message on the left, or the
 * user's own message on the right, with optional promotion HTML and a timestamp.
 * bindItemViewHolder picks the branch for each item by its hint flag and its sender id. The click
 * listeners attached in the bind methods reach back into this adapter through its package-private
 * fields. A failed send shows an error icon; clicking it opens showResendDialog, whose OK path
 * runs through AccountsResendDialogListener and ChatController. Send results return through
 * updateMessageStatus, which finds the row by sn, records success or failure and refreshes only
 * that row.
 */
package com.oblatia.message.ui.chat;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavolix.pullrefresh.BasePtrAdapter;
import com.quavolix.pullrefresh.BasePtrViewHold;
import com.quavolix.pullrefresh.BaseViewHold;
import com.oblatia.app.common.util.TimeFormatUtil;
import com.oblatia.framework.imageuploader.ImageUploadHelper;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.model.ChatModel;
import com.oblatia.message.ui.msg.youma.YoumaController;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

public class AccountsChatAdapter extends BasePtrAdapter<ChatModel, AccountsChatAdapter.AccountsChatViewHold> {
    /**
     * Package-private, like chatManager and chatType, so the listener classes in this package can
     * read it for statistics, dialogs and resending.
     */
    Activity activity;
    String chatId;
    /**
     * Peer avatar URL, built from the first incoming message that is bound and then reused for
     * every later left row, whatever that item's msg_from is.
     */
    private String avatarUrl;
    private String myAvatarUrl;
    private ImageOptions displayOptions;
    /**
     * Width passed to YoumaController for content images: display width minus 98 dp. For example,
     * a 1080 px screen at density 3 gives 1080 - 294 = 786 px.
     */
    private int contentImageWidth;
    ChatController chatManager;
    private View.OnTouchListener touchListener;
    /**
     * Chooses the statistics event in ContentClickListener. Value 2 maps to one event id; 1 and
     * any other value map to the other.
     */
    int chatType;

    public AccountsChatAdapter(Activity activity, String chatId, ChatController chatManager, View.OnTouchListener touchListener, int chatType) {
        this.activity = activity;
        displayOptions = new ImageOptions();
        displayOptions.placeholderRes = R.drawable.apk_mine_photo;
        displayOptions.failHolder = R.drawable.apk_mine_photo;
        // Both head images use these options: an 80 by 80 circle crop, with the same drawable as
        // placeholder and failure image.
        displayOptions.height = 80;
        displayOptions.width = 80;
        displayOptions.circle = true;
        contentImageWidth = DeviceUtils.getDisplayWidth(activity.getApplicationContext())
                - DeviceUtils.dpToPx(activity.getApplicationContext(), 98.0F);
        // Read once here, so every right-side row of this adapter instance uses this URL.
        myAvatarUrl = MessageController.getInstance().getUserPhotoUrl();
        this.chatId = chatId;
        this.chatManager = chatManager;
        this.touchListener = touchListener;
        this.chatType = chatType;
    }

    @Override
    protected BasePtrViewHold onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = ViewFactory.from(parent.getContext()).getLayoutInflater().inflate(R.layout.layout_accountschat_item,
                parent, false);
        // The caller's touch listener is set on the root view of every row.
        view.setOnTouchListener(touchListener);
        // No item click listener is passed; each clickable view gets its own listener in the bind
        // methods.
        AccountsChatViewHold viewHold = new AccountsChatViewHold(view, null);
        return viewHold;
    }

    @Override
    protected void bindItemViewHolder(AccountsChatViewHold holder, ChatModel bean, int position) {
        long user_id = MessageController.getInstance().getUserId();
        // Only the last row shows the bottom view. Rows are recycled, so the else branch must hide
        // it again.
        if (position == getCount() - 1) {
            holder.bottomView.setVisibility(View.VISIBLE);
        } else {
            holder.bottomView.setVisibility(View.GONE);
        }
        // Hint-only items show promotion as plain text and hide the time, tips and both sides.
        // Other items hide the hint text that a recycled row may still show.
        if (bean.isOnlyShowHint) {
            bindHintMessage(holder, bean, position);
        } else {
            holder.hintText.setVisibility(View.GONE);
            // The user's own message is detected by comparing msg_from with the user id as a
            // decimal string, so id 42 matches "42". A null msg_from throws here.
            if (bean.msg_from.equals(user_id + "")) {
                bindRightMessage(holder, bean, position);
            } else {
                bindLeftMessage(holder, bean, position);
            }
            // Promotion and time are bound after the side-specific views for both left and right
            // messages.
            bindPromotionHtml(holder, bean, position);
            bindTime(holder.timeText, bean);
        }
    }

    private void bindHintMessage(AccountsChatViewHold holder, ChatModel msgModel, int position) {
        holder.hintText.setVisibility(View.VISIBLE);
        holder.leftView.setVisibility(View.GONE);
        holder.rightView.setVisibility(View.GONE);
        holder.timeText.setVisibility(View.GONE);
        holder.tipsText.setVisibility(View.GONE);
        holder.hintText.setText(msgModel.promotion);
    }

    private void bindPromotionHtml(AccountsChatViewHold holder, ChatModel msgModel, int position) {
        if (!StringUtils.isNullOrEmpty(msgModel.promotion)) {
            holder.tipsText.setVisibility(View.VISIBLE);
            holder.tipsText.setHtmlText(msgModel.promotion);
        } else {
            holder.tipsText.setVisibility(View.GONE);
        }
    }

    private void bindTime(TextView timeTextView, ChatModel msgModel) {
        if (msgModel.isShowTime) {
            timeTextView.setVisibility(View.VISIBLE);
            // msg_time is stored as a string and parsed to a long before formatting.
            timeTextView.setText(TimeFormatUtil.formatSmartTime(StringUtils.parseLong(msgModel.msg_time)));
        } else {
            timeTextView.setVisibility(View.GONE);
        }
    }

    private void bindLeftMessage(AccountsChatViewHold holder, ChatModel msgModel, int position) {
        holder.leftView.setVisibility(View.VISIBLE);
        holder.rightView.setVisibility(View.GONE);
        holder.leftTitleText.setText(msgModel.title);
        holder.leftContentText.setText(msgModel.content);
        // Built only while the cached URL is empty, so a single adapter shows one peer avatar.
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = buildAvatarUrl(msgModel.msg_from);
        }
        ImageLoader.getInstance().loadImageWithUrl(activity, holder.leftHeadImage, avatarUrl, displayOptions, null);
        YoumaController.getInstance().loadImage(activity.getApplicationContext(), msgModel.content_image,
                holder.leftImage, contentImageWidth);
        // Fresh listeners are made on every bind so that a recycled row acts on its current model.
        holder.leftContentLayout.setOnClickListener(new ContentClickListener(this, msgModel));
        holder.leftHeadImage.setOnClickListener(new HomepageClickListener(this, msgModel));
    }

    private void bindRightMessage(AccountsChatViewHold holder, ChatModel msgModel, int position) {
        holder.leftView.setVisibility(View.GONE);
        holder.rightView.setVisibility(View.VISIBLE);
        holder.rightContentText.setText(msgModel.content);
        // isSend 0 shows the spinner only when media_type is 1, and isSend 2 shows the error icon.
        // Any other state, including isSend 0 with another media type, hides the spinner and
        // leaves the icon invisible but still taking up space.
        if (msgModel.media_type == 1 && msgModel.isSend == 0) {
            holder.rightSendProgress.setVisibility(View.VISIBLE);
            holder.rightErrorIcon.setVisibility(View.GONE);
        } else if (msgModel.isSend == 2) {
            holder.rightSendProgress.setVisibility(View.GONE);
            holder.rightErrorIcon.setVisibility(View.VISIBLE);
        } else {
            holder.rightSendProgress.setVisibility(View.GONE);
            holder.rightErrorIcon.setVisibility(View.INVISIBLE);
        }
        ImageLoader.getInstance().loadImageWithUrl(activity, holder.rightHeadImage, myAvatarUrl, displayOptions, null);
        // The listener captures the position at bind time; ResendClickListener looks the item up
        // again by that position.
        holder.rightErrorIcon.setOnClickListener(new ResendClickListener(this, position));
    }

    private String buildAvatarUrl(String msgFrom) {
        // The current time is appended as a query, so each built URL differs: avatar_42 becomes
        // the full URL plus "?" plus milliseconds.
        return ImageUploadHelper.getFullUrl("avatar_" + msgFrom) + "?" + System.currentTimeMillis();
    }

    public void updateMessageStatus(ChatModel msgModel) {
        int count = data.size();
        // Linear scan that matches on sn and updates only the first match. Nothing happens when no
        // item matches, and an item with a null sn throws.
        for (int i = 0; i < count; i++) {
            ChatModel item = data.get(i);
            if (item.sn.equals(msgModel.sn)) {
                int msg_status = msgModel.msg_status;
                // A negative status counts as failure only below -999 or above -400. For example,
                // -1 and -1000 fail, while -500 and 0 succeed.
                if (msg_status < 0 && (msg_status < -999 || msg_status > -400)) {
                    item.isSend = 2;// 发送失败
                } else {
                    item.isSend = 1;// 发送成功
                }
                item.msg_status = msg_status;
                item.promotion = msgModel.promotion;
                // Server ids and time are copied only for non-negative statuses, so a negative
                // status that counts as success keeps the local values.
                if (msgModel.msg_status >= 0) {
                    item.session_id = msgModel.session_id;
                    item.msg_time = msgModel.msg_time;
                    item.msg_id = msgModel.msg_id;
                }
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * OK runs AccountsResendDialogListener, and the listener's cancel handler does nothing.
     */
    final void showResendDialog(final ChatModel msgModel, final int position) {
        // The listener receives both the model and the position, so the OK handler can mark and
        // refresh this same row.
        final ConfirmDialog dialog = new ConfirmDialog(activity,
                R.string.prompt, R.string.resend_tip);
        dialog.setButtonOkText(R.string.resend);
        dialog.setButtonCancleText("    取消    ");
        dialog.setOnClickListener(new AccountsResendDialogListener(this, msgModel, position));
        dialog.show();
    }

    /**
     * Field initializers run after super(view, listener) returns, so each getView lookup below
     * happens once per holder, when the holder is created.
     */
    protected class AccountsChatViewHold extends BasePtrViewHold {
        public AccountsChatViewHold(View view, BaseViewHold.ItemClickListener listener) {
            super(view, listener);
        }

        TextView hintText = (TextView) getView(R.id.accountschat_item_msgHintTV);
        TextView timeText = (TextView) getView(R.id.accountschat_item_time);
        View leftView = getView(R.id.accountschat_item_left_view);
        LoaderImageView leftHeadImage = (LoaderImageView) getView(R.id.accountschat_item_left_headIV);
        View leftContentLayout = getView(R.id.accountschat_item_left_contentLL);
        TextView leftTitleText = (TextView) getView(R.id.accountschat_item_left_titleTV);
        LoaderImageView leftImage = (LoaderImageView) getView(R.id.accountschat_item_left_imageIV);
        TextView leftContentText = (TextView) getView(R.id.accountschat_item_left_contentTV);

        View rightView = getView(R.id.accountschat_item_right_view);
        LoaderImageView rightHeadImage = (LoaderImageView) getView(R.id.accountschat_item_right_headIV);
        TextView rightContentText = (TextView) getView(R.id.accountschat_item_right_contentTV);
        ImageView rightErrorIcon = (ImageView) getView(R.id.accountschat_item_right_errorIV);
        ProgressBar rightSendProgress = (ProgressBar) getView(R.id.accountschat_item_right_sendPB);
        CustomUrlTextView tipsText = (CustomUrlTextView) getView(R.id.accountschat_item_msgTipsCTV);
        View bottomView = getView(R.id.accountschat_item_bottom_view);

    }
}
