/*
 * Signs a user in with a Google ID token through the Jetpack Credential Manager, then turns that
 * token into an account record. login stores the listener and calls startSignIn. That first asks
 * only for accounts already authorized for this app, and falls back to the explicit Sign in with
 * Google option when none exist. Both paths end in handleCredentialResponse, which keeps the
 * parsed token in googleIdToken and reports success, or reports failure to the listener and as an
 * analytics event. getAccountInfo reads that stored token, so it yields data only after a
 * successful login.
 */
package com.velmefen.seeyou.ui.activity.user.login.manager

import android.app.Activity
import android.content.Context
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginVersionController
import com.oblatia.framework.common.AppPackageChecker
import com.oblatia.framework.statistics.GaIntlController
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import com.oblatia.sdk.common.taskold.TaskGroupHelper.TaskCallback
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.Logger2
import app.AppContextHolder
import model.info.ItemInfo
import callback.ResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class GoogleNewLoginManager : ThirdPartyLoginManager() {
    private var googleIdOption: GetGoogleIdOption? = null
    private var credentialManager: CredentialManager? = null
    /**
     * Written only by handleCredentialResponse after parsing succeeds; it is null until the first
     * success and is not reset by logout.
     */
    private var googleIdToken: GoogleIdTokenCredential? = null
    /**
     * Replaced on every login call; every sign-in outcome of that attempt is reported through it.
     */
    private var listener: ThirdLoginListener? = null
    private var logTag = "GoogleNewLoginManager"

    /**
     * Sends a /login_failed event tagged google. A null message becomes empty, so if getVersion
     * returned 2 and message is null the text is version=2,message=.
     */
    private fun sendLoginFailure(message: String?) {
        val map = HashMap<String, Any>()
        val format = String.format(
            "version=%s,message=%s",
            LoginVersionController.getVersion(),
            message ?: ""
        )
        map["message"] = format
        map["type"] = "google"
        GaIntlController.onEvent("/login_failed", map)
    }

    private fun startSignIn(activity: Activity) {
        // Lazy setup also assigns googleIdOption, so the let below runs only once
        // initCredentialManager has built it.
        if (credentialManager == null) {
            initCredentialManager()
        }
        googleIdOption?.let {
            val request: GetCredentialRequest = GetCredentialRequest.Builder()
                .addCredentialOption(it)
                .build()
            // getCredential is a suspend call that shows system UI from activity, so it is
            // launched on the main dispatcher.
            val scope = CoroutineScope(Dispatchers.Main)
            scope.launch {
                try {
                    val result =
                        credentialManager?.getCredential(
                            activity,
                            request
                        )
                    // result is null only when credentialManager is null, and then nothing is
                    // reported.
                    result?.let {
                        handleCredentialResponse(result)
                    }
                } catch (e: NoCredentialException) {
                    // 没有保存的证书，需要手动登陆
                    startSignInWithGoogleOption(activity)
                } catch (e: androidx.credentials.exceptions.GetCredentialException) {
                    // The NoCredentialException catch must stay above this one; it is a subclass,
                    // and moving it below would turn the fallback into an error.
                    listener?.onError(e.message)
                    sendLoginFailure("doSignIn GetCredentialException e=${e.message}")
                }
            }
        }
    }

    private fun startSignInWithGoogleOption(activity: Activity) {
        // This local option shadows the field and offers the explicit Google sign-in flow with the
        // same server client ID. It reuses the credentialManager that startSignIn already set up.
        val googleIdOption =
            GetSignInWithGoogleOption.Builder(
                serverClientId = getServerClientId()
            )
                .build()

        val request: GetCredentialRequest = GetCredentialRequest.Builder()
            .addCredentialOption(googleIdOption)
            .build()

        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            try {
                val result =
                    credentialManager?.getCredential(
                        activity,
                        request
                    )
                result?.let {
                    handleCredentialResponse(result)
                }
            } catch (e: Exception) {
                // Every exception ends here, including a missing credential, so this path never
                // retries and cannot loop back into itself.
                listener?.onError(e.message)
                sendLoginFailure("doSignInWhenNoCredential e=${e.message}")
            }
        }

    }

    /**
     * Returns an empty ItemInfo when no token is stored. Otherwise it fills title, summary and
     * count, and puts the whole login payload, with a nested account_info object, as a JSON string
     * in url.
     */
    private fun buildAccountInfo(context: Context): ItemInfo {
        var itemInfo = ItemInfo()
        try {
            val jsonObject = JSONObject()
            if (googleIdToken != null) {
                jsonObject.run {
                    put("account", googleIdToken?.id)
                    put("id_token", googleIdToken?.idToken)
                    put("platform", "google")
                    put("mac_address", DeviceUtils2.getDeviceId(context))
                    put("new_version", true)
                }

                val googleObject = JSONObject()
                googleObject.run {
                    put("email", googleIdToken?.id)
                    put("given_name", googleIdToken?.givenName)
                    put("picture", googleIdToken?.profilePictureUri.toString())
                    put("famil_name", googleIdToken?.familyName)
                    put("name", googleIdToken?.displayName)
                }
                jsonObject.put("account_info", googleObject)
                itemInfo.apply {
                    this.title = googleIdToken?.displayName
                    this.summary = googleIdToken?.profilePictureUri.toString()
                    this.url = jsonObject.toString()
                    this.count = 3
                }
            }

        } catch (e: JSONException) {
            // Any JSONException is thrown before itemInfo.apply runs, so the caller receives the
            // empty ItemInfo and a failure event is sent.
            e.printStackTrace()
            sendLoginFailure("getAccountInfo error=${e.message}")
        }
        return itemInfo
    }

    private fun getServerClientId(): String {
        // The client ID depends on which app package is running; the intl check is tried before
        // the intl lite check.
        if (AppPackageChecker.isIntlApp()) {
            return "YOUR_INTL_SERVER_CLIENT_ID.apps.googleusercontent.com"
        } else if (AppPackageChecker.isIntlLiteApp()) {
            return "YOUR_INTL_LITE_SERVER_CLIENT_ID.apps.googleusercontent.com"
        }
        return ""
    }

    /**
     * Leads to one of three outcomes: a parsed Google ID token, a custom credential of another
     * type, or a credential that is not custom at all. Each failure is logged, passed to the
     * listener and sent as an event, with distinct messages 1 and 2.
     */
    private fun handleCredentialResponse(result: GetCredentialResponse) {
        val credential = result.credential
        if (credential is CustomCredential) {
            // This string equals the Google ID library's TYPE_GOOGLE_ID_TOKEN_CREDENTIAL constant;
            // the data bundle is only parsed when the type matches.
            if (credential.type == "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL") {
                try {
                    var googleIdTokenCredential =
                        GoogleIdTokenCredential.createFrom(credential.data)
                    googleIdToken = googleIdTokenCredential
                    // Success is reported before any account details are built; callers get them
                    // afterwards through getAccountInfo.
                    listener?.onComplete(3)
                } catch (e: GoogleIdTokenParsingException) {
                    Logger2.errorWithCause(
                        logTag,
                        "Received an invalid google id token response",
                        e
                    )
                    listener?.onError(e.message)
                    sendLoginFailure(e.message)
                }
            } else {
                Logger2.error(logTag, "Unexpected type of credential1")
                listener?.onError("Unexpected type of credential1")
                sendLoginFailure("Unexpected type of credential1")
            }
        } else {
            Logger2.error(logTag, "Unexpected type of credential2")
            listener?.onError("Unexpected type of credential2")
            sendLoginFailure("Unexpected type of credential2")
        }
    }

    private fun initCredentialManager() {
        // Built from the application-wide context rather than the activity passed to login or
        // logout.
        credentialManager = CredentialManager.create(AppContextHolder.getContext())
        googleIdOption = GetGoogleIdOption.Builder().setFilterByAuthorizedAccounts(true).setServerClientId(getServerClientId()).build()
    }

    override fun getAccountInfo(context: Context, callback: ResultCallback?) {
        // Hands buildAccountInfo to TaskGroupHelper as the work step and delivers its result in
        // onFinish. The cast depends on onExcute always returning an ItemInfo, which
        // buildAccountInfo does.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), object : TaskCallback {
            override fun onExcute(): Any {
                return buildAccountInfo(
                    context
                )
            }

            override fun onFinish(o: Any) {
                callback?.onResult(o as ItemInfo)
            }
        })

    }

    /**
     * With a null activity, onStart is still reported but no sign-in is started, so the listener
     * gets no further callback.
     */
    override fun login(activity: Activity?, listener: ThirdLoginListener?) {
        super.login(activity, listener)
        this.listener = listener
        listener?.onStart()
        activity?.run {
            startSignIn(this)
        }
    }

    override fun logout(activity: Activity?) {
        super.logout(activity)

        // Same lazy setup as startSignIn, so logout works even when no login ran in this instance.
        if (credentialManager == null) {
            initCredentialManager()
        }
        credentialManager?.run {
            val clearCredentialStateRequest = ClearCredentialStateRequest()
            val cancellationSignal = android.os.CancellationSignal()
            val executor = java.util.concurrent.Executors.newSingleThreadExecutor()
            // The clear request runs asynchronously on its own executor. Its success and error
            // callbacks do nothing, and googleIdToken keeps its value.
            clearCredentialStateAsync(
                clearCredentialStateRequest,
                cancellationSignal,
                executor,
                object :
                    CredentialManagerCallback<Void?, androidx.credentials.exceptions.ClearCredentialException> {
                    override fun onResult(result: Void?) {
                    }

                    override fun onError(e: androidx.credentials.exceptions.ClearCredentialException) {
                    }
                })
        }
    }
}
