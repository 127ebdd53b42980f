package com.velmefen.seeyou.ui.activity.new_home.labelselection;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.util_seeyou.EventsUtils2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Handles clicks on an addable label, set on each bind in
 * LabelSelectionAdapter.bindUnselectedItem. onClick routes the tap through
 * AspectJFix.aroundOnClick with a join point for this listener. onClickAdvice then logs an event
 * with the label's name and asks the adapter to move the label into the selected group. Nothing
 * checks edit mode, so a tap adds the label in either mode, and addToSelected reports the new
 * lists straight away.
 */
class UnselectedItemClickListener implements View.OnClickListener{
    final LabelSelectionAdapter adapter;
    final LabelSelectionItem item;
    final LabelSelectionAdapter.UnselectedViewHolder holder;
    UnselectedItemClickListener(LabelSelectionAdapter adapter,LabelSelectionItem item,LabelSelectionAdapter.UnselectedViewHolder holder){
        super();
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }
    static final void onClickAdvice(UnselectedItemClickListener listener,
                                    View view, JoinPoint joinPoint) {
        // The event is recorded before the move, while the item still has its addable type.
        EventsUtils2.getInstance().recordEventField(listener.adapter.context, "tjgdpd", -323,
                listener.item.getLabel().getName());
        // addToSelected reads the holder's current adapter position, not one captured at bind
        // time, so earlier moves do not shift which row is taken.
        listener.adapter.addToSelected(listener.holder, listener.item);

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
                "LabelSelectionAdapter.java", UnselectedItemClickListener.class);
        staticinstance = joinPointFactory.makeSJP(
                "method-execution", joinPointFactory.makeMethodSig("1", "onClick",
                        "com.velmefen.seeyou.ui.activity.new_home.labelselection.LabelSelectionAdapter$7",
                        "android.view.View", "v", "",
                        "void"), 362);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint makeJP = Factory.makeJP(staticinstance, this,
                    this, view);
            // The array order matches the parameters of onClickAdvice: listener, view, join point.
            Object[] arrayOfObject = new Object[] { this, view, makeJP };
            AspectJFix.getInstance()
                    .aroundOnClick(new UnselectedClickClosure(arrayOfObject).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows the advice's Throwable unchanged and undeclared, and the declared RuntimeException
     * is never actually returned.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
