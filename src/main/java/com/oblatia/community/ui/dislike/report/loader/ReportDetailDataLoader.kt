/*
 * Fetches the report configuration and submits a filled-in report, passing each outcome to success
 * and fail consumers supplied by the caller. Both methods enqueue a call through ApiClient and
 * wrap the consumers in a nested callback that is built with the context's lifecycle owner.
 * submitReport builds a JSON body from several inputs: the chosen type and reason, the
 * description, an optional email, the material paths and publisher fields read from the context's
 * extra. A failure reaches the fail consumer as a Triple of the callback's exception, the status
 * code and the message.
 */
package com.oblatia.community.ui.dislike.report.loader

import android.annotation.SuppressLint
import androidx.lifecycle.LifecycleOwner
import app.api.ApiClient
import com.oblatia.community.model.CommunityReportConfig
import com.oblatia.community.model.CommunityReportModel
import com.oblatia.community.model.CommunityReportReason
import com.oblatia.community.ui.dislike.report.ReportContext
import com.oblatia.community.util.CommunityFormatUtils
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver
import com.melnerix.callbacks.NetResultCallBack
import com.melnerix.ifunctions.IConsumer
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

@SuppressLint("ConcatenateStringAtLog")
class ReportDetailDataLoader(ctx: ReportContext) :
    AutoReleaseLifecycleObserver(ctx.lifecycleOwner) {

    val context = ctx

    fun loadDetail(
        success: IConsumer<CommunityReportModel>,
        fail: IConsumer<Triple<Throwable, Int, String?>> = IConsumer { /* ignore */ }
    ) {
        // The default fail consumer ignores the error, so a caller that passes only success never
        // sees a failure.
        ApiClient.getApi().getReportConfig().enqueue(ReportModelCallback(success, fail, context.lifecycleOwner))
    }

    fun submitReport(
        config: CommunityReportConfig?,
        reason: CommunityReportReason?,
        des: String,
        email: String?,
        ossList: List<String>,
        success: IConsumer<Any>,
        fail: IConsumer<Triple<Throwable, Int, String?>> = IConsumer { _ -> /* ignore */ }
    ) {
        // With Android's org.json, put with a null value removes the key, so a null config or
        // reason leaves type_id or reason_id out of the body.
        val baseModel = JSONObject()
        baseModel.put("item_id", context.getExtra().contentId)
        baseModel.put("item_type", 1)
        baseModel.put("type_id", config?.type_id)
        baseModel.put("reason_id", reason?.reason_id)
        baseModel.put("desc", des)
        // The email key is added only when CommunityFormatUtils.isEmpty says the email is not
        // empty.
        if (!CommunityFormatUtils.isEmpty(email)) {
            baseModel.put("email", email)
        }

        // The material array keeps the order of ossList, and an empty list still sends "material":
        // [].
        val ossData = JSONArray()
        for (i in ossList!!) {
            ossData.put(i)
        }
        baseModel.put("material", ossData)

        val publisher = JSONObject()
        publisher.put("user_id", context.getExtra().userId)
        publisher.put("screen_name", context.getExtra().userScreenName)
        baseModel.put("publisher", publisher)

        val json = "application/json"
        // The JSON text is sent as the request body with media type application/json.
        val body = RequestBody.create(json.toMediaTypeOrNull(), baseModel.toString())
        ApiClient.getApi().submitReport(body).enqueue(ReportSubmitCallback(success, fail, context.lifecycleOwner))
    }

    class ReportModelCallback(
        private val success: IConsumer<CommunityReportModel>,
        private val fail: IConsumer<Triple<Throwable, Int, String?>>,
        owner: LifecycleOwner
    ) : NetResultCallBack<CommunityReportModel>(owner, null) {
        override fun onSuccess(data: CommunityReportModel) {
            success.accept(data)
        }

        override fun onFailure(code: Int, e: String?) {
            // The Throwable comes from the base callback's getException, paired with the code and
            // message it reports.
            fail.accept(Triple(getException(), code, e))
        }
    }

    class ReportSubmitCallback(
        private val success: IConsumer<Any>,
        private val fail: IConsumer<Triple<Throwable, Int, String?>>,
        owner: LifecycleOwner
    ) : NetResultCallBack<Any>(owner, null) {
        override fun onFailure(code: Int, e: String?) {
            fail.accept(Triple(getException(), code, e))
        }

        override fun onSuccess(data: Any) {
            success.accept(data)
        }
    }

}
