/*
 * Binds the header row of the period cycle report, which shows the report's date range as a start
 * and end date formatted with DATE_PATTERN and joined by " - ". convert checks the item type and
 * passes the item to bindTimeHead. A click goes through onClick, which wraps a
 * TimeHeadClickClosure for AspectJFix.aroundOnClick, and the closure calls handleTimeClick.
 */
package com.quavolix.calendar.activity.periodcyclereport.delegate;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.calendar.R;
import com.quavolix.calendar.model.PeriodCycleReportModel;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.Calendar;

public class PeriodCycleTimeDelegate extends AMultiAdapterDelegate implements View.OnClickListener {

    /**
     * A four-digit year, two-digit month and two-digit day separated by dots, applied to both ends
     * of the range.
     */
    public static final String DATE_PATTERN = "yyyy.MM.dd";
    /**
     * Set once by the static initializer and wrapped into a fresh join point on each click.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    public PeriodCycleTimeDelegate(RecyclerView.Adapter mAdapter) {
        super(mAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_period_cycle_report_timehead;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public void convert(final BaseViewHolder holder, MultiItemEntity item) {
        // The instanceof test alone already rejects null; any other item type leaves the header
        // untouched.
        if (item == null || !(item instanceof PeriodCycleReportModel)) {
            return;
        }
        PeriodCycleReportModel model = (PeriodCycleReportModel) item;
        bindTimeHead(holder, model);
    }

    private void bindTimeHead(BaseViewHolder holder, PeriodCycleReportModel model) {
        if (model != null) {
            Calendar start = model.getReportStart();
            Calendar end = model.getReportEnd();
            // If either end is missing, the text view is not written, so it keeps whatever text it
            // held before.
            if (start != null && end != null) {
                // The view is looked up directly on itemView rather than through the holder's view
                // cache.
                TextView tvTimeHead = (TextView) holder.itemView.findViewById(R.id.activity_period_cycle_report_id_tv_timehead);
                String display = new StringBuilder()
                    .append(DateFormatUtil.getFormatter().format(DATE_PATTERN, start))
                    .append(" - ")
                    .append(DateFormatUtil.getFormatter().format(DATE_PATTERN, end))
                    .toString();
                tvTimeHead.setText(display);
            }
        }
    }

    /**
     * Receives the delegate, view and join point captured by TimeHeadClickClosure and performs no
     * action.
     */
    static final void handleTimeClick(PeriodCycleTimeDelegate periodCycleTimeDelegate, View view, JoinPoint joinPoint) {
    }

    static {
        // Runs when the class loads, so clickJoinPoint exists before any onClick reads it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PeriodCycleTimeDelegate.java", PeriodCycleTimeDelegate.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.periodcyclereport.delegate.PeriodCycleTimeDelegate",
                "android.view.View", "view", "", "void"), 33);
    }

    @Override
    public void onClick(View v) {
        try {
            // Packs this delegate, the view and a new join point into the order that
            // TimeHeadClickClosure reads them.
            AspectJFix.getInstance().aroundOnClick(new TimeHeadClickClosure(new Object[]{this, v, Factory.makeJP(clickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(
                    69648));
        } catch (Throwable throwable) {
            // Checked and unchecked throwables alike propagate unchanged.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the throwable without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The erased cast lets a checked exception leave onClick undeclared; the return type
        // exists only so that callers can write throw.
        throw (T) throwable;
    }
}
