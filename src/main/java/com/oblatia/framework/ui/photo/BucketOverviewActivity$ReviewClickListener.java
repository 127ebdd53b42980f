/*
 * Opens a review of the selected photos from the review button. onClick routes through the
 * AspectJFix aspect, and handleReviewClick does the work. With at least one photo selected, it may
 * send a statistics event, then starts ReviewActivity in mode 10001 and adds the choose text when
 * that is non-empty. With no selection the tap is ignored, which matches the disabled state that
 * updateSelectedCount gives the button.
 */
package com.oblatia.framework.ui.photo;

import android.content.Intent;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BucketOverviewActivity$ReviewClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final BucketOverviewActivity activity;

    static {
        ajc$preClinit();
    }

    BucketOverviewActivity$ReviewClickListener(BucketOverviewActivity activity) {
        this.activity = activity;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BucketOverviewActivity.java", BucketOverviewActivity$ReviewClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.photo.BucketOverviewActivity$4", "android.view.View", "v", "", "void"), 302);
    }

    // Body of onClick, invoked through the click aspect
    static final void handleReviewClick(BucketOverviewActivity$ReviewClickListener listener, View view, JoinPoint joinPoint) {
        if (PhotoController.getInstance(listener.activity.getApplicationContext()).getSelectedPhotos().size() > 0) {
            if (BucketOverviewActivity.invokeIsChooseTextDefault(listener.activity)) {
                // As elsewhere on this screen, the event is sent only when the title is the
                // default choose text.
                StatisticsManager.sendEvent(listener.activity.getApplicationContext(), "ttq_sctpyl");
            }
            Intent intent = new Intent(listener.activity, ReviewActivity.class);
            intent.putExtra("KEY_MODE", 10001);
            // chooseText is forwarded only when it is set, so ReviewActivity gets no extra at all
            // rather than an empty string.
            if (!StringUtils.isNullOrEmpty(BucketOverviewActivity.getChooseText(listener.activity))) {
                intent.putExtra("chooseText", BucketOverviewActivity.getChooseText(listener.activity));
            }
            listener.activity.startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            Object[] args = {this, view, joinPoint};
            // The closure wraps (listener, view, joinPoint) in the order handleReviewClick takes
            // them.
            AspectJFix.aspectOf().aroundOnClick(new BucketOverviewThirdClickInvoker(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
