/*
 * Handles clicks on list rows. Each click boxes position and id, builds an AspectJ join point, and
 * passes an ItemClickJoinPoint to AspectJFix's aroundOnItemClick. The actual handling sits in
 * handleItemClickBody, reached when that closure runs. The state array order (listener, adapter
 * view, view, position, id, join point) must match the indices ItemClickJoinPoint reads.
 */
package com.oblatia.message.ui.msg.fuli;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.util.MessageCRTool;

import constants.MessageType;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final FuliActivity activity;
    
    ItemClickListener(FuliActivity activity) {
        this.activity = activity;
    }

    /**
     * Built once when the class loads and shared by every click.
     */
    private static JoinPoint.StaticPart onItemClickStaticPart;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("FuliActivity.java", ItemClickListener.class);
        onItemClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.oblatia.message.ui.msg.fuli.FuliActivity$5", "android.widget.AdapterView:android.view.View:int:long", "adapterView:view:position:id", "", "void"), 330);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onItemClickStaticPart, this, this, new Object[]{adapterView, view, Conversions.intObject(position), Conversions.longObject(id)});
            AspectJFix.getInstance().aroundOnItemClick(new ItemClickJoinPoint(new Object[]{this, adapterView, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            // sneakyThrow never returns; the throw only satisfies the compiler, letting any
            // throwable from aroundOnItemClick leave unwrapped.
            throw sneakyThrow(t);
        }
    }
    
    static final void handleItemClickBody(ItemClickListener listener, AdapterView<?> adapterView, View view, int position, long id, JoinPoint joinPoint) {
        // For ONLYOU messages, the click is reported to MessageCRTool before the activity opens
        // the row.
        if (listener.activity.type == MessageType.ONLYOU) {
            MessageCRTool.onlyouMessageClick();
        }
        listener.activity.handleItemClick(position);
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check happens and the original throwable propagates.
        throw (T) thrown;
    }
}
