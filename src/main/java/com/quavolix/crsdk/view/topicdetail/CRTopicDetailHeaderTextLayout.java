/*
 * Fills the text-only header ad: initView keeps the close, tag and title views of
 * cr_topic_detail_header_txt, and setData writes the ad title.
 */
package com.quavolix.crsdk.view.topicdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;

/**
 * 纯文本广告位
 */
public class CRTopicDetailHeaderTextLayout extends CRBaseTopicDetailHeaderLayout{

    private View mVClose;
    private TextView mTvTag;
    private TextView mTvTitle;// title
    public CRTopicDetailHeaderTextLayout(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.cr_topic_detail_header_txt;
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
        mTvTitle = findViewById(R.id.tv_title);
    }

    @Override
    public void setData(CRModel adModel) {
        super.setData(adModel);
        // adModel must be non-null here, since the title is read without a check. An empty title
        // clears the text so no earlier title stays on screen.
        if (TextUtils.isEmpty(adModel.title)) {
            mTvTitle.setText("");
        } else {
            mTvTitle.setText(adModel.title);
        }
    }
}
