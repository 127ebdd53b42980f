/*
 * Runs third-party sign-in and copies a server login response into local account state. authorize
 * prepares the SocialService through an around closure and starts the platform auth flow. When ids
 * come back, loginByShareType either queries the QQ user-info endpoint directly or asks the SDK
 * for profile data through LoginShareListener and LoginTokenTask. Success posts an AccountEvent
 * with code 8 and a Token, and failure posts code 1. parseLoginResult fills AccountHelper,
 * UserConfigPrefs and the token stores from the server JSON, and handleLoginSuccess then notifies
 * other parts of the app. The one LoginListener set on the shared instance receives the cancel and
 * complete calls from every authorize.
 */
package com.velmefen.seeyou.ui.activity.user.login.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.controller.GroupController;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.protocol.ILoginCallback;
import com.velmefen.seeyou.messagein.IMessageinFunction;
import com.velmefen.seeyou.account.protocol.SeeyouToAccountStub;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.account.util_seeyou.UserConfigPrefs;
import com.velmefen.seeyou.account.utils.LoginWayStats;
import com.velmefen.seeyou.account.utils.PasswordUtil;
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.user.controller.RefreshTokenController;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfigHolder;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.app.common.event.EventHolder;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.io.SerializableStore;
import com.oblatia.framework.share.AuthException;
import com.oblatia.framework.share.AuthListener;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.statistics.StatisticsManager;
import app.AppContextHolder;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.framework.ui.common.VoidCallback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.CountryUtils;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskManager;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

import event.AccountEvent;
import entity.LoginEventPayload;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginController extends VelmefenController {
    public static final String TAG = "LoginController";
    /**
     * Created on the first getInstance call and kept for as long as the class stays loaded, so
     * listener and loginSource carry over from one login to the next.
     */
    private static LoginController instance;
    /**
     * Describes the call to SocialService.prepare(Activity). initPointcuts sets it once in the
     * static block, and authorize combines it with runtime arguments into a JoinPoint.
     */
    private static JoinPoint.StaticPart joinPointStaticPart;

    public String loginSource;

    /**
     * fetchQqUserInfo appends the query parameters to this base.
     */
    private final String qqUserInfoUrl = "https://graph.qq.com/user/get_user_info";

    static {
        initPointcuts();
    }

    public static LoginController getInstance() {
        if (instance == null) {
            instance = new LoginController();
        }
        return instance;
    }

    /**
     * Callback for the auth flow in authorize. onCancel fires on an auth error or a cancelled
     * login. onComplete fires after every platform completion, whether or not the returned ids
     * were usable.
     */
    public interface LoginListener {
        void onComplete();

        void onCancel();
    }

    /**
     * A single slot that each setListener call replaces and that is null-checked before use, so a
     * later caller takes over notifications from an earlier one.
     */
    private LoginListener listener;

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    /**
     * The user chose to go on without logging in; defaultValue when that choice was never stored.
     */
    public boolean isSkipLogin(boolean defaultValue) {
        return AccountHelper.getInstance(AppContextHolder.getContext()).getBoolean("skip_login", defaultValue);
    }

    /**
     * Reads the current LoginConfig and sends at most two tracking events. One is sent when the
     * login came from the mine-dialog entry, and one when it came from a float banner whose
     * fromFloatType is 1 or 2. Any other type value sends no banner event.
     */
    public void reportLoginSource() {
        if (LoginConfigHolder.Companion.getInstance().getConfig().isFromMineDialogLogin) {
            trackLoginSource("弹窗");
        }
        if (LoginConfigHolder.Companion.getInstance().getConfig().isFromFloatLogin) {
            if (LoginConfigHolder.Companion.getInstance().getConfig().fromFloatType == 1) {
                trackLoginSource("首页横幅");
            } else if (LoginConfigHolder.Companion.getInstance().getConfig().fromFloatType == 2) {
                trackLoginSource("我tab横幅");
            }
        }
    }

    /**
     * Sends one statistics event to the "/event" path with action 2 and a fixed event key, tagged
     * with the given source label as public_type.
     */
    private void trackLoginSource(String source) {
        HashMap<String, Object> event = new HashMap<>();
        event.put("action", 2);
        event.put("event", "hw_wdlyh_dlcg");
        event.put("public_type", source);
        StatisticsManager.onEvent(AppContextHolder.getContext(), "/event", event);
    }

    /**
     * The login event is skipped in the Dratevio app. All the other steps always run, in this order.
     */
    public void handleLoginSuccess(Context mContext, long id, long id_new) {
        // The posted EventHolder carries the config source as its message, and its extras are the
        // config's own Bundle. That Bundle is written in place, so last_userid_for_behavior stays
        // in config.mExtras afterwards, and mExtras must be non-null here.
        if (!AppPackageChecker.isDratevioApp()) {
            EventHolder<LoginEventPayload> eventHolder = new EventHolder<>(true, new LoginEventPayload());
            LoginConfig config = LoginConfigHolder.Companion.getInstance().getConfig();
            eventHolder.setMessage(config.source);
            Bundle extras = config.mExtras;
            extras.putLong("last_userid_for_behavior", id);
            eventHolder.setExtras(extras);
            EventBus.getDefault().post(eventHolder);
        }

        // Resolves the ILoginCallback implementation through ProtocolInterpreter and passes both
        // ids on unchanged.
        ProtocolInterpreter.getDefault().create(ILoginCallback.class).onLoginSuccess(mContext, id, id_new);
        // 请求绑定信息
        BindingController.getInstance(mContext).refreshBindingInfo(mContext, new VoidCallback() {
            @Override
            public void call() {
            }
        });
        //登录成功后保存联合登录信息
        UnionLoginController.getInstance().save(mContext);
        // 埋点
        LoginWayStats.postLoginSuccess();
        // Runs last and reads the same LoginConfig as the event posted at the top.
        reportLoginSource();
    }

    /**
     * loginType changes the progress text (4 selects a plugin string) and is forwarded to the
     * posted AccountEvent. isLogin picks the cancel toast and decides whether the listener hears a
     * cancel. Exceptions thrown during setup are printed and swallowed, so the caller gets no sign
     * of failure, while any other Throwable is rethrown unchanged.
     */
    public void authorize(final Activity activity, final ShareType shareType, final int loginType, final boolean isLogin) {
        try {
            // Toasts use the application context, while dialogs use the activity itself.
            final Context context = activity.getApplicationContext();
            SocialService socialService = getSocialService();
            // prepare(activity) runs through the SDK-init aspect
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, socialService, activity);
            AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
            // The order here (controller, service, activity, join point) is the order
            // LoginJoinPointClosure.run reads back by index, so changing one means changing the
            // other.
            Object[] closureState = {this, socialService, activity, joinPoint};
            aspectjUtil.handleSDKInit(new LoginJoinPointClosure(closureState).linkClosureAndJoinPoint(4112));
            // Each callback below closes the progress dialog except the success branch of
            // onComplete, which leaves it open for the follow-up requests.
            getSocialService().doAuthVerify(activity, shareType, new AuthListener() {

                @Override
                public void onStart(ShareType shareType) {
                    String progressStr = activity.getResources().getString(R.string.logging);
                    if (loginType == 4) {
                        progressStr = DynamicLangController.getPluginString(R.string.account_LoginController_string_1);
                    }
                    DialogManager.showMessageDialogWithListener(activity, progressStr, new EmptyCancelListener());
                }

                // 授权错误回调接口
                @Override
                public void onError(AuthException authException, ShareType shareType) {
                    ToastUtils.showToastResSafe(context, R.string.wrong_auth);
                    // An auth error counts as a cancel for the listener whatever isLogin is.
                    if (listener != null) {
                        listener.onCancel();
                    }
                    DialogManager.dismissDialog(activity);
                }

                // 授权取消回调接口onCancel
                @Override
                public void onCancel(ShareType shareType) {
                    // For a binding flow (isLogin false) the listener is not told about the
                    // cancel, and only the toast differs.
                    if (isLogin) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                        ToastUtils.showToastResSafe(context, R.string.cancel_loging);
                    } else {
                        ToastUtils.showToastResSafe(context, R.string.cancel_binding);
                    }
                    DialogManager.dismissDialog(activity);
                }

                @Override
                public void onComplete(Bundle bundle, ShareType shareType) {//获得uid、openid、unionid、access_token
                    // Later steps use uid only for SINA and openid only for WX_FRIENDS and
                    // QQ_ZONE.
                    String sinaUid = bundle.getString("uid");
                    String wxOpenId = bundle.getString("openid");
                    String unionId = bundle.getString("unionid");
                    String accessToken = bundle.getString("access_token");
                    // Only uid and openid are checked. With both blank, e.g. uid null and openid
                    // "", the flow stops with a fail toast, while a missing access_token or
                    // unionid does not stop it.
                    if (StringUtils.isBlank(sinaUid) && StringUtils.isBlank(wxOpenId)) {
                        DialogManager.dismissDialog(activity);
                        ToastUtils.showToastResSafe(context, R.string.fail_auth);
                    } else {
                        loginByShareType(activity, loginType, shareType, accessToken, sinaUid, wxOpenId, unionId);
                    }
                    // Runs after either branch, so the listener hears onComplete even when the ids
                    // were blank.
                    if (listener != null) {
                        listener.onComplete();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked Throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * QQ_ZONE sends the openid from the auth bundle to the QQ user-info request, and SINA and
     * WX_FRIENDS go through the SDK's profile lookup. Any other ShareType returns without a
     * request or an event.
     */
    private void loginByShareType(final Activity activity, final int loginType, final ShareType shareType, String accessToken, String sinaUid, String wxOpenId, String unionId) {
        if (shareType == ShareType.QQ_ZONE) {
            fetchQqUserInfo(activity, AnnaSupport.getInstance().getQZONE_CLIENT_ID(), accessToken, wxOpenId, loginType);
        } else if (shareType == ShareType.SINA || shareType == ShareType.WX_FRIENDS) {
            fetchPlatformInfo(activity, shareType, accessToken, sinaUid, wxOpenId, unionId, loginType);
        }
    }

    private void fetchQqUserInfo(final Context context, final String tencentAppId, final String accessToken, final String wxOpenId, final int login_type) {
        // onExcute performs the request through TaskManager, and onFinish receives its return
        // value as an Object that is cast to HttpResult.
        TaskManager.addTaskForOtherIoMsg(context, false, "", new TaskManager.TaskCallback() {
            @Override
            public Object onExcute() {
                StringBuffer sb = new StringBuffer();
                // Builds the query from the access token, the app id from AnnaSupport and the
                // openid, e.g. base?access_token=T&oauth_consumer_key=K&openid=O.
                sb.append(qqUserInfoUrl)
                        .append("?access_token=" + accessToken)
                        .append("&oauth_consumer_key=" + tencentAppId)
                        .append("&openid=" + wxOpenId);
                return AccountManager.getInstance().requestUrl(context, sb.toString());
            }

            @Override
            public void onFinish(Object o) {
                HttpResult result = (HttpResult) o;
                // Stays false unless a ret of 0 is parsed, so a null result, an unparsable or
                // missing body, or a non-zero ret all lead to the failure branch.
                boolean ret = false;

                // Http请求成功时
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.getResult().toString());
                        int resultCode = jsonObject.optInt("ret");    // 返回码
                        LogUtils.info("LoginController", "resultCode: " + resultCode);
                        // optInt also yields 0 when ret is missing, so a valid JSON body without a
                        // ret field counts as success.
                        if (resultCode == 0) {
                            String nickname = jsonObject.optString("nickname");    // 用户在QQ空间的昵称
                            String gender = jsonObject.optString("gender");    // 大致性别
                            // Gender text that matches plugin string 2 becomes "1" and text that
                            // matches string 3 becomes "0". Any other text, including an empty
                            // one, is passed on unchanged.
                            if (gender.equals(DynamicLangController.getPluginString(R.string.account_LoginController_string_2))) {
                                gender = "1";
                            } else if (gender.equals(DynamicLangController.getPluginString(R.string.account_LoginController_string_3))) {
                                gender = "0";
                            }
                            // This path uses type code 4 and an empty union id.
                            Token token = buildToken(context, 4, wxOpenId, accessToken, nickname, gender, "");
                            AccountEvent event = new AccountEvent(8, token);
                            event.loginType = login_type;
                            EventBus.getDefault().post(event);
                            ret = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!ret) {    // 请求失败或返回码不等于0时，即登录失败
                    ToastUtils.showToast(context, DynamicLangController.getPluginString(R.string.account_LoginController_string_4));
                    EventBus.getDefault().post(new AccountEvent(1));
                }
            }
        });
    }

    private void fetchPlatformInfo(Activity activity, ShareType shareType, String accessToken, String sinaUid, String wxOpenId, String unionId, final int login_type) {
        final Context context = activity.getApplicationContext();
        // The listener carries every value that LoginTokenTask later reads, because the SDK's
        // answer arrives only through it.
        getSocialService().getPlatformInfo(activity, shareType, new LoginShareListener(this, accessToken, shareType, wxOpenId, sinaUid, context, unionId, login_type));
    }

    /**
     * Builds a Token with an empty fifth argument and then sets unionid and gender on it. It is
     * package-private so LoginTokenTask can call it.
     */
    final Token buildToken(Context context, int loginType, String wxOpenId, String accessToken,
                           String screenName, String gender, String unionId) throws JSONException {
        Token token = new Token(loginType, wxOpenId, accessToken, screenName, "");
        token.unionid = unionId;
        token.gender = gender;
        return token;
    }

    /**
     * Runs once from the static initializer, so joinPointStaticPart is ready by the time authorize
     * builds a JoinPoint from it.
     */
    private static void initPointcuts() {
        Factory factory = new Factory("LoginController.java", LoginController.class);
        joinPointStaticPart = factory.makeSJP("method-call", factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity", "activity", "", "com.oblatia.framework.share.SocialService"), 111);
    }

    /**
     * Called by LoginJoinPointClosure.run, and this is where authorize's prepare call actually
     * takes place.
     */
    static final SocialService prepareAroundBody(LoginController controller, SocialService socialService, Activity activity, JoinPoint joinPoint) {
        return socialService.prepare(activity);
    }

    public SocialService getSocialService() {
        return SocialService.getInstance();
    }

    /**
     * Stores the raw json, then parses it, and saves session, profile and token values only when a
     * user object is present. Returns 200 both on success and when user is absent, and -1 when any
     * step throws, including on invalid JSON. isRegist makes server values overwrite some local
     * profile fields.
     */
    public int parseLoginResult(boolean isRegist, boolean byOpenId, Context context, String json) {
        int statusCode = 200;
        try {
            // Written before parsing, so a body that later fails to parse is still kept under
            // account_result.
            SerializableStore.putString3(context, json, "account_result");
            JSONObject jsonObject = new JSONObject(json);
            String token = jsonObject.optString("authentication_token");
            boolean isnew = jsonObject.optBoolean("is_new_uid", false);
            int diarynumber = jsonObject.optInt("diary_number");
            int loginstate = jsonObject.optInt("is_login");
            String myid = jsonObject.optString("myid");
            AccountHelper accountHelper = AccountHelper.getInstance(context);
            String uregion = jsonObject.optString("uregion");
            // Region and country are saved whenever present, even when no user object follows.
            if (!StringUtils.isEmpty(uregion)) {
                accountHelper.setUregion(uregion);
            }
            String country = jsonObject.optString("country");
            if (!StringUtils.isEmpty(country)) {
                CountryUtils.setRegCountry(country);
            }
            long userid = 0L;
            // user_id_str is preferred over user_id, so {"user_id_str":"123","user_id":5} gives
            // 123. An empty user_id_str falls back to user_id.
            if (jsonObject.has("user_id_str") && !StringUtils.isEmpty(jsonObject.optString("user_id_str"))) {
                userid = StringUtils.toLong(jsonObject.optString("user_id_str"));
            } else {
                userid = StringUtils.toLong(jsonObject.optString("user_id"));
            }
            if (jsonObject.has("user")) {
                JSONObject temp = jsonObject.getJSONObject("user");
                // This fallback reads id from the top-level object, not from user.
                if (userid == 0) {
                    userid = jsonObject.optLong("id");
                }
                // With no positive diary count at the top level, the alias is unset for this user
                // id and the count is taken from the user object instead.
                if (diarynumber <= 0) {// 解除别名
                    ProtocolInterpreter.getDefault().create(IMessageinFunction.class).unsetAlias(context, userid + "", "");
                    diarynumber = temp.optInt("diary_number");
                }
                int baby_number = temp.optInt("baby_number");
                accountHelper.setNewId(isnew);// 是否新id
                //保存用户id和令牌
                accountHelper.saveUserSession(userid, token);
                UserConfigPrefs userConfig = UserConfigPrefs.getInstance(context);
                RefreshTokenController.getInstance().saveTokens(jsonObject, context);
                accountHelper.setLoginState(loginstate);// 登录状态
                accountHelper.setDiaryNumber(diarynumber);// 日记数
                accountHelper.setBabyNumber(baby_number);//baby数
                FileStoreProxy.clearNamespace(String.valueOf(userid));
                userConfig.setMyId(myid);// id
                accountHelper.setUserEmail(temp.optString("email"));// email
                String qqStr = temp.optString("qq");
                // A QQ value that PasswordUtil.isNoneValue rejects is stored as an empty string.
                accountHelper.setUserQq(PasswordUtil.isNoneValue(qqStr) ? "" : qqStr);
                // The avatar is updated only when present and not JSON null, otherwise the stored
                // picture is kept.
                if (!temp.isNull("avatar")) {
                    accountHelper.setHeadPic(temp.optString("avatar"));
                }
                // Any positive isvip counts as VIP, and an absent or zero value gives false.
                accountHelper.setVip((temp.optInt("isvip") > 0) ? true : false);
                accountHelper.setUserRank(temp.optInt("userrank"));
                accountHelper.setActDays(temp.optInt("actdays"));
                accountHelper.setMyMarry(temp.optBoolean("is_married"));
                accountHelper.setSkipQuickSetting(temp.optBoolean("skip_quick_setting"));

                String name = temp.optString("nickname");
                String xunName = temp.optString("screen_name");// 圈子名称
                // The display name prefers screen_name over nickname, but the circle nickname is
                // set to screen_name even when it is empty.
                if (!StringUtils.isEmpty(xunName)) {
                    accountHelper.setMyName(xunName);
                } else {
                    accountHelper.setMyName(name);
                }
                accountHelper.setCircleNickName(xunName);

                accountHelper.setPeriodCircle(temp.optInt("menstrual_cycle"));
                accountHelper.setPeriodDuration(temp.optInt("duration_of_menstruation"));

                accountHelper.setNationCode(temp.optString("nation_code"));
                accountHelper.setPhoneNumber(temp.optString("phone_number"));

                // In this app the server's birthday, height and location replace local values
                // whenever they are non-empty or positive. In other apps they are written only on
                // registration or when the local value is empty or zero, and then even an empty
                // server value is written, e.g. a stored height of 160 is kept on login but
                // replaced on registration.
                if (AppPackageChecker.isJingqiApp()) {
                    String tempStr = temp.optString("birthday");
                    if (!StringUtils.isEmpty(tempStr)) {
                        accountHelper.setBirthday(tempStr);
                    }
                    float height = StringUtils.toFloat(temp.optString("height"));
                    if (height > 0) {
                        accountHelper.setHeight(height);
                    }
                    tempStr = temp.optString("location");
                    if (!StringUtils.isEmpty(tempStr)) {
                        accountHelper.setMycCity(tempStr);
                    }
                } else {
                    if (isRegist || StringUtils.isEmpty(accountHelper.getBirthday())) {
                        accountHelper.setBirthday(temp.optString("birthday"));// 出生日期
                    }
                    if (isRegist || accountHelper.getHeight() == 0) {
                        accountHelper.setHeight(StringUtils.toFloat(temp.optString("height")));// 身高
                    }
                    if (isRegist || StringUtils.isEmpty(accountHelper.getMycCity())) {
                        accountHelper.setMycCity(temp.optString("location"));// 所在城市
                    }
                }
                // The hospital and its city id follow the registration-or-empty rule in every app,
                // keyed on whether the local hospital name is empty.
                if (isRegist || StringUtils.isEmpty(accountHelper.getMycHospital())) {
                    accountHelper.setMycHospital(temp.optString("hospital"));// 就诊医院
                    accountHelper.setMycHospitalCityId(temp.optInt("hospital_city_id"));
                }

                int mode = temp.optInt("mode");
                // optInt gives 0 when mode is absent, and that value is still passed on.
                ProtocolInterpreter.getDefault().create(SeeyouToAccountStub.class).setIdentifyModelValue(mode);

                // Starts the group lookup with a null callback, after all the fields above are
                // stored.
                GroupController.getInstance().requestUserGroupInfo(null, 1);
            }
        } catch (Exception e) {
            // A failure part-way through leaves the fields already written in place, and only the
            // returned status changes.
            statusCode = -1;
            e.printStackTrace();
        }

        return statusCode;
    }
}
