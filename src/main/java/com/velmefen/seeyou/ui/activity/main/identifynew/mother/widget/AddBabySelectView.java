/*
 * A read-only text display with a close icon, configured from two optional attributes: icon at
 * index 0 and hint at index 1. The attributes are read before the layout is inflated, so initViews
 * can apply them. The class sets no click listener; callers work with it only through getText and
 * setText.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.mother.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velmefen.seeyou.R;
import com.oblatia.framework.skin.ViewFactory;

public class AddBabySelectView extends ConstraintLayout {

    private TextView tvInput;
    private ImageView ivClose;
    /**
     * 删除按钮图标资源id
     */
    private int closeIconResId;
    private String hint;

    public AddBabySelectView(Context context) {
        super(context);
        initViews();
    }

    public AddBabySelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initViews();
    }

    public AddBabySelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = ViewFactory.from(getContext()).getLayoutInflater();
        inflater.inflate(R.layout.bbj_view_select, this, true);
        tvInput = findViewById(R.id.tv_input);
        ivClose = findViewById(R.id.iv_close);
        // A zero resource id means no icon attribute was set, so the default close icon is shown.
        ivClose.setImageResource(closeIconResId == 0 ? R.drawable.bbj_icon_close : closeIconResId);
        // Auto-mirroring flips the icon in right-to-left layouts.
        ivClose.getDrawable().setAutoMirrored(true);
        if (!TextUtils.isEmpty(hint)) {
            tvInput.setHint(hint);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AddBabySelectView);
            closeIconResId = typedArray.getResourceId(0, 0);
            hint = typedArray.getString(1);
        }
    }

    public String getText() {
        return tvInput.getText().toString();
    }

    /**
     * A null is ignored, so the shown text stays as it was; use an empty string to clear it.
     */
    public void setText(String text) {
        if (text != null) {
            tvInput.setText(text);
        }
    }
}
