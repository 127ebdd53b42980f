package com.quavolix.crsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.base.CRBaseBottomView;

/**
 * The bottom line of an ad card: the advertiser's avatar and name, the ad tag and the close
 * button. The card fills it with setData and hears the close button through
 * setOnCloseClickListener.
 */
public class CRCommonBottomLayout extends FrameLayout {
    private final BottomLayout mBottomLayout;

    public CRCommonBottomLayout(Context context) {
        this(context, null);
    }

    public CRCommonBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBottomLayout = new BottomLayout(context);
        addView(mBottomLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(CRModel crModel) {
        mBottomLayout.initData(crModel);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        if (mBottomLayout.mVClose != null) {
            mBottomLayout.mVClose.setOnClickListener(listener);
        }
    }

    public BottomLayout getBottomLayout() {
        return mBottomLayout;
    }

    /**
     * The row itself: avatar, name (tvUserName), tag and close button.
     */
    public static class BottomLayout extends CRBaseBottomView {
        public TextView tvUserName;

        public BottomLayout(Context context) {
            super(context);
            tvUserName = mTvUserName;
        }

        @Override
        public int getLayout() {
            return R.layout.cr_layout_common_bottom;
        }

        @Override
        public void onClick(View v) {
        }

        /**
         * The look on the "today" tips cards: no avatar or name, only the ad tag and the close
         * button, which stays shown.
         */
        public void setTodaySybeRoCloseStyle() {
            if (mIvAvatar != null) {
                mIvAvatar.setVisibility(GONE);
            }
            if (mTvUserName != null) {
                mTvUserName.setVisibility(GONE);
            }
            if (mVClose != null) {
                mVClose.setVisibility(VISIBLE);
            }
        }
    }
}
