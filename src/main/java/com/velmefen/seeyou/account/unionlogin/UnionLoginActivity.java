/*
 * Hosts the union-login prompt as a title-less activity with no enter or exit animation.
 * enterActivity packs a UnionLoginBean into the "data" extra. onCreate sets up the window and
 * layout, then initUI reads the bean back, finishes at once if it is absent, and otherwise shows a
 * UnionLoginDialog. The dialog's OK path checks the network, records statistics and hands the bean
 * to UnionLoginController; its cancel path records an event and finishes.
 */
package com.velmefen.seeyou.account.unionlogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.velmefen.seeyou.ui.activity.user.login.controller.UnionLoginController;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.HashMap;

public class UnionLoginActivity extends VelmefenActivity {
    /**
     * Replaces the exit transition with the empty animation so closing matches the silent opening
     * set in onCreate; it is called right after super.finish so it applies to that finish.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.null_anim, R.anim.null_anim);
    }

    private static final String EXTRA_DATA = "data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before any content view is set, which Android requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login_travel);
        overridePendingTransition(R.anim.null_anim, R.anim.null_anim);
        initUI();
    }

    private UnionLoginBean bean;

    private void initUI() {
        try {
            // Hides the title bar inherited from the base activity; the dialog alone carries the
            // prompt.
            titleBarCommon.setVisibility(View.GONE);
            // The bean arrives through Java serialization from enterActivity; without it there is
            // nothing to show, so the activity closes and initUI stops.
            bean = (UnionLoginBean) getIntent().getSerializableExtra(EXTRA_DATA);
            if (bean == null) {
                finish();
                return;
            }
            UnionLoginDialog dialog = new UnionLoginDialog(this, bean);
            dialog.setActionListener(new UnionLoginDialog.ActionListener2() {
                @Override
                public void onOk() {
                    // With no connection only a toast is shown, and no login request or statistics
                    // event is sent.
                    if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
                        ToastUtils2.showToastSafe(getApplicationContext(), DynamicLangController.getPluginString(R.string.network_broken));
                        return;
                    }
                    StatisticsManager.onEvent(getApplicationContext(), "lhdltc-msdl");
                    // The controller receives this activity as its context together with the same
                    // bean the dialog displayed.
                    UnionLoginController.getInstance().requestUnionLogin(UnionLoginActivity.this, bean);
                    HashMap<String, String> hashMap =  new HashMap();
                    String dynamic=DynamicLangController.getPluginString(com.velmefen.seeyou.account.R.string.account_UnionLoginActivity_string_1);
                    String dynamic2=DynamicLangController.getPluginString(com.velmefen.seeyou.account.R.string.account_UnionLoginActivity_string_2);
                    hashMap.put(dynamic, dynamic2);
                    StatisticsManager.onEventWithMap(getApplicationContext(),"dl", hashMap);

                }

                @Override
                public void onCancle() {
                    // Cancel both records its own event and closes the activity, since the
                    // activity has no UI of its own beyond the dialog.
                    StatisticsManager.onEvent(getApplicationContext(), "lhdltc-qx");
                    finish();
                }
            });
            dialog.show();
            StatisticsManager.onEvent(getApplicationContext(), "tc-lhdl");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public static void enterActivity(Context ctx, UnionLoginBean bean) {
        Intent intent = new Intent();
        // NEW_TASK lets callers start this from a non-activity context such as an application or
        // service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(ctx, UnionLoginActivity.class);
        intent.putExtra(EXTRA_DATA, bean);
        ctx.startActivity(intent);
    }
}
