/*
 * Settings screen with one switch bound to the flag that MessageSettingController keeps for a
 * single message type. The type comes from the message_type extra, and each toggle is written
 * straight back through the controller.
 */
package com.oblatia.message.ui.msg.setting;

import android.os.Bundle;

import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.message.R;
import com.oblatia.period.base.activity.TorneViaActivity;

@ActivityProtocol("/message/setting")
public class MessageSettingActivity extends TorneViaActivity {
    private SwitchNewButton switchButton;
    /**
     * Annotated as the message_type extra; this one value selects both the flag that is read at
     * start and the flag that each toggle writes.
     */
    @ActivityProtocolExtra("message_type")
    private int messageType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.settings));
        switchButton = (SwitchNewButton) findViewById(R.id.message_setting_sb);
        // The stored state is applied without notifying and before the listener is attached, so
        // opening the screen writes nothing back.
        switchButton.setCheckWithoutNotify(MessageSettingController.getInstance().isRedDotShown(messageType));
        switchButton.setOnCheckListener(new SwitchNewButton.OnCheckListener() {
            @Override
            public void onCheck(boolean isChecked) {
                MessageSettingController.getInstance().setRedDotShown(messageType, isChecked);
            }
        });
    }
}
