package com.quavolix.calendar.activity.main.head;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Fills the guide head of an analysis screen: a title, an action text and what a click on the
 * head does. show() makes the head visible; a head that is a TextView shows the title followed by
 * the action text.
 */
public class HeadViewBuilder {

    private View headView;
    private String title;
    private String actionText;
    private View.OnClickListener actionClickListener;

    public HeadViewBuilder setHeadView(View headView) {
        this.headView = headView;
        return this;
    }

    public HeadViewBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public HeadViewBuilder setActionText(String actionText) {
        this.actionText = actionText;
        return this;
    }

    public HeadViewBuilder setActionClickListener(View.OnClickListener listener) {
        this.actionClickListener = listener;
        return this;
    }

    /** Applies the texts and the click listener to the head view; without a head view it does nothing. */
    public HeadViewBuilder build() {
        if (headView == null) {
            return this;
        }
        if (headView instanceof TextView) {
            StringBuilder text = new StringBuilder();
            if (!TextUtils.isEmpty(title)) {
                text.append(title);
            }
            if (!TextUtils.isEmpty(actionText)) {
                if (text.length() > 0) {
                    text.append("  ");
                }
                text.append(actionText);
            }
            ((TextView) headView).setText(text);
        }
        headView.setOnClickListener(actionClickListener);
        return this;
    }

    public void show() {
        if (headView != null) {
            headView.setVisibility(View.VISIBLE);
        }
    }
}
