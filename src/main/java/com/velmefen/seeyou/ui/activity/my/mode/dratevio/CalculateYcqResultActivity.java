/*
 * Screen that hosts CalculateYcqResultFragment in an empty container. jump opens it for a mode
 * switch, and onCreate passes every intent extra on as the fragment's arguments.
 */
package com.velmefen.seeyou.ui.activity.my.mode.dratevio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quavolix.circle.R;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.period.base.activity.TorneViaActivity;

/**
 * 孕期状态
 */
public class CalculateYcqResultActivity extends TorneViaActivity {

    /**
     * Always marks the request as a mode switch. The fragment therefore uses the passed due date
     * if it is positive, and otherwise the switch target.
     */
    public static void jump(Activity activity, long ycq, int fromType) {
        Intent intent = new Intent(activity, CalculateYcqResultActivity.class);
        intent.putExtra(BaseDratevioModeSettingFragment.KEY_FROM_TYPE, fromType);
        intent.putExtra(BaseDratevioModeSettingFragment.KEY_IS_MODE_CHANGE, true);
        intent.putExtra(BaseDratevioModeSettingFragment.KEY_YCQ, ycq);
        activity.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.layout_dratevio_empty_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarCommon.setCustomTitleBar(0);
        StatusBarController.getInstance().setTransparentStatusBar(this);
        Fragment fragment = new CalculateYcqResultFragment();
        fragment.setArguments(getIntent().getExtras());
        // commitAllowingStateLoss lets the replace go through even after state was saved, at the
        // risk of it being lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }
}
