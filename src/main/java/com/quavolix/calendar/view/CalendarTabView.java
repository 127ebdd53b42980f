/*
 * A tab header that inflates its layout through the skin ViewFactory, binds the inner title, time,
 * arrow and bottom views, and switches between a selected and an unselected look. setCheck changes
 * the title size and the background. When showBottomView is on, it also shows the bottom layout
 * and centers the title, while the unselected state always hides that layout. On one device model
 * in RTL layouts, setCheck and setTableText also set the tab layout width from the measured title
 * width.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;

import app.AppContextHolder;

import com.quavolix.calendar.R;
import com.quavolix.calendar.util.BitmapRtlUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils2;

public class CalendarTabView extends RelativeLayout {

    private TextView tabTextView;
    private TextView timeTextView;
    private ImageView arrowImageView;
    private LinearLayout bottomLayout;
    private boolean showBottomView;
    private RelativeLayout tabLayout;
    private CardView bottomBarCard;
    /**
     * Whole numbers read with getInteger and passed to TextView.setTextSize, which treats them as
     * sp. Both default to 19.
     */
    private int checkTextSize = 19;
    private int defaultTextSize = 19;

    public CalendarTabView(Context context) {
        this(context, null);
    }

    public CalendarTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarTabView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CalendarTabView(Context context, AttributeSet attrs,
                           int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }


    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CalendarTabView);
            checkTextSize = typedArray.getInteger(R.styleable.CalendarTabView_checkTextSize, 19);
            defaultTextSize = typedArray.getInteger(R.styleable.CalendarTabView_defaultTextSize, 19);
        }
        // On by default, so selecting a tab shows the bottom layout unless
        // setShowBottomView(false) was called first.
        showBottomView = true;

        setGravity(Gravity.CENTER_VERTICAL);
        ViewFactory viewFactory = ViewFactory.from(getContext());
        LayoutInflater inflater = viewFactory.getLayoutInflater();
        // With a null parent the root's XML layout params are dropped, so explicit wrap-content by
        // match-parent params are given to addView.
        View view = inflater.inflate(R.layout.view_calendartabview, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addView(view, layoutParams);
        // Has to follow addView, since findViewById searches only attached children.
        bindViews();
    }

    private void bindViews() {
        tabLayout = findViewById(R.id.rl_tab_layout);
        tabTextView = findViewById(R.id.view_calendartabview_tab);
        timeTextView = findViewById(R.id.view_calendartabview_time);
        arrowImageView = findViewById(R.id.view_calendartabview_down);
        bottomLayout = findViewById(R.id.view_calendartabview_bottom);
        bottomBarCard = findViewById(R.id.bottom_bar_cv);
        // Every tab starts in the unselected look, with the default size, start gravity and
        // default background.
        bottomBarCard.setVisibility(View.GONE);
        tabTextView.setTextSize(defaultTextSize);
        tabTextView.setGravity(Gravity.START);
        setBackgroundResource(R.drawable.calendar_tab_title_default_bg);
    }

    public ImageView getArrowImageView() {
        return arrowImageView;
    }

    public TextView getTableTextView() {
        return tabTextView;
    }

    public TextView getTimeTextView() {
        return timeTextView;
    }

    public void setBottomBarVisibility(int visibility) {
    }

    public void setCheck(boolean check) {
        // This Paint is read only by the device-specific width branch below. Its text size is the
        // raw sp number, not pixels.
        Paint paint = new Paint();
        if (check) {
            tabTextView.setTextSize(checkTextSize);
            paint.setTextSize(checkTextSize);
            setBackgroundResource(R.drawable.calendar_tab_title_select_bg);
            if (showBottomView) {
                bottomLayout.setVisibility(VISIBLE);
                tabTextView.setGravity(Gravity.CENTER);
            } else {
                bottomLayout.setVisibility(GONE);
                tabTextView.setGravity(Gravity.START);
            }
        } else {
            tabTextView.setTextSize(defaultTextSize);
            paint.setTextSize(defaultTextSize);
            setBackgroundResource(R.drawable.calendar_tab_title_default_bg);
            bottomLayout.setVisibility(GONE);
            tabTextView.setGravity(Gravity.START);
        }
        // The bottom bar card is hidden in both states.
        bottomBarCard.setVisibility(GONE);
        // vivo X9 特殊兼容处理：按文字宽度手动设置标签布局宽度
        if (BitmapRtlUtil.Companion.isRtlLayout() && "vivo X9".equalsIgnoreCase(Build.MODEL)) {
            String sex = tabTextView.getText().toString();
            // The measurement is treated as dp and converted, then 10px is added. A 40-unit
            // measurement at density 3 gives 120 + 10 = 130px.
            float textWidth = DeviceUtils2.dpToPx(AppContextHolder.getContext(), paint.measureText(sex));
            ViewGroup.LayoutParams lp = tabLayout.getLayoutParams();
            lp.width = (int) textWidth + 10;
            tabLayout.setLayoutParams(lp);
        }
        invalidate();
    }

    /**
     * Takes effect only on the next setCheck call.
     */
    public void setShowBottomView(boolean showBottomView) {
        this.showBottomView = showBottomView;
    }

    public void setTableText(String tableText) {
        tabTextView.setText(tableText);
        if (BitmapRtlUtil.Companion.isRtlLayout() && "vivo X9".equalsIgnoreCase(Build.MODEL)) {
            Paint paint = new Paint();
            // Always measures at the default size, whatever the current selection state.
            paint.setTextSize(defaultTextSize);
            String sex = tabTextView.getText().toString();
            float textWidth = DeviceUtils2.dpToPx(AppContextHolder.getContext(), paint.measureText(sex));
            ViewGroup.LayoutParams lp = tabLayout.getLayoutParams();
            lp.width = (int) textWidth + 10;
            tabLayout.setLayoutParams(lp);
        }
    }

    public void setTimeText(String timeText) {
        timeTextView.setText(timeText);
    }
}
