/*
 * Load-more footer for a list: it inflates a progress bar and a text label into itself, and
 * setState switches them between loading, idle and end looks. getCurrentState returns the last
 * state that was applied. A constructor must run first, because setState uses the views and layout
 * params that initView sets up.
 */
package com.oblatia.home.community;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.home.R;
import com.oblatia.sdk.core.DeviceUtils2;

public class HomeCommunityFooter extends LinearLayout {

    public final static int STATE_LOADING = 0;
    public final static int STATE_IDLE = 1;
    public final static int STATE_END = 2;

    private ProgressBar progressBar;
    private TextView footerText;
    /**
     * Starts as idle, but no idle text is set until setState is called, so until then the label
     * shows whatever the inflated layout holds.
     */
    private int state = STATE_IDLE;

    public HomeCommunityFooter(Context context) {
        super(context);
        initView(context);
    }

    public HomeCommunityFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        setGravity(Gravity.CENTER);
        // List-view params with full width and content height. setState later reads and edits
        // these same params, so they must still be present when it runs.
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_home_community_feed_footer, this);
        progressBar = findViewById(R.id.pb_footer);
        footerText = findViewById(R.id.tv_footer);
    }

    public int getCurrentState() {
        return state;
    }

    /**
     * Unknown values are ignored and leave state unchanged. Each known case resets the width to
     * the display width. End hides the spinner but sets no text, so the label keeps the text of
     * the previous state.
     */
    public void setState(int status) {
        switch (status) {
            case STATE_IDLE: {
                state = status;
                footerText.setText(DynamicLangController.getPluginString(R.string.loading_for_more));
                progressBar.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = DeviceUtils2.getDisplayWidth(getContext());
                setLayoutParams(layoutParams);
            }
            break;
            case STATE_LOADING: {
                state = status;
                progressBar.setVisibility(View.VISIBLE);
                footerText.setText(DynamicLangController.getPluginString(R.string.loading_more));
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = DeviceUtils2.getDisplayWidth(getContext());
                setLayoutParams(layoutParams);
            }
            break;
            case STATE_END: {
                state = status;
                progressBar.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = DeviceUtils2.getDisplayWidth(getContext());
                setLayoutParams(layoutParams);
            }
            break;
        }
    }
}
