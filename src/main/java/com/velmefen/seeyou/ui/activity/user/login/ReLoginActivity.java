/*
 * Opens an activity that schedules its own closing right away: onCreate calls finish, then hides
 * the title bar, releases the SsoController state and clears the parent view's background. While
 * it is still alive, activity results are passed on to SocialService.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.sso.SsoController;
import com.oblatia.framework.share.SocialService;
import com.oblatia.period.base.activity.TorneViaActivity;

public class ReLoginActivity extends TorneViaActivity {
    public static String LAST_USER_IMG = "";
    public static String LAST_USER_PHONE = "";
    public static String LAST_USER_TYPE = "";

    private static final String TAG = "ReLoginActivity";

    private View titleBarView;

    @Override
    public int getLayoutId() {
        return R.layout.layout_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only marks the activity for closing. The rest of onCreate still runs, so the
        // title is hidden and the SSO state is released before it closes.
        finish();
        initTitle();
        SsoController.getInstance().release();
        initFragment();
        getParentView().setBackgroundDrawable(null);
    }

    private void initTitle() {
        titleBarCommon.setTitle("");
        titleBarCommon.getViewBottomLine().setVisibility(View.GONE);
        titleBarView = findViewById(R.id.rl_title_bar);
        // The title bar view is hidden only if the layout contains it, since findViewById returns
        // null otherwise.
        if (titleBarView != null) {
            titleBarView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to SocialService so its pending flow receives them.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initFragment() {
    }
}
