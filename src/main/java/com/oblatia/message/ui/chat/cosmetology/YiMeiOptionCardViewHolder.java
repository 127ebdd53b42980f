/*
 * Row view holder for diary (1001), product (1002) and topic (1003) entries inside an option card.
 * bindItem reads the cover, title, category text, price and redirect URL from the model that
 * matches both the item type and its class, then fills the views. When a redirect exists it
 * installs a RedirectClickListener. That listener later calls reportMenuClick, which sends an
 * analytics event whose fields depend on the same item type.
 */
package com.oblatia.message.ui.chat.cosmetology;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.AppContextHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.message.R;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiNotebookModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiProductModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiTopicModel;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Item of an option card: diary, product or topic with cover, title, category and price.
 */
public class YiMeiOptionCardViewHolder extends RecyclerView.ViewHolder {

    private LoaderImageView coverImage;

    private CustomUrlTextView titleText;

    private TextView descText;

    private TextView priceText;

    public YiMeiOptionCardViewHolder(final View itemView) {
        super(itemView);

        coverImage = itemView.findViewById(R.id.layout_yimei_option_card_img);
        titleText = itemView.findViewById(R.id.layout_yimei_option_card_title);
        descText = itemView.findViewById(R.id.layout_yimei_option_card_desc);
        priceText = itemView.findViewById(R.id.layout_yimei_option_card_product_price);
    }

    /**
     * Builds the im_menu event. menu_position is one-based, so adapter position 0 is sent as 1,
     * and hospital_id is included only when it is positive. A null item sends nothing.
     */
    final void reportMenuClick(MultiItemEntity item, int position, int hospitalId) {
        if (item == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", 2);
            jsonObject.put("event", "im_menu");
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder is not
            // bound, which gives 0 here.
            jsonObject.put("menu_position", position + 1);
            if (hospitalId > 0) {
                jsonObject.put("hospital_id", hospitalId);
            }

            // menu_type follows the item type: 1001 maps to 1, 1002 to 2 and 1003 to 3. The id
            // fields are added only when the class matches as well, and any other type sends no
            // menu_type.
            switch (item.getItemType()) {
                case 1001:
                    jsonObject.put("menu_type", 1);
                    if (item instanceof YiMeiNotebookModel) {
                        jsonObject.put("diarybook_id", ((YiMeiNotebookModel) item).id);
                        jsonObject.put("catalog1_id", ((YiMeiNotebookModel) item).category_id_level1);
                    }
                    break;
                case 1002:
                    jsonObject.put("menu_type", 2);
                    if (item instanceof YiMeiProductModel) {
                        jsonObject.put("project_id", ((YiMeiProductModel) item).product_id);
                        jsonObject.put("catalog1_id", ((YiMeiProductModel) item).category_id_level1);
                    }
                    break;
                case 1003:
                    jsonObject.put("menu_type", 3);
                    if (item instanceof YiMeiTopicModel) {
                        jsonObject.put("article_id", ((YiMeiTopicModel) item).id);
                        jsonObject.put("catalog1_id", ((YiMeiTopicModel) item).category_id_level1);
                    }
                    break;
                default:
                    break;
            }

            // A JSONException from put, or any other exception in this block, is caught and
            // printed, so a click never throws from here.
            YiMeiChatController.getInstance().sendImessageGa(jsonObject);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * A null item leaves the views as they were.
     */
    public void bindItem(MultiItemEntity item, int hospitalId) {
        if (item == null) {
            return;
        }

        // Because of these empty defaults, an unmatched type or class leaves the title,
        // description and price hidden and adds no click listener.
        String imageUrl = "";
        String title = "";
        String desc = "";
        String price = "";
        String redirect = "";

        // Both the type code and the class must match; a mismatched pair falls through to the
        // defaults.
        if (item.getItemType() == 1001 && item instanceof YiMeiNotebookModel) {
            YiMeiNotebookModel notebookModel = (YiMeiNotebookModel) item;
            imageUrl = notebookModel.diary_cover_img;
            title = notebookModel.diary_introduction;
            desc = notebookModel.category_name;
            redirect = notebookModel.redirect_url;
        }

        if (item.getItemType() == 1002 && item instanceof YiMeiProductModel) {
            YiMeiProductModel productModel = (YiMeiProductModel) item;
            imageUrl = productModel.cover_img;
            title = productModel.product_name;
            price = productModel.product_price;
            redirect = productModel.redirect_url;
        }

        if (item.getItemType() == 1003 && item instanceof YiMeiTopicModel) {
            YiMeiTopicModel topicModel = (YiMeiTopicModel) item;
            imageUrl = topicModel.cover_img;
            // Topics prefer the introduction and fall back to the title when the introduction is
            // empty.
            title = topicModel.introduction;
            if (TextUtils.isEmpty(title)) {
                title = topicModel.title;
            }
            desc = topicModel.category_name;
            redirect = topicModel.redirect_url;
        }

        // No image request is made for an empty URL.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageOptions options = new ImageOptions();
            // The cover uses rounded corners of 4 and center-crop, with the color resource shown
            // as a placeholder.
            options.placeholder = R.color.oblatia_black_f;
            options.cornerRadius = 4;
            options.rounded = true;
            options.scaleType = ImageView.ScaleType.CENTER_CROP;
            ImageLoader.getInstance().loadImageIntoView(AppContextHolder.getContext(), coverImage, imageUrl, options, null);
        }

        if (TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }

        if (TextUtils.isEmpty(desc)) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setVisibility(View.VISIBLE);
            descText.setText(desc);
        }

        // Price is shown only for products; for example, a product_price of 199 is displayed as ¥
        // 199.
        if (TextUtils.isEmpty(price) || item.getItemType() != 1002) {
            priceText.setVisibility(View.GONE);
        } else {
            priceText.setVisibility(View.VISIBLE);
            priceText.setText(String.format(Locale.getDefault(), "¥ %s", price));
        }

        // Only a non-empty redirect gets a click listener. The listener receives this holder so
        // that the click can be reported through reportMenuClick.
        if (!TextUtils.isEmpty(redirect)) {
            itemView.setOnClickListener(new RedirectClickListener(this, redirect, item, hospitalId));
        }
    }
}
