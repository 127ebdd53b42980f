/*
 * Renders one image ad across the full screen width, with a tag label pinned to a corner chosen by
 * the model. Clicks on the image post a CLICK statistic and are passed to mOnInsertCRListener.
 * Attaching the view posts a SHOW statistic. initView must run before initData and setListener,
 * because both use ivAD and tvIcon.
 */
package com.quavolix.crsdk.view.photo;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.CRImageUtil;
import com.quavolix.crsdk.util.CRSytemUtil;
import com.quavolix.crsdk.view.base.CRBaseView;
import com.oblatia.sdk.common.image.LoaderImageView;

import uc.ImageSize;

/**
 * desc : 图集详情页广告展示
 */
public class PhotoAlbumCRView extends CRBaseView {
    LoaderImageView ivAD;
    TextView tvIcon;

    public PhotoAlbumCRView(Context context, int style) {
        super(context, style);
    }

    @Override
    public void initData(CRModel crModel) {
        super.initData(crModel);

        // Only the first image is used. With a null or empty list, url stays null and showImage is
        // still called with it.
        String url = null;
        if (crModel.getImages() != null && crModel.getImages().size() != 0) {
            url = crModel.getImages().get(0);
        }
        int width = CRSytemUtil.getScreenWidth();
        // The requested size is screen width by a fixed 110; for example, a 1080-wide screen gives
        // ImageSize(1080, 110).
        int height = 110;
        CRImageUtil.showImage(ivAD,
                width,
                new ImageSize(width, height),
                url);

        // tips_position 1 to 4 selects a corner. Any other value, 0 included, hides the label and
        // leaves its rules as they were.
        int pisition = crModel.tips_position;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvIcon.getLayoutParams();
        if (pisition == 1) { // 左上
            // The params are the view's current ones, so rules from an earlier initData call
            // remain. Each branch first clears the opposite-side rules with 0, so that two
            // conflicting alignments never stay set.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

            // Margins are raw pixels, not converted from dp.
            layoutParams.leftMargin = 15;
            layoutParams.topMargin = 10;
        } else if (pisition == 2) { // 右上
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

            layoutParams.rightMargin = 15;
            layoutParams.topMargin = 10;
        } else if (pisition == 3) { // 左下
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

            layoutParams.leftMargin = 15;
            layoutParams.bottomMargin = 10;
        } else if (pisition == 4) { // 右下
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

            layoutParams.rightMargin = 15;
            layoutParams.bottomMargin = 10;
        } else {
            tvIcon.setVisibility(View.GONE);
        }

        // Setting the params back is what applies the changed rules and margins to the layout.
        tvIcon.setLayoutParams(layoutParams);
        setTvIcon(crModel.getTag());
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        ivAD = (LoaderImageView) findView(R.id.ivAD);
        tvIcon = (TextView) findView(R.id.tvIcon);
    }

    public void setImageView(String s) {
    }

    @Override
    public void setListener() {
        super.setListener();
        // Only the image is wired to this view's onClick. The close and other views are whatever
        // super.setListener sets up.
        ivAD.setOnClickListener(this);
    }

    public void setTvIcon(String s) {
        tvIcon.setText(s);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        // The statistic is posted before the listener is called. The listener and mCRModel must
        // both be non-null, otherwise the click is only handled by super.
        if (id == R.id.ivAD && mOnInsertCRListener != null && mCRModel != null) {
            CRController.getInstance().postStatics(mCRModel, ACTION.CLICK);
            mOnInsertCRListener.onClick(mCRModel);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check runs on every attach, so a view that is detached and attached again posts SHOW
        // again. Nothing is posted while mCRModel is null.
        if (mCRModel != null) {
            CRController.getInstance().postStatics(mCRModel, ACTION.SHOW);
        }
    }
}
