/*
 * Subscribe prompt that renders either as a rounded lock card or as a bottom bar, chosen once from
 * the view_type XML attribute. The constructor reads the styled attributes and then calls
 * initView, which inflates the matching layout and wires the apply button to the pay route.
 * bindPackage saves four pass-through values and sets the button label from the protocol's right
 * status and trial check, with separate rules per mode. Pay results come in through EventBus and
 * are forwarded to payListener, and the view is hidden on success.
 */
package com.quavolix.intl.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.locale.PayResultEvent
import com.quavolix.intl.protocol.TorneViaIntlToSeeyouProtocol
import com.oblatia.dilutions.Router
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.period.base.R
import com.third.roundcorners.RoundLinearLayout
import callback.ResultCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import listener.PayResultListener

class SubscribeLockView : RoundLinearLayout {
    companion object {
        /**
         * These are compared against the integer read from the view_type attribute; any value
         * other than TYPE_BOTTOM is treated as the lock card.
         */
        const val TYPE_LOCK = 1
        const val TYPE_BOTTOM = 2
    }

    var titleView: TextView? = null
        private set
    private var applyView: TextView? = null
    private var membershipCode: String? = null
    private var fromSourceId: String? = null
    private var infoId: String? = null
    private var subjectId: String? = null
    private var payListener: PayResultListener? = null
    private var biListener: ResultCallback? = null
    /**
     * These three defaults hold when the XML omits the matching attribute; the background and
     * radius are applied only in lock mode.
     */
    private var backgroundRes = R.color.white_80
    private var viewType = TYPE_LOCK
    private var cornerRadius: Float = 8f
    /**
     * Extra route parameters merged into the pay request on each tap after the four fixed keys, so
     * an entry such as info_id here replaces the value from bindPackage.
     */
    var jumpOtherParams = HashMap<String, Any>()

    /**
     * Both shorter constructors end in the three-argument one with defStyleAttr 0, so attribute
     * reading and initView run on every entry path.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // viewType has to be read before initView, since initView branches on it; the array is
        // recycled once all three values are copied out.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.QuavoLixSubscribeLockView)
        backgroundRes =
            typedArray.getResourceId(R.styleable.QuavoLixSubscribeLockView_background, backgroundRes)
        viewType = typedArray.getInt(R.styleable.QuavoLixSubscribeLockView_view_type, viewType)
        cornerRadius = typedArray.getFloat(R.styleable.QuavoLixSubscribeLockView_m_corner, cornerRadius)
        typedArray.recycle()
        initView()
    }

    fun initView() {
        if (viewType == TYPE_BOTTOM) {
            // Bottom mode keeps whatever background and corners the layout and parent class give;
            // only lock mode applies backgroundRes and cornerRadius.
            ViewFactory.from(context).layoutInflater.inflate(R.layout.view_sbuscribe_lock_bottom, this)
        } else {
            ViewFactory.from(context).layoutInflater.inflate(R.layout.view_subscribe_lock, this)
            setBackgroundResource(backgroundRes)
            setRadius(cornerRadius)
        }
        applyView = findViewById(R.id.tv_apply)
        titleView = findViewById(R.id.tv_subscribe_title)
        // Fields are read when tapped, not when the listener is set, so later bindPackage or
        // jumpOtherParams changes are picked up.
        applyView?.setOnClickListener { view ->
            biListener?.onResult(view)
            val param = hashMapOf<String, Any?>()
            param["membership_code"] = membershipCode
            param["from_source_id"] = fromSourceId
            param["info_id"] = infoId
            param["subject_id"] = subjectId
            jumpOtherParams?.let {
                param.putAll(it)
            }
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
        val rightStatus = ProtocolInterpreter.getDefault()
            .create(TorneViaIntlToSeeyouProtocol::class.java)
            .getUserRightStatus(packageCode, rightCode)
        val isCanTrail = ProtocolInterpreter.getDefault()
            .create(TorneViaIntlToSeeyouProtocol::class.java)
            .isCanTrial(packageCode)
        // In bottom mode, status 2 gives the first confirm text and status 3 without a trial gives
        // the second. Any other pair, such as status 3 with a trial available, leaves the label as
        // the layout or an earlier call set it.
        if (viewType == TYPE_BOTTOM) {
            // 底部显示时候
            if (rightStatus == 2) {
                applyView?.text =
                    DynamicLangController.getPluginString(R.string.subscribe_bottom_view_confirm)
            } else if (rightStatus == 3 && !isCanTrail) {
                applyView?.text =
                    DynamicLangController.getPluginString(R.string.subscribe_bottom_view_confirm2)
            }

        } else {
            // Lock mode ignores rightStatus and chooses only by the trial check, the same rule
            // SubscribeBottomView uses.
            if (isCanTrail) {
                applyView?.text =
                    DynamicLangController.getPluginString(R.string.subscribe_title_trail_update)
            } else {
                applyView?.text =
                    DynamicLangController.getPluginString(R.string.subscribe_title_right_now)
            }
        }
    }

    /**
     * EventBus delivers this on the main thread. Code 0L means onPaySuccess plus GONE; other codes
     * mean onPayFailed with visibility unchanged.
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
     * Replaces whatever label bindPackage chose, so the order of these two calls decides the final
     * text.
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
