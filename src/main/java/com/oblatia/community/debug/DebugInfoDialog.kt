/*
 * Shows debug details for one content item in a dialog. When the host activity is created, it
 * sizes the window and starts a background request built from the content_id and redirect_url
 * arguments. A lifecycle-scoped task then awaits that request through pendingData. On success,
 * renderModel turns the entries into infoText and shows it; on failure, the error and its stack
 * trace are shown instead. The copy button acts only once infoText is non-empty.
 */
package com.oblatia.community.debug

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.api.CommunityApi
import com.oblatia.community.R
import com.oblatia.framework.ui.http.HostConfig
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.sdk.common.http.mountain.Mountain
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.StringUtils
import com.oblatia.dratevio.base.utils.LifecycleScope
import com.oblatia.dratevio.base.utils.launchWithStart
import com.oblatia.dratevio.base.utils.launchTask
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class DebugInfoDialog : DialogFragment() {

    private var textView: TextView? = null
    private var copyButton: Button? = null
    private var pendingData: Deferred<DebugInfoModel?>? = null

    //信息文本
    private var infoText: String = ""

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Height is three quarters of the display and divides first: a 2001-pixel display gives
        // 2001 / 4 = 500, times 3 = 1500.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils2.getDisplayHeight(context) / 4 * 3)
        dialog?.window?.setGravity(Gravity.CENTER)
        // The fragment lifecycle runs onViewCreated before this, so textView is already bound when
        // loading starts.
        loadDebugInfo()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.community_layout_debug_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        textView = view.findViewById(R.id.text)
        copyButton = view.findViewById(R.id.btn_copy)
        copyButton?.setOnClickListener {
            if (StringUtils.isNotEmpty(infoText)) {
                val success = StringUtils.copyToClipboard(context, infoText)
                ToastUtils2.showToastSafe(context,
                        if (success) "复制成功" else "复制失败"
                )
            }
        }
    }

    private fun loadDebugInfo() {
        pendingData = LifecycleScope(this).async {
            return@async Mountain.getInstance(HostConfig.getCommunityHost())
                    .createService(CommunityApi::class.java)
                    .getDebugInfo(HashMap<String, Any?>().apply {
                        // Missing arguments store null under both keys, and a null body or null
                        // data makes the result null rather than an error.
                        this["content_id"] = arguments?.get("content_id")?.toString()
                        this["redirect_url"] = arguments?.get("redirect_url")?.toString()
                    }).execute().body()?.data
        }
        LifecycleScope(this).launchTask({
            var data: DebugInfoModel? = null
            // A failed request surfaces through await and is caught here. data then stays null, so
            // only the error text is shown.
            runCatching {
                pendingData?.await()
            }.onSuccess {
                data = it
            }.onFailure { e ->
                it.launchWithStart {
                    textView?.text = "网络异常，请稍候再试！ERROR : ${Log.getStackTraceString(e)}"
                }
            }
            data
        }) { _, model ->
            model?.let {
                renderModel(it)
            }
        }
    }

    private fun renderModel(model: DebugInfoModel?) {
        // Reset so that a second render does not append. For example, title A and detail B give A,
        // a newline, B and a newline.
        infoText = ""
        model?.list?.forEachIndexed { _, item ->
            infoText = infoText.plus(item.title).plus("\n").plus(item.detail).plus("\n")
        }
        textView?.text = infoText
    }
}
