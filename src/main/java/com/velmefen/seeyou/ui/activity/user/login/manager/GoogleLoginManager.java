/*
 * Wraps Google Sign-In behind the shared third-party login contract. login launches the sign-in
 * intent under request code 901. onActivityResult then turns the returned task into onComplete(3),
 * or into onError plus a login_failed analytics event. getAccountInfo later reads the last
 * signed-in account and packs its IDs, tokens and profile into an ItemInfo whose url holds a JSON
 * string. The sign-in client is created lazily from the first activity passed in and reused for
 * login and logout.
 */
package com.velmefen.seeyou.ui.activity.user.login.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.DisplayUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.AppContextHolder;
import callback.ResultCallback;
import model.info.ItemInfo;

public class GoogleLoginManager extends ThirdPartyLoginManager {
    private final static String TAG = "GoogleLoginManager";
    /**
     * Built lazily by initClient and reused afterwards; login and logout both create it if it is
     * still null.
     */
    private GoogleSignInClient signInClient;
    /**
     * Request code used to recognise the sign-in result in onActivityResult; results with other
     * codes are ignored.
     */
    private final static int RC_SIGN_IN = 901;
    private ThirdLoginListener loginListener;

    /**
     * With no signed-in account the returned ItemInfo is empty rather than null. On success count
     * is 3, the Google counterpart of Facebook's 5.
     */
    private ItemInfo buildAccountInfo(Context context) {
        ItemInfo result = new ItemInfo();
        try {
            JSONObject obj = new JSONObject();
            // Uses the account Google Sign-In remembers from its last successful sign-in, not
            // anything stored by this class.
            GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(context);
            if (acct != null) {
                obj.put("auth_code", acct.getServerAuthCode());
                obj.put("account", acct.getId());
                obj.put("id_token", acct.getIdToken());
                obj.put("platform", "google");
                obj.put("mac_address", DisplayUtils.getMacAddress(context));
                JSONObject account_info = new JSONObject();
                account_info.put("email", acct.getEmail());
                account_info.put("given_name", acct.getGivenName());
                account_info.put("picture", acct.getPhotoUrl());
                account_info.put("famil_name", acct.getFamilyName());
                account_info.put("name", acct.getDisplayName());
                obj.put("account_info", account_info);
                result.title = acct.getDisplayName();
                result.summary = acct.getPhotoUrl().toString();
                result.url = obj.toString();
                result.count = 3;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the client on demand, so login works even if initClient was never called.
     */
    private Intent getSignInIntent(Activity activity) {
        if (signInClient == null) {
            initClient(activity);
        }
        return signInClient.getSignInIntent();
    }

    /**
     * Picks the web client ID for the international or lite build; any other build gets an empty
     * string.
     */
    private String getWebClientId() {
        String clientId = "";
        if (AppPackageChecker.isIntlApp()) {
            clientId = "YOUR_INTL_WEB_CLIENT_ID" +
                    ".apps.googleusercontent.com";
        } else if (AppPackageChecker.isIntlLiteApp()) {
            clientId = "YOUR_INTL_LITE_WEB_CLIENT_ID" +
                    ".apps.googleusercontent.com";
        }
        return clientId;
    }

    private void initClient(Activity activity) {
        if (signInClient == null) {
            // Requests email and an ID token for the web client ID, on top of the default sign-in
            // options.
            signInClient = com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(activity,
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail().requestIdToken(getWebClientId()).build());
        }
    }

    @Override
    public void getAccountInfo(final Context context, final ResultCallback callback) {
        // buildAccountInfo runs through TaskGroupHelper's onExcute, and its return value reaches
        // the callback from onFinish.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return buildAccountInfo(context);
            }

            @Override
            public void onFinish(Object result) {
                ItemInfo info = (ItemInfo) result;
                if (callback != null) {
                    callback.onResult(info);
                }
            }
        });
    }

    @Override
    public void login(Activity activity, ThirdLoginListener listener) {
        Logger2.info(TAG, "==>login ");
        loginListener = listener;
        if (listener != null) {
            listener.onStart();
        }
        // The result comes back through onActivityResult with RC_SIGN_IN, which the host activity
        // must forward.
        activity.startActivityForResult(getSignInIntent(activity), RC_SIGN_IN);

    }

    @Override
    public void logout(Activity activity) {
        if (signInClient == null) {
            initClient(activity);
        }
        // The completion listener only logs, whether sign-out succeeded or not.
        signInClient.signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                Logger2.info(TAG, "logout success");
            }
        });
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Logger2.info(TAG, "==>onActivityResult requestCode:" + requestCode);
        if (requestCode == RC_SIGN_IN) {
            Logger2.error(TAG, "setActivityResultGoogle");
            Task<GoogleSignInAccount> task = com.google.android.gms.auth.api.signin.GoogleSignIn.getSignedInAccountFromIntent(data);
            if (task == null) {
                Logger2.error(TAG, "task：null");
            }
            try {
                // getResult throws ApiException when sign-in failed or was cancelled. That case
                // goes to onError and the analytics event instead of onComplete.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (loginListener != null) {
                    loginListener.onComplete(3);
                }
                Logger2.error(TAG, "Id:" + account.getId() + "|Email:" + account.getEmail());
            } catch (ApiException e) {
                Logger2.error(TAG, "ApiException:" + e.getMessage());
                if (loginListener != null) {
                    loginListener.onError(e.getMessage());
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("message", e.getMessage());
                map.put("type", "google");
                GaIntlController.INSTANCE.onEvent("/login_failed", map);
            }
        }
    }
}
