/*
 * Chat bubble that shows a coupon message. Every constructor inflates its layout. bindCoupon then
 * fills the time, the sender avatar, the verification badge and the coupon's price, description
 * and prompt from a ChatModel. The view keeps no model reference, so it must be bound again for
 * each message.
 */
package com.oblatia.message.ui.chat.cosmetology.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.oblatia.app.common.util.AvatarPlaceholderUtil;
import com.oblatia.app.common.util.TimeFormatUtil;
import com.oblatia.framework.imageuploader.ImageUploadHelper;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.message.R;
import com.oblatia.message.model.ChatModel;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

public class YiMeiCouponView extends LinearLayout {
    private TextView timeView;
    private LoaderImageView avatarView;
    private ImageView verifyIcon;
    private TextView priceView;
    private TextView descView;
    private CustomUrlTextView promptView;

    public YiMeiCouponView(Context context) {
        super(context);
        initViews();
    }

    public YiMeiCouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public YiMeiCouponView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflating with this view as root attaches the layout's children directly, so the
     * findViewById lookups below resolve against them.
     */
    private void initViews() {
        setOrientation(VERTICAL);
        View.inflate(getContext(), R.layout.layout_yimei_chat_item_left_coupon, this);
        timeView = findViewById(R.id.tvMsgTime);
        avatarView = findViewById(R.id.ivAvatar);
        verifyIcon = findViewById(R.id.iv_msg_yimei_renzheng);
        priceView = findViewById(R.id.item_left_coupon_price_tv);
        descView = findViewById(R.id.item_left_coupon_desc_tv);
        promptView = findViewById(R.id.item_left_coupon_prompt_tv);
    }

    /**
     * Loads a circular avatar sized by AvatarPlaceholderUtil. The default drawable shows while
     * loading and on failure, with no retry or background placeholder.
     */
    private void loadAvatar(String url) {
        int defaultAvatar = R.drawable.apk_mine_photo;
        ImageOptions options = new ImageOptions();
        options.failHolder = defaultAvatar;
        options.defaultHolder = defaultAvatar;
        options.retryHolder = 0;
        options.bgHolder = 0;
        options.isCircle = true;
        options.width = AvatarPlaceholderUtil.getAvatarSize(getContext());
        options.height = AvatarPlaceholderUtil.getAvatarSize(getContext());
        ImageLoader.getInstance().displayImage(getContext(), avatarView, url, options, null);
    }

    /**
     * A null model or a null coupon hides the whole view and returns without touching the
     * children.
     */
    public void bindCoupon(ChatModel model, boolean isMedicalCertification) {
        if (model == null || model.couponModel == null) {
            setVisibility(GONE);
            return;
        }

        // msg_time is converted with StringUtils.toLong before smart formatting, and when
        // isShowTime is false the time row is hidden.
        if (model.isShowTime) {
            //聊天时间
            timeView.setText(TimeFormatUtil.formatSmartTime(StringUtils.toLong(model.msg_time)));
            timeView.setVisibility(VISIBLE);
        } else {
            timeView.setVisibility(View.GONE);
        }

        // 用户头像
        String timestamp = "" + System.currentTimeMillis();
        // Values containing http are treated as complete URLs, and others are expanded by
        // ImageUploadHelper.getFullImageUrl. The millisecond timestamp appended as a query string
        // makes the URL differ on every bind.
        String from_avatar = model.from_avatar.contains("http") ?
                model.from_avatar + "?" + timestamp : ImageUploadHelper.getFullImageUrl(model.from_avatar);
        loadAvatar(from_avatar + "?" + timestamp);

        // 认证标识
        verifyIcon.setVisibility(isMedicalCertification ? View.VISIBLE : View.GONE);

        // The coupon texts are set as given, and a null value leaves its TextView empty.
        priceView.setText(model.couponModel.price);
        descView.setText(model.couponModel.desc);
        promptView.setText(model.couponModel.prompt);
        // Letter spacing is measured in ems, so 0.05 adds a twentieth of the text size between
        // characters.
        promptView.setLetterSpacing(0.05f);
    }
}
