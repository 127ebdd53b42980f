/*
 * Shows an order card in a chat: the sender's avatar, an optional certified badge, the first
 * product's image and details, the order number, a hint, a bulleted list of usage steps and a
 * click target that opens the order's redirect URL. Every constructor inflates the same layout
 * into this vertical LinearLayout and looks up the child views once. bind fills them from a
 * ChatModel and may run again on the same view. Any view a bind does not touch keeps the content
 * it already had.
 */
package com.oblatia.message.ui.chat.cosmetology.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.AppContextHolder;

import com.oblatia.app.common.util.AvatarPlaceholderUtil;
import com.oblatia.framework.imageuploader.ImageUploadHelper;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.message.R;
import com.oblatia.message.model.ChatModel;
import com.oblatia.message.model.OrderProductInfoModel;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class YiMeiOrderInfoView extends LinearLayout {

    private LoaderImageView avatarView;
    private ImageView certifiedIcon;
    private LoaderImageView productImage;
    private CustomUrlTextView productTitleView;
    private CustomUrlTextView priceView;
    private TextView orderIdView;
    private TextView codeView;
    private TextView expiryView;
    private TextView hintView;
    private LinearLayout flowContainer;
    private TextView useTitleView;
    private TextView flowView;
    private TextView balancePriceView;
    private CustomUrlTextView priceTitleView;

    public YiMeiOrderInfoView(Context context) {
        super(context);
        initViews();
    }

    public YiMeiOrderInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public YiMeiOrderInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Every constructor calls this. The layout is attached with this view as its parent, so
     * findViewById reaches the children directly.
     */
    private void initViews() {
        setOrientation(VERTICAL);
        inflate(getContext(),
                R.layout.layout_yimei_chat_item_left_order_info, this);

        avatarView = findViewById(R.id.ivAvatar);
        certifiedIcon = findViewById(R.id.iv_msg_yimei_renzheng);
        productImage = findViewById(R.id.item_left_order_info_product_img);
        productTitleView = findViewById(R.id.item_left_order_info_product_title_tv);
        priceTitleView = findViewById(R.id.price_title);
        priceView = findViewById(R.id.item_left_order_info_price_tv);
        orderIdView = findViewById(R.id.item_left_order_info_id_tv);
        codeView = findViewById(R.id.item_left_order_info_code_tv);
        expiryView = findViewById(R.id.item_left_order_info_time_tv);
        hintView = findViewById(R.id.item_left_order_info_hint_tv);
        useTitleView = findViewById(R.id.item_left_order_info_use_title_tv);
        flowView = findViewById(R.id.item_left_order_info_flow_tv);
        flowContainer = findViewById(R.id.item_left_order_info_flow_parent_view);
        balancePriceView = findViewById(R.id.item_left_order_info_balance_price_tv);

    }

    /**
     * 加载头像
     */
    private void loadAvatar(String url) {
        // Loads a circular avatar at the size AvatarPlaceholderUtil gives. The same drawable is
        // shown while loading and when loading fails.
        ImageOptions options = new ImageOptions();
        options.failedPlaceholder = options.placeholder = R.drawable.apk_mine_photo;
        options.retryHolder = 0;
        options.bgHolder = 0;
        options.circle = true;
        options.width = AvatarPlaceholderUtil.getAvatarSize(getContext());
        options.height = AvatarPlaceholderUtil.getAvatarSize(getContext());
        ImageLoader.getInstance().displayImage(getContext(), avatarView, url, options, null);

    }

    public void bind(ChatModel chatModel, boolean certified) {

        // If the model or its order info is missing, the whole card is hidden and the child views
        // are left as they were.
        if (chatModel == null || chatModel.orderInfoModel == null) {
            setVisibility(GONE);
            return;
        }
        /**
         * 加载头像
         */
        String version = "" + System.currentTimeMillis();
        String avatarUrl = chatModel.from_avatar;
        // URL 加随机版本号
        if (avatarUrl.contains("http")) {
            // A URL containing http is used as it is. Anything else is expanded into a full URL by
            // ImageUploadHelper.
            avatarUrl += "?" + version;
        } else {
            avatarUrl = ImageUploadHelper.getFullImageUrl(avatarUrl);
        }
        String from_avatar = avatarUrl + "?" + version;
        loadAvatar(from_avatar);
        // 加载认证Icon
        certifiedIcon.setVisibility(certified ? VISIBLE : GONE);

        // 加载产品图片和信息
        List<OrderProductInfoModel> products = chatModel.orderInfoModel.products;
        // Only the first product is shown. If the list is null or empty, the image, title, price,
        // code, expiry and balance views keep the content from an earlier bind.
        if (products != null && products.size() > 0) {
            OrderProductInfoModel productInfo = chatModel.orderInfoModel.products.get(0);
            // product img
            ImageOptions productImgOptions = new ImageOptions();
            productImgOptions.scaleType = ImageView.ScaleType.CENTER_CROP;
            productImgOptions.radii = new int[]{4, 0, 0, 4};
            // The image is a 64 dp square, converted to pixels for the loader.
            productImgOptions.width =  DeviceUtils.dp2px(getContext(),64.0F);
            productImgOptions.height =  DeviceUtils.dp2px(getContext(),64.0F);
            productImgOptions.placeholder = R.color.black_f;
            productImgOptions.rounded = true;
            ImageLoader.getInstance().loadImageWithUrl(AppContextHolder.getContext(), productImage, productInfo.product_img, productImgOptions, null);
            // title
            if (!TextUtils.isEmpty(productInfo.product_title)) {
                // An empty title leaves the previous title text in place.
                productTitleView.setText(productInfo.product_title);
            }

            priceTitleView.setText(productInfo.product_price_name);
            // price
            if (chatModel.orderInfoModel.order_type == 2) {
                // An order_type of 2 shows the product's own price, and any other type shows the
                // order amount. If the chosen value is empty, no text is set and the old price
                // stays.
                if (!TextUtils.isEmpty(productInfo.product_price)) {
                    priceView.setText(productInfo.product_price + "元");
                }
            } else {
                if (!TextUtils.isEmpty(chatModel.orderInfoModel.order_amount)) {
                    priceView.setText(chatModel.orderInfoModel.order_amount + "元");
                }
            }
            // 预约码
            codeView.setText("预约码：" + productInfo.subscribe_code);
            // 有效期
            expiryView.setText("有效期：" + productInfo.expiry_date);
            // 待支付尾款
            if (chatModel.orderInfoModel.order_type == 2 && !TextUtils.isEmpty(chatModel.orderInfoModel.balance_amount)) {
                // The balance line is shown only for order_type 2 with a non-empty balance_amount,
                // and is hidden in every other case.
                balancePriceView.setVisibility(VISIBLE);
                balancePriceView.setText("待支付尾款：" + chatModel.orderInfoModel.balance_amount + "元");
            } else {
                balancePriceView.setVisibility(GONE);
            }
        }

        // order id
        orderIdView.setText("订单号：" + chatModel.orderInfoModel.order_num);

        // hint
        hintView.setText("温馨提示：" + chatModel.orderInfoModel.prompt);

        // flow
        List<String> flow = chatModel.orderInfoModel.flow;
        // A non-empty flow list shows the title and rebuilds the rows. removeAllViews comes first
        // so rows from earlier binds do not pile up.
        if (flow != null && flow.size() > 0) {
            useTitleView.setVisibility(VISIBLE);
            flowContainer.setVisibility(VISIBLE);
            flowContainer.removeAllViews();
            for (int i = 0; i < chatModel.orderInfoModel.flow.size(); i++) {
                String str = chatModel.orderInfoModel.flow.get(i);
                // Empty steps are skipped, so a list holding only empty strings shows the title
                // with no rows.
                if (!TextUtils.isEmpty(str)) {
                    // Each row is a horizontal pair of 12 sp text views in black_b: a bullet
                    // followed by the step text.
                    LinearLayout container = new LinearLayout(getContext());
                    container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    container.setOrientation(HORIZONTAL);
                    TextView point = new TextView(getContext());
                    point.setTextSize(12f);
                    point.setTextColor(getResources().getColor(R.color.black_b));
                    point.setText("•  ");
                    container.addView(point);
                    TextView flowStr = new TextView(getContext());
                    flowStr.setTextSize(12);
                    flowStr.setTextColor(getResources().getColor(R.color.black_b));
                    flowStr.setText(str);
                    container.addView(flowStr);
                    flowContainer.addView(container);
                }
            }
        } else {
            // With no flow, the title and container are hidden and any old rows are cleared.
            useTitleView.setVisibility(GONE);
            flowContainer.removeAllViews();
            flowContainer.setVisibility(GONE);
        }

        // RedirectUrl
        final String redirectUrl = chatModel.orderInfoModel.redirect_url;
        // Every bind replaces the previous listener with one holding this bind's URL.
        setOnClickListener(new OrderInfoClickListener(this, redirectUrl));


    }
}
