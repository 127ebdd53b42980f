/*
 * Lays out the paid cycle-symptom chart: a fixed left column of symptom names beside a
 * horizontally scrolling chart, with a mask view that appears once the chart is scrolled.
 * setChartData feeds the chart, sizes the mask, rebuilds the names column, scrolls to the wanted
 * position and attaches the scroll listeners, in that order. The last position and offset are kept
 * so refreshChart can repeat the scroll, and the registered OnChartChangeListener is told when
 * scrolling stops.
 */
package com.quavolix.calendar.periodreport.view;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quavolix.calendar.R;
import com.quavolix.calendar.periodreport.controller.PayAnalyzeDemoManager;
import com.quavolix.calendar.periodreport.model.PayAnalyzeCyclePeriodSymptomNetModel;
import com.quavolix.calendar.periodreport.utils.PeriodReportUtils;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;

import app.AppContextHolder;

public class PayAnalyzeCycleSymptomChartLayout extends RelativeLayout {
    private PayAnalyzeCycleSymptomChartView chartView;
    private MyHorizontalScrollView scrollView;
    private View mbView;
    private LinearLayout leftContentLayout;
    private Paint paint;
    /**
     * Three sizes set in initView: a 48 dp item width, the screen width minus that width, and half
     * the item width as the scroll distance before the mask shows.
     */
    private int contentWidth = 0;
    private int itemWidth = 0;
    private int visibilityThreshold = 0;

    // 保存滚动位置，供 refreshChart 使用
    private int position;
    private int offset;

    public PayAnalyzeCycleSymptomChartLayout(Context context) {
        super(context);
        initView(context);
    }

    public PayAnalyzeCycleSymptomChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PayAnalyzeCycleSymptomChartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Returns the width in pixels of text drawn at 11 dp; empty text falls back to a fixed 44 dp
     * width.
     */
    private int measureTextWidth(String text) {
        if (StringUtils.isEmpty(text)) {
            return DeviceUtils2.dp2px(AppContextHolder.getContext(), 44.0F);
        }
        char[] chars = text.toCharArray();
        return (int) paint.measureText(chars, 0, chars.length);
    }


    private void scrollToPosition(int position, final int offset) {
        try {
            // Stored before the position check, so refreshChart replays even a position that did
            // not scroll.
            this.position = position;
            this.offset = offset;
            // Positions below 4 leave the scroll where it is. From 4 on, the view scrolls to
            // contentWidth minus offset; for example, a contentWidth of 936 and an offset of 120
            // px give scrollX 816. The scroll is posted to the scroll view's queue rather than run
            // at once.
            final int pos = position;
            //控制图表滚动
            if (pos >= 4) {
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(contentWidth - offset, 0);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initView(Context context) {
        //左边宽度
        itemWidth = DeviceUtils2.dp2px(context, 48.0F);
        //容器的宽度
        contentWidth = DeviceUtils2.getScreenWidth(context) - itemWidth;
        //滚动超过该值才显示蒙版
        visibilityThreshold = itemWidth / 2;
        //测量文字宽度
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(DeviceUtils2.dp2px(AppContextHolder.getContext(), 11.0F));

        // Inflated with this view as the parent, so the layout's views become its children.
        ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_pay_analyze_cycle_symptom_chart_layout, this);
    }

    //添加到左边的滚动区
    private void addSymptomTextView(String itemTxt, boolean isWhiteBg) {
        // Each row gets a 2 dp left margin; the row is inflated without a parent, so the layout
        // params built here decide its size.
        int margin = DeviceUtils2.dp2px(AppContextHolder.getContext(), 2.0F);
        TextView contentItemTxtView = (TextView) ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().
                inflate(R.layout.item_symptom_txt, null, false);
        LinearLayout.LayoutParams layoutParams;
        // The white row is the closing 50 dp label, with its text as given. Symptom rows are one
        // chart cell tall so that names line up with chart rows, and their text goes through the
        // symptom-name formatter.
        if (isWhiteBg) {
            contentItemTxtView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DeviceUtils2.dp2px(getContext(), 50.0F));
            contentItemTxtView.setText(itemTxt);

        } else {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) chartView.getCellSpaceHeight());
            contentItemTxtView.setText(PeriodReportUtils.TextFormatter.symptomName(itemTxt));
        }
        layoutParams.leftMargin = margin;
        leftContentLayout.addView(contentItemTxtView, layoutParams);
    }

    private OnChartChangeListener callback;

    public void setOnChartChangeListener(OnChartChangeListener callback) {
        this.callback = callback;
    }

    /**
     * Runs on every setChartData; each call replaces both listeners instead of adding more.
     */
    private void setupListeners() {
        // The scroll-change listener needs API 23; it shows the mask only while scrollX exceeds
        // visibilityThreshold. On older devices the mask stays hidden after setMbViewHeight hides
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    mbView.setVisibility(scrollX > visibilityThreshold ? View.VISIBLE : View.GONE);
                }
            });
        }
        scrollView.setScrollViewListener(new MyHorizontalScrollView.ScrollListener() {
            @Override
            public void onScrollTypeChanged(MyHorizontalScrollView.ScrollType scrollType) {
                // Only IDLE is passed on, and callback is read when the event fires, so a listener
                // set after setChartData still receives it.
                if (scrollType == MyHorizontalScrollView.ScrollType.IDLE) {
                    if (callback != null) {
                        callback.onChartChanged();
                    }
                }
            }
        });

    }


    /**
     * Hides the mask and sizes it to the chart as rows times cell height plus bottom height; for
     * example, 5 symptoms, 40 px cells and a 60 px bottom give 260 px.
     */
    private void setMbViewHeight(int symptomSize) {
        if (mbView == null) return;
        mbView.setVisibility(View.GONE);

        ViewGroup.LayoutParams layoutParams = mbView.getLayoutParams();
        int height = (int) (symptomSize * chartView.getCellSpaceHeight() + chartView.getBottomHeight());
        layoutParams.height = height;
        mbView.setLayoutParams(layoutParams);
    }

    /**
     * Repeats the last scroll from setChartData; before any data arrives, position 0 means nothing
     * scrolls.
     */
    public void refreshChart() {
        scrollToPosition(position, offset);
    }


    public void setChartData(Calendar cyclePeriodMaximum, PayAnalyzeCyclePeriodSymptomNetModel.ChartModel chartModel) {
        if (chartView == null) return;
        int maxSymptomLength = measureTextWidth(chartModel.getMaxLengthTxt());

        // The calendar is cloned, so later changes to the caller's calendar do not reach the
        // chart. setData runs before the mask and the names column are sized, since both read the
        // chart's cell and bottom heights.
        chartView.setData(chartModel.getData_map(), chartModel.getRank_list(), (Calendar) cyclePeriodMaximum.clone());
//        配置图表蒙版
        setMbViewHeight(chartModel.getRank_list().size());

//        设置图表左边显示的类别
        setSymptomTypeContent(chartModel.getRank_list());
//        配置横向滚动条的位置
        scrollToPosition(chartModel.getPosition(), maxSymptomLength);
//        绑定监听事件
        setupListeners();
    }

    private void setSymptomTypeContent(ArrayList<String> rankList) {
        if (leftContentLayout == null) return;

        // A null or empty list hides the column and leaves its old rows in place; otherwise the
        // rows are rebuilt from scratch, one per symptom plus the closing day label.
        if (rankList == null || rankList.isEmpty()) {
            leftContentLayout.setVisibility(View.GONE);
        } else {
            leftContentLayout.setVisibility(View.VISIBLE);
            leftContentLayout.removeAllViews();
            for (String rankItem : rankList) {
                addSymptomTextView(rankItem, false);
            }
            addSymptomTextView(DynamicLangController.getPluginString(R.string.period_ananlyze_detail_period_chart_day), true);
        }
    }

    /**
     * Fills the chart with an empty demo chart dated today and hides the mask; the names column,
     * stored scroll position and listeners stay as they were.
     */
    public void showPlaceholder(boolean isMoonMode) {
        if (chartView == null) return;
        mbView.setVisibility(View.GONE);
        PayAnalyzeCyclePeriodSymptomNetModel.ChartModel chartModel = PayAnalyzeDemoManager.Companion.getInstance().buildEmptyChart(isMoonMode);
        chartView.setData(chartModel.getData_map(), chartModel.getRank_list(), Calendar.getInstance());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views are looked up here; until then chartView is null, so setChartData and showPlaceholder
        // return early.
        scrollView = (MyHorizontalScrollView) findViewById(R.id.hs_scroll_view);
        chartView = (PayAnalyzeCycleSymptomChartView) findViewById(R.id.ppv_view);
        mbView = findViewById(R.id.view_mb);
        leftContentLayout = (LinearLayout) findViewById(R.id.ll_left_content_type);
    }

    public interface OnChartChangeListener {
        /**
         * 滚动停止时回调
         */
        void onChartChanged();
    }
}
