/*
 * Makes a tap anywhere on the header open the ad held in the header's mCRModel. onClick does not
 * open the ad itself. It builds a JoinPoint from the static part prepared once in the static
 * initializer, packs the listener, view and join point into an AjcClosure1, and passes that
 * closure to AspectJFix.aroundOnClick. The ad is opened only when that closure is run and reaches
 * onClickImpl.
 */
package com.quavolix.crsdk.view.newsh5;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.util.ViewUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CRNewsDetailHeaderH5Base$1 implements View.OnClickListener {
    /**
     * onClickImpl reads this header's context and mCRModel when the click happens, not when the
     * listener is created, so it uses whatever model the header holds at that moment.
     */
    final CRNewsDetailHeaderH5Base header;

    static {
        preClinit();
    }

    CRNewsDetailHeaderH5Base$1(CRNewsDetailHeaderH5Base header) {
        this.header = header;
    }


    // Aspect

    private static JoinPoint.StaticPart joinPointStaticPart;

    private static void preClinit() {
        Factory factory = new Factory("CRNewsDetailHeaderH5Base.java", CRNewsDetailHeaderH5Base$1.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.newsh5.CRNewsDetailHeaderH5Base$1", "android.view.View", "v", "", "void"), 96);
    }

    static final
    void onClickImpl(CRNewsDetailHeaderH5Base$1 clickListener, View v, JoinPoint thisJoinPoint) {
        ViewUtil.clickAd(clickListener.header.getContext(), clickListener.header.mCRModel, true);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint thisJoinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new CRNewsDetailHeaderH5Base$1$AjcClosure1(new Object[]{this, v, thisJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow casts to the generic T, so any Throwable from the closure chain leaves
            // onClick unchanged and unwrapped, including checked ones, even though onClick
            // declares none.
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
