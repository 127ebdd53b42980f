/*
 * Handles a click on the close button of a CRHomeBase2 bottom layout by removing that ad item from
 * the wall adapter and refreshing the list. onClick does not do the removal itself. It builds a
 * JoinPoint from the static part set up once in the static initializer and packs itself, the View
 * and the JoinPoint into a BaseAMultiAdapterDelegate$1$AjcClosure1. It then passes that closure to
 * AspectJFix.aroundClick, and the removal in onClick_aroundBody0 runs only when the closure is
 * run.
 */
package com.quavolix.crsdk.delegate;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.CRBaseQuickAdapter;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.home2.CRHomeBase2;
import com.quavolix.crsdk.view.home2.CRHomeVideoLayout2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BaseAMultiAdapterDelegate$1 implements View.OnClickListener {

    /**
     * Static part shared by every instance, filled once by ajc$preClinit during class
     * initialization and read by each onClick.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    /**
     * Captured from handleBottomLayout when the listener is attached, so one listener instance
     * belongs to one bound item and holder.
     */
    final BaseAMultiAdapterDelegate delegate;
    final CRHomeBase2 view;
    final BaseViewHolder holder;
    final CRModel item;

    static {
        ajc$preClinit();
    }

    BaseAMultiAdapterDelegate$1(BaseAMultiAdapterDelegate delegate, CRHomeBase2 view, BaseViewHolder holder, CRModel item) {
        this.delegate = delegate;
        this.view = view;
        this.holder = holder;
        this.item = item;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BaseAMultiAdapterDelegate.java", BaseAMultiAdapterDelegate$1.class);
        // Describes onClick's signature, declaring class and source location so that makeJP can
        // build a per-click JoinPoint from it.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.delegate.BaseAMultiAdapterDelegate$1",
                        "android.view.View", "v", "", "void"), 66);
    }

    static final void onClick_aroundBody0(BaseAMultiAdapterDelegate$1 listener, View v, JoinPoint joinPoint) {
        // The whole removal is skipped unless the wall adapter is a CRBaseQuickAdapter, so other
        // adapter types ignore the close click.
        if (listener.delegate.mWallQuickAdapter instanceof CRBaseQuickAdapter) {
            // Only the video variant has playback to pause. Other CRHomeBase2 views skip this
            // step.
            if (listener.view instanceof CRHomeVideoLayout2) {
                ((CRHomeVideoLayout2) listener.view).pauseVideo();
            }

            // The position tag set on the item view wins over the holder's click position. For
            // example, a tag of 5 removes entry 5 even if getClickPosition reports something else.
            // A non-Integer tag or a null itemView falls back to getClickPosition.
            int clickPosition;
            View itemView = listener.holder.itemView;
            if (itemView != null) {
                Object object = itemView.getTag(R.id.cr_itemview_position);
                if (object instanceof Integer) {
                    clickPosition = (Integer) listener.holder.itemView.getTag(R.id.cr_itemview_position);
                } else {
                    clickPosition = listener.holder.getClickPosition();
                }
            } else {
                clickPosition = listener.holder.getClickPosition();
            }
            CRBaseQuickAdapter quickAdapter = (CRBaseQuickAdapter) listener.delegate.mWallQuickAdapter;
            // Removing the data entry, adjusting stored positions and recalculating the
            // original-position offset all use the same clickPosition, in this order.
            quickAdapter.getAdapterHelper().removeData(clickPosition);
            quickAdapter.getAdapterHelper().modifyPositionWhenRemove(clickPosition);
            quickAdapter.calcOrigPosOffset();
            CommonManager.closeAD(listener.item);
            // The list is refreshed only after the helper data and the offsets have changed. The
            // other adapters are then notified.
            listener.delegate.mAdapter.notifyDataSetChanged();
            quickAdapter.notifyOtherAdapter();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] args = {this, v, joinPoint};
            // If aroundClick never runs the closure, nothing is removed.
            aspect.aroundClick(new BaseAMultiAdapterDelegate$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect path, checked or not, escapes onClick unchanged even
            // though onClick declares no exceptions.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
