/*
 * Renders year header rows of the year list and routes their clicks through around advice. convert
 * writes the year number and shows the period and pregnancy indicators from the entry's CYYear
 * flags. onClick packs itself, the view and a join point into a YearClickClosure for AspectJFix,
 * which may proceed into handleClick. The join point comes from a static part built when the class
 * loads.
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

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 年视图
 */
public class YearDelegate extends AMultiAdapterDelegate implements View.OnClickListener {

    public YearDelegate(RecyclerView.Adapter mAdapter) {
        super(mAdapter);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, MultiItemEntity o) {
        if (o instanceof CYGlobalYearData) {
            CYGlobalYearData data = (CYGlobalYearData) o;
            // The int year becomes its decimal text through string concatenation.
            baseViewHolder.setText(R.id.tv_year_str, data.getYear().getYear() + "");

            // The period indicator is shown only when the entry carries a CYYear whose hasPeriod
            // flag is set.
            if (data.getYear() != null && data.getYear().isHasPeriod()) {
                baseViewHolder.setVisible(R.id.tv_period_indicator, true);
            } else {
                baseViewHolder.setGone(R.id.tv_period_indicator, false);
            }

            // The pregnancy indicator follows the same rule, driven by hasPregnancy.
            if (data.getYear() != null && data.getYear().isHasPregnancy()) {
                baseViewHolder.setVisible(R.id.tv_pregnancy_indicator, true);
            } else {
                baseViewHolder.setGone(R.id.tv_pregnancy_indicator, false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // joinPoint was set by initJoinPoints in the static initializer, before any instance
            // could be clicked.
            JoinPoint jp = Factory.makeJP(joinPoint, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] args = {this, v, jp};
            aspectJFix.aroundOnClick(new YearClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleClick(final YearDelegate yearDelegate, View v, JoinPoint joinPoint) {
        switch (v.getId()){

        }
    }

    // Rethrows any throwable from the around advice without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable, checked or not,
        // propagates from onClick as it is.
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart joinPoint;

    private static void initJoinPoints() {
        Factory factory = new Factory("CYYearDelegate.java", YearDelegate.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.year_date.delegate.CYYearDelegate", "android.view.View", "v", "", "void"), 53);
    }

    @Override
    public int getItemType() {
        // Matches CYGlobalYearData.CY_TYPE_YEAR, so year entries are bound through this delegate.
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_cy_year_delegate;
    }

    static {
        initJoinPoints();
    }
}
