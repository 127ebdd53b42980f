/*
 * Prompt with three buttons for the float-ball permission: open the system permission settings,
 * dismiss, or dismiss and record through CirclePreference that the user declined for good. Each
 * button closes the dialog first, then acts on its id.
 */
package com.oblatia.yunyu.home.baby.bbjtools.floatball;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.utils.LocationUtil;
import com.oblatia.pregnancy.home.R;
import com.oblatia.yunyu.home.baby.bbjtools.CirclePreference;

import app.AppContextHolder;

public class FloatBallPermissionDialog extends Dialog implements View.OnClickListener {
    public FloatBallPermissionDialog(Context context) {
        this(context, 0);
    }

    private FloatBallPermissionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.bbj_dialog_floatball_permission, null));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(R.id.go_setting).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.cancel_and_never).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancelling first closes the dialog in all three cases; the plain cancel button does
        // nothing more.
        cancel();
        if (v.getId() == R.id.go_setting) {
            // Settings are opened with the application context rather than the dialog's own
            // context.
            LocationUtil.openPermissionSetting(AppContextHolder.getApplication());
        } else if (v.getId() == R.id.cancel_and_never) {
            CirclePreference.getInstance().saveFloatBallPermission();
        }
    }
}
