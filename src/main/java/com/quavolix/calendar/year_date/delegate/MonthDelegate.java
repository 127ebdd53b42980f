/*
 * Renders month rows of the year list and routes their clicks through around advice. convert fills
 * a CYMonthView from the entry's month. onClick packs itself, the view and a join point into a
 * MonthClickClosure and hands it to AspectJFix, which may proceed into handleClick. The join point
 * is built from a static part prepared when the class loads.
 */
package com.quavolix.calendar.year_date.delegate;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.year_date.model.CYGlobalYearData;
import com.quavolix.calendar.year_date.view.CYMonthView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 月视图
 */
public class MonthDelegate extends AMultiAdapterDelegate implements View.OnClickListener {

    public MonthDelegate(RecyclerView.Adapter mAdapter) {
        super(mAdapter);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, MultiItemEntity o) {
        // Entries of any other class are skipped, and the recycled view keeps whatever it showed
        // before.
        if (o instanceof CYGlobalYearData) {
            CYGlobalYearData data = (CYGlobalYearData) o;
            // The month view is looked up on every bind rather than cached in the holder.
            CYMonthView monthView = baseViewHolder.itemView.findViewById(R.id.cymonthview);
            monthView.setCyMonth(data.getMonth());
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // joinPoint is already set here, because the static initializer ran initJoinPoints
            // when the class loaded.
            JoinPoint jp = Factory.makeJP(joinPoint, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] args = {this, v, jp};
            aspectJFix.aroundOnClick(new MonthClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleClick(final MonthDelegate monthDelegate, View v, JoinPoint joinPoint) {

    }

    // Rethrows any throwable from the around advice without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable, checked or not, leaves
        // onClick as it is.
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart joinPoint;

    private static void initJoinPoints() {
        Factory factory = new Factory("CYMonthDelegate.java", MonthDelegate.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.year_date.delegate.CYMonthDelegate", "android.view.View", "v", "", "void"), 44);
    }

    @Override
    public int getItemType() {
        // Matches CYGlobalYearData.CY_TYPE_MONTH, so month entries are bound through this
        // delegate.
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_cy_month_delegate;
    }

    static {
        initJoinPoints();
    }
}
