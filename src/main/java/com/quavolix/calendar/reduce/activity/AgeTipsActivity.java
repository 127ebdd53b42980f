/*
 * Shows the age-limit notice page and sends the user to the app home whenever they leave it. The
 * title-bar back arrow and the home button both get listeners that call onBackPressed, so every
 * exit path goes through the same step: route home through the router stub, then finish this page.
 */
package com.quavolix.calendar.reduce.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.activity.TorneViaActivity;

/**
 * 用户提示年龄限制，限制说明
 */
public class AgeTipsActivity extends TorneViaActivity {

    private TextView homeButton;

    /**
     * 启动当前页面页面
     *
     * @param activity
     */
    public static void doIntent(Context activity) {
        Intent intent = new Intent(activity, AgeTipsActivity.class);
        // The new-task flag lets callers start this page from a non-Activity context such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_age_tips;
    }

    @Override
    public void onBackPressed() {
        // Back does not just close the page: it first opens home through the router stub and then
        // finishes, so the user lands on home rather than on the screen below.
        SeeyouRouterToCalendarStub moduleToReduceStub = ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class);
        moduleToReduceStub.toHomeIntent(getApplicationContext());
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化标题相关
     */
    private void initTitle() {
        getTitleBar().setTitle(DynamicLangController.getPluginString(R.string.calendar_AgeTipsActivity_string_1));
        getTitleBar().setLeftClickListener(new TitleBackListener(this));
    }

    private void initUI() {
        homeButton = (TextView) findViewById(R.id.tv_do_home);
        homeButton.setOnClickListener(new HomeButtonListener(this));
    }

}
