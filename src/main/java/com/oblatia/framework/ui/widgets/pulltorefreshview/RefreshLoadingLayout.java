/*
 * A text-only pull header or footer: one centred TextView shows whichever label matches the state
 * the base layout moves through. The three labels are kept in inherited fields set in the
 * constructor, and the view starts on the pull label.
 */
package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 文字的下拉头/上拉尾：显示当前状态的文案。
 */
public class RefreshLoadingLayout extends LoadingLayout {

    private final TextView textView;

    public RefreshLoadingLayout(Context context, int mode, String releaseLabel, String pullLabel,
                                String refreshingLabel) {
        super(context);
        this.releaseLabel = releaseLabel;
        this.pullLabel = pullLabel;
        this.refreshingLabel = refreshingLabel;
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // Twelve dp of vertical padding in pixels, e.g. 36 px at density 3.0.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // reset puts the pull label in place so the text is not blank before the first state
        // change.
        reset();
    }

    @Override
    public void pullToRefresh() {
        textView.setText(pullLabel);
    }

    @Override
    public void releaseToRefresh() {
        textView.setText(releaseLabel);
    }

    @Override
    public void refreshing() {
        textView.setText(refreshingLabel);
    }

    @Override
    public void reset() {
        textView.setText(pullLabel);
    }

    @Override
    public void setPullLabel(String pullLabel) {
        super.setPullLabel(pullLabel);
        // A new pull label appears at once only outside the release and refreshing states;
        // otherwise the current text stays until the next pullToRefresh or reset shows it.
        if (getState() != STATE_RELEASE_TO_REFRESH && getState() != STATE_REFRESHING) {
            textView.setText(pullLabel);
        }
    }

    @Override
    public void setTextColor(int color) {
        textView.setTextColor(color);
    }
}
