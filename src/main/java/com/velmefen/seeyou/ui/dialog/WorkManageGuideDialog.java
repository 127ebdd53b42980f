package com.velmefen.seeyou.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quavolix.circle.R;

/**
 * One-time guide on the personal page pointing at the menu button that now holds works
 * management. Shown just below the button at (x, y) on screen; a tap anywhere on it closes it.
 */
public class WorkManageGuideDialog extends Dialog {

    public WorkManageGuideDialog(Activity activity, int x, int y, int statusBarHeight) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = activity.getResources().getDisplayMetrics().density;
        TextView guide = new TextView(activity);
        guide.setText(R.string.work_management);
        guide.setTextColor(Color.WHITE);
        guide.setTextSize(14);
        int padding = Math.round(10 * density);
        guide.setPadding(padding, padding / 2, padding, padding / 2);
        guide.setBackgroundColor(Color.parseColor("#CC000000"));
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(guide);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
            window.setGravity(Gravity.TOP | Gravity.START);
            WindowManager.LayoutParams params = window.getAttributes();
            // Window coordinates start below the status bar; the guide sits under the button.
            params.x = x;
            params.y = y - statusBarHeight + Math.round(40 * density);
            window.setAttributes(params);
        }
    }
}
