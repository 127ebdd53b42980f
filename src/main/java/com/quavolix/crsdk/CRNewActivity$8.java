/*
 * Click listener for the video view itself. Clicks pass through AspectJFix.aroundOnClick as a
 * closure. onClickBody then calls handleClick with CRNewActivity.mCRModel as it stands at click
 * time, since no model is bound here.
 */
package com.quavolix.crsdk;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CRNewActivity$8
        implements View.OnClickListener {
    /**
     * Built once in the static initializer and reused for every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final CRNewActivity activity;

    static {
        CRNewActivity$8.ajc$preClinit();
    }

    CRNewActivity$8(CRNewActivity cRNewActivity) {
        this.activity = cRNewActivity;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("CRNewActivity.java", CRNewActivity$8.class);

        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.CRNewActivity$8", "android.view.View", "v", "", "void"), 518);
    }

    static final void onClickBody(CRNewActivity$8 cRNewActivity$8, View view, JoinPoint joinPoint) {
        cRNewActivity$8.activity.handleClick(CRNewActivity.mCRModel);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            // The state order must match the indexes the closure reads in run().
            AspectJFix.getInstance().aroundOnClick(new CRNewActivity$8$ClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The unchecked cast rethrows any Throwable unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
