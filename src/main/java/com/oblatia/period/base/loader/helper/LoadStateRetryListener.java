/*
 * Handles clicks on a LoadStateHelper's LoadingView by passing them through the AspectJFix around
 * advice, wrapped in a LoadStateClickClosure. When the advice lets the click proceed, retryOnClick
 * reads the LoadingView's current status through the outer helper. It calls the LoadListener only
 * for the two statuses that LoadStateHelper.showError sets.
 */
package com.oblatia.period.base.loader.helper;

import android.view.View;

import app.callback3.LoadListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class LoadStateRetryListener implements View.OnClickListener {

    /**
     * The helper is kept so that its loadingView is read at click time, which means the status
     * checked is always the latest one.
     */
    final LoadStateHelper outer;
    final LoadListener listener;
    LoadStateRetryListener(LoadStateHelper outer,LoadListener listener){
        this.outer=outer;
        this.listener = listener;
    }
    /**
     * A static description of onClick as a join point, built once when the class loads and shared
     * by all instances.
     */
    private static JoinPoint.StaticPart joinPointStaticPart;
    static {
        initJoinPoints();
    }
    private static void initJoinPoints() {
        Factory worker = new Factory("LoadStateHelper.java", LoadStateRetryListener.class);
        joinPointStaticPart = worker.makeSJP("method-execution", worker.makeMethodSig("1", "onClick", "com.oblatia.period.base.loader.helper.LoadStateHelper$1", "android.view.View", "v", "", "void"), 81);
    }
    // retries only while the error or no network status is shown
    static final void retryOnClick(LoadStateRetryListener loadStateRetryListener, View v, JoinPoint joinPoint) {
        if (loadStateRetryListener.outer.loadingView.getStatus() == 30300001
                || loadStateRetryListener.outer.loadingView.getStatus() == 20200001) {
            loadStateRetryListener.listener.onRetry();
        }
    }
    @Override
    public void onClick(View v) {
        try {
            // The state order this, view, join point must match the casts in
            // LoadStateClickClosure.run.
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart,this,this,v);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] argss = new Object[] {this, v, joinPoint};
            aspect.aroundOnClick(new LoadStateClickClosure(argss).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow throws by itself; the throw keyword only ends the block for Java's flow
            // rules.
            throw rethrow(thrown);
        }
    }

    // Passes on whatever the around advice throws without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
