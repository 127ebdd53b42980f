/*
 * Click handler for a timeline row's picture. onClick builds a join point from a static part made
 * once when the class loads, then passes a closure holding this listener, the view and the join
 * point to the aspect's aroundClick rather than calling onClickBody itself. onClickBody hands the
 * captured model and position to the adapter's listener.
 */
package com.quavolix.calendar.activity.pregnant.photo.adapter;

import android.view.View;

import com.quavolix.calendar.activity.pregnant.photo.model.PhotoTimeAxisModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

/**
 * 单击事件监听
 */
class PhotoTimeAxisItemClickListener implements View.OnClickListener {

    /**
     * Built once in the static initializer and shared by all instances. It must exist before any
     * onClick runs.
     */
    private static JoinPoint.StaticPart clickStaticPart;

    final PhotoTimeAxisModel model;
    final int position;
    final PhotoTimeAxisAdapter adapter;

    static {
        initStaticPart();
    }

    PhotoTimeAxisItemClickListener(PhotoTimeAxisAdapter adapter, PhotoTimeAxisModel model, int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("PhotoTimeAxisAdapter.java", PhotoTimeAxisItemClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.pregnant.photo.adapter.PhotoTimeAxisAdapter$1",
                        "android.view.View", "view", "", "void"), 163);
    }

    static final void onClickBody(PhotoTimeAxisItemClickListener clickListener, View view, JoinPoint joinPoint) {
        // When the adapter has no listener, the click does nothing.
        if (clickListener.adapter.listener != null) {
            clickListener.adapter.listener.onItemClick(clickListener.model, clickListener.position);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {this, view, joinPoint};
            // The closure's return value is discarded.
            aspect.aroundClick(new PhotoTimeAxisItemClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The cast to T is erased at runtime, so a checked throwable is rethrown unchanged without
     * being declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
