/*
 * Bottom strip of a waterfall-flow card. Every constructor calls init, which inflates the layout
 * into this vertical LinearLayout and caches its child views. initData then fills the title, tag,
 * user name and a circular avatar, and shows either the tag or the call/download button.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.business.manager.CRBottomDownLoadManager;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.context.FrameworkContext;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.widgets.DownLoadScheduleView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * 瀑布流底部的view
 */
public class CRCommnunityWalterFlowBottomView extends LinearLayout {

    private TextView mTvTitle;
    private LoaderImageView mUserImage;
    private TextView mTvTag;

    private TextView mTvUserName;

    private DownLoadScheduleView mTvCallDown;//下载或者 拨号


    public CRCommnunityWalterFlowBottomView(Context context) {
        super(context);
        init(context);
    }

    public CRCommnunityWalterFlowBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CRCommnunityWalterFlowBottomView(Context context, AttributeSet attrs,
                                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // Inflating with this view as the root attaches the children here, which is why the
        // findViewById calls below can resolve them.
        ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cr_layout_waterfall_flow_bottom, this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mUserImage = (LoaderImageView) findViewById(R.id.iv_user);
        mTvTag = (TextView) findViewById(R.id.tv_ad_bottom_tag);
        mTvCallDown = (DownLoadScheduleView) findViewById(R.id.tv_call_down_title);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
    }

    public void initData(CRModel mAd) {
        // A null model leaves whatever the views already showed.
        if (mAd == null)
            return;
        mTvTag.setText(mAd.getTag());

        mTvTitle.setText(mAd.title);


        mTvUserName.setText(mAd.screenName());
        // The avatar is requested round, animated, stretched with FIT_XY and with the failure
        // placeholder from ViewUtil.
        ImageOptions imageLoadParams = ViewUtil.getImageLoadParams();
        imageLoadParams.isCircle = true;
        imageLoadParams.animated = true;
        imageLoadParams.scaleType = ImageView.ScaleType.FIT_XY;
        ViewUtil.setFailedPlaceholder(imageLoadParams);
        ImageLoader.getInstance().displayImage(FrameworkContext.getContext(), mUserImage, mAd.screenAvatar(), imageLoadParams, null);

        // Exactly one of the tag and the button is visible after each call. A phone or download
        // model shows the button, and CRBottomDownLoadManager configures it; any other model shows
        // the tag.
        if (mAd.tellPhone() || mAd.downLoad()) {
            mTvTag.setVisibility(View.GONE);
            mTvCallDown.setVisibility(View.VISIBLE);
            CRBottomDownLoadManager.getInstance().initBtn(mAd, mTvCallDown);
        } else {
            mTvCallDown.setVisibility(View.GONE);
            mTvTag.setVisibility(View.VISIBLE);
        }
    }

}
