/*
 * Switches the overview grid to the album tapped in the drop-down bucket list. The constructor
 * keeps the activity and the BucketAdapter behind that list. onItemClick boxes position and id
 * into objects so that both the join point and the closure for the AspectJFix aspect's
 * aroundOnItemClick can carry them. handleBucketSelect holds the work: it closes the list first.
 * Only if the tapped bucket's Id differs from the current one does it store that bucket, show its
 * name in the title and post the activity's refresh runnable to reload the grid.
 */
package com.oblatia.framework.ui.photo;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.ui.photo.model.BucketModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class BucketOverviewActivity$BucketItemClickListener implements AdapterView.OnItemClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final BucketOverviewActivity activity;
    /**
     * The adapter set on the list, so a click position maps to the same BucketModel that the row
     * showed.
     */
    final BucketOverviewActivity.BucketAdapter bucketAdapter;

    static {
        ajc$preClinit();
    }

    BucketOverviewActivity$BucketItemClickListener(BucketOverviewActivity activity, BucketOverviewActivity.BucketAdapter bucketAdapter) {
        this.activity = activity;
        this.bucketAdapter = bucketAdapter;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BucketOverviewActivity.java", BucketOverviewActivity$BucketItemClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.oblatia.framework.ui.photo.BucketOverviewActivity$6", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 404);
    }

    // Body of onItemClick, invoked through the click aspect
    static final void handleBucketSelect(BucketOverviewActivity$BucketItemClickListener listener, AdapterView adapterView, View view, int position, long id, JoinPoint joinPoint) {
        BucketOverviewActivity.invokeHideBucketList(listener.activity);
        // position goes to getItem with no header adjustment, because the list has no header views
        // added here.
        BucketModel currentBucket = listener.bucketAdapter.getItem(position);
        // The comparison uses Id rather than identity: tapping the album already shown (current Id
        // 5, tapped Id 5) only closes the list and leaves the grid as it is.
        if (BucketOverviewActivity.getBucket(listener.activity).Id != currentBucket.Id) {
            BucketOverviewActivity.setBucket(listener.activity, currentBucket);
            BucketOverviewActivity.getTitleView(listener.activity).setText(BucketOverviewActivity.getBucket(listener.activity).Name);
            // Posting to the title view defers the reload until after this click callback returns.
            BucketOverviewActivity.getTitleView(listener.activity).post(BucketOverviewActivity.getRefreshRunnable(listener.activity));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this,
                    new Object[]{adapterView, view, Conversions.intObject(position), Conversions.longObject(id)});
            // The array order (listener, adapterView, view, position, id, joinPoint) matches
            // handleBucketSelect's parameters.
            Object[] args = {this, adapterView, view, Conversions.intObject(position),
                    Conversions.longObject(id), joinPoint};
            AspectJFix.aspectOf().aroundOnItemClick(new BucketOverviewItemClickAdvice(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the aspect raised, without wrapping it.
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
