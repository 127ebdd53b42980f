/*
 * Implements a pull-down refresh header that shows a progress animation, a state title and a
 * last-updated line. Construction loads the texts, inflates the layout, applies XML sizes to the
 * progress image, and reads the last refresh time from the CustomRefreshHeader preferences under a
 * key ending in the hosting context's class name. onStartAnimator starts the progress drawable,
 * and onStateChanged changes the title and recomputes the relative-time line on each pull.
 * onFinish stops the animation, resets it to its first frame and stores the current time for the
 * next pull, and formatLastUpdate turns that stored time into the displayed relative text.
 */
package com.oblatia.pregnancy.plugin.widget.smartrefresh.header;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.example.pregnancy_middleware.R;
import com.oblatia.common.utils.StringExtKt;
import com.oblatia.pregnancy.plugin.utils.DateUtil;
import com.oblatia.pregnancy.plugin.widget.smartrefresh.constant.RefreshState;
import com.oblatia.pullrefresh.util.DimenUtil;

import refresh.HeaderComponent;
import refresh.RefreshKernelHandle;
import refresh.RefreshLayoutHandle;

import priority.SpinnerStyle;

/**
 * 经典刷新头
 */
public class CustomPullRefreshHeadView extends RelativeLayout implements HeaderComponent {
    protected ImageView progressView;
    protected TextView updateView;
    protected TextView titleView;
    protected String pullingText, updateFormat;
    protected String refreshingText, releaseText;
    protected String failedText, finishText;
    protected SharedPreferences preferences;
    /**
     * initViews adds the context's class name to this key, so each screen class keeps its own
     * last-update time.
     */
    protected String lastUpdateKey = "LAST_UPDATE_TIME";
    /**
     * Thresholds in milliseconds used by formatLastUpdate: 60,000, 3,600,000, 86,400,000 and
     * 259,200,000.
     */
    long minuteMillis = 60 * 1000;// 1分钟的毫秒数
    long hourMillis = 60 * minuteMillis;// 1小时的毫秒数
    long dayMillis = 24 * hourMillis;// 1天的毫秒数
    long threeDaysMillis = 3 * dayMillis;// 3天的毫秒数
    protected View statusBarView;
    /**
     * Last refresh time in epoch milliseconds; 0 means none was recorded and is shown as "刚刚".
     */
    protected long lastUpdateTime;

    public CustomPullRefreshHeadView(Context context) {
        super(context);
        // Every constructor ends in initViews, which runs after super so that the layout can be
        // inflated into this view.
        initViews(context, null);
    }

    public CustomPullRefreshHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public CustomPullRefreshHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * Inserts the relative time into the updateFormat string resource, so initTexts must have set
     * updateFormat first.
     */
    private String formatUpdateText(String time) {
        return String.format(updateFormat, time);
    }

    /**
     * Always updates the in-memory time, but persists it only outside the layout editor and when
     * preferences exist; apply writes to disk asynchronously.
     */
    private void setLastDateTime(long lastSecondTime) {

        lastUpdateTime = lastSecondTime;
        if (preferences != null && !isInEditMode()) {
            preferences.edit().putLong(lastUpdateKey, lastSecondTime).apply();
        }
    }

    /**
     * All header texts come from string resources; unlike the footer, there are no XML or static
     * overrides.
     */
    private void initTexts(Context context) {

        refreshingText = StringExtKt.getString(R.string.srl_header_refreshing);
        pullingText = StringExtKt.getString(R.string.srl_header_pulling);
        releaseText = StringExtKt.getString(R.string.srl_header_release);
        finishText = StringExtKt.getString(R.string.srl_header_finish);
        failedText = StringExtKt.getString(R.string.srl_header_failed);
        updateFormat = StringExtKt.getString(R.string.srl_header_update_format);
    }

    /**
     * Texts are loaded before inflation so that the final formatUpdateText call already has its
     * format string.
     */
    private void initViews(Context context, AttributeSet attrs) {
        initTexts(context);
        setGravity(Gravity.CENTER);
        View.inflate(context, R.layout.custom_pull_refresh_header, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsHeader);
        setPadding(0, DimenUtil.dp2px(10), 0, DimenUtil.dp2px(10));
        titleView = findViewById(R.id.srl_classics_title);
        updateView = findViewById(R.id.srl_classics_update);
        progressView = findViewById(R.id.srl_classics_progress);
        statusBarView = findViewById(R.id.status_bar_height);

        RelativeLayout.LayoutParams progressLayoutParams = (RelativeLayout.LayoutParams) progressView.getLayoutParams();

        LayoutParams updateViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        updateViewLayoutParams.topMargin = ta.getDimensionPixelSize(R.styleable.ClassicsHeader_srlTextTimeMarginTop, DimenUtil.dp2px(0));

        progressLayoutParams.width = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableProgressSize, progressLayoutParams.width);
        progressLayoutParams.height = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableProgressSize, progressLayoutParams.height);

        // Read after srlDrawableProgressSize, so srlDrawableSize wins when both are set; a missing
        // attribute keeps the current size.
        progressLayoutParams.width = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableSize, progressLayoutParams.width);
        progressLayoutParams.height = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableSize, progressLayoutParams.height);

        progressView.setVisibility(View.VISIBLE);
        // Appended once per construction, making the key LAST_UPDATE_TIME followed by the
        // context's class name.
        lastUpdateKey += context.getClass().getName();
        preferences = context.getSharedPreferences("CustomRefreshHeader", Context.MODE_PRIVATE);
        // Defaults to 0 when nothing was stored, which formatLastUpdate shows as "刚刚".
        lastUpdateTime = preferences.getLong(lastUpdateKey, 0);
        String text = formatLastUpdate(lastUpdateTime);
        updateView.setText(formatUpdateText(text));
    }

    /**
     * Returns true when DateUtil.formatYear yields equal strings for both times; formatLastUpdate
     * calls it only for gaps longer than three days.
     */
    private boolean isSameDay(long lastUpdateTime, long currentTime) {
        if (DateUtil.formatYear(lastUpdateTime).equals(DateUtil.formatYear(currentTime))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPullingDown(float percent, int offset, int height) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    /**
     * Picks the largest unit whose threshold the elapsed time strictly exceeds and divides with
     * integer division. Example: 19,800,000 ms elapsed is above 3,600,000 but not above
     * 86,400,000, so 19,800,000 / 3,600,000 = 5 gives "5小时前". An elapsed time of exactly 60,000
     * ms, a negative gap from a future timestamp, and a stored 0 all yield "刚刚". Beyond three days
     * it returns a DateUtil date instead, the month-day form when isSameDay holds.
     */
    public String formatLastUpdate(long lastUpdateTime) {
        String lastUpdate = "";
        if (lastUpdateTime == 0L) {
            lastUpdate = "刚刚";
            return lastUpdate;
        }
        try {
            long currentTime = System.currentTimeMillis();
            long timeDistance = currentTime - lastUpdateTime;
            if (timeDistance > threeDaysMillis) {
                if (isSameDay(currentTime, lastUpdateTime)) {
                    lastUpdate = DateUtil.formatMonthDay(lastUpdateTime);
                    return lastUpdate;
                } else {
                    lastUpdate = DateUtil.formatDateYmd(lastUpdateTime);
                    return lastUpdate;
                }
            } else if (timeDistance > dayMillis) {
                long day = timeDistance / dayMillis;
                lastUpdate = day + "天前";
                return lastUpdate;
            } else if (timeDistance > hourMillis) {
                long hour = timeDistance / hourMillis;
                lastUpdate = hour + "小时前";
                return lastUpdate;
            } else if (timeDistance > minuteMillis) {
                long minute = timeDistance / minuteMillis;
                lastUpdate = minute + "分钟前";
                return lastUpdate;
            } else {
                lastUpdate = "刚刚";
                return lastUpdate;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        lastUpdate = "刚刚";
        return lastUpdate;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStartAnimator(RefreshLayoutHandle layout, int height, int maxDragHeight) {
        // Starts the progress only if its drawable is Animatable; any other drawable stays static.
        Drawable progress = progressView.getDrawable();
        if (progress instanceof Animatable) {
            ((Animatable) progress).start();
        }
    }


    /**
     * {@inheritDoc}
     *
     * @return always SpinnerStyle.Translate
     */
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReleased(@NonNull RefreshLayoutHandle layout, int height, int maxDragHeight) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int onFinish(RefreshLayoutHandle layout, boolean success) {
        // The cast requires the progress drawable to be an AnimationDrawable. Stopping it and
        // selecting frame 0 resets the animation, and the current time is then stored so that the
        // next PullDownToRefresh shows it. Returns 500 whether or not the refresh succeeded.
        Drawable progress = progressView.getDrawable();
        AnimationDrawable l = (AnimationDrawable) progress;
        l.stop();
        l.selectDrawable(0);
        setLastDateTime(System.currentTimeMillis());
        if (success) {
            titleView.setText(finishText);
        } else {
            titleView.setText(failedText);
        }
        return 500;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStateChanged(RefreshLayoutHandle layout, RefreshState oldState, RefreshState newState) {
        // None also needs an AnimationDrawable and resets it to frame 0. PullDownToRefresh
        // recomputes the relative time on every pull so the text stays current. Other states are
        // ignored.
        switch (newState) {
            case None: {
                AnimationDrawable l = (AnimationDrawable) progressView.getDrawable();
                l.selectDrawable(0);
                titleView.setText(pullingText);
                break;
            }
            case PullDownToRefresh: {
                titleView.setText(pullingText);
                String text = formatLastUpdate(lastUpdateTime);
                updateView.setText(formatUpdateText(text));
                break;
            }
            case Refreshing: {
                titleView.setText(refreshingText);
                break;
            }
            case ReleaseToRefresh: {
                titleView.setText(releaseText);
                break;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onInitialized(RefreshKernelHandle kernel, int height, int maxDragHeight) {

    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
    }

    /**
     * Replaces the status bar spacer's layout params with full width and the given pixel height,
     * shows the spacer, and requests a new layout.
     */
    public  void setStatusViewHeight(int height) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setVisibility(View.VISIBLE);
        requestLayout();
    }

    /**
     * Toggles the spacer between VISIBLE and GONE; GONE drops its height from this header's
     * layout.
     */
    public void setStatusBarVisible(boolean isVisible) {
        statusBarView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        requestLayout();
    }
}
