/*
 * Bottom subscribe bar that inflates its own layout and sends the user to the pay route when the
 * apply button is tapped. bindPackage stores four pass-through values in fields and picks the
 * button label from the protocol's isCanTrial answer. The click listener reads those fields only
 * at tap time, so the latest bindPackage call wins. Pay outcomes arrive as EventBus PayResultEvent
 * objects and are forwarded to payListener, and a zero code also hides the bar.
 */
package com.quavolix.intl.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.locale.PayResultEvent
import com.quavolix.intl.protocol.TorneViaIntlToSeeyouProtocol
import com.oblatia.dilutions.Router
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.period.base.R
import callback.ResultCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import listener.PayResultListener

class SubscribeBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var titleView: TextView? = null
    private var applyView: TextView? = null
    private var membershipCode: String? = null
    private var fromSourceId: String? = null
    private var infoId: String? = null
    private var subjectId: String? = null
    private var payListener: PayResultListener? = null
    private var biListener: ResultCallback? = null

    init {
        // Inflation must come before the findViewById calls below; otherwise both text views stay
        // null and every later ?. call silently does nothing.
        ViewFactory.from(context).layoutInflater.inflate(R.layout.view_sbuscribe_bottom, this)
        setBackgroundResource(R.drawable.img_dingyue)
        orientation = VERTICAL
        applyView = findViewById(R.id.tv_apply)
        titleView = findViewById(R.id.tv_subscribe_title)
        // biListener runs first and receives the clicked view; if bindPackage was never called,
        // all four values reach the router as null.
        applyView?.setOnClickListener { view ->
            biListener?.onResult(view)
            val param = hashMapOf<String, Any?>()
            param["membership_code"] = membershipCode
            param["from_source_id"] = fromSourceId
            param["info_id"] = infoId
            param["subject_id"] = subjectId
            Router.getInstance().open("oblatia://", "/subscribe/pay", param)
        }

    }

    fun setBIListener(listener: ResultCallback) {
        this.biListener = listener
    }

    /**
     * 绑定套餐和权益编码，其余参数在点击时带到支付页面
     */
    fun bindPackage(
        packageCode: String,
        rightCode: String,
        membershipCode: String? = "",
        fromSourceId: String? = "",
        infoId: String? = "",
        subjectId: String? = ""
    ) {
        this.membershipCode = membershipCode
        this.fromSourceId = fromSourceId
        this.infoId = infoId
        this.subjectId = subjectId
        ProtocolInterpreter.getDefault()
            .create(TorneViaIntlToSeeyouProtocol::class.java)
            .getUserRightStatus(packageCode, rightCode)
        // The label depends only on isCanTrial for packageCode: true picks the trial text and
        // false picks the subscribe-now text.
        val isCanTrail = ProtocolInterpreter.getDefault()
            .create(TorneViaIntlToSeeyouProtocol::class.java)
            .isCanTrial(packageCode)
        if (isCanTrail) {
            applyView?.text =
                DynamicLangController.getPluginString(R.string.subscribe_title_trail_update)
        } else {
            applyView?.text =
                DynamicLangController.getPluginString(R.string.subscribe_title_right_now)
        }
    }

    /**
     * EventBus calls this on the main thread for an instance registered with it. Code 0L runs
     * onPaySuccess and sets GONE; any other code runs onPayFailed and leaves visibility alone.
     * Either listener call is skipped when setOnPayListener was not called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayResultEvent(resultEvent: PayResultEvent) {
        if (resultEvent.code == 0L) {
            payListener?.onPaySuccess()
            visibility = View.GONE
        } else {
            payListener?.onPayFailed()
        }
    }

    fun setTitleStr(title: String? = "") {
        titleView?.text = title
    }

    /**
     * Overwrites the label chosen by bindPackage, so call it after bindPackage for the custom text
     * to stay.
     */
    fun setConfirmStr(title: String? = "") {
        applyView?.text = title
    }

    /**
     * 支付结果的监听
     */
    fun setOnPayListener(listener: PayResultListener) {
        this.payListener = listener
    }
}
