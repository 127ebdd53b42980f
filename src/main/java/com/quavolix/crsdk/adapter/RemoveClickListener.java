/*
 * Close-button listener for an inserted recommendation. A click goes through AspectJFix's
 * around-click advice as a RemoveClickClosure. Running that closure removes the item from the
 * adapter's helper, shifts later positions, refreshes the list and tells CRController the ad was
 * closed.
 */
package com.quavolix.crsdk.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.CRModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RemoveClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart;
    final CanEatRecommonAdapter adapter;
    final int position;
    final CRModel model;

    static {
        initStaticPart();
    }

    /**
     * position is the adapter position at bind time; a new listener is attached on each bind, so
     * it follows the row currently shown.
     */
    RemoveClickListener(CanEatRecommonAdapter adapter, int position, CRModel model) {
        this.adapter = adapter;
        this.position = position;
        this.model = model;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("CanEatRecommonAdapter.java", RemoveClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.adapter.CanEatRecommonAdapter$1", "android.view.View", "view",
                "", "void"), 43);
    }

    static final void onClickBody(RemoveClickListener removeClickListener, View view, JoinPoint joinPoint){
        // Removal must come before the position shift and notifyDataSetChanged so the redraw sees
        // the updated insert data.
        removeClickListener.adapter.mHelper.removeData(removeClickListener.position);
        removeClickListener.adapter.mHelper.modifyPositionWhenRemove(removeClickListener.position);
        removeClickListener.adapter.notifyDataSetChanged();
        CRController.getInstance().closeAD(removeClickListener.model);
    }

    // 点击经切面转发后再执行 onClickBody
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // The state array order must match the indexes RemoveClickClosure.run reads back.
            Object[] args = new Object[]{this, view, joinPoint};
            aspectJFix.aroundOnClick(new RemoveClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked ones included, leaves unchanged as if it were unchecked.
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
