/*
 * Handles clicks on the name of a type-5 row, attached in LabelSelectionAdapter.bindExtraItem.
 * onClick routes the tap through AspectJFix.aroundOnClick with the same join-point wrapping the
 * other listeners use. onClickAdvice forwards the tap to the adapter's item click only while the
 * adapter is not in edit mode, so these rows ignore taps during editing.
 */
package com.velmefen.seeyou.ui.activity.new_home.labelselection;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements View.OnClickListener {
    final LabelSelectionAdapter adapter;
    final LabelSelectionItem item;
    final LabelSelectionAdapter.SelectedViewHolder holder;
    ItemClickListener(LabelSelectionAdapter adapter, LabelSelectionAdapter.SelectedViewHolder holder, LabelSelectionItem item){
        super();
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }
    static final void onClickAdvice(ItemClickListener listener,
                                    View view, JoinPoint joinPoint) {
        // The position passed on is the row's layout position, title rows included. This is the
        // same index the adapter compares as position - 1 against selectPos.
        if (!listener.adapter.editMode) {
            listener.adapter.dispatchItemClick(view,
                    listener.holder.getLayoutPosition(), listener.item);
        }
    }
    /**
     * This static part is created once when the class loads and is shared by every click.
     */
    private static JoinPoint.StaticPart staticinstance;
    static {
        initJoinPointInfo();
    }
    private static void initJoinPointInfo() {
        Factory joinPointFactory = new Factory(
                "LabelSelectionAdapter.java", ItemClickListener.class);
        staticinstance = joinPointFactory.makeSJP(
                "method-execution", joinPointFactory.makeMethodSig("1", "onClick",
                        "com.velmefen.seeyou.ui.activity.new_home.labelselection.LabelSelectionAdapter$3",
                        "android.view.View", "v", "",
                        "void"), 236);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint makeJP = Factory.makeJP(staticinstance, this,
                    this, view);
            // The array order matches the parameters of onClickAdvice: listener, view, join point.
            Object[] arrayOfObject = new Object[] { this, view, makeJP };
            AspectJFix.getInstance().aroundOnClick(new ItemClickClosure(arrayOfObject).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows whatever the advice throws without a checked declaration. The declared return value
     * is never produced.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
