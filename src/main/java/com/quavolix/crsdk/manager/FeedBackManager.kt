/*
 * Handles a tap on an ad's close view. If the model asks for a close reason, it loads reason
 * options and shows a FeedBackView anchored on the tapped view; otherwise it closes at once.
 * clickFeedBack finds the host Activity by unwrapping the view's context, then queues a
 * TaskGroupHelper task that parses the cached close-type JSON for the model's ad source type. Its
 * onFinish either shows the view or calls the close listener. The view reports back through
 * callbacks built in getWillShowViewModel, which route both a plain code and a list of chosen
 * reasons into submitResult. submitResult writes the reason onto the model, then fires the
 * listener and the view's animation.
 */
package com.quavolix.crsdk.manager

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.view.View
import com.quavolix.crsdk.config.Configer
import com.quavolix.crsdk.listener.OnCRCloseListener
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.util.CRLogUtils
import com.quavolix.crsdk.view.FeedBackView
import com.quavolix.crsdk.view.FeedBackView.DataInfo
import com.quavolix.crsdk.view.FeedBackView.FeedBackModel
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import com.oblatia.sdk.core.StringUtils

class FeedBackManager {
    companion object {
        /**
         * The SYNCHRONIZED lazy builds the instance on the first getInstance call, and concurrent
         * first calls share that single instance.
         */
        private val sInstance: FeedBackManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FeedBackManager()
        }

        fun getInstance(): FeedBackManager = sInstance
    }

    private fun getActivityFromView(child: View?): Activity? {
        child?.let {
            child.context?.let { context ->
                if (context is Activity) {
                    return context
                }
                // Unwraps the chain through baseContext until an Activity turns up; a chain ending
                // in a non-wrapper context, a null view or a null context gives null.
                var innerContext: Context? = context
                while (innerContext is ContextWrapper) {
                    if (innerContext is Activity) {
                        return innerContext
                    }
                    innerContext = innerContext.baseContext
                }
            }
        }
        return null

    }

    private fun getWillShowViewModel(
        mode: CRModel,
        closeView: View,
        parentView: View?,
        closeListener: OnCRCloseListener?
    ): FeedBackView.WillShowViewModel {
        // dislike passes its code with a null list, so submitResult stores that code.
        // OnClickListener passes 0 with the selection, so only the selected reason codes count.
        // Position callbacks read the tapped close view, and both triangle offsets are fixed at
        // 0f.
        val model = FeedBackView.WillShowViewModel(
            dislike = { code, feedBackView ->
                submitResult(code, mode, null, closeListener, feedBackView)
            }, OnClickListener = { selectData, feedBackView ->
                submitResult(0, mode, selectData, closeListener, feedBackView)
            }, getMeasureHeight = { closeView.measuredHeight }, getLocation = {
                IntArray(2).apply {
                    closeView.getLocationOnScreen(this)
                }
            }, getParentLocation = {
                IntArray(2).apply {
                    // With no parentView the location stays {0, 0} and the rect stays empty;
                    // isParentExit is false in that case.
                    parentView?.getLocationOnScreen(this)
                }
            }, getParentRect = {
                Rect().apply {
                    parentView?.getLocalVisibleRect(this)
                }
            }, isParentExit = {
                parentView != null
            }, triangleTop = { 0f }, triangleBottom = { 0f })
        return model
    }

    private fun submitResult(
        code: Int,
        mode: CRModel?,
        feedDataList: ArrayList<FeedBackModel>?,
        closeListener: OnCRCloseListener?,
        feedBackView: FeedBackView,
    ) {
        mode ?: return
        CRLogUtils.e("FeedBackManager", "submitResult")
        val reasonCode = StringBuffer()
        // Example: selected items with codes 3 and 7 give "3,7". A non-null list with nothing
        // selected gives an empty string, and code is not used.
        if (feedDataList == null) {
            reasonCode.append(code)
        } else {
            if (feedDataList.size > 0) {
                for (item in feedDataList) {
                    if (item.select) {
                        // An empty buffer means this is the first selected code, so no comma goes
                        // before it.
                        if (StringUtils.isEmpty(reasonCode.toString())) {
                            reasonCode.append(item.code)
                        } else {
                            reasonCode.append(",").append(item.code)

                        }
                    }
                }
            }
        }
        // Overwrites any earlier reason on the model; the listener then fires before the view's
        // scale animation starts.
        mode.close_reason_type = reasonCode.toString()
        closeListener?.onClose()
        feedBackView.animScaleBigSmall()
    }


    /**
     * 广告关闭点击事件
     */
    fun clickFeedBack(
        tipsView: View?,
        parentView: View?,
        mode: CRModel?,
        closeListener: OnCRCloseListener?,
    ) {
        // A null view or model returns without calling the close listener.
        tipsView ?: return
        mode ?: return
        // Any value other than 1 skips the reason options.
        if (mode.close_by_reason != 1) {
            //无反馈直接关闭
            closeListener?.onClose()
            return
        }
        // With no Activity in the view's context chain, nothing is shown and the listener is not
        // called.
        val activity = getActivityFromView(tipsView) ?: return
        TaskGroupHelper.addTask(activity, object : TaskGroupHelper.TaskCallback {
            override fun onExcute(): Any {
                return FeedBackView.parseJson(Configer.readConfigCache().closeTypeJson, mode.ad_source_type)
            }

            override fun onFinish(result: Any?) {
                // A result that is not a DataInfo, or one with no entries, falls through to a
                // direct close.
                if (result is DataInfo) {
                    if (result.feedDataList.size > 0) {
                        val model = getWillShowViewModel(
                            mode, tipsView, parentView, closeListener
                        )
                        FeedBackView(activity, result, model).show()
                        return
                    }
                }
                //无反馈直接关闭
                closeListener?.onClose()
            }

        })
    }

}
