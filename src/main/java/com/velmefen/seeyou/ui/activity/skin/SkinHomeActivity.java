/*
 * Hosts the skin home screen. onCreate first pushes a statistics model, then wires the title bar's
 * close and my-skin clicks and applies the current skin. It then adds a SkinHomeFragment that
 * carries the entry source, and finally queues a report of the active skin id. onDestroy pops the
 * model pushed in onCreate, so each instance keeps its push and pop paired. The static builders
 * produce new-task intents, and one of them also carries the source extra that the fragment later
 * receives.
 */
package com.velmefen.seeyou.ui.activity.skin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.AppContextHolder;

import com.velmefen.seeyou.skin.R;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinStatisticController;
import com.velmefen.seeyou.ui.activity.skin.fragment.SkinHomeFragment;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.framework.ui.listener.ActivityFinishListener;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.StringUtils;

import com.oblatia.app.common.skin.SkinStateManager;

public class SkinHomeActivity extends TorneViaActivity implements ActivityFinishListener {
    /**
     * Set to this in onCreate. The click listeners read it, so it is null until onCreate runs.
     */
    Activity activity;
    private ImageView leftImage;
    private TextView titleView, rightView;

    private void reportSkinStatistics() {
        // The work is handed to TaskManager as a Runnable under the "skin_statistics" key rather
        // than run inline.
        TaskManager.getInstance().submitRunnable("skin_statistics", new Runnable() {
            @Override
            public void run() {
                /**
                 * 在这里获取当前皮肤信息并抛出统计 日间模式下未换肤则抛入 0
                 */
                SkinStateManager iSkinManager = SkinStateManager.getInstance(AppContextHolder.getContext());
                boolean curModelIsNight = iSkinManager.isNightMode();
                int curSkinId = curModelIsNight ? iSkinManager.getNightSkinId() : iSkinManager.getDaySkinId();
                String curSkinPcakageName = iSkinManager.getSkinPackageName();
                int skinId = 0;
                // Day mode with no skin package reports 0; otherwise the current mode's id is
                // reported. For example, night mode with night id 5 reports 5 even without a
                // package.
                if (curModelIsNight)// 夜间模式
                {
                    skinId = curSkinId;
                } else { // 日间模式
                    if (StringUtils.isNull(curSkinPcakageName))// 日间模式下皮肤没有换则抛0
                    {
                        skinId = 0;
                    } else {
                        skinId = curSkinId;
                    }
                }
                EventReporter.getInstance().recordStatistic(
                        AppContextHolder.getContext(),
                        "skinhome", -335, String.valueOf(skinId));
            }
        });

    }

    /**
     * Wraps updateSkin so that any exception is printed and swallowed, letting initViews and
     * onActivityFinish carry on.
     */
    private void refreshSkin() {
        try {
            updateSkin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Intent getNotifyIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.setClass(context, SkinHomeActivity.class);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return localIntent;
    }

    /**
     * Same as the one-argument builder, plus the entry source extra that initLogic forwards to the
     * fragment.
     */
    public static Intent getNotifyIntent(Context context, String zhuangbanfrom) {
        Intent localIntent = new Intent();
        localIntent.setClass(context, SkinHomeActivity.class);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.putExtra("zhuangbanfrom", zhuangbanfrom);
        return localIntent;

    }


    private void addStatisticsModel(){
        StatisticsModel model = new StatisticsModel("00000");
        SkinStatisticController.getInstance().addModel(model);
    }

    private void initViews() {
        // The custom title bar is set before its ids are looked up and the close and my-skin
        // listeners are attached.
        titleBarCommon.setCustomTitleBar(R.layout.layout_skin_titlebar);
        titleView = (TextView) findViewById(R.id.tvTitle);
        rightView = (TextView) findViewById(R.id.tv_right);
        rightView.setOnClickListener(new MySkinClickListener(this));
        leftImage = (ImageView) findViewById(R.id.ivLeft);
        leftImage.setOnClickListener(new CloseClickListener(this));
        refreshSkin();
    }

    private void initLogic() {
        FragmentManager localFragmentManager = getSupportFragmentManager();
        FragmentTransaction localFragmentTransaction = localFragmentManager.beginTransaction();
        Fragment localSkinHomeFragment = new SkinHomeFragment();

        String zhuangbanfrom = getIntent().getStringExtra("zhuangbanfrom");
        Bundle args = new Bundle();
        // A missing or empty source becomes "0". An intent from the one-argument builder therefore
        // gives the fragment "0".
        args.putString("zhuangbanfrom", StringUtils.isEmpty(zhuangbanfrom) ? "0" : zhuangbanfrom);
        localSkinHomeFragment.setArguments(args);

        localFragmentTransaction.add(R.id.llContainer, localSkinHomeFragment);
        // The add still goes through after state has been saved, but it may then be lost on
        // restore.
        localFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_skin_home;
    }

    @Override
    public void onActivityFinish() {
        // Each time this callback fires, the current skin is applied again, and any failure is
        // swallowed inside refreshSkin.
        refreshSkin();
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        activity = this;
        addStatisticsModel();
        initViews();
        initLogic();
        reportSkinStatistics();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkinStatisticController.getInstance().popModel();
    }
}
