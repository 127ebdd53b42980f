/*
 * Handles taps on a tips row. onClick wraps each click in an AspectJ join point and hands it to
 * AspectJFix.aroundOnClick, which may proceed through ClickClosure into handleClick. handleClick
 * logs a statistics event, opens the tip's target and reports the click to the owning adapter
 * through markExposure. The static join point part is built once, when the class loads, and is
 * shared by every listener, while each listener holds its own adapter, tip and row position.
 */
package com.oblatia.home.tips.adapter;

import android.text.TextUtils;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.home.proxy.QuavolixHome2AppStub;
import com.oblatia.home.tips.model.TipModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements View.OnClickListener {
    final PrepareTipsAdapter adapter;
    final TipModel model;
    final int position;
    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }

    ItemClickListener(PrepareTipsAdapter adapter, TipModel model, int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PrepareTipsAdapter.java", ItemClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.home.tips.adapter.PrepareTipsAdapter$1", "android.view.View", "view", "", "void"),
                100);
    }

    /**
     * Picks one target in order: an attached ad model goes to handleClickAD, otherwise a non-empty
     * protocol is opened by Router, otherwise a tip whose topic_id and forum_id are both above
     * zero logs a second event and opens topic detail. Exceptions inside the try are printed and
     * swallowed, so they do not reach the aspect.
     */
    static final void handleClick(ItemClickListener listener, View v, JoinPoint clickJoinPoint) {
        StatisticsManager.onEvent(listener.adapter.activity.getApplicationContext(), "jrmb_tsdj");
        try {
            if (listener.model.model != null) {
                ((QuavolixHome2AppStub) ProtocolInterpreter.getDefault().create(QuavolixHome2AppStub.class)).handleClickAD(listener.adapter.activity.getApplicationContext(),
                        listener.model.model);
            } else if (!TextUtils.isEmpty(listener.model.protocol)) {
                Router.getInstance().open(listener.model.protocol);
            } else if (listener.model.topic_id > 0 && listener.model.forum_id > 0) {
                StatisticsManager.onEvent(listener.adapter.activity.getApplicationContext(), "ckts");
                ((QuavolixHome2AppStub) ProtocolInterpreter.getDefault().create(QuavolixHome2AppStub.class)).enterTopicDetailActivity(
                        listener.adapter.activity.getApplicationContext(), listener.model.topic_id);
            }

            // Type 2 reports a click; it also runs when no target matched, but is skipped if a
            // target call threw.
            listener.adapter.markExposure(listener.model, 2, listener.position);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            // The state order (listener, view, join point) must match the casts in
            // ClickClosure.run; the aspect decides whether handleClick runs at all.
            AspectJFix.getInstance().aroundOnClick(new ClickClosure(new Object[] {this, v, clickJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
