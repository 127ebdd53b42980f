/*
 * Drives the profile screen of its host Activity. bindViews finds the rows and wires their clicks,
 * and refreshAll fills them from account, preference and baby data; event bus subscriptions reload
 * the baby list when babies or juvenile mode change. The constructor registers with EventBus, so
 * unregisterEvents must be called when the screen goes away. Every click passes through onClick to
 * the static handleClick, which dispatches on view id. Logout runs as a chain: confirm dialog,
 * doLogout, syncAndLogout and autoSync, then three helper callbacks sharing one boolean flag,
 * ending in logoutCompleted.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.controller.UserInfoController;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.account.util_seeyou.UserConfigPrefs;
import com.velmefen.seeyou.messagein.IMessageinFunction;
import com.velmefen.seeyou.protocol.HomePageProtocol;
import com.velmefen.seeyou.protocol.MineSeeyouMainStub;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol;
import com.velmefen.seeyou.protocol.stub.calendar.SeeyouRouterToCalendarStubForMine;
import com.velmefen.seeyou.ui.activity.baby.BabyAddActivity;
import com.velmefen.seeyou.ui.activity.baby.controller.BabyController;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.my.controller.MyHeaderController;
import com.velmefen.seeyou.ui.activity.my.mine.control.MineController;
import com.velmefen.seeyou.ui.activity.reminder.ChaperonDialogActivity;
import com.velmefen.seeyou.ui.activity.reminder.ReminderActivity;
import com.velmefen.seeyou.ui.activity.set.SetActivity;
import com.velmefen.seeyou.ui.activity.user.NicknameActivity;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.controller.UserPhotoManager;
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.velmefen.seeyou.ui.dialog.bottom.HeightDialog;
import com.velmefen.seeyou.ui.view.BabyHeadListView;
import com.velmefen.seeyou.util_seeyou.ApiEndpoint;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.velmefen.seeyou.util_seeyou.EventsUtils2;
import com.velmefen.seeyou.util_seeyou.OperationDisableHelper;
import com.velmefen.seeyou.util_seeyou.SeeyouConfigHelper;
import com.quavolix.calendar.dialog.DateWheelDialog;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.circle.R;
import com.quavolix.intl.IntlManager;
import com.quavolix.juveniles.event.JuvenilesChangeEvent;
import com.oblatia.app.common.event.StringEvent;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ImageUtils2;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.imageuploader.ImageUploadHelper;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.listener.ToggleListener;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PhotoPickConfig;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.period.base.event.BirthDayChangeEvent;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;
import app.event2.BabyHolder;
import app.event2.BabyTypedItem;
import photocallback.PhotoSelectCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 个人资料页的控制器，宿主为Activity
 */
public class MyProfileController implements View.OnClickListener, MyProfilePresenter.ToolRecommendListener {

    /**
     * onToolLoaded saves the recommended tool name under this key when the result type is 1.
     */
    public static final String TOOL_KEY = "tool_key";
    /**
     * Name of the MmkvStore that holds the per-account clean-head-image flags.
     */
    private static final String PREFERENCE_NAME = "myprofile_myprofilecontroller_sp";
    /**
     * Key for the counter that refreshReminderHint flips between 0 and 1 for identity 2.
     */
    private static final String REMINDER_HINT_KEY = "reminder_hint";
    private static final String TAG = "MyProfileController";

    /**
     * 点击事件的切入点
     */
    private static JoinPoint.StaticPart ajc$initFor$$onClickJoinPoint;

    static {
        // Builds the static join point once per class load, before any onClick can use it.
        initJoinPoints();
    }

    /**
     * Set by the compressed-photo callback when the picked file's name differs from the saved head
     * picture name; uploadAvatar only uploads while it is true.
     */
    private boolean avatarChanged = false;
    /**
     * Set when the user cancels the upload progress dialog. A later successful upload then skips
     * the toast, statistics and account reload, but still shows the new image.
     */
    private boolean cancelled = false;
    /**
     * Kept in a field so the OK listener can read the chosen integer and decimal parts from the
     * same dialog.
     */
    private HeightDialog heightDialog;

    /**
     * 宝宝的信息
     */
    private List<BabyModel> babies;
    /**
     * 是否有宝宝信息
     */
    private boolean babyFlag;

    /**
     * 切换按钮
     */
    private Button switchLoginButton;
    private LinearLayout babyLayout;
    private TextView nicknameTitle;
    /**
     * Package-private because NicknameFinishListener writes the new nickname into it.
     */
    TextView nicknameHint;
    private View nicknameItem;
    private TextView accountSafeHint;
    private TextView avatarCheckingView;
    private View pwdSpaceDivider;
    private RelativeLayout pwdModifyLayout;
    private ImageView pwdLine;
    private RelativeLayout zxItem;
    private TextView toolRecommendHint;// 工具推荐热点
    private TextView toolNewHint;// 工具推荐版本热点
    private TextView remindNewHint;
    private TextView hotFeedbackHint;// 我的反馈热点
    private TextView reminderHint;
    // 我的宝宝独有
    private TextView babyManagerTitle;
    private BabyHeadListView babyListView;
    private boolean profileChecked;// 是否已经审核过用户信息

    /**
     * True exactly while the avatar-checking label is visible, because setViewVisibility keeps the
     * two in step; checkInput uses it to block avatar edits.
     */
    private boolean avatarValid;
    private boolean nameValid;
    /**
     * Captured by doLogout before the account is logged out; logoutCompleted stores it against uid
     * when it is not blank.
     */
    private String skinApkName = "";
    /**
     * The getLatestTimestamp value captured in doLogout, used as the key when saving skinApkName.
     */
    private long uid;
    /**
     * Package-private so the logout helpers can reach the activity for dialogs and third-party
     * login cancellation.
     */
    Activity activity;
    /**
     * Assigned in refreshAll and null until then; refreshNickname and loadAccountInfo check it
     * before use.
     */
    private DataSaverPrefs dataSaver;
    /**
     * Thumbnail path of the picked photo; a null or empty value makes the compressed-path callback
     * skip the upload.
     */
    private String avatarPath;
    private UserController userController;
    /**
     * Created on the first loadToolRecommend and reused after that; cancelAvatarTask releases it.
     */
    private MyProfilePresenter presenter;
    private View avatarDivider;
    private RelativeLayout avatarLayout;
    /**
     * Package-private so SkinChangeListener can write the marriage text.
     */
    TextView marryHint;
    private RoundedImageView avatarImage;
    /**
     * Rebuilt on every refreshAll, from the saved birthday or from the current time;
     * showBirthdayPicker reads it, so refreshAll must have run first.
     */
    Calendar birthdayCalendar;
    /**
     * Assigned in init; package-private because SkinChangeListener writes the marriage flag
     * through it.
     */
    DataSaverPrefs dataSaverAlt;
    /**
     * True once a birthday is loaded or picked; saveBirthday writes only when it is true.
     */
    private boolean birthdaySet;
    private TextView birthdayHint;
    private View heightItem;
    private View accountInfoItem;
    private TextView heightTitle;
    private TextView heightHint;
    boolean isLocalRegister = false;// 本地注册，否则本地登录
    public SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.CHINA);
    /**
     * Stored birthday form without zero padding, e.g. 1990-6-15; the hint shows only the yyyy part
     * through yearFormat.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
    private RelativeLayout accountSafeLayout;
    /**
     * Created in the constructor so checkLogin can start the login flow on any click.
     */
    private final MyLoginController loginController;
    private MmkvStore prefStore;


    public MyProfileController(Activity activity) {
        this.activity = activity;
        EventBus.getDefault().register(this);
        loginController = new MyLoginController(this.activity);
        prefStore = new MmkvStore(AppContextHolder.getContext(), PREFERENCE_NAME, false);
    }

    /**
     * Describes onClick(View) of this class as a method-execution join point; onClick builds each
     * per-click join point from it.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("MyProfileController.java", MyProfileController.class);
        ajc$initFor$$onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.myprofile.MyProfileController",
                        "android.view.View", "v", "", "void"), 868);
    }


    /**
     * Order matters: dataSaverAlt must exist before refreshAll reads the birthday, marriage flag
     * and height from it, and bindViews must fill the view fields before either refresh writes to
     * them.
     */
    public void init() {
        dataSaverAlt = DataSaverPrefs.getInstance(activity.getApplicationContext());
        bindViews();
        refreshAll();
        refreshReminderHint();
    }

    /**
     * 加载账户信息
     */
    private void loadAccountInfo() {
        // Runs as a TaskGroupHelper task. onExcute asks for the four account fields, each key
        // mapped to the type its value should come back as, and returns the result map, or null
        // when the request throws. onFinish then applies the avatar, the review state and the
        // nickname.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    Map<String, Class> params = new HashMap<String, Class>();
                    params.put("avatar_state", Integer.class);// 头像状态
                    params.put("screen_name_state", Integer.class);// 昵称状态
                    params.put("screen_name", String.class);// 昵称
                    params.put("avatar", String.class);// 头像
                    return UserInfoController.getInstance().getAccountFields(params);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onFinish(Object data) {
                try {
                    // A null or non-map result only hides the checking label; profileChecked is
                    // still set below.
                    if (data instanceof Map) {
                        // The values are cast without checks, so a non-String avatar or name
                        // throws ClassCastException. The outer catch swallows it, skipping the
                        // remaining updates and leaving profileChecked unchanged.
                        Object avatarState = ((Map<String, Object>) data).get("avatar_state");
                        Object nickNameState = ((Map<String, Object>) data).get("screen_name_state");
                        Object screenName = ((Map<String, Object>) data).get("screen_name");
                        Object avatarUrl = ((Map<String, Object>) data).get("avatar");

                        // 更新头像
                        if (!StringUtils.isEmpty((String) avatarUrl) && !((String) avatarUrl).equals(AccountHelper.getInstance(activity).getHeadPic())) {
                            // Reached only for a non-empty URL that differs from the stored head
                            // picture; the same URL leaves everything as it is.
                            AccountHelper.getInstance(activity).setHeadPic((String) avatarUrl);
                            loadAvatar(R.drawable.apk_mine_photo);
                            ExtendOperationDispatcher.getInstance().dispatch(-40800, "");
                        }

                        // 更新头像checking状态
                        if (avatarState instanceof Integer && (Integer) avatarState == 1) {
                            // State 1 shows the checking label, which also makes avatarValid true,
                            // and sets the clean flag. State 3 deletes the local avatar, but only
                            // if that flag is set; state 2 only sets the flag. Every state other
                            // than 1 hides the label.
                            setViewVisibility(avatarCheckingView, View.VISIBLE);
                            setCleanHeadImg(true);
                        } else {
                            // 清除头像
                            try {
                                if (avatarState instanceof Integer) {
                                    if (((Integer) avatarState) == 3) {
                                        deleteAvatar();
                                    } else if (((Integer) avatarState) == 2) {
                                        // 头图没生效
                                        setCleanHeadImg(true);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            setViewVisibility(avatarCheckingView, View.GONE);
                        }

                        // 更新昵称
                        if (!(nickNameState instanceof Integer && (Integer) nickNameState == 1)) {
                            // The nickname is updated unless its state is 1. The stored name is
                            // replaced and redrawn only when it differs, and nothing happens while
                            // dataSaver is still null.
                            if (screenName instanceof String) {
                                if (dataSaver != null) {
                                    String scr = dataSaver.getAccountUserName();
                                    if (scr == null || !scr.equals(screenName)) {
                                        dataSaver.setAccountStringD((String) screenName);
                                        refreshNickname();
                                    }
                                }
                            }
                        }

                    } else {
                        // 隐藏审核中状态
                        hideAvatarChecking();
                    }
                    // From here on checkInput enforces the review block.
                    profileChecked = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 加载头像
     */
    private void loadAvatar(int defaultResId) {
        // UserPhotoManager draws the photo, or defaultResId, into avatarImage. Its toggle callback
        // records whether the photo is big and then calls refreshAvatar.
        UserPhotoManager.getInstance().showUserPhoto(activity, avatarImage, defaultResId, new ToggleListener() {

            @Override
            public void onToggle(boolean enable) {
                UserPhotoManager.getInstance().setBigUserPhoto(activity, enable);
                refreshAvatar();
            }
        });
    }

    /**
     * Precedence: when the default_nickname operation is disabled, its configured text replaces
     * the saved name. If the result is empty, a logged-in user sees one placeholder and a
     * logged-out user another. Either way the row is laid out again afterwards.
     */
    private void refreshNickname() {
        String screenName = null;
        if (dataSaver != null) {
            screenName = dataSaver.getAccountUserName();
        }
        if (OperationDisableHelper.isOperationDisabled("default_nickname")) {
            screenName = String.valueOf(OperationDisableHelper.getDisabledConfig("default_nickname_txt", ""));
        }

        if (!StringUtils.isEmpty(screenName)) {
            nicknameHint.setText(screenName);
        } else {

            if (userController != null && userController.isLoggedIn(activity)) {
                nicknameHint.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_7));
            } else {
                nicknameHint.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_layout_my_header_string_1));
            }
        }

        refreshNicknameHint();
    }

    /**
     * 清除头像
     */
    private void deleteAvatar() {
        try {
            // Off the main thread the call returns without doing anything, since the deletion ends
            // by reloading the avatar view.
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) return;
            // The per-account clean flag makes the deletion happen only once; the flag is cleared
            // right after the file is removed.
            if (!isCleanHeadImg()) return;
            // 删除本地头像
            String path = UserPhotoManager.getInstance().getLocalAvatarPath(AppContextHolder.getContext());
            File localFile = new File(path);
            if (localFile.exists()) {
                localFile.delete();
            }

            // 标记已清除头像
            setCleanHeadImg(false);

            // 加载默认头像
            loadAvatar(R.drawable.apk_mine_photo);
            ExtendOperationDispatcher extendOperationDispatcher = ExtendOperationDispatcher.getInstance();
            extendOperationDispatcher.dispatch(-404, "");
            extendOperationDispatcher.dispatch(-40800, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调整我的宝宝列表
     */
    private void layoutBabyList() {

        // Layout widths are only known after the views are laid out, so both branches post their
        // width changes. Example for the second branch: a 1080 px layout and a 300 px list leave
        // 780 px for the title.
        try {
            if (babyListView == null) {
                return;
            }
            final TextView tv = babyListView.getTv();
            if (tv != null && tv.getVisibility() == View.VISIBLE) {
                ViewUtilController.getInstance().setupExpandText(babyManagerTitle, tv, babyLayout);
                tv.post(new Runnable() {

                    @Override
                    public void run() {
                        babyListView.getLayoutParams().width = tv.getLayoutParams().width;
                    }
                });
            } else {
                // 设置占满
                babyLayout.post(new Runnable() {

                    @Override
                    public void run() {
                        babyListView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        int w = babyLayout.getWidth();
                        babyManagerTitle.getLayoutParams().width = w - babyListView.getViewWidth();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The key is clean_head_img followed by the account value, e.g. clean_head_img12345. A missing
     * key or any read error counts as true.
     */
    private boolean isCleanHeadImg() {
        try {
            return prefStore.getBoolean("clean_head_img" + UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext()), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Uses the same per-account key as isCleanHeadImg; write errors are only printed.
     */
    private void setCleanHeadImg(boolean clean) {
        try {
            prefStore.putBoolean("clean_head_img" + UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext()), clean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideAvatarChecking() {
        setViewVisibility(avatarCheckingView, View.GONE);
    }

    /**
     * Null views are ignored. For the avatar-checking label, the new visibility also updates
     * avatarValid, so that label should only be changed through this method.
     */
    private void setViewVisibility(TextView view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
            if (view == avatarCheckingView) {
                avatarValid = visibility == View.VISIBLE;
            }
        }
    }

    /**
     * Saves the skin name captured at logout against the departing uid; a blank name or a missing
     * activity skips the save.
     */
    private void saveSkinApkNameForId() {
        if (!StringUtils.isBlank(skinApkName) && activity != null) {
            DataSaverPrefs.getInstance(activity).setSkinApkNameForId(skinApkName, uid);
        }
    }

    /**
     * Must run after the activity's layout is set, because every lookup goes through
     * activity.findViewById. A missing id yields null, and birthdayHint.requestFocus and
     * bindClickListeners call methods on the views directly.
     */
    public void bindViews() {
        nicknameTitle = (TextView) findView(R.id.tv_nickname_title);
        nicknameHint = (TextView) findView(R.id.tv_nickname_hint);
        nicknameItem = findView(R.id.rl_nickname);
        babyManagerTitle = (TextView) findView(R.id.baby_manager_title);
        avatarImage = (RoundedImageView) findView(R.id.iv_my_avatar);
        accountSafeLayout = (RelativeLayout) findView(R.id.rl_account_safe);
        accountSafeHint = (TextView) findView(R.id.tv_account_safe_hint);
        pwdSpaceDivider = findView(R.id.pwd_zx_space_v);
        pwdModifyLayout = (RelativeLayout) findView(R.id.rl_intl_modify_pwd);
        pwdLine = (ImageView) findView(R.id.pwd_zx_line_iv);
        zxItem = (RelativeLayout) findView(R.id.rl_intl_modify_zx);
        // 所需切换按钮
        switchLoginButton = (Button) findView(R.id.btn_my_switch_login);

        toolNewHint = (TextView) findView(R.id.tvToolNew);
        remindNewHint = (TextView) findView(R.id.tvMyRemindNew);

        toolRecommendHint = (TextView) findView(R.id.tvToolRecommend);
        hotFeedbackHint = (TextView) findView(R.id.tvHotFeedback);
        reminderHint = (TextView) findView(R.id.tv_reminder_hint);
        babyLayout = (LinearLayout) findView(R.id.my_profile_baby_ll);
        babyListView = (BabyHeadListView) findView(R.id.my_profile_baby_content_bv);

        avatarCheckingView = (TextView) findView(R.id.tv_my_avatar_title_checking);
        avatarLayout = (RelativeLayout) findView(R.id.rl_my_avatar);
        avatarDivider = findView(R.id.avatar_bottom_divider);
        marryHint = (TextView) findView(R.id.tv_marry_hint);
        birthdayHint = (TextView) findView(R.id.tv_birthday_hint);
        birthdayHint.requestFocus();
        heightItem = findView(R.id.rl_height);
        heightHint = (TextView) findView(R.id.tv_height_hint);
        heightTitle = (TextView) findView(R.id.tv_height_title);
        accountInfoItem = findView(R.id.rl_account_info);

        // 绑定点击事件
        bindClickListeners();
        fixArrowMirror();
    }

    /**
     * Every row except the baby section uses this controller as its listener, and handleClick
     * tells the rows apart by id. The baby section gets its own BabyClickListener.
     */
    private void bindClickListeners() {
        findView(R.id.rl_nickname).setOnClickListener(this);
        findView(R.id.rl_my_avatar).setOnClickListener(this);
        findView(R.id.rl_my_more).setOnClickListener(this);
        findView(R.id.rlMyRemind).setOnClickListener(this);
        findView(R.id.my_rl_tool).setOnClickListener(this);
        findView(R.id.rl_setting).setOnClickListener(this);
        findView(R.id.rl_intl_modify_pwd).setOnClickListener(this);
        findView(R.id.rl_intl_modify_zx).setOnClickListener(this);
        findView(R.id.rl_birthday).setOnClickListener(this);
        findView(R.id.rl_height).setOnClickListener(this);
        findView(R.id.rl_marry).setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        switchLoginButton.setOnClickListener(this);
        accountInfoItem.setOnClickListener(this);
        accountSafeLayout.setOnClickListener(this);
        babyLayout.setOnClickListener(new BabyClickListener(this));

    }

    /**
     * 宝宝入口的箭头图标随布局方向镜像
     */
    private void fixArrowMirror() {
        // A missing view or drawable only prints the stack trace and leaves the arrow unmirrored.
        try {
            ImageView img = (ImageView) findView(R.id.profile_right_arrow_baby);
            img.getDrawable().setAutoMirrored(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true, after showing a toast, when the field at position is blocked. Position 0 is
     * the avatar, blocked while avatarValid is true, and position 1 is the nickname, blocked by
     * nameValid. Before loadAccountInfo has finished once (profileChecked false), and for any
     * other position, it returns false.
     */
    private boolean checkInput(int position) {
        boolean flag = false;
        try {
            if (profileChecked) {
                String toast = "";
                switch (position) {
                    case 0:
                        flag = avatarValid;
                        toast = DynamicLangController.getPluginString(R.string.profile_check_avatar_toast);
                        break;
                    case 1:
                        flag = nameValid;
                        toast = DynamicLangController.getPluginString(R.string.profile_check_name_toast);
                        break;
                }
                if (flag && StringUtils.isNotEmpty(toast)) {
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), toast);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 是否已登录，未登录时进入登录
     *
     * @return
     */
    private boolean checkLogin() {
        // Returns the current login state. When the user is logged out it also shows a toast and
        // starts the login flow, and a successful login later refreshes the whole screen. Callers
        // act only on true, so a tap made while logged out never performs its action.
        boolean isLogin = UserController.getInstance().isLoggedIn(activity);
        if (!isLogin) {
            ToastUtils2.showToastResSafe(activity, R.string.login_if_youwant_something);
            // 监听登录事件
            loginController.enterLogin(new MyLoginController.LoginListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onSuccess() {
                    refreshAll();
                }
            });
        }

        return isLogin;
    }

    /**
     * Lays out the height row's title and hint; called from refreshAll and after a height is
     * chosen.
     */
    private void layoutBirthday() {
        ViewUtilController.getInstance().setupExpandText(heightTitle, heightHint, heightItem);
    }

    /**
     * 本地是否已经登录了
     *
     * @return
     */
    private boolean isLoggedIn() {
        return UserController.getInstance().isLoggedIn(activity.getApplicationContext());
    }

    /**
     * 退出登录完成后刷新界面
     */
    final void logoutCompleted() {
        // Last step of the logout chain, reached at least 3000 ms after the sync began. It redraws
        // the screen for the logged-out state, saves the skin name for the old uid, swaps the
        // progress dialog for the success dialog, and dispatches two updates.
        refreshAll();
        saveSkinApkNameForId();
        DialogManager.dismissDialog(activity);
        showSuccessToast();
        ExtendOperationDispatcher.getInstance().dispatch(-12440, "");
        ExtendOperationDispatcher.getInstance().dispatch(-1060003, "");
    }

    /**
     * 我的个人资料中的生日处理及服务器同步
     */
    void saveBirthday() {
        // Writes the birthday only when one was loaded or picked. Whatever the birthday state, it
        // then syncs the user, dispatches an update and finishes the activity.
        Calendar calendar = birthdayCalendar;
        if (calendar != null && birthdaySet) {
            String newBirthday = dateFormat.format(calendar.getTime());
            // 取出目前的生日
            String oBirth = dataSaverAlt.getAccountStringA();
            dataSaverAlt.saveBirthday(newBirthday);
            // 如果生日发生变化
            if (!StringUtils.isEquals(newBirthday, oBirth)) {
                EventBus.getDefault().post(new BirthDayChangeEvent());
            }
        }

        UserSyncManager.getInstance().syncUser();
        ExtendOperationDispatcher.getInstance().dispatch(-404, "");

        finishActivity();

    }

    /**
     * 上传头像
     *
     * @param path
     */
    private void uploadAvatar(final String path) {
        // syncUser runs on every call; the upload itself runs only when avatarChanged is true. The
        // result is handled inside runOnUiThread, because it touches dialogs and views.
        UserSyncManager.getInstance().syncUser();
        if (avatarChanged) {
            // 上传中对话框
            DialogManager.showMessageDialogWithListener(activity,
                    DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_33), new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            cancelled = true;
                        }
                    });
            UserPhotoManager.getInstance().uploadPhoto(activity, path, new UserPhotoManager.AvatarResultCallback() {

                @Override
                public void onResult(final boolean success, final String msg) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                DialogManager.dismissDialog(activity);
                                if (success) {
                                    // A cancelled dialog suppresses only the toast, the
                                    // statistics, the dispatches and the account reload; the new
                                    // image is still loaded below.
                                    if (!cancelled) {
                                        ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_34));
                                        // 上传成功统计
                                        StatisticsManager.onEvent(activity, "txsccg");
                                        ExtendOperationDispatcher extendOperationDispatcher = ExtendOperationDispatcher.getInstance();
                                        extendOperationDispatcher.dispatch(-404, "");
                                        extendOperationDispatcher.dispatch(-40800, "");
                                        loadAccountInfo();
                                    }
                                    // The preview is reloaded from avatarPath, the picked
                                    // thumbnail, not from the uploaded file path.
                                    loadAvatarImage(avatarPath);
                                } else {
                                    // getErrorMessage replaces a blank server message with the
                                    // default failure text.
                                    ToastUtils2.showToastSafe(activity, getErrorMessage(msg));
                                    // 上传失败统计
                                    StatisticsManager.onEvent(activity, "txscsb");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            });
        }
    }

    /**
     * 解析时间
     *
     * @param year
     * @param month
     * @param day
     * @return
     * @throws ParseException
     */
    private Date parseDate(int year, int month, int day) throws ParseException {
        // month is 1-based: parseDate(1990, 1, 1) sets Calendar month 0, January. The time of day
        // keeps the current values from getInstance.
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day);
        return c.getTime();
    }

    @NotNull
    private String getAvatarPath() {
        String localAvatarPath = UserPhotoManager.getInstance().getLocalAvatarPath(AppContextHolder.getContext());
        return !new File(localAvatarPath).exists()
                ? ImageUploadHelper.getFullImageUrl(AccountHelper.getInstance(AppContextHolder.getContext()).getHeadPic())
                : localAvatarPath;
    }

    /**
     * Converts centimetres with IntlManager and returns the first part of the converted pair as
     * text.
     */
    private String formatHeight(float f) {
        return String.valueOf(IntlManager.Companion.getInstance().convertCmToHeight(f).getFirst());
    }

    /**
     * Identity value from the calendar module. refreshReminderHint handles values 0 to 3,
     * syncAndLogout treats 3 specially, and refreshBabyList checks 0, 1, 2 and 3.
     */
    private int getIdentity() {
        return ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue();
    }

    private void pickAvatar() {
        // The picker only opens with a network connection; otherwise a toast is shown and nothing
        // else happens.
        if (NetworkUtils.isNetworkConnected(activity)) {
            openPhotoPicker();
        } else {
            ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_23));
        }

    }

    /**
     * 选择头像图片
     */
    private void openPhotoPicker() {
        // Asks for a single photo, cropped and compressed, tagged with the account value and the
        // profile source. The callbacks run in order: onResultSelect records the thumbnail path,
        // or null when nothing came back, and onResultSelectCompressPath uploads the first
        // compressed file only if that path was set.
        Context context = activity.getApplicationContext();
        PhotoPickConfig config = new PhotoPickConfig();
        config.setNeedCrop(true);
        config.maxCount = 1;
        config.setTitle(DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_19));
        config.needCompress = true;
        config.userId = UserController.getInstance().getLatestTimestamp(context);
        config.source = "profile";
        PhotoActivity.enterActivity(activity,
                DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_25),
                DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_26),
                new ArrayList(), config, new PhotoSelectCallback() {
                    @Override
                    public void onCancel() {
                        Logger2.info(TAG, "操作取消");
                    }

                    @Override
                    public void onResultSelect(List<PhotoModel> list) {
                        if (list != null && list.size() != 0) {
                            PhotoModel model = list.get(0);
                            avatarPath = model.UrlThumbnail;
                            return;
                        }
                        Logger2.info(TAG, "返回大小为：0");
                        avatarPath = null;
                    }

                    @Override
                    public void onResultSelectCompressPath(List<String> list) {
                        if (StringUtils.isEmpty(avatarPath)) {
                            return;
                        }
                        try {
                            if (list != null && list.size() != 0) {
                                String path = list.get(0);
                                File file = new File(path);
                                String name = file.getName();
                                if (!TextUtils.isEmpty(name)) {
                                    // Before uploading, the upload-success mark is reset and the
                                    // new file name is compared with the saved head picture name.
                                    UserPhotoManager.getInstance().setUploadSuccess(activity, false);
                                    String oldName = dataSaver.getHeadPic();
                                    // 文件名与已保存的头像不同时才需要上传
                                    avatarChanged = !StringUtils.isEquals(oldName, name) && name != null;
                                }
                                // Called even when the file name is empty; avatarChanged then
                                // keeps its previous value and decides whether anything is
                                // uploaded.
                                uploadAvatar(file.getAbsolutePath());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, null);
    }

    @Override
    public void onClick(View v) {
        // Each click is wrapped in a ProfileFieldClosure with this controller, the view and a
        // fresh join point, then passed to aroundOnClick; handleClick takes the same three values.
        // Runtime exceptions and errors pass through unchanged, and any other throwable is
        // wrapped.
        JoinPoint joinPoint = Factory.makeJP(ajc$initFor$$onClickJoinPoint, this, this, v);
        try {
            AspectJFix.getInstance().aroundOnClick(new ProfileFieldClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    /**
     * Dispatches on the clicked view's id, reaching the controller only through o. The avatar and
     * nickname rows first require checkLogin, then stop early when checkInput reports a review
     * block or when the matching edit operation is disabled.
     */
    static final void handleClick(MyProfileController o, View v, JoinPoint jp) {
        int id = v.getId();
        Context context = o.activity.getApplicationContext();

        if (id == R.id.rlMyRemind) {
            StatisticsManager.onEvent(context, "wdzl-xtx");
            ReminderActivity.enterActivity(context, false);
            // The new-feature badge is marked seen on the first visit and hidden; later taps skip
            // this.
            if (!o.dataSaver.isAppV33MyRemind()) {
                o.dataSaver.markAppV33MyRemind();
                o.remindNewHint.setVisibility(View.GONE);
            }
        } else if (id == R.id.my_rl_tool) {
            StatisticsManager.onEvent(context, "wdzl-xgg");
            WebViewActivity.enterActivity(context, WebViewParams.newBuilder()
                    .withUrl(ApiEndpoint.toolsIndex.getUrl())
                    .withTitle("")
                    .withUseWebTitle(true)
                    .withIgnoreNight(false)
                    .withRefresh(false).build());
            // Same once-only badge handling as the reminder row, for the tools entry.
            if (!o.dataSaver.isAppV33NewTool()) {
                o.dataSaver.markAppV33NewTool();
                o.toolNewHint.setVisibility(View.GONE);
            }
        } else if (id == R.id.rl_setting) {
            StatisticsManager.onEvent(context, "wdzl-sz");
            UiDateHelper.startActivityNewTask(context, SetActivity.class);
        } else if (id == R.id.rl_my_avatar || id == R.id.iv_my_avatar) {
            if (o.checkLogin()) {
                if (o.checkInput(0)) {
                    return;
                }
                if (OperationDisableHelper.isOperationDisabled("avatar_edit")) {
                    return;
                }

                StatisticsManager.onEvent(context, "wdzl-tx");
                o.pickAvatar();
            }
        } else if (id == R.id.btn_my_switch_login) {
            // refreshAll sets the logout label only while the user is logged in, so this branch
            // means logout. When logged out, checkLogin has already started login and only the
            // statistics event is logged.
            if (o.checkLogin() && DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_2).equals(o.switchLoginButton.getText().toString())) {
                StatisticsManager.onEvent(context, "wdzl-tczh");// 退出帐号
                // safeExit only shows the confirmation dialog. The event below is logged with
                // action 1 on this tap, and showLogoutDialog logs action 2 when the user confirms.
                o.safeExit();
                try {
                    HashMap<String, Object> ppV23 = new HashMap<>();
                    ppV23.put("action", 1);
                    JSONObject object = new JSONObject();
                    object.put("exit_uid",
                            UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext()));
                    ppV23.put("public_type", object);
                    ppV23.put("event", "exit_current_account");
                    GaIntlController.INSTANCE.onEvent("/event", ppV23);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                StatisticsManager.onEvent(context, "wdzl-dl"); // 登录
            }
        } else if (id == R.id.rl_nickname) {
            if (o.checkLogin()) {
                if (o.checkInput(1)) {
                    return;
                }
                if (OperationDisableHelper.isOperationDisabled("nickname_edit")) {
                    return;
                }

                StatisticsManager.onEvent(context, "wdzl-nc");// 变更昵称

                // The current hint text is passed as the starting nickname; NicknameFinishListener
                // redraws the row when the editor closes.
                NicknameActivity.enterActivity(context, o.nicknameHint.getText().toString(), false, new NicknameFinishListener(o, context));
            }
        } else if (id == R.id.rl_my_more) {
            EventsUtils2.onEvent("wdzl-gdzl");
            ProfileMoreActivity.enterActivity(context, 1);
        } else if (id == R.id.rl_account_safe) {
            StatisticsManager.onEvent(context, "gdzl-zhaq");

            // Unlike checkLogin, this opens the login screen directly without the toast.
            if (!UserController.getInstance().isLoggedIn(o.activity)) {
                LoginActivity.enterActivity(o.activity);
            } else {
                UserSafeActivity.enterActivity(context, false, UserSafeActivity.class);
            }
        } else if (id == R.id.rl_marry) {
            // MarriageActivity gets the current flag, and SkinChangeListener receives the new
            // choice.
            MarriageActivity.doIntent(AppContextHolder.getContext(), o.dataSaverAlt.isAccountFlagA(), new SkinChangeListener(o));
        } else if (id == R.id.rl_birthday) {
            o.showBirthdayPicker();
        } else if (id == R.id.rl_intl_modify_pwd) {
            if (o.checkLogin()) {
                Router.getInstance().open("oblatia", "/login/account/intl/resetsendcode", new HashMap<>());
            }
        } else if (id == R.id.rl_intl_modify_zx) {
            // Opens a fixed in-app web route whose parameters are already encoded in the URL.
            Router.getInstance().openUrl("oblatia:///web/pure?params=eyJ1cmwiOiJodHRwczovL3d3dy5tZWV0eW91aW50bC5jb20vdXNlcnMvYWNjb3VudC1jYW5jZWxsYXRpb24ifQ==");
        } else if (id == R.id.rl_height) {
            o.showHeightDialog();
        } else if (id == R.id.rl_address) {
            // The address row opens only when the user is logged in; otherwise the login screen
            // opens.
            if (o.isLoggedIn()) {
                StatisticsManager.onEvent(o.activity, "gdzl-shdz");// 收货地址
                ProtocolInterpreter.getDefault().create(MineSeeyouMainStub.class).jumpToContactWay();
            } else {
                LoginActivity.enterActivity(o.activity);
            }
        } else if (id == R.id.rl_account_info) {
            Router.getInstance().openUrl("oblatia:///user/info/account");
        }
    }

    /**
     * Makes the avatar visible and loads the file. A null bitmap is only logged; otherwise the
     * bitmap is shown, and whether it counts as big is recorded before refreshAvatar.
     */
    private void loadAvatarImage(final String path) {
        avatarImage.setVisibility(View.VISIBLE);
        Logger2.info(TAG, "加载图片：" + path);
        ImageLoader.getInstance().loadImageFile(activity, path, new ImageOptions(), new AbstractImageLoader.LoadCallback() {

            @Override
            public void onExtend(Object... data) {

            }

            @Override
            public void onFail(String p, Object... data) {

            }

            @Override
            public void onProgress(int curr, int total) {
            }

            @Override
            public void onSuccess(ImageView iv, Bitmap bitmap, String p, Object... data) {
                if (bitmap == null) {
                    Logger2.info(TAG, "加载图片失败：" + path);
                    return;
                }
                ImageUtils2.setBitmap(avatarImage, bitmap);
                UserPhotoManager manager = UserPhotoManager.getInstance();
                boolean isBig = manager.isBigBitmap(bitmap);
                if (isBig) {
                    manager.setBigUserPhoto(activity, true);
                } else {
                    manager.setBigUserPhoto(activity, false);
                }
                refreshAvatar();

            }
        });
    }

    /**
     * 头像加载后的刷新，目前无需额外处理
     */
    private void refreshAvatar() {
    }

    private void showAvatarIfRequested() {
        // refreshAll calls this on every refresh, so the isShow extra is checked each time; when
        // it is true, the picker opens 500 ms later.
        if (activity.getIntent().getBooleanExtra("isShow", false)) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    pickAvatar();// 拍照或选取图片
                }
            }, 500);
        }
    }

    private void syncAndLogout(final boolean isLogOut) {
        // For identity 3 the checked babies are cleared first and autoSync runs from that
        // callback; for any other identity autoSync runs at once.
        if (ProtocolInterpreter.getDefault()
                .create(CalendarRouterProtocol.class).getIdentifyModelValue() == 3) {
            BabyController.getInstance().clearCheckedBabies(new Runnable() {
                @Override
                public void run() {
                    autoSync(isLogOut);
                }
            });
        } else {
            autoSync(isLogOut);
        }
    }

    private void safeExit() {
        // If showing the dialog throws, one more attempt is made; an exception from that second
        // attempt propagates to the caller.
        try {
            confirmLogout();
        } catch (Exception e) {
            e.printStackTrace();
            confirmLogout();
        }
    }

    private void confirmLogout() {
        showLogoutDialog();
    }

    /**
     * 退出提示Dialog
     */
    private void showLogoutDialog() {
        // Cancel does nothing. OK logs the exit event with the account value and then calls
        // doLogout, whose own network check can still stop the logout.
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyLoginController_string_2), DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_29));
        confirmDialog.setButtonOkText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_16));
        confirmDialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_30));
        confirmDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancle() {
            }

            @Override
            public void onOk() {
                try {
                    HashMap<String, Object> ppV23 = new HashMap<>();
                    ppV23.put("action", 2);
                    JSONObject object = new JSONObject();
                    object.put("exit_uid",
                            UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext()));
                    ppV23.put("public_type", object);
                    ppV23.put("event", "exit_current_account");
                    GaIntlController.INSTANCE.onEvent("/event", ppV23);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // 触发退出
                doLogout();
            }
        });
        confirmDialog.show();
    }

    /**
     * 退出当前用户
     */
    private void doLogout() {
        // Without a network connection it only shows a toast; no dialog appears and no state
        // changes.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_23));
            return;
        }
        // Captured before anything is logged out, so logoutCompleted can save the skin name for
        // the old account.
        skinApkName = DataSaverPrefs.getInstance(activity).getSkinApkName();
        uid = UserController.getInstance().getLatestTimestamp(activity);
        // This progress dialog stays up until LogoutFinishRunnable dismisses it on failure or
        // logoutCompleted replaces it.
        DialogManager.showMessageDialogWithListener(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_27), new EmptyCancelListener());
        syncAndLogout(false);
    }

    private void loadToolRecommend() {
        // Created once and reused; results come back through onToolLoaded.
        if (presenter == null) {
            presenter = new MyProfilePresenter(this);
        }
        presenter.loadToolRecommend(activity.getApplicationContext());
    }

    private void autoSync(final boolean isOut) {
        // The start time is the base for the 3000 ms minimum in LogoutFinishRunnable. The
        // one-element flag starts false and is shared by the three logout callbacks.
        long syncStartTime = System.currentTimeMillis();
        Context context = AppContextHolder.getContext();
        boolean[] isLogOutOk = new boolean[1];
        ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class)
                .handleAutoSync(true, false, new LogoutCheckCallback(this, context, isLogOutOk, syncStartTime));
    }

    final void finishLogout() {
        // Called from LogoutCheckCallback.OnFinish only when the flag is true. isLocalRegister was
        // set by LogoutResultCallback just before, and it is passed to the calendar module before
        // the messaging account is switched.
        ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).loginOut(isLocalRegister);
        ProtocolInterpreter.getDefault().create(IMessageinFunction.class).switchAccount();
    }

    public View findView(int id) {
        return activity.findViewById(id);
    }

    public void finishActivity() {
        activity.finish();
    }

    /**
     * 打开宝宝列表
     */
    public void openBabyList() {
        // A null or empty list opens the add-baby page; otherwise the baby list route is opened.
        if (babies == null || babies.isEmpty()) {
            BabyAddActivity.enterActivity(true, 2);
        } else {
            Router.getInstance().open("oblatia", "/pregnancy/baby/list", new HashMap<>());
        }
    }

    public void refreshAccountInfo() {
        loadAccountInfo();
    }

    public void refreshProfile() {
        Context context = activity.getApplicationContext();
        // When the user is logged out the hint keeps whatever text it already has.
        if (UserController.getInstance().isLoggedIn(context)) {
            String phoneBinding = UserConfigPrefs.getInstance(context).getPhoneBinding();
            accountSafeHint.setText(phoneBinding);
        }
    }

    /**
     * 工具推荐
     *
     * @param toolName
     */
    @Override
    public void onToolLoaded(final String toolName, int type) {
        // Only type 1 results are saved under TOOL_KEY, but every result is shown, with the text
        // set through runOnUiThread.
        if (type == 1) {
            ProtocolInterpreter.getDefault().create(HomePageProtocol.class).saveString(TOOL_KEY, toolName, activity.getApplicationContext());
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toolRecommendHint.setText(toolName);
            }
        });
    }

    public void refreshReminderHint() {
        // Identities outside 0 to 3 leave the hint unchanged.
        switch (getIdentity()) {
            case 0:
                reminderHint.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_8));
                break;
            case 1:
                reminderHint.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_11));
                break;
            case 2:
                // 两种提示交替显示
                int count = ProtocolInterpreter.getDefault().create(HomePageProtocol.class).getInt(REMINDER_HINT_KEY, activity);
                // Identity 2 alternates between two hints: a stored 0 shows string_9 and stores 1,
                // and any other value shows string_10 and stores 0. Consecutive calls therefore
                // swap the hints.
                if (count == 0) {
                    reminderHint.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_9));
                    ProtocolInterpreter.getDefault().create(HomePageProtocol.class).saveInt(REMINDER_HINT_KEY, 1, activity);
                } else {
                    reminderHint.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_10));
                    ProtocolInterpreter.getDefault().create(HomePageProtocol.class).saveInt(REMINDER_HINT_KEY, 0, activity);
                }
                break;
            case 3:
                reminderHint.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_12));
                break;
        }
    }

    void showBirthdayPicker() {
        int year, month, day;
        // birthdayCalendar must already exist, which refreshAll ensures.
        year = birthdayCalendar.get(Calendar.YEAR);
        month = birthdayCalendar.get(Calendar.MONTH);
        day = birthdayCalendar.get(Calendar.DATE);
        // With neither a stored nor a picked birthday, the picker starts at 15 June 1990, because
        // Calendar months are zero-based and 5 is June.
        if (StringUtils.isEmpty(dataSaverAlt.getAccountStringA()) && !birthdaySet) {
            year = 1990;
            day = 15;
            month = 5;
        }
        final Calendar start = Calendar.getInstance();
        start.set(Calendar.YEAR, year);
        start.set(Calendar.MONTH, month);
        start.set(Calendar.DAY_OF_MONTH, day);
        // Selectable range: from 1 January 1900 up to the current moment.
        Calendar startMin = Calendar.getInstance();
        startMin.set(Calendar.YEAR, 1900);
        startMin.set(Calendar.MONTH, 0);
        startMin.set(Calendar.DAY_OF_MONTH, 1);
        Calendar max = Calendar.getInstance();
        final DateWheelDialog dialog = new DateWheelDialog(activity,
                start,
                DynamicLangController.getPluginString(R.string.choose_profile_birthday),
                startMin,
                max) {
            @Override
            public void onScrollFinish(int year, int month, int day) {
            }

            @Override
            public void onSelectedResult(boolean isChoosed,
                                         final int year,
                                         int month,
                                         int day) {
                // Only the picked year is kept: both the age check and the saved date use 1
                // January of that year, e.g. picking 2015-08-20 sets 2015-1-1. A failed age check
                // opens the chaperon dialog; confirming there sets the date anyway, and an age
                // error reopens this picker.
                if (isChoosed) {
                    try {
                        boolean isOk = ProtocolInterpreter.getDefault()
                                .create(MineControllerProtocol.class)
                                .isCurrentAtLeast13ByBirthday(Calendar.getInstance(), parseDate(year, 1, 1));
                        if (!isOk) {
                            ChaperonDialogActivity.enterActivity(activity, new ChaperonDialogActivity.Callback2() {
                                @Override
                                public void onConfirm() {
                                    setBirthday(year, 1, 1);
                                }

                                @Override
                                public void onFinished(boolean isError) {

                                }

                                @Override
                                public void onAgeError() {
                                    showBirthdayPicker();
                                }
                            });
                        } else {
                            setBirthday(year, 1, 1);
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }

        };
        dialog.show();
    }

    private void setBirthday(int year, int month, int day) {
        // month is 1-based here, e.g. setBirthday(2015, 1, 1) sets Calendar month 0.
        Calendar calendar = (Calendar) Calendar.getInstance().clone();
        int monthIndex = month - 1;
        calendar.set(year, monthIndex, day);
        // 不能选择未来的日期
        if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class)
                .get2CalendarDaysBetween(calendar, Calendar.getInstance()) < 0) {
            // A negative day count from get2CalendarDaysBetween means the date lies in the future,
            // so it is rejected with a toast and nothing changes.
            ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_18));
            return;
        }
        // Only the screen state changes here; nothing is persisted until saveBirthday runs.
        birthdaySet = true;
        birthdayCalendar.set(year, monthIndex, day);
        birthdayHint.setText(yearFormat.format(birthdayCalendar.getTime()));
    }

    public void cancelLoginCallback() {
        UserPhotoManager.getInstance().cancelLocalBitmapTask();
    }

    public void cancelAvatarTask() {
        MyProfilePresenter p = presenter;
        if (p != null) {
            p.release();
        }
    }

    public List<BabyModel> sortBabies(List<BabyModel> babies) {
        // Sorts in place and returns the same list. The comparison is on the text of each
        // birthday, r against l, so the larger text comes first; a null birthday becomes the text
        // null.
        Collections.sort(babies, new Comparator<BabyModel>() {
            @Override
            public int compare(BabyModel l, BabyModel r) {
                String lD = "" + l.getBirthday();
                return ("" + r.getBirthday()).compareTo(lD);// 按照出生日降序
            }
        });
        return babies;
    }

    /**
     * 刷新所有数据
     */
    public void refreshAll() {

        try {
            // Rebuilds the whole screen. An exception in any step skips every later step, except
            // that the birthday parse has its own catch.
            showAvatarIfRequested();
            dataSaver = DataSaverPrefs.getInstance(activity);

            userController = UserController.getInstance();
            if (userController.isLoggedIn(activity)) {
                switchLoginButton.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_2));
                refreshNickname();
                loadAvatar(R.drawable.apk_mine_photo);
                refreshAccountSafeHintFromType();
                MyHeaderController.hideVipBadge(activity, avatarImage);
                pwdSpaceDivider.setVisibility(View.GONE);
                String type = AccountHelper.getInstance(activity).getUserLoginType();
                // The password row shows only for email logins or an empty login type; any other
                // type hides it.
                if (!StringUtils.isEmpty(type) && !"email".equals(type)) {
                    pwdModifyLayout.setVisibility(View.GONE);
                    pwdLine.setVisibility(View.GONE);
                } else {
                    pwdModifyLayout.setVisibility(View.VISIBLE);
                    pwdLine.setVisibility(View.VISIBLE);
                }
                zxItem.setVisibility(View.VISIBLE);

            } else { // 未登录
                accountSafeHint.setText("");

                String nickname;
                // The configured default nickname is used only when that operation is disabled,
                // and it is set as the hint of nicknameHint, not as its text.
                if (OperationDisableHelper.isOperationDisabled("default_nickname")) {
                    nickname = String.valueOf(OperationDisableHelper.getDisabledConfig("default_nickname_txt", ""));
                } else {
                    nickname = "";
                }
                if (TextUtils.isEmpty(nickname)) {
                    nicknameHint.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_layout_my_header_string_1));
                } else {
                    nicknameHint.setHint(nickname);
                }
                refreshNicknameHint();

                // Loading the avatar through UserPhotoManager happens only when default_avatar is
                // disabled; otherwise the bundled default image is set directly.
                if (OperationDisableHelper.isOperationDisabled("default_avatar")) {
                    loadAvatar(R.drawable.apk_mine_photo);
                } else {
                    avatarImage.setImageResource(R.drawable.apk_mine_photo);
                }

                switchLoginButton.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_4));
                hideAvatarChecking();
                pwdModifyLayout.setVisibility(View.GONE);
                zxItem.setVisibility(View.GONE);
                pwdSpaceDivider.setVisibility(View.GONE);

            }
            // Each new-feature badge is visible until its entry has been visited once.
            if (dataSaver.isAppV33NewTool()) {
                toolNewHint.setVisibility(View.GONE);
            } else {
                toolNewHint.setVisibility(View.VISIBLE);
            }
            if (dataSaver.isAppV33MyRemind()) {
                remindNewHint.setVisibility(View.GONE);
            } else {
                remindNewHint.setVisibility(View.VISIBLE);
            }

            // 反馈
            MineController mineController = MineController.getInstance();
            Context context = activity.getApplicationContext();
            // The feedback badge shows only for a non-zero count.
            int redCount = mineController.getCount(context, 25);
            if (redCount != 0) {
                mineController.setBadgeCount(context, hotFeedbackHint, redCount);
                hotFeedbackHint.setVisibility(View.VISIBLE);
            } else {
                hotFeedbackHint.setVisibility(View.GONE);
            }

            // 宝宝列表
            loadBabies(true);

            marryHint.setText(DynamicLangController.getPluginString(dataSaverAlt.isAccountFlagA() ? R.string.Seeyou_Mine_MyProfileController_string_5 : R.string.Seeyou_Mine_MyProfileController_string_6));
            try {

                // Replaced on every refresh, so a picked but unsaved birthday is dropped. A stored
                // 1990-6-15 parses with dateFormat and the hint shows 1990.
                birthdayCalendar = (Calendar) Calendar.getInstance().clone();
                String strdt = dataSaverAlt.getAccountStringA();
                if (!StringUtils.isEmpty(strdt)) {
                    birthdaySet = true;
                    Date dt = dateFormat.parse(strdt);
                    birthdayCalendar.setTime(dt);
                    birthdayHint.setText(yearFormat.format(birthdayCalendar.getTime()));
                } else {
                    birthdaySet = false;
                    birthdayHint.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The height is shown only when it is positive, followed by the unit label from
            // IntlManager.
            float height = dataSaverAlt.getAccountFloatB();
            if (height > 0) {
                heightHint.setText(height + IntlManager.Companion.getInstance().getHeightUnitLabel());
            }
            layoutBirthday();
            refreshAvatarVisibility();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshAccountSafeHintFromType() {
        try {
            int type;

            // The login type string maps to an internal code, then to a label: fixed strings for
            // the first three types, the stored email or bound phone for email and phone, and
            // empty text for anything else. A null type makes the string switch throw
            // NullPointerException, which the catch swallows, leaving the hint unchanged.
            String userType = AccountHelper.getInstance(activity).getUserLoginType();
            UserConfigPrefs userConfig = UserConfigPrefs.getInstance(activity);
            String title = "";
            switch (userType) {
                case "wechat":
                    type = 1;
                    break;
                case "qq":
                    type = 0;
                    break;
                case "sina":
                    type = 2;
                    break;
                case "email":
                    type = 3;
                    break;
                case "phone":
                    type = 4;
                    break;
                default:
                    type = -1;
                    break;
            }

            switch (type) {
                case 0:
                    title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_13);
                    break;
                case 1:
                    title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_14);
                    break;

                case 2:
                    title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_15);
                    break;
                case 3:
                    title = userConfig.getNameEmail();
                    break;
                case 4:
                    title = userConfig.getPhoneBinding();
                    break;

                default:
                    break;
            }

            accountSafeHint.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregisterEvents() {
        // Balances the register call in the constructor.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 宝宝信息有变化了
     *
     * @param babyChecked
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBabyCheckedEvent(BabyHolder babyChecked) {
        // Reloads without logging the baby event; only refreshAll passes true.
        loadBabies(false);
    }

    /**
     * 宝宝信息有变化了
     *
     * @param mofidyEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBabyInfoMofidyEvent(BabyTypedItem mofidyEvent) {
        loadBabies(false);
    }

    /**
     * 加载宝宝列表
     */
    private void loadBabies(final boolean logRed) {
        // Babies load only when the feature is supported and juvenile mode is off; otherwise the
        // section is hidden. The result is sorted, stored in babies and then handed to
        // refreshBabyList.
        if (BabyController.getInstance().isSupported() && !ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStubForMine.class).isOpenJuvenilesModel()) {
            BabyController.getInstance().loadBabyList(new BabyController.ResultCallback<List<BabyModel>>() {
                @Override
                public void onResult(List<BabyModel> result) {
                    sortBabies(result);
                    babies = result;
                    refreshBabyList(logRed);
                }
            });
        } else {
            babyLayout.setVisibility(View.GONE);
        }
    }

    private void logBabyEvent(int action) {
        Logger2.debug("babyGa", "my_baby action = " + action);
        HashMap ppV23 = new HashMap<>();
        ppV23.put("action", "" + action);
        ppV23.put("event", "my_baby");
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", ppV23);
    }

    /**
     * 刷新宝宝信息
     */
    private void refreshBabyList(final boolean logRed) {
        TaskGroupHelper.addTask(activity.getApplicationContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // onExcute and onFinish both work on the babies field, so it must not be replaced
                // between them.
                int identity = getIdentity();
                boolean hasNew = BabyController.getInstance().hasNewBaby(babies);
                boolean shown = BabyController.getInstance().isViewShown();
                // For identity 0 or 2, with no new baby, no deleted baby and the view not yet
                // shown, the babies that are not new are removed from the list.
                if ((identity == 0 || identity == 2) && !hasNew
                        && !BabyController.getInstance().hasDeletedBaby() && !shown) {
                    BabyController.getInstance().removeNonNewBabies(babies);
                }
                // An empty list returns false unless the identity is 1 or 3, a baby was deleted,
                // or the view was shown before. Otherwise the view is marked shown once and true
                // is returned.
                if (babies.size() <= 0 && identity != 1 && identity != 3
                        && !BabyController.getInstance().hasDeletedBaby() && !shown) {
                    return Boolean.FALSE;
                }
                if (!shown) {
                    BabyController.getInstance().markViewShown();
                }
                return Boolean.TRUE;
            }

            @Override
            public void onFinish(Object result) {
                // A true result binds the list, logs the event when logRed is set, and lays out
                // the section.
                if ((Boolean) result) {
                    babyLayout.setVisibility(View.GONE);
                    babyListView.setData(babies);
                    if (logRed) {
                        logBabyEvent(1);
                    }
                    layoutBabyList();
                } else {
                    babyLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showHeightDialog() {
        // The dialog opens on the stored height; cancel does nothing.
        float oh = dataSaverAlt.getAccountFloatB();
        Logger2.info("MyProfileActivity", "默认值是" + oh);
        heightDialog = new HeightDialog(activity, oh);
        heightDialog.setCancelButton(DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_16), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        heightDialog.setOkListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The hint gets the integer and decimal parts as text, e.g. 165.5CM, and
                // saveHeight parses that text back. This format and the replace in saveHeight must
                // stay in step.
                String ig = heightDialog.getIntegerPart();
                String df = heightDialog.getDecimalPart();
                heightHint.setText(ig + "." + df + "CM");
                saveHeight();
                layoutBirthday();
                ExtendOperationDispatcher.getInstance().dispatch(-402, "");
            }
        });

        heightDialog.show();
    }

    private void saveHeight() {
        String height = heightHint.getText().toString();
        // An empty hint saves nothing. Otherwise CM is stripped, e.g. 165.5CM gives 165.5, and
        // text that still fails to parse shows the invalid-height toast.
        if (!height.equals("")) {
            try {
                Float value = Float.valueOf(height.replace("CM", ""));
                Logger2.info(TAG, "heightF：" + value);
                dataSaverAlt.setAccountFloatB(value);
                ExtendOperationDispatcher.getInstance().dispatch(-402, "");
            } catch (NumberFormatException e) {
                ToastUtils2.showToastResSafe(AppContextHolder.getContext(), R.string.invalid_body_height);
            }
        }
    }

    /**
     * Package-private so NicknameFinishListener can lay the row out again after an edit.
     */
    final void refreshNicknameHint() {
        ViewUtilController.getInstance().setupExpandText(nicknameTitle, nicknameHint, nicknameItem);
    }

    private void refreshAvatarVisibility() {
        // The avatar row and its divider are both shown or both hidden, following the config flag.
        boolean b = SeeyouConfigHelper.isAvatarStatusEnabled();
        avatarLayout.setVisibility(b ? View.VISIBLE : View.GONE);
        avatarDivider.setVisibility(!b ? View.GONE : View.VISIBLE);
    }

    private void showSuccessToast() {
        DialogManager.showMessageDialogWithStyle(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_32), R.drawable.toast_icon_yes, null);
        // The success dialog is dismissed 1000 ms later by a Handler on the calling thread's
        // looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissDialog(activity);
            }
        }, 1000);
    }

    private String getErrorMessage(String msg) {
        // A blank or null server message is replaced by the default failure text; any other
        // message is returned as it is.
        Logger2.verbose(TAG, "toast error msg:" + msg);
        String errorMsg = DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_35);
        if (StringUtils.isBlank(msg)) {
            return errorMsg;
        }
        return msg;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJuvenilesChangeEvent(JuvenilesChangeEvent event) {
        loadBabies(false);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModuleEvent(StringEvent event) {
        // This path starts the sync directly and skips the confirmation dialog, the network check,
        // the progress dialog and doLogout's capture of the skin name and uid.
        if ("execLogout".equals(event.text)) {
            syncAndLogout(true);
        }
    }

}
