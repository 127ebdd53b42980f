/*
 * Runs the AI chat screen: it wires the input box, the send and more buttons and the message
 * RecyclerView around one messages list that ChatAiAdapter draws and the helpers reach through the
 * ChatAiView members. onActivityCreated builds the views and listeners, then reloadData empties
 * the list, reloads stored messages and, while needsInit is set, asks ChatAiManager to init the
 * chat; that result sets the input limit and starts a subscription query. setSubscribed applies
 * the result by changing the shared maxInputLength and dropping type 3 and 4 models. A minute-tick
 * receiver and EventBus handlers re-run the same refresh and reload paths.
 */
package com.velmefen.seeyou.ui.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.AppContextHolder
import appstate.AppBackgroundEvent
import appstate.AppForegroundEvent
import app.billing.PurchaseInfo
import app.chatai.ChatAiView
import com.velmefen.seeyou.chat.R
import com.velmefen.seeyou.socket.db.ChatMessageManager
import com.velmefen.seeyou.socket.db.controller.ChatMessageController
import com.velmefen.seeyou.ui.adapter.ChatAiAdapter
import com.velmefen.seeyou.ui.helper.ChatAiBiHelper
import com.velmefen.seeyou.ui.helper.ChatAiDataHelper
import com.velmefen.seeyou.ui.helper.ChatAiManager
import com.velmefen.seeyou.ui.helper.SubscribeHelper
import com.velmefen.seeyou.ui.helper.TypewriterHelper
import com.velmefen.seeyou.ui.model.ChatAiClearMoreRedDotEvent
import com.velmefen.seeyou.ui.model.ChatAiInfo
import com.velmefen.seeyou.ui.model.ChatAiModel
import com.velmefen.seeyou.ui.model.ChatAiRedDotEvent
import com.velmefen.seeyou.ui.model.ChatAiStatusEvent
import com.velmefen.seeyou.ui.model.ChatInitModel
import com.velmefen.seeyou.ui.util.ChatAiPrefs
import com.velmefen.seeyou.ui.util.hideSoftInput
import com.velmefen.seeyou.ui.util.isSoftInputVisible
import com.velmefen.seeyou.ui.util.observeSoftInput
import com.velmefen.seeyou.ui.view.ChatAiGuideView
import com.velmefen.seeyou.ui.view.ChatAiMoreDialog
import com.quavolix.news.ui.home.widget.CustomLinearLayoutManager
import com.velmefen.seeyou.ui.view.MemoriesMoreListener
import com.oblatia.app.common.util.ExtendOperationDispatcher
import com.oblatia.app.common.util.ExtendOperationListener
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.common.TitleBarCommon
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.pagview.QuavolixPagView
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.period.base.activity.TorneViaFragment
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.NetworkUtils
import com.melnerix.ifunctions.IConsumer
import com.quavolix.wukong.analytics.AnalyticsAgent
import ui.host.FragmentHosts
import kotlin.math.abs
import app.state.IntValueHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatAiFragment : TorneViaFragment(), ChatAiView,
    ExtendOperationListener {

    /**
     * View references stay null until initViews runs from onActivityCreated, so every use goes
     * through safe calls.
     */
    private var inputEditText: EditText? = null
    override var recyclerView: RecyclerView? = null
        private set
    private var titleText: TextView? = null
    private var loadingView: QuavolixPagView? = null
    private var plusTextView: TextView? = null
    private var plusIconView: ImageView? = null
    private var messageIconView: ImageView? = null
    override var guideView: ChatAiGuideView? = null
    override var progressBar: ProgressBar? = null
    private var questionLayout: LinearLayout? = null
    private var chatAdapter: ChatAiAdapter? = null
    private var layoutManager: CustomLinearLayoutManager? = null
    private var inputLayout: LinearLayout? = null
    /**
     * True only when the list content overflows in either direction, as computed by
     * updateScrollState; it is applied to the layout manager only while the keyboard is shown, and
     * isChatEnabled returns it.
     */
    private var stackFromEnd = false
    /**
     * Set as the last step of onActivityCreated, so setAiTabSelected calls made earlier only
     * record the tab state.
     */
    private var created = false
    /**
     * Offset in pixels, 20dp converted in onActivityCreated; at density 3 it is 60, and scrolling
     * past it shows the title bar's bottom line.
     */
    private var scrollThreshold = 0
    private var tabSelected = false
    /**
     * Holds the cleared-data flag from ChatAiPrefs rather than a purchase state, and is passed
     * into initChat only together with an empty history.
     */
    private var isPremium = false
    /**
     * Set while a clear is in progress so the reload callback leaves historyEnabled untouched;
     * reset by either initChat callback.
     */
    private var initRequesting = false

    private var sendButton: ImageView? = null
    private var moreButton: ImageView? = null

    private var historyEnabled = true
    /**
     * The same list instance is handed to ChatAiAdapter and exposed as models, so every change
     * here is done in place with clear and addAll, never by assigning a new list.
     */
    private var messages = java.util.ArrayList<ChatAiModel>()

    private val dialogHelper by lazy { ChatAiMoreDialog(context) }

    override val dataHelper by lazy { ChatAiDataHelper(this) }

    private val historyHelper by lazy { ChatAiManager(this) }

    /**
     * Lets initChat run once per cycle; set false before the request and set true again by its
     * failure callback, by a clear, or by an extend operation, so the next reload retries it.
     */
    private var needsInit = true

    override fun getLayout(): Int {
        return R.layout.fragment_chat_ai
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatAiRedDotEvent(event: ChatAiRedDotEvent?) {
        // A null event, or one without the red-dot flag, hides the icon.
        val view = messageIconView ?: return
        view.visibility =
            if (event != null && event.isShowChatAiRedDot) View.VISIBLE else View.GONE
    }

    /**
     * Ai 伴侣 tab 选中状态变化
     */
    fun setAiTabSelected(isSelect: Boolean) {
        tabSelected = isSelect
        guideView?.setSelectAiTab(isSelect)
        ChatAiBiHelper.pendingEnabled = isSelect
        // Everything in this block needs the views and adapter, so it runs only after
        // onActivityCreated and only when the tab becomes selected.
        if (created && isSelect) {
            historyEnabled = true

            // Type 0 models are flagged as history, so the adapter treats them as old messages
            // once the tab is shown again.
            for (i in messages.indices) {
                val model = messages[i]
                if (model.type == 0) {
                    model.isHistory = true
                }
            }
            chatAdapter?.resetHistoryState()
            chatAdapter?.notifyDataSetChangedWrap()

            // An empty list means nothing was loaded yet, so a full reload runs; otherwise only
            // the network warning is shown.
            if (messages.isNotEmpty()) {
                checkNetwork()
            } else {
                reloadData(false)
            }
            updateScrollState()
            layoutManager?.setStackFromEnd(stackFromEnd)
            dataHelper.scrollToBottom()
            guideView?.refreshBanner()
            observeSubscribeState()
            messageIconView?.visibility = View.GONE
            ChatAiBiHelper.resetPending()
        }
        // The resize mode is set on every call, selected or not, so the window shrinks above the
        // keyboard instead of covering the input.
        val window = activity?.window
        window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

    /**
     * Order matters: views must exist before the listeners are bound, and both before reloadData,
     * which uses the adapter and the guide view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ExtendOperationDispatcher.getInstance().addListener(this)
        scrollThreshold = DeviceUtils2.dpToPx(activity, 20f)
        initTitleBar()
        initViews()
        bindListeners()
        reloadData(true)
        registerTimeReceiver()
        created = true
    }

    override fun onDestroy() {
        super.onDestroy()
        TypewriterHelper.cancelTimer()
        ExtendOperationDispatcher.getInstance().removeListener(this)
        // Pairs with registerTimeReceiver in onActivityCreated.
        activity?.unregisterReceiver(timeReceiver)
    }

    private fun checkLoadMore() {
        val lm = recyclerView?.layoutManager
        if (lm is LinearLayoutManager) {
            // Loads older history when the first fully visible item is within 10 of the top; the
            // method returns -1 when no item is fully visible, which also passes this check.
            val firstVisibleItemPosition = lm.findFirstCompletelyVisibleItemPosition()
            if (firstVisibleItemPosition < 10) {
                dataHelper.historyHelper?.loadHistory()
            }
        }
    }

    // 控制发送按钮样式
    private fun setSendButtonEnabled(enabled: Boolean) {
        sendButton?.setImageResource(if (enabled) R.drawable.ai_icon_send else R.drawable.ai_icon_fail)
        sendButton?.setClickable(enabled)
    }

    /**
     * Recomputed only while the keyboard is hidden, so the state measured without the keyboard is
     * kept while it is open. With 3 short messages neither direction can scroll and the flag
     * becomes false.
     */
    private fun updateScrollState() {
        if (!isSoftInputVisible) {
            stackFromEnd = if (recyclerView?.canScrollVertically(-1) == true) {
                true
            } else {
                recyclerView?.canScrollVertically(1) == true
            }
        }
    }

    /**
     * 移除类型为 3、4 的提醒消息
     */
    private fun refreshMessageList() {
        // Runs only when both the guide view (or a missing guide view) and tabSelected report the
        // tab as selected, and when the stored send record is non-empty and differs from
        // ChatAiPrefs todayDate.
        if ((guideView?.isSelectAiTab() ?: true) && tabSelected && !TextUtils.isEmpty(ChatAiPrefs.getInstance().sendMessage) && ChatAiPrefs.getInstance().sendMessage != ChatAiPrefs.getInstance().todayDate) {
            var isMessageListExist = false
            for (i in messages.indices) {
                val model = messages[i]
                if (model.type == 3 || model.type == 4) {
                    isMessageListExist = true
                    break
                }
            }
            // The list is rebuilt in place and the adapter refreshed only when at least one type 3
            // or 4 model exists, which avoids a redraw on every minute tick.
            if (isMessageListExist) {
                val updatedList: MutableList<ChatAiModel> = messages.filter {
                    it.type != 3 && it.type != 4
                }.toMutableList()
                messages.clear()
                messages.addAll(updatedList)
                chatAdapter?.notifyDataSetChangedWrap()
            }
        }
    }

    private fun updatePremiumFlag() {
        val hasCleared = ChatAiPrefs.getInstance().isDataCleared // 是否已清空聊天信息
        isPremium = hasCleared
    }

    /**
     * Resets the list and the stacking before the asynchronous reload, so the callback fills an
     * empty list laid out from the top.
     */
    private fun reloadData(isShowLoadingView: Boolean) {
        checkNetwork()
        updatePremiumFlag()
        messages.clear()
        chatAdapter?.notifyDataSetChangedWrap()
        stackFromEnd = false
        layoutManager?.setStackFromEnd(false)
        if (isShowLoadingView) {
            guideView?.loadingView?.setStatus(111101)
        }
        // The callback reports whether the stored history is empty; during a clear, historyEnabled
        // keeps the false value set by onClearConfirmed.
        dataHelper.historyHelper?.reloadMessages(initRequesting, IConsumer<Boolean> { empty ->
            if (!initRequesting) {
                historyEnabled = empty == true
            }

            guideView?.showGuide(empty)
            if (needsInit) {
                needsInit = false
                // Sets needsInit false before the request, so repeated reloads do not start a
                // second init while one is pending.
                historyHelper.initChat(isPremium && (empty == true), IConsumer<ChatInitModel> { model ->
                    dataHelper.initModel = model
                    chatAdapter?.setShowAppraise(model.show_appraise)
                    // A max_input of 0 or less keeps the current limit, for example the default
                    // 300.
                    if (model.max_input > 0) {
                        maxInputLength = model.max_input
                    }
                    initRequesting = false
                    observeSubscribeState()
                }, IConsumer<ChatInitModel?> {
                    initRequesting = false
                    needsInit = true
                })
            }
        })

        // Queried right away as well as after a successful init, so the limits and reminder models
        // are applied even while the init is pending or fails.
        observeSubscribeState()
    }

    private fun initTitleBar() {
        titleBarCommon?.setCustomTitleBar(R.layout.layout_chat_ai_title)
        titleBarCommon?.viewBottomLine?.visibility = View.GONE
        titleBarCommon?.visibility = View.GONE
    }

    private fun initViews() {
        rootView.setBackgroundColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.transparent))
        loadingView = rootView.findViewById(R.id.mpv_input_loading)
        inputLayout = rootView.findViewById(R.id.ll_input_layout)
        inputEditText = rootView.findViewById(R.id.tv_question)
        recyclerView = rootView.findViewById(R.id.rv_chat_ai)
        sendButton = rootView.findViewById(R.id.iv_send)
        moreButton = rootView.findViewById(R.id.iv_more)
        titleText = rootView.findViewById(R.id.tv_chat_ai_title)
        plusTextView = activity?.findViewById(R.id.tv_plus)
        plusIconView = activity?.findViewById(R.id.iv_plus)
        messageIconView = activity?.findViewById(R.id.iv_message)
        guideView = rootView.findViewById(R.id.guide_layout)
        guideView?.setChatAiContext(this)
        progressBar = rootView.findViewById(R.id.pb_connecting)
        questionLayout = rootView.findViewById(R.id.ll_question_layout)

        (recyclerView?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerView?.itemAnimator = null
        // The adapter shares the messages list and is built before the layout manager is attached,
        // so both are ready before the first reload.
        chatAdapter = ChatAiAdapter(this, messages)
        layoutManager = CustomLinearLayoutManager(this.context)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = chatAdapter

        // The send button starts disabled; the text watcher enables it once the trimmed input is
        // non-empty.
        setSendButtonEnabled(false)
        loadingView?.setPath("assets://chat_ai_input_loading.pag")
        // A repeat count of 0 makes the PAG loading animation loop.
        loadingView?.setRepeatCount(0)
        loadingView?.play()

        // Installs the first length filter from the current limit before any text is typed or
        // restored.
        updateMaxLengthFilter()

        plusTextView?.setOnClickListener {
            SubscribeHelper.openSubscribePay()
        }

        plusIconView?.setOnClickListener {
            SubscribeHelper.openSubscribePay()
        }
    }

    private fun bindListeners() {
        moreButton?.setOnClickListener { v: View? ->
            dialogHelper.showWithMemoriesIcon()
            ChatAiBiHelper.logQcdhEvent(1)
        }
        sendButton?.setOnClickListener { v: View ->
            var found = false
            for (model in messages) {
                if (model.type == 3 || model.type == 4
                ) {
                    found = true
                    break
                }
            }
            if (found) {
                ToastUtils2.showToastSafe(
                    AppContextHolder.getContext(),
                    DynamicLangController.getPluginString(R.string.chat_text_unsubscribe_limit_time)
                )
                hideSoftInput()
            } else {
                guideView?.hideGuide()
                dataHelper.sendMessage(inputEditText?.text.toString())
                setSendButtonEnabled(false)
                // Clearing the text fires the watcher, which disables the button again, hides the
                // counter and stores an empty draft in ChatAiPrefs.
                inputEditText?.setText("")
                if (activity != null) requireActivity().hideSoftInput()
                ChatAiPrefs.getInstance().recordSendMessage()
                // Scrolls 200 ms later on the clicked view, after the keyboard hide and the list
                // update have laid out.
                v.postDelayed({
                    dataHelper.scrollToBottom()
                }, 200)
            }
        }
        dialogHelper.listener = (object :
            MemoriesMoreListener {
            override fun onDeleteSelected() {
                ChatAiBiHelper.logQcdhEvent(2)
                // The delete sheet is offered only when there are messages; otherwise the dialog
                // just closes.
                if (messages.isNotEmpty()) {
                    dialogHelper.showDeleteSheet()
                    return
                }
                dialogHelper.dismissDialogEx()
            }

            override fun onClearConfirmed() {
                needsInit = true
                // Both flags are set before reloadData, so the reload starts a new init, and its
                // callback keeps historyEnabled false.
                initRequesting = true
                historyEnabled = false
                AnalyticsAgent.cleanExposured(this)
                ChatMessageController.getInstance().deleteAll()
                ChatAiPrefs.getInstance().markDataCleared()
                ChatAiBiHelper.reportedKeys.clear()

                // The uuId of each message still shown is added to failedUuids once, skipping
                // empty ids and duplicates, before the list is reloaded.
                for (model in messages) {
                    if (!TextUtils.isEmpty(model.uuId) && !dataHelper.failedUuids.contains(model.uuId)) {
                        dataHelper.failedUuids.add(model.uuId)
                    }
                }

                dataHelper.receiveChatData.clear()
                EventBus.getDefault().post(ChatAiStatusEvent(status = 8))
                reloadData(true)
                ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.chat_clear_history_already_delete))
                stackFromEnd = false
            }
        })
        inputEditText?.addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The filter is rebuilt on every change because it carries the remaining
                    // budget, limit minus current length, and not the limit itself.
                    updateMaxLengthFilter()
                }

                override fun afterTextChanged(s: Editable?) {
                    val content = inputEditText?.text?.trim()
                    val isClickable = !TextUtils.isEmpty(content)
                    setSendButtonEnabled(isClickable)

                    // The raw, untrimmed text is saved as the draft, so it can be restored by the
                    // one-shot layout listener below.
                    ChatAiPrefs.getInstance().inputContent = inputEditText?.text.toString()

                    // Trimmed text decides emptiness, so input of only spaces keeps the counter
                    // hidden and the send button disabled.
                    if (!TextUtils.isEmpty(content)) {
                        plusTextView?.visibility = View.VISIBLE
                        updateCounterText()
                    } else {
                        plusTextView?.visibility = View.GONE
                    }

                    questionLayout?.setBackgroundResource(
                        if (TextUtils.isEmpty(content))
                            R.drawable.shape_chat_ai_question_single_line_bg
                        else
                            R.drawable.shape_chat_ai_question_mult_line_bg)
                }
            })

        inputEditText?.viewTreeObserver
            ?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed on first call, so the height cap and the draft restore run once.
                    inputEditText?.viewTreeObserver?.removeOnGlobalLayoutListener(this)

                    val layout = inputEditText?.layout
                    if (layout != null) {
                        // The cap is 6.4 times the text layout height; a 50 px layout gives a 320
                        // px maximum height.
                        val newMaxHeight = (layout.height * 6.4).toInt()
                        inputEditText?.maxHeight = newMaxHeight
                    }

                    // Restoring the draft goes through the text watcher, which enables send and
                    // shows the counter when the draft has content.
                    inputEditText?.setText(ChatAiPrefs.getInstance().inputContent)
                }
            })

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    updateScrollState()
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Any vertical movement, up or down, checks whether older history should load.
                    if (abs(dy) > 0) {
                        checkLoadMore()
                    }

                    val verticalScrollOffset = recyclerView.computeVerticalScrollOffset()
                    val bottomLine = if (titleBarCommon != null) titleBarCommon!!.viewBottomLine else null
                    if (verticalScrollOffset >= scrollThreshold) {
                        if (bottomLine != null) bottomLine.visibility = View.VISIBLE
                    } else {
                        if (bottomLine != null) bottomLine.visibility = View.GONE
                    }
                }
            })

        // Returns false so the RecyclerView still handles the touch and scrolls; the touch only
        // closes the keyboard.
        recyclerView?.setOnTouchListener { v, event ->
            hideSoftInput()
            false
        }

        observeSoftInput(inputLayout, enable = true, consumer = IConsumer<Int> { keyboardHeight ->
            if (isSoftInputVisible) {
                recyclerView?.let {
                    // The keyboard height is added to the current bottom padding, which the hidden
                    // branch later resets to 10dp.
                    it.setPadding(it.paddingStart, it.paddingTop, it.paddingEnd, it.paddingBottom + abs(keyboardHeight))
                }
                guideView?.onSoftInputHeightChanged(true, keyboardHeight)
                // Items are stacked from the end only when the list overflows, so a short chat
                // stays at the top while typing.
                if (stackFromEnd) {
                    layoutManager?.setStackFromEnd(true)
                }
                dataHelper.scrollToBottom()
                ChatAiBiHelper.logSrkEvent(2)
                inputEditText?.requestFocus()
            } else {
                recyclerView?.let {
                    it.setPadding(it.paddingStart, it.paddingTop, it.paddingEnd, DeviceUtils2.dpToPx(activity, 10f))
                }
                guideView?.onSoftInputHeightChanged(false, keyboardHeight)
                layoutManager?.setStackFromEnd(false)
                dataHelper.scrollToBottom(false)
                inputEditText?.clearFocus()
            }
        })
    }

    /**
     * 更新输入框最大字数限制
     */
    private fun updateMaxLengthFilter() {
        // The remaining budget is limit minus current length: with a 300 limit and 295 characters
        // the filter gets 5.
        var lastText = 0
        if (inputEditText != null && inputEditText!!.text != null) {
            lastText = inputEditText!!.text.length
        }
        val filters = arrayOfNulls<InputFilter>(1)
        filters[0] = MaxLengthFilter(
            maxInputLength - lastText
        )

        // The array replaces every filter on the EditText, so this single filter is the only one
        // in effect.
        inputEditText?.filters = filters
    }

    private fun registerTimeReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_TIME_TICK)
        filter.addAction(Intent.ACTION_TIME_CHANGED)

        // API 33 added the receiver flag argument, so older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= 33) {
            activity?.registerReceiver(timeReceiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            activity?.registerReceiver(timeReceiver, filter)
        }
    }

    private val timeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return

            // A missing action becomes an empty string and the broadcast is ignored.
            val action = if (intent.action == null) "" else intent.action
            if (action!!.isEmpty()) return

            // The time tick arrives each minute and a time change arrives when the clock is set;
            // both re-check whether reminder models must be removed.
            if (Intent.ACTION_TIME_TICK == action) {
                refreshMessageList()
            } else if (Intent.ACTION_TIME_CHANGED == action) {
                refreshMessageList()
            }
        }
    }

    private fun checkNetwork() {
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.network_broken))
        }
    }

    private fun updateCounterText() {
        val tv = plusTextView ?: return
        // An input of only spaces shows 0; otherwise the untrimmed length is shown, for example
        // "12/300" with 12 characters and a 300 limit.
        val length =
            if (TextUtils.isEmpty(inputEditText?.text?.trim())) 0 else inputEditText?.text?.length
        tv.text = String.format("%s/%s", length, maxInputLength)
    }

    override val models: java.util.ArrayList<ChatAiModel>
        get() {
        return messages
    }

    override val chatInfo: ChatAiInfo?
        get() {
        return historyHelper.getChatAiInfo()
    }

    override fun isChatEnabled(): Boolean {
        return stackFromEnd
    }

    /**
     * Fills the input with the given text, moves the cursor to its end and shows the keyboard; the
     * text still passes through the length filter.
     */
    override fun sendMessage(text: String) {
        try {
            inputEditText?.setText(text)
            inputEditText?.requestFocus()
            inputEditText?.setSelection(text.length)
            DeviceUtils2.showSoftInput3(hostActivity, inputEditText)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override val inputView: EditText?
        get() {
        return inputEditText
    }

    override val tipView: TextView?
        get() {
        return titleText
    }

    override fun setSubscribed(isSubscribe: Boolean) {
        // A subscribed state raises the limit to max_input_subscribe only when subscription is
        // enabled, and falls back to 300 when no init model exists; the active filter is rebuilt
        // on the next text change.
        if (isSubscribe) {
            if (SubscribeHelper.isSubscribeEnabled()) {
                maxInputLength = dataHelper.initModel?.max_input_subscribe ?: 300
            }
            dataHelper.hasPendingScroll = true
            floatingViewGone()
            updateCounterText()
            plusTextView?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            // Type 3 and 4 reminder models are dropped at once, without the date and tab checks of
            // refreshMessageList.
            val updatedList: MutableList<ChatAiModel> = messages.filter {
                it.type != 3 && it.type != 4
            }.toMutableList()
            messages.clear()
            messages.addAll(updatedList)
            chatAdapter?.notifyDataSetChangedWrap()
        } else if (SubscribeHelper.isSubscribeEnabled()) {
            maxInputLength = dataHelper.initModel?.max_input ?: 300
            dataHelper.hasPendingScroll = false
            floatingViewVisible()
            updateCounterText()
            plusTextView?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                SkinManager2.getInstance().getDrawable(R.drawable.ai_yl_img_plus),
                null
            )
            chatAdapter?.notifyDataSetChangedWrap()
        }

        // Runs in every case, so the date-based removal is applied after each subscription update.
        refreshMessageList()
    }

    private fun floatingViewGone() {
        plusIconView?.visibility = View.GONE
    }

    private fun floatingViewVisible() {
        plusIconView?.visibility = View.VISIBLE
    }

    override val presenter: ChatAiManager
        get() {
        return historyHelper
    }

    override val chatAvatar: ImageView?
        get() {
        return sendButton
    }

    override val fragment: ChatAiFragment
        get() {
        return this
    }

    /**
     * Resends a failed message: it finds type 2 models with the same uuId, resets their send
     * status, raises the stored retry count by one and sends the content again under the same
     * uuId. Empty content, or no match, does nothing.
     */
    override fun showModel(chatAiModel: ChatAiModel?) {
        if (!TextUtils.isEmpty(chatAiModel?.content)) {
            var chatModel: ChatAiModel? = null
            var position = -1
            for (i in messages.indices) {
                val model = messages[i]
                // 找到需重发的内容
                if (TextUtils.equals(model.uuId, chatAiModel?.uuId) && model.type == 2) {
                    model.sendStatus = 0
                    chatModel = model
                    position = i
                }
            }
            if (position != -1) {
                chatAdapter?.notifyItemChanged(position)
                val lastModel = ChatMessageManager.getInstance().findByUuidAndMe(chatAiModel?.uuId, true)
                if (lastModel != null) {
                    // The count comes from the database record, so a stored count of 2 becomes 3
                    // both in the model and in storage.
                    val retryTimes = lastModel.retryTimes + 1
                    chatModel?.retryTimes = retryTimes
                    ChatMessageManager.getInstance().updateRetryTimes(lastModel, retryTimes)
                }
                dataHelper.sendMessage(chatAiModel?.content ?: "", chatAiModel?.uuId)
            }
        }
    }

    /**
     * Receives the remaining budget from updateMaxLengthFilter and limits each insertion to it;
     * returning null keeps the input unchanged.
     */
    class MaxLengthFilter(private val maxLength: Int) :
        InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            try {
                // Space left after this insertion: a budget of 5 and a pasted 8 characters give
                // -3.
                val max = maxLength - source.length
                // A negative budget means the text is already past the limit, so the whole
                // insertion is rejected with an empty string.
                if (maxLength < 0) {
                    if (SubscribeHelper.isSubscribed) {
                        ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.chat_text_unsubscribe_max_count))
                    } else {
                        ToastUtils2.showToastSafe(AppContextHolder.getContext(),
                            String.format(DynamicLangController.getPluginString(R.string.chat_text_max_count), ChatAiFragment.maxLength))
                    }
                    return ""
                }
                if (max < 0) {
                    if (SubscribeHelper.isSubscribed) {
                        ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.chat_text_unsubscribe_max_count))
                    } else {
                        ToastUtils2.showToastSafe(AppContextHolder.getContext(),
                            String.format(DynamicLangController.getPluginString(R.string.chat_text_max_count), ChatAiFragment.maxLength))
                    }
                    // Keeps only as many characters as the budget allows, counted from start:
                    // budget 5 with start 0 keeps the first 5 of the 8.
                    val s = maxLength + start
                    return source.subSequence(start, if (s >= source.length) source.length else s)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }

    override fun getHostFragment(): Fragment? = FragmentHosts.findHostFragment(this)
    override fun getHostActivity(): FragmentActivity? = activity
    override fun getTitleBar(): TitleBarCommon? = titleBarCommon
    override fun getLifecycleOwner(): LifecycleOwner = FragmentHosts.getHostOwner(this)

    /**
     * Both keys force a new init and a reload without the loading view; other keys are ignored.
     */
    override fun excuteExtendOperation(operationKey: Int, data: Any?) {
        when (operationKey) {
            -12440, -5000 -> try {
                needsInit = true
                reloadData(false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetChangeEvent(event: IntValueHolder?) {
        // Reloads only when the network is back and the init has not yet succeeded, so later
        // network changes do not clear a loaded chat.
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext()) && needsInit) {
            reloadData(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPremiumUpdateEvent(event: PurchaseInfo?) {
        observeSubscribeState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppForGroundEvent(event: AppForegroundEvent?) {
        // Coming back to the foreground counts as tab selected, so the date-based reminder removal
        // can run.
        tabSelected = true
        refreshMessageList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppBackGroundEvent(event: AppBackgroundEvent?) {
        tabSelected = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatAiClearMoreRedDotEvent(event: ChatAiClearMoreRedDotEvent?) {
        messageIconView?.visibility = View.GONE
    }

    private fun observeSubscribeState() {
        SubscribeHelper.queryAiChatSubscription { data ->
            if (data.first) {
                if (SubscribeHelper.isActiveStatus(data.second)) {
                    setSubscribed(true)
                } else {
                    setSubscribed(false)
                }
            } else {
                setSubscribed(true)
            }
        }
    }

    companion object {
        /**
         * Held in the companion, so the limit is shared by all instances and read by
         * MaxLengthFilter through maxLength for its toast text.
         */
        private var maxInputLength = 300
        var maxLength: Int
            get() = Companion.maxInputLength
            set(maxInputLength) {
                Companion.maxInputLength = maxInputLength
            }
    }
}
