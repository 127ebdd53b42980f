/*
 * Binds a CRModel onto a row's close view, tag text and root view. The constructor looks the views
 * up once through initView, and initData fills them in. Any of these fields can be null if the
 * layout lacks its id, so each one is checked before use.
 */
package com.quavolix.crsdk.business.adapter.common;

import android.view.View;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;

public class CRCommonViewHolder extends CRViewHolder {
    public View mVClose;
    public TextView mTvTag;
    public View mRlRoot;

    public CRCommonViewHolder(View view) {
        super(view);
        initView();
    }

    /**
     * Returns the first image URL, or an empty string when the model is null or its image list is
     * null or empty.
     */
    public String getMainImageUrl(CRModel crModel) {
        if (crModel != null && crModel.images != null && crModel.images.size() > 0) {
            return crModel.images.get(0);
        }
        return "";
    }

    @Override
    public void initData(CRModel crModel) {
        super.initData(crModel);
        if (crModel == null) {
            return;
        }
        if (mVClose != null) {
            // A has_shut_action of 0 hides the close view, and any other value shows it.
            if (crModel.has_shut_action == 0) {
                mVClose.setVisibility(View.GONE);
            } else {
                mVClose.setVisibility(View.VISIBLE);
            }
        }
        if (mTvTag != null) {
            mTvTag.setText(crModel.getTag());
        }
    }

    @Override
    public void initView() {
        super.initView();
        mVClose = findView(R.id.v_close);
        mTvTag = (TextView) findView(R.id.tv_tag);
        mRlRoot = findView(R.id.rl_root);
    }

    /**
     * The request config is not used; this overload only delegates to the one-argument initData.
     */
    public void initData(CRModel entrance, CRRequestConfig crRequestConfig) {
        initData(entrance);
    }

}
