/*
 * Hosts the skin category list. onCreate records a statistics entry, resolves the title from the
 * launching intent, shows it in the title bar and adds a ClassifyFragment to the container. The
 * statistics entry pushed in onCreate is popped again in onDestroy, so the two calls stay paired
 * for each instance.
 */
package com.velmefen.seeyou.ui.activity.skin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.velmefen.seeyou.skin.R;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinStatisticController;
import com.velmefen.seeyou.ui.activity.skin.fragment.ClassifyFragment;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.framework.ui.listener.ActivityFinishListener;
import com.oblatia.period.base.activity.TorneViaActivity;

/**
 * 皮肤分类
 */
public class ClassifyActivity extends TorneViaActivity implements ActivityFinishListener {
    private String title;

    private void recordStatistics(){
        SkinStatisticController.getInstance().addModel(new StatisticsModel("00300"));
    }

    private void refreshTitleBar() {
        titleBarCommon.setTitle(title);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-activity context such as
     * the application context.
     */
    public static void enterActivity(Context context, String title) {
        Intent intent = new Intent(context, ClassifyActivity.class);
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void getIntentData() {
        // A missing or empty title extra falls back to the skin_sort string resource.
        title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = getResources().getString(R.string.skin_sort);
        }
    }

    private void initLogic() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ClassifyFragment fragment = new ClassifyFragment();
        ft.add(R.id.llContainer, fragment);
        // Commits even if the activity state was already saved, accepting that the add may then be
        // lost.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_classify;
    }

    @Override
    public void onActivityFinish() {
        // Re-applies the current skin when notified that another activity has finished.
        updateSkin();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordStatistics();
        getIntentData();
        refreshTitleBar();
        initLogic();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkinStatisticController.getInstance().popModel();
    }

}
