package com.quavolix.crsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Bottom bar of the new-style cards (knowledge card tips): the home news bottom bar whose ad tag
 * text can be restyled through setTagProperty.
 */
public class CRNewStyleBottomLayout extends CRNewsHomeBottomLayout {

    /** Layout settings of the tag text; a negative value keeps the current one. */
    public static class TextProperty {
        public int rightMargin = -1;
    }

    public CRNewStyleBottomLayout(Context context) {
        super(context);
    }

    public CRNewStyleBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CRNewStyleBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTagProperty(TextProperty property) {
        TextView tag = getTvTag();
        if (property == null || tag == null) {
            return;
        }
        ViewGroup.LayoutParams lp = tag.getLayoutParams();
        if (property.rightMargin >= 0 && lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).rightMargin = property.rightMargin;
            tag.setLayoutParams(lp);
        }
    }
}
