/*
 * Keeps the chat list of a ChatAiView in step with socket message events and status events
 * delivered through EventBus on the main thread. Incoming ChatMessageDo items either update the
 * last type-1 model in place, when their msgID matches, or are converted and queued in
 * receiveChatData. The queue is drained one item per call of showAnswerContent, which runs again
 * whenever a status 8, 2 or 3 event arrives, so each answer waits for the status that follows the
 * previous one. Shared state is context.models with its adapter, isAtBottom (driven by the scroll
 * listener and gating auto-scroll), retryCount for resending lastQuestion on status 6,
 * failedUuids, and pendingAppraiseModels, which is resent when the network returns.
 */
package com.velmefen.seeyou.ui.helper

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import appstate.AppForegroundEvent
import app.chatai.ChatAiView
import app.state.IntValueHolder
import com.google.gson.Gson
import com.velmefen.seeyou.chat.R
import com.velmefen.seeyou.socket.db.ChatMessageDo
import com.velmefen.seeyou.socket.db.ChatMessageManager
import com.velmefen.seeyou.socket.db.event.ChatMessageEvent
import com.velmefen.seeyou.ui.adapter.ChatAiAdapter
import com.velmefen.seeyou.ui.adapter.ChatAiCallback
import com.velmefen.seeyou.ui.model.ChatAiInfo
import com.velmefen.seeyou.ui.model.ChatAiModel
import com.velmefen.seeyou.ui.model.ChatAiStatusEvent
import com.velmefen.seeyou.ui.model.ChatAppraiseModel
import com.velmefen.seeyou.ui.model.ChatFeedBackModel
import com.velmefen.seeyou.ui.model.ChatInitModel
import com.velmefen.seeyou.ui.model.MemoriesModel
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Reads and changes the view's models list, recyclerView, presenter, tipView, progressBar and
 * chatAvatar directly; the base observer receives the view's lifecycle owner.
 */
class ChatAiDataHelper(val context: ChatAiView) : AutoReleaseLifecycleObserver(context.getLifecycleOwner(), true) {

    /**
     * Its session_id and chat_type go with every send and retry, falling back to "" and 0; each
     * send's callback replaces it, and a null result clears it.
     */
    var initModel: ChatInitModel? = null
    /**
     * Supplies max_retry_times and assistant_title; while it is null, retries reset to 0 and the
     * default title is shown.
     */
    var chatAiInfo: ChatAiInfo? = null
    var hasPendingScroll: Boolean = false
    /**
     * Reset to max_retry_times whenever showAnswerContent finds a queued item, and lowered by one
     * per status-6 resend; with max_retry_times 2, two resends happen, and the third timeout adds
     * the exhausted message and resets it.
     */
    private var retryCount = 0
    var layoutManager: LinearLayoutManager? = null
    /**
     * Set false when the user starts dragging, and true again when scrolling settles with no room
     * left below or when scrollToBottom runs; addMemoriesItem, onStatusChanged and the
     * print-complete branch only auto-scroll while it is true.
     */
    private var isAtBottom = true
    private var chatAdapter: ChatAiAdapter? = null

    /**
     * Models whose appraise or feedback call failed; each model's isAppraise flag picks which call
     * onNetChangeEvent repeats, and contains() keeps duplicates out.
     */
    private var pendingAppraiseModels = java.util.ArrayList<ChatAiModel>()

    /**
     * FIFO queue of converted answers: showAnswerContent takes index 0, and receiveChatMessage
     * updates an entry in place when a later message has the same uuid.
     */
    var receiveChatData = java.util.ArrayList<ChatAiModel>()

    /**
     * The uuid is added only after the failing message has been handled, so that message may
     * itself have been queued; only its later updates are filtered.
     */
    var failedUuids = java.util.ArrayList<String>()//记录发送失败的uuid，用于过滤

    /**
     * Last non-empty text given to sendMessage; a status-6 timeout resends it.
     */
    private var lastQuestion = ""
    var historyHelper : ChatAiHistoryHelper? = null


    init {
        // Built before the listeners and handed this helper.
        historyHelper = ChatAiHistoryHelper(this)
        initListeners()
    }

    private fun initListeners(){
        // Adapter and layout manager are read once, at construction, so both must already be set
        // on the recyclerView; the layout manager cast is unchecked. Without a ChatAiAdapter, only
        // the scroll listener below is installed.
        if (context.recyclerView?.adapter is ChatAiAdapter){
            layoutManager = context.recyclerView?.layoutManager as LinearLayoutManager
            chatAdapter = context.recyclerView?.adapter as ChatAiAdapter
            chatAdapter?.listener = (object : ChatAiCallback {
                override fun onModelUpdated(model: ChatAiModel) {
                    // The flag lets onNetChangeEvent resend a failed call as an appraise rather
                    // than as feedback.
                    model.isAppraise = true
                    submitAppraise(model)
                }

                override fun onModelReceived(model: ChatAiModel) {
                    // The toast is shown as soon as the call starts, before any reply.
                    model.isAppraise = false
                    submitFeedback(model)
                    ToastUtils2.showToastSafe(
                        AppContextHolder.getContext(),
                        DynamicLangController.getPluginString(R.string.chat_already_submit_feedback)
                    )

                }

                override fun onStatusChanged(status:Int){
                    // Only status 9 triggers this, and only while the user has not dragged away
                    // from the bottom.
                    if (isAtBottom() && status == 9){
                        if (context.models.isNotEmpty()) context.recyclerView?.smoothScrollToPosition(context.models.size - 1)
                    }
                }
            })
        }

        context.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // SETTLING is ignored: the bottom flag changes only when a drag starts or
                // scrolling goes idle.
                when(newState){
                    RecyclerView.SCROLL_STATE_IDLE ->{
                        notifyScrollIdle()

                        // canScrollVertically(1) is false once the list cannot move further down,
                        // so the end of a fling or drag at the bottom re-enables auto-scroll.
                        if (!recyclerView.canScrollVertically(1)){
                            setAtBottom(true)
                        }
                    }

                    RecyclerView.SCROLL_STATE_DRAGGING ->{
                        setAtBottom(false)
                    }
                }
            }

        })
    }


    fun sendMessage(content: String, uuid: String? = ""){
        // Empty text sends nothing and leaves lastQuestion unchanged.
        if (TextUtils.isEmpty(content)) return

        lastQuestion = content
        // Status 1 hides the avatar and sets the printing title in onChatAiStatusEvent before the
        // request starts.
        val statusModel = ChatAiStatusEvent(status = 1)
        EventBus.getDefault().post(statusModel)

        // The final false marks a first send; the status-6 retry in handleSendStatus passes true
        // with the same uuid.
        context.presenter.sendChatMessage(content, initModel?.session_id ?: "", initModel?.chat_type ?: 0, 1, uuid, false){
            model ->
            updateInitModel(model)
        }
        scrollToBottom(true)
    }

    private fun updateInitModel(model: ChatInitModel?){
        initModel = model
    }


    private fun isAtBottom(): Boolean{
        return isAtBottom
    }

    private fun setAtBottom(at: Boolean){
        isAtBottom = at
    }

    /**
     * With an empty list it returns without touching isAtBottom; otherwise the flag is set at
     * once, before any scrolling finishes.
     */
    fun scrollToBottom(isSmoothScroll:Boolean = true) {
        if (context.models.size <= 0) return
        isAtBottom = true

        context.recyclerView?.let {
            // The instant jump comes first so the posted step runs against a layout that already
            // includes the last item.
            it.scrollToPosition(context.models.size - 1)
            it.post {
                if (isSmoothScroll) {
                    it.smoothScrollToPosition(context.models.size - 1)
                } else {
                    // The distance still hidden below the viewport, e.g. range 3000, extent 1000,
                    // offset 1800 gives 200, so the last item is placed with offset -200.
                    val offset = it.computeVerticalScrollRange() - it.computeVerticalScrollExtent() - it.computeVerticalScrollOffset()
                    layoutManager?.scrollToPositionWithOffset(context.models.size - 1, -offset)
                }
            }
        }
    }

    private fun notifyScrollIdle(){
        // On each idle scroll, checks whether the queue may move on.
        checkSendImageStatus()
    }



    private fun submitFeedback(chatModel: ChatAiModel){
        // The score comes from the model's scroe field; on failure, the model is queued for a
        // retry when the network returns.
        context.presenter.sendFeedback(chatModel.sessionId, chatModel.id, chatModel.scroe, {
            onFeedbackSuccess(it)
        }, {
            onFeedbackFailed(it, chatModel)
        })
    }

    private fun onFeedbackSuccess(it: ChatFeedBackModel?){

    }

    private fun onFeedbackFailed(it: String?, model: ChatAiModel){
        // Feedback and appraise failures share one list; contains() relies on ChatAiModel
        // equality.
        if (!pendingAppraiseModels.contains(model)){
            pendingAppraiseModels.add(model)
        }
    }

    private fun submitAppraise(chatModel: ChatAiModel){
        // Only id and like are sent; on failure, the model is queued like failed feedback.
        context.presenter.appraiseMessage(chatModel.id, chatModel.like, {
            onAppraiseSuccess(it)
        }, {
            onAppraiseFailed(it, chatModel)
        })
    }

    private fun onAppraiseSuccess(model: ChatAppraiseModel?){

    }

    private fun onAppraiseFailed(error: String?, model: ChatAiModel){
        if (!pendingAppraiseModels.contains(model)){
            pendingAppraiseModels.add(model)
        }
    }


    /**
     * 对机器人回来的数据类型的判断然后走相应的数据流处理
     */
    private fun dispatchAnswerItem(chatAiModel: ChatAiModel) {
        // Only these content types add a row. The three text types merge by uuid in addContentItem
        // and post 8 only when the send failed. Subscribe-plus replaces the last subscribe card,
        // posts 8 and clears the subscribed state. Memories add a card and hide the guide. Any
        // other content type adds nothing and posts no 8.
        when(chatAiModel.content_type){
            ChatAiModel.CONTENT_TYPE_TEXT,
            ChatAiModel.CONTENT_TYPE_TEXT_GUIDE,
            ChatAiModel.CONTENT_TYPE_TEXT_SYSTEM-> {
                addContentItem(context.models.size, chatAiModel)
                if (chatAiModel.sendStatus == ChatAiModel.STATUS_FAIL){
                    val statusModel = ChatAiStatusEvent(status = 8)
                    EventBus.getDefault().post(statusModel)
                }
            }
            ChatAiModel.CONTENT_TYPE_SUBSCRIBE_PLUS -> {
                replaceSubscribeItem(chatAiModel)
                val statusModel = ChatAiStatusEvent(status = 8)
                EventBus.getDefault().post(statusModel)
                context.setSubscribed(false)
            }
            ChatAiModel.CONTENT_TYPE_MEMORIES -> {
                addMemoriesItem(chatAiModel)
                if (context.guideView != null) {
                    context.guideView?.hideGuide()
                }
                val statusModel = ChatAiStatusEvent(status = 8)
                EventBus.getDefault().post(statusModel)
            }
        }
        // Status 5 is posted 600 ms after every dispatch, whatever the content type, and makes
        // onChatAiStatusEvent refresh the title and hide the progress bar.
        context.recyclerView?.postDelayed({
            postPrintedStatus()
        }, 600)
    }

    /**
     * 检查发送图片的状态
     */
    private fun checkSendImageStatus(){
         // 检查最后一条消息的状态
        if (context.models.size > 0 && context.isLastAnswerComplete){
            val lastItem = context.models[context.models.size - 1]
            // Posts status 8, letting the queue move on, when the last row is not type 1 or its
            // send failed; a finished type-1 row that has not failed does not qualify.
            if (lastItem.type != 1 || lastItem.sendStatus == ChatAiModel.STATUS_FAIL){
                Logger2.info(TAG, "checkSendImageStatus 数据打印结束")
                val statusModel = ChatAiStatusEvent(status = 8)
                EventBus.getDefault().post(statusModel)
            }
        }
    }

    private fun postPrintedStatus() {
        val statusModel = ChatAiStatusEvent(status = 5)
        EventBus.getDefault().post(statusModel)
    }

    /**
     * Compares the incoming model against every existing row of type 0 or 1 with the same
     * non-empty uuid. Matches are updated, and status 8 is posted once per match when the incoming
     * model is finished. Pos is used only when nothing matched. The list scrolls to the bottom in
     * both cases, regardless of isAtBottom.
     */
    private fun addContentItem(pos: Int, chatAiModel: ChatAiModel){
        var flag = false
        for (model in context.models){
            if (model.type == 0 || model.type == 1) {
                if (!TextUtils.isEmpty(model.uuId) && !TextUtils.isEmpty(chatAiModel.uuId)) {
                    if (TextUtils.equals(model.uuId, chatAiModel.uuId)) {
                        flag = true
                        Logger2.info(ChatAiDataHelper.TAG, "addContentItem 插入的时候有相同的数据直接替换=============================================== isFinished=${chatAiModel.isFinished}")
                        // e.g. stored 40 chars and incoming 35 keeps the 40, so a late partial
                        // update cannot shorten the text.
                        if (chatAiModel.content.length >= model.content.length){//保存一份比较长的字符串
                            model.content = chatAiModel.content
                        }
                        model.sendStatus = chatAiModel.sendStatus

                        if (chatAiModel.isFinished){
                            model.isFinished = chatAiModel.isFinished
                            var statusModel = ChatAiStatusEvent(status = 8)
                            EventBus.getDefault().post(statusModel)
                        }
                    }
                }
            }

        }

        if (flag) {
            context.recyclerView?.adapter?.notifyDataSetChanged()
        } else {
            // Time flag and floor are computed before the insert, so the lookups see only the
            // earlier rows.
            checkNeedShowTime(chatAiModel)
            setFloorAndDuration(chatAiModel)
            context.models.add(pos, chatAiModel)
            context.recyclerView?.adapter?.notifyItemInserted(pos)
        }
        scrollToBottom(true)
    }

    /**
     * A type-2 model gets the previous type-2 floor plus one (1 when there is none). Other types
     * share that floor and get the time since it, e.g. a type-2 row at 10000 with floor 3 and an
     * answer at 12500 gives floor 3 and duration 2500. With no type-2 row, duration equals the
     * model's own timeMillis.
     */
    private fun setFloorAndDuration(chatAiModel: ChatAiModel) {
        val item = findLastSelfItem()
        if (chatAiModel.type == 2) {
            chatAiModel.floor = (item?.floor ?: 0) + 1
        } else {
            chatAiModel.floor = item?.floor ?: 0
            chatAiModel.duration = chatAiModel.timeMillis - (item?.timeMillis ?: 0L)
        }
    }

    private fun addMemoriesItem(model: ChatAiModel){
        try {
            // The content must be MemoriesModel JSON. A parse error adds no row and is only
            // printed, but the scroll step below still runs.
            var memory = Gson().fromJson(model.content, MemoriesModel::class.java)
            // The key is the memory id plus the index it is about to take, e.g. id 42 with 10 rows
            // gives "42_10" for a card at index 10.
            ChatAiBiHelper.pendingKeys.add(
                String.format(
                    "%s_%s",
                    memory.id,
                    context.models.size
                )
            )
            memory.type = 5
            memory.timeMillis = model.timeMillis
            context.models.add(context.models.size, memory)
            context.recyclerView?.adapter?.notifyDataSetChanged()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        if (isAtBottom) {
            scrollToBottom(true)
        }
    }

    private fun replaceSubscribeItem(chatAiModel: ChatAiModel){
        // Only the last type-3 or type-4 row is removed, so successive subscribe answers replace
        // the card instead of stacking.
        val pos = context.models.indexOfLast { it.type == 3 || it.type == 4 }
        if (pos != -1){
            context.models.removeAt(pos)
        }
        applyStyleType(chatAiModel)
        context.models.add(context.models.size, chatAiModel)
        context.recyclerView?.adapter?.notifyDataSetChanged()
        scrollToBottom(true)
    }

    fun applyStyleType(chatAiModel: ChatAiModel){
        // Only an exact match with the second style string gives type 4; the first string, any
        // other value or null gives 3.
        if (TextUtils.equals(AiChatPageConfig.styleConfig,"样式1")){
            chatAiModel.type =  3
        }else if(TextUtils.equals(AiChatPageConfig.styleConfig,"样式2")){
            chatAiModel.type =  4
        }else{
            chatAiModel.type =  3
        }
    }

    private fun checkNeedShowTime(chatAiModel: ChatAiModel){
        // A row with timeMillis 0 is skipped when looking for the previous time.
        val item = findLastTimedItem()
        val timeGap = chatAiModel.timeMillis - (item?.timeMillis ?: 0L)
        Logger2.info(TAG, "checkNeedShowTime showTime")
        // SHOW_TIME_GAP_MS is 300000 ms. e.g. previous 1,000,000 and new 1,200,000 gives no time;
        // new 1,400,000 shows it. With no earlier timed row, the gap is the full timeMillis. The
        // flag is only ever set true here.
        if (timeGap >= SHOW_TIME_GAP_MS){
            chatAiModel.isShowTime = true
        }
    }

    /**
     * After the history has loaded: answers still waiting in the queue are shown.
     */
    fun refreshLatestData() {
        showAnswerContent()
    }

    private fun showAnswerContent(){
        if (receiveChatData.isEmpty()) return
        // The retry budget is restored whenever a queued item is found, even if the call then
        // returns at the type-1 check below.
        retryCount = chatAiInfo?.max_retry_times ?: 0
        val item = receiveChatData[0]
        var isPrintOrLoad = isLastItemQuestion(item)
        Logger2.info(ChatAiDataHelper.TAG, "showAnswerContentItem1 id=${item.id} type=${item.type} size=${receiveChatData.size} isPrintOrLoad=$isPrintOrLoad content=${item.content} sendStatus=${item.sendStatus}")
        // While the last row in the list is type 1, the head stays queued until a later status 8,
        // 2 or 3 event or a message batch calls this again.
        if (isPrintOrLoad) return

        // Status 7 hides the avatar while the item is shown.
        EventBus.getDefault().post(ChatAiStatusEvent(status = 7))
        Logger2.info(ChatAiDataHelper.TAG, "showAnswerContentItem2 id=${item.id} type=${item.type} size=${receiveChatData.size}")

        if (receiveChatData.size > 0) {//如果是我们有数据项并且>0，那么我们清除当前的数据
            receiveChatData.removeAt(0)
        }

        // Type-2 items are added at once; other items go through dispatchAnswerItem after
        // POST_DELAY_MS (1000 ms).
        if (item.type == 2){
            addContentItem(context.models.size, item)
        }else{
            context.recyclerView?.postDelayed({
                dispatchAnswerItem(item)
            }, POST_DELAY_MS)
        }
    }


    /**
     * Looks at the last row of the list, not at the argument; an empty list gives false.
     */
    private fun isLastItemQuestion(chatAiModel: ChatAiModel): Boolean {
        var isLoadOrPrinting = false

        if (context.models.isEmpty()) return isLoadOrPrinting
        var lastItem = context.models[context.models.size - 1]
        isLoadOrPrinting = lastItem.type == 1

        return isLoadOrPrinting
    }

    /**
     * Locks on the helper while the batch is merged; a null event or null list is ignored.
     * Messages with an empty msgID update nothing but can still be recorded as failed.
     */
    private fun receiveChatMessage(event: ChatMessageEvent?) {
        synchronized(this){
            if (event != null && event.chatMessageDoList != null){
                if (event.chatMessageDoList.isNotEmpty()) {
                    // Shadows the field of the same name and is looked up once, so every message
                    // in the batch is matched against the same row.
                    var lastQuestion = findLastQuestion()
                    Logger2.info(ChatAiDataHelper.TAG, "receiveChatMessage chatMessageDoList?.size=${event.chatMessageDoList?.size ?: 0}------------------------------------------------------------------开始接收数据22222 action=${event.action} isSuccess=${event.isSuccess}")

                    for (msgItem in event.chatMessageDoList) {
                        Logger2.info(ChatAiDataHelper.TAG, "receiveChatMessage msgID=${msgItem.msgID} uuid=${msgItem.uuid} content=${msgItem.content} sendStatus=${msgItem.sendStatus} mCurrentAnswer.id=${lastQuestion?.id}")

                        if (!TextUtils.isEmpty(msgItem.msgID)){
                            if (TextUtils.equals(lastQuestion?.id, msgItem.msgID)){
                                // A null length counts as 0, so a shorter incoming text never
                                // replaces the stored one.
                                if ((msgItem.content?.length ?:0) >=  (lastQuestion?.content?.length ?: 0))
                                    lastQuestion?.content = msgItem.content ?: ""
                                lastQuestion?.sendStatus = msgItem.sendStatus
                                lastQuestion?.isFinished = msgItem.isFinish
                                context.recyclerView?.adapter?.notifyDataSetChanged()
                                Logger2.info(ChatAiDataHelper.TAG, "receiveChatMessage 有相同的回答uuid重新赋值 isFinished=${lastQuestion?.isFinished}")
                            }else{
                                // Actions 5 and 7 neither queue messages nor post status 8 below.
                                if (event.action != 5 && event.action != 7) {
                                    if (!failedUuids.contains(msgItem.uuid)){
                                        // The latest queued entry with this uuid is refreshed
                                        // instead of a second entry being added.
                                        val existItem = receiveChatData.findLast { TextUtils.equals(msgItem.uuid, it.uuId) }
                                        if (existItem != null){
                                            fillModelFromMessage(existItem, msgItem)
                                            Logger2.info(TAG, "receiveChatMessage 有相同的加载uuid重新赋值 isFinished=${lastQuestion?.isFinished}")
                                        }else{
                                            val item = ChatAiModel()
                                            fillModelFromMessage(item, msgItem)
                                            receiveChatData.add(item)
                                            Logger2.info(ChatAiDataHelper.TAG, "receiveChatMessage 加入新数据")
                                        }
                                    }else{
                                        Logger2.info(ChatAiDataHelper.TAG, "receiveChatMessage 接受到已经失败的数据直接过滤1")
                                    }
                                }else{
                                    Logger2.info(ChatAiDataHelper.TAG, "receiveChatMessage 评分数据改变不需要刷新数据")
                                }
                            }
                        }

                        if (msgItem.sendStatus == ChatAiModel.STATUS_FAIL && !TextUtils.isEmpty(msgItem.uuid)){//如果失败了，我们记录该uuid
                            if (!failedUuids.contains(msgItem.uuid)) {
                                failedUuids.add(msgItem.uuid)
                            }
                        }
                    }

                    Logger2.info(ChatAiDataHelper.TAG, "receiveChatMessage mReceiveChatData.size=${receiveChatData.size}")

                    // Draining starts here only when the list has no type-1 row; otherwise queued
                    // items wait for status events.
                    if (lastQuestion == null) {//没有需要加载或者输出的信息
                        if (receiveChatData.isNotEmpty()) {
                            showAnswerContent()
                        } else {
                            if (event != null){
                                if (event.action != 5 && event.action != 7){
                                    val statusModel = ChatAiStatusEvent(status = 8)
                                    EventBus.getDefault().post(statusModel)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Events with an empty uuid are ignored. Status 6 resends lastQuestion with the event's uuid
     * while retries remain; any other status updates the last type-2 row with that uuid, both in
     * storage and in the model.
     */
    private fun handleSendStatus(event: ChatAiStatusEvent?){
        if (!TextUtils.isEmpty(event?.uuId)){
            if (event?.status == 6) {
                if (retryCount > 0) {
                    retryCount -= 1
                    context.presenter.sendChatMessage(lastQuestion, initModel?.session_id ?: "", initModel?.chat_type ?: 0, 1, event?.uuId, true){
                        model ->
                        updateInitModel(model)
                    }
                    ChatAiBiHelper.logHdsbEvent(2,"返回超时")
                } else {
                    // Retries are used up: the avatar is shown, the presenter adds its exhausted
                    // message, and the budget is restored.
                    context.chatAvatar?.visibility = View.VISIBLE
                    context.presenter.addRetryExhaustedMessage()
                    retryCount = chatAiInfo?.max_retry_times ?: 0
                }
            }else{
                val position = context.models.indexOfLast { TextUtils.equals(event?.uuId, it.uuId) && it.type == 2 }
                var model:ChatAiModel? = if (position >= 0) context.models[position] else null
                if (model != null) {
                    val msgDo = ChatMessageManager.getInstance().findByUuidAndMe(event?.uuId, true)
                    if (msgDo != null) {
                        // Statuses 2 and 3 store -1 and status 4 stores 1; other statuses, or a
                        // stored message that is not found, leave sendStatus as it is, but the row
                        // is still redrawn.
                        if (event?.status == 3
                            || event?.status == 2
                        ) {
                            ChatMessageManager.getInstance().updateSendStatus(msgDo, -1, false)
                            model.sendStatus = -1
                        } else if (event?.status == 4) {
                            ChatMessageManager.getInstance().updateSendStatus(msgDo, 1, false)
                            model.sendStatus = 1
                        }
                    }
                    if (position != -1){
                        chatAdapter?.notifyItemChanged(position)
                    }
                }
            }
        }
    }

    /**
     * Used for status 5 and when the network returns; in both cases the progress bar is hidden.
     */
    private fun updateTitle(){
        if (!TextUtils.isEmpty(chatAiInfo?.assistant_title)){
            context.tipView?.text = chatAiInfo?.assistant_title
        }else{
            context.tipView?.setText(R.string.chat_title_default)
        }
        context.progressBar?.visibility = View.GONE
    }

    private fun findLastTimedItem(): ChatAiModel?{
        return context.models.findLast { it.timeMillis != 0L }
    }

    private fun findLastQuestion(): ChatAiModel?{
        return context.models.findLast { it.type == 1 }
    }

    private fun findLastSelfItem(): ChatAiModel?{
        return context.models.findLast { it.type == 2 }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppForGroundEvent(event: AppForegroundEvent?){
        context.recyclerView?.adapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatAiStatusEvent(event: ChatAiStatusEvent?){
        Logger2.info(TAG, "onChatAiStatusEvent status=${event?.status}")
        // Two stages: this block handles the avatar and the queue, and the when below handles the
        // title and send status, so statuses 2 and 3 go through both.
        if (event?.status == 7 || event?.status == 9 || event?.status == 1 || event?.status == 6) {
            context.chatAvatar?.visibility = View.GONE
        } else if (event?.status == 8 || event?.status == 2 || event?.status == 3) {
            context.recyclerView?.adapter?.notifyDataSetChanged()
            if (receiveChatData.isNotEmpty()) {
                Logger2.info(TAG, "onChatAiStatusEvent 接受到打印完成的消息，继续处理下一条消息")
                showAnswerContent()
            } else {
                Logger2.info(TAG, "onChatAiStatusEvent 所有消息已处理完成")
                context.chatAvatar?.visibility = View.VISIBLE
                // After this, isAtBottom is true even if the user had scrolled away, so the next
                // completion auto-scrolls.
                if (event?.isPrinted == true) {
                    if (isAtBottom && context.models.isNotEmpty()) {
                        context.recyclerView?.smoothScrollToPosition(context.models.size - 1)
                    }
                    isAtBottom = true
                }
            }
        }

        // Statuses 4 and 6 go only to handleSendStatus; 5 only restores the title.
        when (event?.status) {
            1 -> {
                context.tipView?.setText(R.string.chat_title_printing)
                context.progressBar?.visibility = View.GONE
            }
            4 -> handleSendStatus(event)
            5 -> updateTitle()
            3, 2 -> {
                context.tipView?.setText(R.string.chat_title_connecting)
                context.progressBar?.visibility = View.VISIBLE
                handleSendStatus(event)
            }
            6 -> handleSendStatus(event)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageEvent(event: ChatMessageEvent?){
        // Runs on the main thread, so the lock in receiveChatMessage mostly guards against direct
        // calls from elsewhere.
        receiveChatMessage(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetChangeEvent(event: IntValueHolder?){
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            updateTitle()

            if (pendingAppraiseModels.isNotEmpty()){
                val iterator = pendingAppraiseModels.iterator()
                // Each pending item is removed once its call has started; if that call fails
                // again, its failure handler adds the item back.
                while (iterator.hasNext()){
                    val item = iterator.next()
                    if (item.isAppraise){
                        submitAppraise(item)
                    }else{
                        submitFeedback(item)
                    }
                    iterator.remove()
                }
            }
        }
    }

    companion object {
        const val TAG = "ChatAiDataHelper"
        const val MAX_ITEM_COUNT = 30
        /**
         * Delay before a queued non-type-2 answer is dispatched.
         */
        const val POST_DELAY_MS = 1000L
        /**
         * Five minutes in milliseconds, 300000.
         */
        const val SHOW_TIME_GAP_MS = 5 * 60 * 1000
        const val MAX_SHOW_COUNT = 5
    }

    /**
     * 将socket的ChatMessageDo转成聊天界面的ChatAiModel
     */
    private fun fillModelFromMessage(model: ChatAiModel, item: ChatMessageDo) {
        // isMe gives type 2 and anything else gives type 1; null session, content, uuid and msgID
        // become "".
        model.type = if (item.isMe) 2 else 1
        model.sessionId = item.sessionID ?: ""
        model.content_type = item.contentType
        model.timeMillis = item.timeMillis
        model.isFinished = item.isFinish
        model.sendStatus = item.sendStatus
        model.content = item.content ?: ""
        model.scroe = item.score
        model.uuId = item.uuid ?: ""
        model.id = item.msgID ?: ""
    }

}
