/*
 * Pull-down header view that shows a title, an image and a "last updated" line, with texts and
 * image size resolved in init. onStateChanged picks the title for each state, and when pulling
 * starts it recomputes the relative time from lastDateTime. onRefreshing and onFinish start and
 * stop the image's drawable when it is Animatable. onFinish records the current time in
 * SharedPreferences under a key tied to the hosting Context's class, so the next pull and later
 * instances on the same screen class read it back.
 */
package com.oblatia.pullrefresh.header;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.quavolix.pullrefresh.R;
import com.oblatia.pullrefresh.constant.RefreshState;
import com.oblatia.pullrefresh.util.DimenUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import api.RefreshComponent;
import api.RefreshKernel;
import api.RefreshLayout;

import priority.SpinnerStyle;

public class CustomPullRefreshHeadView extends RelativeLayout implements RefreshComponent {
    protected TextView titleText;
    protected TextView updateText;
    protected ImageView arrowImage;
    /**
     * Shared by all instances; the month-day pattern has no leading zeros and is used for dates in
     * the current year, the full pattern for other years.
     */
    static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("M-d");
    static final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    static final SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-M-d");

    protected String finishText, pullingText, releaseText, refreshingText, refreshFailText, lastUpdateFormat;
    protected SharedPreferences preferences;
    /**
     * Suffixed once in init with the Context's class name, giving each screen class its own stored
     * time.
     */
    protected String preferenceKey = "LAST_UPDATE_TIME";
    /**
     * Milliseconds since the epoch of the last finished refresh; 0 means nothing is stored and is
     * shown as "刚刚".
     */
    protected long lastDateTime;

    public CustomPullRefreshHeadView(Context context) {
        super(context);
        init(context, null);
    }

    public CustomPullRefreshHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomPullRefreshHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private String formatMonthDay(long time){
        Date date = new Date(time);
        return monthDayFormat.format(date);
    }
    /**
     * The in-memory value is always updated; the preference write is skipped in the layout editor,
     * and apply() writes asynchronously.
     */
    private void setLastDateTime(long time) {
        lastDateTime = time;
        if (null != preferences && !isInEditMode()) {
            preferences.edit().putLong(preferenceKey, time).apply();
        }
    }
    /**
     * lastUpdateFormat receives the relative-time string as its only argument; a format without a
     * placeholder simply leaves the time out.
     */
    private String formatUpdateText(String updateText) {
        return String.format(lastUpdateFormat, updateText);
    }
    private void loadStrings(Context context) {
        refreshingText = context.getString(R.string.srl_header_refreshing);
        pullingText = context.getString(R.string.srl_header_pulling);
        releaseText = context.getString(R.string.srl_header_release);
        finishText = context.getString(R.string.srl_header_finish);
        refreshFailText = context.getString(R.string.srl_header_failed);
        lastUpdateFormat = context.getString(R.string.srl_header_update_format);
    }

    private void init(Context context, AttributeSet attrs) {
        loadStrings(context);
        setGravity(Gravity.CENTER);
        View.inflate(context, R.layout.custom_pull_refresh_header, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomHeader);
        // 10dp of padding above and below the content.
        this.setPadding(0, DimenUtil.dp2px(10), 0, DimenUtil.dp2px(10));
        titleText =  findViewById(R.id.srl_classics_title);

        updateText =  findViewById(R.id.srl_classics_update);
        arrowImage =  findViewById(R.id.srl_classics_progress);
        LayoutParams lpArrow = (LayoutParams) arrowImage.getLayoutParams();
        LayoutParams pp = new LayoutParams(-2, -2);
        int pxTextTitleTime = ta.getDimensionPixelSize(R.styleable.CustomHeader_srlTextTimeMarginTop, DimenUtil.dp2px(0));
        pp.topMargin = pxTextTitleTime;

        lpArrow.width = ta.getLayoutDimension(R.styleable.CustomHeader_srlDrawableProgressSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(R.styleable.CustomHeader_srlDrawableProgressSize, lpArrow.height);

        // srlDrawableSize is read after the progress size, so it wins when both are set.
        lpArrow.width = ta.getLayoutDimension(R.styleable.CustomHeader_srlDrawableSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(R.styleable.CustomHeader_srlDrawableSize, lpArrow.height);

        arrowImage.setVisibility(VISIBLE);

        // Appended once per instance, since each constructor calls init exactly once.
        preferenceKey += context.getClass().getName();
        preferences = context.getSharedPreferences("CustomRefreshHeader", Context.MODE_PRIVATE);
        // Defaults to 0 when nothing is stored, which formatTimeAgo renders as "刚刚".
        long lastTime = preferences.getLong(preferenceKey, 0);
        lastDateTime = lastTime;
        String lastUpdate = formatUpdateText(formatTimeAgo(lastTime));
        updateText.setText(lastUpdate);
    }

    /**
     * Compares the formatted four-digit years as strings.
     */
    private boolean isSameYear(long time1,long time2){
        if(formatYear(time1).equals(formatYear(time2))){
            return true;
        }
        return false;
    }

    private String formatFullDate(long time){
        Date date = new Date(time);
        return fullDateFormat.format(date);
    }

    private String formatYear(long time){
        Date date = new Date(time);
        return yearFormat.format(date);
    }
    @Override
    public void onPull(float percent, int offset, int redundantDragOffset) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onReleased(boolean full, float percent, int offset, int redundantDragOffset, int redundantDragOffset2) {

    }

    @Override
    public void onStartAnimator(RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onHorizontalDrag(@NonNull RefreshLayout layout, int offset, int redundantDragOffset) {

    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.DEFAULT;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        // None only resets the title. PullDownToRefresh also rebuilds the update line, so the
        // relative time is current on each drag. Other states keep whatever text they had, such as
        // the result text set by onFinish.
        switch (newState) {
            case None:
                titleText.setText(pullingText);
                break;
            case PullDownToRefresh: {
                titleText.setText(pullingText);
                String lastUpdate = formatUpdateText(formatTimeAgo(lastDateTime));
                updateText.setText(lastUpdate);
            }
            break;
            case ReleaseToRefresh:
                titleText.setText(releaseText);
                break;
            case Refreshing:
                titleText.setText(refreshingText);
                break;
            default:
                break;
        }
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override
    public void onRefreshing(RefreshLayout layout, int height, int extendHeight) {
        // Only an Animatable drawable is started; a static image stays still.
        Drawable drawable = this.arrowImage.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        Drawable drawable = this.arrowImage.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
        // Stored before the result text, so the next pull shows "刚刚" until a minute has passed.
        setLastDateTime(System.currentTimeMillis());
        if (success) {
            this.titleText.setText(finishText);
        } else {
            this.titleText.setText(refreshFailText);
        }
        // Returns 500 for both success and failure.
        return 500;
    }


    /**
     * Buckets now minus old using strict comparisons and integer division. For example, 90 minutes
     * gives "1小时前", 50 hours gives "2天前", and exactly three days is still "3天前". Anything older
     * shows month-day if in the current year, otherwise the full date. Under a minute, or a
     * negative interval from a stored time in the future, falls through to "刚刚".
     */
    public String formatTimeAgo(long old) {
        if (old == 0) {
            return "刚刚";
        }
        try {
            long now = System.currentTimeMillis();
            long interval = now - old;
            if (interval > 3 * DateUtils.DAY_IN_MILLIS) {  //3天以上的
                if(isSameYear(now,old)){ //如果是今年的，只显示日期
                    return formatMonthDay(old);
                }else{
                    return formatFullDate(old);
                }
            } else if (interval > DateUtils.DAY_IN_MILLIS) {
                return (interval / DateUtils.DAY_IN_MILLIS) + "天前";
            } else if (interval > DateUtils.HOUR_IN_MILLIS) {
                return (interval / DateUtils.HOUR_IN_MILLIS) + "小时前";
            } else if (interval > DateUtils.MINUTE_IN_MILLIS) {
                return (interval / DateUtils.MINUTE_IN_MILLIS) + "分钟前";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "刚刚";
    }

    /**
     * Null or empty text is ignored; a new format shows from the next PullDownToRefresh.
     */
    public void setLastUpdateText(String text) {
        if (!"".equals(text) && !TextUtils.isEmpty(text)) {
            lastUpdateFormat = text;
        }
    }

    /**
     * Like the other setters, this only stores the text; the change appears at the next callback
     * that uses it.
     */
    public void setRefreshFinishText(String text) {
        if (!"".equals(text) && !TextUtils.isEmpty(text)) {
            finishText = text;
        }
    }

    public void setRefreshFailText(String text) {
        if (!"".equals(text) && !TextUtils.isEmpty(text)) {
            refreshFailText = text;
        }
    }

    public void setRefreshingText(String text) {
        if (!"".equals(text) && !TextUtils.isEmpty(text)) {
            refreshingText = text;
        }
    }

    public void setPullingText(String text) {
        if (!"".equals(text) && !TextUtils.isEmpty(text)) {
            pullingText = text;
        }
    }

    public void setReleaseText(String text) {
        if (!"".equals(text) && !TextUtils.isEmpty(text)) {
            releaseText = text;
        }
    }
}
