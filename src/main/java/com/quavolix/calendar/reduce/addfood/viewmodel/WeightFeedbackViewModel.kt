/*
 * Shows or hides a weight-feedback banner on the calorie page according to the "weight_manage"
 * config. onInit binds the views, sets the click handler and starts loadFeedbackConfig, which
 * reads three values on a background task into fields that updateViews applies in onFinish. A tap
 * on the banner opens the configured URI through Router and passes isFromFood as true.
 */
package com.quavolix.calendar.reduce.addfood.viewmodel

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.AppContextHolder
import com.quavolix.calendar.R
import com.quavolix.calendar.reduce.addfood.listener.ReduceAddFoodManager
import com.oblatia.app.common.util.StringUtil
import com.oblatia.dilutions.Router
import com.oblatia.framework.ui.configlist.ConfigHelper
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import java.util.HashMap

/** 卡路里管理 体重反馈部分 相关逻辑 */
class WeightFeedbackViewModel(
    activity: Activity,
    reduceAllDataController: ReduceAddFoodManager
) : BaseReduceViewModel(activity, reduceAllDataController) {
    private var rootView: View? = null // 根布局
    private var feedbackTextView: TextView? = null // 反馈文字

    private var feedbackText: String? = null  // 反馈词
    private var feedbackUri: String? = null  // 反馈跳转链接
    /**
     * Starts at 0, which keeps the banner hidden if no config object is found.
     */
    private var feedbackShow: Int? = 0  // 是否显示反馈词

    override fun onInit() {
        super.onInit()
        bindViews()
        bindListeners()
        loadFeedbackConfig()
    }

    private fun bindListeners() {
        // 体重反馈跳转
        rootView?.setOnClickListener {
            // Until a config is read the URI is null and taps are ignored; after reading, it may
            // be an empty string.
            feedbackUri?.let { uri ->
                val params = HashMap<String, Any>()
                params["isFromFood"] = true
                Router.getInstance().open(uri, params, null)
            }
        }
    }

    override fun bindViews() {
        rootView = findView(R.id.aaif_rl_root)
        feedbackTextView = findView(R.id.aaif_tv_1) as? TextView
    }

    // 加载反馈配置
    private fun loadFeedbackConfig() {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), object : TaskGroupHelper.TaskCallback {
            override fun onExcute(): Any {
                try {
                    // 获取体重反馈配置
                    val config = ConfigHelper.ConfigReader.getConfigObject(AppContextHolder.getContext(), "weight_manage")
                    if (config != null) {
                        // 读取反馈配置 list下
                        val obj = config.optJSONObject("list")
                        // These fields are written on the background task and read only after
                        // onFinish calls updateViews.
                        feedbackShow = StringUtil.optInteger(obj, "feedback_show")
                        feedbackText = StringUtil.optStringOrEmpty(obj, "feedback_txt")
                        feedbackUri = StringUtil.optStringOrEmpty(obj, "feedback_uri")
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                // The result is unused; onFinish reads the fields that were set above.
                return Any()
            }

            override fun onFinish(result: Any?) {
                updateViews()
            }

        })
    }

    private fun updateViews() {
        try {
            val root = rootView
            if (root != null) {
                // 确认是否需要显示
                if (feedbackShow == null || feedbackShow != 0) {
                    root.visibility = View.VISIBLE
                    feedbackTextView?.text = feedbackText ?: ""
                } else {
                    root.visibility = View.GONE
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


}
