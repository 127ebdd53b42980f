/*
 * Builds the bottom click-area button inside the page's container and, for non-fullClick ads, a
 * tap-catching overlay above it. It runs posted to the container so the container's height is
 * known; it reads the static sCRModel and writes mInterceptLayout back on the owner. Button taps
 * go to ClickAreaClickListener and overlay taps go to InterceptClickListener, and both hold this
 * runnable to reach the owner.
 */
package com.quavolix.crsdk;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;

class ClickAreaRunnable implements Runnable {

    final CROpenScreenNewActivity owner;
    final Activity hostActivity;

    ClickAreaRunnable(CROpenScreenNewActivity owner, Activity hostActivity) {
        this.owner = owner;
        this.hostActivity = hostActivity;
    }

    @Override
    public void run() {
        // Does nothing if the page was torn down before the post ran, since onDestroy clears
        // sCRModel.
        if (hostActivity == null || owner.mRlContainer == null || CROpenScreenNewActivity.sCRModel == null) {
            return;
        }

        RelativeLayout.LayoutParams layoutParams;
        View inflate;
        // Full-screen ads get a wrap-content (-2) button with its own height and bottom margin;
        // others get a match-parent (-1) strip of launch_click_area_h.
        if (CROpenScreenNewActivity.sCRModel.is_full_screen) {
            inflate = ViewFactory.getInstance(hostActivity)
                    .getLayoutInflater()
                    .inflate(R.layout.cr_layout_full_openscreen_click_area, null, false);
            Resources resources = owner.getResources();
            layoutParams = new RelativeLayout.LayoutParams(-2,
                    resources.getDimensionPixelOffset(R.dimen.launch_full_screen_click_area_h));
            layoutParams.bottomMargin =
                    resources.getDimensionPixelOffset(R.dimen.launch_full_screen_click_area_b);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(-1,
                    owner.getResources()
                            .getDimensionPixelOffset(R.dimen.launch_click_area_h));
            inflate = ViewFactory.getInstance(hostActivity)
                    .getLayoutInflater()
                    .inflate(R.layout.cr_layout_openscreen_click_area, null, false);
        }
        // 12 and 14 are RelativeLayout.ALIGN_PARENT_BOTTOM and CENTER_HORIZONTAL.
        layoutParams.addRule(12);
        layoutParams.addRule(14);

        if (!CROpenScreenNewActivity.sCRModel.fullClick()) {
            View intercept_root = ViewFactory.getInstance(hostActivity)
                    .getLayoutInflater()
                    .inflate(R.layout.cr_layout_openscreen_intercept_click, null, false);
            layoutParams.addRule(2, intercept_root.getId());
            owner.mInterceptLayout = (ViewGroup) intercept_root
                    .findViewById(R.id.cr_intercept);
            // The overlay spans from the top down to the strip. For example, a 1800 px container
            // with a 150 px strip gives 1650 px; full-screen ads use h 0, so the overlay takes the
            // full height.
            int h = CROpenScreenNewActivity.sCRModel.is_full_screen ? 0 : layoutParams.height;
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1,
                    owner.mRlContainer.getHeight() - h);
            // 10 is RelativeLayout.ALIGN_PARENT_TOP.
            layoutParams2.addRule(10);
            owner.mRlContainer.addView(intercept_root, layoutParams2);
            owner.mInterceptLayout.setOnClickListener(new InterceptClickListener(this));
        }
        owner.mRlContainer.addView(inflate, layoutParams);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_jump_text_area);
        textView.setText(CROpenScreenNewActivity.sCRModel.open_jump_area_text);
        // For third-party SDK ads the button gets no click listener here.
        if (!CROpenScreenNewActivity.sCRModel.isThirdPartySDK()) {
            inflate.setOnClickListener(new ClickAreaClickListener(this));
        }
        // Keeps the countdown and close control above the views just added.
        owner.mCountDownContainer.bringToFront();
    }
}
