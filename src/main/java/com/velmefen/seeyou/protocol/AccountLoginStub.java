/*
 * Handles what happens after a login, registered as protocol "AccountLoginStub". onLoginSuccess
 * first runs successLogic, which refreshes the user, the message services and the per-user data.
 * It then uses local diary or baby counts to choose between opening the sync screen and continuing
 * as a user with no data. Other methods build virtual tokens, read a virtual user id that is
 * migrated from FileStorage into preferences, and start a logout.
 */
package com.velmefen.seeyou.protocol;

import android.content.Context;
import android.os.Handler;

import app.AppContextHolder;
import app.event.AppEventManager;

import event.AccountEvent;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.account.controller.UserInfoController;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.controller.LocalReminderController;
import com.velmefen.seeyou.controller.SeeyouLauncher;
import com.velmefen.seeyou.controller.account.AccountController;
import com.velmefen.seeyou.http.controller.MainHttpController;
import com.velmefen.seeyou.manager.database.FavoritesDatabase;
import com.velmefen.seeyou.manager.database.ReminderDao;
import com.velmefen.seeyou.manager.database.msg.MsgDatabase;
import com.velmefen.seeyou.messagein.IMessageinFunction;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderViewController;
import com.velmefen.seeyou.ui.activity.set.notify_setting.NotifySettingController;
import com.velmefen.seeyou.ui.activity.set.password.PasswordPlaceholder;
import com.velmefen.seeyou.ui.activity.user.SynchroActivity;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.controller.UserNameManager;
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfigHolder;
import com.velmefen.seeyou.ui.activity.user.sync.OnSyncSuccess;
import com.velmefen.seeyou.ui.application.ApplicationController;
import com.velmefen.seeyou.ui.application.http_interceptor.LogoutManager;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.velmefen.seeyou.util_seeyou.PreferenceHelper;
import com.velmefen.seeyou.util_seeyou.SharedPreference;
import com.quavolix.calendar.util.HomeHeadBannerManager;
import com.oblatia.app.common.dbold.BaseSqliteTable;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.util.FileHashUtil;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.period.base.event.TokenInvalidEvent;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.socketsdk.SocketManagerHelper;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import callback.ResultCallback;

@Protocol("AccountLoginStub")
public class AccountLoginStub {
    private static final String TAG = "LoginCallback";

    /**
     *  判断登录类型
     * @param newId user id
     * @param oldId old user id
     * @param accountDataExist 本地是否有账号数据
     */
    private int getLoginType(long newId, long oldId, boolean accountDataExist) {
        // Example: oldId 5 and newId 7 give 1 (account switch). oldId 5 and newId 5 give 0. oldId
        // 0 with no local data gives 2. oldId 0 with local data gives 0.
        int newLoginState = 0;
        if (oldId > 0) {
            if (newId != oldId) {
                newLoginState = 1;   //账号切换
            }
        } else {
            if (!accountDataExist) {
                newLoginState = 2;
            }
        }
        return newLoginState;
    }

    /**
     * 已是账户登录
     */
    private void handleIsLogin(final Context context, final long mOldUserId) {
        try {
            // The Handler binds to the calling thread's Looper; if that thread has none, the
            // constructor throws, which leads to the toast below.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    long oldUserId = getVirtualUserId();
                    long newUserId = UserController.getInstance().getLatestTimestamp(context);
                    boolean isNeedUpdateMessage = false;
                    //如果用户的id发生了变化，需要更新消息
                    if (oldUserId != newUserId && oldUserId == mOldUserId) {
                        isNeedUpdateMessage = true;
                    }
                    if (isNeedUpdateMessage) {
                        ProtocolInterpreter.getDefault().create(IMessageinFunction.class).updateAllMessageUserId(oldUserId, newUserId);
                    }
                }
            }, 200);
            UserNameManager.getInstance().fetchAddress(context);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.app_AccountLoginStub_string_1) + e.getMessage());
        }
    }

    /**
     * 已是注册
     */
    private void handleIsRegister(Context context, boolean isEnterMain) {
        try {
            UserController userController = UserController.getInstance();
            // The returned value is discarded; the call and the DataSaverPrefs lookup below run
            // only for their side effects.
            userController.getLatestTimestamp(context);
            DataSaverPrefs.getInstance(context);
            // Users with period data always sync; others sync only while the message page is open.
            if (ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).hasPeriod()) {
                UserSyncManager.getInstance().syncUser();
            } else {
                if (ApplicationController.getInstance().isInMessagePage()) {
                    UserSyncManager.getInstance().syncUser();
                }
            }
            LocalReminderController.getInstance().setSuppressNext(true);
            // The calendar-change notification is sent only when the flow does not enter the main
            // screen.
            if (!isEnterMain) {
                ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).doNotificationCalendarChange();
            }
            ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).fixApplicationMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void postCid(Context context, long userId, String token) {
        NotifySettingController notifySettingController = NotifySettingController.getInstance();
        notifySettingController.uploadClientInfo(context, userId, token, notifySettingController.isNotifyOpen(context),
                notifySettingController.isNoDisturb(context), true);

    }

    private void sendEcoLoginEvent() {

    }

    @Cost
    private void successLogic(Context context, long mOldUserId) {
        try {
            UserController userController = UserController.getInstance();
            // Runs before any id is compared, so the identity value comes from the freshly
            // logged-in session.
            ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).setIdentifyModelValueFromLogin(AnnaSupport.getInstance().getUserIdentify(context), 4);
            String token = userController.getAuthToken(context);
            long newUserId = userController.getPrimaryTimestamp(context);
            long userId = userController.getLatestTimestamp(context);
            // The push alias is removed using the pre-login id, before the new id is logged into
            // the message service below.
            ProtocolInterpreter.getDefault().create(IMessageinFunction.class).unsetAlias(context, mOldUserId + "", "");
            ApplicationController.getInstance().handleLaunch(context, true);
            EventBus.getDefault().post(new TokenInvalidEvent(false));
            BaseSqliteTable.setFirstLoginUserKey(context, newUserId);
            UserInfoController.getInstance().refreshUserInfo(context);
            MainHttpController.getInstance().syncYouthMode(context);
            MainHttpController.getInstance().syncAdultAge(AppContextHolder.getContext());

            ExtendOperationDispatcher instance = ExtendOperationDispatcher.getInstance();
            instance.dispatch(-5000, "");
            instance.dispatch(-701, "");

            if (userId > 0) {
                try {
                    ProtocolInterpreter.getDefault().create(IMessageinFunction.class).login(userId, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Same-id re-login does nothing here. A different id switches accounts. A first login
            // moves data saved under id 0 to the new id and then switches with uid 0, which skips
            // the reminder switch.
            if (mOldUserId > 0) {
                Logger2.info(TAG, "--》执行切换帐号【注销】");
                if (userId != mOldUserId) {
                    // 账号切换
                    switchAccount(context, mOldUserId);

                }
            } else {
                Logger2.info(TAG, "--》新登录");

                // 新登录用户
                updateDbUserId(context, 0, userId);
                switchAccount(context, mOldUserId);
            }

            postCid(context, userId, token);

            ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).initCalendarJsManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onLoginSuccess(Context context, long mOldUserId, long mSwitchFlag) {
        try {
            StatisticsManager.onEvent(context, "dlcg");
            Context mContext = context.getApplicationContext();
            boolean isEnterMain = false;
            LoginConfig config = LoginConfigHolder.Companion.getInstanceLazy().getConfig();
            isEnterMain = config.bEnterMain;

            boolean isNewUser = false;


            UserController userController = UserController.getInstance();
            long userId = userController.getLatestTimestamp(mContext);
            AccountHelper accountHelper = AccountHelper.getInstance(mContext);

            Logger2.info(TAG, "onLoginSuccess: ");

            isNewUser = !(config.isFromRegister);

            // successLogic runs before the data check and the branch choice, so both see the
            // refreshed user state.
            successLogic(mContext, mOldUserId);

            // Local data here means at least one diary or one baby record; this decides both the
            // branch below and login type 2.
            boolean accountDataExist = accountHelper.getDiaryNumber() > 0 || accountHelper.getBabyNumber() > 0;

            int newLoginState = getLoginType(userId, mOldUserId, accountDataExist);
            sendEcoLoginEvent();
            // Login state 1 fires the login event; any other value fires the register event.
            if (AccountHelper.getInstance(AppContextHolder.getContext()).getLoginState() == 1) {
                AppEventManager.getInstance().onLoginSuccess();
            } else {
                AppEventManager.getInstance().onRegisterSuccess();
            }
            //合作伙伴模式下，不能进入App下常规流程
            if (config.isSelectPartnerMode) {
                config.isEnterMainNewUser = false;
                isEnterMain = false;
            }
            if (accountDataExist) {
                Logger2.info(TAG, "进入同步页面");
                ProtocolInterpreter.getDefault().create(IMessageinFunction.class).setNewUserPushEnable(false);
                handleIsLogin(mContext, mOldUserId);
                // The sync screen gets the entry flag and login type, and finishes the rest of the
                // flow after sync.
                SynchroActivity.enter(mContext, isNewUser, mSwitchFlag, new OnSyncSuccess(isEnterMain, newLoginState));
                EventBus.getDefault().post(new PasswordPlaceholder());
            } else {
                //服务端无数据
                isNewUser = config.isEnterMainNewUser;
                handleIsRegister(mContext, isEnterMain);
                ProtocolInterpreter.getDefault().create(IMessageinFunction.class).setNewUserPushEnable(true);
                if (isNewUser) {
                    SeeyouLauncher.startSeeyouActivity(AppContextHolder.getContext());
                }
                EventBus.getDefault().post(new AccountEvent(2, newLoginState));
                HomeHeadBannerManager.getInstance().markHandModeShown();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换帐号
     *
     * @param mContext
     * @param uid      原来的用户id
     */
    private void switchAccount(Context mContext, long uid) {
        // The reminder user switch runs only for a real previous id above 0; the calendar and
        // message switches always run.
        if (uid > 0) {
            ReminderViewController.getInstance().switchUser(mContext, uid);
        }
        ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).switchAccount();
        ProtocolInterpreter.getDefault().create(IMessageinFunction.class).switchAccount();

    }

    /**
     * 更新db中的user_id
     *
     * @param context
     * @param oldUid  原先的用户id
     * @param newUid  login后的用户id
     */
    private void updateDbUserId(Context context, long oldUid, long newUid) {
        //收藏
        FavoritesDatabase favDb = new FavoritesDatabase(context);
        // Favorites, messages and reminders are each rewritten to the new id, so data created
        // before login follows the account.
        favDb.updateUserIdForAll();
        //消息
        MsgDatabase msgDb = new MsgDatabase(context);
        msgDb.updateUserIdForAll();
        ProtocolInterpreter.getDefault().create(IMessageinFunction.class).updateAllMessageUserId(oldUid, newUid);
        //提醒
        new ReminderDao(context).updateUserId(newUid);
    }

    /**
     * 生成虚拟token
     */
    public String getVirtualToken(String rootToken, String nonce, long newUserId) {
        // Returns the MD5 of rootToken, the MD5 of a fixed client marker, the nonce and the user
        // id, concatenated in that order; any change to this order changes the token.
        return FileHashUtil.getBytesMd5((rootToken + FileHashUtil.getBytesMd5("__VIRTUAL_CLIENT__".getBytes()) + nonce + newUserId).getBytes());
    }

    public String getSocketVirtualToken(String appKey, String nonce, long newUserId) {
        return SocketManagerHelper.getInstance().buildSignature(appKey, nonce,newUserId);
    }
    public void postABTestCustomEvent(String event, HashMap<String, Object> params) {

    }


	public int getLoginCaseType() {
		return 3;
	}

    public void requestUserIdVirtual() {
        AccountController.getInstance().fetchVirtualIdIfNeeded(AppContextHolder.getContext());
    }

    public long getVirtualUserId() {
        SharedPreference sp = PreferenceHelper.getInstance().getPreference("pref_mine");
        // The first read copies the FileStorage value (0 if absent) into "pref_mine"; later reads
        // come only from preferences.
        if (sp.contains("getVirtualUserIdEver")) {
            return sp.getLong("getVirtualUserIdEver");
        } else {
            long userId = FileStorage.getLong("getVirtualUserIdEver", AppContextHolder.getContext(), 0);
            sp.putLong("getVirtualUserIdEver", userId);
            return userId;
        }
    }

    public void logout(ResultCallback resultCallback) {
        // An exit event is reported before the logout starts.
        ApplicationController.getInstance().reportExitEvent(null, 0, "手动注销", 3);
        LogoutManager.Companion.getInstance().logout(resultCallback);
    }

    public void syncAntenatalCare(Context mContext) {

    }
}
