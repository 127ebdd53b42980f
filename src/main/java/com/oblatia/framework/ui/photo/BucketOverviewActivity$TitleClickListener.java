/*
 * Closes the bucket list when its root view gets a tap that no child consumes. createBucketList
 * puts an instance on that view. onClick passes through the AspectJFix aspect, and
 * handleTitleClick then calls hideBucketList.
 */
package com.oblatia.framework.ui.photo;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BucketOverviewActivity$TitleClickListener implements View.OnClickListener {
    /**
     * Static description of onClick, filled by the static initializer and used for every join
     * point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final BucketOverviewActivity activity;

    static {
        ajc$preClinit();
    }

    BucketOverviewActivity$TitleClickListener(BucketOverviewActivity activity) {
        this.activity = activity;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BucketOverviewActivity.java", BucketOverviewActivity$TitleClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.photo.BucketOverviewActivity$5", "android.view.View", "v", "", "void"), 391);
    }

    // Body of onClick, invoked through the click aspect
    static final void handleTitleClick(BucketOverviewActivity$TitleClickListener listener, View view, JoinPoint joinPoint) {
        // bucketListView is non-null here, because removeBucketList detaches the view carrying
        // this listener before it clears the field.
        BucketOverviewActivity.invokeHideBucketList(listener.activity);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            Object[] args = {this, view, joinPoint};
            AspectJFix.aspectOf().aroundOnClick(new BucketOverviewClickAdvice(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
