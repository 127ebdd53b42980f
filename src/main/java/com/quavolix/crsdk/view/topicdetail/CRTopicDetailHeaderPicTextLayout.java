/*
 * Shows an image-and-text ad in the topic detail header using the cr_topic_detail_header_pic_txt
 * layout. initView keeps the close, tag, image and two text views, and setData fills them from a
 * CRModel after the base class has handled it. The first image is loaded into a 50dp-high slot.
 * The two text views show either the screen name and title or the title and content, depending on
 * whether the ad has content.
 */
package com.quavolix.crsdk.view.topicdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.DisplayUtils;

import app.AppContextHolder;

import uc.ImageSize;

public class CRTopicDetailHeaderPicTextLayout extends CRBaseTopicDetailHeaderLayout {

    private View mVClose;
    private TextView mTvTag;
    private LoaderImageView ivImage;
    private TextView tvContent;
    private TextView tvDes;

    public CRTopicDetailHeaderPicTextLayout(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.cr_topic_detail_header_pic_txt;
    }

    @Override
    public TextView getTvTag() {
        return mTvTag;
    }

    @Override
    public View getVColse() {
        return mVClose;
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        mVClose = findViewById(R.id.iv_close);
        mTvTag = findViewById(R.id.tv_tuiguang);
        ivImage = findViewById(R.id.iv_image);
        tvContent = findViewById(R.id.tv_content);
        tvDes = findViewById(R.id.tv_des);

    }

    @Override
    public void setData(CRModel adModel) {
        // The base class receives the model first, even when it is null; the early return below
        // keeps the rest from touching a null model.
        super.setData(adModel);
        if (adModel == null){
            return;
        }
        ivImage.setBackgroundResource(R.color.black_f);
        if (adModel.images.size() > 0) {
            String url = adModel.images.get(0);
            if (!StringUtils.isEmpty(url)) {
                ImageOptions options = ViewUtil.getImageLoadParams();
                options.centerCrop = true;
                options.placeholderDrawable = SkinManager2.getInstance().getDrawable(R.color.black_f);
                options.scaleType = ImageView.ScaleType.FIT_XY;

                // With a size from the URL, the height is 50dp and the width keeps the image
                // ratio. At density 3 the height is 150 px, and a 400x800 image gives 150 * 400 /
                // 800 = 75 px wide. Without a size, the ViewUtil defaults stay.
                ImageSize whSize = UrlUtil.getImageWHByUrl(url);
                if (whSize != null){
                    options.height = DisplayUtils.dpToPx(AppContextHolder.getContext(), 50.0F);
                    options.width = options.height * whSize.getWidth() / whSize.getHeight();
                }

                ImageLoader.getInstance().loadImageWithUrl(AppContextHolder.getContext(), ivImage, url, options, null);
            }
        }

        // 没有content，显示用户名（小标题）和title（大标题）
        if (TextUtils.isEmpty(adModel.content)) {
            if (adModel.user != null && !TextUtils.isEmpty(adModel.user.screen_name)) {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(adModel.user.screen_name);
            } else {
                tvContent.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(adModel.title)) {
                tvDes.setVisibility(View.VISIBLE);
                tvDes.setText(adModel.title);
            } else {
                tvDes.setVisibility(View.GONE);

            }

            // 否则优先显示title 的内容
        } else {
            if (!TextUtils.isEmpty(adModel.title)) {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(adModel.title);
            } else {
                tvContent.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(adModel.content)) {
                tvDes.setVisibility(View.VISIBLE);
                tvDes.setText(adModel.content);
            } else {
                tvDes.setVisibility(View.GONE);
            }
        }
    }

}
