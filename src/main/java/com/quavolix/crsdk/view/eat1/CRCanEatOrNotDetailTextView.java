/*
 * Shows the plain-text body variant of the ad card. initContentView makes the base's content
 * container horizontal and inflates a text layout into it. updateContentView shows the model's
 * content, or clears it when params or model is null, so a reused card never keeps text from an
 * earlier ad.
 */
package com.quavolix.crsdk.view.eat1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.skin.ViewFactory;

/**
 * 纯文本
 */
public class CRCanEatOrNotDetailTextView extends CRCanEatOrNotDetailBase {
    private TextView tvContentView;

    public CRCanEatOrNotDetailTextView(Context context) {
        super(context);
    }

    public CRCanEatOrNotDetailTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initContentView(Context context, LinearLayout linearLayout) {
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setPadding(linearLayout.getPaddingLeft(), linearLayout.getPaddingTop(), linearLayout.getPaddingRight(), linearLayout.getPaddingBottom());
        // Two-argument inflate attaches to linearLayout and returns it, so tv_content is found
        // inside the container.
        View mImageContainer = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cr_can_eat1_text, linearLayout);
        tvContentView = mImageContainer.findViewById(R.id.tv_content);
    }

    @Override
    protected void updateContentView(Params params) {
        if (params != null && params.mCRModel != null) {
            tvContentView.setText(params.mCRModel.content);
        } else {
            tvContentView.setText("");
        }
    }
}
