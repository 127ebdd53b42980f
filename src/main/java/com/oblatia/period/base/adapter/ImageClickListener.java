/*
 * Handles a tap on one grid photo. Each click builds a join point and passes a HomeGridClickAdvice
 * closure to AspectJFix.aroundOnClick; if the advice proceeds, previewImage opens the preview on
 * every adapter URL at the clicked position.
 */
package com.oblatia.period.base.adapter;

import android.app.Activity;
import android.view.View;

import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.model.PhotoItem;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ImageClickListener implements View.OnClickListener {

    /**
     * Built once in the static initializer and shared by every click on every instance.
     */
    private static JoinPoint.StaticPart clickStaticPart;

    final HomeGridImageAdapter adapter;
    final int position;

    static {
        initStaticPart();
    }

    ImageClickListener(HomeGridImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    // Static join point describing the woven onClick execution
    private static void initStaticPart() {
        Factory factory = new Factory("HomeGridImageApdater.java", ImageClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.period.base.adapter.HomeGridImageApdater$1",
                        "android.view.View", "v", "", "void"), 134);
    }

    @Override
    public void onClick(View v) {
        try {
            // The order of the state array (listener, view, join point) must match the casts in
            // HomeGridClickAdvice.run.
            AspectJFix.getInstance().aroundOnClick(new HomeGridClickAdvice(new Object[]{this, v, Factory.makeJP(clickStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the advice throws, checked or not, without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Builds one unselected PhotoItem per URL in list order, so the preview index equals the grid
     * position; a tap on the third of five photos opens item 2 of 5. Casting the context to
     * Activity throws ClassCastException for any other context.
     */
    static final void previewImage(ImageClickListener state, View v, JoinPoint jp) {
        int size = state.adapter.imageUrls.size();
        List<PhotoItem> photoItems = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            PhotoItem photoItem = new PhotoItem();
            photoItem.selected = false;
            photoItem.url = state.adapter.imageUrls.get(i);
            photoItems.add(photoItem);
        }
        PreviewImageActivity.enterActivity((Activity) state.adapter.context, true, true, 1, photoItems, state.position, null);
    }
}
