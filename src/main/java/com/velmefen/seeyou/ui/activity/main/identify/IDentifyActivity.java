/*
 * Acts as a pass-through entry point for the identity-selection screen. onCreate reads the intent
 * flags, forwards them in a map to the identify route and finishes; the static enterActivity
 * methods route the same way. The other members manage login state: logged-out users get a login
 * button in the title bar, its click sets waitingForLogin, and a later account event with code 2
 * then closes the activity. A static isEnterSelf flag, shared across instances, turns the next
 * finish call into a no-op once.
 */
package com.velmefen.seeyou.ui.activity.main.identify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.account.controller.FeatureController;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.main.SeeyouActivity;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.application.ApplicationController;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.activity.TorneViaActivity;

import event.AccountEvent;
import app.AppContextHolder;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IDentifyActivity extends TorneViaActivity {

    /**
     * Static so enterIdentitySettingActivity can set it before an instance exists; finish skips
     * closing while it is true and clears it on every call.
     */
    private static boolean isEnterSelf = false;
    public static final String KEY_INTENT_FROM_YOUZIJIE = "isFromYzj";
    private boolean isFromYzj;
    /**
     * Package-private so LoginClickListener can set it after opening the login page.
     */
    boolean waitingForLogin;
    private IdentityViewController presenter;

    private boolean notUseDefaultAnim = false;

    /**
     * Called from onResume and onNewIntent. It always clears the pending login wait, and only when
     * a presenter exists does it refresh the login view and the title.
     */
    private void resetPresenter() {
        waitingForLogin = false;
        if (presenter != null) {
            presenter.refreshLoginView();
            initTitle();
        }
    }

    public static void enterActivity(Context context) {
        enterActivity(context, false, false);
    }

    /**
     * Starts this activity directly rather than through the route, adding NEW_TASK because the
     * start goes through the application context, not an activity.
     */
    public static void enterIdentitySettingActivity(Context context, boolean isEnterSelf1, boolean isFromYzj1) {
        isEnterSelf = isEnterSelf1;
        Intent intent = new Intent();
        intent.setClass(AppContextHolder.getContext(), IDentifyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("mode",ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_NORMAL());
        intent.putExtra(KEY_INTENT_FROM_YOUZIJIE, isFromYzj1);
        AppContextHolder.getContext().startActivity(intent);
    }

    /**
     * 未登录时结束已打开的 SeeyouActivity
     */
    private void finishSeeyouActivities() {
        try {
            // Acts only for a logged-out user. Each live SeeyouActivity in the watcher list is
            // finished after the app is marked as quitting, and cleared soft references fail the
            // instanceof check and are skipped.
            if (!UserController.getInstance().isLoggedIn(AppContextHolder.getContext())) {
                List<SoftReference<Activity>> activities = WatcherManager2.getInstance().getActivityWatcher().getActivityList();
                if (activities != null && activities.size() > 0) {
                    for (int i = 0; i < activities.size(); i++) {
                        SoftReference<Activity> ref = activities.get(i);
                        if (ref != null && ref.get() instanceof SeeyouActivity) {
                            UserController.getInstance().setAppQuit(AppContextHolder.getContext(), true);
                            ref.get().finish();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void readCustomAnimFlag() {
        Intent intent = getIntent();
        if (intent != null) {
            notUseDefaultAnim = intent.getBooleanExtra("isNotUseDefualtAnim", false);
            // Copies the flag into the base class's bUseCustomAnimation; onCreate calls this
            // before super.onCreate, so the value is already set when the base setup runs.
            this.bUseCustomAnimation = notUseDefaultAnim;
        }
    }

    private void initTitle() {
        try {
            titleBarCommon.setTitle(R.string.choose_life_phase);
            // Logged in: the right button is set up, then hidden when the feature is enabled.
            // Logged out with the feature enabled: the button shows a login label, and its click
            // opens the login page.
            if (UserController.getInstance().isLoggedIn(this)) {
                titleBarCommon.initRightButton();
                if (FeatureController.getInstance().isEnabled())
                    titleBarCommon.getTvRight().setVisibility(View.GONE);
            } else {
                if (FeatureController.getInstance().isEnabled()) {
                    titleBarCommon.initRightButton();
                    titleBarCommon.getTvRight().setVisibility(View.VISIBLE);
                    titleBarCommon.getTvRight().setText(DynamicLangController.getString(R.string.app_IDentifyActivity_string_1));
                    titleBarCommon.setRightClickListener(new LoginClickListener(this));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // Example: after enterIdentitySettingActivity(context, true, ...), the first finish leaves
        // the activity open and clears the flag, so a second finish closes it.
        if (!isEnterSelf)
            super.finish();
        isEnterSelf = false;
    }

    @Override
    public void updateSkin() {
    }

    public void getIntentData() {
        try {
            isFromYzj = getIntent().getBooleanExtra(KEY_INTENT_FROM_YOUZIJIE, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_identify;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(AccountEvent event) {
        // Closes only when this screen itself started the login, so account events that arrive
        // without a pending wait are ignored.
        if (event.code == 2 && waitingForLogin) {
            waitingForLogin = false;
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishSeeyouActivities();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Flags are read before super.onCreate; the screen then forwards them to the route and
        // finishes straight away.
        readCustomAnimFlag();
        getIntentData();
        super.onCreate(savedInstanceState);
        HashMap<String, Object> map = new HashMap<>();
        map.put("isNotUseDefualtAnim", notUseDefaultAnim);
        map.put(KEY_INTENT_FROM_YOUZIJIE, isFromYzj);
        map.put("isEnterSelf", isEnterSelf);
        QuavolixDilutions.getIQuavolixDilutions().navigate("oblatia:///identify/new", map, null);
        // This finish is still subject to the isEnterSelf check, so with that flag set the
        // activity stays open after forwarding.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including the one after the immediate finish in onCreate.
        FileStoreProxy.remove3("tmp_latest_period");
        FileStoreProxy.remove3("tmp_period_duration");
        FileStoreProxy.remove3("tmp_period_circle");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed only for a logged-in user; every other key, and back while logged out,
        // goes to the base class.
        if (UserController.getInstance().isLoggedIn(this)) {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        resetPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resetPresenter();
    }

    public static void enterActivity(Context context, boolean isFromYzj) {
        enterActivity(context, false, isFromYzj);
    }

    /**
     * Navigates to the same identify route that onCreate uses, passing both flags in the map
     * instead of as intent extras.
     */
    public static void enterActivity(Context context, boolean isEnterSelf, boolean isFromYzj) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_INTENT_FROM_YOUZIJIE, isFromYzj);
        map.put("isEnterSelf", isEnterSelf);
        QuavolixDilutions.getIQuavolixDilutions().navigate("oblatia:///identify/new", map, null);
    }
}
