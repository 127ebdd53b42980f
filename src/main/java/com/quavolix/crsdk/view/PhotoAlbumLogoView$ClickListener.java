/*
 * Click listener for the photo-album logo that routes each click through AspectJFix.aroundOnClick.
 * A static join-point part is prepared once at class load. Each click builds a join point and
 * wraps it with the listener and view in an OnClickClosure. The closure's run reaches onClickBody,
 * which opens the ad through ViewUtil.clickAd, using the context and model captured when the
 * listener was created.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PhotoAlbumLogoView$ClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;
    final PhotoAlbumLogoView logoView;
    final Context mContext;
    /**
     * The model captured at construction; every click on this listener opens the same model.
     */
    final CRModel model;

    static {
        initStaticParts();
    }

    PhotoAlbumLogoView$ClickListener(PhotoAlbumLogoView view, Context context, CRModel cRModel) {
        this.logoView = view;
        this.mContext = context;
        this.model = cRModel;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("PhotoAlbumLogoView.java", PhotoAlbumLogoView$ClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.PhotoAlbumLogoView$1", "android.view.View", "v", "", "void"), 48);
    }

    static final void onClickBody(PhotoAlbumLogoView$ClickListener this_, View v, JoinPoint thisJoinPoint) {
        // Static, so the closure supplies the instance explicitly as this_.
        ViewUtil.clickAd(this_.mContext, this_.model, true);
    }

    @Override
    public void onClick(View v) {
        try {
            // 点击经由切面处理，切面再执行 onClickBody
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            // The slot order must match what the closure's run casts: listener, view, join point.
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new PhotoAlbumLogoView$ClickListener$OnClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Erasure turns the cast into a no-op, so any Throwable escapes onClick unwrapped without
     * being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
