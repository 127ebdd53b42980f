/*
 * Shows a download-style ad in the topic detail header: a thumbnail, two text lines and a download
 * button. initView keeps the views of the cr_topic_detail_header_download layout, and setData
 * fills them from a CRModel after the base class has handled it. Which model fields feed the two
 * text lines depends on whether the ad has content. The download button is handed to the shared
 * CRBottomDownLoadManager last.
 */
package com.quavolix.crsdk.view.topicdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.business.manager.CRBottomDownLoadManager;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.widgets.DownLoadScheduleView;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.DisplayUtils;

import app.AppContextHolder;

import uc.ImageSize;

public class CRTopicDetailHeaderDownloadLayout extends CRBaseTopicDetailHeaderLayout {

    private View mVClose;
    private TextView mTvTag;
    private ViewGroup adContainer;
    private LoaderImageView ivAdDownloadPic;
    private TextView tvAdDownloadName;
    private TextView tvAdDownloadContent;
    private DownLoadScheduleView tvADDownload;

    public CRTopicDetailHeaderDownloadLayout(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.cr_topic_detail_header_download;
    }

    @Override
    public TextView getTvTag() {
        return mTvTag;
    }

    @Override
    public View getVColse() {
        return mVClose;
    }

    /**
     * Looks up each child by id and keeps it for setData; getVColse and getTvTag return the close
     * and tag views found here, and return null until this has run.
     */
    @Override
    protected void initView(Context context) {
        super.initView(context);

        mVClose = findViewById(R.id.iv_close);
        mTvTag = findViewById(R.id.tv_tuiguang);
        adContainer = findViewById(R.id.rl_ad_download);
        ivAdDownloadPic = findViewById(R.id.iv_download_pic);
        tvAdDownloadName = findViewById(R.id.tvAdDownloadName);
        tvAdDownloadContent = findViewById(R.id.tvAdDownloadContent);
        tvADDownload = findViewById(R.id.tvADDownload);
    }

    @Override
    public void setData(CRModel adModel) {
        // The base class gets the model before the null check, so it also receives null; nothing
        // below runs for a null model.
        super.setData(adModel);
        if (adModel == null){
            return;
        }
        // A solid background is set first, so the slot shows a plain color even when no image is
        // loaded below.
        ivAdDownloadPic.setBackgroundResource(R.color.black_f);
        if (adModel.images.size() > 0) {
            String url = adModel.images.get(0);
            if (!TextUtils.isEmpty(url)) {
                ImageOptions options = ViewUtil.getImageLoadParams();
                options.centerCrop = true;
                options.placeholderDrawable = SkinManager2.getInstance().getDrawable(R.color.black_f);
                options.scaleType = ImageView.ScaleType.FIT_XY;

                // When the URL yields a size, the target height is fixed at 50dp and the width
                // keeps the image ratio. For example, at density 2 the height is 100 px, and a
                // 600x300 image gives 100 * 600 / 300 = 200 px wide. Without a size, the ViewUtil
                // defaults stay.
                ImageSize whSize = UrlUtil.getImageWHByUrl(url);
                if (whSize != null){
                    options.height = DisplayUtils.dpToPx(AppContextHolder.getContext(), 50.0F);
                    options.width = options.height * whSize.getWidth() / whSize.getHeight();
                }

                ImageLoader.getInstance().loadImageWithUrl(AppContextHolder.getContext(), ivAdDownloadPic, url, options, null);
            }
        }

        if (!TextUtils.isEmpty(adModel.title)) {
            tvAdDownloadName.setVisibility(View.VISIBLE);
            tvAdDownloadName.setText(adModel.title);
        } else {
            tvAdDownloadName.setVisibility(View.GONE);
        }

        // 没有content，显示用户名（小标题）和title（大标题）
        if (TextUtils.isEmpty(adModel.content)) {
            if (adModel.user != null && !TextUtils.isEmpty(adModel.user.screen_name)) {
                tvAdDownloadName.setVisibility(View.VISIBLE);
                tvAdDownloadName.setText(adModel.user.screen_name);
            } else {
                tvAdDownloadName.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(adModel.title)) {
                tvAdDownloadContent.setVisibility(View.VISIBLE);
                tvAdDownloadContent.setText(adModel.title);
            } else {
                tvAdDownloadContent.setVisibility(View.GONE);

            }

            // 否则优先显示title 的内容
        } else {
            if (!TextUtils.isEmpty(adModel.title)) {
                tvAdDownloadName.setVisibility(View.VISIBLE);
                tvAdDownloadName.setText(adModel.title);
            } else {
                tvAdDownloadName.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(adModel.content)) {
                tvAdDownloadContent.setVisibility(View.VISIBLE);
                tvAdDownloadContent.setText(adModel.content);
            } else {
                tvAdDownloadContent.setVisibility(View.GONE);
            }
        }

        // The download button is set up last, from the same model, through the manager's shared
        // instance.
        CRBottomDownLoadManager.getInstance().initBtn(adModel, tvADDownload);
    }

}
