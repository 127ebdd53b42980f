package com.velmefen.seeyou.ui.activity.new_home.labelselection;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.util_seeyou.EventsUtils2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Handles clicks on both a selected label's remove icon and its name, set on each bind in
 * LabelSelectionAdapter.bindSelectedItem. onClick routes the tap through AspectJFix.aroundOnClick
 * with a join point for this listener, and onClickAdvice does the work. In edit mode it logs an
 * event with the label's name, sets the adapter's dragging flag and moves the label back to the
 * addable group. Otherwise it reports an ordinary item click.
 */
class SelectedItemClickListener implements View.OnClickListener{
    final LabelSelectionAdapter adapter;
    final LabelSelectionItem item;
    final LabelSelectionAdapter.SelectedViewHolder holder;
    SelectedItemClickListener(LabelSelectionAdapter adapter,LabelSelectionItem item,LabelSelectionAdapter.SelectedViewHolder holder){
        super();
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }
    static final void onClickAdvice(SelectedItemClickListener listener,
                                    View view, JoinPoint joinPoint) {
        // The name shares this listener with the remove icon, so tapping the name in edit mode
        // also removes the label.
        if (listener.adapter.editMode) {
            EventsUtils2.getInstance().recordEventField(listener.adapter.context, "wdpd-sc", -323,
                    listener.item.getLabel().getName());
            listener.adapter.setDragging(true);

            // The removal is not reported to the data listener until edit mode ends.
            listener.adapter.removeFromSelected(listener.holder, listener.item);

        } else {
            // The layout position counts title rows, matching the index the adapter compares as
            // position - 1 with selectPos.
            listener.adapter.dispatchItemClick(view,
                    listener.holder.getLayoutPosition(), listener.item);
        }

    }

    /**
     * This static part is built once when the class loads and shared by all clicks.
     */
    private static JoinPoint.StaticPart staticinstance;

    static {
        initJoinPointInfo();
    }

    private static void initJoinPointInfo() {
        Factory joinPointFactory = new Factory(
                "LabelSelectionAdapter.java", SelectedItemClickListener.class);
        staticinstance = joinPointFactory.makeSJP(
                "method-execution", joinPointFactory.makeMethodSig("1", "onClick",
                        "com.velmefen.seeyou.ui.activity.new_home.labelselection.LabelSelectionAdapter$4",
                        "android.view.View", "v", "",
                        "void"), 279);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint makeJP = Factory.makeJP(staticinstance, this,
                    this, view);
            // The array order follows the parameters of onClickAdvice: listener, view, join point.
            Object[] arrayOfObject = new Object[] { this, view, makeJP };
            AspectJFix.getInstance().aroundOnClick(new SelectedItemClickClosure(arrayOfObject).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows the advice's Throwable as is without a checked declaration, so the declared return
     * value is never produced.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
