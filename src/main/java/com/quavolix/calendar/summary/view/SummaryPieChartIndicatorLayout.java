/*
 * Fills a LinearLayout with one inflated legend row per pie-chart model, each row a text label
 * with the model's drawable on its left. setIndicators is the only entry point. It hides the whole
 * layout when there is nothing to show; otherwise it adds rows in list order or in reverse. The
 * first row added gets no top margin and every later row gets an 8dp one, so spacing appears only
 * between rows.
 */
package com.quavolix.calendar.summary.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quavolix.calendar.R;
import com.quavolix.calendar.summary.model.SummaryPieChartIndicatorModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.List;

public class SummaryPieChartIndicatorLayout extends LinearLayout {
    private int topMargin;
    private Context context;

    public SummaryPieChartIndicatorLayout(Context context) {
        super(context);
        this.context = context;
        initMetrics();
    }

    private void addIndicatorItem(int index, SummaryPieChartIndicatorModel model, boolean topMarginFlag) {
        // Inflated with attachToRoot false so the item gets this layout's params and is attached
        // explicitly by addView at the end.
        View view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_summary_pie_chart_indicator_item, this, false);
        TextView tvPieChartIndicator = view.findViewById(R.id.tv_pie_chart_indicator);
        // The cast needs the text view's params to be LinearLayout params; other params in the
        // item layout would throw ClassCastException here.
        LayoutParams vLP = (LayoutParams) tvPieChartIndicator.getLayoutParams();
        vLP.topMargin = topMarginFlag ? topMargin : 0;
        tvPieChartIndicator.setLayoutParams(vLP);
        tvPieChartIndicator.setText(model.getLabel());
        Drawable drawable = SkinManager2.getInstance().getDrawable(model.getDrawableLeftId());
        tvPieChartIndicator.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        addView(view);
    }

    private void initMetrics() {
        topMargin = DeviceUtils2.dip2px(context, 8);
    }

    /**
     * Rows are appended after any children already present; nothing is removed first.
     */
    public void setIndicators(List<SummaryPieChartIndicatorModel> models, boolean reverse) {
        // Null or empty input hides the layout entirely and adds no rows.
        if (models == null
                || models.size() == 0) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        // reverse true adds rows in list order; false adds them from the last index down. For [A,
        // B, C] with false the order is C, B, A, and C gets no margin.
        if (reverse) {
            int index = 0;
            for (SummaryPieChartIndicatorModel model : models
            ) {
                addIndicatorItem(index, model, index == 0 ? false : true);
                index++;
            }
        } else {
            for (int i = models.size() - 1; i >= 0; i--) {
                // The last index is the first row added in this branch, so it is the one without a
                // top margin.
                addIndicatorItem(i, models.get(i), i == models.size() - 1 ? false : true);
            }
        }
    }

    public SummaryPieChartIndicatorLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initMetrics();
    }

    public SummaryPieChartIndicatorLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initMetrics();
    }
}
