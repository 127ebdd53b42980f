/*
 * Debug screen for ad testing that starts Google ad SDK initialization on creation and then wires
 * one button per action. The actions reset interstitial and calendar ad state, open the Mobile Ads
 * inspector, show a rewarded-ad alert through the router, choose an aggregation source and launch
 * the PAG mediation test suite. The chosen source is an int from 1 to 4 stored under the
 * small-param key "TopOnAdSdkInitManager". The label reads it once at creation, and each source
 * button rewrites both the key and the label. The reset buttons act on shared manager singletons
 * and stored app params, so their effects outlive this screen.
 */
package com.quavolix.crsdk.intl;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.AppContextHolder;

import com.bytedance.sdk.openadsdk.mtestsuite.api.PAGMTestSuite;
import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.intl.googleads.GoogleAdSdkInitManager;
import com.quavolix.crsdk.intl.manager.InsertAggregateManager;
import com.quavolix.crsdk.intl.model.InsertAggregateInfo;
import com.quavolix.crsdk.intl.wallet.calendar.CalendarAdWrapManager;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.util.SPUtil;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.ui.base.VelmefenActivity;

public class RocketTestAdConfigActivity extends VelmefenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intl_test_ad_config);

        // Initialization starts with a null argument before any button is wired, and runs again
        // each time this activity is created.
        GoogleAdSdkInitManager.INSTANCE.initialize(null);

        findViewById(R.id.btn_clear_request_time).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.btn_clear_plan).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Releases only the calendar ad wrapper, which the interstitial reset button below
                // also does as one of its steps.
                CalendarAdWrapManager.INSTANCE.release();
            }
        });

        findViewById(R.id.btn_ad_inspector_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs when the inspector closes, and only a non-null error is logged
                // under this class's tag.
                MobileAds.openAdInspector(context, new OnAdInspectorClosedListener() {
                    @Override
                    public void onAdInspectorClosed(@Nullable AdInspectorError adInspectorError) {
                        // 正常关闭时没有错误对象
                        if (adInspectorError != null) {
                            CRLogUtils.e("RocketTestAdConfigActivity", adInspectorError.getMessage());
                        }
                    }
                });
            }
        });

        findViewById(R.id.btn_ad_rewarded_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the rewarded-ad alert route with a fixed params payload and a null second
                // argument.
                Router.getInstance().openUri("oblatia:///rewardad/alert?params=eyJmcm9tIjoxLCJoYXNfY2xvc2UiOjEsImFsZXJ0VHlwZSI6MSwiZnJlZV90aXRsZSI6IjE15aSp6ZmQ5pe25YWN6LS5IiwiZnJlZV90aXBzIjoi5YWN6LS55LqG6Kej6I235bCU6JKZLi4uLiIsImJ0bl90aXRsZSI6Iueci+W5v+WRiuWFjei0ueino+mUgSJ9", null);
            }
        });
        findViewById(R.id.btn_ad_insert_322).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 重置插屏广告的展示状态、次数和空结果记录
                InsertAggregateManager.INSTANCE.setOpenScreenShow(false);
                // Runs after the open-screen flag is cleared, so the flag is already off when the
                // manager's state is released.
                InsertAggregateManager.INSTANCE.release();
                InsertAggregateInfo.clearTimes();
                CalendarAdWrapManager.INSTANCE.release();
                // Both empty-result markers, the single and the double key, are zeroed as longs
                // along with the cleared counters.
                SPUtil.setAppParam("InsertAggregateManager_empty_key", 0L);
                SPUtil.setAppParam("double_InsertAggregateManager_empty_key", 0L);
            }
        });

        final TextView textView = (TextView) findViewById(R.id.topop_me_text);

        // Defaults to 1 when nothing is stored, so a fresh install shows the source 1 text. After
        // tapping the third source button, 3 is stored and the next launch shows the case 3 text.
        // A value outside 1 to 4 matches no case and keeps the layout's own text.
        int source = (int) SPUtil.getSmallParam("TopOnAdSdkInitManager", 1);
        switch (source) {
            case 1:
                textView.setText("当前聚合：TopOnAdx渠道测试");
                break;
            case 2:
                textView.setText("当前聚合：TopOn聚合穿山甲渠道测试");
                break;
            case 3:
                textView.setText("当前聚合：TopOn聚合admob渠道测试");
                break;
            case 4:
                textView.setText("当前聚合：TopOn聚合Mintegral渠道测试");
                break;
        }

        // Each of the four source buttons writes its number under the same key and sets the label
        // to the text the switch above uses for that number, so the label matches the stored value
        // without rereading it.
        findViewById(R.id.btn_ad_topon).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SPUtil.setSmallParam("TopOnAdSdkInitManager", 1);
                textView.setText("当前聚合：TopOnAdx渠道测试");

            }
        });
        findViewById(R.id.btn_ad_pangle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtil.setSmallParam("TopOnAdSdkInitManager", 2);
                textView.setText("当前聚合：TopOn聚合穿山甲渠道测试");
            }
        });
        findViewById(R.id.btn_ad_admob).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtil.setSmallParam("TopOnAdSdkInitManager", 3);
                textView.setText("当前聚合：TopOn聚合admob渠道测试");
            }
        });
        findViewById(R.id.btn_ad_mintegral).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtil.setSmallParam("TopOnAdSdkInitManager", 4);
                textView.setText("当前聚合：TopOn聚合Mintegral渠道测试");
            }
        });

        findViewById(R.id.btn_ad_md_pangle).setOnClickListener(v -> {
            // Launches the PAG mediation test suite with the context from the holder instead of
            // this activity.
            PAGMTestSuite.launchTestSuite(AppContextHolder.getContext(), (imageView, msg) -> {
            });
        });
    }

}
