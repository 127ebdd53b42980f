/*
 * Handles taps on a MineGridView item through AspectJFix around advice. The click body runs only
 * when the advice proceeds through GridClickClosure. The body notifies the optional listener,
 * stores 0 under the item's key using the owner's context, then clears tag_title and re-applies
 * the tag. The static initializer builds the join point static part once for all clicks.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.SPUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GridClickListener implements View.OnClickListener{
    private static JoinPoint.StaticPart joinPoint0;
    final MineGridView owner;
    final OnCRClickListener listener;
    final CRModel model;
    GridClickListener(MineGridView flexibleSquareView, OnCRClickListener listener, CRModel model) {
        this.owner = flexibleSquareView;
        this.listener = listener;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        try {
            // A new join point per click, with this listener as this and target and the clicked
            // view as its single argument.
            JoinPoint joinPoint = Factory.makeJP(joinPoint0, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            // The order must match the casts in GridClickClosure.run: listener, view, join point.
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new GridClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onClickBody(GridClickListener gridClickListener, View v, JoinPoint joinPoint) {
        if (gridClickListener.listener != null) {
            gridClickListener.listener.onClick(gridClickListener.model);
        }
        // A stored 0 makes every later checkModifyTag find the time over 24 hours old, so the tag
        // is cleared from then on.
        SPUtil.setAppParam(gridClickListener.owner.getContext(), MineGridView.getKey(gridClickListener.model), 0L);
        gridClickListener.model.tag_title = "";
        gridClickListener.owner.setAdTag(gridClickListener.model);
    }

    static {
        Factory factory = new Factory("MineGridView.java", GridClickListener.class);
        joinPoint0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.MineGridView$1", "android.view.View", "v", "", "void"), 53);
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
