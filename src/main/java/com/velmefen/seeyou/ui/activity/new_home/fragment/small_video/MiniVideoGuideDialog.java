/*
 * Full-screen, transparent dialog that places a guide layout at a rectangle supplied by the
 * caller. onCreate inflates small_video_item_guide and stretches the window to fill the screen. It
 * then sizes and positions rl_root_guide from the constructor's width, height and margins.
 * Clicking rl_root dismisses the dialog through GuideClickListener, and touching outside the
 * window cancels it.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment.small_video;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.velmefen.seeyou.R;
import com.oblatia.framework.skin.ViewFactory;

/**
 * 小视频引导弹框
 */

public class MiniVideoGuideDialog extends Dialog {

    private View rootView;
    private RelativeLayout guideLayout;
    private int width;
    private int height;
    private int topMargin;
    private int leftMargin;
    Context context;

    /**
     * Values go straight into RelativeLayout.LayoutParams, so they are pixels and may also be
     * MATCH_PARENT or WRAP_CONTENT. For example, (40, 200, 300, 150) gives a 300 by 150 box that
     * sits 40 from the left and 200 from the top of its parent.
     */
    public MiniVideoGuideDialog(@NonNull Context context, int leftMargin, int topMargin, int width, int height) {
        super(context, R.style.MyTransDialog);
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.context = context;
        this.width = width;
        this.height = height;
    }


    private void onResetState() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, otherwise Android throws when the feature is requested.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View mainView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.small_video_item_guide, null);
        setContentView(mainView);

        // Set after setContentView so the window fills the screen instead of wrapping its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Resource id 0 selects no animation style for this window.
        getWindow().setWindowAnimations(0);

        rootView = mainView.findViewById(R.id.rl_root);
        guideLayout = (RelativeLayout) mainView.findViewById(R.id.rl_root_guide);

        // Any click on the root view dismisses the dialog.
        rootView.setOnClickListener(new GuideClickListener(this));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.topMargin = topMargin;
        layoutParams.leftMargin = leftMargin;
        guideLayout.setLayoutParams(layoutParams);

        Window window = this.getWindow();
        if (window != null) {
            // The alpha byte of 0x0000ff00 is zero, so the window background is fully transparent.
            window.setBackgroundDrawable(new ColorDrawable(0x0000ff00));
        }

        setCanceledOnTouchOutside(true);

    }
}
