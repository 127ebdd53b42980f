/*
 * Each route method handles one account-recovery path. It first builds `mProtocolMap` from the
 * "list" object of the "findAccountList" remote config. If that map has an entry for the method's
 * key, it opens the configured URI through `Router`. Otherwise it falls back to a built-in screen,
 * opened mostly from the current top activity. The map is built once per instance and then reused,
 * so config changes after the first call are not seen.
 */
package com.velmefen.seeyou.account.protocol;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.velmefen.seeyou.ui.activity.user.password.FindPasswordByEmailActivity;
import com.velmefen.seeyou.ui.activity.user.password.PasswordWebController;
import com.velmefen.seeyou.ui.activity.user.retrieve.RetrieveActivity;
import com.velmefen.seeyou.ui.activity.user.retrieve.RetrieveByLocalActivity;
import com.velmefen.seeyou.ui.activity.user.retrieve.RetrieveByNicknameActivity;
import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.ui.configlist.ConfigListUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import app.AppContextHolder;

/**
 * 找回账号的路由协议
 *
 */
@Keep
public class ProtocolFindAccount {

    public static final String PROTOCOL_FIND_ACCOUNT_NICKNAME = "oblatia:///find/account/nickname";
    public static final String PROTOCOL_FIND_ACCOUNT_MAIN = "oblatia:///find/account/main";
    public static final String PROTOCOL_FIND_ACCOUNT_PHONE = "oblatia:///find/account/phone";
    public static final String PROTOCOL_FIND_ACCOUNT_EMAIL = "oblatia:///find/account/email";
    public static final String PROTOCOL_FIND_ACCOUNT_DEVICE = "oblatia:///find/account/device";
    public static final String PROTOCOL_FIND_ACCOUNT_FEEDBACK = "oblatia:///find/account/feedback";

    /**
     * Stays null until initProtocolMap succeeds in creating it. If reading the config throws
     * first, it stays null, so every handler checks for null and the next call tries again.
     */
    private HashMap<String,String> mProtocolMap;

    @MethodProtocol("/find/account/nickname")
    public void findAccountNickName(){
        initProtocolMap();
        // The key is present only when the config supplied a non-empty string for "nickname";
        // otherwise the built-in nickname screen opens.
        if (mProtocolMap != null && mProtocolMap.containsKey("nickname")) {
            Router.getInstance().open(mProtocolMap.get("nickname"));
        } else {
            RetrieveByNicknameActivity.enterActivity(WatcherManager2.getInstance().getActivityWatcher().getTopActivity());
        }
    }

    @MethodProtocol("/find/account/main")
    public void findAccountMain(){
        initProtocolMap();
        if (mProtocolMap != null && mProtocolMap.containsKey("main")) {
            Router.getInstance().open(mProtocolMap.get("main"));
        } else {
            RetrieveActivity.toRetrievePswdIntent(WatcherManager2.getInstance().getActivityWatcher().getTopActivity());
        }

    }

    @MethodProtocol("/find/account/phone")
    public void findAccountPhone(){
        initProtocolMap();
        if (mProtocolMap != null && mProtocolMap.containsKey("phone")) {
            Router.getInstance().open(mProtocolMap.get("phone"));
        } else {
            // Unlike the other fallbacks, this opens a web page with the application context
            // instead of the top activity.
            PasswordWebController.getInstance().openWebPage(AppContextHolder.getContext());
        }

    }

    @MethodProtocol("/find/account/email")
    public void findAccountEmail(){
        initProtocolMap();
        if (mProtocolMap != null && mProtocolMap.containsKey("email")) {
            Router.getInstance().open(mProtocolMap.get("email"));
        } else {
            FindPasswordByEmailActivity.enterActivity(WatcherManager2.getInstance().getActivityWatcher().getTopActivity(), 0);
        }

    }

    @MethodProtocol("/find/account/device")
    public void findAccountDevice(){
        initProtocolMap();
        if (mProtocolMap != null && mProtocolMap.containsKey("device")) {
            Router.getInstance().open(mProtocolMap.get("device"));
        } else {
            RetrieveByLocalActivity.enterActivity(WatcherManager2.getInstance().getActivityWatcher().getTopActivity());
        }

    }

    @MethodProtocol("/find/account/feedback")
    public void findAccountFeedBack(){
        initProtocolMap();
        if (mProtocolMap != null && mProtocolMap.containsKey("feedback")) {
            Router.getInstance().open(mProtocolMap.get("feedback"));
        } else {
            HashMap<String, Object> hashMap = new HashMap();
            // The SELECT_TYPE value depends only on isMainApp: 253 in the main app, 451 otherwise.
            hashMap.put("SELECT_TYPE", ConfigManager.getInstance(AppContextHolder.getContext()).isMainApp() ? 253 : 451);
            // Opens the generic feedback route with that parameter map; the third argument is
            // null.
            Router.getInstance().openWithParams("oblatia:///feedback", hashMap, null);
        }

    }


    public void initProtocolMap(){
        try {
            // Guard that makes the config read happen only until the map exists.
            if (mProtocolMap == null) {
                JSONObject object = ConfigListUtils.INSTANCE.getConfigJson(AppContextHolder.getContext(), "findAccountList").optJSONObject("list");
                // The map is created before the keys are read. A missing "list" object therefore
                // leaves an empty map that still counts as built, and every handler then uses its
                // fallback.
                mProtocolMap = new HashMap<>();
                if (object != null) {
                    Iterator<String> iterator = object.keys();
                    while (iterator.hasNext()) {
                        String searchKey = iterator.next();
                        if (!TextUtils.isEmpty(object.optString(searchKey))) {
                            mProtocolMap.put(searchKey, object.optString(searchKey));
                        }
                    }
                }

            }
        }catch (Exception e){
            // Failures are only printed; callers continue with whatever state the map is in.
            e.printStackTrace();
        }
    }
}
