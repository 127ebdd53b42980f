/*
 * Binds a recommendation card that shows a tagged title and up to three images in a row, and
 * reports clicks on it. bind builds the title through PushCardTextUtils, rebuilds the image row,
 * hides the divider on the last item and attaches a MoreImgClickListener. That listener's
 * handleClick calls reportRecommendClick, which sends an im_recommend event through
 * YiMeiChatController with the item's position and the id of the recommended content.
 */
package com.oblatia.message.ui.chat.cosmetology.view;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

import java.util.List;

import org.json.JSONObject;

/**
 * 三图推荐
 */
public class YiMeiPushMoreImgViewHolder extends RecyclerView.ViewHolder {

    private CustomUrlTextView titleView;
    private LinearLayout imageContainer;
    private View dividerView;

    public YiMeiPushMoreImgViewHolder(View itemView) {
        super(itemView);
        titleView = (CustomUrlTextView) itemView.findViewById(R.id.layout_yimei_push_more_img_title);
        imageContainer = (LinearLayout) itemView.findViewById(R.id.layout_yimei_push_more_img_parent);
        dividerView = itemView.findViewById(R.id.layout_yimei_push_more_line);
    }

    private void addImages(List<String> imgUrl) {
        // A null or empty list returns before clearing, so images from an earlier bind stay in the
        // row.
        if (imgUrl == null || imgUrl.size() <= 0) {
            return;
        }
        imageContainer.removeAllViews();
        int width = 0;
        int height = 0;

        int size = imgUrl.size();

        // Only the first three URLs are ever used.
        if (imgUrl.size() > 3) {
            size = 3;
        }

        // Sizes are the screen width minus fixed dp gutters. On a 1080 px screen at 3x density,
        // two images are (1080−207)/2 = 436 px wide and (1080−222)/3 = 286 px high, and three
        // images are 286 px square. With one URL neither branch runs, so width and height stay 0.
        if (size == 2) {
            width = (DeviceUtils.getScreenWidth(AppContextHolder.getContext())
                    - DeviceUtils.dp2px(AppContextHolder.getContext(), 69)) / 2;
                        height = (DeviceUtils.getScreenWidth(AppContextHolder.getContext())
                    - DeviceUtils.dp2px(AppContextHolder.getContext(), 74)) / 3;
        } else if (size >= 3) {
            width = (DeviceUtils.getScreenWidth(AppContextHolder.getContext())
                    - DeviceUtils.dp2px(AppContextHolder.getContext(), 74)) / 3;
                        height = width;
        }
        imageContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        for (int i = 0; i < size; i++) {
            String imgUrlStr = imgUrl.get(i);
            // An empty URL adds no view, but the loop index still advances.
            if (!TextUtils.isEmpty(imgUrlStr)) {
                LoaderImageView imageView = new LoaderImageView(itemView.getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                // Every image after the first gets a 5 dp left margin.
                if (i > 0) {
                    layoutParams.setMargins(DeviceUtils.dp2px(AppContextHolder.getContext(), 5), 0, 0, 0);
                }
                imageView.setLayoutParams(layoutParams);
                ImageOptions options = new ImageOptions();
                options.scaleType = ImageView.ScaleType.CENTER_CROP;
                options.width = width;
                options.height = height;
                options.placeholder = R.color.black_f;
                options.rounded = true;
                // Corner radii follow the index in the list, not the number of images added. A
                // skipped empty URL therefore does not shift them, and with one image only the
                // first branch applies.
                if (i == 0) {
                    options.radii = new int[]{4, 0, 0, 4};
                    ImageLoader.getInstance().loadImageWithUrl(AppContextHolder.getContext(), imageView, imgUrlStr, options, null);
                } else if (i == size - 1) {
                    options.radii = new int[]{0, 4, 4, 0};
                    ImageLoader.getInstance().loadImageWithUrl(AppContextHolder.getContext(), imageView, imgUrlStr, options, null);
                } else {
                    options.radii = new int[]{0, 0, 0, 0};
                    ImageLoader.getInstance().displayImage(AppContextHolder.getContext(), imageView, imgUrlStr, options, null);
                }
                imageContainer.addView(imageView);
            }
        }
    }

    public void bind(MultiItemEntity obj, int itemCount, int itemType) {
        // A null item, or an item that is not a YiMeiPushCardModel, leaves the holder unchanged.
        if (obj == null) {
            return;
        }

        if (obj instanceof YiMeiPushCardModel) {
            YiMeiPushCardModel model = (YiMeiPushCardModel) obj;
            PushCardTextUtils.buildTagsText(itemView.getContext(), titleView, model);
            addImages(model.pic_urls);
            // The divider is hidden only under the card whose adapter position equals itemCount −
            // 1.
            if (getAdapterPosition() == itemCount - 1) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }

            // A new listener is attached on every bind, so a click always uses the model from the
            // latest bind.
            itemView.setOnClickListener(new MoreImgClickListener(this,model));
        }
    }


    /**
     * 上报推荐点击
     */
    final void reportRecommendClick(YiMeiPushCardModel cardModel, int pos) {
        // A null model sends nothing.
        if (cardModel == null) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("action", 2);
            jSONObject.put("event", "im_recommend");
            // rec_position is 1-based, so adapter position 0 is reported as 1.
            jSONObject.put("rec_position", pos + 1);
            jSONObject.put("hospital_id", cardModel.hospital_id);
            jSONObject.put("rec_type", cardModel.type);
            // Types 2, 3 and 7 put the id under project_id, article_id or diarybook_id. Any other
            // type sends no id key.
            if (cardModel.type == 2) {
                jSONObject.put("project_id", cardModel.id);
            } else if (cardModel.type == 3) {
                jSONObject.put("article_id", cardModel.id);
            } else if (cardModel.type == 7) {
                jSONObject.put("diarybook_id", cardModel.id);
            }
            YiMeiChatController.getInstance().sendImessageGa(jSONObject);
        } catch (Exception e) {
            // Any failure while building or sending the event is printed and swallowed, so
            // reporting never breaks the click.
            e.printStackTrace();
        }
    }
}
