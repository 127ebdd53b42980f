/*
 * Click listener for the fragment's loading view. Each tap goes through AspectJFix.aroundOnClick
 * with a ClassifyFragmentClickClosure. onClickAdvice does the work: it reloads page 0 with the
 * loading status shown.
 */
package com.velmefen.seeyou.ui.activity.skin.fragment;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RefreshClickListener implements View.OnClickListener {
    /**
     * Static part for the onClick execution signature, built once; each tap creates a JoinPoint
     * from it.
     */
    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }

    final ClassifyFragment fragment;

    RefreshClickListener(ClassifyFragment f){
        this.fragment = f;
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("ClassifyFragment.java", RefreshClickListener.class);
        RefreshClickListener.joinPoint = factory.makeSJP("method-execution",factory.makeMethodSig("1","onClick","com.velmefen.seeyou.ui.activity.skin.fragment.ClassifyFragment$2",("android.view.View"),"v","","void"),180);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint thisRefreshClickListener = Factory.makeJP(joinPoint,RefreshClickListener.this,RefreshClickListener.this,view);
            // The closure state is ordered listener, view, join point; keep it in step with what
            // ClassifyFragmentClickClosure reads.
            AspectJFix.getInstance().aroundOnClick(new ClassifyFragmentClickClosure(new Object[]{RefreshClickListener.this,view,thisRefreshClickListener}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onClickAdvice(RefreshClickListener athisRefreshClickListener, View v, JoinPoint thisJoinPoint){
        // loadSkins(true) shows the loading status only while the list is still empty.
        athisRefreshClickListener.fragment.loadSkins(true);
    }

    // 原样抛出被包装调用中的任何异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast throws the original throwable unchanged; the RuntimeException return
        // type lets callers write throw rethrow(...).
        throw (T) thrown;
    }

}
