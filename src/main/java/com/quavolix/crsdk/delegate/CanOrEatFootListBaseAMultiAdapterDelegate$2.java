/*
 * Close-button listener for a recommendation item in the footprint list, removing the item and
 * refreshing. onClick builds a JoinPoint from the class-wide static part and wraps it in a
 * closure. It hands the closure to AspectJFix.aroundClick, and the closure's run calls
 * onClick_aroundBody0. The position is fixed when the listener is created, not read again at click
 * time.
 */
package com.quavolix.crsdk.delegate;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.CRModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CanOrEatFootListBaseAMultiAdapterDelegate$2 implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0;

    final CanOrEatFootListBaseAMultiAdapterDelegate delegate;
    /**
     * Taken by setListener from the position tag or the holder's click position when the listener
     * was attached.
     */
    final int position;
    final CRModel model;

    static {
        ajc$preClinit();
    }

    CanOrEatFootListBaseAMultiAdapterDelegate$2(CanOrEatFootListBaseAMultiAdapterDelegate delegate, int position, CRModel model) {
        this.delegate = delegate;
        this.position = position;
        this.model = model;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("CanOrEatFootListBaseAMultiAdapterDelegate.java",
                CanOrEatFootListBaseAMultiAdapterDelegate$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.delegate.CanOrEatFootListBaseAMultiAdapterDelegate$2",
                        "android.view.View", "v", "", "void"), 52);
    }

    static final void onClick_aroundBody0(CanOrEatFootListBaseAMultiAdapterDelegate$2 listener, View v, JoinPoint joinPoint) {
        // With no CRCanEatFootAdapter, the data is left alone and closeAD is not called, but
        // mAdapter is still refreshed below.
        if (listener.delegate.mQuickAdapter != null) {
            // Removing the entry, adjusting positions, recalculating the offset and notifying
            // other adapters all use the stored position, in that order. closeAD runs after them.
            listener.delegate.mQuickAdapter.getAdapterHelper().removeData(listener.position);
            listener.delegate.mQuickAdapter.getAdapterHelper().modifyPositionWhenRemove(listener.position);
            listener.delegate.mQuickAdapter.calcOrigPosOffset();
            listener.delegate.mQuickAdapter.notifyOtherAdapter();
            CommonManager.closeAD(listener.model);
        }
        // The refresh is checked separately, so it can run even when mQuickAdapter is null.
        if (listener.delegate.mAdapter != null) {
            listener.delegate.mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new CanOrEatFootListBaseAMultiAdapterDelegate$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Lets any Throwable from the aspect path escape onClick without being declared.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
