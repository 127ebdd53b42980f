/*
 * Hosts the message list screen. onCreate places a MessageFragment in the frame container and may
 * show a permission dialog. A back press that throws closes the activity instead.
 */
package com.oblatia.message.ui.msg;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.oblatia.message.R;
import com.oblatia.message.permission.PermissionDialogHelper;
import com.oblatia.period.base.activity.TorneViaActivity;

public class MessageActivity extends TorneViaActivity {
    private MessageFragment messageFragment;

    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarCommon.setCustomTitleBar(-1);
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        if (messageFragment == null) messageFragment = new MessageFragment();
        tran.add(R.id.frameContainer, messageFragment);
        // commitAllowingStateLoss lets the add go through even after state was saved, but that
        // commit may then be lost if the activity is restored.
        tran.commitAllowingStateLoss();
        PermissionDialogHelper.getInstance().tryShowDialogAfterInterval(this, 3, false);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
