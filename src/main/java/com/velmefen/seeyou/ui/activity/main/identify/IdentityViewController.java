/*
 * Runs the mode-selection panel inside rootView, which has four mode rows, each with a check mark,
 * and a login text. init() reads the identify model from the calendar router stub, caches the
 * views, makes this the click listener for all five, and sets the login and plan visibility. Each
 * click goes through AspectJFix's around advice, which wraps it in an IdentityViewClickClosure,
 * into handleModeClick. That opens IdentitySettingActivity for the tapped mode, or LoginActivity,
 * with a callback that finishes the host activity. refreshMode and onCloseRequested redraw the
 * check marks from the cached model value.
 */
package com.velmefen.seeyou.ui.activity.main.identify;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.set.SetModeHelper;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Drives the four mode rows (period, sybero, pregnancy, mother) and the login text inside
 * rootView. Call init() before anything that touches these views.
 */
public class IdentityViewController implements View.OnClickListener {

    /**
     * Starting value of currentMode, which getCurrentMode reports.
     */
    public static final int DEFAULT_VALUE = 0;

    private static final String TAG = "IdentityViewController";
    private final View rootView;
    private TextView motherTitleText, loginText;
    /**
     * Cached by loadIdentifyModel; updateModeChecks compares it against the router's four mode
     * values.
     */
    private int identifyModel;
    private View periodCheck, syberoCheck, pregnancyCheck, motherCheck;
    LinearLayout planLayout;
    int currentMode;
    /**
     * Passed unchanged to every IdentitySettingActivity.enterActivity call in handleModeClick.
     */
    boolean canChangeMode;
    /**
     * Package-visible so FinishOnCloseListener and LoginFinishListener can finish this activity.
     */
    final Activity activity;

    public IdentityViewController(Activity activity, View rootView, boolean canChangeMode) {
        this.activity = activity;
        this.rootView = rootView;
        currentMode = DEFAULT_VALUE;
        this.canChangeMode = canChangeMode;
    }

    private View findChild(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Hides all four check marks first, then shows at most one. A value matching none of the four
     * router constants leaves all of them hidden. Requires initViews to have run, or the check
     * fields are null.
     */
    private void updateModeChecks(int identifyModel) {
        periodCheck.setVisibility(View.GONE);
        syberoCheck.setVisibility(View.GONE);
        pregnancyCheck.setVisibility(View.GONE);
        motherCheck.setVisibility(View.GONE);
        // The router stub is created again for each comparison, so at most four create calls are
        // made per refresh.
        if (identifyModel == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_NORMAL()) {
            periodCheck.setVisibility(View.VISIBLE);
        } else if (identifyModel == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_PREPARE()) {
            syberoCheck.setVisibility(View.VISIBLE);
        } else if (identifyModel == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_BABY()) {
            pregnancyCheck.setVisibility(View.VISIBLE);
        } else if (identifyModel == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_MOTHIER()) {
            motherCheck.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes planLayout visible, then sets loginText from UserController's login check. An
     * exception from that check is printed and swallowed so init() still finishes. planLayout and
     * loginText must already be set by initViews.
     */
    private void updateLoginVisibility() {

        planLayout.setVisibility(View.VISIBLE);
        try {

            if (UserController.getInstance().isLoggedIn(activity)) {
                loginText.setVisibility(View.GONE);

            } else {
                loginText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Whether and when handleModeClick runs is decided by aroundOnClick. Factory.makeJP
            // pairs the shared static part with this and the clicked view.
            AspectJFix.aspectOf().aroundOnClick(new IdentityViewClickClosure(new Object[]{this, view, Factory.makeJP(onClickJoinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // A checked Throwable from the advice escapes without being declared. Writing throw in
            // front of rethrow lets the compiler see that the statement never completes.
            throw rethrow(throwable);
        }
    }

    // onClick 的原始逻辑，由切面闭包调用
    static final void handleModeClick(IdentityViewController controller, View v, JoinPoint joinPoint) {
        // Built up front, but only the four mode branches pass it on. Closing the settings screen
        // then finishes this controller's activity.
        CloseListener listener = new FinishOnCloseListener(controller);
        // Stays empty for the login row or an unknown id, so no kssd-rsjd event is sent for those.
        String macthId = "";
        Map<String, String> param = new HashMap<>();
        // Example: a tap on rl_mode_change_sybero opens settings with the PREGNANCY_PREPARE value
        // and sets macthId to string_2. The event below then records that label.
        int i = v.getId();
        if (i == R.id.rl_mode_change_period) {
            IdentitySettingActivity.enterActivity(controller.activity, ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_NORMAL(), controller.canChangeMode, listener);
            macthId = DynamicLangController.getPluginString(R.string.app_IdentityViewController_string_1);

        } else if (i == R.id.rl_mode_change_sybero) {
            IdentitySettingActivity.enterActivity(controller.activity, ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_PREPARE(), controller.canChangeMode, listener);
            macthId = DynamicLangController.getPluginString(R.string.app_IdentityViewController_string_2);

        } else if (i == R.id.rl_mode_change_pregnancy) {
            IdentitySettingActivity.enterActivity(controller.activity, ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_BABY(), controller.canChangeMode, listener);
            macthId = DynamicLangController.getPluginString(R.string.app_IdentityViewController_string_3);

        } else if (i == R.id.rl_mode_change_mother) {
            IdentitySettingActivity.enterActivity(controller.activity, ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_MOTHIER(), controller.canChangeMode, listener);
            macthId = DynamicLangController.getPluginString(R.string.app_IdentityViewController_string_4);

        } else if (i == R.id.tv_login) {
            StatisticsManager.onEvent(controller.activity, "kssd-dl");
            // LoginFinishListener finishes the host activity once login succeeds.
            LoginActivity.enterActivity(controller.activity, true, new LoginFinishListener(controller));

        }
        // One statistics event per mode tap, with a single parameter keyed by the localized
        // string_6.
        if (!StringUtil.isBlank(macthId)) {
            param.put(DynamicLangController.getPluginString(R.string.app_IdentityViewController_string_6), macthId);
            StatisticsManager.onEventWithParams(controller.activity, "kssd-rsjd", param);
        }
    }

    /**
     * Every row and loginText route to this.onClick. loginText must come from initViews first, or
     * this throws a NullPointerException.
     */
    private void bindClickListeners() {
        View periodView = findChild(R.id.rl_mode_change_period);
        View syberoView = findChild(R.id.rl_mode_change_sybero);
        View pregnancyView = findChild(R.id.rl_mode_change_pregnancy);
        View motherView = findChild(R.id.rl_mode_change_mother);
        periodView.setOnClickListener(this);
        syberoView.setOnClickListener(this);
        pregnancyView.setOnClickListener(this);
        motherView.setOnClickListener(this);
        loginText.setOnClickListener(this);

    }

    /**
     * Same login check as updateLoginVisibility but without the try/catch, so an exception from
     * isLoggedIn reaches the caller. Needs initViews first.
     */
    public void refreshLoginView() {
        if (UserController.getInstance().isLoggedIn(activity)) {
            loginText.setVisibility(View.GONE);
        } else {
            loginText.setVisibility(View.GONE);
        }
    }

    /**
     * Sets white selector backgrounds on the four rows, black_at text on their titles, line
     * drawables on three dividers and a white period parent. If any step throws, for example on a
     * failed TextView cast, the rest are skipped and the trace is printed.
     */
    public void applySkin() {
        try {
            SkinManager.getInstance().applyBackgroundRes(activity, findChild(R.id.rl_mode_change_period), R.drawable.apk_all_white_selector);
            SkinManager.getInstance().applyBackgroundRes(activity, findChild(R.id.rl_mode_change_sybero), R.drawable.apk_all_white_selector);
            SkinManager.getInstance().applyBackgroundRes(activity, findChild(R.id.rl_mode_change_pregnancy), R.drawable.apk_all_white_selector);
            SkinManager.getInstance().applyBackgroundRes(activity, findChild(R.id.rl_mode_change_mother), R.drawable.apk_all_white_selector);

            SkinManager.getInstance().applyTextColor((TextView) findChild(R.id.tv_mode_period_title), R.color.black_at);
            SkinManager.getInstance().applyTextColor((TextView) findChild(R.id.tv_mode_sybero_title), R.color.black_at);
            SkinManager.getInstance().applyTextColor((TextView) findChild(R.id.tv_mode_pregnancy_title), R.color.black_at);
            SkinManager.getInstance().applyTextColor((TextView) findChild(R.id.tv_mode_mother_title), R.color.black_at);

            SkinManager.getInstance().applyBackgroundRes(activity, findChild(R.id.view_nomal), R.drawable.apk_all_lineone);
            SkinManager.getInstance().applyBackgroundRes(activity, findChild(R.id.view_huaiyun), R.drawable.apk_all_lineone);
            SkinManager.getInstance().applyBackgroundRes(activity, findChild(R.id.view_sybero), R.drawable.apk_all_lineone);

            SkinManager.getInstance().applyBackgroundRes(activity, findChild(R.id.rl_mode_change_period_parent), R.drawable.apk_all_white);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Uses the identifyModel cached by the last loadIdentifyModel call; it does not re-read the
     * router.
     */
    public void refreshMode() {
        updateModeChecks(identifyModel);
    }

    /**
     * Caches every view the other methods use and ends by applying the skin. It must run before
     * updateModeChecks, bindClickListeners or either login-visibility method.
     */
    public void initViews() {
        motherTitleText = (TextView) findChild(R.id.tv_mode_mother_title);
        motherTitleText.setText(SetModeHelper.getModeRecordLabel(3));
        planLayout = (LinearLayout) findChild(R.id.ll_plan_a);
        periodCheck = findChild(R.id.iv_mode_period_check);
        syberoCheck = findChild(R.id.iv_mode_sybero_check);
        pregnancyCheck = findChild(R.id.iv_mode_pregnancy_check);
        motherCheck = findChild(R.id.iv_mode_mother_check);
        loginText = (TextView) findChild(R.id.tv_login);
        applySkin();
    }

    public int getCurrentMode() {
        return currentMode;
    }

    /**
     * Reads the router's current value once; later changes show only after another call to this
     * method.
     */
    public void loadIdentifyModel() {
        identifyModel = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue();
    }

    /**
     * The order matters: the model is loaded and the views cached before listeners are bound and
     * visibility is set, because those steps dereference fields that initViews assigns.
     */
    public void init() {
        loadIdentifyModel();
        initViews();
        bindClickListeners();
        updateLoginVisibility();
    }

    /**
     * Redraws the check marks from the cached model; it neither reloads it nor touches the login
     * text.
     */
    public void onCloseRequested() {
        refreshMode();

    }

    // 不声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged. T is inferred at
        // the call site, which avoids a throws clause.
        throw (T) throwable;
    }

    /**
     * Single callback used by IdentitySettingActivity; FinishOnCloseListener is the implementation
     * passed in this file.
     */
    public interface CloseListener {
        void onClose();
    }

    /**
     * One join-point description shared by all instances. Each click builds its own JoinPoint from
     * it.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        initClickJoinPoint();
    }

    /**
     * Runs once when the class loads, so onClickJoinPoint is set before any onClick can use it.
     */
    private static void initClickJoinPoint() {
        Factory factory = new Factory("IdentityViewController.java", IdentityViewController.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.main.identify.IdentityViewController", "android.view.View", "v", "", "void"), 164);
    }
}
