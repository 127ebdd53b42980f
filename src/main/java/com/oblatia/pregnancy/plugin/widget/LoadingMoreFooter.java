/*
 * A centred list footer that inflates a layout holding a progress bar and a text label, then shows
 * one of three states chosen through setState. In the loading state the spinner is visible; in the
 * load-more and no-more states it is hidden and only the matching text shows. The last value set
 * is kept and returned by getState. Both non-loading states also show a toast whenever
 * NetworkUtils reports no network.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.pregnancy_middleware.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.utils.ToastUtils2;
import app.AppContextHolder;
import com.oblatia.sdk.core.NetworkUtils;

public class LoadingMoreFooter extends LinearLayout {
    /**
     * 默认（加载中）
     */
    public final static int STATE_LOADING = 0;
    /**
     * 加载更多
     */
    public final static int STATE_LOAD_MORE = 1;
    /**
     * 没有更多
     */
    public final static int STATE_NO_MORE = 2;
    /**
     * getState reports 0, the same as STATE_LOADING, until setState is first called; the views
     * keep whatever the inflated layout gives them until then.
     */
    private int state;
    private TextView footerText;
    private ProgressBar progressBar;

    public LoadingMoreFooter(Context context) {
        super(context);
        initView();
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        setGravity(Gravity.CENTER);
        // Inflates with the inflater from ViewFactory for the application context and attaches the
        // layout as children of this footer.
        ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.publci_list_footer_more, this);
        // These lookups only succeed because the inflate above has already attached the layout.
        progressBar = (ProgressBar) findViewById(R.id.pb_footer);
        footerText = (TextView) findViewById(R.id.tv_footer);
    }

    public int getState() {
        return state;
    }

    public TextView getText() {
        return footerText;
    }

    public void setState(int state) {
        // Any value is stored, even one outside the three constants; the default branch then
        // leaves the views unchanged, so setState(5) makes getState return 5 with nothing redrawn.
        this.state = state;
        switch (state) {
            case STATE_LOADING:
                progressBar.setVisibility(View.VISIBLE);
                footerText.setText(getContext().getText(R.string.loading_ing));
                setVisibility(View.VISIBLE);
                break;

            case STATE_LOAD_MORE:
                footerText.setText(getContext().getText(R.string.loading_for_more));
                progressBar.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                // The toast is shown on each call made in this state while offline, so repeated
                // calls repeat it.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtils2.showToast(getContext(), R.string.network_broken);
                }
                break;
            case STATE_NO_MORE:
                footerText.setText(getContext().getText(R.string.loading_no_more));
                progressBar.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtils2.showToast(getContext(), R.string.network_broken);
                }
                break;
            default:
                break;

        }
    }
}
