/*
 * Opens a reply's redirect link when a row of the reply list is tapped, after routing the tap
 * through AspectJ around advice. The static join-point description is built once, when the class
 * loads. Each onItemClick boxes its arguments into a join point and an ItemClickClosure and passes
 * the linked closure to AspectJFix.aroundOnItemClick. openRedirectUrl runs only when that advice
 * invokes the closure, and it reads the activity's models list by position.
 */
package com.velmefen.seeyou.ui.activity.replymiddlepage.ui;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.dilutions.Router;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements AdapterView.OnItemClickListener {
    private static JoinPoint.StaticPart itemClickStaticPart;
    final ReplyDetailMiddleActivity activity;

    static {
        initJoinPoint();
    }

    ItemClickListener(ReplyDetailMiddleActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("ReplyDetailMiddleActivity.java", ItemClickListener.class);
        // The colon-separated parameter types and names mirror the arguments boxed in onItemClick.
        itemClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.velmefen.seeyou.ui.activity.replymiddlepage.ui.ReplyDetailMiddleActivity$3", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 131);
    }

    final static void openRedirectUrl(ItemClickListener itemClickListener, AdapterView<?> adapterView, View view, int i, long j, JoinPoint joinPoint) {
        if (itemClickListener.activity.models == null) {
            return;
        }
        int size = itemClickListener.activity.models.size();
        if (size == 0) {
            return;
        }
        // A position outside models opens nothing; this includes the footer row after the last
        // reply.
        if (i >= 0 && i < size) {
            String str = itemClickListener.activity.models.get(i).redirect_url;
            HashMap<String, Object> params = new HashMap<>();
            // The route always gets ga_position 2, whatever value the activity was started with.
            params.put(ReplyDetailMiddleActivity.KEY_GA_POSITION, 2);
            Router.getInstance().open(str, params, null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        try {
            final JoinPoint joinPoint = Factory.makeJP(itemClickStaticPart, this, this, new Object[]{adapterView, view, Conversions.intObject(i), Conversions.longObject(j)});
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // Order matters: ItemClickClosure.run reads indexes 0 to 5 in exactly this order.
            Object[] object = {this, adapterView, view, Conversions.intObject(i), Conversions.longObject(j), joinPoint};
            aspectJFix.aroundOnItemClick(new ItemClickClosure(object).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow rethrows checked throwables without wrapping them; its type parameter is
            // inferred as RuntimeException, so no throws clause is needed.
            throw sneakyThrow(throwable);
        }
    }

    // 不包装地重新抛出异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
