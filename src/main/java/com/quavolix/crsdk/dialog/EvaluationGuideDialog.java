/*
 * Full-width dialog that draws a given bitmap over a given rectangle and places a tip view just
 * above it. The constructor builds the layout right away. The image view gets the rect's left,
 * top, width and height as its margins and size. The tip's top margin is set after the first
 * layout pass, once its height is known. The window has a transparent background, and a click on
 * the root goes through DismissClickListener, which dismisses the dialog.
 */
package com.quavolix.crsdk.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.R;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.sdk.core.DisplayUtils;

public class EvaluationGuideDialog extends VelmefenDialog {

    public EvaluationGuideDialog(Activity activity, final Rect rect, Bitmap rcBitmap) {
        super(activity);
        initView(rect, rcBitmap);
    }

    private void initView(final Rect rect, Bitmap rcBitmap) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_evaluation_guide);
        View rootView = findViewById(R.id.root);
        final View tipView = rootView.findViewById(R.id.tip);
        // The tip's height is zero until it has been measured, so the margin waits for the first
        // global layout.
        tipView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
                // With rect.top 600, a tip height of 120 and 4dp at density 2 (8px), the top
                // margin is 600 - 120 - 8 = 472. A rect near the top can make it negative.
                layoutParams.topMargin = rect.top - tipView.getHeight() - DisplayUtils.dpToPx(getContext(), 4.0F);
                tipView.setLayoutParams(layoutParams);
                // Removing the listener after the first pass stops the margin from being
                // recomputed on each later layout.
                tipView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        ImageView rcImageView = (ImageView) rootView.findViewById(R.id.rc);
        // The cast assumes the image's parent in the layout is a RelativeLayout; otherwise a
        // ClassCastException is thrown.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rcImageView.getLayoutParams();
        layoutParams.leftMargin = rect.left;
        layoutParams.topMargin = rect.top;
        layoutParams.width = rect.width();
        layoutParams.height = rect.height();
        rcImageView.setLayoutParams(layoutParams);
        rcImageView.setImageBitmap(rcBitmap);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is the display height in pixels, while the width simply matches the parent.
        lp.height = DisplayUtils.getDisplayHeight(getContext());
        window.setAttributes(lp);
        // The alpha byte is zero, so the window background is fully transparent and only the
        // layout's own content shows.
        window.setBackgroundDrawable(new ColorDrawable(0x0000ff00));
        rootView.setOnClickListener(new DismissClickListener(this));
    }
}
