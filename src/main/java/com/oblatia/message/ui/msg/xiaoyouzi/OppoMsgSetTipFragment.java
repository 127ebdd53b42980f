/*
 * Web view fragment whose feedback button is relabelled as a prompt to turn on notifications.
 * Tapping the button records a statistics event and asks LoginStatusUtil to open notification
 * settings, passing the app name. The fragment is its own click listener, and every click goes
 * through the AspectJFix around advice. onClick packs itself, the view and a join point into an
 * OppoMsgSetTipClickClosure. When that closure runs, handleFeedbackClick does the work.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.webview.WebViewFragment;
import com.oblatia.message.R;

import db.LoginStatusUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class OppoMsgSetTipFragment extends WebViewFragment {
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("OppoMsgSetTipFragment.java", OppoMsgSetTipFragment.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.xiaoyouzi.OppoMsgSetTipFragment",
                        "android.view.View", "v", "", "void"), 40);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
    }

    @Override
    public int getLayout() {
        return R.layout.layout_oppo_webview_fragment;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The fragment itself is the listener, so button clicks arrive in onClick below.
        rootView.findViewById(R.id.btn_feedback).setOnClickListener(this);
        TextView tvFeedbackBtn = rootView.findViewById(R.id.tv_feedback);
        View dot = rootView.findViewById(R.id.dot);
        // The dot is hidden and the label replaced with a fixed Chinese prompt after
        // super.initView, so these settings apply on top of the base view setup.
        dot.setVisibility(View.GONE);
        tvFeedbackBtn.setText("点我去开启通知");
    }

    // The click is routed through the aspect, which runs handleFeedbackClick via the closure.
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new OppoMsgSetTipClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    void handleFeedbackClick(View view, JoinPoint joinPoint) {
        // The base fragment's click handling runs for every view first; only the feedback button
        // adds the event and the settings call.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.btn_feedback) {
            StatisticsManager.onEvent(getActivity(), "dwqkqtz");
            openNotificationSettings();
        }
    }


    private void openNotificationSettings() {
        LoginStatusUtil.openNotificationSettings(
                getActivity(),
                DynamicLangController.getPluginString(R.string.app_name)
        );
    }

    // Rethrows any throwable unchanged, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
