/*
 * List footer that shows one of four states: loading with a spinner, idle with nothing visible,
 * finished with a no-more-data message, or hidden. setState maps each state constant to the method
 * that arranges the views for it, and that method records the constant, so getCurrentState reports
 * the last state shown. The finished message is the text given to setNoMoreText, or a localized
 * default, and clickable spans in it respond to taps. The loading, idle and finished paths also
 * stretch the footer to the display width.
 */
package com.oblatia.community.views;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.community.R;
import com.oblatia.community.ui.base.FooterComponent;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.ClickableLinkMovementMethod;
import com.oblatia.sdk.core.DeviceUtils2;

import org.jetbrains.annotations.NotNull;

public class HomeCommunityFooter extends LinearLayout implements FooterComponent {

    public static final int STATE_LOADING = 0;
    public static final int STATE_IDLE = 1;
    public static final int STATE_COMPLETE = 2;
    public static final int STATE_HIDDEN = 3;
    private ViewGroup contentContainer;
    private int state = STATE_IDLE;
    private ProgressBar progressBar;
    private TextView footerText;
    private CharSequence noMoreText;

    public HomeCommunityFooter(Context context) {
        super(context);
        init(context);
    }

    public HomeCommunityFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        setGravity(Gravity.CENTER);
        // AbsListView params let the footer sit in a list, and they keep getLayoutParams non-null
        // when the state methods later reset the width.
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewFactory.from(context).getLayoutInflater().inflate(R.layout.community_layout_home_community_feed_footer, this);
        progressBar = (ProgressBar) findViewById(R.id.pb_footer);
        footerText = (TextView) findViewById(R.id.tv_footer);
        contentContainer = findViewById(R.id.contentContainer);
    }

    @Override
    public void onNoMoreData() {
        //nothing to do
    }

    /**
     * 数据加载完成
     */
    @Override
    public void onLoadingStart() {
        // This is the finished state that setState(STATE_COMPLETE) asks for: the container and
        // spinner are gone and the message is shown.
        state = STATE_COMPLETE;
        contentContainer.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        // Null or empty custom text falls back to the localized loading-complete string.
        if (noMoreText != null && noMoreText.toString().length() > 0) {
            footerText.setText(noMoreText);
            // A SpannableString may carry clickable spans; the link movement method makes them
            // respond to taps, and the transparent highlight hides the press colour.
            if (noMoreText instanceof SpannableString) {
                footerText.setHighlightColor(Color.TRANSPARENT);
                footerText.setMovementMethod(ClickableLinkMovementMethod.getInstance());
            }
        } else {
            footerText.setText(DynamicLangController.getPluginString(R.string.loading_complete));
        }
        footerText.setVisibility(VISIBLE);
        ViewGroup.LayoutParams params = getLayoutParams();
        // The width is reset to the full display width each time, so the footer spans the screen
        // whatever width it had before.
        params.width = DeviceUtils2.getDisplayWidth(getContext());
        setLayoutParams(params);
    }

    @Override
    public void onLoadingEnd() {

        state = STATE_IDLE;
        contentContainer.setVisibility(GONE);
        progressBar.setVisibility(GONE);

        footerText.setText(DynamicLangController.getPluginString(R.string.loading_for_more));
        // In the idle state the text is set but hidden, so the footer shows nothing while the list
        // waits for the next load.
        footerText.setVisibility(GONE);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = DeviceUtils2.getDisplayWidth(getContext());
        setLayoutParams(params);
    }

    @Override
    public void onPullUp() {
        state = STATE_HIDDEN;
        // Only the text is cleared and the container made INVISIBLE, which still reserves its
        // space; the spinner, the text's visibility and the width stay as they were.
        footerText.setText("");
        contentContainer.setVisibility(INVISIBLE);
    }

    @Override
    public void resetFooter() {
        state = STATE_LOADING;
        contentContainer.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        footerText.setText(DynamicLangController.getPluginString(R.string.loading_more));
        footerText.setVisibility(GONE);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = DeviceUtils2.getDisplayWidth(getContext());
        setLayoutParams(params);
    }

    public int getCurrentState() {
        return state;
    }

    @NotNull
    @Override
    public View getView() {
        return this;
    }

    public void setNoMoreText(@NotNull CharSequence text) {
        noMoreText = text;
    }

    /**
     * 0 : STATE_LOADING
     * 1 : STATE_IDLE
     * 2 : STATE_COMPLETE
     * 3 : STATE_HIDDEN
     */
    public void setState(int state) {
        // Values outside 0 to 3 match no case and leave both the views and the recorded state
        // unchanged.
        switch (state) {
            case STATE_LOADING:
                resetFooter();
                break;
            case STATE_IDLE:
                onLoadingEnd();
                break;
            case STATE_COMPLETE:
                onLoadingStart();
                break;
            case STATE_HIDDEN:
                onPullUp();
                break;
        }
    }


}
