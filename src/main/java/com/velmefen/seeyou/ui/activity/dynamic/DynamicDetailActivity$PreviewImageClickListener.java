/*
 * Opens a full-screen preview of the dynamic's first image when its thumbnail is clicked. onClick
 * wraps itself, the view and a method-execution JoinPoint in a closure for
 * AspectJFix.aroundOnClick, and showPreviewImage takes those same values. It appends a remote
 * PhotoItem to the owner's photoList, then opens one of two preview screens depending on
 * DragCloseConfig.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;

import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.PreviewUiConfig;
import com.oblatia.framework.ui.photo.model.PhotoItem;
import com.oblatia.community.views.previewimage.PreviewImageWithDragCloseActivity;
import com.oblatia.period.base.drag.DragCloseConfig;

import app.AppContextHolder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class DynamicDetailActivity$PreviewImageClickListener implements View.OnClickListener
{
    final DynamicDetailActivity owner;

    DynamicDetailActivity$PreviewImageClickListener(DynamicDetailActivity activity)
    {
        owner = activity;
    }

    private static void createJoinPoints()
    {
        Factory ajc_tjp_joinPointFactory = new Factory("DynamicDetailActivity.java", DynamicDetailActivity$PreviewImageClickListener.class);

        pointcut = ajc_tjp_joinPointFactory.makeSJP("method-execution", ajc_tjp_joinPointFactory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.DynamicDetailActivity$10", "android.view.View", "view", "", "void"), 685);
    }

    static final void showPreviewImage(DynamicDetailActivity$PreviewImageClickListener dynamicdetailactivity_previewimageclicklistener, View view, JoinPoint joinpoint)
    {
        PhotoItem photoitem = new PhotoItem();
        photoitem.isLocal = false;
        // Requires dynamicDetail with at least one entry in images; only the first entry is
        // previewed.
        photoitem.url = dynamicdetailactivity_previewimageclicklistener.owner.dynamicDetail.images[0];
        // The item goes into the owner's photoList, and both branches below open their preview on
        // that list at index 0.
        dynamicdetailactivity_previewimageclicklistener.owner.photoList.add(photoitem);
        // The drag-close setting chooses between the two preview screens.
        if (DragCloseConfig.getInstance().isDragCloseEnabled())
        {
            // The drag-to-close preview is set up through a config: thumbView is the clicked view,
            // title and saving are on, and mode is 1.
            PreviewUiConfig previewuiconfig = new PreviewUiConfig(dynamicdetailactivity_previewimageclicklistener.owner.photoList, 0);
            previewuiconfig.thumbView = view;
            previewuiconfig.showTitle = true;
            previewuiconfig.canSave = true;
            previewuiconfig.mode = 1;
            // Starts from the application object held by AppContextHolder, not from the activity.
            PreviewImageWithDragCloseActivity.enterActivity(AppContextHolder.getApplication(), previewuiconfig);
            return;
        } else
        {
            // When drag-close is off, the plain preview opens from the owner activity on the same
            // list, starting at index 0, with null as the last argument.
            PreviewImageActivity.enterActivity(dynamicdetailactivity_previewimageclicklistener.owner, true, true, 1, dynamicdetailactivity_previewimageclicklistener.owner.photoList, 0, null);
            return;
        }
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            JoinPoint joinpoint = Factory.makeJP(pointcut, this, this, view);
            AspectJFix aspectjfix = AspectJFix.getInstance();
            Object aobj$[] = {
                this, view, joinpoint
            };
            aspectjfix.aroundOnClick((new DynamicDetailPreviewImageClosure(aobj$)).linkClosureAndJoinPoint(69648));
        }
        catch (Throwable throwable)
        {
            throw rethrow(throwable);
        }
    }

    // Passes any throwable from the aspect through without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T
    {
        throw (T) throwable;
    }

    private static JoinPoint.StaticPart pointcut;

    static 
    {
        createJoinPoints();
    }
}
