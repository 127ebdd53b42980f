/*
 * Dismisses the dialog it was built with when its button is clicked, but sends the click through
 * AspectJ first. A static join-point part is prepared once when the class loads. Each click packs
 * the listener, the view and a join point into a TaiDongFragmentClickClosure and hands it to
 * AspectJFix.aroundOnClick.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong;

import android.view.View;

import com.oblatia.framework.ui.base.VelmefenDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class TaiDongFragment$DismissClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final TaiDongFragment this$0;
    final VelmefenDialog val$dialog;

    static {
        // Runs when the class loads, so ajc$tjp_0 is set before any onClick builds a join point
        // from it.
        ajc$preClinit();
    }

    TaiDongFragment$DismissClickListener(TaiDongFragment this$0, VelmefenDialog dialog) {
        this.this$0 = this$0;
        this.val$dialog = dialog;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("TaiDongFragment.java", TaiDongFragment$DismissClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.yunyu.tools.fetal_movement.taidong.TaiDongFragment$1", "android.view.View", "v", "", "void"), 577);
    }

    /**
     * Holds the real work of a click, dismissing val$dialog; the view and join point arguments are
     * not read.
     */
    static final void onClickAdvice$___AjcOverC$0(TaiDongFragment$DismissClickListener this_, View v, JoinPoint joinPoint) {
        this_.val$dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        try {
            // Any Throwable from the around call goes to sthrow, so it leaves onClick without
            // being declared.
            AspectJFix.getInstance().aroundOnClick(new TaiDongFragmentClickClosure(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw sthrow(th);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sthrow(Throwable th) throws T {
        // The cast to T is erased at runtime, so the original throwable is rethrown unchanged,
        // checked or not; the return type only lets callers write throw.
        throw (T) th;
    }
}
