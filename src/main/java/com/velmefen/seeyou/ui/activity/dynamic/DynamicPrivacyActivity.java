/*
 * Privacy settings screen with two switches, one mirroring my_dynamic and one mirroring
 * review_dynamic. onCreate wires both switches, then requests the stored settings through
 * MineMainControllerProtocol, and a successful DynamicSettingsLoadedEvent sets each switch from
 * its field. Every toggle sends both values to setDynamicSettings, reading the other switch's
 * current state, so each call carries the full pair. The DynamicSettingsSavedEvent reply is only
 * logged.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.content.Context;
import android.os.Bundle;

import com.velmefen.seeyou.protocol.MineMainControllerProtocol;
import com.velmefen.seeyou.ui.activity.dynamic.model.DynamicSettingsModel;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.event.DynamicSettingsLoadedEvent;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.event.DynamicSettingsSavedEvent;
import com.quavolix.circle.R;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.Logger2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 动态隐私 页面
 *
 */
public class DynamicPrivacyActivity extends TorneViaActivity {

    /**
     * Bound to snb_dynamic in initUI; checked maps to my_dynamic 1, unchecked to 0.
     */
    private SwitchNewButton dynamicSwitch;
    /**
     * Bound to snb_pinglun in initUI; mirrors review_dynamic with the same 1/0 mapping.
     */
    private SwitchNewButton reviewSwitch;

    /**
     * Static entry point: the caller supplies any Context and UiDateHelper starts this screen.
     */
    public static void enterActivity(Context c) {
        UiDateHelper.startActivityNewTask(c, DynamicPrivacyActivity.class);
    }

    private void fetchDynamicSettings() {
        ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).getDynamicSettings();
    }

    /**
     * Only the value 1 turns a switch on; 0 or any other value turns it off, so my_dynamic 2
     * leaves the dynamic switch off.
     */
    private void applyDynamicSettings(DynamicSettingsLoadedEvent event) {
        DynamicSettingsModel dynamicSettingsModel=event.settings;
        if (dynamicSettingsModel.my_dynamic==1) {
            dynamicSwitch.switchOn();
        } else {
            dynamicSwitch.turnOff();
        }
        if (dynamicSettingsModel.review_dynamic==1) {
            reviewSwitch.switchOn();
        } else {
            reviewSwitch.turnOff();
        }
    }

    /**
     * Must run after initUI, because it sets listeners on the switch fields found there, which are
     * null before that.
     */
    private void initLogic() {
        dynamicSwitch.setOnCheckListener(new SwitchNewButton.OnCheckListener() {

            @Override
            public void onCheck(boolean b) {
                Logger2.debugLegacy("====oncheck b=" + b);

                // Sends the new dynamic value with the review switch's current state, so turning
                // dynamic off while review is on sends (0, 1).
                ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).
                        setDynamicSettings(
                                b?1:0,
                                reviewSwitch.isChecked()?1:0
                        );

                // The hint toast shows only when the switch is turned off, after the save request
                // is issued.
                if (!b) {
                    ToastUtils2.showToastSafe(DynamicPrivacyActivity.this, DynamicLangController.getPluginString(R.string.Seeyou_Mine_DynamicPrivacyActivity_string_1));
                }

            }
        });

        reviewSwitch.setOnCheckListener(new SwitchNewButton.OnCheckListener() {

            @Override
            public void onCheck(boolean b) {
                Logger2.debugLegacy("====oncheck b=" + b);
                if (!b) {
                    ToastUtils2.showToastSafe(DynamicPrivacyActivity.this, DynamicLangController.getPluginString(R.string.Seeyou_Mine_DynamicPrivacyActivity_string_2));
                }

                // Sends the dynamic switch's current state with the new review value, so turning
                // review on while dynamic is off sends (0, 1).
                ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).
                        setDynamicSettings(
                                dynamicSwitch.isChecked()?1:0,
                                b?1:0
                        );

            }
        });
    }

    private void initTitle() {
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.Seeyou_Mine_DynamicPrivacyActivity_string_3));
    }




    private void initUI() {
        dynamicSwitch = (SwitchNewButton) findViewById(R.id.snb_dynamic);
        reviewSwitch = (SwitchNewButton) findViewById(R.id.snb_pinglun);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_privacy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initUI();
        initLogic();
        // Runs after the listeners are attached. The result comes back as DynamicSettingsLoadedEvent
        // on the main thread.
        fetchDynamicSettings();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicSettingsGetDataEvent(DynamicSettingsLoadedEvent event) {
        // On failure the switches keep whatever state the layout gives them; the result is logged
        // either way.
        if (event.success) {
            applyDynamicSettings(event);
        }
        Logger2.debugLegacy("=======event=" + event.success);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicSettingsSetDataEvent(DynamicSettingsSavedEvent event) {
        Logger2.debugLegacy("=======event=" + event.success);
    }

}
