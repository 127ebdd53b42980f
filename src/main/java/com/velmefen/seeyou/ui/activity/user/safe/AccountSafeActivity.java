/*
 * Shows a single switch whose starting position is read from DoorStore under the key
 * "is_user_open_account_safe". onCreate runs initView, which finds the switch and attaches its
 * listener, and then initLogic, which applies the stored state. initLogic must come second because
 * it uses the switch found in initView. The state is set with setCheckWithoutNotify, so restoring
 * it does not reach the check listener.
 */
package com.velmefen.seeyou.ui.activity.user.safe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velmefen.seeyou.account.R;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.period.base.activity.TorneViaActivity;

import door.DoorStore;

/**
 * MethodDescription:账户安全页面
 */
@Deprecated
public class AccountSafeActivity extends TorneViaActivity {

    private SwitchNewButton switchButton;

    private void initView() {
        titleBarCommon.setTitle(R.string.user_safe);
        switchButton = (SwitchNewButton) findViewById(R.id.snb_account_safe);
        setListener();
    }

    public static void enterActivity(Context context) {
        context.startActivity(getIntent(context));
    }

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, AccountSafeActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets enterActivity start this screen from a Context that is not
        // an Activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private void initLogic() {
        // The stored flag is read through the application context rather than this activity.
        boolean isOpen = DoorStore.getStatus(getApplicationContext(), "is_user_open_account_safe");
        switchButton.setCheckWithoutNotify(isOpen);
    }

    private void setListener() {
        switchButton.setOnCheckListener(new SwitchNewButton.OnCheckListener() {
            @Override
            public void onCheck(boolean isChecked) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_safe;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initLogic();
    }

}
