/*
 * A bottom strip under a video that shows a guide line and an action button taken from an ad
 * model. initView must run before setData, because setData returns early while any of its three
 * views is null. setData picks which parts to show, then fixes the strip's size and the button
 * style through resetkonwlegdeGuideTipsButton. For download-type models the button goes to
 * CRBottomDownLoadManager.initBtn; for other models the manager's clear runs on it and the model's
 * button text is shown. A caller-supplied click listener is set on the strip itself and replaces
 * this view as listener on the guide text and the non-download button.
 */
package com.quavolix.crsdk.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.business.manager.CRBottomDownLoadManager;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.base.CRBaseView;
import com.oblatia.framework.ui.widgets.DownLoadScheduleView;
import com.oblatia.sdk.core.DeviceUtils2;

/**
 * 视频的底部视图
 *
 */

public class CRVideoBottomView extends CRBaseView {

    private DownLoadScheduleView mGuideTips;
    private TextView mGuideInfo;
    /**
     * Container of the guide line and the button; resetkonwlegdeGuideTipsButton forces its height
     * to 36dp.
     */
    private RelativeLayout mVideoGuide;

    public CRVideoBottomView(Context context) {
        super(context);
    }

    public CRVideoBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CRVideoBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.cr_video_bottom;
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        mGuideTips = (DownLoadScheduleView) findView(R.id.video_guide_tips);
        mGuideInfo = (TextView) findView(R.id.video_guide_info);
        mVideoGuide = (RelativeLayout) findView(R.id.video_guide);
    }

    /**
     * 重置提示按钮
     */
    public void resetkonwlegdeGuideTipsButton() {
        // Does nothing until initView has found all three views.
        if (mGuideTips == null || mGuideInfo == null || mVideoGuide == null) {
            return;
        }
        // 2dp, used below as the button's corner radius.
        final int paddingRight = DeviceUtils2.dpToPx(getContext(), 2.0F);
        int textSize = DeviceUtils2.spToPx(getContext(), 11.0F);
        mGuideTips.setRadius(paddingRight);
        mGuideTips.textDSize(textSize);
        int totalHeight = DeviceUtils2.dpToPx(mGuideTips.getContext(), 36.0F);
        ViewGroup.LayoutParams layoutParams = mVideoGuide.getLayoutParams();
        // The existing params are changed in place; calling setLayoutParams makes the new height
        // take effect in layout.
        layoutParams.height = totalHeight;
        mVideoGuide.setLayoutParams(layoutParams);
    }

    /**
     * 设置指引提示信息
     *
     * @param model            广告模型
     * @param isHideIntoBottom 是否隐藏进入下一页
     *
     */
    public void setData(CRModel model, boolean isHideIntoBottom,
                        View.OnClickListener listener) {
        // A null model hides the whole strip; the later early returns leave visibility as it was.
        if (model == null) {
            setVisibility(View.GONE);
            return;
        }

        // isHideIntoBottom and the ECO_SIGN_ITEM position both leave the strip untouched rather
        // than hiding it.
        if (isHideIntoBottom) {
            return;
        }

        if (model.position == CR_ID.ECO_SIGN_ITEM.value()) {
            return;
        }

        if (mGuideInfo == null || mGuideTips == null || mVideoGuide == null) {
            return;
        }

        // With neither a guide title nor button text, only the guide container is hidden.
        if (TextUtils.isEmpty(model.lead_title) && TextUtils.isEmpty(model.btn_txt)) {
            mVideoGuide.setVisibility(View.GONE);
            return;
        }

        // 引导提示
        if (!TextUtils.isEmpty(model.lead_title)) {
            mGuideInfo.setText(model.lead_title);
            mGuideInfo.setVisibility(View.VISIBLE);
        } else {
            mGuideInfo.setVisibility(View.GONE);
        }

        // 按钮文字信息
        if (ViewUtil.isDownLoadVideoType(model)) {//如果是下载类型则设置下载进度
            // Download-type models skip the text and button click setup below; the manager is
            // given the model and the button.
            CRBottomDownLoadManager.getInstance().initBtn(model, mGuideTips);
        } else {
            CRBottomDownLoadManager.getInstance().clear(mGuideTips);
            if (!TextUtils.isEmpty(model.btn_txt)) {
                mGuideTips.setText(model.btn_txt);
                mGuideTips.setVisibility(View.VISIBLE);
            } else {
                mGuideTips.setVisibility(View.GONE);
            }
            // This view handles button clicks by default; a non-null listener then replaces it.
            mGuideTips.setOnClickListener(this);
            if (listener != null) {
                mGuideTips.setOnClickListener(listener);
            }
        }

        mGuideInfo.setOnClickListener(this);
        mVideoGuide.setVisibility(View.VISIBLE);
        // Runs after the container is shown, applying the 36dp height and the button's radius and
        // text size.
        resetkonwlegdeGuideTipsButton();
        // A caller listener also makes the whole strip clickable and replaces this view as
        // listener on the guide text.
        if (listener != null) {
            setOnClickListener(listener);
            mGuideInfo.setOnClickListener(listener);
        }
    }
}
