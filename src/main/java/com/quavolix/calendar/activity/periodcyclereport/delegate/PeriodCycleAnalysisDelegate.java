/*
 * Binds the period-score section of the cycle report list. convert accepts only
 * PeriodCycleReportModel items and fills three plain values, three signed changes and an optional
 * suggestion text. Only the score change is colored by its sign; the two day changes share one
 * fixed color. Clicks are routed through AspectJ: onClick builds a join point and hands
 * AspectJFix.aroundOnClick a closure whose run calls onClickBody.
 */
package com.quavolix.calendar.activity.periodcyclereport.delegate;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.model.PeriodCycleReportModel;
import com.quavolix.calendar.view.SuggestExtendableTextView;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PeriodCycleAnalysisDelegate extends com.chad.library.adapter.base.AMultiAdapterDelegate implements View.OnClickListener {

    public PeriodCycleAnalysisDelegate(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public int getItemType() {
        // Must equal the item type of the models this delegate renders, since the adapter picks
        // delegates by type.
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_period_cycle_report_periodscore;
    }

    private void bindScoreViews(BaseViewHolder holder, PeriodCycleReportModel item) {
        if (item == null) return;
        TextView tvScore = holder.itemView.findViewById(R.id.apcr_periodscore_tv_score);
        TextView tvScoreChange = holder.itemView.findViewById(R.id.apcr_periodscore_tv_score_change);
        TextView tvPeriodDays = holder.itemView.findViewById(R.id.apcr_periodscore_tv_period_days);
        TextView tvPeriodDaysChange = holder.itemView.findViewById(R.id.apcr_periodscore_tv_period_days_change);
        TextView tvCycleDays = holder.itemView.findViewById(R.id.apcr_periodscore_tv_cycle_days);
        TextView tvCycleDaysChange = holder.itemView.findViewById(R.id.apcr_periodscore_tv_cycle_days_change);
        SuggestExtendableTextView tvSuggest = holder.itemView.findViewById(R.id.apcr_periodscore_tv_suggest);
        // If any expected view is missing from the layout, the whole bind is abandoned and every
        // field is left unchanged.
        if (tvScore == null || tvScoreChange == null
                || tvPeriodDays == null || tvPeriodDaysChange == null
                || tvCycleDays == null || tvCycleDaysChange == null
                || tvSuggest == null
        ) return;
        String suggest = item.getPeriodSuggestContent();
        // A null or empty suggestion hides the view with GONE, so it takes no space.
        if (!StringUtils.isEmpty(suggest)) {
            tvSuggest.setText(suggest);
            tvSuggest.setVisibility(View.VISIBLE);
        } else {
            tvSuggest.setVisibility(View.GONE);
        }
        setScoreText(tvScore, item.getPeriodScore(), false);
        setScoreText(tvPeriodDays, item.getPeriodDays(), false);
        setScoreText(tvCycleDays, item.getPeriodCycleDays(), false);
        // Only the score change passes colored = true; the day changes below use the fixed color.
        setScoreTextWithColor(tvScoreChange, item.getPeriodScoreChange(), true, true);
        setScoreText(tvPeriodDaysChange, item.getPeriodDaysChange(), true);
        setScoreText(tvCycleDaysChange, item.getPeriodCycleDaysChange(), true);
    }

    private void setScoreText(TextView textView, int score, boolean showSymbol) {
        setScoreTextWithColor(textView, score, showSymbol, false);
    }

    /**
     * Without showSymbol, the number is written as-is and the color is left alone. With showSymbol
     * and colored, the color follows the sign: 5 gives the positive color and "+5", 0 gives
     * black_a and "0", and -3 gives colour_r and "-3". With showSymbol alone, the color is always
     * red_bt.
     */
    private void setScoreTextWithColor(TextView textView, int score, boolean showSymbol, boolean colored) {
        if (textView == null) return;
        if (showSymbol) {
            if (colored) {
                if (score > 0) {
                    SkinManager2.getInstance().setTextColor(textView, R.color.period_cycle_report_score_positive);
                } else if (score == 0) {
                    SkinManager2.getInstance().setTextColor(textView, R.color.black_a);
                } else {
                    SkinManager2.getInstance().setTextColor(textView, R.color.colour_r);
                }
            } else {
                SkinManager2.getInstance().setTextColor(textView, R.color.red_bt);
            }
            if (score > 0) {
                textView.setText("+" + score);
            } else {
                textView.setText(String.valueOf(score));
            }
        } else {
            textView.setText(String.valueOf(score));
        }
    }

    @Override
    public void convert(BaseViewHolder holder, MultiItemEntity item) {
        if (item instanceof PeriodCycleReportModel) {
            bindScoreViews(holder, ((PeriodCycleReportModel) item));
        }
    }

    static final void onClickBody(PeriodCycleAnalysisDelegate delegate, View view, JoinPoint joinPoint) {
    }

    /**
     * Set once by the static initializer, before any onClick can run.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    private static void initJoinPoints() {
        Factory factory = new Factory("PeriodCycleAnalysisDelegate.java", PeriodCycleAnalysisDelegate.class);
        // Describes the execution join point for onClick(View) on this class.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.periodcyclereport.delegate.PeriodCycleAnalysisDelegate", "android.view.View", "view", "", "void"), 31);
    }

    @Override
    public void onClick(View view) {
        try {
            // A new join point is made on each click, with this as both the this and target
            // objects and the view as its argument.
            JoinPoint makeJP = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFix.getInstance().aroundOnClick(new AnalysisOnClickClosure(new Object[]{this, view, makeJP}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable, checked ones included, propagates unchanged instead of being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Runs when the class loads, so onClickStaticPart is ready before the first click.
        initJoinPoints();
    }
}
