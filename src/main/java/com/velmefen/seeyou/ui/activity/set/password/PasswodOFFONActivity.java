/*
 * Screen with two buttons for the app password lock. On create it registers a
 * PasswordChangeNotifier listener, reads whether a password is stored, and sets the toggle text
 * and the update button's state to match. Each later notifyPasswordSame or notifyPasswordChanged
 * runs that refresh again, so the screen follows whatever the password pages did. A tap on either
 * button opens the matching password page and logs a statistics event. The listener is removed in
 * onDestroy.
 */
package com.velmefen.seeyou.ui.activity.set.password;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.set.SetActivity;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.circle.R;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.activity.TorneViaActivity;

/**
 * 开启或者关闭密码
 *
 */
@ActivityProtocol("/security/setting")
public class PasswodOFFONActivity extends TorneViaActivity implements View.OnClickListener {
    private TextView onOffButton;
    private TextView updatePasswordButton;
    private Activity activity;
    /**
     * Holds the result of DataSaverPrefs.hasPassword from the last refreshState. onClick branches
     * on it, so it must be refreshed before the toggle is tapped.
     */
    private boolean hasPassword;

    @Override
    public int getLayoutId() {
        return R.layout.layout_passwordoffon;
    }

    /**
     * Builds an intent that opens this screen. FLAG_ACTIVITY_NEW_TASK lets the intent be started
     * from a non-Activity context such as the application context.
     */
    public static Intent getNotifyIntent(Context context) {
        Intent notificationIntent = new Intent(context,
                PasswodOFFONActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return notificationIntent;
    }

    @Override
    public void onClick(View view) {

        int i = view.getId();
        if (i == R.id.tvUpdatePassword) {
            PasswordUpdateActivity.enterActivity(PasswodOFFONActivity.this.getApplicationContext(), null);
            StatisticsManager.onEvent(getApplicationContext(), "spmm-gg");
        } else if (i == R.id.tvOnOffPassword) {
            // With a password stored, this opens PasswordSetActivity. Without one, it opens
            // PasswordActivity with fromSource false, finishSelf true and SetActivity as the
            // target.
            if (hasPassword) {
                PasswordSetActivity.enterActivity(getApplicationContext(), null);
                StatisticsManager.onEvent(getApplicationContext(), "spmm-dk");
            } else {
                PasswordActivity.doIntent(getApplicationContext(), false, true, SetActivity.class, null);
                StatisticsManager.onEvent(getApplicationContext(), "spmm-gb");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place when the base class's
        // onCreate runs.
        mNoSetStatusColor = true;
        super.onCreate(savedInstanceState);
        activity = this;
        // The listener is registered before the first refresh. activity is set just above and
        // initViews runs before refreshState, because refreshState reads through activity and
        // writes to both buttons.
        PasswordChangeNotifier.getInstance().addListener(listener);
        initViews();
        refreshState();
        setLisener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the addListener in onCreate, so the singleton notifier stops calling into this
        // screen once it is destroyed.
        PasswordChangeNotifier.getInstance().removeListener(listener);
    }

    public PasswordChangeNotifier.PasswordChangeListener listener = new PasswordChangeNotifier.PasswordChangeListener() {
        @Override
        public void onPasswordSame() {
            refreshState();
        }

        @Override
        public void onPasswordChange() {
            refreshState();
        }
    };

    /**
     * 刷新显示，是否有密码显示不同按钮
     */
    private void refreshState() {
        // Example: with a stored password the update button is disabled and drawn in black_k. Once
        // the password is cleared, it is enabled and drawn in black_at.
        hasPassword = DataSaverPrefs.getInstance(activity).hasPassword();
        if (hasPassword) {
            onOffButton.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PasswodOFFONActivity_string_2));
            updatePasswordButton.setEnabled(false);
            SkinManager2.getInstance().setTextColor(updatePasswordButton, R.color.black_k);
        } else {
            onOffButton.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PasswodOFFONActivity_string_3));
            updatePasswordButton.setEnabled(true);
            SkinManager2.getInstance().setTextColor(updatePasswordButton, R.color.black_at);
        }
    }

    private void initViews() {
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.password_lock));
        setStatusbarGrayWithTitleBar();
        updatePasswordButton = (TextView) this.findViewById(R.id.tvUpdatePassword);
        onOffButton = (TextView) this.findViewById(R.id.tvOnOffPassword);
    }

    private void setLisener() {
        updatePasswordButton.setOnClickListener(this);
        onOffButton.setOnClickListener(this);
    }
}
