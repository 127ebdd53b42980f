/*
 * Opens ReviewActivity on the tapped photo of the multi-select grid. Each instance records the
 * grid position of its cell. handlePreviewClick, reached through the AspectJFix aspect, builds an
 * Intent in mode 10002 that carries the current bucket's Id and the position minus the adapter's
 * header offset. It adds the choose text when that is non-empty, then starts the activity.
 */
package com.oblatia.framework.ui.photo;

import android.content.Intent;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BucketOverviewActivity$GridViewAdapter2$PreviewClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final BucketOverviewActivity.GridViewAdapter2 gridAdapter;
    /**
     * The raw adapter position, which counts the take-photo cell when that cell leads the list.
     */
    final int position;

    static {
        ajc$preClinit();
    }

    BucketOverviewActivity$GridViewAdapter2$PreviewClickListener(BucketOverviewActivity.GridViewAdapter2 gridViewAdapter2, int i) {
        this.gridAdapter = gridViewAdapter2;
        this.position = i;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BucketOverviewActivity.java", BucketOverviewActivity$GridViewAdapter2$PreviewClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.photo.BucketOverviewActivity$GridViewAdapter$4", "android.view.View", "view", "", "void"), 682);
    }

    // Body of onClick, invoked through the click aspect
    static final void handlePreviewClick(BucketOverviewActivity$GridViewAdapter2$PreviewClickListener listener, View view, JoinPoint joinPoint) {
        Intent intent = new Intent(listener.gridAdapter.getActivity(), ReviewActivity.class);
        intent.putExtra("KEY_MODE", 10002);
        // The bucket is read at click time, so after an album switch the new bucket's Id is sent.
        intent.putExtra("KEY_BUCKET_ID", BucketOverviewActivity.getBucket(listener.gridAdapter.getActivity()).Id);
        // Subtracting the header offset skips the take-photo cell: with that cell present (offset
        // 1), grid position 4 becomes 3; without it, 4 stays 4.
        intent.putExtra("KEY_POSITION", listener.position - BucketOverviewActivity.GridViewAdapter2.getHeaderOffset(listener.gridAdapter));
        // The extra is left out entirely when chooseText is null or empty.
        if (!StringUtils.isNullOrEmpty(BucketOverviewActivity.getChooseText(listener.gridAdapter.getActivity()))) {
            intent.putExtra("chooseText", BucketOverviewActivity.getChooseText(listener.gridAdapter.getActivity()));
        }
        listener.gridAdapter.getActivity().startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            Object[] args = {this, view, joinPoint};
            AspectJFix.aspectOf().aroundOnClick(new BucketOverviewLongClickAdvice(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
