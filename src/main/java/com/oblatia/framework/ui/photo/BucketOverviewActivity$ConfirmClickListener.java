/*
 * Handles the confirm button of the bucket overview. onClick hands a closure over the listener,
 * view and join point to the AspectJFix aspect's aroundOnClick, and handleConfirmClick holds the
 * work. When at least one photo is selected, it may report a statistics event that carries a type
 * label and the selected count, then calls setPickingFinished(false) on the photo controller. With
 * nothing selected the tap does nothing, which matches the disabled state that updateSelectedCount
 * gives the button.
 */
package com.oblatia.framework.ui.photo;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.R;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BucketOverviewActivity$ConfirmClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final BucketOverviewActivity activity;

    static {
        ajc$preClinit();
    }

    BucketOverviewActivity$ConfirmClickListener(BucketOverviewActivity activity) {
        this.activity = activity;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BucketOverviewActivity.java", BucketOverviewActivity$ConfirmClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.photo.BucketOverviewActivity$3", "android.view.View", "v", "", "void"), 287);
    }

    // Body of onClick, invoked through the click aspect
    static final void handleConfirmClick(BucketOverviewActivity$ConfirmClickListener listener, View view, JoinPoint joinPoint) {
        // The count is read once and reused for both the check and the event data.
        int selectedCount = PhotoController.getInstance(listener.activity).getSelectedPhotos().size();
        if (selectedCount > 0) {
            // The event is sent only when the screen's title equals the default choose text.
            if (BucketOverviewActivity.invokeIsChooseTextDefault(listener.activity)) {
                // A capacity of 2 fits the two entries put below.
                Map map = new HashMap<>(2);
                map.put("leixing", DynamicLangController.getPluginString(R.string.UIKit_BucketOverviewActivity_string_2));
                // Concatenating with an empty string turns the count into text; for example, 3
                // becomes "3".
                map.put("shuliang", "" + selectedCount);
                StatisticsManager.sendEventData(listener.activity.getApplicationContext(), "ttq_sctpwc", map);
            }
            PhotoController.getInstance(listener.activity).setPickingFinished(false);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            Object[] args = {this, view, joinPoint};
            AspectJFix.aspectOf().aroundOnClick(new BucketOverviewSecondClickInvoker(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
