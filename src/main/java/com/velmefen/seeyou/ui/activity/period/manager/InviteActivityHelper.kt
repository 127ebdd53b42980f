/*
 * Stores the latest invite-activity data for a logged-in user and drives a chain of dialogs. The
 * easter-egg dialog opens once, guarded by a persisted flag, and its dismissal leads to the
 * invite-result dialog. When the easter egg is already done, the result dialog opens directly if
 * the saved invite count has changed. The result dialog needs fresh server data, which
 * InviteActivityTask fetches and posts back on the UI thread. Incoming intents become an in-app
 * web page: redirect links are resolved on a background thread to pull out deep_link_value, and
 * any link holding the exchange path opens a routed page.
 */
package com.velmefen.seeyou.ui.activity.period.manager

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import app.AppContextHolder
import com.alibaba.fastjson.JSON
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.velmefen.seeyou.ui.activity.main.SeeyouActivity
import com.velmefen.seeyou.ui.activity.period.model.HomeIntlInviteActivityData
import com.velmefen.seeyou.ui.activity.user.controller.UserController
import com.velmefen.seeyou.ui.dialog.InviteActivityDialog
import com.velmefen.seeyou.ui.dialog.InviteActivityResultDialog
import com.velmefen.seeyou.util_seeyou.IdentifyPrefs
import com.oblatia.app.common.http.CommonHttpClient
import com.oblatia.app.common.util.StringUtil
import com.oblatia.community.util.JsonUtils
import com.oblatia.dilutions.Router
import com.oblatia.framework.base.FrameworkController
import com.oblatia.framework.base.FrameworkManager
import com.oblatia.framework.config.ConfigManager
import com.oblatia.framework.http.RequestHelper
import com.oblatia.framework.util.Base64Util2
import com.oblatia.sdk.common.http.HttpBizProtocol
import com.oblatia.sdk.common.http.HttpHelper
import com.oblatia.sdk.common.http.HttpResult
import com.oblatia.sdk.common.http.StringRequestParams
import com.oblatia.sdk.wrapper.task.NetworkRunnable
import com.oblatia.yunyu.home.dratevio.module.inviteactivity.InviteActivityModel
import api.endpoints.ApiEndpoint
import common.callback.Callback2
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.net.URLDecoder
import java.util.HashMap
import java.util.TreeMap

/**
 * 发出邀请活动弹窗Helper
 */
object InviteActivityHelper: FrameworkController() {

    /**
     * Replaced by every received update, even a null one, and read by showInvitePopup to decide
     * whether the result dialog may appear.
     */
    private var inviteActivityData: HomeIntlInviteActivityData? = null

    /**
     * Final URL, after redirects, of the last resolved redirect link; it is only written here.
     */
    private var lastDeepLink = ""
    //中转链接匹配格式
    private const val exchangePath = "invite/activity/exchange"
    /**
     * Set while the easter-egg dialog is open, so a second update arriving meanwhile cannot open
     * another one.
     */
    private var easterEggShown = false

    /**
     * 打开邀请活动兑换页面
     */
    private fun openDeepLink(deepLinkValue: String?) {
        // Null links are ignored, and links without the exchange path do nothing.
        deepLinkValue ?: return
        if (deepLinkValue.contains(exchangePath)) {
            val params = HashMap<String, Any>().apply {
                // The page host is chosen by environment: test first, then pre-release, otherwise
                // production.
                this["url"] = when {
                    ConfigManager.getInstance(AppContextHolder.getContext()).isTestEnv() -> "https://test-www.sampleapp.example/invite-activity/exchange"
                    ConfigManager.getInstance(AppContextHolder.getContext()).isPreEnv() -> "https://yf-www.sampleapp.example/invite-activity/exchange"
                    else -> "https://www.sampleapp.example/invite-activity/exchange"
                }
                this["hideShowLeftCool"] = 1
                this["immersive"] = 1
                this["usingWK"] = 1
                this["simple"] = 1
            }
            val json = JsonUtils.toJson(params).toString()
            // The JSON map is Base64-encoded and carried as the params query value of the web
            // route.
            val encoder = Base64Util2.encode(json.toByteArray())
            val deepUrl = String.format("sampleapp:///web/pure?params=%s", String(encoder))
            Router.getInstance().open(deepUrl)
        }
    }

    /**
     * Runs on the network thread from InviteActivityTask. It sends an empty parameter map with the
     * auth protocol from getHttpBizProtocol and returns the raw result, or null when the request
     * throws.
     */
    private fun requestInviteActivity(): HttpResult<*>? {
        try {
            val params = TreeMap<String, Any>()
            val httpHelper = HttpHelper()
            return FrameworkManager.requestWithoutParse(httpHelper, ApiEndpoint.invite.url, ApiEndpoint.invite.method, this.httpBizProtocol, StringRequestParams(params))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }



    /**
     * 保存邀请活动数据，并按需展示彩蛋弹窗
     */
    fun onInviteActivityReceived(inviteActivityData: HomeIntlInviteActivityData?) {
        // For logged-out users nothing is stored and no dialog appears.
        if (!UserController.getInstance().isLoggedIn(AppContextHolder.getContext())) return
        // Stored before the easter-egg check, so showInvitePopup can read it even when no easter
        // egg is due.
        this@InviteActivityHelper.inviteActivityData = inviteActivityData
        if (inviteActivityData?.data?.isShow_easter_egg == true) {
            if (isActivityUnavailable()) {//判断当前页面是否有效
                return
            }
            // Updates may arrive off the main thread, and dialogs must be built on the UI thread.
            SeeyouActivity.mActivity.runOnUiThread {
                showEasterEggDialog(inviteActivityData)//展示彩蛋弹窗
            }
        }
    }

    /**
     * Example: on the first call the egg dialog opens and the result dialog waits for its
     * dismissal. Later, if the saved count is 2 and the data says 3, the result dialog is shown
     * right away.
     */
    private fun showEasterEggDialog(data: HomeIntlInviteActivityData) {
        //是否需要展示邀请结果弹窗
        var invitePop = false
        if (!easterEggShown && !IdentifyPrefs.get().hasShownEasterEgg()) {
            IdentifyPrefs.get().markEasterEggShown()
            easterEggShown = true
            val eggDialog = InviteActivityDialog(SeeyouActivity.mActivity)
            eggDialog.show()
            // Dismissing the egg dialog runs showInvitePopup, so the result dialog follows it.
            eggDialog.setOnDismissListener { onEasterEggDismissed(it) }
        }else if(IdentifyPrefs.get().storedInviteNum() != data.data.invite_num) {
            //已邀请人数有变化，展示邀请结果弹窗
            invitePop = true
        }
        // Saved on both branches, so an unchanged count on the next update shows nothing.
        IdentifyPrefs.get().saveInviteNum(data.data.invite_num)
        if(invitePop){
            showInvitePopup()
        }
    }

    private fun onEasterEggDismissed(dialog: DialogInterface) {
        // Only the in-memory guard is cleared; the persisted flag still keeps the egg dialog from
        // reopening.
        easterEggShown = false
        showInvitePopup()
    }


    /**
     * 弹出邀请结果弹窗
     */
    private fun showInvitePopup() {
        if (isActivityUnavailable()) {
            return
        }//判断当前页面是否有效
        val modelData = getInviteActivityData()?.data
        // The stored flag must be set and the threshold must be positive before anything is
        // fetched.
        if (modelData?.isShow_invite_pop == true && modelData.invite_rewards_threshold > 0) {
            fetchInviteActivity { fetchInviteActivityModel ->
                showResultDialogCheck(fetchInviteActivityModel)
            }
        }
    }

    private fun showResultDialogCheck(model: InviteActivityModel) {
        // Rechecked because the fetch is asynchronous and the activity may have closed meanwhile.
        if (isActivityUnavailable()) {
            return
        }//判断当前页面是否有效
        SeeyouActivity.mActivity.runOnUiThread {
            showResultDialog(model)
        }
    }

    /**
     * Also true when the shared activity field is null.
     */
    private fun isActivityUnavailable() =
        (SeeyouActivity.mActivity == null) || SeeyouActivity.mActivity.isFinishing || SeeyouActivity.mActivity.isDestroyed

    @SuppressLint("NewThreadError")
    fun openInviteLink(intent: Intent?) {
        intent ?: return
        //是否匹配中转地址
        if (intent.data?.toString()?.startsWith("https://sampleapp.onelink.example") == true) {
            Thread {
                handleOneLinkIntent(intent)
            }.start()
        } else {//直接打开deep link
            openDeepLink(intent.data?.toString())
        }
    }

    private fun handleOneLinkIntent(intent: Intent) {
        val client = OkHttpClient()
        val url = intent.data?.toString()!!
        val request = Request.Builder()
            .url(url)
            .build()
        try {
            val response: Response = FirebasePerfOkHttpClient.execute(client.newCall(request))
            if (response.isSuccessful) {
                // OkHttp follows redirects by default, so the response's request holds the final
                // URL after redirects.
                val lastUrl: HttpUrl = response.request.url
                lastDeepLink = lastUrl.toString()
                val uri = Uri.parse(lastDeepLink)
                //获取真实的deep link value
                val deepLinkValue = uri.getQueryParameter("deep_link_value")
                // Uri.getQueryParameter already decodes once; this decodes a second time before
                // openDeepLink looks for the exchange path.
                val encodedUrl = URLDecoder.decode(deepLinkValue, "UTF-8")
                openDeepLink(encodedUrl)
            }
        } catch (e: Exception) {
        }
    }

    fun getInviteActivityData() = inviteActivityData

    private fun showResultDialog(model: InviteActivityModel) {
        //展示邀请结果弹窗
        val inviteActivityResultDialog = InviteActivityResultDialog(SeeyouActivity.mActivity, model)
        inviteActivityResultDialog.show()
    }

    /**
     * Replaces the stored data with no login check and no dialogs, unlike
     * onInviteActivityReceived.
     */
    fun setInviteActivityData(e: HomeIntlInviteActivityData?) {
        inviteActivityData = e
    }

    //从服务器获取邀请活动信息
    private fun fetchInviteActivity(callBack: Callback2<InviteActivityModel>) {
        // Hands the task to submitNetworkTask under the given name; the callback later runs on the
        // UI thread.
        submitNetworkTask(
            "intel_doGetInviteActivityInfo",
            InviteActivityTask(callBack)
        )
    }

    /**
     * Adds auth parameters to the common client protocol; requestInviteActivity uses it through
     * this.httpBizProtocol.
     */
    override fun getHttpBizProtocol(): HttpBizProtocol {
        return RequestHelper.addAuthParams(
            AppContextHolder.getContext(),
            CommonHttpClient(AppContextHolder.getContext()).protocol
        )
    }

    /**
     * 从服务器获取邀请活动信息
     */
    class InviteActivityTask(private val callBack: Callback2<InviteActivityModel>) : NetworkRunnable() {
        override fun run() {
            val result = requestInviteActivity()
            // Null, failed or blank results end silently, and the callback is never called.
            if (result != null && result.isSuccess && result.result != null && !StringUtil.isBlank(result.result.toString())) {
                try {
                    val returnObject = JSON.parseObject(result.result.toString())
                    // Only the "data" object is mapped to InviteActivityModel; responses without
                    // it are dropped.
                    if (returnObject.containsKey("data")) {
                        val model = JSON.parseObject(returnObject.getJSONObject("data").toJSONString(), InviteActivityModel::class.java)
                        // Checked before posting, because the callback runs on the shared
                        // activity.
                        if (isActivityUnavailable()) return//判断当前页面是否有效
                        SeeyouActivity.mActivity.runOnUiThread {
                            callBack.call(model)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
