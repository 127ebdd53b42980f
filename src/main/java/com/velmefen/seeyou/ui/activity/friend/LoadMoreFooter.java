/*
 * A centred list footer with a progress bar and one line of text, switched among four display
 * states by setState. Both constructors build its children through initView. setState then sets
 * visibility, text and progress bar for the chosen state and records it for getCurrentState.
 */
package com.velmefen.seeyou.ui.activity.friend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavolix.circle.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils2;

public class LoadMoreFooter extends LinearLayout {
    /**
     * 显示进度条及加载文字
     */
    public static final int STATE_IDLE = 0;
    /**
     * 显示加载更多提示，不显示进度条
     */
    public static final int STATE_LOADING = 1;
    /**
     * 显示提示文字，不显示进度条
     */
    public static final int STATE_ERROR = 2;
    /**
     * 隐藏footer
     */
    public static final int STATE_END = 3;

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * getCurrentState reports STATE_LOADING until setState receives one of the four known values.
     */
    private int state = LoadMoreFooter.STATE_LOADING;

    public LoadMoreFooter(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        initView(paramContext);
    }

    public LoadMoreFooter(Context paramContext) {
        super(paramContext);
        initView(paramContext);
    }

    public void initView(Context paramContext) {
        setGravity(Gravity.CENTER);
        // AbsListView.LayoutParams suit a view added as a list footer; each visible state later
        // reads these params back and overwrites their width.
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater localLayoutInflater = ViewFactory.from(paramContext).getLayoutInflater();
        int i = R.layout.layout_personal_footer;
        // Inflating with this as the root attaches the layout's views as children, so the lookups
        // below find pb_footer and tv_footer inside this footer.
        localLayoutInflater.inflate(i, this);
        i = R.id.pb_footer;
        progressBar = (ProgressBar) findViewById(i);
        i = R.id.tv_footer;
        textView = (TextView) findViewById(i);
    }

    public int getCurrentState() {
        return this.state;
    }

    /**
     * Values other than the four constants are ignored and leave state unchanged. STATE_END only
     * hides the view and keeps the text and progress bar as they were.
     */
    public void setState(int status) {
        switch (status) {
            case LoadMoreFooter.STATE_END:
                setVisibility(View.GONE);
                state = status;
                break;
            case LoadMoreFooter.STATE_ERROR:
                setVisibility(View.VISIBLE);
                state = status;
                textView.setText(getContext().getText(R.string.Seeyou_Mine_DynamicDetailActivity_string_8));
                progressBar.setVisibility(View.GONE);
                // Each visible state forces the width to the display width in pixels; for example,
                // a 1080-pixel-wide screen gives 1080. It relies on the layout params that
                // initView set.
                ViewGroup.LayoutParams localLayoutParams = getLayoutParams();
                int localInt = DeviceUtils2.getDisplayWidth(getContext());
                localLayoutParams.width = localInt;
                setLayoutParams(localLayoutParams);
                break;
            case LoadMoreFooter.STATE_LOADING:
                setVisibility(View.VISIBLE);
                state = status;
                // STATE_LOADING matches STATE_ERROR except for its text; both hide the progress
                // bar.
                textView.setText(getContext().getText(R.string.loading_for_more));
                progressBar.setVisibility(View.GONE);
                localLayoutParams = getLayoutParams();
                localInt = DeviceUtils2.getDisplayWidth(getContext());
                localLayoutParams.width = localInt;
                setLayoutParams(localLayoutParams);
                break;
            case LoadMoreFooter.STATE_IDLE:
                setVisibility(View.VISIBLE);
                state = status;
                // STATE_IDLE is the only state that shows the progress bar.
                progressBar.setVisibility(View.VISIBLE);
                textView.setText(getContext().getText(R.string.loading_more));
                localLayoutParams = getLayoutParams();
                localInt = DeviceUtils2.getDisplayWidth(getContext());
                localLayoutParams.width = localInt;
                setLayoutParams(localLayoutParams);
                break;
        }

    }
}
