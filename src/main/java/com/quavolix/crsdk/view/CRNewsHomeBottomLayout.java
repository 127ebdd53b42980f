/*
 * The bar inflates the layout named by getLayout, and init keeps references to its child views.
 * The getters hand those references to the base bar's shared logic. The tips getter has nothing
 * behind it, so that part of the bar is absent here.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.util.CRSytemUtil;
import com.quavolix.crsdk.view.base.CRBaseHomeBottomLayout;
import com.oblatia.framework.ui.widgets.DownLoadScheduleView;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * Bottom bar of a home news-feed ad cell: tag, avatar, user name, call-to-action and close button.
 * It shares the bottom-bar layout of the pregnancy home cells.
 */
public class CRNewsHomeBottomLayout extends CRBaseHomeBottomLayout {
    private LoaderImageView mIvAvatar;
    private TextView mTvUserName;
    private DownLoadScheduleView mTvCallDownTitle;
    private TextView mTvTag;
    private View mVColse;
    private View mVCircle;

    public CRNewsHomeBottomLayout(Context context) {
        super(context);
    }

    public CRNewsHomeBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CRNewsHomeBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        // The lookups run after super.init(context). An id missing from the layout leaves its
        // field null, and a view of another type makes its cast throw.
        super.init(context);
        mIvAvatar = (LoaderImageView) findViewById(R.id.iv_avatar);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mTvCallDownTitle = (DownLoadScheduleView) findViewById(R.id.tv_call_down_title);
        mTvTag = (TextView) findViewById(R.id.tv_tag);
        mVColse = findViewById(R.id.v_close);
        mVCircle = findViewById(R.id.v_circle);
    }

    @Override
    public int getLayout() {
        return R.layout.cr_layout_pregnancy_home_bottom;
    }

    @Override
    public TextView getTvTips() {
        // This bar has no tips text, so any caller of getTvTips must cope with null.
        return null;
    }

    @Override
    public TextView getTvTag() {
        return mTvTag;
    }

    @Override
    public LoaderImageView getIvAvatar() {
        return mIvAvatar;
    }

    @Override
    public TextView getTvUserName() {
        return mTvUserName;
    }

    @Override
    public View getVColse() {
        return mVColse;
    }

    @Override
    public View getCircle() {
        return mVCircle;
    }

    @Override
    public DownLoadScheduleView getCallDownTitle() {
        return mTvCallDownTitle;
    }

    @Override
    public int getAvatarIconWH() {
        // Avatar width and height: 16 dp in px.
        return CRSytemUtil.dp2pix(16);
    }
}
