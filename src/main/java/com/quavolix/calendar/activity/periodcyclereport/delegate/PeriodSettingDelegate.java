/*
 * Binds the period-change reminder row of the cycle report: when the model says the period is not
 * stable, it shows the user's set period and cycle lengths, the recommended ones and their signed
 * differences, and otherwise hides the row. At bind time it attaches SuanleClickListener and
 * TiaozhengClickListener, copying the lengths into them, and records an exposure of the adjust
 * button. Both listeners call back into applySetting, and TiaozhengClickListener also calls
 * reportSettingEvent. Clicks on the delegate and on both listeners are wrapped in a closure and
 * passed to AspectJFix.aroundOnClick instead of running their body directly.
 */
package com.quavolix.calendar.activity.periodcyclereport.delegate;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.periodcyclereport.PeriodCycleReportController;
import com.quavolix.calendar.activity.periodcyclereport.adpter.PeriodCycleReportAdapter;
import com.quavolix.calendar.model.PeriodCycleReportModel;
import com.quavolix.calendar.util.SafeValues;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

import cyclereport.CycleReportDataChangeEvent;

/**
 * @Description 月经周期设置
 */

public class PeriodSettingDelegate extends AMultiAdapterDelegate implements View.OnClickListener {
    public PeriodSettingDelegate(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(BaseViewHolder viewHolder, MultiItemEntity item) {
        // Items of any other type are skipped, so the row keeps whatever state it had from an
        // earlier bind.
        if (item instanceof PeriodCycleReportModel) {
            PeriodCycleReportModel model = (PeriodCycleReportModel) item;
            bindPeriodChange(viewHolder, model);
        }
    }

    /**
     * 经期变化提醒相关
     */
    private void bindPeriodChange(BaseViewHolder viewHolder, PeriodCycleReportModel model) {
        // View holders are reused, so a row that was shown for an earlier item must be hidden
        // explicitly here rather than just left alone.
        if (model == null || !model.isPeriodNoStable()) {
            View itemView = viewHolder.itemView.findViewById(R.id.activity_period_cycle_report_periodchange_root);
            if (itemView != null){
                itemView.setVisibility(View.GONE);
            }
            return;
        }
        View itemView = viewHolder.itemView.findViewById(R.id.activity_period_cycle_report_periodchange_root);
        // Without the root there is nothing to bind, so no texts are set and no listeners are
        // attached.
        if (itemView == null){
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        TextView tvSettingPeriodLength = itemView.findViewById(R.id.apcr_periodchange_tv_set_period_length);
        TextView tvSettingCycleLength = itemView.findViewById(R.id.apcr_periodchange_tv_set_cycle_length);
        TextView tvRecommendPeriodLength = itemView.findViewById(R.id.apcr_periodchange_tv_recommend_period_length);
        TextView tvRecommendCycleLength = itemView.findViewById(R.id.apcr_periodchange_tv_recommend_cycle_length);
        // Plain values get no suffix and no sign, so a set period length of 5 is shown as "5".
        setPeriodValue(tvSettingPeriodLength, model.getSettingPeriodLength(), false);
        setPeriodValue(tvSettingCycleLength, model.getSettingCycleLength(), false);
        setPeriodValue(tvRecommendPeriodLength, model.getRecommendPeriodLength(), false);
        setPeriodValue(tvRecommendCycleLength, model.getRecommendCycleLength(), false);
        TextView tvDiffPeriodLength = itemView.findViewById(R.id.apcr_periodchange_tv_change_period_length);
        TextView tvDiffCycleLength = itemView.findViewById(R.id.apcr_periodchange_tv_change_cycle_length);
        // The differences are signed and coloured red_bt: with the plugin suffix, a difference of
        // 2 shows as "+2" plus the suffix, -3 as "-3" plus the suffix, and 0 as "0" plus the
        // suffix.
        setPeriodText(tvDiffPeriodLength, model.getSettingRecommendDiffPeriodLength(), DynamicLangController.getPluginString(R.string.calendar_ChartViewY_string_1), true);
        setPeriodText(tvDiffCycleLength, model.getSettingRecommendDiffCycleLength(), DynamicLangController.getPluginString(R.string.calendar_ChartViewY_string_1), true);
        View suanle = itemView.findViewById(R.id.apcr_periodchange_tv_suanle);
        View tiaozheng = itemView.findViewById(R.id.apcr_periodchange_tv_tiaozheng);
        // The lengths are copied into the listeners at bind time, so a click uses the values from
        // the last bind rather than reading the model again.
        final int settingPeriodLength = model.getSettingPeriodLength();
        final int settingCycleLength = model.getSettingCycleLength();
        final int recommendPeriodLength = model.getRecommendPeriodLength();
        final int recommendCycleLength = model.getRecommendCycleLength();
        suanle.setOnClickListener(new SuanleClickListener(this, viewHolder));
        // All four lengths are ints, so the argument order must match the TiaozhengClickListener
        // constructor exactly; a swap still compiles but writes the wrong values.
        tiaozheng.setOnClickListener(new TiaozhengClickListener(this, viewHolder, recommendPeriodLength, settingCycleLength, recommendCycleLength, settingPeriodLength));
        try {
            // The cast of mAdapter and the tracking call sit inside the try, so a
            // ClassCastException or any tracking failure is printed and the row still finishes
            // binding.
            PeriodCycleReportController.getInstance().trackItemExposure(tiaozheng, ((PeriodCycleReportAdapter) mAdapter).getActivity(), viewHolder.getAdapterPosition(), "tzjqsz", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPeriodValue(TextView textView, int time, boolean hasSign) {
        setPeriodText(textView, time, "", hasSign);
    }

    /**
     * With hasSign only positive values get a "+"; negatives already carry "-" from int
     * formatting, and zero is shown without a sign.
     */
    private void setPeriodText(TextView textView, int time, String string, boolean hasSign) {
        if (textView != null) {
            string = SafeValues.getInstance().nullToEmpty(string);
            if (hasSign) {
                SkinManager2.getInstance().setTextColor(textView, R.color.red_bt);
                if (time > 0) {
                    textView.setText("+" + time + string);
                } else {
                    textView.setText(time + string);
                }
            } else {
                textView.setText(time + string);
            }
        }
    }

    @Override
    public int getItemType() {
        // Type key for the rows this delegate binds; it is paired with the layout returned by
        // getLayoutId.
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_period_cycle_report_periodchange;
    }

    /**
     * Static description of onClick, set once in the static block before any click, and combined
     * with each click's target and View in Factory.makeJP.
     */
    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory join = new Factory("PeriodCyclePeriodSettingDelegate.java", PeriodSettingDelegate.class);
        joinPoint = join.makeSJP("method-execution", join.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.periodcyclereport.delegate.PeriodCyclePeriodSettingDelegate", "android.view.View", "view", "", "void"), 45);
    }

    @Override
    public void onClick(View view) {
        try {
            // The delegate, the View and a fresh JoinPoint are packed into DelegateClickAction,
            // which calls onClickAdvice when it runs.
            AspectJFix.getInstance().aroundOnClick(new DelegateClickAction(new Object[]{this, view, Factory.makeJP(joinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever aroundOnClick throws, checked or not, goes back to the caller unchanged
            // instead of being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // 不声明受检异常，原样重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The RuntimeException return type only lets callers write "throw sneakyThrow(...)"; the
        // method always throws and never returns.
        throw (T) throwable;
    }

    static final void onClickAdvice(PeriodSettingDelegate delegate, View view, JoinPoint point) {
    }

    final void applySetting(BaseViewHolder helper) {
        // The refresh flag is set before the event is posted, so whoever handles the event can see
        // that a refresh is wanted.
        PeriodCycleReportController.getInstance().enableRefreshFlag();
        // The position comes from the holder at click time; if the holder has been detached,
        // RecyclerView returns NO_POSITION (-1), and that is posted.
        EventBus.getDefault().post(new CycleReportDataChangeEvent(helper.getAdapterPosition(), 1));
    }

    final void reportSettingEvent() {
        try {
            // This uses the same "tzjqsz" key as the exposure tracked in bindPeriodChange;
            // failures are printed so the rest of the click still runs.
            PeriodCycleReportController.getInstance().logCycleEvent("tzjqsz", 2, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
