/*
 * Handles a tap on a tip row. onClick builds a join point and passes the listener, view and join
 * point to the AspectJFix around advice inside a TipsAdClickClosure, whose run calls handleClick.
 * handleClick logs a statistics event and picks one action: open the tip's CRModel through the
 * home-to-app stub, route its protocol URI, log a topic event, or schedule the row to be marked
 * read. It then reports the click to the holder.
 */
package com.oblatia.home.tips.holder;

import android.text.TextUtils;
import android.view.View;

import app.AppContextHolder;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.home.proxy.QuavolixHome2AppStub;
import com.oblatia.home.tips.model.TipModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AdClickListener implements View.OnClickListener {

    /**
     * Row whose title and content views markReadDelayed updates; bindClickListeners passes the
     * same instance here as for holder.
     */
    final TipsViewHolder viewHolder;
    final TipModel model;
    final int position;
    /**
     * Supplies the activity for the application context and receives the markShown and
     * markReadDelayed calls.
     */
    final TipsViewHolder holder;

    AdClickListener(TipsViewHolder holder, TipModel model, TipsViewHolder viewHolder, int position) {
        this.holder = holder;
        this.model = model;
        this.viewHolder = viewHolder;
        this.position = position;
    }

    /**
     * Describes the execution of onClick; it is built once when the class loads and shared by
     * every listener instance.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TipsViewHolder.java", AdClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.home.tips.holder.TipsViewHolder$1", "android.view.View", "view", "", "void"), 242);
    }

    /**
     * The branch order sets priority: a CRModel wins over a protocol, and a protocol wins over the
     * topic and forum check. The first statistics event is sent before the try block, so it is
     * logged even if a branch later throws.
     */
    static final void handleClick(AdClickListener listener, View view, JoinPoint joinPoint) {
        StatisticsManager.onEvent(AppContextHolder.getContext(), "jrmb_tsdj");

        try {
            TipModel model = listener.model;
            if (model.model != null) {
                ProtocolInterpreter.getDefault().create(QuavolixHome2AppStub.class).handleClickAD(listener.holder.activity.getApplicationContext(), listener.model.model);
            } else if (!TextUtils.isEmpty(model.protocol)) {
                Router.getInstance().openUri(listener.model.protocol);
            } else {
                // Both ids must be positive to count as a topic. For example, topic_id 5 with
                // forum_id 0 falls through to the delayed read marking instead.
                if (model.topic_id > 0 && model.forum_id > 0) {
                    StatisticsManager.onEvent(AppContextHolder.getContext(), "ckts");
                } else {
                    //默认设置为已读
                    listener.holder.markReadDelayed(model, listener.viewHolder);
                }
            }
            // Runs after whichever branch was taken, with the row position captured at bind time.
            // If a branch throws, this call is skipped and the exception is only printed.
            listener.holder.markShown(listener.model, TipsViewHolder.TYPE_CLICK, listener.position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFix aspect = AspectJFix.aspectOf();
            // The state array order {listener, view, join point} is the order
            // TipsAdClickClosure.run reads by index. handleClick runs only if the advice proceeds
            // through the closure.
            aspect.aroundOnClick(new TipsAdClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // rethrows any throwable from the aspect unchanged, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
