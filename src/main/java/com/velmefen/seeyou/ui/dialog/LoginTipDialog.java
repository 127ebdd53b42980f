/*
 * Presents a login prompt with a close icon and a login button, and sends analytics events when it
 * is shown and when login is tapped. initView runs in the constructor, so the views it looks up
 * must already exist once the base constructor returns. About 200 ms after setup, a show event
 * with action 1 is sent. A login tap sends action 2, opens the login screen with a preset
 * configuration and then dismisses. A close tap only dismisses.
 */
package com.velmefen.seeyou.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.quavolix.circle.R;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;

import java.util.HashMap;

public class LoginTipDialog extends BaseDialog {

    /**
     * Kept so that the login screen can be launched from the activity that showed this dialog.
     */
    private final Activity activity;

    public LoginTipDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    /**
     * Sends a single event under "/event" carrying the action code: 1 for the delayed show, 2 for
     * the login tap.
     */
    private void trackEvent(int pos) {
        HashMap<String, Object> jsonData = new HashMap<>();
        jsonData.put("action", pos);
        jsonData.put("event", "hw_register_tc");
        GaIntlController.INSTANCE.onEvent("/event", jsonData);
    }

    private void onCloseClicked(View v) {
        dismissDialogEx();
    }

    private void onLoginClicked(View v) {
        trackEvent(2);
        // The configuration asks the login screen to enter the main screen afterward, to hide the
        // union login option, and to mark the entry as coming from this dialog.
        LoginConfig config = new LoginConfig();
        config.bEnterMain = true;
        config.hideUnionLogin = true;
        config.isFromMineDialogLogin = true;
        LoginActivity.enterActivity(activity, config);
        dismissDialogEx();
    }

    private void trackDelayedShow() {
        trackEvent(1);
    }

    private void initView() {
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        TextView tv_login_now = (TextView) findViewById(R.id.tv_login_now);
        iv_close.setOnClickListener(this::onCloseClicked);
        tv_login_now.setOnClickListener(this::onLoginClicked);

        // Posted on the button, so the show event runs from the view's message queue 200 ms later,
        // not during construction.
        tv_login_now.postDelayed(this::trackDelayedShow, 200);
    }

    /**
     * Dismisses the dialog and prints, rather than throws, any exception that dismiss raises.
     */
    public void dismissDialogEx() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_login_tip;
    }

    @Override
    public void initUI(Object... e) {

    }

    @Override
    public void initDatas(Object... e) {

    }
}
