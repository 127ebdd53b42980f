/*
 * Binds the intelligent prediction row of the period cycle report: a switch whose changes are
 * written straight to the report activity through setOpenIntelligent, plus an exposure event for
 * the row. convert installs the switch callback and reports the exposure on each bind of a
 * PeriodCycleReportModel. onClick wraps a click in a JoinPoint and hands an
 * IntelligentPredictionClickClosure to ClickAspect; the closure's run forwards to onClickAdvice.
 */
package com.quavolix.calendar.activity.periodcyclereport.delegate;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.periodcyclereport.PeriodCycleReportController;
import com.quavolix.calendar.activity.periodcyclereport.adpter.PeriodCycleReportAdapter;
import com.quavolix.calendar.model.PeriodCycleReportModel;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 经期周期报告 智能预测
 */
public class PeriodCycleIntelligentPredictionDelegate extends AMultiAdapterDelegate implements View.OnClickListener {
    /**
     * Filled once by the static initializer below, before any onClick.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    public PeriodCycleIntelligentPredictionDelegate(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Items of any other type are ignored.
        if (item instanceof PeriodCycleReportModel){
            SwitchNewButton cycle_report_zn_snb = helper.getView(R.id.cycle_report_zn_snb);
            cycle_report_zn_snb.setOnSwitchCheckListener(new SwitchNewButton.OnSwitchCheckListener() {
                @Override
                public void onSwitchButtonCheck(View view, boolean isCheck) {
                    // Errors here, such as a ClassCastException when mAdapter is not a
                    // PeriodCycleReportAdapter, are printed so that an Exception does not escape
                    // the switch callback.
                    try {
                        ((PeriodCycleReportAdapter) mAdapter).getActivity().setOpenIntelligent(isCheck);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            try {
                // Exposure is reported for the whole itemView; any Exception is printed and
                // ignored.
                PeriodCycleReportController.getInstance().trackItemExposure(helper.itemView, ((PeriodCycleReportAdapter) mAdapter).getActivity(), 1,"kqznyc", -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemType() {
        // Row type 6, distinct from the 7 returned by PeriodCycleFlowDelegate.
        return 6;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_period_cycle_report_zn;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            ClickAspect aspect = ClickAspect.aspectOf();
            // IntelligentPredictionClickClosure.run unpacks this order at indices 0 to 2, so it
            // must stay this, view, JoinPoint.
            Object[] state = {this, view, joinPoint};
            // 点击事件交由切面处理，再由闭包调用原方法体
            aspect.aroundClick(new IntelligentPredictionClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever the aspect raised is rethrown without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    // onClick 的原方法体，由切面通过闭包调用
    static final void onClickAdvice(PeriodCycleIntelligentPredictionDelegate delegate, View view, JoinPoint joinPoint) {
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PeriodCycleIntelligentPredictionDelegate.java", PeriodCycleIntelligentPredictionDelegate.class);
        onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.periodcyclereport.delegate.PeriodCycleIntelligentPredictionDelegate", "android.view.View", "view", "", "void"), 31);
    }

    /**
     * T is inferred as RuntimeException at the call site, which lets checked throwables pass
     * through undeclared.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
