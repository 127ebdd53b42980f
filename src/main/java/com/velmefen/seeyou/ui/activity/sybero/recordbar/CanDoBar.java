/*
 * Shows the bound model's canDo and canNotDo texts and opens today's tips when the bar is clicked.
 * Each bind installs a fresh click listener that holds that model. The listener's onClick wraps
 * its body in a CanDoBarClickClosure and hands it to AspectJFix.aroundOnClick. The body,
 * executeClick, logs the bar type, opens the tips for the host environment's calendar and
 * schedules a host refresh.
 */
package com.velmefen.seeyou.ui.activity.sybero.recordbar;

import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.new_home.helper.HomeHeadContentHelper;
import com.oblatia.home.sybero.model.SyberoRecordBarModel;
import com.oblatia.hook.singleclick.annotation.SingleClick;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.jetbrains.annotations.NotNull;

import java.util.Calendar;

class CanDoBar extends BaseRecordBar {
    private TextView canDoView;
    private TextView cannotDoView;

    CanDoBar(BarHost host) {
        super(host);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.sybero_cando_bar;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        canDoView = rootView.findViewById(R.id.tv_suggest_can_do);
        cannotDoView = rootView.findViewById(R.id.tv_suggest_cannot_do);
    }

    @Override
    protected void bind(@NotNull SyberoRecordBarModel model) {
        super.bind(model);
        canDoView.setText(model.canDo);
        cannotDoView.setText(model.canNotDo);
        // Because the listener is replaced on every bind, a click always reports the type of the
        // most recently bound model.
        rootView.setOnClickListener(new CanDoBarClickListener(this, model));

    }

    static class CanDoBarClickListener implements View.OnClickListener {
        /**
         * Built once when the class loads, in the static block, and reused by every onClick to
         * create a per-click join point.
         */
        private static JoinPoint.StaticPart CLICK_JOIN_POINT;

        final CanDoBar bar;
        final SyberoRecordBarModel model;

        static {
            initJoinPoints();
        }

        CanDoBarClickListener(CanDoBar bar, SyberoRecordBarModel model) {
            this.bar = bar;
            this.model = model;
        }

        private static void initJoinPoints() {
            Factory factory = new Factory("CanDoBar.java", CanDoBarClickListener.class);
            CLICK_JOIN_POINT = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                    "com.velmefen.seeyou.ui.activity.sybero.recordbar.CanDoBar$1",
                    "android.view.View", "v", "", "void"),
                    47);
        }



        // The click body runs through the single-click aspect
        @SingleClick
        @Override
        public void onClick(View v) {
            try {
                // The args order (listener, view, join point) is the layout that
                // CanDoBarClickClosure.run unpacks, so changing one requires changing the other.
                JoinPoint joinPoint = Factory.makeJP(CLICK_JOIN_POINT, this, this, v);
                AspectJFix aspect = AspectJFix.getInstance();
                Object[] args = {this, v, joinPoint};
                CanDoBarClickClosure closure = new CanDoBarClickClosure(args);
                aspect.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                // sneakyThrow never returns; the throw here only ends the path, so any Throwable
                // from the advice leaves onClick as it was thrown.
                throw sneakyThrow(throwable);
            }
        }

        /**
         * Reached only through CanDoBarClickClosure.run; the join point argument is not used here.
         */
        static final void executeClick(CanDoBarClickListener self, View v, JoinPoint jp) {
            RecordBarTracker.logShowType(self.model.type);
            Calendar calendar = self.bar.getBarEnvironment().getCalendar();
            HomeHeadContentHelper.startTodayTipsGuarded(self.bar.getContext(), 3,
                    null, calendar, false, true);
            self.bar.postRefresh();
        }

        // Rethrows whatever the around advice throws without wrapping it
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

    }
}
