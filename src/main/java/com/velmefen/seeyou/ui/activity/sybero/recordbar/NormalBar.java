/*
 * Shows a title and an auxiliary text from the bound model and turns a click into a call to
 * onBarClick. onBarClick is empty here and is overridden by CalculationToolsBar and
 * PreparationReportBar. Each bind installs a new listener that holds the model. onClick routes the
 * body through a NormalBarClickClosure handed to AspectJFix.aroundOnClick, and executeClick then
 * logs the bar type and calls onBarClick.
 */
package com.velmefen.seeyou.ui.activity.sybero.recordbar;

import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.home.sybero.model.SyberoRecordBarModel;
import com.oblatia.hook.singleclick.annotation.SingleClick;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.jetbrains.annotations.NotNull;

/**
 * 标题和右侧简述
 */
public class NormalBar extends BaseRecordBar {
    /**
     * Found in initViews; bindTitle and bindAuxiliaryText assume that has already run.
     */
    protected TextView titleView;
    protected TextView auxiliaryView;

    NormalBar(BarHost host) {
        super(host);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.sybero_normal_bar;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        titleView = rootView.findViewById(R.id.tools_noraml_title);
        auxiliaryView = rootView.findViewById(R.id.tools_noraml_right_title);
    }

    @Override
    protected void bind(@NotNull SyberoRecordBarModel model) {
        super.bind(model);
        bindTitle();
        bindAuxiliaryText();
        rootView.setOnClickListener(new NormalBarClickListener(this, model));
    }

    /**
     * Subclass hook reached from executeClick after the bar type is logged. The shown overrides
     * call super first and read this.model, the last bound model.
     */
    protected void onBarClick() {
    }

    /**
     * Protected so subclasses can change how the auxiliary text is filled; it reads the model
     * field set by BaseRecordBar.bind.
     */
    protected void bindAuxiliaryText() {
        auxiliaryView.setText(model.auxiliaryText );
    }

    protected void bindTitle(){
        titleView.setText(model.title);
    }

    static class NormalBarClickListener implements View.OnClickListener {
        /**
         * Created once when the class loads and shared by every listener instance.
         */
        private static JoinPoint.StaticPart CLICK_JOIN_POINT;
        final NormalBar bar;
        final SyberoRecordBarModel model;

        static {
            initJoinPoints();
        }

        NormalBarClickListener(NormalBar bar, SyberoRecordBarModel model) {
            this.bar = bar;
            this.model = model;
        }

        private static void initJoinPoints() {
            Factory factory = new Factory("NormalBar.java", NormalBarClickListener.class);
            CLICK_JOIN_POINT = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                    "com.velmefen.seeyou.ui.activity.sybero.recordbar.NormalBar$1",
                    "android.view.View", "v", "", "void"),
                    46);
        }


        // The click body runs through the single-click aspect
        @SingleClick
        @Override
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(CLICK_JOIN_POINT, this, this, v);
                AspectJFix aspect = AspectJFix.getInstance();
                Object[] args = {this, v, joinPoint};
                NormalBarClickClosure closure = new NormalBarClickClosure(args);
                // executeClick runs only if the advice runs the closure, and the args order must
                // match what NormalBarClickClosure.run unpacks.
                aspect.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        static final void executeClick(NormalBarClickListener self, View v, JoinPoint jp) {
            RecordBarTracker.logShowType(self.model.type);
            self.bar.onBarClick();
        }

        // Rethrows whatever the around advice throws without wrapping it
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
