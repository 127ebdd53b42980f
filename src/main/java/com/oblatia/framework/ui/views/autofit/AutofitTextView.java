package com.oblatia.framework.ui.views.autofit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose text size shrinks, down to a minimum, so the text fits its width. The sizes are
 * kept by its AutofitHelper.
 */
public class AutofitTextView extends AppCompatTextView {

    private AutofitHelper helper;

    public AutofitTextView(Context context) {
        super(context);
        init();
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        helper = AutofitHelper.create(this);
    }

    public AutofitHelper getAutofitHelper() {
        return helper;
    }

    public void setMaxTextSize(int unit, float size) {
        helper.setMaxTextSize(unit, size);
    }

    public void setMinTextSize(int unit, float size) {
        helper.setMinTextSize(unit, size);
    }
}
