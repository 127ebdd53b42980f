/*
 * Opens the crop screen for a tapped photo when the picker runs in single mode. onClick goes
 * through the AspectJFix aspect, and handlePhotoClick holds the work. It creates a ClipCallback
 * tied to this listener, then chooses between two ClipImageActivity launch methods based on the
 * shared static photoConfig. Either way it passes the photo's URL, the callback and the activity's
 * user id. The callback later makes the cropped image the selection.
 */
package com.oblatia.framework.ui.photo;

import android.text.TextUtils;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PhotoPickConfig;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BucketOverviewActivity$GridViewAdapter2$PhotoClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final BucketOverviewActivity.GridViewAdapter2 gridAdapter;
    /**
     * The photo bound to the cell when getView created this listener.
     */
    final PhotoModel photo;

    static {
        ajc$preClinit();
    }

    BucketOverviewActivity$GridViewAdapter2$PhotoClickListener(BucketOverviewActivity.GridViewAdapter2 gridViewAdapter2, PhotoModel photoModel) {
        this.gridAdapter = gridViewAdapter2;
        this.photo = photoModel;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BucketOverviewActivity.java", BucketOverviewActivity$GridViewAdapter2$PhotoClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.photo.BucketOverviewActivity$GridViewAdapter$2", "android.view.View", "view", "", "void"), 628);
    }

    // Body of onClick, invoked through the click aspect
    static final void handlePhotoClick(BucketOverviewActivity$GridViewAdapter2$PhotoClickListener listener, View view, JoinPoint joinPoint) {
        BucketOverviewActivity$GridViewAdapter2$PhotoClickListener$ClipCallback clipCallback = new BucketOverviewActivity$GridViewAdapter2$PhotoClickListener$ClipCallback(listener);
        PhotoPickConfig photoConfig = BaseTakePhotoActivity.photoConfig;
        // With a config present but an empty crop title, launchClip is used with the fixed value
        // 0.9. In every other case, including when photoConfig is null, launchClipWithRatio
        // receives the crop title or null.
        if (photoConfig != null && TextUtils.isEmpty(photoConfig.cropTitle)) {
            ClipImageActivity.launchClip(listener.gridAdapter.getActivity(), listener.photo.getUrl(), false, 0.9, clipCallback,
                    BucketOverviewActivity.getUserId(listener.gridAdapter.getActivity()));
        } else {
            BucketOverviewActivity activity = listener.gridAdapter.getActivity();
            String url = listener.photo.getUrl();
            // This reads the static field again; the null check on the next line covers the case
            // where no config was set.
            PhotoPickConfig currentConfig = BaseTakePhotoActivity.photoConfig;
            ClipImageActivity.launchClipWithRatio(activity, url, false, currentConfig != null ? currentConfig.cropTitle : null, clipCallback,
                    BucketOverviewActivity.getUserId(listener.gridAdapter.getActivity()));
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            Object[] args = {this, view, joinPoint};
            AspectJFix.aspectOf().aroundOnClick(new BucketOverviewBindAdvice(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
