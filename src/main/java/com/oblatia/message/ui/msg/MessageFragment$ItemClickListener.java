/*
 * Handles taps on message rows. onItemClick packs the parent, view, boxed position and id together
 * with a join point, and hands a closure to AspectJFix.aroundOnItemClick. The static
 * handleItemClick turns the list position into an adapter index and forwards the tap to the
 * fragment's adapter.
 */
package com.oblatia.message.ui.msg;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class MessageFragment$ItemClickListener implements AdapterView.OnItemClickListener {

    static {
        // Sets joinPointStaticPart before the first instance can receive a click.
        initJoinPoints();
    }

    /**
     * Has no initializer because it follows the static block; an initializer here would run later
     * and reset the value set by initJoinPoints.
     */
    private static JoinPoint.StaticPart joinPointStaticPart;

    private final MessageFragment fragment;

    MessageFragment$ItemClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        try {
            // Conversions boxes the int position and long id so they fit the join point's Object[]
            // of arguments.
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            // The order matches the parameters of handleItemClick: listener, parent, view,
            // position, id, join point.
            Object[] args = new Object[]{this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint};
            AspectJFix.getInstance().aroundOnItemClick(new MessageFragmentItemClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static void initJoinPoints() {
        final Factory joinPointFactory = new Factory("MessageFragment.java", MessageFragment$ItemClickListener.class);
        joinPointStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onItemClick", "com.oblatia.message.ui.msg.MessageFragment$7", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 329);
    }

    static final void handleItemClick(MessageFragment$ItemClickListener l, AdapterView parent, View view, int position, long id, JoinPoint joinPoint) {
        // Any exception from the adapter call, including a null adapter before setupAdapter has
        // run, is printed and the tap is dropped.
        try {
            // A header view takes list position 0. With one, a tap reported at position 1 becomes
            // adapter index 0; without one, the position is used as is. Only one is subtracted,
            // whatever the header count.
            l.fragment.adapter.handleItemClick(view, l.fragment.listView.getHeaderViewsCount() != 0 ? position - 1 : position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Rethrows a checked throwable from the click aspect without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast rethrows the throwable unchanged; the return type exists only so the
        // caller can write 'throw'.
        throw (T) thrown;
    }
}
