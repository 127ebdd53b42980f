/*
 * Drives the header of the "My" page: it binds its views, routes clicks, and refreshes the name,
 * account text, login-type icon, VIP badge and mate row from account state. initViews must run
 * before the refresh methods, because they use the fields it sets. Clicks go from onClick through
 * the AspectJFix aspect and MyHeaderClickClosure into handleClick, which opens the profile or the
 * mate page. updateHeaderState ends by calling refreshLoginState, which starts one email fetch at
 * a time. A successful fetch stores the email and calls refreshUserInfo so the new text appears.
 */
package com.velmefen.seeyou.ui.activity.my.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.AppContextHolder;
import app.account.mate.AccountMateManager;

import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.ui.activity.baby.controller.BabyController;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.period.base.account.AccountAction;
import com.velmefen.seeyou.ui.activity.my.mine.model.MinePref;
import com.velmefen.seeyou.ui.activity.my.myprofile.MyLoginController;
import com.velmefen.seeyou.ui.activity.my.myprofile.MyProfileActivity;
import com.velmefen.seeyou.ui.activity.set.SetModeHelper;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.controller.UserPhotoManager;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.velmefen.seeyou.util_seeyou.OperationDisableHelper;
import com.quavolix.account.group.model.GroupRelation;
import com.quavolix.circle.R;
import com.quavolix.intl.UnitTextFormatter;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

/**
 * My主页头部初始化逻辑
 */

public class MyHeaderController implements View.OnClickListener {
    /**
     * Built once in the static initializer and used by onClick for every join point it creates.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    private Activity activity;
    /**
     * Shared preferences holder for the Activity. refreshUserInfo reads the stored account name
     * from it.
     */
    private DataSaverPrefs userInfo;
    /// 主体布局
    private RelativeLayout headerLayout;
    private TextView nameView;//昵称
    private TextView modeView;
    private View rootView;
    private RoundedImageView avatarView;
    // 用户头像编辑按钮
    private ImageView cameraIcon;
    private ImageView loginTypeIcon;
    /**
     * Badge drawn by updateHeaderState. It is separate from the shared badge that refreshAvatar
     * drives through HeaderBadgeController.
     */
    private BadgeImageView vipBadge;
    /**
     * When true at initViews time, the text arrow replaces ivArrow1 and becomes clickable.
     */
    private boolean settingArrowMode;



    private RelativeLayout settingLayout;
    private TextView headerButton1;
    private ImageView header1Icon;
    private View divider;
    private TextView headerButton2;
    private RelativeLayout headTextLayout;

    private MyLoginController loginHelper;

    private ImageView arrowView;
    private ConstraintLayout mateLayout;
    private TextView mateDayText;

    static {
        initJoinPoints();
    }

    public MyHeaderController(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        userInfo = DataSaverPrefs.getInstance(activity);
        loginHelper = new MyLoginController(this.activity);
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MyHeaderController.java", MyHeaderController.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.controller.MyHeaderController",
                        "android.view.View", "v", "", "void"), 149);
    }

    /**
     * Hides the shared badge, and any exception is printed instead of thrown.
     */
    public static void hideVipBadge(Context context, RoundedImageView avatarView) {
        try {
            HeaderBadgeController.getInstance().hideBadge();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 是否正在请求用户邮箱
     */
    private boolean emailFetching = false;

    private void fetchUserEmail() {
        // Stops a second request while one is still running. The flag is cleared in onFinish on
        // every result, including failures.
        if (emailFetching) {
            return;
        }
        boolean isLogin = UserController.getInstance().isLoggedIn(activity);
        // Logged-out users have no email to fetch, and the flag stays false.
        if (!isLogin) {
            return;
        }
        emailFetching = true;
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return AccountManager.getInstance().fetchVelmefenList();
            }

            @Override
            public void onFinish(Object object) {
                if (object instanceof HttpResult) {
                    HttpResult result = (HttpResult) object;
                    try {
                        JSONObject json = new JSONObject(result.getResult().toString());
                        // Only a response with code 0 and a data object holding an email is used.
                        // A data value that is not a JSONObject throws at the cast and is logged.
                        if (json.has("code") && json.optInt("code") == 0) {
                            if (json.has("data")) {
                                JSONObject data = (JSONObject) json.get("data");
                                if (data.has("email")) {
                                    String email = data.getString("email");
                                    AccountHelper.getInstance(activity).setAccountUserName(email);
                                    // Redraws the header so modeView shows the stored email.
                                    // refreshUserInfo does not fetch again, so this cannot loop.
                                    refreshUserInfo();
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger2.errorLegacy(e.getLocalizedMessage());
                    }
                }
                emailFetching = false;
            }

        });
    }




    private void saveErtaiGuideFlag() {
        // Saves the flag only where baby features are supported and the user is in pregnancy-baby
        // or mother mode.
        if (!BabyController.getInstance().isSupported()) {
            return;
        }
        if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInPregnancyBabyMode() || ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInMotherMode()) {
            MinePref.saveBoolean(AppContextHolder.getApplication(), "mine_ertai_header_guide", true);
        }
    }

    private void openUserInfo() {
        int identifyModelValue = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class)
                .getIdentifyModelValue();
        // The route receives the current identity mode and a flag that turns off its default
        // animation.
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("isNotUseDefualtAnim", Boolean.TRUE);
        map.put("mode", identifyModelValue);
        Router.getInstance().open("oblatia:///user/info", map, null);
    }

    /**
     * Called from MyHeaderClickClosure once the aspect lets a click through. The username, header,
     * avatar and setting arrow all open the profile, and the mate row opens the mate page. Any
     * other id, such as the two header buttons, does nothing here.
     */
    static final void handleClick(MyHeaderController controller, View view, JoinPoint joinPoint) {
        int id = view.getId();
        if (id == R.id.tv_my_username) {
            controller.openProfile();
        } else if (id != R.id.rl_my_header && id != R.id.iv_my_avatar && id != R.id.tv_setting_arrow) {
            if (id == R.id.cl_mate) {
                Router.getInstance().open("oblatia:///mate/detail");
            }
        } else {
            controller.openProfile();
        }
    }


    // 点击事件经由切面分发到 handleClick
    @Override
    public void onClick(View v) {
        // The aspect gets a closure holding this controller, the view and the join point, and it
        // decides whether handleClick runs.
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new MyHeaderClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // rethrow$ rethrows any Throwable unchecked, so checked exceptions from the aspect
            // reach the caller unwrapped.
            throw rethrow$(undeclared$);
        }
    }

    public void openProfile() {
        // The guide flag is saved on every profile open, before the login check.
        saveErtaiGuideFlag();
        StatisticsManager.onEvent(activity.getApplicationContext(), "mine-wdzl");
        if (UserController.getInstance().isLoggedIn(activity)) {
            MyProfileActivity.enterActivity(activity);
        } else {
            // With no login, both cancel and success open the user info route instead of the
            // profile activity.
            loginHelper.enterLoginWithListener(new MyLoginController.LoginListener() {
                @Override
                public void onCancel() {
                    openUserInfo();
                }

                @Override
                public void onSuccess() {
                    openUserInfo();
                }
            }, false, true);
        }
    }



    /**
     * Sends two events. The second carries headerButton1's current text, so initViews must have
     * run first.
     */
    public void trackSettingClicks() {
        HashMap<String, Object> map = null;
        trackEvent("yy_wtab_bbgl", 1, map);
        map = new HashMap<>();
        map.put("public_type", headerButton1.getText());
        trackEvent("yy_wtab_jqhycqsz", 1, map);
    }

    /**
     * A caller's map is changed in place to add the event and action keys before it is sent to the
     * "/event" path.
     */
    private void trackEvent(String key, int action, HashMap<String, Object> params) {
        HashMap<String, Object> map = params;
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("event", key);
        map.put("action", action);
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", map);
    }

    public void applySkin() {
        SkinManager2.getInstance().setTextColor(nameView, R.color.black_a);
        SkinManager2.getInstance().setTextColor(modeView, R.color.black_a);
        SkinManager2.getInstance().setBackgroundColor(findView(R.id.divider1), R.color.black_e);
        ImageView arrow = (ImageView) findView(R.id.ivArrow1);
        SkinManager2.getInstance().setImageDrawable(arrow, R.drawable.all_list_arrow_right_m);
        // Auto-mirroring flips the arrow in right-to-left layouts.
        arrow.getDrawable().setAutoMirrored(true);
    }

    public void initViews() {
        headerLayout = (RelativeLayout) findView(R.id.rl_my_header);
        mateLayout = (ConstraintLayout) findView(R.id.cl_mate);
        mateDayText = (TextView) findView(R.id.tv_mate_day);
        arrowView = (ImageView) findView(R.id.iv_arrow);
        nameView = (TextView) findView(R.id.tv_my_username);
        modeView = (TextView) findView(R.id.tv_my_head_mode);
        avatarView = (RoundedImageView) findView(R.id.iv_my_avatar);
        cameraIcon = (ImageView) findView(R.id.iv_my_head_camera);
        loginTypeIcon = (ImageView) findView(R.id.iv_my_login_type);
        // The camera icon is always hidden when the views are bound.
        cameraIcon.setVisibility(View.GONE);
        avatarView.setOnClickListener(this);
        headerLayout.setOnClickListener(this);
        mateLayout.setOnClickListener(this);

        settingLayout = (RelativeLayout) findView(R.id.rl_header_setting);
        headerButton1 = (TextView) findView(R.id.bt_my_header_1);
        headerButton1.setOnClickListener(this);
        header1Icon = (ImageView) findView(R.id.iv_my_header_1);
        divider = findView(R.id.divider1);
        headerButton2 = (TextView) findView(R.id.bt_my_header_2);
        headerButton2.setOnClickListener(this);
        headTextLayout = (RelativeLayout) findView(R.id.rl_my_head_text);

        if (settingArrowMode) {
            findView(R.id.ivArrow1).setVisibility(View.GONE);
            View mArrow = findView(R.id.tv_setting_arrow);
            mArrow.setVisibility(View.VISIBLE);
            mArrow.setOnClickListener(this);
        }
    }

    public View findView(int resId) {
        return rootView.findViewById(resId);
    }



    public RelativeLayout getSettingLayout() {
        return settingLayout;
    }

    public static int getVipIconRes(boolean isBlue, boolean isYellow) {
        if (isBlue) {
            return AccountAction.getShowVIcon(2, true, 1);
        } else if (isYellow) {
            return AccountAction.getShowVIcon(1, true, 1);
        }
        return 0;
    }

    /**
     * Picks the badge icon each time it is called, using the same blue-over-yellow rule as
     * getVipIconRes. The layout branch changes only the top margin: 16dp when the setting is open
     * with a non-zero type or when type is 3, else 20dp. Example: isOpen false and type 3 gives
     * 16dp. Both branches hide the setting layout and divider. It then refreshes login state,
     * which may start the email fetch, and the mate row.
     */
    public void updateHeaderState(boolean isBlue, boolean isYellow, int status, boolean isOpen, int type) {
        boolean flag = shouldShowBadge(isBlue, isYellow);
        if (flag) {
            if (null == vipBadge) {
                vipBadge = new BadgeImageView(activity, avatarView);
                vipBadge.setBadgePosition(4);
                vipBadge.setImageResource(MyHeaderController.getVipIconRes(isBlue, isYellow));
                vipBadge.show();
            } else {
                vipBadge.setBadgePosition(4);
                vipBadge.setImageResource(MyHeaderController.getVipIconRes(isBlue, isYellow));
                vipBadge.show();
            }
        } else if (null != vipBadge) {
            vipBadge.hide();
        }


        headerButton1.setText(SetModeHelper.getPeriodSettingTitle());
        header1Icon.setImageResource(SetModeHelper.getModeIconRes());
        if ((isOpen && type != 0) || type == 3) {
            ViewGroup.LayoutParams params = headTextLayout.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin = DeviceUtils2.dp2px(AppContextHolder.getContext(), 16.0F);
            }
            settingLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams params = headTextLayout.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin = DeviceUtils2.dp2px(AppContextHolder.getContext(), 20.0F);
            }
            settingLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        refreshLoginState();
        refreshMateInfo();
    }

    /**
     * Loads the photo with apk_mine_photo as placeholder, then shows or hides the shared badge
     * from the stored VIP flags.
     */
    public void refreshAvatar() {
        UserPhotoManager.getInstance().showUserPhotoInternal(activity, avatarView, R.drawable.apk_mine_photo, null, true);
        refreshBadge(activity, avatarView);
    }

    public void refreshMateInfo() {
        // A null mateLayout means initViews has not run, and the method then does nothing.
        if (mateLayout == null) {
            return;
        }
        boolean isLogin = UserController.getInstance().isLoggedIn(activity);
        if (!isLogin) {
            mateLayout.setVisibility(View.GONE);
            return;
        }

        // The row shows only for a logged-in user who has mate data, is not the mate master and is
        // in mate mode. Any failed check hides it.
        if (!AccountMateManager.getInstance().hasMateData2()) {
            mateLayout.setVisibility(View.GONE);
            return;
        }

        if (AccountMateManager.getInstance().isMateMaster2()) {
            mateLayout.setVisibility(View.GONE);
            return;
        }

        if (!AccountMateManager.getInstance().isInMateMode2()) {
            mateLayout.setVisibility(View.GONE);
            return;
        }

        mateLayout.setVisibility(View.VISIBLE);

        GroupRelation relation = AccountMateManager.getInstance().getUserFirstRelationInfo();
        if (relation != null) {
            // A count of zero or below is shown as 1, so 0 reads as 1 and 5 as 5. With a null
            // relation the text keeps its previous value.
            int days=relation.getBind_days() <= 0 ? 1 : relation.getBind_days();
            mateDayText.setText(
                    DynamicLangController.getPluginFormattedString(R.string.mate_day,
                            UnitTextFormatter.Companion.formatNumber(days))
            );
        }
    }

    /**
     * Returns true when either argument is true.
     */
    public boolean shouldShowBadge(boolean YELLOW, boolean isSkinEnable) {
        return YELLOW || isSkinEnable;

    }

    /**
     * Any exception while reading VIP flags or updating the badge is printed, and the header keeps
     * its current badge.
     */
    public void refreshBadge(Context context, RoundedImageView avatarView) {
        try {
            Context mContext = context.getApplicationContext();
            boolean BLUE = AccountHelper.getInstance(this.activity).isVipTypeBlue();
            boolean YELLOW = AccountHelper.getInstance(this.activity).isVipTypeYellow();

            boolean flag = shouldShowBadge(BLUE, YELLOW);

            if (flag) {
                HeaderBadgeController.getInstance().showBadge(mContext, avatarView, BLUE, YELLOW);
            } else {
                HeaderBadgeController.getInstance().hideBadge();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshUserInfo() {
        boolean isLogin = UserController.getInstance().isLoggedIn(activity);
        if (isLogin) {
            // An empty stored name falls back to a default nickname string.
            String name = userInfo.getAccountSkinName();
            if (StringUtils.isEmpty(name)) {
                name = DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_7);
            }
            nameView.setText(name);
            SkinManager2.getInstance().setTextColor(nameView, R.color.black_a);
            // modeView shows the account user name, which fetchUserEmail may fill with the email,
            // and is hidden while that name is empty.
            modeView.setVisibility(TextUtils.isEmpty(AccountHelper.getInstance(activity).getAccountUserName()) ? View.GONE : View.VISIBLE);
            modeView.setText(AccountHelper.getInstance(activity).getAccountUserName());

            refreshMateInfo();
        } else {
            nameView.setText(DynamicLangController.getPluginString(R.string.create_or_login_save_data));
            SkinManager2.getInstance().setTextColor(nameView, R.color.black_a);
            modeView.setText(DynamicLangController.getPluginString(R.string.mine_edit_info));
            modeView.setVisibility(View.VISIBLE);
        }
        // The disabled-operation config overrides the nickname in both states, because it runs
        // after the branch.
        if (OperationDisableHelper.isOperationDisabled("default_nickname")) {
            String infoName = String.valueOf(OperationDisableHelper.getDisabledConfig("default_nickname_txt", ""));
            nameView.setText(infoName);
        }
        headerButton1.setText(SetModeHelper.getPeriodSettingTitle());
        arrowView.getDrawable().setAutoMirrored(true);
    }

    /**
     * Login-type icon: platform 0 or a logged-out user hides it. Platforms 14, 3 and 15 show the
     * google, email and facebook drawables, and any other value hides it.
     */
    public void refreshLoginState() {
        AccountHelper helper = AccountHelper.getInstance(activity);
        if (loginTypeIcon != null) {
            int loginType = helper.getPlatform();
            if (loginType == 0 || !UserController.getInstance().isLoggedIn(activity)) {
                loginTypeIcon.setVisibility(View.GONE);
            } else {
                loginTypeIcon.setVisibility(View.VISIBLE);
                switch (loginType) {
                    case 14:
                        loginTypeIcon.setImageResource(R.drawable.user_login_platfomr_google);
                        break;
                    case 3:
                        loginTypeIcon.setImageResource(R.drawable.user_login_platfomr_email);
                        break;
                    case 15:
                        loginTypeIcon.setImageResource(R.drawable.user_login_platfomr_facebook);
                        break;
                    default:
                        loginTypeIcon.setVisibility(View.GONE);
                        break;
                }
            }
        }

        // Runs even when loginTypeIcon is null, so each state refresh may start an email fetch.
        this.fetchUserEmail();
    }

    /**
     * Generic erasure makes the cast unchecked, so the original Throwable is thrown without being
     * wrapped. The declared return type only lets callers write "throw rethrow$(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
