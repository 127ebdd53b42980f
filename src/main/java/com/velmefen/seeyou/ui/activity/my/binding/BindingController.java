/*
 * Keeps the locally stored account bindings in step with the server. refreshBindingInfo fetches
 * the settings on an I/O task, then in onFinish parses the JSON. It saves a token for each bound
 * QQ, Sina or WeChat account, stores the bound phone and nation code, records the main account and
 * sets the login name from the login type. After a successful fetch it calls the optional callback
 * and posts the raw JSON as a getUserBindingInfo StringEvent. Two helpers toggle the soft keyboard
 * after a delay and store a per-user contact-upload flag.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.content.Context;
import android.os.Handler;

import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.account.util_seeyou.UserConfigPrefs;
import com.velmefen.seeyou.ui.activity.my.binding.model.UserBo;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.app.common.event.StringEvent;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.ui.common.VoidCallback;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BindingController {
    /**
     * 单绑定
     */
    public final static int BIND_MODE_SINGLE = 1;
    /**
     * 双绑定
     */
    public final static int BIND_MODE_DUAL = 2;
    /**
     * 过时的
     */
    @Deprecated
    public final static int BIND_MODE_LEGACY = 3;

    private final String fileName = "collect_phone_file_name";
    private static final String TAG = "BindingController";

    /**
     * Holds the application context; KeyboardToggleTask in the same package reads it directly.
     */
    Context context;
    private static BindingController instance;

    public BindingController(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Lazy singleton: only the first caller's context is used, and later calls return the same
     * instance and ignore their argument.
     */
    public static BindingController getInstance(Context context) {
        if (instance == null) {
            instance = new BindingController(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 更新用户绑定信息
     */
    public void refreshBindingInfo(final Context context, final VoidCallback callback) {
        // onExcute performs the blocking fetch, and its return value is handed to onFinish as obj.
        TaskGroupHelper.addTaskForOtherIoMsg(context, false, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                HttpResult result = AccountManager.getInstance().fetchSettings(BindingController.this.context);
                return result;
            }

            @Override
            public void onFinish(Object obj) {
                HttpResult result = (HttpResult) obj;
                // A null or failed result ends here without calling the callback or posting the
                // event.
                if (result == null) return;
                if (result.isSuccess()) {
                    String jsonBindInfo = result.getResult().toString();
                    Logger2.debug(TAG, jsonBindInfo);

                    try {
                        JSONObject basic = new JSONObject(jsonBindInfo);
                        // Each token starts empty so the main-account and login-name steps below
                        // can read a name even when that platform is absent from the response.
                        Token qq = new Token();
                        Token sina = new Token();
                        Token wechat = new Token();
                        AccountHelper accHelper = AccountHelper.getInstance(BindingController.this.context);
                        UserConfigPrefs sp = UserConfigPrefs.getInstance(BindingController.this.context);
                        sp.setMyId(basic.optString("myid"));

                        if (basic.has("qq")) {
                            JSONObject objQQ = basic.optJSONObject("qq");
                            if (objQQ != null) {
                                // 存在QQ帐号，则保存QQ帐号资料
                                qq = UserBo.transToken(objQQ, UserBo.getTokenType("qq"));
                                // Tokens are saved with the method's context argument, while the
                                // prefs use the stored application context.
                                qq.save(context);
                            }
                        }

                        if (basic.has("sina")) {
                            JSONObject objSina = basic.getJSONObject("sina");
                            // A Sina entry is saved only when it carries an id, whereas a WeChat
                            // entry is saved whenever its key exists; getJSONObject throws
                            // JSONException if either value is not an object.
                            if (objSina.has("id")) {
                                // 存在Sina帐号，则保存Sina帐号资料
                                sina = UserBo.transToken(objSina, UserBo.getTokenType("sina"));
                                sina.save(context);
                            }
                        }

                        if (basic.has("wechat")) {
                            JSONObject wxObj = basic.getJSONObject("wechat");
                            wechat = UserBo.transToken(wxObj, UserBo.getTokenType("wechat"));
                            wechat.save(context);
                        }


                        // Stays empty unless the response has a phone, so a PHONE main account or
                        // PHONE login then gets an empty name.
                        String phone = "";
                        /* 绑定的手机号 */
                        if (basic.has("phone")) {
                            phone = basic.optString("phone");
                            String phoneNationCode = basic.optString("nation_code");
                            sp.setPhoneBinding(phone);
                            sp.setPhoneBindingNationCode(phoneNationCode);
                        }

                        // For example main "qq" makes QQ the main account with the QQ token's
                        // name. Any other string makes getJSONObject throw, which skips the
                        // login-name step. An object main counts only if its username contains @,
                        // and is then stored as the email account.
                        if (basic.has("main")) {
                            String main = basic.optString("main");
                            if (main.equals(UserBo.QQ)) {
                                sp.setMainAccount(UserBo.QQ);
                                sp.setMainAccountName(qq.name);
                            } else if (main.equals(UserBo.WEIXIN)) {
                                sp.setMainAccount(UserBo.WEIXIN);
                                sp.setMainAccountName(wechat.name);
                            } else if (main.equals(UserBo.SINA)) {
                                sp.setMainAccount(UserBo.SINA);
                                sp.setMainAccountName(sina.name);
                            } else if (main.equals(UserBo.PHONE)) {
                                sp.setMainAccount(UserBo.PHONE);
                                sp.setMainAccountName(phone);
                            } else {
                                JSONObject jsObjMain = basic.getJSONObject("main");
                                String mainName = jsObjMain.optString("username");
                                if (mainName.contains("@")) {
                                    sp.setNameEmail(mainName);
                                    sp.setMainAccountName(mainName);
                                    sp.setMainAccount(UserBo.EMAIL);
                                }
                            }
                        }

                        // The login name comes from the values just parsed, except EMAIL, which
                        // reads the name saved in prefs, so an email stored earlier still applies;
                        // unknown types store an empty name.
                        String loginType = accHelper.getUserLoginType();
                        String loginName = "";
                        switch (loginType) {
                            case UserBo.EMAIL:
                                loginName = sp.getNameEmail();
                                break;
                            case UserBo.PHONE:
                                loginName = phone;
                                break;
                            case UserBo.QQ:
                                loginName = qq.name;
                                break;
                            case UserBo.SINA:
                                loginName = sina.name;
                                break;
                            case UserBo.WEIXIN:
                                loginName = wechat.name;
                                break;
                            default:
                                break;
                        }
                        accHelper.setUserLoginName(loginName);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (callback != null) {
                        callback.call();
                    }
                    EventBus.getDefault().post(new StringEvent("getUserBindingInfo",
                            jsonBindInfo));
                }

            }
        });
    }

    /**
     * 显示键盘
     */
    public void showKeyboardDelayed() {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one; the toggle runs 500 ms later.
        new Handler().postDelayed(new KeyboardToggleTask(this), 500);
    }


    /**
     * 设置是否上传中过通迅录
     */
    public void setUploadedContact(boolean upload) {
        // Keys are scoped per user by the latest timestamp: timestamp 42 gives isuploadcontact_42,
        // so each account keeps its own flag.
        long ts = UserController.getInstance().getLatestTimestamp(context);
        String key = "isuploadcontact_" + ts;
        Logger2.info(TAG, "setUploadedContact:" + upload + "        key:" + key);
        FileStorage.putBoolean(context, key, upload);
    }


}
