/*
 * Applies a login response to local account state and tells the rest of the app about a login.
 * handleLoginResponse stores the raw response text and parses it. It copies the token, region,
 * counts and profile fields into AccountHelper, UserConfigPrefs and RefreshTokenController, and
 * returns 200, or -1 if any exception is thrown. notifyLoginSuccess posts an EventHolder on the
 * default EventBus, calls the ILoginCallback protocol, starts a binding refresh and saves union
 * login data. Both are reached through one shared instance from getInstance.
 */
package com.velmefen.seeyou.ui.activity.user.login.intl.control;

import android.content.Context;
import android.os.Bundle;

import com.velmefen.seeyou.account.protocol.ILoginCallback;
import com.velmefen.seeyou.messagein.IMessageinFunction;
import com.velmefen.seeyou.account.protocol.SeeyouToAccountStub;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.account.util_seeyou.UserConfigPrefs;
import com.velmefen.seeyou.account.utils.PasswordUtil;
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.user.controller.RefreshTokenController;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfigHolder;
import com.velmefen.seeyou.ui.activity.user.login.controller.UnionLoginController;
import com.oblatia.app.common.event.EventHolder;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.io.SerializableStore;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.framework.ui.common.VoidCallback;
import com.oblatia.framework.ui.utils.CountryUtils;
import com.oblatia.sdk.core.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 登录 后统一处理 的 一些逻辑
 *
 */
public class IntlLoginThirdController extends VelmefenController {
    public static final String TAG = "IntlLoginThirdController";
    /**
     * Created by getInstance on its first call and returned by every later call.
     */
    private static IntlLoginThirdController instance;

    public String accountName;
    public static IntlLoginThirdController getInstance() {
        if (instance == null) {
            instance = new IntlLoginThirdController();
        }
        return instance;
    }

    /**
     * 通知 登录成功  相关操作
     */
    public void notifyLoginSuccess(Context context,
                                   long user_dto, long lastUserId) {
        // The event carries a success flag of true, the LoginConfig's source as its message and
        // that config's extras bundle.
        entity.LoginEventPayload loginEvent = new  entity.LoginEventPayload();
        EventHolder eventHolder = new EventHolder<>(true,loginEvent);
        LoginConfig loginConfig = LoginConfigHolder.Companion.getInstanceLazy().getConfig();
        eventHolder.setMessage(loginConfig.source);
        Bundle extra = loginConfig.mExtras;
        // This writes into the LoginConfig's own extras Bundle object, not a copy, so the key
        // stays in that config after this call.
        extra.putLong("last_userid_for_behavior",user_dto);
        eventHolder.setExtras(extra);
        EventBus.getDefault().post(eventHolder);
        // 调用接口"登录成功
        ProtocolInterpreter.getDefault().create(ILoginCallback.class).onLoginSuccess(context,user_dto,lastUserId);
        // 更新绑定信息
        BindingController.getInstance(context).refreshBindingInfo(context, new VoidCallback() {
            @Override
            public void call() {
            }
        });
        // Saved after the event post and the protocol call; the VoidCallback passed above does
        // nothing, so no step here depends on the binding refresh result.
        UnionLoginController.getInstance().save(context);
    }

    /**
     * 登录账号处理
     *
     * @param forceUpdate 是否强制更新用户相关资源
     */
    public int handleLoginResponse(boolean forceUpdate, boolean fromThirdLoginSuccess, Context context, String response) {
        // Stays 200 unless an exception in the block below, such as a JSONException from malformed
        // text, sets it to -1. A response without a "user" object still returns 200 with only
        // region and country applied.
        int retCode = 200;

        try {
            // 存储返回的数据
            SerializableStore.putString3(context, response, "account_result");
            // The raw response is stored before parsing, so it is kept even when the text is not
            // valid JSON and the method returns -1.
            JSONObject result = new JSONObject(response);

            // optString, optBoolean and optInt return an empty string, false and 0 for missing
            // keys, so absent fields do not throw here.
            String token = result.optString("authentication_token");
            boolean is_new_uid = result.optBoolean("is_new_uid", false);
            int diaryNumber = result.optInt("diary_number");
            int islogin = result.optInt("is_login");
            String myid = result.optString("myid");

            AccountHelper accountHelper = AccountHelper.getInstance(context);

            String uregion = result.optString("uregion");
            // Region and country are written only when the response has a non-empty value, so an
            // empty field leaves the stored value as it was.
            if (!StringUtils.isEmpty(uregion)) {
                accountHelper.setUregion(uregion);

            }
            String country = result.optString("country");
            if (!StringUtils.isEmpty(country)) {
                CountryUtils.setRegCountry(country);
            }

            // Every session and profile write below depends on the nested user object.
            // getJSONObject throws if "user" exists but is not an object, and that lands in the
            // catch.
            if (result.has("user")) {
                JSONObject user = result.getJSONObject("user");
                long userDto = user.optLong("id");

                // A top-level diary_number of 0 or less, including a missing key, triggers
                // unsetAlias for this user id and falls back to the user object's count. For
                // example, top-level 0 and user diary_number 5 stores 5.
                if (diaryNumber <= 0) {
                    ProtocolInterpreter.getDefault().create(IMessageinFunction.class).unsetAlias(context, userDto + "", "");
                    diaryNumber = user.optInt("diary_number");
                }


                int babyNumber = user.optInt("baby_number");
                accountHelper.setNewId(is_new_uid);
                // The session is saved with the top-level token, and RefreshTokenController then
                // receives the whole top-level result object.
                accountHelper.saveUserSession(userDto, token);
                UserConfigPrefs userConfigPrefs = UserConfigPrefs.getInstance(context);
                RefreshTokenController.getInstance().saveTokens(result, context);
                // 保存时登录状态
                accountHelper.setLoginState(islogin);
                accountHelper.setDiaryNumber(diaryNumber);
                accountHelper.setBabyNumber(babyNumber);
                // Clears the FileStoreProxy namespace named by the user id as a string, e.g.
                // "12345" for id 12345.
                FileStoreProxy.clearNamespace(userDto + "");
                userConfigPrefs.setMyId(myid);
                accountHelper.setUserEmail(user.optString("email"));
                String qq = user.optString("qq");
                // Values that PasswordUtil.isNoneValue flags are stored as an empty string
                // instead.
                if (PasswordUtil.isNoneValue(qq)) {
                    qq = "";
                }
                accountHelper.setUserQq(qq);
                // Only a present, non-null avatar replaces the stored head picture; otherwise the
                // previous one is kept.
                if (!user.isNull("avatar")) {
                    accountHelper.setHeadPic(user.optString("avatar"));
                }

                // Any isvip above 0 counts as VIP; a missing key gives 0 and so false.
                accountHelper.setVip(user.optInt("isvip") > 0);
                accountHelper.setUserRank(user.optInt("userrank"));
                accountHelper.setActDays(user.optInt("actdays"));
                accountHelper.setMyMarry(user.optBoolean("is_married"));
                accountHelper.setSkipQuickSetting(user.optBoolean("skip_quick_setting"));
                String nickname = user.optString("nickname");
                String screenNmae = user.optString("screen_name");
                // screen_name wins over nickname for the display name. The circle nickname is
                // always set from screen_name, even when that is empty.
                if (!StringUtils.isEmpty(screenNmae)) {
                    accountHelper.setMyName(screenNmae);
                } else {
                    accountHelper.setMyName(nickname);
                }
                accountHelper.setCircleNickName(screenNmae);
                accountHelper.setPeriodCircle(user.optInt("menstrual_cycle"));
                accountHelper.setPeriodDuration(user.optInt("duration_of_menstruation"));
                accountHelper.setNationCode(user.optString("nation_code"));
                accountHelper.setPhoneNumber(user.optString("phone_number"));
                // When isJingqiApp is true, only non-empty or positive server values overwrite
                // birthday, height and location, whatever forceUpdate says.
                if (AppPackageChecker.isJingqiApp()) {
                    String birthday = user.optString("birthday");
                    if (!StringUtils.isEmpty(birthday)) {
                        accountHelper.setBirthday(birthday);
                    }
                    
                    float height = StringUtils.toFloat(user.optString("height"));
                    if (height > 0) {
                        accountHelper.setHeight(height);
                    }
                    
                    String mycCity = user.optString("location");
                    if (!StringUtils.isEmpty(mycCity)) {
                        accountHelper.setMycCity(mycCity);
                    }
                } else {
                    // Otherwise each field is written when forceUpdate is set or the local value
                    // is empty or zero, and the server value is then stored as is, even if empty.
                    if (forceUpdate || StringUtils.isEmpty(accountHelper.getBirthday())) {
                        accountHelper.setBirthday(user.optString("birthday"));
                    }
                    
                    if (forceUpdate || 0 == accountHelper.getHeight()) {
                        accountHelper.setHeight(StringUtils.toFloat(user.optString("height")));
                    }
                    
                    if (forceUpdate || StringUtils.isEmpty(accountHelper.getMycCity())) {
                        accountHelper.setMycCity(user.optString("location"));
                    }
                }
                // Hospital name and hospital city id are replaced together, when forceUpdate is
                // set or the stored hospital name is empty.
                if (forceUpdate || StringUtils.isEmpty(accountHelper.getMycHospital())) {
                    accountHelper.setMycHospital(user.optString("hospital"));
                    accountHelper.setMycHospitalCityId(user.optInt("hospital_city_id"));
                }
                // A missing mode key gives 0, which is still passed to SeeyouToAccountStub.
                int mModelValue = user.optInt("mode");
                ProtocolInterpreter.getDefault().create(SeeyouToAccountStub.class).setIdentifyModelValue(mModelValue);
            }
        } catch (Exception e) {
            retCode = -1;
            e.printStackTrace();
        }

        return retCode;
    }

}
