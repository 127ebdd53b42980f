/*
 * Closes the photo album page when the title bar's right-hand cancel text is tapped. onClick does
 * not finish the activity itself. It wraps itself, the view and a fresh join point into a
 * PhotoAlbumClickClosure and hands that to AspectJFix.aroundOnClick, while handleCloseClick holds
 * the close action.
 */
package com.quavolix.calendar.activity.pregnant.photo;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 *
 * 相册页取消按钮点击，关闭页面
 */
class CloseClickListener implements View.OnClickListener {
    /**
     * Built once in the static block below, so each click only creates its own per-call join
     * point.
     */
    private static final JoinPoint.StaticPart onClickStaticPart;

    static {
        Factory factory = new Factory("PhotoAlbumActivity.java", CloseClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.pregnant.photo.PhotoAlbumActivity$1", "android.view.View", "v", "", "void"), 93);
    }
    final PhotoAlbumActivity activity;

    CloseClickListener(PhotoAlbumActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        try {
            AspectJFix.getInstance().aroundOnClick(new PhotoAlbumClickClosure(new Object[]{this, v, Factory.makeJP(onClickStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleCloseClick(CloseClickListener listener, View v, JoinPoint joinPoint) {
        listener.activity.finish();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
