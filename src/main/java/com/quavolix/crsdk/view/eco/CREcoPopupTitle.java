/*
 * Inflates the title layout into itself and caches the title and tag views in the constructor, so
 * setData must be called only after construction; a null title or tag is treated as empty.
 */
package com.quavolix.crsdk.view.eco;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.oblatia.framework.skin.ViewFactory;

/**
 * 弹窗广告标题：标题 + 可选的标签，标签为空时隐藏
 */
public class CREcoPopupTitle extends RelativeLayout {
    private TextView mTvTitle;
    private TextView mTvTag;

    public CREcoPopupTitle(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cr_eco_popup_title, this);
        mTvTitle = rootView.findViewById(R.id.title);
        mTvTag = rootView.findViewById(R.id.tag);
    }

    public void setData(String title, String tag) {
        mTvTitle.setText(title);
        mTvTag.setText(tag);
        // The tag text is set before its visibility, so an empty tag also clears any old text
        // while it is hidden.
        mTvTag.setVisibility(TextUtils.isEmpty(tag) ? GONE : VISIBLE);
    }

    public CREcoPopupTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

}
