/*
 * Gives views rounded corners by setting a transparent RoundRectDrawable as their background and
 * enabling outline clipping, so view content is cut to the drawable's rounded outline. Radii are
 * given in dp and converted to pixels with the app context.
 */
package com.oblatia.community.views.drawable;

import android.view.View;

import app.AppContextHolder;
import com.oblatia.community.views.ForegroundAbleLayout;
import com.oblatia.community.views.StateAttachLayout;
import com.oblatia.sdk.core.DisplayUtils;

public class ViewCornerHelper {

    public static void applyDefaultCorner(View wholeView){
        // The default radius is 4 dp.
        applyCorner(wholeView, 4);
    }
    public static void applyCorner(View wholeView, int cornerSize){
        if(wholeView == null){
            return;
        }

        // The null color makes the background transparent, so only the outline shape matters. Each
        // call creates a new drawable and replaces any existing background.
        wholeView.setBackground(new RoundRectDrawable(null, DisplayUtils.dpToPx(AppContextHolder.getContext(), cornerSize)));
        wholeView.setClipToOutline(true);

    }

    public static void applyCornerToLayout(StateAttachLayout stateAttachLayout,View connerClipView,ForegroundAbleLayout foregroundAbleLayout){
        // A fixed 4 dp radius is used.
        float defaultCornerSize = 4.0F;

        RoundRectDrawable rectDrawable = new RoundRectDrawable(null, DisplayUtils.dpToPx(AppContextHolder.getContext(), defaultCornerSize));

        // Only connerClipView receives the rounded background and clipping. When it is null, the
        // call does nothing.
        if(connerClipView!=null){
            connerClipView.setBackground(rectDrawable);
            connerClipView.setClipToOutline(true);
        }


    }
}
