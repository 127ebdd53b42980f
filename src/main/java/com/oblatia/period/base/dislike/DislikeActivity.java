/*
 * Shows a "dislike" popup over a transparent window. openDislikeActivity serializes a
 * DislikeConfig to JSON and puts it in the intent. onCreate reads that JSON back, picks a style
 * helper from the config's pageStyle, and lets the helper draw into the coordinator layout. Back
 * presses go to the same helper's dismiss, and window animations are turned off both when the
 * activity opens and when it finishes.
 */
package com.oblatia.period.base.dislike;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.monitor.utils.ActivityUtils;
import com.oblatia.period.base.R;
import com.oblatia.period.base.activity.TorneViaActivity;

/**
 * 统一的不喜欢弹窗
 * 1、使用help ->DislikeStyleHelper 确定使用哪个样式
 * 2、样式由 {@link DislikeConfig} 的 pageStyle 决定。
 */
@ActivityProtocol("/period/dislike")
public class DislikeActivity extends TorneViaActivity {
    /**
     * Assigned in loadConfig; onBackPressed relies on it to close the popup.
     */
    private DislikeStyleHelper styleHelper;
    /**
     * 设置透明背景
     */
    private void initWindow() {
        // A transparent parent background lets the screen underneath show through behind the
        // popup, and swipe-back and the title bar are turned off for the same overlay look.
        getParentView().setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        setSwipeBackEnable(false);
        ActivityUtils.setupWindow(this);
        titleBarCommon.setVisibility(View.GONE);
    }

    /**
     * 初始化数据及样式
     */
    private void loadConfig() {
        // Without extras there is no config to read, so the activity closes right away.
        if(getIntent() == null ||  getIntent().getExtras() == null){
            finish();
            return;
        }
        // Uses the same key that openDislikeActivity writes the JSON config under.
        String styleString = getIntent().getExtras().getString(DislikeStyleHelper.Companion.getConfigKey(),"");
        DislikeConfig config = new Gson().fromJson(styleString,DislikeConfig.class);

        // Only the exact value "CustomCard" selects TextStyleHelper; any other pageStyle falls
        // back to DislikeStyleTwoHelper.
        if(config.getPageStyle().equals("CustomCard")){
            styleHelper = new TextStyleHelper();
        }else {
            styleHelper = new DislikeStyleTwoHelper();
        }

        styleHelper.show(this,config,findViewById(R.id.coordinatorLayout));
    }

    /**
     * 外部接入的使用方法
     *
     * @param context 可以是 Activity 也可以是 context
     * @param styleConfig 动态化样式
     */
    public static void openDislikeActivity(Context context, DislikeConfig styleConfig) {
        Intent intent = new Intent(context, DislikeActivity.class);
        intent.putExtra(DislikeStyleHelper.Companion.getConfigKey(),new Gson().toJson(styleConfig));
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations make the popup vanish without a window transition, matching the call in
        // onCreate.
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_tornevia_dislike;
    }

    @Override
    public void onBackPressed() {
        // Back does not call finish directly; the helper's dismiss decides how the popup closes.
        styleHelper.dismiss(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0,0);
        // The window is set up before loadConfig so the helper draws into the finished transparent
        // layout.
        initWindow();
        loadConfig();
    }
}
