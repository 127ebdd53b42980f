/*
 * Toggles the selection of one photo in the multi-select grid when its select area is tapped. Each
 * grid cell gets its own instance, which holds the adapter, that cell's view holder and the photo
 * bound to it at that moment. onClick goes through the AspectJFix aspect like the other listeners.
 * handleCheckClick swaps the check icon based on the state before the toggle, flips the checkbox
 * and may log an analytics event. It then updates the photo controller, the activity's badge and
 * the grid, in that order.
 */
package com.oblatia.framework.ui.photo;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.views.CheckableView;

import java.util.HashMap;

import app.AppContextHolder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BucketOverviewActivity$GridViewAdapter2$CheckClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final BucketOverviewActivity.GridViewAdapter2 gridAdapter;
    /**
     * The holder of the cell this listener was made for; getView makes a new listener on every
     * bind, so holder and photo stay paired.
     */
    final BucketOverviewActivity.GridViewAdapter2.PhotoViewHolder holder;
    final PhotoModel photo;

    static {
        ajc$preClinit();
    }

    BucketOverviewActivity$GridViewAdapter2$CheckClickListener(BucketOverviewActivity.GridViewAdapter2 gridViewAdapter2, BucketOverviewActivity.GridViewAdapter2.PhotoViewHolder photoViewHolder, PhotoModel photoModel) {
        this.gridAdapter = gridViewAdapter2;
        this.holder = photoViewHolder;
        this.photo = photoModel;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BucketOverviewActivity.java", BucketOverviewActivity$GridViewAdapter2$CheckClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.photo.BucketOverviewActivity$GridViewAdapter$3", "android.view.View", "v", "", "void"), 659);
    }

    // Body of onClick, invoked through the click aspect
    static final void handleCheckClick(BucketOverviewActivity$GridViewAdapter2$CheckClickListener listener, View view, JoinPoint joinPoint) {
        // The icon is chosen from the old state, so an unchecked box here means it is about to
        // become checked.
        if (!listener.holder.checkBox.getChecked()) {
            listener.holder.checkIcon.setImageResource(R.drawable.shape_photo_checked);
        } else {
            listener.holder.checkIcon.setImageResource(R.drawable.shape_photo_checked_normal);
        }

        CheckableView checkBox = listener.holder.checkBox;
        checkBox.setChecked(!checkBox.getChecked());
        // 记录选中次数
        if (listener.holder.checkBox.getChecked() && BucketOverviewActivity.getInfoId(listener.gridAdapter.getActivity()) > 0) {
            HashMap mapGa = new HashMap<>();
            mapGa.put("action", 2);
            mapGa.put("event", "bbj_xcxzy_xzxp_lysynbgn");
            mapGa.put("info_type", BucketOverviewActivity.getInfoType(listener.gridAdapter.getActivity()));
            mapGa.put("info_id", BucketOverviewActivity.getInfoId(listener.gridAdapter.getActivity()));
            GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", mapGa);
        }
        // Selection is kept in PhotoController; the checkbox flip above only changes what is on
        // screen until the grid redraws from the controller.
        PhotoController.getInstance(listener.gridAdapter.getActivity()).toggleSelection(listener.photo);
        BucketOverviewActivity.invokeUpdateSelectedCount(listener.gridAdapter.getActivity());
        // Redrawing the whole grid also refreshes the order numbers on the other selected cells,
        // which come from getSelectedIndex.
        BucketOverviewActivity.getAdapter(listener.gridAdapter.getActivity()).notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            Object[] args = {this, view, joinPoint};
            AspectJFix.aspectOf().aroundOnClick(new BucketOverviewToggleAdvice(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
