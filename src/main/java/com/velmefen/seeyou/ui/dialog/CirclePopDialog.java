/*
 * Shows a full-screen, transparent overlay with a hole over an anchored area and a pop text placed
 * just above that hole. Tapping the content area dismisses the overlay. The constructor stores the
 * anchor's top and bottom and an offset. onCreate inflates the layout, finds the views and wires
 * the click, then calls layoutHole. layoutHole sizes the hole at once but places the text only
 * after the text has been measured.
 */
package com.velmefen.seeyou.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.AppContextHolder;
import com.quavolix.circle.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils2;

public class CirclePopDialog extends Dialog {

    private View contentView;
    private View holeView;
    private TextView popText;

    private int anchorTop;
    private int anchorBottom;
    /**
     * Subtracted from both anchor positions to convert them into positions within this window. For
     * example, anchor top 400 with offset 100 gives the hole a top margin of 300.
     */
    private int offset;
    private int pendingTop;
    private int pendingHeight;

    public CirclePopDialog(@NonNull Context context, int anchorTop, int anchorBottom, int offset) {
        super(context, R.style.MyTransDialog);
        this.anchorTop = anchorTop;
        this.anchorBottom = anchorBottom;
        this.offset = offset;
    }

    /**
     * Needs holeView and popText, so it must run after they are found in onCreate. The hole height
     * is anchorBottom minus anchorTop, so anchor top 400 and bottom 520 give a 120 px hole.
     */
    private void layoutHole() {
        int margin = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 5);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holeView.getLayoutParams();
        params.height = anchorBottom - anchorTop;
        params.topMargin = anchorTop - offset;
        holeView.setLayoutParams(params);

        // popText has no height until it is measured, so its margin is set in a one-shot layout
        // listener that removes itself. With anchor top 400, offset 100, text height 60 and 5 dp
        // equal to 15 px, the top margin is 225, putting the text's bottom 15 px above the hole.
        popText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) popText.getLayoutParams();
                params.topMargin = anchorTop - offset - popText.getHeight() - margin;
                popText.setLayoutParams(params);
                popText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this line cannot move below
        // the inflate and set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = ViewFactory.getInstance(getContext()).getLayoutInflater();
        View dialog = inflater.inflate(R.layout.dialog_my_circle_pop, null);
        setContentView(dialog);
        // A full-screen window keeps the hole and text margins measured from the same top edge as
        // the anchor positions once the offset is taken off.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(0);
        contentView = dialog.findViewById(R.id.content);
        holeView = dialog.findViewById(R.id.view_hole);
        popText = (TextView) dialog.findViewById(R.id.tv_pop);
        contentView.setOnClickListener(new CirclePopClickListener(CirclePopDialog.this));
        layoutHole();
    }

}
