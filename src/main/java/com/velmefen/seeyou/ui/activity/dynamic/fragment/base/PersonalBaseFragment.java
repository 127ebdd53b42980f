/*
 * Provides the shared base of a personal profile screen. After the activity is created it reads
 * arguments, resolves which user is shown and whether the blocked flag is set, and wires the two
 * title-bar buttons to the nested listeners. The right button opens one of three option menus;
 * their share and action callbacks delegate share data, tracking and URL copying to
 * DynamicManager, and send login-gated actions to the login screen or to the abstract onLoggedIn.
 * Subclasses supply the profile data, the presenter and the abstract decisions, and receive report
 * and share results through EventBus handlers that run on the main thread.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.dynamic.DynamicManager;
import com.velmefen.seeyou.ui.activity.dynamic.DynamicPrivacyActivity;
import com.velmefen.seeyou.ui.activity.dynamic.ShareMyTalkActivity;
import com.velmefen.seeyou.ui.activity.dynamic.callback.DynamicPublishCallback;
import dynamic.DynamicItemListener;
import com.velmefen.seeyou.ui.activity.dynamic.callback.PersonalHostCallback;
import com.velmefen.seeyou.ui.activity.dynamic.dynamic_msg.DynamicMsgActivity;
import app.model.FlagWrapper;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.FriendFollowController;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalFragmentPresenter;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalTopicAction;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalShareDialog;
import com.velmefen.seeyou.ui.activity.dynamic.model.DynamicUserModel;
import com.velmefen.seeyou.ui.activity.dynamic.model.HomeDynamicModel;
import com.velmefen.seeyou.ui.activity.dynamic.publish_shoushou.PublishGuideStore;
import com.velmefen.seeyou.ui.activity.dynamic.publish_shoushou.PublishShoushouActivity;
import com.oblatia.period.base.account.AccountAction;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.event.ShareDynamicEvent;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.share.OblatiaAccountsShareDialog;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.share.OblatiaAccountsAction;
import com.velmefen.seeyou.skin.controller.SkinLoginController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import app.callback2.OverdrawListener;
import com.velmefen.seeyou.ui.event.ReportResultEvent;
import com.oblatia.community.util.FastClickUtils;
import com.oblatia.framework.statistics.GaController;
import com.quavolix.circle.R;
import com.oblatia.app.common.event.AnalyticsTracker;
import com.oblatia.app.common.util.ActivityNavigator;
import com.oblatia.dilutions.annotations.FragmentArg;
import com.oblatia.framework.base.FrameworkApplication;
import app.AppContextHolder;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.controller.ShareCallback;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.statistics.Statistics;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.dialog.PromptDialog;
import com.oblatia.period.base.activity.TorneViaFragment;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.DeviceUtil;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人主页基类
 */
public abstract class PersonalBaseFragment extends TorneViaFragment implements OverdrawListener {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;
    public static final int STATE_NONE = 0;
    public static final int STATE_ONE = 1;
    /**
     * Passed to DynamicMsgActivity when the message list is opened; it is not assigned in this
     * class, so it stays 0 unless a subclass sets it.
     */
    public int messageListType;

    /**
     * Starts at -1 until the argument is injected, and initUserInfo overwrites it with the host's
     * id whenever a host is found.
     */
    @FragmentArg("userId")
    public int userId = -1;//本人或其他人的ID
    /**
     * Set from getActivity() during onActivityCreated, so it is null before that point; every
     * dialog, toast and navigation here uses it.
     */
    public Activity activity;
    /**
     * Not assigned in this class; while it is null, showAccountOptions, showAccountMenu and
     * showSelfMenu do nothing, and isNewsEnabled returns false.
     */
    public DynamicUserModel userModel;//个人信息
    /**
     * Decides whether the menus offer PUT_BLACK (false) or PUT_BLACK_ON (true).
     */
    protected boolean blacklisted;//是否在黑名单中
    /**
     * Decides which menu the right button opens, and in the self menu stops the message-list and
     * privacy entries when set.
     */
    boolean blocked;
    /**
     * Always the inverse of the value initUserInfo passes to setBlocked.
     */
    public boolean notFriend;

    @FragmentArg("friend_id")
    public int friendId = -1;

    /**
     * Re-read from the arguments bundle by initArguments whenever the "from" key is present.
     */
    @FragmentArg("from")
    public int fromSource = 0;

    // 各个页面跳转带入的location type，不设置时为-100
    @FragmentArg("locationType")
    public int locationType = -100;

    /**
     * Both buttons are looked up in initViews and get their listeners in bindClicks, so they are
     * null before onActivityCreated.
     */
    public ImageView leftButton;
    public ImageView rightButton;
    /**
     * Stays 0 until initUserInfo runs; 0 there means no host supplied an id.
     */
    protected int personUserId;
    /**
     * Not assigned in this class; showTopicShare, showAccountMenu and reportPerson dereference it,
     * so a subclass must set it before those menus are used.
     */
    public PersonalFragmentPresenter actionHelper;
    /**
     * Holds this instance's hashCode(), captured in onActivityCreated.
     */
    public int fragmentHash;

    @FragmentArg("qa_type")
    public int qaType;
    // 问题ID
    @FragmentArg("question_id")
    public int questionId;
    // 回答ID
    @FragmentArg("answer_id")
    public int answerId;

    @Override
    protected int getLayout() {
        return R.layout.fragment_personal;
    }

    /**
     * Swaps the root view's background for a transparent colour, so the root view must already
     * exist when this is called.
     */
    @Override
    public void cancelOverdraw() {
        // 去掉这个背景能减少渲染过度
        getRootView().setBackgroundResource(R.color.bg_transparent);
    }

    /**
     * Order matters: arguments are read before the user is resolved, the activity field is set
     * before any listener can fire, and initViews must run before bindClicks or the buttons are
     * still null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initArguments();
        initUserInfo();
        adjustStatusBar();
        fragmentHash = hashCode();
        activity = getActivity();
        cancelOverdraw();
        initViews();
        bindClicks();
    }

    /**
     * Copies "from" from the bundle when present; a missing bundle or key keeps the injected or
     * default value.
     */
    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("from")) {
            fromSource = bundle.getInt("from");
        }
    }

    /**
     * With a host, the id comes from the host and blocked is set to the host's isFriend (notFriend
     * is its inverse). Without one, the fallback compares the id with the logged-in user's: for
     * example, with userId 42 and a logged-in user 7, blocked becomes true and notFriend false.
     */
    private void initUserInfo() {
        PersonalHostCallback host = getPersonHost();
        if (host != null) {
            personUserId = userId = host.getPersonUserId();
            notFriend = !host.isFriend();
            setBlocked(!notFriend);
        }

        // Runs only when no host gave an id and a nonzero id was injected; an injected -1 also
        // takes this path.
        if (personUserId == 0 && userId != 0) {
            personUserId = userId;
            boolean isFriend = personUserId != UserController.getInstance().getUserId(AppContextHolder.getContext()) ? true : false;
            setBlocked(isFriend);
            notFriend = !isFriend;
        }
    }

    /**
     * Shows the virtual status bar and sizes it to the device status-bar height; any exception is
     * printed and the layout is left as is.
     */
    private void adjustStatusBar() {
        try {
            View virtualStatusBar = getRootView().findViewById(R.id.virtual_status_bar);
            if (virtualStatusBar != null) {
                virtualStatusBar.setVisibility(View.VISIBLE);
                virtualStatusBar.getLayoutParams().height = DeviceUtil.getStatusBarHeight(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        leftButton = (ImageView) findView(R.id.custom_iv_left);
        rightButton = (ImageView) findView(R.id.custom_iv_right);
    }

    /**
     * Each listener holds this fragment and calls back into it, so both menus and the return
     * action run on this instance's state.
     */
    private void bindClicks() {
        leftButton.setOnClickListener(new BackClickListener(this));
        rightButton.setOnClickListener(new ActionClickListener(this));
    }

    /**
     * Prefers the hosting activity when it implements the callback. Otherwise it scans the
     * activity's fragments for one whose simple class name is "CommunityDispatchFragment" and
     * looks up a tagged child there; if several match, the last one wins. It returns null when
     * nothing matches, when the fragment is detached, or when the scan throws.
     */
    public PersonalHostCallback getPersonHost() {
        PersonalHostCallback callback = null;
        Activity activity = getActivity();
        if (activity != null && activity instanceof PersonalHostCallback) {
            callback = (PersonalHostCallback) activity;
        } else if (activity != null) {// 在社区容器fragment的子fragment中查找
            try {
                List<Fragment> fragmentList = getActivity().getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragmentList) {
                    if (fragment == null) continue;
                    String className = fragment.getClass().getSimpleName();
                    // Matching is by simple class name only, so a renamed container class would no
                    // longer be found.
                    if (className.equals("CommunityDispatchFragment")) {
                        Fragment mFragment = fragment.getChildFragmentManager().findFragmentByTag("TAG_MINI_VIDEO_UP_DOWN");
                        if (mFragment != null && mFragment instanceof PersonalHostCallback) {
                            callback = (PersonalHostCallback) mFragment;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return callback;
    }

    /**
     * Does nothing when no host is found; the passed activity is not consulted.
     */
    protected void notifyHostReturn(Activity activity) {
        PersonalHostCallback host = getPersonHost();
        if (host != null) {
            host.personFragmentReturn();
        }
    }

    /**
     * Returns early when the fragment is not attached, because the activity and resources are
     * needed below.
     */
    public void onPublishClick() {
        if (!isAdded()) {
            return;
        }

        // When the login check fails, nothing below runs.
        if (SkinLoginController.getInstance().checkLogin(activity.getApplicationContext(), activity.getResources().getString(R.string.login_if_youwant_something))) {//登录检测
            if (PublishGuideStore.getInstance(activity.getApplicationContext()).isFirstPublish()) {
                // The first-publish flag is cleared before the prompt is shown, so the guide
                // appears only once even if the user dismisses it.
                PublishGuideStore.getInstance(activity.getApplicationContext()).setFirstPublish(false);
                final PromptDialog dialog = new PromptDialog(activity, FrameworkApplication.getApplication().getString(R.string.Seeyou_Mine_PersonalBaseFragment_string_1), activity.getResources().getString(R.string.first_publish_shuoshuo_promotion));
                dialog.setContentPadding(40, 0, 20, 20);
                dialog.setContentGravity(Gravity.LEFT);
                dialog.setButtonOkText(FrameworkApplication.getApplication().getString(R.string.Seeyou_Mine_PersonalBaseFragment_string_2));
                dialog.setOnClickListener(new PromptDialog.OnButtonListener() {
                    @Override
                    public void onOk() {
                        // Both branches open the same publish screen with a callback that forwards
                        // the new item to onDynamicPublished.
                        PublishShoushouActivity.enterActivity(activity, new DynamicPublishCallback() {
                            @Override
                            public void onPublished(HomeDynamicModel dynamicModel) {
                                LogUtils.log("publish shuoshuo");
                                onDynamicPublished(dynamicModel);
                            }
                        });
                    }

                    @Override
                    public void onCancle() {
                    }
                });
                dialog.showOneButton();
            } else {
                PublishShoushouActivity.enterActivity(activity, new DynamicPublishCallback() {
                    @Override
                    public void onPublished(HomeDynamicModel dynamicModel) {
                        LogUtils.log("publish shuoshuo");
                        onDynamicPublished(dynamicModel);
                    }
                });
            }
        }
    }

    /**
     * Receives every item published or shared from this screen, whether from the publish flow or
     * from the share-talk screens.
     */
    public abstract void onDynamicPublished(HomeDynamicModel dynamicModel);

    /**
     * Both tracking calls fire before the null check, so they are sent even when no menu opens.
     */
    protected void showAccountOptions() {

        trackAccountAction("ysj", AccountAction.OBLATIA_ACCOUNT.getAccountType());
        trackAccountAction("ysj", AccountAction.BRAND_ACCOUNT.getAccountType());
        if (userModel != null) {
            // Users of either of the two listed account types get the share dialog with follow
            // actions; any other type gets the account menu.
            if (userModel.user_type == AccountAction.OBLATIA_ACCOUNT.getAccountType() || userModel.user_type == AccountAction.BRAND_ACCOUNT.getAccountType()) {
                showPersonalShare();
            } else {
                showAccountMenu();
            }
        }
    }

    /**
     * Actions are added in a fixed order: cancel attention (only if the subclass allows it), one
     * blacklist toggle, report, then copy URL.
     */
    protected void showPersonalShare() {
        BaseShareInfo shareInfo = new BaseShareInfo();
        List<OblatiaAccountsAction> actions = new ArrayList<OblatiaAccountsAction>();
        if (canCancelAttention()) {
            actions.add(OblatiaAccountsAction.CANCEL_ATTENTION);
        }
        if (blacklisted) {
            actions.add(OblatiaAccountsAction.PUT_BLACK_ON);
        } else {
            actions.add(OblatiaAccountsAction.PUT_BLACK);
        }
        actions.add(OblatiaAccountsAction.REPORT);
        actions.add(OblatiaAccountsAction.COPY_TOPIC_URL);
        // The chooser builds the share payload for the selected channel, and the action listener
        // handles the non-share entries; the subclass's share controller is passed in as well.
        new OblatiaAccountsShareDialog(activity, actions, shareInfo, new ShareChooser() {
            @Override
            public BaseShareInfo onChoose(ShareType type, BaseShareInfo shareInfo) {
                BaseShareInfo baseShareInfo;
                switch (type) {
                    // Sharing to the in-app talk requires login and opens the share screen with
                    // the topic, avatars and the profile's avatars, so userModel must be non-null
                    // here.
                    case SHARE_TALK:
                        TopicModel topicModel = getTopicModel();
                        if (!UserController.getInstance().isLogin(activity)) {
                            startActivity(LoginActivity.getNotifyIntent(activity));
                            // When the user is not logged in, an empty share info is returned
                            // after the login screen is launched, so no channel payload is built.
                            return new BaseShareInfo();
                        }
                        ShareMyTalkActivity.enterActivity(activity, topicModel, getAvatars(), 14, userModel.avatars, new DynamicItemListener() {
                            @Override
                            public void onItemClick(HomeDynamicModel dynamicModel) {
                                onDynamicPublished(dynamicModel);
                            }
                        });
                        // The true flag asks DynamicManager for the talk-specific payload; every
                        // other channel passes false.
                        baseShareInfo = buildShareInfo(type, true);
                        break;
                    default:
                        baseShareInfo = buildShareInfo(type, false);
                        break;
                }
                // Tracking fires for every channel choice except the logged-out talk branch, which
                // returns earlier.
                trackAccountAction("djfx", AccountAction.OBLATIA_ACCOUNT.getAccountType());
                trackAccountAction("djfx", AccountAction.BRAND_ACCOUNT.getAccountType());
                return baseShareInfo;
            }
        }, new OblatiaAccountsShareDialog.OnActionSelectedListener() {
            @Override
            public void onActionSelected(OblatiaAccountsAction action) {
                // 防止多次同时点击（快速点击）
                if (FastClickUtils.isFastClick()) return;
                // Actions that carry a trace string are tracked once per account type; actions
                // without one skip this tracking.
                if (!StringUtil.isEmpty(action.getTraceString())) {
                    trackAccountAction(action.getTraceString(), AccountAction.OBLATIA_ACCOUNT.getAccountType());
                    trackAccountAction(action.getTraceString(), AccountAction.BRAND_ACCOUNT.getAccountType());
                }

                // Selected actions are handled only when they are not rapid repeat clicks.
                switch (action) {
                    case CANCEL_ATTENTION:
                        cancelFollow();
                        AnalyticsTracker.getInstance().onEvent(getAppContext(), "qxgz", -323, FrameworkApplication.getApplication().getString(R.string.Seeyou_Mine_PersonalBaseFragment_string_3));
                        break;
                    // Both blacklist directions share one path, and the subclass's onLoggedIn
                    // decides what happens for a logged-in user.
                    case PUT_BLACK:
                        requireLogin();
                        break;
                    case REPORT:
                        reportPerson();
                        break;
                    case PUT_BLACK_ON:
                        requireLogin();
                        break;
                    case COPY_TOPIC_URL:
                        copyTopicUrl();
                        break;
                }
            }
        }, getShareController()).show();
    }

    /**
     * Logged-out users get a toast, a tracking event and the login screen; logged-in users go to
     * the subclass hook.
     */
    private void requireLogin() {
        if (!UserController.getInstance().isLogin(activity)) {
            ToastUtils2.show(activity, getResources().getString(R.string.login_if_youwant_something));
            AnalyticsTracker.getInstance().onEvent(getAppContext(), "tc-dlcz", -334, "");
            ActivityNavigator.startActivity(activity, LoginActivity.class);
        } else {
            onLoggedIn();
        }
    }

    /**
     * The management-entry event fires only when news is enabled, and the same flag controls which
     * actions the presenter builds.
     */
    protected void showTopicShare() {
        boolean isEnabled = isNewsEnabled();
        if (isEnabled) {
            Statistics.onEvent(activity, "grzy-zpglcx");
        }
        // The list comes from actionHelper, so it must be non-null at this point.
        List<PersonalTopicAction> actions = actionHelper.buildShareActions(isEnabled);
        BaseShareInfo shareInfo = new BaseShareInfo();
        new PersonalShareDialog(activity, actions, shareInfo, new ShareChooser() {
            @Override
            public BaseShareInfo onChoose(ShareType type, BaseShareInfo shareInfo) {
                BaseShareInfo baseShareInfo;
                switch (type) {
                    case SHARE_TALK:
                        // Unlike the other choosers, here the payload is built before the login
                        // check.
                        baseShareInfo = buildShareInfo(type, true);
                        if (!UserController.getInstance().isLogin(activity)) {
                            startActivity(LoginActivity.getNotifyIntent(activity));
                            // Returns null when logged out, so the location and channel tracking
                            // below are skipped.
                            return null;
                        }
                        TopicModel topicModel = getTopicModel();
                        ShareMyTalkActivity.enterActivity(activity, topicModel, getAvatars(), 14, userModel.avatars, new DynamicItemListener() {
                            @Override
                            public void onItemClick(HomeDynamicModel dynamicModel) {
                                onDynamicPublished(dynamicModel);
                            }
                        });
                        break;
                    default:
                        baseShareInfo = buildShareInfo(type, false);
                        break;
                }
                // Every payload returned from this chooser carries this location code.
                baseShareInfo.setLocation("003");
                String eventString = "";
                // Only these six channels map to an event; for any other channel the string stays
                // empty and both tracking calls below are skipped.
                switch (type) {
                    case WX_FRIENDS:
                        eventString = "qzxq-wxhy";
                        break;
                    case WX_CIRCLES:
                        eventString = "qzxq-wxpyq";
                        break;
                    case SINA:
                        eventString = "qzxq-xlwb";
                        break;
                    case QQ_FRIENDS:
                        eventString = "qzxq-qqhy";
                        break;
                    case SHARE_TALK:
                        eventString = "qzxq-myq";
                        break;
                    case QQ_ZONE:
                        eventString = "qzxq-qqkj";
                        break;
                }
                if (!StringUtil.isEmpty(eventString)) {
                    AnalyticsTracker.getInstance().onEvent(activity, eventString, -323, FrameworkApplication.getApplication().getString(R.string.Seeyou_Mine_PersonalBaseFragment_string_4));
                    AnalyticsTracker.getInstance().onEvent(activity, "qzxq-fx", -323, FrameworkApplication.getApplication().getString(R.string.Seeyou_Mine_PersonalBaseFragment_string_4));
                }
                return baseShareInfo;
            }
        }, new PersonalShareDialog.OnShareActionListener() {
            @Override
            public void onActionSelected(PersonalTopicAction action) {
                // Actions with a trace string are logged and tracked before the switch; the switch
                // then handles each action itself.
                if (!StringUtil.isEmpty(action.getTraceString())) {
                    LogUtils.log("TestUmeng", "AAAAA---" + action.getTraceString());
                    AnalyticsTracker.getInstance().onEvent(activity, action.getTraceString(), -334, null);
                }

                switch (action) {
                    case SHARE_MESSAGE_LIST:
                        LogUtils.log("TestUmeng", "AAAAA--- grzy-xxlb");
                        AnalyticsTracker.getInstance().onEvent(activity, "grzy-xxlb", -334, null);
                        DynamicMsgActivity.enterActivity(getAppContext(), false, messageListType);
                        break;
                    case SHARE_WORK_MANAGEMENT:
                        Statistics.onEvent(activity, "grzy-zpgl");
                        // Opens the profile's news URL in a web view that takes its title from the
                        // page; this reads userModel without a null check.
                        String newsUrl = userModel.news_url;
                        LogUtils.log("====url=" + newsUrl);
                        WebViewActivity.enterActivity(activity, WebViewParams.newBuilder().withUrl(newsUrl).withTitle("")
                                .withUseWebTitle(true).withIgnoreNight(false).withRefresh(false).build());
                        break;
                    case SHARE_PRIVACY:
                        LogUtils.log("TestUmeng", "AAAAA--- grzy-yslb");
                        AnalyticsTracker.getInstance().onEvent(activity, "grzy-yslb", -334, null);
                        DynamicPrivacyActivity.enterActivity(getAppContext());
                        break;
                    case COPY_TOPIC_URL:
                        copyTopicUrl();
                        break;
                }
            }
        }).show();
    }

    /**
     * False when the profile is not loaded; otherwise the model's news switch.
     */
    public boolean isNewsEnabled() {
        return userModel == null ? false : userModel.news_switch;
    }

    /**
     * Called for blacklist actions once the user is known to be logged in.
     */
    public abstract void onLoggedIn();

    /**
     * The menu is the same as the followed-account share dialog but never offers cancel attention,
     * and each action is tracked with the normal account type.
     */
    private void showAccountMenu() {
        if (userModel != null) {
            BaseShareInfo shareInfo = new BaseShareInfo();
            List<OblatiaAccountsAction> actions = new ArrayList<OblatiaAccountsAction>();
            if (!blacklisted) {
                actions.add(OblatiaAccountsAction.PUT_BLACK);
            } else {
                actions.add(OblatiaAccountsAction.PUT_BLACK_ON);
            }
            actions.add(OblatiaAccountsAction.REPORT);
            actions.add(OblatiaAccountsAction.COPY_TOPIC_URL);
            new OblatiaAccountsShareDialog(activity, actions, shareInfo, new ShareChooser() {
                @Override
                public BaseShareInfo onChoose(ShareType type, BaseShareInfo shareInfo) {
                    BaseShareInfo info;
                    switch (type) {
                        case SHARE_TALK:
                            TopicModel topicModel = getTopicModel();
                            if (!UserController.getInstance().isLogin(activity)) {
                                startActivity(LoginActivity.getNotifyIntent(activity));
                                return new BaseShareInfo();
                            }
                            ShareMyTalkActivity.enterActivity(activity, topicModel, getAvatars(), 14, userModel.avatars, new DynamicItemListener() {
                                @Override
                                public void onItemClick(HomeDynamicModel dynamicModel) {
                                    onDynamicPublished(dynamicModel);
                                }
                            });
                            info = buildShareInfo(type, true);
                            break;
                        default:
                            info = buildShareInfo(type, false);
                            break;
                    }
                    return info;
                }
            }, new OblatiaAccountsShareDialog.OnActionSelectedListener() {
                @Override
                public void onActionSelected(OblatiaAccountsAction action) {
                    // 防止多次同时点击（快速点击）
                    if (FastClickUtils.isFastClick()) return;
                    switch (action) {
                        // Both blacklist directions go through the same login gate and then to
                        // onLoggedIn.
                        case PUT_BLACK:
                        case PUT_BLACK_ON:
                            trackAccountAction("trzy-lh", AccountAction.NORMAL_ACCOUNT.getAccountType());
                            if (!UserController.getInstance().isLogin(activity)) {
                                ToastUtils2.show(activity, getResources().getString(R.string.login_if_youwant_something));
                                AnalyticsTracker.getInstance().onEvent(getAppContext(), "tc-dlcz", -334, "");
                                ActivityNavigator.startActivity(activity, LoginActivity.class);
                            } else {
                                onLoggedIn();
                            }
                            break;
                        // Reporting requires login; when logged in, the presenter reports the
                        // profile identified by userId.
                        case REPORT:
                            trackAccountAction("trzy-jb", AccountAction.NORMAL_ACCOUNT.getAccountType());
                            if (!UserController.getInstance().isLogin(activity)) {
                                ToastUtils2.show(activity, getResources().getString(R.string.login_if_youwant_something));
                                AnalyticsTracker.getInstance().onEvent(getAppContext(), "tc-dlcz", -334, "");
                                ActivityNavigator.startActivity(activity, LoginActivity.class);
                            } else {
                                actionHelper.reportTopic(userId);
                            }
                            break;
                        case COPY_TOPIC_URL:
                            copyTopicUrl();
                            break;
                    }
                }
            }, getShareController()).show();
        }
    }

    /**
     * Offers privacy, message list and copy URL in that order; the share chooser has the same talk
     * and login handling as the other menus.
     */
    protected void showSelfMenu() {
        if (userModel != null) {
            trackAccountAction("wdzy-xxlb", AccountAction.NORMAL_ACCOUNT.getAccountType());
            List<PersonalTopicAction> actions = new ArrayList<PersonalTopicAction>();
            actions.add(PersonalTopicAction.SHARE_PRIVACY);
            actions.add(PersonalTopicAction.SHARE_MESSAGE_LIST);
            actions.add(PersonalTopicAction.COPY_TOPIC_URL);
            BaseShareInfo shareInfo = new BaseShareInfo();
            new PersonalShareDialog(activity, actions, shareInfo, new ShareChooser() {
                @Override
                public BaseShareInfo onChoose(ShareType type, BaseShareInfo shareInfo) {
                    BaseShareInfo info;
                    switch (type) {
                        case SHARE_TALK:
                            TopicModel topicModel = getTopicModel();
                            if (!UserController.getInstance().isLogin(activity)) {
                                startActivity(LoginActivity.getNotifyIntent(activity));
                                return new BaseShareInfo();
                            }
                            ShareMyTalkActivity.enterActivity(activity, topicModel, getAvatars(), 14, userModel.avatars, new DynamicItemListener() {
                                @Override
                                public void onItemClick(HomeDynamicModel dynamicModel) {
                                    onDynamicPublished(dynamicModel);
                                }
                            });
                            info = buildShareInfo(type, true);
                            break;
                        default:
                            info = buildShareInfo(type, false);
                            break;
                    }
                    return info;
                }
            }, new PersonalShareDialog.OnShareActionListener() {
                @Override
                public void onActionSelected(PersonalTopicAction action) {
                    switch (action) {
                        case SHARE_MESSAGE_LIST:
                            // When blocked is set, the message-list and privacy entries do
                            // nothing; copying the URL still works.
                            if (!blocked) {
                                AnalyticsTracker.getInstance().onEvent(activity, "grzy-xxlb", -334, null);
                                DynamicMsgActivity.enterActivity(getAppContext(), false, messageListType);
                            }
                            break;
                        case SHARE_PRIVACY:
                            if (!blocked) {
                                AnalyticsTracker.getInstance().onEvent(activity, "grzy-yslb", -334, null);
                                DynamicPrivacyActivity.enterActivity(getAppContext());
                            }
                            break;
                        case COPY_TOPIC_URL:
                            copyTopicUrl();
                            break;
                    }
                }
            }).show();
        }
    }

    /**
     * Same login gate as the menu's report branch, but the logged-out event is sent through
     * Statistics rather than AnalyticsTracker.
     */
    private void reportPerson() {
        trackAccountAction("trzy-jb", AccountAction.NORMAL_ACCOUNT.getAccountType());
        if (!UserController.getInstance().isLogin(activity)) {
            ToastUtils2.show(activity, getResources().getString(R.string.login_if_youwant_something));
            Statistics.onEvent(getAppContext(), "tc-dlcz");
            ActivityNavigator.startActivity(activity, LoginActivity.class);
        } else {
            actionHelper.reportTopic(userId);
        }
    }

    /**
     * Runs on the main thread; a null event or result is ignored. Success shows one toast, a 403
     * status shows its own message, and any other failure shows the generic report failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPersonalReportEvent(ReportResultEvent resultEvent) {
        if (resultEvent == null || resultEvent.httpResult == null) {
            return;
        }
        HttpResult result = resultEvent.httpResult;
        if (result.isSuccess()) {
            ToastUtils2.show(activity, FrameworkApplication.getApplication().getString(R.string.Seeyou_Mine_PersonalBaseFragment_string_11));
        } else {
            if (result.getStatusCode() == 403) {
                ToastUtils2.show(activity, FrameworkApplication.getApplication().getString(R.string.Seeyou_Mine_PersonalBaseFragment_string_12));

            } else {
                ToastUtils2.show(activity, getResources().getString(R.string.personal_report_fail));

            }
        }
    }

    /**
     * Tracks the action and then asks the follow controller to unfollow the profile's userId.
     */
    private void cancelFollow() {
        trackAccountAction("trzy-qxgz", AccountAction.NORMAL_ACCOUNT.getAccountType());
        FriendFollowController.getInstance().unfollow(activity, userId);
    }

    /**
     * Delegates to DynamicManager with the current profile and id; shareTalk picks the
     * talk-specific payload.
     */
    public BaseShareInfo buildShareInfo(ShareType type, boolean shareTalk) {
        DynamicManager dynamicManager = DynamicManager.getInstance(getAppContext());
        return dynamicManager.getShareInfo(userModel, userId, type, shareTalk);
    }

    /**
     * Builds the topic passed to the talk share screen from the same profile and id.
     */
    public TopicModel getTopicModel() {
        return DynamicManager.getInstance(getAppContext()).getTopicModel(userModel, userId);
    }

    /**
     * Called after a successful share result arrives through either event handler.
     */
    public abstract void refreshData();

    /**
     * Consulted by the right button only when blocked is false; true opens the topic share menu,
     * false opens the self menu.
     */
    public abstract boolean canShareTopic();

    /**
     * Adds the cancel-attention entry to the followed-account share dialog when it returns true.
     */
    public abstract boolean canCancelAttention();

    /**
     * Passed to both account dialogs; the two PersonalShareDialog menus do not receive it.
     */
    public abstract ShareCallback getShareController();

    /**
     * Copies the URL for userId through DynamicManager; every menu offers this entry.
     */
    public void copyTopicUrl() {
        DynamicManager.getInstance(getAppContext()).copyTopicUrl(activity, userId);
    }

    /**
     * Sends the action together with the current userModel, which may be null, so DynamicManager
     * receives the profile state as it stands.
     */
    public void trackAccountAction(String action, int type) {
        DynamicManager.getInstance(getAppContext()).trackAccountAction(userModel, action, type);
    }

    /**
     * Posts to the "/event" path with the event and action; "fuid" is added only for positive ids,
     * so with targetUid 0 the map holds two keys and with 15 it holds three.
     */
    public void trackEvent(int actionId, String event, int targetUid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("event", event);
        map.put("action", actionId);
        if (targetUid > 0) {
            map.put("fuid", targetUid);
        }
        GaController.getInstance(getAppContext()).onEvent("/event", map);
    }

    /**
     * Formats the profile's avatars through DynamicManager for the share-talk screen.
     */
    private String getAvatars() {
        return DynamicManager.getInstance(getAppContext()).getAvatars(userModel);
    }

    /**
     * A missing or failed result is treated as failure; toasts appear only when the event asks for
     * them, and only success triggers refreshData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareDynamicEvent(ShareDynamicEvent event) {
        if (event.result != null && event.result.isSuccess()) {
            if (event.showToast) {
                ToastUtils2.show(activity, FrameworkApplication.getApplication().getString(R.string.Seeyou_Mine_PersonalBaseFragment_string_13));
            }
            refreshData();
        } else {
            if (event.showToast) {
                ToastUtils2.show(activity, FrameworkApplication.getApplication().getString(R.string.Seeyou_Mine_PersonalBaseFragment_string_14));
            }
        }
    }

    /**
     * Always shows a toast; refreshData runs only when the wrapped flag is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareMyTopicEvent(FlagWrapper event) {
        if (event.enabled) {
            ToastUtils2.show(activity, FrameworkApplication.getApplication().getString(R.string.Seeyou_Mine_PersonalBaseFragment_string_13));
            refreshData();
        } else {
            ToastUtils2.show(activity, FrameworkApplication.getApplication().getString(R.string.Seeyou_Mine_PersonalBaseFragment_string_14));
        }
    }

    /**
     * Searches the fragment's root view, so it can be used only after the layout is inflated.
     */
    public View findView(int id) {
        return getRootView().findViewById(id);
    }

    /**
     * Returns the process-wide context from AppContextHolder, which outlives this fragment and its
     * activity.
     */
    public Context getAppContext() {
        return AppContextHolder.getContext();
    }

    /**
     * Read by the right-button listener to choose the account menu.
     */
    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    /**
     * Exposes the flag that decides which blacklist action the menus offer.
     */
    public boolean isBlacklisted() {
        return blacklisted;
    }

    public void setBlacklisted(boolean blacklisted) {
        this.blacklisted = blacklisted;
    }

}
