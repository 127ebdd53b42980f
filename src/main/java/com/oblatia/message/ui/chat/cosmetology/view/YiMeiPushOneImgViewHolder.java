/*
 * Binds a recommendation card with a tagged title and a single 60 dp thumbnail, and reports clicks
 * on it. bind builds the title through PushCardTextUtils, loads the first picture URL, hides the
 * divider and container view on the last item and attaches a OneImgClickListener. That listener's
 * handleClick calls reportRecommendClick, which sends an im_recommend event through
 * YiMeiChatController.
 */
package com.oblatia.message.ui.chat.cosmetology.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.AppContextHolder;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.message.R;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiPushCardModel;
import com.oblatia.message.ui.chat.cosmetology.YiMeiChatController;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.DeviceUtils;

import org.json.JSONObject;

/**
 * 一图推荐
 */
public class YiMeiPushOneImgViewHolder extends RecyclerView.ViewHolder {

    private CustomUrlTextView titleView;
    private LoaderImageView iconView;
    private View dividerView;
    /**
     * Set from each bind's itemType argument.
     */
    private int itemType;
    private  View containerView;


    public YiMeiPushOneImgViewHolder(View itemView) {
        super(itemView);
        titleView = (CustomUrlTextView) itemView.findViewById(R.id.layout_yimei_push_one_img_title);
        iconView = (LoaderImageView) itemView.findViewById(R.id.layout_yimei_push_one_img_icon);
        dividerView = itemView.findViewById(R.id.layout_yimei_push_one_line);
        // Hidden together with the divider when the card is the last item.
        containerView = itemView.findViewById(R.id.layout_yimei_push_one_view);
    }


    /**
     * 上报推荐点击
     */
    final void reportRecommendClick(YiMeiPushCardModel cardModel, int pos) {
        // Nothing is sent when the model is null.
        if (cardModel == null) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("action", 2);
            jSONObject.put("event", "im_recommend");
            // The event position is the adapter position plus one.
            jSONObject.put("rec_position", pos + 1);
            jSONObject.put("hospital_id", cardModel.hospital_id);
            jSONObject.put("rec_type", cardModel.type);
            // The id is added only for types 2, 3 and 7, each under its own key. Other types send
            // only the common fields.
            if (cardModel.type == 2) {
                jSONObject.put("project_id", cardModel.id);
            } else if (cardModel.type == 3) {
                jSONObject.put("article_id", cardModel.id);
            } else if (cardModel.type == 7) {
                jSONObject.put("diarybook_id", cardModel.id);
            }
            YiMeiChatController.getInstance().sendImessageGa(jSONObject);
        } catch (Exception e) {
            // Errors are printed and not rethrown, so a failed report does not affect the click
            // that triggered it.
            e.printStackTrace();
        }
    }

    public void bind(MultiItemEntity obj, int itemCount, int itemType) {
        if (obj == null) {
            return;
        }
        // Items of any other type are ignored and the holder keeps its earlier content.
        if (obj instanceof YiMeiPushCardModel) {
            YiMeiPushCardModel model = (YiMeiPushCardModel) obj;
            this.itemType = itemType;
            PushCardTextUtils.buildTagsText(itemView.getContext(), titleView, model);
            // Only the first URL is used. A null or empty list, or an empty first URL, skips
            // loading and leaves the previous image in place.
            if (model.pic_urls != null && !model.pic_urls.isEmpty()) {
                String icon = model.pic_urls.get(0);
                if (!TextUtils.isEmpty(icon)) {
                    ImageOptions options = new ImageOptions();
                    options.scaleType = ImageView.ScaleType.CENTER_CROP;
                    options.radius = 4;
                    options.rounded = true;
                    // The loader is asked for a 60 dp square with 4-pixel rounded corners.
                    options.width = DeviceUtils.dp2px(AppContextHolder.getContext(), 60);
                    options.height = DeviceUtils.dp2px(AppContextHolder.getContext(), 60);
                    options.placeholder = R.color.black_f;
                    ImageLoader.getInstance().loadImageWithUrl(AppContextHolder.getContext(), iconView, icon, options, null);
                }
            }
            // The last item hides both the divider and containerView. Every other item shows both.
            if (getAdapterPosition() == itemCount - 1) {
                dividerView.setVisibility(View.GONE);
                containerView.setVisibility(View.GONE);
            } else {
                containerView.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
            }
            itemView.setOnClickListener(new OneImgClickListener(this,model));

        }
    }
}
