/*
 * Shows a one-button message screen for intents carrying a ToLoginAction; any other intent has its
 * message toasted and the screen closed at once. handleIntent copies the extras into fields that
 * initView binds into the layout and ClickListener reads when OK is tapped.
 */
package com.oblatia.framework.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.oblatia.framework.common.UIAction;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.http.ToLoginAction;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;

public class AlertDialogActivity extends VelmefenActivity {
    String msg;
    TextView contentText;
    Button okButton;
    Button cancelButton;
    UIAction action;
    /**
     * Read from 'isCancel' only for a ToLoginAction; when true, onBackPressed swallows the back
     * key.
     */
    boolean cancelable = false;

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        msg = intent.getStringExtra("msg");
        // Outside production with the test config on, a message containing Authorization finishes
        // the activity, though the remaining steps still run.
        if (!ConfigManager.getInstance(AppContextHolder.getContext()).isProduct()
                && ConfigManager.getInstance(AppContextHolder.getContext()).isTest()
                && !StringUtils.isEmpty(msg) && msg.contains("Authorization")) {
            finish();
        }
        action = (UIAction) intent.getSerializableExtra("action");
        // instanceof already rejects null, so a missing or non-login action goes to the
        // toast-and-finish branch.
        if (action != null && action instanceof ToLoginAction) {
            cancelable = intent.getBooleanExtra("isCancel", false);
        } else {
            Logger2.debug("VelmefenActivity", "--MSG:" + msg);
            ToastUtils2.showToastSafe(getApplicationContext(), msg);
            this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent refreshes msg, action and cancelable, but initView is not called again, so
        // the shown text stays the earlier message.
        handleIntent(intent);
    }

    @Override
    public void onBackPressed() {
        if (cancelable) {
            return;
        }
        super.onBackPressed();
    }

    private void initView() {
        titleBarCommon.setVisibility(View.GONE);
        setContentView(R.layout.layout_dialog_alert_pink);
        findViewById(R.id.rootView).setBackgroundResource(R.drawable.task_movicebg);
        contentText = (TextView) findViewById(R.id.tvContent);
        contentText.setText(this.msg);

        okButton = (Button) findViewById(R.id.btnOK);
        cancelButton = (Button) findViewById(R.id.btnCancle);
        // Only OK is visible; the cancel button and its divider line are hidden.
        cancelButton.setVisibility(View.GONE);
        findViewById(R.id.center_line).setVisibility(View.GONE);
        SkinManager2.getInstance().setBackground(okButton, R.drawable.rectangle_bottom_corners_selector);
        okButton.setOnClickListener(new ClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsManager.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop dismisses the dialog whenever another screen covers it or the app goes
        // to the background.
        finish();
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Always passes 0, 0 whatever the caller asks, so opening and closing run without
        // animation.
        super.overridePendingTransition(0, 0);
    }
}
