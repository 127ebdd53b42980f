/*
 * Opens BucketOverviewActivity for the tapped bucket. It passes that BucketModel, 0 as the long
 * argument, and the owning activity's max-title flag and choose text, read through
 * BucketActivity's static getters.
 */
package com.oblatia.framework.ui.photo;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.io.Serializable;

/**
 * Row click handler for the bucket list. The click is handed to AspectJFix.aroundItemClick as a
 * BucketItemClickInvoker, and onItemClickBody holds the actual action.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Created once when the class loads. Each click builds a new JoinPoint from it, carrying the
     * parent, view, position and id.
     */
    private static JoinPoint.StaticPart onItemClickPart;
    final BucketActivity activity;

    static {
        initJoinPoints();
    }

    ItemClickListener(BucketActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BucketActivity.java", ItemClickListener.class);
        onItemClickPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onItemClick", "com.oblatia.framework.ui.photo.BucketActivity$2", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 139);
    }

    // 条目点击的原始逻辑，由切面闭包执行
    static final void onItemClickBody(ItemClickListener listener, AdapterView<?> parent, View view, int position, long id, JoinPoint joinPoint) {
        BucketActivity activity = listener.activity;
        // position indexes the activity's bucket list directly, the same list that the adapter's
        // getCount and getView read. The model is cast to Serializable for
        // BucketOverviewActivity.enterActivity.
        BucketOverviewActivity.enterActivity(activity, (Serializable) BucketActivity.getBuckets(activity).get(position), 0L,
                BucketActivity.isShowMaxTitle(listener.activity), BucketActivity.getChooseText(listener.activity));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onItemClickPart, this, this,
                    new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            // The invoker's array keeps onItemClickBody's parameter order: listener, parent, view,
            // position, id, then the join point.
            AspectJFix.getInstance().aroundItemClick(new BucketItemClickInvoker(new Object[]{this, parent, view,
                    Conversions.intObject(position), Conversions.longObject(id), joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable unchanged. The generic cast keeps onItemClick free of
     * checked-exception declarations, and the return type lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
