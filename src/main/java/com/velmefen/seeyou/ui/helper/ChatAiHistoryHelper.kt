/*
 * Turns rows from ChatMessageController into ChatAiModel items at the top of the shared
 * context.models list. It decides which items display a timestamp by checking whether neighbouring
 * times are 300000 ms (five minutes) or more apart. reloadMessages loads the opening page with
 * cursor 0 and inserts rows one at a time; 500 ms later it sets stackFromEnd, shows the list and
 * reports through the consumer whether models is empty. loadHistory loads older pages from
 * cursorTime into a batch and prepends the batch with one addAll. Both share loading, cursorTime
 * and hasMore. hasMore starts false, so loadHistory does nothing until a reloadMessages page
 * returns at least 30 rows.
 */
package com.velmefen.seeyou.ui.helper

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.velmefen.seeyou.socket.db.controller.ChatMessageController
import com.velmefen.seeyou.ui.model.ChatAiModel
import com.velmefen.seeyou.ui.model.MemoriesModel
import com.velmefen.seeyou.ui.util.ChatAiPrefs
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver
import com.melnerix.ifunctions.IConsumer

/**
 * Loads stored chat history in pages of 30 and prepends it to context.models. The loading flag
 * keeps queries from overlapping.
 */
class ChatAiHistoryHelper(private val mChatAiDataHelper: ChatAiDataHelper) : AutoReleaseLifecycleObserver(mChatAiDataHelper.context.lifecycleOwner, false) {
    /**
     * Set before each query and cleared at the end of its callback. A call made while it is true
     * returns at once, and in reloadMessages the consumer is then never called.
     */
    private var loading = false
    /**
     * Time of the last row of the latest page, passed as the bound for the next loadHistory query;
     * starts at 0.
     */
    private var cursorTime: Long = 0
    /**
     * True only when the latest page held at least 30 rows; a shorter or empty page sets it false
     * and stops further paging.
     */
    private var hasMore = false

    fun loadHistory() {
        if (hasMore) {
            if (loading) {
                return
            }
            loading = true
            // Each row is put at index 0 of the batch, so later rows sit above earlier ones and
            // the last row ends up topmost; that last row's time becomes the next cursor.
            ChatMessageController.getInstance().loadMessagesBefore(cursorTime, 30) { chatMessageDos ->
                run {
                    if (chatMessageDos != null && !chatMessageDos.isEmpty()) {
                        var defaultTime: Long = 0
                        val list: MutableList<ChatAiModel> = ArrayList()

                        // 找到列表中最下面一条带时间的消息
                        val lastTimeRefrenceTarget = lastTimeReferenceTarget
                        // With no timed item on screen, defaultTime stays 0 and the first row's
                        // gap check is skipped by its null test.
                        if (lastTimeRefrenceTarget != null) {
                            // 用最下面一条的时间对比，最上面的
                            defaultTime = lastTimeRefrenceTarget.timeMillis
                        }
                        // A page of exactly 30 rows still counts as possibly having more, so
                        // paging continues.
                        hasMore = chatMessageDos.size >= 30
                        for (i in chatMessageDos.indices) {
                            val chatMessageDo = chatMessageDos[i]
                            val chatAiModel = ChatAiModel()
                            // The first row is compared with the bottom-most timed item already
                            // shown. For example, with that item at 1,000,000 ms and this row at
                            // 650,000 ms, the gap is 350,000 ≥ 300,000, so the shown item gets its
                            // time displayed.
                            if (i == 0) {
                                // 如果上一个的时间与当前相隔5分钟以上， 把上一个的时间显示出来
                                if (defaultTime - chatMessageDo.timeMillis >= 300000 && null != lastTimeRefrenceTarget) {
                                    lastTimeRefrenceTarget.isShowTime = true
                                }
                                defaultTime = chatMessageDo.timeMillis
                            } else {
                                // 时间比对
                                if (chatMessageDo.timeMillis - defaultTime >= 300000) {
                                    // 如果两条消息的时间差大于5分钟了，把上一条消息显示时间
                                    list[0].isShowTime = true
                                }
                                // defaultTime always holds the previous row's time, so the check
                                // above compares neighbouring rows and flags list[0], the item
                                // prepended most recently.
                                defaultTime = chatMessageDo.timeMillis
                                // 最上面一条 没有下一条消息了 默认展示时间
                                if (!hasMore && i == chatMessageDos.size - 1) {
                                    // Once no further pages remain, the last row of the page,
                                    // which is the topmost, shows its time.
                                    chatAiModel.isShowTime = true
                                }
                            }


                            if (chatMessageDo.contentType == ChatAiModel.CONTENT_TYPE_TEXT || chatAiModel.content_type == ChatAiModel.CONTENT_TYPE_TEXT_GUIDE || chatAiModel.content_type == ChatAiModel.CONTENT_TYPE_TEXT_SYSTEM) {
                                // Text rows get type 2 when sent by the user and 0 otherwise. The
                                // only exception is a text row that is empty, failed and
                                // unfinished, which keeps the model's default type.
                                if (chatMessageDo.contentType != ChatAiModel.CONTENT_TYPE_TEXT || !TextUtils.isEmpty(chatMessageDo.content) || chatMessageDo.sendStatus != ChatAiModel.STATUS_FAIL || chatMessageDo.isFinish) {
                                    // 按发送方区分自己的消息和AI的消息
                                    chatAiModel.type = if (chatMessageDo.isMe) 2 else 0
                                }
                            } else if (chatMessageDo.contentType == ChatAiModel.CONTENT_TYPE_SUBSCRIBE_PLUS) {
                                // applyStyleType receives the bare new model, before any of the
                                // copied fields below are set.
                                mChatAiDataHelper.applyStyleType(chatAiModel)
                            }
                            chatAiModel.content_type = chatMessageDo.contentType
                            chatAiModel.sessionId = chatMessageDo.sessionID ?: ""
                            chatAiModel.sendStatus = chatMessageDo.sendStatus
                            chatAiModel.timeMillis = chatMessageDo.timeMillis
                            chatAiModel.retryTimes = chatMessageDo.retryTimes
                            chatAiModel.columnId = chatMessageDo.columnId
                            chatAiModel.content = chatMessageDo.content
                            chatAiModel.like = chatMessageDo.appraise
                            chatAiModel.scroe = chatMessageDo.score
                            chatAiModel.uuId = chatMessageDo.uuid
                            chatAiModel.id = chatMessageDo.msgID
                            chatAiModel.isHistory = true
                            if (chatMessageDo.contentType == ChatAiModel.CONTENT_TYPE_SUBSCRIBE_PLUS) {
                                // 当前列表和本次数据中都没有预约卡时才插入
                                if (!mChatAiDataHelper.hasPendingScroll) {
                                    // A subscribe-plus row is added only when no scroll is pending
                                    // and neither the current models nor the rows already batched
                                    // hold an item of type 3 or 4; otherwise it is dropped.
                                    var replaceCardPlusItem = mChatAiDataHelper.context.models.find { it.type == 3 || it.type == 4 }
                                    var newReplaceCardPlusItem = list.find { it.type == 3 || it.type == 4 }
                                    if (replaceCardPlusItem == null && newReplaceCardPlusItem == null) {
                                        list.add(0, chatAiModel)
                                    }
                                }
                            } else if (chatMessageDo.contentType == ChatAiModel.CONTENT_TYPE_MEMORIES) {
                                // 回忆卡片
                                val gson = Gson()
                                // The MemoriesModel replaces the ChatAiModel. This code sets only
                                // its type 5 and timeMillis; the rest comes from the JSON in
                                // content.
                                val memoriesModel = gson.fromJson(chatAiModel.content, MemoriesModel::class.java)
                                memoriesModel.type = 5
                                memoriesModel.timeMillis = chatMessageDo.timeMillis
                                list.add(0, memoriesModel)

                            } else if (!TextUtils.isEmpty(chatMessageDo.content)) {
                                // Rows with empty content that are neither cards nor memories are
                                // skipped, so the batch can hold fewer items than chatMessageDos.
                                list.add(0, chatAiModel)

                                // 游标时间戳需检测是否为有内容的数据条
                                cursorTime = chatAiModel.timeMillis
                            }
                        }
                        // One addAll keeps the whole batch, in the order built above, above the
                        // existing items.
                        mChatAiDataHelper.context.models.addAll(0, list)
                        // The cursor takes the last row's time even when that row was skipped
                        // above.
                        cursorTime = chatMessageDos[chatMessageDos.size - 1].timeMillis

                        val recyclerView: RecyclerView? = mChatAiDataHelper.context.recyclerView
                        if (recyclerView != null) {
                            val adapter = recyclerView.adapter
                            // Inserting from position 0 leaves the existing rows in place below
                            // the new ones.
                            adapter?.notifyItemRangeInserted(0, chatMessageDos.size)
                        }

                        // refreshFloors runs 500 ms later on models as they stand at that moment.
                        mChatAiDataHelper.context.recyclerView?.postDelayed({
                            ChatAiBiHelper.refreshFloors(mChatAiDataHelper.context.recyclerView, mChatAiDataHelper.context.models)
                        }, 500L)
                    } else {
                        // A null or empty result ends paging.
                        hasMore = false
                    }
                    // Reset on both branches so that a later call can query again.
                    loading = false
                }
            }
        }
    }


    /**
     * With isClear the consumer is told true at once; no query runs and no state changes.
     */
    fun reloadMessages(isClear: Boolean, isEmpty: IConsumer<Boolean>) {
        if (isClear) {
            isEmpty.accept(true)
            return
        }
        if (loading) {
            return
        }
        loading = true
        // Cursor 0 is passed for the opening page. models is not cleared here, so items already in
        // it stay below the rows inserted now.
        ChatMessageController.getInstance().loadMessagesBefore(0, 30) { chatMessageDos ->
            run {
                if (chatMessageDos != null && !chatMessageDos.isEmpty()) {
                    hasMore = chatMessageDos.size >= 30
                    var defaultTime: Long = 0
                    for (i in chatMessageDos.indices) {
                        val chatMessageDo =
                            chatMessageDos[i]
                        val chatAiModel = ChatAiModel()
                        if (i == 0) {
                            defaultTime = chatMessageDo.timeMillis
                            // A page with a single row always shows its time.
                            if (chatMessageDos.size == 1) {
                                // 只有一条展示时间
                                chatAiModel.isShowTime = true
                            }
                        } else {
                            // 时间比对
                            if (defaultTime - chatMessageDo.timeMillis >= 300000 && !mChatAiDataHelper.context.models.isEmpty()) {
                                // models[0] is the item inserted last, normally the previous row.
                                // For example, a previous row at 1,000,000 ms and this one at
                                // 600,000 ms give a gap of 400,000 ≥ 300,000, so the previous row
                                // shows its time.
                                mChatAiDataHelper.context.models[0].isShowTime = true
                            }
                            defaultTime = chatMessageDo.timeMillis
                            // 没有更多消息时展示最上面一条的时间
                            if (!hasMore && i == chatMessageDos.size - 1) {
                                chatAiModel.isShowTime = true
                            }
                        }

                        if (chatMessageDo.contentType == ChatAiModel.CONTENT_TYPE_TEXT || chatAiModel.content_type == ChatAiModel.CONTENT_TYPE_TEXT_GUIDE || chatAiModel.content_type == ChatAiModel.CONTENT_TYPE_TEXT_SYSTEM) {
                            // An empty, failed, unfinished text row keeps the default type here.
                            // It is also dropped further down because its content is empty.
                            if (chatMessageDo.contentType == ChatAiModel.CONTENT_TYPE_TEXT && TextUtils.isEmpty(chatMessageDo.content) == true && chatMessageDo.sendStatus == ChatAiModel.STATUS_FAIL && !chatMessageDo.isFinish) {
                                // 排除空的发送失败数据
                            } else {
                                // 按发送方区分自己的消息和AI的消息
                                chatAiModel.type = if (chatMessageDo.isMe) 2 else 0
                            }
                        } else if (chatMessageDo.contentType == ChatAiModel.CONTENT_TYPE_SUBSCRIBE_PLUS) {
                            mChatAiDataHelper.applyStyleType(chatAiModel)
                        }

                        chatAiModel.content_type = chatMessageDo.contentType
                        chatAiModel.sessionId = chatMessageDo.sessionID ?: ""
                        chatAiModel.sendStatus = chatMessageDo.sendStatus
                        chatAiModel.timeMillis = chatMessageDo.timeMillis
                        chatAiModel.retryTimes = chatMessageDo.retryTimes
                        chatAiModel.content = chatMessageDo.content
                        chatAiModel.like = chatMessageDo.appraise
                        chatAiModel.scroe = chatMessageDo.score
                        chatAiModel.uuId = chatMessageDo.uuid
                        chatAiModel.id = chatMessageDo.msgID
                        chatAiModel.isHistory = true
                        if (chatMessageDo.contentType == ChatAiModel.CONTENT_TYPE_SUBSCRIBE_PLUS) {
                            // 当前列表中没有预约卡时才插入
                            if (!mChatAiDataHelper.hasPendingScroll) {
                                val replaceCardPlusItem: ChatAiModel? = mChatAiDataHelper.context.models.find({ it.type == 3 || it.type == 4 })
                                // isSubscribe holds when the sendMessage pref is empty or equals
                                // todayDate. The card is added only when it holds, no scroll is
                                // pending and models has no item of type 3 or 4.
                                val isSubscribe = if (TextUtils.isEmpty(ChatAiPrefs.getInstance().sendMessage) || TextUtils.equals(ChatAiPrefs.getInstance().sendMessage, ChatAiPrefs.getInstance().todayDate)) {
                                    true
                                } else {
                                    false
                                }
                                if (replaceCardPlusItem == null && isSubscribe) {
                                    mChatAiDataHelper.context.models.add(0, chatAiModel)
                                }
                            }
                        } else if (chatMessageDo.contentType == ChatAiModel.CONTENT_TYPE_MEMORIES) {
                            // 回忆卡片
                            val gson = Gson()
                            val memoriesModel = gson.fromJson(chatAiModel.content, MemoriesModel::class.java)
                            memoriesModel.type = 5
                            memoriesModel.timeMillis = chatMessageDo.timeMillis
                            mChatAiDataHelper.context.models.add(0, memoriesModel)

                        } else if (!TextUtils.isEmpty(chatMessageDo.content)) {
                            mChatAiDataHelper.context.models.add(0, chatAiModel)
                            cursorTime = chatAiModel.timeMillis
                        }
                    }
                    // The next loadHistory call starts from the last row of this page.
                    cursorTime = chatMessageDos[chatMessageDos.size - 1].timeMillis
                } else {
                    hasMore = false
                }
                // Cleared before the UI work, so loadHistory can already run while the delayed
                // block below is pending.
                loading = false

                val recyclerView = mChatAiDataHelper.context.recyclerView
                if (recyclerView != null) {
                    val adapter = recyclerView.adapter
                    // Rows went in one at a time, so the whole data set is reported as changed.
                    adapter?.notifyDataSetChanged()
                    recyclerView.postDelayed({
                        // If the content can scroll either way, it overflows the view, and
                        // stackFromEnd anchors it to the bottom. A list that fits the view stays
                        // top-aligned.
                        if (recyclerView.canScrollVertically(-1) || recyclerView.canScrollVertically(1)) {
                            mChatAiDataHelper.layoutManager?.stackFromEnd = true
                        } else {
                            mChatAiDataHelper.layoutManager?.stackFromEnd = false
                        }
                        mChatAiDataHelper.refreshLatestData()
                        recyclerView.visibility = View.VISIBLE
                        ChatAiBiHelper.refreshFloors(mChatAiDataHelper.context.recyclerView, mChatAiDataHelper.context.models)
                        // The consumer receives models.isEmpty() only here, 500 ms later, and only
                        // when recyclerView was non-null when the callback ran.
                        isEmpty.accept(mChatAiDataHelper.context.models.isEmpty())
                    }, 500L)
                }
            }
        }
    }

    /**
     * Recomputed on every read. It returns the last model in the list with a non-zero timeMillis,
     * or null when no model has one.
     */
    private val lastTimeReferenceTarget: ChatAiModel? get() {
        val list = mChatAiDataHelper.context.models
        return list.findLast { it.timeMillis != 0L }
    }
}
