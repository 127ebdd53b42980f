/*
 * Serves as a pull-to-refresh header: it inflates its layout into itself and runs a looping frame
 * animation plus a StarView from the frame's UI callbacks. Reset rewinds both and restores the
 * pull label, and refresh begin restarts them. Prepare shows the last refresh time, pull and
 * release swap the label, and completion finishes the star animation.
 */
package com.quavolix.pullrefresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.quavolix.pullrefresh.lib.PtrFrameLayout;
import com.quavolix.pullrefresh.star.StarView;

public class PullRefreshHeadView extends PullRefreshLayout {
    private TextView pullTextView;
    private TextView timeTextView;
    private ImageView iconView;
    private AnimationDrawable refreshAnimation;
    private StarView starView;
    private View headerView;

    /**
     * Constructors chain down to the three-argument one, so initViews runs once per instance.
     */
    public PullRefreshHeadView(Context context) {
        this(context, null);
    }

    public PullRefreshHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PullRefreshHeadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout, so the findViewById calls below search
        // it.
        headerView = PtrViewFactory.getInflater(getContext()).inflate(R.layout.layout_quavolix_pullrefresh_head, this);
        pullTextView = (TextView) findViewById(R.id.pullrefresh_text);
        timeTextView = (TextView) findViewById(R.id.pullrefresh_time);
        iconView = (ImageView) findViewById(R.id.pullrefresh_icon);
        starView = new StarView(getContext());
        FrameLayout systemLoadingLayout = (FrameLayout) findViewById(R.id.pullfresh_star_frame);
        systemLoadingLayout.addView(starView);
        iconView.setImageResource(R.drawable.refresh_icon_list_image);
        // The cast needs refresh_icon_list_image to be an animation-list drawable;
        // setOneShot(false) makes it loop.
        refreshAnimation = (AnimationDrawable) iconView.getDrawable();
        refreshAnimation.setOneShot(false);
        // The key is the class name, so every instance of this class reads and writes the same
        // last-update time.
        setLastUpdateTimeKey(getClass().getName());
    }

    private void startRefreshAnimation() {
        // Stopping and rewinding first makes start() replay from frame 0, since start() has no
        // effect on an AnimationDrawable that is already running.
        refreshAnimation.stop();
        refreshAnimation.selectDrawable(0);
        refreshAnimation.start();
        starView.startAnimation();
    }

    private void resetHeader() {
        pullTextView.setText(R.string.pull_to_refresh_pull_label);
        // Leaves the icon stopped on its first frame for the next pull.
        refreshAnimation.stop();
        refreshAnimation.selectDrawable(0);
        starView.reset();
    }


    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetHeader();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        startRefreshAnimation();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        timeTextView.setText("上次刷新时间：" + getLastRefreshTime());
    }

    @Override
    protected void onPullToRefresh() {
        pullTextView.setText(R.string.pull_to_refresh_pull_label);
    }

    @Override
    protected void onReleaseToRefresh() {
        pullTextView.setText(R.string.pull_to_refresh_release_label);
    }


    @Override
    protected void onRefreshComplete(PtrFrameLayout frame) {
        // Only the star animation finishes here; the icon keeps looping until resetHeader stops
        // it.
        starView.finishAnimation();
    }
}
