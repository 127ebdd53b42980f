/*
 * Adapter delegate that renders the feedback row of the cycle report list, with view type 5 and
 * the feedback layout. convert binds only PeriodCycleReportModel items: it finds the feedback
 * container, attaches a YesClickListener and a NoClickListener that both capture this delegate,
 * the container and the holder, and reports exposure of the yes button. Those listeners call back
 * into finishFeedback, which clears the controller's refresh flag and posts a
 * CycleReportDataChangeEvent, and then into saveFeedback, which logs the answer. The delegate's
 * own onClick goes through the same click aspect via DelegateClickAdviceClosure.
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

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

import cyclereport.CycleReportDataChangeEvent;

public class PeriodCycleFeedBackDelegate extends AMultiAdapterDelegate implements View.OnClickListener{

    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        initStaticParts();
    }

    public PeriodCycleFeedBackDelegate(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    // Static join point describing onClick for the woven click aspect
    private static void initStaticParts(){
        Factory factory = new Factory("PeriodCycleFeedBackDelegate.java", PeriodCycleFeedBackDelegate.class);
        // The signature uses this class as the declaring type, with view as the parameter name.
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.quavolix.calendar.activity.periodcyclereport.delegate.PeriodCycleFeedBackDelegate",
                "android.view.View", "view", "", "void"), 38);
    }

    private void bindFeedbackView(final BaseViewHolder holder, PeriodCycleReportModel model){
        // A null model returns before any listener is set, so a recycled holder keeps the
        // listeners from its previous binding.
        if(model==null){
            return;
        }
        View view=holder.itemView.findViewById(R.id.activity_period_cycle_report_feedback);
        // A layout without the feedback container leaves the row unbound instead of failing.
        if(view==null){
            return;
        }
        TextView tvYes=view.findViewById(R.id.apcr_feedback_tv_yes);
        TextView tvNo=view.findViewById(R.id.apcr_feedback_tv_no);
        // New listeners are created on every bind, so each one closes the card and reads the
        // position of the row it was bound to.
        tvYes.setOnClickListener(new YesClickListener(this,view,holder));
        tvNo.setOnClickListener(new NoClickListener(this,view,holder));
        try {
            // Tracks exposure of the yes button under "xgfk_p", the same ID the yes click logs. If
            // mAdapter is not a PeriodCycleReportAdapter, the cast throws, the exception is caught
            // and printed, and binding still completes.
            PeriodCycleReportController.getInstance().trackItemExposure(tvYes, ((PeriodCycleReportAdapter)mAdapter).getActivity(), holder.getAdapterPosition(),"xgfk_p",-1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // The click is routed through the click aspect, which runs onClickAdvice
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] args = {this, v, joinPoint};
            // DelegateClickAdviceClosure unpacks the array in this same {this, v, joinPoint}
            // order.
            aspect.aroundClick(new DelegateClickAdviceClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onClickAdvice(PeriodCycleFeedBackDelegate delegate, View v, JoinPoint joinPoint){
    }

    final void saveFeedback(String feedback){
        try {
            // Logs the given answer ID with the fixed arguments 2 and -1; for example the no
            // button passes "xgfk_n".
            PeriodCycleReportController.getInstance().logCycleEvent(feedback,2,-1);
        }catch (Exception e){
            // Exceptions are printed and swallowed, so a logging failure never interrupts the
            // click handling that called this method.
            e.printStackTrace();
        }
    }

    final void finishFeedback(BaseViewHolder holder){
        // The flag is cleared before the event is posted, so subscribers handling the event
        // already see it disabled.
        PeriodCycleReportController.getInstance().disableRefreshFlag();
        // Uses the holder's position at click time, together with the constant 1, to identify the
        // changed row.
        EventBus.getDefault().post(new CycleReportDataChangeEvent(holder.getAdapterPosition(),1));
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Items of any other entity type are ignored and the row is left as inflated.
        if(item instanceof PeriodCycleReportModel){
            bindFeedbackView(helper,(PeriodCycleReportModel)item);
        }
    }

    @Override
    public int getItemType() {
        return 5;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_period_cycle_report_feedback;
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased unchecked cast rethrows the original throwable without wrapping it.
        throw (T) thrown;
    }

}
