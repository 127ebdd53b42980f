/*
 * Handles a tap on an ad's close button. It tells the remove listener which position to drop,
 * pauses the ad's video if there is one, and asks CRController to close the ad. As with the
 * header's own click listener, onClick only builds a JoinPoint from the static part made once at
 * class load. It wraps listener, view and join point in an AjcClosure1 and hands it to
 * AspectJFix.aroundOnClick. The close steps run only when that closure is run.
 */
package com.quavolix.crsdk.view.newsh5;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.video.CRCommonVideoView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CRNewsDetailHeaderH5Base$3 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart;
    /**
     * listener and videoView may be null; onClickImpl then skips that step and still closes the
     * ad.
     */
    final OnCRRemoveListener listener;
    final int position;
    final CRCommonVideoView videoView;
    final CRModel model;

    static {
        preClinit();
    }

    CRNewsDetailHeaderH5Base$3(OnCRRemoveListener listener, int position, CRCommonVideoView videoView, CRModel model) {
        this.listener = listener;
        this.position = position;
        this.videoView = videoView;
        this.model = model;
    }

    private static void preClinit() {
        Factory factory = new Factory("CRNewsDetailHeaderH5Base.java", CRNewsDetailHeaderH5Base$3.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.newsh5.CRNewsDetailHeaderH5Base$3", "android.view.View", "v", "", "void"), 249);
    }

    static final
    void onClickImpl(
            final CRNewsDetailHeaderH5Base$3 clickListener,
            View v,
            JoinPoint thisJoinPoint
    ) {
        // The three steps share one try, so an exception in the remove callback also skips pausing
        // and closing. Every Exception is printed and swallowed rather than leaving the click
        // handler.
        try {
            if (null != clickListener.listener) {
                clickListener.listener.onRemoveAD(clickListener.position);
            }
            if (null != clickListener.videoView) {
                clickListener.videoView.pausePlay();
            }
            CRController.getInstance().closeAD(clickListener.model);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint thisJoinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectJFix.getInstance().aroundOnClick(
                    new CRNewsDetailHeaderH5Base$3$AjcClosure1(
                            new Object[]{this, v, thisJoinPoint}
                    ).linkClosureAndJoinPoint(69648)
            );
        } catch (Throwable throwable) {
            // Through rethrow's unchecked cast, the caught Throwable leaves onClick as it is, with
            // no wrapping.
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
