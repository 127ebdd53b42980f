/*
 * Keeps the e-commerce recommendation switch in step with its stored preference and uploads the
 * preference when it changed. The constructor binds the switch at once and records the stored
 * value in ecoChecked, and every toggle writes straight to DataSaverPrefs. uploadIfChanged
 * compares that recorded value with the current stored one and, if they differ, submits a
 * background task that sends the body from buildEcoRecommendJson through
 * MineMainControllerProtocol.putUserSet.
 */
package com.velmefen.seeyou.ui.activity.set.secret;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.velmefen.seeyou.protocol.MineMainControllerProtocol;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.circle.R;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.sdk.common.task.TaskManager;

import app.AppContextHolder;

import org.json.JSONObject;

/**
 * 电商个人推荐开关控制器
 * <p>
 * 状态字段 open_person_eb_recom：1=开启，2=关闭
 */
public class EcoRecommendController {

    private Activity activity;
    private DataSaverPrefs settingsManager;
    /**
     * Stored value at bind time; it stays false if the switch view was not found.
     */
    private boolean ecoChecked;

    public EcoRecommendController(Activity activity) {
        this.activity = activity;
        this.settingsManager = DataSaverPrefs.getInstance(activity.getApplicationContext());
        bindEcoSwitch();
    }

    private View findView(int id) {
        return activity.findViewById(id);
    }

    /**
     * 构造电商推荐设置上报 body
     */
    public static JSONObject buildEcoRecommendJson(Context context) {
        DataSaverPrefs settingsManager = DataSaverPrefs.getInstance(context);
        JSONObject json = new JSONObject();
        try {
            // Example: a stored true gives {"open_person_eb_recom":1}. The catch only guards the
            // put, leaving an empty object if it fails.
            json.put("open_person_eb_recom", settingsManager.isEcoRecommendOpen() ? 1 : 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    private void bindEcoSwitch() {
        SwitchNewButton switchButton = (SwitchNewButton) findView(R.id.btn_eco_recommend);
        if (switchButton == null) {
            return;
        }
        ecoChecked = settingsManager.isEcoRecommendOpen();
        // Restores the stored state; the listener is attached only after this.
        switchButton.setCheckWithoutNotify(ecoChecked);
        switchButton.setOnSwitchCheckListener(new SwitchNewButton.OnSwitchCheckListener() {
            @Override
            public void onSwitchButtonCheck(View view, boolean isCheck) {
                settingsManager.setEcoRecommendOpen(isCheck);
            }
        });
    }

    /**
     * 开关值变化时上报
     */
    public void uploadIfChanged() {
        boolean currentSetting = settingsManager.isEcoRecommendOpen();
        // Example: opened as true, then toggled off and on again, the two values match and nothing
        // is sent.
        boolean changed = ecoChecked != currentSetting;
        if (!changed) {
            return;
        }

        // The task captures the context from AppContextHolder, not the activity.
        final Context context = AppContextHolder.getContext();
        TaskManager.getInstance().submitRunnable("postEcoRecomendData", new Runnable() {
            @Override
            public void run() {
                MineMainControllerProtocol controller = ProtocolInterpreter.getDefault()
                        .create(MineMainControllerProtocol.class);
                JSONObject json = buildEcoRecommendJson(context);
                controller.putUserSet(json, context);
            }
        });
    }
}
