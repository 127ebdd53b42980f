/*
 * Renders the detail card as plain text only. It inflates one TextView into the base class's
 * horizontally oriented content container. It shows the model's content there, or clears the text
 * when params or the model is missing.
 */
package com.quavolix.crsdk.view.eat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quavolix.crsdk.R;
import com.oblatia.framework.skin.ViewFactory;

/**
 * 仅显示 普通文字
 */
public class CRCanEatOrNotDetailTextView extends CRCanEatOrNotDetailBase {

    private TextView tvContentView;

    public CRCanEatOrNotDetailTextView(Context context) {
        super(context);
    }

    public CRCanEatOrNotDetailTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 控件初始化
     */
    @Override
    protected void initContentView(Context context, LinearLayout viewContainer) {
        //设置为水平布局
        viewContainer.setOrientation(LinearLayout.HORIZONTAL);
        viewContainer.setPadding(viewContainer.getPaddingLeft(), viewContainer.getPaddingTop(), viewContainer.getPaddingRight(), viewContainer.getPaddingBottom());
        // Inflating with a root attaches the layout to viewContainer and returns that container,
        // so the lookup below searches the container.
        View contentView = ViewFactory.getInstance(context).getLayoutInflater().inflate(R.layout.cr_can_eat_text, viewContainer);
        tvContentView = (TextView) contentView.findViewById(R.id.tv_content);
    }

    /**
     * 更新布局内容
     */
    @Override
    protected void updateContentView(Params params) {
        // The model's content is set as-is, even when it is empty. Missing params or a missing
        // model clear the text, so text from an earlier bind is not left showing.
        if (params != null && params.mCRModel != null) {
            tvContentView.setText(params.mCRModel.content);
            return;
        }
        tvContentView.setText("");
    }


}
