/*
 * Compound view that renders a product card inside a chat message and reports clicks on it. bind
 * stores the ChatModel, its product and a hospital id, loads the image, picks which child views
 * show from product.type, then fills title, subtitle, description and price. Clicks go through
 * CardClickListener, which reads product and calls reportProductClick, so a click does nothing
 * until bind has run with a model that carries a product. reportProductClick builds a JSON event
 * from product and hospitalId and sends it through YiMeiChatController.
 */
package com.oblatia.message.ui.chat.cosmetology;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.model.ChatModel;
import com.oblatia.pushsdk.model.ProductModel;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import org.json.JSONObject;

import app.AppContextHolder;

public class YiMeiChatCardView extends RelativeLayout {

    /**
     * Package-private so CardClickListener can read it; null until a bind with a product.
     */
    ProductModel product;
    /**
     * Set by bind; reportProductClick replaces a value of 0 or less with the product's hospital_id
     * and keeps it, e.g. bind with 0 and hospital_id 37 leaves 37 here for later clicks until the
     * next bind.
     */
    private int hospitalId;
    RelativeLayout cardLayout;// 容器
    LoaderImageView iconView;//图标
    CustomUrlTextView titleView;// 标题
    TextView subtitleView;//二级标题
    TextView priceView;//商品价格
    TextView descView;// 描述
    TextView typeView;//类型
    ImageView locationView;//定位图标
    private ChatModel chatModel;

    public YiMeiChatCardView(Context context) {
        super(context);
        initViews();
    }

    public YiMeiChatCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public YiMeiChatCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {

        // Inflating with this as root attaches the layout as children, so the lookups below find
        // them under this view.
        View view = inflate(getContext(), R.layout.layout_chat_item_new_yimei_card, this);
        cardLayout = view.findViewById(R.id.layout_chat_item_ym_card_view);
        iconView = view.findViewById(R.id.layout_chat_item_ym_card_icon);
        titleView = view.findViewById(R.id.layout_chat_item_ym_card_title);
        subtitleView = view.findViewById(R.id.layout_chat_item_ym_card_subtitle);
        priceView = view.findViewById(R.id.layout_chat_item_ym_product_price);
        descView = view.findViewById(R.id.layout_chat_item_ym_card_desc);
        typeView = view.findViewById(R.id.layout_chat_item_ym_card_type);
        locationView = view.findViewById(R.id.layout_chat_item_ym_card_location);

        this.setOnClickListener(new CardClickListener(this));
    }

    final void reportProductClick(ProductModel product) {
        if (product == null) {
            return;
        }
        if (chatModel != null) {
            try {
                String userId = chatModel.msg_from;
                // Messages whose sender equals the current user id are not reported.
                if (TextUtils.equals(userId, String.valueOf(MessageController.getInstance().getUserId())))
                    return;
                JSONObject json = new JSONObject();
                json.put("action", 2);
                json.put("event","im_msg");
                if (hospitalId <= 0) {
                    hospitalId = product.hospital_id;
                }
                json.put("hospital_id", hospitalId);
                // Type 0 is reported as msg_type 2, the same as type 2; other types report their
                // own value.
                json.put("msg_type", product.type != 0 ? product.type : 2);
                // Adds the id under a key chosen by type, with catalog1_id only when category_id
                // is positive; e.g. type 3, id 55, category 0 adds only article_id 55. Types not
                // listed keep just the common fields.
                switch (product.type) {
                    case 0:
                    case 2:
                        json.put("project_id", product.id);
                        if (product.category_id > 0) {
                            json.put("catalog1_id", product.category_id);
                        }
                        break;
                    case 3:
                        json.put("article_id", product.id);
                        if (product.category_id > 0) {
                            json.put("catalog1_id", product.category_id);
                        }
                        break;
                    case 1:
                        json.put("diarybook_id", product.id);
                        if (product.category_id > 0) {
                            json.put("catalog1_id", product.category_id);
                        }
                        break;
                    case 4:
                        json.put("msg_type", 4);
                        break;
                    case 5:
                        json.put("msg_type", 5);
                        json.put("doctor_id", product.id);
                        break;
                    case 6:
                        json.put("msg_type", 6);
                        break;
                }
                YiMeiChatController.getInstance().sendImessageGa(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void bind(ChatModel model, int hospitalId) {
        // A null model or product returns early and leaves the previously bound state and content
        // untouched.
        if (model == null || model.productModel == null) {
            return;
        }
        chatModel = model;
        product = model.productModel;
        this.hospitalId = hospitalId;
        // With no image URL the icon is not reset and keeps any image loaded by an earlier bind.
        if (!TextUtils.isEmpty(product.img)) {
            ImageOptions options = new ImageOptions();
            options.placeholderRes = R.color.oblatia_black_f;
            options.scaleType = ImageView.ScaleType.CENTER_CROP;
            options.radius = 4;
            options.rounded = true;
            ImageLoader.getInstance().loadImageIntoView(AppContextHolder.getContext(), iconView, product.img, options, null);
        }

        Paint tp = titleView.getPaint();
        // Sets the baseline visibility, title colour and boldness per type; later steps may still
        // hide the title, subtitle, description or price when their text is empty. Only types 5
        // and 6 show the subtitle and use a bold title, only type 1 shows the type label, and 3
        // shares the default layout with every unlisted type.
        switch (product.type) {
            case 0:
            case 2:
                iconView.setVisibility(VISIBLE);
                titleView.setTextColor(getResources().getColor(R.color.black));
                tp.setFakeBoldText(false);
                subtitleView.setVisibility(GONE);
                descView.setVisibility(GONE);
                typeView.setVisibility(GONE);
                locationView.setVisibility(GONE);
                break;
            case 1:
                iconView.setVisibility(VISIBLE);
                titleView.setTextColor(getResources().getColor(R.color.black_a));
                tp.setFakeBoldText(false);
                subtitleView.setVisibility(GONE);
                descView.setVisibility(VISIBLE);
                typeView.setVisibility(VISIBLE);
                locationView.setVisibility(GONE);
                break;
            case 5:
            case 6:
                iconView.setVisibility(VISIBLE);
                titleView.setTextColor(getResources().getColor(R.color.black_a));
                tp.setFakeBoldText(true);
                subtitleView.setVisibility(VISIBLE);
                descView.setVisibility(VISIBLE);
                typeView.setVisibility(GONE);
                locationView.setVisibility(GONE);
                break;
            case 8:
                iconView.setVisibility(VISIBLE);
                titleView.setTextColor(getResources().getColor(R.color.black));
                tp.setFakeBoldText(false);
                subtitleView.setVisibility(GONE);
                descView.setVisibility(VISIBLE);
                typeView.setVisibility(GONE);
                locationView.setVisibility(GONE);
                break;
            case 3:
            default:
                iconView.setVisibility(VISIBLE);
                titleView.setTextColor(getResources().getColor(R.color.black_a));
                tp.setFakeBoldText(false);
                subtitleView.setVisibility(GONE);
                descView.setVisibility(VISIBLE);
                typeView.setVisibility(GONE);
                locationView.setVisibility(GONE);
                break;
        }

        if (!TextUtils.isEmpty(product.title)) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(product.title);
            ViewTreeObserver titleObserver = titleView.getViewTreeObserver();
            if(titleObserver != null){
                // Runs before the next draw, when the title has been laid out and getLineCount is
                // valid, and removes itself so it acts once per bind.
                titleObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        try {
                            if(titleView.getViewTreeObserver() != null){
                                titleView.getViewTreeObserver().removeOnPreDrawListener(this);
                            }
                            int titleLine = titleView.getLineCount();//获取行数  必须在 titleView onLayout后才有效
                            // Hides the subtitle when a type 5 or 6 title wraps past one line, and
                            // always for type 4; e.g. a two-line title on type 6 drops the
                            // subtitle, a one-line title keeps it.
                            if((titleLine > 1 && (product.type == 5 || product.type == 6)) || product.type == 4){
                                subtitleView.setVisibility(GONE);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // Returning false cancels this draw pass so the next one shows the changed
                        // subtitle visibility.
                        return false;
                    }
                });
            }

        } else {
            titleView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(product.subtitle)) {
            // Only sets the text; whether it shows was decided by the type switch.
            subtitleView.setText(product.subtitle);
        } else {
            subtitleView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(product.desc)) {
            descView.setText(product.desc);
            // Size and colour are set on every bind because type 8 below changes them, so a view
            // bound earlier for type 8 returns to 12sp.
            descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            descView.setTextColor(getResources().getColor(R.color.black_b));
        } else {
            descView.setVisibility(GONE);
        }
        if (product.type == 0 || product.type == 2) {
            if (!TextUtils.isEmpty(product.price)) {
                priceView.setVisibility(VISIBLE);
                // e.g. price "199" shows as "¥ 199".
                String price = String.format("¥ %s", product.price);
                priceView.setText(price);
            } else {
                priceView.setVisibility(GONE);
            }
        } else {
            priceView.setVisibility(GONE);
        }
        // For type 8 the description is shown larger in another colour; price is already hidden by
        // the block above, so both branches only repeat that.
        if (product.type == 8) {
            if (!TextUtils.isEmpty(product.desc)) {
                priceView.setVisibility(GONE);
                descView.setText(product.desc);
                descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                descView.setTextColor(getResources().getColor(R.color.colour_b));
            } else {
                priceView.setVisibility(GONE);
            }
        }
    }
}
