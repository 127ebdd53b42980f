/*
 * Routes taps on list items through the around advice for item clicks. onItemClick boxes the
 * position and id with Conversions so they fit into the Object arrays used by the join point and
 * the closure. It then passes an ItemClickClosure to aroundOnItemClick. When the closure runs,
 * dispatchItemClick forwards only the position to the activity's handleItemClick.
 */
package com.oblatia.message.ui.msg.yimei;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class YiMeiOrderMessageActivity$ItemClickListener implements AdapterView.OnItemClickListener {

    private static JoinPoint.StaticPart joinPoint;

    static {
        initPointcuts();
    }

    YiMeiOrderMessageActivity$ItemClickListener(YiMeiOrderMessageActivity activity) {
        this.activity = activity;
    }

    final YiMeiOrderMessageActivity activity;

    private static void initPointcuts() {
        Factory factory = new Factory("YiMeiOrderMessageActivity.java", YiMeiOrderMessageActivity$ItemClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.oblatia.message.ui.msg.yimei.YiMeiOrderMessageActivity$5", "android.widget.AdapterView:android.view.View:int:long", "adapterView:view:i:l", "", "void"), 155);
    }

    // Original item click body, run through the around advice.
    static final void dispatchItemClick(YiMeiOrderMessageActivity$ItemClickListener yiMeiOrderMessageActivity$Clicklistener, AdapterView adapterView, View view, int position, long id, JoinPoint joinPoint) {
        // The adapter view, the row view and the id are carried along but not used here.
        yiMeiOrderMessageActivity$Clicklistener.activity.handleItemClick(position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The join point records all four listener arguments as its args, with the primitives
            // boxed.
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            // 切面执行声明
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // This order must match ItemClickClosure.run: index 3 is the position and index 4 is
            // the id.
            Object[] args = new Object[]{this, parent, view, Conversions.intObject(position), Conversions.longObject(id), clickJoinPoint};
            aspectJFix.aroundOnItemClick((new ItemClickClosure(args)).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable unchanged, including checked ones, by casting through the generic
     * type.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
