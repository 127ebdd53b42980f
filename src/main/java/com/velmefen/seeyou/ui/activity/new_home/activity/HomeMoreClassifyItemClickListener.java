/*
 * Handles item clicks on the classify list of HomeMoreAllClassifyActivity by sending each click
 * through the around advice of AspectJFix. A static join-point descriptor is built once when the
 * class loads. Each click packs the listener, its arguments and a new join point into a
 * HomeMoreItemClickClosure. onItemClickBody holds the click's own work, which finishes the
 * activity.
 */
package com.velmefen.seeyou.ui.activity.new_home.activity;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class HomeMoreClassifyItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Built once by the static initializer and shared by every click; each click's join point is
     * made from it.
     */
    private static JoinPoint.StaticPart onItemClickStaticPart;
    final HomeMoreAllClassifyActivity activity;

    static {
        initJoinPoints();
    }

    HomeMoreClassifyItemClickListener(HomeMoreAllClassifyActivity homeMoreAllClassifyActivity) {
        this.activity = homeMoreAllClassifyActivity;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("HomeMoreAllClassifyActivity.java", HomeMoreClassifyItemClickListener.class);
        onItemClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.velmefen.seeyou.ui.activity.new_home.activity.HomeMoreAllClassifyActivity$1", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 106);
    }

    /**
     * Takes the listener as an argument instead of using this, in the same order as the state
     * array built in onItemClick; position, id and join point are not read, so any item finishes
     * the activity.
     */
    static final void onItemClickBody(HomeMoreClassifyItemClickListener itemClickListener, AdapterView adapterView, View view, int i, long j, JoinPoint joinPoint) {
        itemClickListener.activity.finish();
    }

    // Throws the given exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        try {
            // Position and id are boxed because closure state and join-point arguments are Object
            // arrays; the state order is listener, parent, view, position, id, join point.
            AspectJFix.getInstance().aroundOnItemClick(new HomeMoreItemClickClosure(new Object[]{this, adapterView, view, Conversions.intObject(i), Conversions.longObject(j), Factory.makeJP(onItemClickStaticPart, this, this, new Object[]{adapterView, view, Conversions.intObject(i), Conversions.longObject(j)})}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // Any Throwable from the advice, checked ones included, leaves onItemClick as it is,
            // without being wrapped or declared.
            throw rethrow(th);
        }
    }
}
