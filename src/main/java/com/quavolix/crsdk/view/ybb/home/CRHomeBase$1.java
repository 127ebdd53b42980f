/*
 * Whole-item click listener that setData installs for one ad model. onClick packs itself, the view
 * and a join point into a closure and passes it to AspectJFix.aroundOnClick. The closure's run
 * calls onClickBody, which measures the item and starts ViewUtil's third-party click statistics.
 * It supplies CRHomeBase$1$1 as the action that performs the actual click.
 */
package com.quavolix.crsdk.view.ybb.home;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.ClickParams;
import com.quavolix.crsdk.util.ViewUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CRHomeBase$1 implements View.OnClickListener {
    /**
     * Built once when the class loads and shared by every click on every instance.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    /**
     * Item view this listener was set on.
     */
    final CRHomeBase base;
    /**
     * Model captured when setData ran; a later setData installs a new listener instead of changing
     * this one.
     */
    final CRModel model;

    private static void ajc$preClinit() {
        Factory factory = new Factory("CRHomeBase.java", CRHomeBase$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.ybb.home.CRHomeBase$1", "android.view.View", "v", "", "void"), 136);
    }

    static final void onClickBody(final CRHomeBase$1 listener, View v, JoinPoint joinPoint) {
                // The item's current width and height are read at click time, so ClickParams
                // reflects the laid-out size of the view.
                final ClickParams params = new ClickParams(listener.base.getWidth(), listener.base.getHeight(), listener.base);
                // The real click is passed as CRHomeBase$1$1 instead of being done here, so
                // ViewUtil decides when it runs, alongside the statistics call.
                ViewUtil.clickAdThirdPartyStatistics(listener.model, params, new CRHomeBase$1$1(listener, params));
    }

    static {
        ajc$preClinit();
    }

    CRHomeBase$1(CRHomeBase this$0, CRModel crModel) {
        this.base = this$0;
        this.model = crModel;
    }

    @Override
    public void onClick(View v) {
        try {
            // State order {listener, view, join point} must match the casts in
            // CRHomeBase$1$OnClickClosure.run.
            AspectJFix.getInstance().aroundOnClick(new CRHomeBase$1$OnClickClosure(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the advice throws, including checked exceptions, without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
