/*
 * List footer with a progress bar and a text, driven by setState through the loading, idle,
 * no-more and hidden states. init centres the content, sets match-parent width and wrap-content
 * height as AbsListView layout params, and looks up pb_footer and tv_footer among the footer's
 * children. Callers read the last shown state back with getCurrentState.
 */
package com.quavolix.news.ui.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavolix.intl.R;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.core.NetworkUtils;

public class HomeNewsFooter extends LinearLayout {
    public static final int STATE_LOADING = 0;
    public static final int STATE_IDLE = 1;
    public static final int STATE_NO_MORE = 2;
    public static final int STATE_HIDDEN = 3;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Starts as STATE_IDLE, though no text or visibility is set until setState runs.
     */
    private int state = 1;

    public HomeNewsFooter(Context context) {
        super(context);

        this.init(context);
    }

    public void init(Context context) {
        setGravity(Gravity.CENTER);


        AbsListView.LayoutParams mLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(mLayoutParams);

        progressBar = findViewById(R.id.pb_footer);
        textView = findViewById(R.id.tv_footer);
    }

    public int getCurrentState() {
        return this.state;
    }

    public void setState(int state) {
        // The case labels are the values of the STATE_ constants; any other value does nothing.
        switch (state) {
            case 0: {
                this.state = state;
                this.progressBar.setVisibility(VISIBLE);
                this.textView.setText(getContext().getText(R.string.loading_more));
                this.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                this.state = state;
                this.textView.setText(getContext().getText(R.string.loading_for_more));
                this.progressBar.setVisibility(View.GONE);
                this.setVisibility(View.VISIBLE);
                // In both the idle and no-more states, each call made while offline shows the
                // network toast again.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtils2.showToastResSafe(getContext(), com.oblatia.home.R.string.network_broken);
                }
                break;
            }
            case 2: {
                this.state = state;
                this.textView.setText(getContext().getText(R.string.news_feeds_nomore));
                this.progressBar.setVisibility(View.GONE);
                this.setVisibility(View.VISIBLE);
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtils2.showToastResSafe(getContext(), com.oblatia.home.R.string.network_broken);
                }
                break;
            }
            case 3: {
                // Hiding does not update state, so getCurrentState still returns the state shown
                // before.
                setVisibility(GONE);
                break;
            }
        }

    }

    public HomeNewsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.init(context);
    }
}
