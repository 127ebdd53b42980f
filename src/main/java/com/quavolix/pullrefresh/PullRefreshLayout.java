/*
 * Base for pull headers that are registered as a PtrUIHandler on a PtrFrameLayout. While the
 * finger is down in the prepare state, a position change that crosses the refresh line becomes
 * onReleaseToRefresh or onPullToRefresh. A completed refresh records the current time and stores
 * it in private shared preferences under the key given to setLastUpdateTimeKey, then passes on to
 * onRefreshComplete. Subclasses read that time back as text through getLastRefreshTime.
 */
package com.quavolix.pullrefresh;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

import com.quavolix.pullrefresh.lib.PtrFrameLayout;
import com.quavolix.pullrefresh.lib.PtrIndicator;
import com.quavolix.pullrefresh.lib.PtrUIHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Base of the pull headers: turns position changes into pull / release states and keeps the
 * last refresh time per key (shared preferences).
 */
public abstract class PullRefreshLayout extends FrameLayout implements PtrUIHandler {

    private static final String SHARED_PREFERENCE_NAME = "pull_refresh_last_update";

    private String lastUpdateTimeKey;
    private long lastUpdateTime = -1;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A null or empty key is ignored, so the previous key and time stay. A key with no stored time
     * reads back as -1.
     */
    public void setLastUpdateTimeKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        lastUpdateTimeKey = key;
        lastUpdateTime = getPreferences().getLong(key, -1);
    }

    /**
     * Keys the last refresh time by the object's class name.
     */
    public void setLastUpdateTimeRelateObject(Object object) {
        // Every instance of one class therefore shares a single stored time.
        setLastUpdateTimeKey(object.getClass().getName());
    }

    /**
     * The last refresh time as text, or an empty string when there was none.
     */
    public String getLastRefreshTime() {
        // Covers the -1 of a missing stored time and the initial value when no key was ever set.
        if (lastUpdateTime <= 0) {
            return "";
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(lastUpdateTime));
    }

    private SharedPreferences getPreferences() {
        return getContext().getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    protected abstract void onPullToRefresh();

    protected abstract void onReleaseToRefresh();

    protected abstract void onRefreshComplete(PtrFrameLayout frame);

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // The time is kept in memory even without a key, so getLastRefreshTime shows it for this
        // view's life. Only a keyed time is written to preferences.
        lastUpdateTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(lastUpdateTimeKey)) {
            getPreferences().edit().putLong(lastUpdateTimeKey, lastUpdateTime).apply();
        }
        onRefreshComplete(frame);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // Only a finger-driven move in the prepare state changes the prompt, so the scrolls after
        // release, while loading or after completion leave it alone.
        if (!isUnderTouch || status != PtrFrameLayout.PTR_STATUS_PREPARE) {
            return;
        }
        // Crossing downward means a release would now refresh; crossing back upward returns to the
        // pull prompt.
        if (indicator.crossRefreshLineFromTopToBottom()) {
            onReleaseToRefresh();
        } else if (indicator.crossRefreshLineFromBottomToTop()) {
            onPullToRefresh();
        }
    }
}
