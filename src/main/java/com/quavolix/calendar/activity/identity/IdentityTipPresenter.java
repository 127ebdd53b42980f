/*
 * init binds the three views and the close action, and showTip fills them. onResume and onPause
 * only track whether the screen is in front, and onDestroy drops the references. The static
 * showing flag is shared by every instance: showTip sets it and only clear() resets it.
 */
package com.quavolix.calendar.activity.identity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.mananger.IdentifyModeManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.StringUtil;

/**
 * Fills the identity tip screen: it tells the user that her mode changed from currentType to
 * newType (since the given day, when there is one), and its button closes the screen. Only one tip
 * shows at a time; clear() ends that when the screen closes.
 */
public class IdentityTipPresenter {

    /** Whether a tip is on screen. */
    private static boolean showing;

    private Activity activity;
    private TextView titleText;
    private TextView contentText;
    private View okButton;
    private boolean resumed;

    public static void clear() {
        showing = false;
    }

    public static boolean isShowing() {
        return showing;
    }

    public void init(Activity activity, View parent) {
        this.activity = activity;
        // Without a parent view, the views are looked up in the activity window's decor view, so
        // activity must be non-null when parent is null.
        View root = parent != null ? parent : activity.getWindow().getDecorView();
        titleText = (TextView) root.findViewById(R.id.tv_identity_tip_title);
        contentText = (TextView) root.findViewById(R.id.tv_identity_tip_content);
        okButton = root.findViewById(R.id.tv_identity_tip_ok);
        if (okButton != null) {
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at click time, so the click does nothing once the activity
                    // has been dropped.
                    if (IdentityTipPresenter.this.activity != null) {
                        IdentityTipPresenter.this.activity.finish();
                    }
                }
            });
        }
    }

    public void showTip(int newType, int currentType, String time) {
        // Set before any text is written, so the flag is on even when the views are missing.
        showing = true;
        String newName = IdentifyModeManager.getModeName(newType);
        String currentName = IdentifyModeManager.getModeName(currentType);
        if (titleText != null) {
            titleText.setText(DynamicLangController.getPluginString(R.string.identity_tip_title_cal8));
        }
        if (contentText != null) {
            String content;
            // With a non-empty time, the trimmed time fills the template's first slot, followed by
            // the current and new mode names. Otherwise the no-time template takes just the two
            // names in that order.
            if (StringUtil.isNotEmpty(time)) {
                content = String.format(DynamicLangController.getPluginString(R.string.identity_tip_content_cal8),
                        time.trim(), currentName, newName);
            } else {
                content = String.format(DynamicLangController.getPluginString(R.string.identity_tip_content_no_time_cal8),
                        currentName, newName);
            }
            contentText.setText(content);
        }
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public boolean isResumed() {
        return resumed;
    }

    /** Drops the screen and its views. */
    public void onDestroy() {
        resumed = false;
        if (okButton != null) {
            okButton.setOnClickListener(null);
        }
        okButton = null;
        titleText = null;
        contentText = null;
        activity = null;
    }
}
