/*
 * Abstract base for a personal profile page with a header, a title bar and a share button.
 * onActivityCreated runs three steps in a fixed order: it reads the arguments and builds the
 * presenter and the injected accounts controller, then looks up the views and sets the loading
 * state, then attaches the scroll and retry listeners. Profile data arrives asynchronously: a
 * request tagged with fragmentHash comes back as a PersonalEvent, which is filtered, stored in
 * userModel and bound by initViews. Header clicks are dispatched by view id in onClick, and follow
 * and blacklist result events are forwarded to the presenter. The share result callback stays
 * registered while the fragment is resumed, or while it is paused to show the share page.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.protocol.HomePageProtocol;
import com.velmefen.seeyou.ui.activity.dynamic.PersonalContentMaterialActivity;
import com.velmefen.seeyou.ui.activity.dynamic.config.DynamicConfig;
import com.velmefen.seeyou.ui.activity.dynamic.event.RefreshPersonFragmentEvent;
import com.velmefen.seeyou.ui.activity.dynamic.event.ToBeRefreshPersonFragmentEvent;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.FriendFollowController;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalFragmentPresenter;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.presenter.PersonalHeaderCallback;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.presenter.PersonalHeaderPresenter;
import com.velmefen.seeyou.ui.activity.dynamic.usertype.BasePersonalHeader;
import com.velmefen.seeyou.ui.activity.dynamic.usertype.PersonalHeaderFactory;
import com.velmefen.seeyou.ui.activity.dynamic.model.DynamicUserModel;
import com.velmefen.seeyou.ui.activity.dynamic.model.PersonalShareModel;
import com.velmefen.seeyou.ui.activity.dynamic.view.PersonalScrollableLayout;
import com.velmefen.seeyou.ui.activity.friend.FansActivity;
import com.oblatia.period.base.account.AccountAction;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.PersonalTabModel;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.controller.OblatiaAccountsController;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.event.PersonalEvent;
import com.velmefen.seeyou.ui.activity.my.controller.PhoneBindController;
import com.velmefen.seeyou.ui.activity.my.mine.model.MinePref;
import com.velmefen.seeyou.ui.activity.user.NicknameActivity;
import com.velmefen.seeyou.skin.controller.SkinLoginController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.dialog.WorkManageGuideDialog;
import com.velmefen.seeyou.ui.event.PersonalAddAttentionEvent;
import com.velmefen.seeyou.ui.event.PersonalCancelAttentionEvent;
import com.velmefen.seeyou.ui.event.PersonalCancelJoinBlackEvent;
import com.velmefen.seeyou.ui.event.PersonalGetAttentionStatusEvent;
import com.velmefen.seeyou.ui.event.PersonalJoinBlackEvent;
import com.velmefen.seeyou.util_seeyou.OperationDisableHelper;
import com.oblatia.community.util.FastClickUtils;
import com.quavolix.circle.R;
import com.quavolix.news.ui.news_home.controller.NewsHomeController;
import com.oblatia.app.common.account.AccountProvider;
import com.oblatia.app.common.door.DoorHelper;
import com.oblatia.app.common.event.AnalyticsTracker;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.share.ShareCallbackManager;
import com.oblatia.dilutions.UriRouter;
import com.oblatia.framework.base.FrameworkApplication;
import app.AppContextHolder;
import com.oblatia.framework.share.controller.ShareCallback;
import com.oblatia.framework.statistics.Statistics;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.common.ResultCallback;
import com.oblatia.framework.ui.photo.PreviewUiConfig;
import com.oblatia.framework.ui.photo.model.PhotoItem;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.MyhFollowEvent;
import com.oblatia.framework.util.BitmapSaver;
import com.oblatia.framework.util.StorageUtil;
import com.oblatia.community.views.previewimage.PreviewImageWithDragCloseActivity;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.DeviceUtil;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetworkUtil;
import com.oblatia.sdk.core.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人页面基类
 */
public abstract class PersonalHeaderFragment extends PersonalBaseFragment implements View.OnClickListener,
        PersonalHeaderCallback {

    /*---------------------------------------------基本属性---------------------------------------------*/
    public View topTitle;  //顶部栏
    /**
     * Looked up in adjustStatusBar; bindClicks dereferences it, so it must already be set by then.
     */
    protected PersonalScrollableLayout scrollLayout;  //滚动栏
    /**
     * Built lazily by bindContentMaterial on the first successful load, so it is null before
     * profile data arrives.
     */
    protected BasePersonalHeader contentMaterial;
    /**
     * 接口属性
     */
    PersonalHeaderPresenter presenter;

    /**
     * 基础属性
     */
    protected boolean isTalentUser;
    /**
     * Becomes true in initViews when the model's beenblack is 1; within this class nothing resets
     * it. While true, it blocks the following list, the fans list and the follow buttons.
     */
    boolean isBeenBlack = false;
    /**
     * 接口属性
     */
    @Inject
    OblatiaAccountsController controller;

    /**
     * 基础属性
     */
    private RelativeLayout slidingTabLayout;
    /**
     * Found in requireLogin, faded to alpha 0 on the first good load and restyled by the presenter
     * on scroll.
     */
    private RelativeLayout customTitleBar;

    /*---------------------------------------------UI控件---------------------------------------------*/

    private TextView customTitleText;  //标题栏
    /**
     * Holds an AnimationDrawable that runs between onResume and onPause; it is shown only when the
     * profile has a share model.
     */
    private ImageView shareIcon;  //分享icon
    private ViewGroup rootView;
    private TextView publishDynamicText;  //发布动态
    LoadingView loadingView;
    /**
     * Starts true so that the first ToBeRefreshPersonFragmentEvent loads data; it is re-armed only
     * when onRefreshPersonFragmentEvent sees a changed user id.
     */
    private boolean needRefresh = true;
    /**
     * Created from actionHelper in initArguments, exposed through getShareController and nulled in
     * onDestroy.
     */
    private ShareCallback shareHelper;

    /*---------------------------------------------变量标记---------------------------------------------*/
    //标识是否正在跳转到分享页
    boolean goingToSharePage;
    /**
     * Guards against registering shareCallback twice when onResume runs without a matching
     * unregister in onPause.
     */
    private boolean shareCallbackRegistered;

    /*---------------------------------------安卓特性---------------------------------------------*/
    private AnimationDrawable loadingAnimation;
    /**
     * Mirrors the stored "workmanage_pop_guide" preference; it is cleared once the guide dialog is
     * shown.
     */
    private boolean showWorkmanageGuide;
    private WorkManageGuideDialog workmanageGuideDialog;

    /**
     * Read from the "isMinimumuser" argument and passed to the presenter; on follow taps it also
     * records an extra statistics event.
     */
    private boolean isMinimumUser;
    /**
     * Remote switch, false by default; when true, the description tap opens the native content
     * activity instead of the routed page.
     */
    private boolean flutterDisabled;
    /**
     * In news-home mode rightButton is hidden at setup, and onPersonalMsgEvent does not show it
     * again.
     */
    private boolean newsHomeFlag;

    /*---------------------------------------------基本方法---------------------------------------------*/

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initArguments creates the presenter, the action helper and the injected controller.
        // adjustStatusBar calls presenter.initView, and bindClicks uses the views it finds, so
        // this order must not change.
        initArguments();
        adjustStatusBar();
        bindClicks();
    }

    /**
     * Relies on adjustStatusBar having set scrollLayout and loadingView, because both are used
     * here without null checks.
     */
    protected void bindClicks() {
        //监听滚动，更新标题栏
        scrollLayout.setOnScrollListener(new PersonalScrollableLayout.OnScrollListener() {
            @Override
            public void onScrolled(int t, int oldt) {
                // Each scroll passes the new and old offsets t and oldt to the presenter, which
                // updates the custom title bar, the publish text and both nav buttons from them.
                presenter.onHeaderScroll(customTitleBar, publishDynamicText, t, oldt, leftButton, rightButton);
            }
        });

        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry works only while no profile is stored; once userModel is set, taps on the
                // loading view do nothing.
                if (userModel == null) {
                    // Puts the loading view back into status 111101, the same status set at setup,
                    // before the request is sent again.
                    loadingView.setStatus(111101);
                    loadPersonalData();
                }
            }
        });
    }

    /**
     * 初始化传递过来的参数
     */
    protected void initArguments() {
        // Arguments are optional; without them isMinimumUser keeps its false default.
        if (getArguments() != null) {
            isMinimumUser = getArguments().getBoolean("isMinimumuser", false);
        }

        // The share listener below and the header binding in initViews both need actionHelper to
        // exist first.
        actionHelper = new PersonalFragmentPresenter(activity);
        // Injection fills the @Inject controller field, and the presenter created below takes that
        // controller, so injection has to come first.
        ProtocolInterpreter.getDefault().create(HomePageProtocol.class).inject(this);
        // ColorDrawable(0) gives the window a fully transparent background; the soft input mode
        // makes the window resize when the keyboard opens.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        shareHelper = actionHelper.createShareListener();
        // The presenter receives this fragment twice, as a constructor argument and as the
        // PersonalHeaderCallback, so that it can query the blacklist and blocked state back from
        // here.
        presenter = new PersonalHeaderPresenter(getActivity(), this, getRootView(), controller);
        presenter.setCallback(this);
        presenter.setMinimumUser(isMinimumUser);

        flutterDisabled = DoorHelper.getBoolean(AppContextHolder.getContext(), "disablePersonalDetailFlutter", false);

        // Read once per creation; changes after this point are not picked up.
        newsHomeFlag = NewsHomeController.getInstance().isNewsHome(activity);
    }

    /**
     * 绑定内容素材数据
     *
     * @param userInfo
     */
    private void bindContentMaterial(DynamicUserModel userInfo) {
        // The first call picks the header type through the factory from notFriend and the model,
        // binds it to rootView and routes its clicks to onClick. Later calls only replace the
        // model, so the header type is fixed by the first profile loaded.
        if (contentMaterial == null) {
            contentMaterial = PersonalHeaderFactory.create(activity, notFriend, userInfo);
            contentMaterial.bindViews(rootView);
            contentMaterial.setOnClickListeners(this);
        } else {
            contentMaterial.setPersonalModel(userInfo);
        }
    }

    /**
     * 拉取个人页数据
     */
    protected void showAccountMenu() {
        // Despite its name, it only starts the profile request; the result arrives later through
        // onPersonalMsgEvent.
        loadPersonalData();
    }

    /**
     * 重新加载个人信息
     */
    private void initUserInfo() {
        // The request is asynchronous, so updateUser right after it still receives the model
        // stored earlier, which is null before the first load.
        showAccountMenu();
        presenter.updateUser(userModel, notFriend);
    }

    /*---------------------------------------------UI方法---------------------------------------------*/

    protected void adjustStatusBar() {
        // Despite its name, it finds the main views and puts the page into its initial loading
        // state; presenter.initView needs the presenter that initArguments created.
        rootView = getRootView();
        presenter.initView();

        slidingTabLayout = (RelativeLayout) rootView.findViewById(R.id.rl_news_home_sliding_tab);
        scrollLayout = (PersonalScrollableLayout) rootView.findViewById(R.id.news_home_scroll_layout);

        topTitle = findView(R.id.top_title);
        topTitle.setVisibility(View.GONE);

        loadingView = (LoadingView) rootView.findViewById(R.id.globalloadingView);
        loadingView.setStatus(111101);

        shareIcon = (ImageView) rootView.findViewById(R.id.iv_btn_share);
        // The share icon's drawable must be an AnimationDrawable, because onResume and onPause
        // start and stop it.
        loadingAnimation = (AnimationDrawable) shareIcon.getDrawable();
        // Despite its name, it only sets up the custom title bar and the publish and description
        // clicks.
        requireLogin();

        loadingView.setStatus(111101);  //初始化情况

        //去掉tab
        slidingTabLayout.setVisibility(View.GONE);

        // rightButton comes from the base class and may be null, hence the check.
        if (newsHomeFlag && rightButton != null) {
            rightButton.setVisibility(View.GONE);
        }
    }

    /**
     * 是否可以取消关注
     *
     * @return 是否可以取消关注
     */
    @Override
    public boolean canCancelAttention() {
        // Answers for the PersonalHeaderCallback by asking the presenter.
        return presenter.canCancelAttention();
    }

    /**
     * 初始化标题栏
     */
    private void requireLogin() {
        titleBarCommon.setCustomTitleBar(-1);
        customTitleText = (TextView) findView(R.id.custom_tv_title);
        customTitleBar = (RelativeLayout) findView(R.id.rl_custom_title_bar);
        // Returning true consumes every touch on the custom title bar, so touches there never
        // reach the views beneath it.
        customTitleBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        publishDynamicText = (TextView) findView(R.id.tv_publish_dynamic);
        publishDynamicText.setOnClickListener(this);

        findView(R.id.personal_description).setOnClickListener(this);

        // If isBlocked is true, the generic title is shown and publishing is hidden. Otherwise the
        // own-page title is shown and the banner is refreshed. On first creation contentMaterial
        // is still null, so that refresh is skipped.
        if (isBlocked()) {
            //别人的可见
            customTitleText.setText(getResources().getString(R.string.personal));
            publishDynamicText.setVisibility(View.GONE);
        } else {
            customTitleText.setText(getResources().getString(R.string.personal_me)); //自己的可见
            if (contentMaterial != null) {
                contentMaterial.refreshBanner();
            }
        }

        // Sets the black back arrow as the default; the presenter may restyle it on scroll.
        if (leftButton != null) {
            leftButton.setImageResource(R.drawable.nav_btn_back_black); //设置默认
        }
    }

    //------------------------------------ 拉取数据 ------------------------------------------
    //请求加载个人数据
    private void loadPersonalData() {
        // fragmentHash tags the request, so onPersonalMsgEvent can drop responses meant for other
        // personal pages; personUserId selects whose profile is fetched.
        controller.requestPersonalMsg(fragmentHash, activity.getApplicationContext(), personUserId);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Handles clicks both from the title bar views registered in requireLogin and from the
        // header views that contentMaterial registers; each branch is chosen by view id.
        int id = v.getId();
        if (id == R.id.ivPersonalBg) {
            // Background image tap: it records tracking and statistics, then lets the header pick
            // a new banner if the header exists.
            trackAccountAction("fm", AccountAction.NORMAL_ACCOUNT.getAccountType());
            HashMap<String, String> data = new HashMap<String, String>();
            data.put(FrameworkApplication.getApplication().getString(R.string.Seeyou_Mine_PersonalHeaderFragment_string_1), FrameworkApplication.getApplication().getString(R.string.Seeyou_Mine_PersonalHeaderFragment_string_2));
            Statistics.onEvent(activity, "xtxcdy", data);
            if (contentMaterial != null) {
                contentMaterial.pickBanner();
            }
        } else if (id == R.id.ll_fragment_personal_head_atten) {
            // isBeenBlack blocks opening the list, and only a log line is written.
            if (isBeenBlack) {
                LogUtils.log("===pull black can't view attention num");
                return;
            }
            trackAccountAction("gzlb", AccountAction.NORMAL_ACCOUNT.getAccountType());
            // The int after userId is 0 on the attention entry here and 1 on the fans entry below.
            FansActivity.enterActivity(getAppContext(), userId, 0, messageListType);
        } else if (id == R.id.ll_fragment_personal_head_fans) {
            if (isBeenBlack) {
                LogUtils.log("===pull black can't view fans num");
                return;
            }
            trackAccountAction("fslb", AccountAction.NORMAL_ACCOUNT.getAccountType());
            FansActivity.enterActivity(getAppContext(), userId, 1, messageListType);
        } else if (id == R.id.ivPersonalHead) {
            AnalyticsTracker.getInstance().onEvent(activity, "grzy-tx", -334, null);
            // trackEvent receives userId only when isBlocked() is true, and -1 otherwise.
            trackEvent(2, "grzy_txdj", isBlocked() ? userId : -1);
            ArrayList<PhotoItem> imags = new ArrayList<>();
            PhotoItem p = new PhotoItem();
            p.selected = false;
            boolean defaultIcon;
            // With no model or an empty avatars string, the preview points at the default icon
            // file in the image cache directory; otherwise it points at the avatar URL transformed
            // by the image loader with default options.
            if (userModel == null || StringUtil.isEmpty(userModel.avatars)) {
                defaultIcon = true;
                p.path = p.url = getDefaultIconFile().getPath();
            } else {
                defaultIcon = false;
                p.url = ImageLoader.getInstance().transformUrl(userModel.avatars, new ImageOptions());
            }
            imags.add(p);
            //+--------------------------------+
            //| 将图片信息放入数据，并跳转到预览界面 |
            //+--------------------------------+
            if (defaultIcon) {
                //资源需要转为文件
                saveDefaultIcon(R.drawable.apk_mine_photo);
            }
            // The single-item list is previewed from index 0, with drag-to-close and immersive
            // display.
            PreviewUiConfig config = new PreviewUiConfig(imags, 0);
            config.dragEnabled = true;
            config.immersive = true;
            config.animType = 0;
            PreviewImageWithDragCloseActivity.enterActivity(activity, config);
        } else if (id == R.id.llPersonalBlack) {
            // Three tracking calls, one for each account type, precede the login check, so they
            // fire even when the tap stops there.
            trackAccountAction("trzy-fxx", AccountAction.NORMAL_ACCOUNT.getAccountType());
            trackAccountAction("fxx", AccountAction.OBLATIA_ACCOUNT.getAccountType());
            trackAccountAction("fxx", AccountAction.BRAND_ACCOUNT.getAccountType());
            // When checkLogin returns false, the tap ends here without any further action.
            if (!SkinLoginController.getInstance().checkLogin(activity, getResources().getString(R.string.login_if_youwant_something))) {
                return;
            }

            if (userModel != null) {
                if (!NetworkUtil.isConnected(getAppContext())) {
                    ToastUtils2.show(getAppContext(), R.string.not_network_and_try);
                    return;
                }
                if (userModel == null) return;
                // Users on the white list always go to follow handling and skip the blacklist and
                // report choice.
                if (userModel.is_on_white_list) {
                    followUser();
                    return;
                }

                // Decision order: a blacklisted user goes to blacklist handling through
                // onLoggedIn; otherwise isfollow 4 or forum_admin leads to follow handling;
                // anything else leads to a report. Example: isfollow 4 and not blacklisted calls
                // handleFollowAction.
                if (isBlacklisted()) {
                    onLoggedIn();
                } else {
                    if (userModel.isfollow == 4 || userModel.forum_admin) {
                        followUser();
                    } else {
                        reportPerson();
                    }
                }
            }
        } else if (id == R.id.btn_personal_head_attention || id == R.id.btn_personal_title_attention) {
            if (isBeenBlack) {
                LogUtils.log("===pull black can't execute attention");
                ToastUtils2.show(getAppContext(), FrameworkApplication.getApplication().getString(R.string.Seeyou_Mine_PersonalHeaderFragment_string_3));
                return;
            }
            // A fast repeated tap returns before any tracking is recorded.
            if (FastClickUtils.isFastClick()) return;
            trackAccountAction("gz", AccountAction.OBLATIA_ACCOUNT.getAccountType());
            trackAccountAction("gz", AccountAction.BRAND_ACCOUNT.getAccountType());
            if (isMinimumUser) {
                Statistics.onEvent(activity, "myhkps_gz", new HashMap());
            }
            // Gates in order: target has blacklisted us, fast click, the "focus" operation
            // disabled, not logged in (toast and login screen), empty secret key (nickname
            // screen); only after all of them does presenter.attention run.
            if (OperationDisableHelper.isOperationDisabled("focus")) return;
            if (!UserController.getInstance().isLogin(activity)) {  //没有登录
                ToastUtils2.show(activity, getResources().getString(R.string.login_if_youwant_something));
                AnalyticsTracker.getInstance().onEvent(getAppContext(), "tc-dlcz", -334, "");
                LoginActivity.enterActivity(activity, false, null);
            } else if (TextUtils.isEmpty(UserController.getInstance().getSecretKey(getAppContext()))) {
                ToastUtils2.show(getAppContext(), FrameworkApplication.getApplication().getString(R.string.Seeyou_Mine_PersonalHeaderFragment_string_4));
                NicknameActivity.enterActivity(activity, "", false);
            } else {
                presenter.attention(userModel, userId, messageListType);
            }
        } else if (id == R.id.tv_publish_dynamic) {
            // Acts only when notFriend is true, which onRefreshPersonFragmentEvent sets when the
            // shown id equals the logged-in user's id.
            if (notFriend) {
                AnalyticsTracker.getInstance().onEvent(activity, "grzy-fdt", -334, null);
                // When enterBindingFromMine returns true, publishing stops here.
                if (PhoneBindController.getInstance().enterBindingFromMine(activity)) return;
                onPublishClick();
            }
        } else if (id == R.id.personal_description) {
            trackEvent(2, "grzy_jjdj", isBlocked() ? userId : -1);
            // With the switch on, the native activity is opened by userId. Otherwise the router
            // opens a page and passes the whole userModel serialized as JSON under "param".
            if (flutterDisabled) {
                PersonalContentMaterialActivity.toPersonalContentMaterialActivityIntent(activity, userId);
            } else {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("module_route", "flutter_community_module");
                map.put("route", "personal_detail");
                map.put("param", JSON.toJSONString(userModel));
                UriRouter.getInstance().open("oblatia", "/quavolix/flutter", map);
            }
        } else if (id == R.id.apply_entrance && userModel != null
                && !TextUtils.isEmpty(userModel.certified_home_page_uri)) {
            // Runs only when a model is loaded and its certified_home_page_uri is non-empty; that
            // URI is opened unchanged.
            trackEvent(2, "grzy_sqrz", 0);
            UriRouter.getInstance().open(userModel.certified_home_page_uri);
        }
    }

    private void followUser() {
        // Forwards the current model and userId to the presenter's follow handling.
        presenter.handleFollowAction(userModel, userId);
    }

    public void reportPerson() {
        // Reports userId through the shared follow controller with the application context.
        FriendFollowController.getInstance().reportFriend(getAppContext(), userId);
    }

    @Override
    public void onLoggedIn() {
        // Despite its name, onClick uses it for blacklisted targets, and it hands them to the
        // presenter's blacklist handling.
        presenter.handleBlacklistAction(userModel, userId);
    }

    //-------------------------------------------------------------------------------------
    // 生命周期
    //-------------------------------------------------------------------------------------
    @Override
    public void onDestroy() {
        // Setting fragmentHash to 0 means later responses tagged with the old hash no longer
        // match. The cleanup sits in a try block, so a failure there is only printed.
        super.onDestroy();
        try {
            fragmentHash = 0;
            actionHelper = null;
            shareHelper = null;
            ShareCallbackManager.getInstance().unregister(shareCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.log("mShareCallback", "onResume");
        // Runs on every resume, pairing with stop() in onPause.
        loadingAnimation.start();
        if (presenter != null) {
            // Refreshes the presenter with whatever model is already stored.
            presenter.updateUser(userModel, notFriend);
        }

        // The flag only has to outlast the pause caused by opening the share page, so it is reset
        // on return.
        goingToSharePage = false;
        if (!shareCallbackRegistered) {
            ShareCallbackManager.getInstance().register(shareCallback);
            shareCallbackRegistered = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (workmanageGuideDialog != null) {
            workmanageGuideDialog.dismiss();
        }

        loadingAnimation.stop();
        LogUtils.log("mShareCallback", "onPause, isGoingToSharePage:" + goingToSharePage);
        // When leaving for the share page, the callback stays registered, so the share result
        // delivered during the pause still reaches onResult.
        if (!goingToSharePage) {
            ShareCallbackManager.getInstance().unregister(shareCallback);
            shareCallbackRegistered = false;
        }
    }

    /**
     * Parses the result's string form as a JSON object: a success value of 1 calls
     * onShareSucceeded, and other values or a missing key are only logged. A null result is
     * ignored, and text that is not JSON is caught and printed. Example: {"success":1} leads to
     * postAfterShareStart.
     */
    private ResultCallback shareCallback = new ResultCallback() {
        @Override
        public void onResult(Object obj) {
            LogUtils.log("mShareCallback", "obj:" + obj);
            try {
                if (obj != null) {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(obj.toString());
                    if (jsonObject.has("success")) {
                        if (jsonObject.optInt("success") == 1) {
                            onShareSucceeded();
                        } else {
                            LogUtils.log("mShareCallback", "用户取消分享了");
                        }
                    } else {
                        LogUtils.log("mShareCallback", "未知原因");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private void onShareSucceeded() {
        // Passes the follow-up after a successful share to the accounts controller, together with
        // the activity.
        controller.postAfterShareStart(activity);
    }

    //-------------------------------------------------------------------------------------
    // 监听eventbus回调
    //-------------------------------------------------------------------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPersonalMsgEvent(@NonNull PersonalEvent event) {
        if (event == null)
            return;
        // Drops events tagged with another fragment's hash, and any event arriving after this
        // fragment has detached.
        if (fragmentHash != event.flag || !isAdded()) //不是自己需要，抛弃
            return;
        if (event == null) return;

        // 用户不存在
        if (handleEmptyResult(event)) {
            // A non-existent user makes the host return; handleEmptyResult has already set the
            // loading view.
            notifyHostReturn(getActivity());
            return;
        }

        //可能是别人的数据过来了，抛弃
        if (event.model != null && event.model.id != personUserId && event.model.id != userId) {
            return;
        }

        // Before this point, a model whose id matches neither personUserId nor userId is dropped.
        // On the first load, status 2 or a null model shows the error state and stops; a good
        // result fades the title bar and clears the loading view. Once a model is shown, a null
        // model is ignored, so the old data stays.
        if (userModel == null) {
            if (loadingView == null) return;
            topTitle.setVisibility(View.VISIBLE);
            if (event.status == 2 || event.model == null) {  //请求失败或无数据
                rightButton.setVisibility(View.GONE);
                loadingView.setStatus(30300001);
                presenter.showErrorState();
                publishDynamicText.setVisibility(View.GONE);
                return;
            } else {
                customTitleBar.setAlpha(0);
                if (!newsHomeFlag) {
                    rightButton.setVisibility(View.VISIBLE);
                }

                if (event.model != null) {
                    loadingView.setStatus(0);
                }
            }
        } else {
            if (event.model == null) {
                return;
            }
        }

        // The cast assumes event.model is a DynamicUserModel.
        userModel = (DynamicUserModel) event.model;

        // 这里得到userinfo
        initViews();
    }

    /**
     * Runs right after userModel is stored. It sets up the guide, updates the tabs and resets the
     * header state to 0, then either handles a missing user or binds everything.
     */
    protected void initViews() {
        setupWorkmanageGuide();  //设置作品管理引导
        updateTabBar();  //更新tab
        presenter.updateHeaderState(0);
        if (userModel == null) { //用户信息为空
            presenter.onUserMissing();
        } else { //用户不为空
            //账号被冻结
            if (!notFriend && userModel != null && userModel.is_freeze) {
                loadingView.setContent(20200001,
                        FrameworkApplication.getApplication().getString(R.string.Seeyou_Mine_PersonalHeaderFragment_string_5));
                presenter.showErrorState();
                return;
            }
            setupShare(userModel.shareBody);
            bindContentMaterial(userModel);
            contentMaterial.bindData();
            // Within this class isBeenBlack only ever changes from false to true.
            if (userModel.beenblack == 1)
                isBeenBlack = true;
            // The presenter styles the right button, the title and the publish text from the model
            // and from notFriend.
            presenter.bindHeader(rightButton, customTitleText, publishDynamicText, actionHelper, userModel, notFriend);
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setStatus(0);
            }
            isTalentUser = userModel.is_talent_user;
            // Also copied into a class-level field on DynamicConfig, so the last profile bound
            // decides its value.
            DynamicConfig.isTalentUser = isTalentUser;
        }
    }

    /**
     * 设置分享按钮
     */
    private void setupShare(final PersonalShareModel model) {

        // A null share model hides the icon and removes its listener, so the handler from an
        // earlier profile does not stay.
        LogUtils.log("mShareCallback", "shareModel:" + (model == null ? " is null" : " getData"));
        if (model != null) {
            LogUtils.log("mShareCallback", "shareModel:" + model);
            shareIcon.setVisibility(View.VISIBLE);
            shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // goingToSharePage is set only when shareByUri returns true, which keeps the
                    // share callback registered through the coming pause.
                    if (actionHelper.shareByUri(model)) {
                        goingToSharePage = true;
                    }
                }
            });
        } else {
            shareIcon.setVisibility(View.GONE);
            shareIcon.setOnClickListener(null);
        }
    }

    /**
     * 该用户不存在时返回true，否则false
     */
    private boolean handleEmptyResult(PersonalEvent event) {
        // A model with id 0 counts as a user that does not exist. When the raw result exists, its
        // message is parsed and shown in a toast. The loading view is set only if nothing is shown
        // yet. A null model returns false, and onPersonalMsgEvent handles it.
        if (event.model != null && event.model.id == 0) {
            if (event.httpResult != null && event.httpResult.getResult() != null) {
                org.json.JSONObject jsonObject;
                String msg = null;
                try {
                    jsonObject = new org.json.JSONObject(event.httpResult.getResult().toString());
                    msg = jsonObject.optString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (msg != null) {
                    ToastUtils2.show(AppContextHolder.getContext(), msg);
                }

                if (userModel == null && loadingView != null) {
                    loadingView.setStatus(20200001);
                }
            } else {
                if (userModel == null && loadingView != null) {
                    loadingView.setStatus(20200001);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 设置作品管理引导弹层
     */
    private void setupWorkmanageGuide() {
        // The preference defaults to true and is saved as false after the first display, so the
        // guide appears once per install.
        showWorkmanageGuide = MinePref.getBoolean(AppContextHolder.getContext(), "workmanage_pop_guide", true);
        // Shown only on the own page, while visible, for account types other than normal
        // (canShareTopic) and with isNewsEnabled true. The dialog is placed from rightButton's
        // screen position, so it waits for a layout pass.
        if (showWorkmanageGuide && isVisible() && notFriend && canShareTopic() && isNewsEnabled()) {
            rightButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!isVisible()) {
                        return;
                    }
                    showWorkmanageGuideDialog();
                    // API 16 introduced removeOnGlobalLayoutListener; older versions use the
                    // deprecated name. Removing the listener keeps later layouts from calling it
                    // again.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        rightButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        rightButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }
    }

    /**
     * 显示作品管理引导弹层
     */
    private void showWorkmanageGuideDialog() {
        // The conditions are checked again because state may change before layout happens. The
        // flag is cleared before showing, so repeated calls cannot show the guide twice.
        if (showWorkmanageGuide && isVisible() && notFriend && canShareTopic() && isNewsEnabled()) {
            showWorkmanageGuide = false;
            int[] position = new int[2];
            rightButton.getLocationOnScreen(position);
            int statusBarHeight = DeviceUtil.getStatusBarHeight(activity);
            if (workmanageGuideDialog == null) {
                // Built once with rightButton's x and y screen coordinates and the status bar
                // height, then reused.
                workmanageGuideDialog = new WorkManageGuideDialog(activity, position[0], position[1], statusBarHeight);
                workmanageGuideDialog.setCanceledOnTouchOutside(true);
            }

            workmanageGuideDialog.show();
            MinePref.saveBoolean(AppContextHolder.getContext(), "workmanage_pop_guide", false);
        }
    }

    /**
     * 移除type为9的tab，剩余一个tab时返回true
     */
    private boolean removeTypeNineTab() {
        // Removes only the first tab of type 9, changing userModel.tabs in place, and returns true
        // when exactly one tab is left. Example: types [1,9,3] become [1,3] and return false;
        // [9,2] becomes [2] and returns true.
        List<PersonalTabModel> tabs = userModel.tabs;
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).type == 9) {
                tabs.remove(i);
                break;
            }
        }
        return tabs.size() == 1 ? true : false;
    }

    /**
     * 更新tab列表
     */
    private void updateTabBar() {
        // The tab bar, hidden at setup, shows only when more than one tab remains.
        if (removeTypeNineTab()) {
            slidingTabLayout.setVisibility(View.GONE);
        } else {
            slidingTabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean canShareTopic() {
        // True only for a loaded model whose user_type differs from the normal account type.
        return userModel != null && AccountAction.NORMAL_ACCOUNT.getAccountType() != userModel.user_type;
    }

    /**
     * 获取分享控制器
     *
     * @return
     */
    @Override
    public ShareCallback getShareController() {
        // Returns the listener that actionHelper created, which is null after onDestroy.
        return shareHelper;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPersonalGetAttentionStatusEvent(PersonalGetAttentionStatusEvent event) {
        // Passes isAdded so the presenter can skip updates once this fragment has detached.
        presenter.onGetAttentionStatus(event, userModel, userId, isAdded());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPersonalCancelAttentionEvent(PersonalCancelAttentionEvent event) {
        presenter.onCancelAttention(actionHelper, event, userModel, userId, notFriend);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPersonalAddAttentionEvent(PersonalAddAttentionEvent event) {
        presenter.onAddAttention(actionHelper, event, userModel);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyhFollowEvent(MyhFollowEvent event) {
        LogUtils.log("=====MyhFollowEvent event=" + event);
        // Ignored on the own page and after detachment, so the notFriend passed on below is always
        // false.
        if (notFriend || !isAdded()) {
            return;
        }
        presenter.onMyhFollow(event, userModel, notFriend);
    }

    /**
     * 加入黑名单
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPersonalJoinBlackEvent(PersonalJoinBlackEvent event) {
        presenter.onJoinBlack(event, userModel, notFriend);
    }

    /**
     * 取消加入黑名单
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPersonalCancelJoinBlackEvent(PersonalCancelJoinBlackEvent event) {
        presenter.onCancelJoinBlack(event, userModel, notFriend);
    }

    /**
     * 登录事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        //重新拉取个人页数据
        if (AccountProvider.getInstance().getUserId(AppContextHolder.getContext()) > 0 && controller != null) {
            // Re-requests on any login event with a positive user id; onPersonalMsgEvent then
            // keeps only responses tagged with this fragment's hash.
            controller.requestPersonalMsg(fragmentHash, activity.getApplicationContext(), personUserId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshPersonFragmentEvent(RefreshPersonFragmentEvent event) {
        // Only events for this fragment's hash with a positive id count. A changed id updates both
        // ids, sets blacklisted for other users and sets notFriend for the logged-in user.
        // Example: logged in as 5, event id 9 gives otherUser true and notFriend false. Nothing
        // loads here; loading waits for ToBeRefreshPersonFragmentEvent.
        if (event.fragmentHash == getFragmentHashValue() && event.userId > 0) {
            if (event.userId != userId) {
                userId = event.userId;
                personUserId = userId;
                boolean otherUser = userId != UserController.getInstance().getUserId(AppContextHolder.getContext());
                setBlacklisted(otherUser);
                notFriend = !otherUser;
                needRefresh = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToBeRefreshPersonFragmentEvent(ToBeRefreshPersonFragmentEvent event) {
        // Loads at most once per arming; needRefresh is re-armed only by an id change above.
        if (event.fragmentHash == getFragmentHashValue() && needRefresh) {
            if (event.userId > 0) {
                this.initUserInfo();
                needRefresh = false;
            }
        }
    }

    //-------------------------------------------------------------------------------------
    // 存储对象
    //-------------------------------------------------------------------------------------
    public int getPersonUserId() {
        return personUserId;
    }

    public int getFragmentHashValue() {
        // Computed by the presenter from the host activity, and compared with the event hashes
        // above.
        return presenter.getFragmentHash(getActivity());
    }

    @Override
    public void onBlacklistChanged(boolean blacklisted) {
        // Called by the presenter to update the base-class blacklist flag.
        setBlacklisted(blacklisted);
    }

    @Override
    public boolean isBlacklistedUser() {
        return isBlacklisted();
    }

    @Override
    public boolean isBlockedUser() {
        return isBlocked();
    }

    private void saveDefaultIcon(final int resId) {
        // Resource ids of zero or below are ignored.
        if (resId <= 0) {
            return;
        }

        File file = getDefaultIconFile();
        // An existing file is reused, so decoding runs only when the file is missing.
        if (file != null && file.exists()) {
            return;
        }

        TaskManager.getInstance().submit("save-def-pic", new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
                // Decodes on a TaskManager task named "save-def-pic" and saves under
                // DEFAULT_ICON_NAME with the arguments 10 and 15 * 20 * 1024 = 307200.
                BitmapSaver.save(getContext(), bitmap, DEFAULT_ICON_NAME, 10, 15 * 20 * 1024);
            }
        });

    }

    /**
     * Shared by saveDefaultIcon and getDefaultIconFile, so the saved file and the preview path
     * point to the same file.
     */
    private static final String DEFAULT_ICON_NAME = "person_default_icon.png";

    private static File getDefaultIconFile() {
        // Resolves the file in the image cache directory of the application context.
        return new File(StorageUtil.getImageCacheDir(AppContextHolder.getContext()), DEFAULT_ICON_NAME);
    }

}
