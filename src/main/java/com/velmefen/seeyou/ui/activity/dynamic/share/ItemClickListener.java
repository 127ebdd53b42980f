/*
 * Handles a click on one share-panel action by routing it through AspectJ around advice. A static
 * part describing an onClick method execution is built once when the class loads. Each click makes
 * a join point from it, packs this listener, the view and the join point into a ClickClosure, and
 * hands that closure to AspectJFix.aroundOnClick. The action itself, in onItemClicked, runs only
 * when the closure's run is invoked.
 */
package com.velmefen.seeyou.ui.activity.dynamic.share;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart;
    final DynamicDetailShareDialog dialog;
    final DynamicDetailAction action;

    static {
        preClinit();
    }

    ItemClickListener(DynamicDetailShareDialog dialog, DynamicDetailAction action) {
        this.dialog = dialog;
        this.action = action;
    }

    private static void preClinit() {
        Factory factory = new Factory("DynamicDetailShareDialog.java", ItemClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.share.DynamicDetailShareDialog$1",
                        "android.view.View", "v", "", "void"), 77);
    }

    /**
     * Notifies the dialog's listener, if it has one, with this action, then dismisses the dialog
     * in every case.
     */
    static final void onItemClicked(ItemClickListener self, View v, JoinPoint joinPoint) {
        if (self.dialog.listener != null) {
            self.dialog.listener.onActionClick(self.action);
        }
        self.dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix fix = AspectJFix.getInstance();
            Object[] args = {this, v, joinPoint};
            fix.aroundOnClick(new ClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw only satisfies the compiler; checked
            // throwables leave onClick unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable from the around advice without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
