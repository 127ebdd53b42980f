package com.quavolix.crsdk.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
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
        /** colour resource of the text; 0 keeps the current colour */
        public int tvColor;
        /** text size in sp; 0 keeps the current size */
        public int tvSize;
    }

    /** Look of the download button: corner radius and stroke (px), text size (sp), paddings (px). */
    public static class DownLoadBtnProperty {
        public float radius;
        public float strokeWith;
        public int tvSize;
        public int tp;
        public int bp;
        public int lp;
        public int rp;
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

    public void setUserNameProperty(TextProperty property) {
        applyText(getTvUserName(), property);
    }

    public void setDownLoadProperty(DownLoadBtnProperty property) {
        TextView button = getCallDownTitle();
        if (property == null || button == null) {
            return;
        }
        if (property.tvSize > 0) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, property.tvSize);
        }
        button.setPadding(property.lp, property.tp, property.rp, property.bp);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(property.radius);
        background.setStroke(Math.max(1, Math.round(property.strokeWith)), button.getCurrentTextColor());
        button.setBackground(background);
    }

    private void applyText(TextView view, TextProperty property) {
        if (property == null || view == null) {
            return;
        }
        if (property.tvColor != 0) {
            view.setTextColor(getResources().getColor(property.tvColor));
        }
        if (property.tvSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, property.tvSize);
        }
    }

    public void setTagProperty(TextProperty property) {
        TextView tag = getTvTag();
        if (property == null || tag == null) {
            return;
        }
        applyText(tag, property);
        ViewGroup.LayoutParams lp = tag.getLayoutParams();
        if (property.rightMargin >= 0 && lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).rightMargin = property.rightMargin;
            tag.setLayoutParams(lp);
        }
    }
}
