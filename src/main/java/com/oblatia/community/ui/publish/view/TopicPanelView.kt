/*
 * Shows the hashtag suggestion panel under the publish editor and inserts a chosen topic into the
 * editor text. The host passes editor events in through onEditorTextChanged and
 * onEditorFocusChanged. On each text change the view compares the new length with the previous one
 * and checks both the character before the cursor and the span in the editor's matcherList that
 * covers the cursor. It then either searches topics with the typed keyword or hides the panel.
 * Results come back through the activity's data loader, the typed text is placed or moved to the
 * top, and every name gets a "#" prefix; tapping an item replaces the partial tag with that name
 * plus a space.
 */
package com.oblatia.community.ui.publish.view

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.helpers.AppHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.oblatia.community.R
import com.oblatia.community.model.CommunityHashTagModel
import com.oblatia.community.model.CommunityHashTagWrapperModel
import com.oblatia.community.ui.publish.PublishActivityContext
import com.oblatia.community.ui.publish.adapter.TopicListAdapter
import com.oblatia.community.ui.publish.helper.PublishStatistics
import com.oblatia.community.util.CommunityFormatUtils
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.dratevio.base.utils.setBottomOffset
import hashtag.TagSpanInfo
import ui.host.HostProvider

/**
 * 话题面板组件
 * 负责话题列表展示、搜索、插入等逻辑
 */
class TopicPanelView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Resolved once at construction. It is null unless the context is a HostProvider whose
     * hostActivity implements PublishActivityContext, and then the methods needing the editor,
     * scroll view or loader return early or do nothing.
     */
    private val publishActivity: PublishActivityContext? = this.let {
        val ctx = context
        if (ctx is HostProvider && ctx.hostActivity is PublishActivityContext) {
            ctx.hostActivity as PublishActivityContext
        } else null
    }

    private var talkLayout: View? = null
    private var hintLayout: View? = null
    private var talkList: RecyclerView? = null
    private var tvTalk: View? = null
    private var tvContentLimit: TextView? = null
    private var adapter: TopicListAdapter? = null
    /**
     * Text length after the last handled change, compared with the next length to tell a deletion
     * from an insertion.
     */
    private var lastTextLength = 0
    /**
     * Only the first tap on the topic button moves the cursor to the end of existing text; later
     * taps insert at the current cursor.
     */
    private var firstOpen = true
    /**
     * A set, so a topic tapped twice is kept once; exposed read-only through biItemClickTagSet.
     */
    private val clickedTags = mutableSetOf<CommunityHashTagModel>()
    /**
     * Sent as public_type with the exposure event and reset when the panel hides.
     */
    private var fromIconClick = false
    /**
     * Keeps the exposure event to one report per panel showing; cleared by hideTopicPanel.
     */
    private var hasReportedExposure = false

    val tvLimitView: TextView? get() = tvContentLimit
    val tvTalkView: View? get() = tvTalk
    val biItemClickTagSet: Set<CommunityHashTagModel> get() = clickedTags

    init {
        ViewFactory.from(context).getLayoutInflater()
            .inflate(R.layout.community_layout_publish_topic_panel_view, this, true)
        initViews()
    }

    private fun initViews() {
        talkLayout = findViewById(R.id.ll_talk)
        hintLayout = findViewById(R.id.rl_talk)
        talkList = findViewById(R.id.rv_talk)
        tvTalk = findViewById(R.id.tv_talk)
        tvContentLimit = findViewById(R.id.tv_content_limit)

        talkList?.apply {
            layoutManager = LinearLayoutManager(this@TopicPanelView.context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        }

        adapter = TopicListAdapter(publishActivity, ArrayList()).apply {
            setEmptyView(
                ViewFactory.from(this@TopicPanelView.context).getLayoutInflater()
                    .inflate(R.layout.community_layout_publish_topic_panel_adapter_empty, talkList, false)
            )
            setOnItemClickListener { ad, v, p -> onItemClick(ad, v, p) }
        }

        talkList?.adapter = adapter
        tvTalk?.setOnClickListener { onTopicViewClick(it) }
        tvTalk?.setOnLongClickListener { onTopicViewLongClick(it) }
    }

    /**
     * Cast failures and bad positions are caught and printed, not propagated.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        try {
            val tag = adapter.data[position] as CommunityHashTagModel
            insertHashTag(tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onTopicViewClick(view: View) {
        startTopicInput()
    }

    private fun onTopicViewLongClick(view: View): Boolean {
        onLongPress()
        return false
    }

    private fun onLongPress() {
    }

    /**
     * 开始话题输入（插入"#"触发话题列表）
     */
    private fun startTopicInput() {
        val editText = publishActivity?.contentEditText ?: return
        fromIconClick = true
        editText.requestFocus()
        // Posted so the insertion runs after the focus request has been handled.
        editText.post { insertHashSymbol(editText) }
    }

    private fun insertHashSymbol(editText: CursorEditText) {
        // A negative selectionStart, meaning no cursor, becomes 0.
        var cursor = if (editText.selectionStart > 0) editText.selectionStart else 0
        if (firstOpen) {
            firstOpen = false
            val content = editText.text.toString()
            if (!CommunityFormatUtils.isEmpty(content)) {
                editText.setSelection(content.length)
                cursor = editText.selectionStart
            }
        }
        // Example: on the first open with text "hi", the cursor moves to 2 and the text becomes
        // "hi#".
        editText.text?.insert(cursor, "#")
        // Posted again so the keyboard is shown after the insertion.
        editText.post { showSoftKeyboard(editText) }
    }

    private fun showSoftKeyboard(editText: CursorEditText) {
        DeviceUtils2.showSoftInput3(publishActivity?.hostActivity, editText)
    }

    /**
     * 插入话题标签
     */
    private fun insertHashTag(talkItem: CommunityHashTagModel) {
        val editText = publishActivity?.contentEditText ?: return
        val content = editText.text.toString()
        if (CommunityFormatUtils.isEmpty(content)) return
        // 准备插入到编辑框中的话题
        val end = editText.selectionStart
        if (end < 0) return
        clickedTags.add(talkItem)
        val newTalk = "${talkItem.name} "
        // Three cases follow. A bare "#" just before the cursor is replaced by the name. A span
        // covering the cursor is replaced from its start. Otherwise the name is inserted at the
        // cursor. Example: in "a #ca" with span 2..5 and cursor 5, choosing "#cat" gives "a #cat
        // ".
        val lastStr = content.substring(end - 1, end)
        if (lastStr == "#") {
            editText.text?.replace(end - 1, end, newTalk)
        } else {
            val matcher = findMatcherAt(end)
            if (matcher != null) {
                editText.text?.replace(matcher.posStart, end, newTalk)
            } else {
                editText.text?.insert(end, newTalk)
            }
        }
    }

    fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        val add = charSequence.toString().substring(start, start + count)
    }

    fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
    }

    fun onEditorTextChanged(editText: CursorEditText?) {
        if (editText == null) return
        val content = editText.text?.toString() ?: return
        // Empty text always closes the panel and returns before lastTextLength is updated, so that
        // field keeps its previous value.
        if (CommunityFormatUtils.isEmpty(content)) {
            hideTopicPanel()
            return
        }
        // An equal length, such as a one-for-one replacement, is handled as an addition.
        if (content.length < lastTextLength) {
            handleTextDeleted(editText)
        } else {
            handleTextAdded(editText)
        }
        lastTextLength = content.length
    }

    fun onEditorSelectionChanged(editText: CursorEditText?, selStart: Int, selEnd: Int) {
    }

    /**
     * The topic button is visible only while the editor has focus; losing focus also hides the
     * results list.
     */
    fun onEditorFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            tvTalk?.visibility = VISIBLE
        } else {
            tvTalk?.visibility = GONE
            talkLayout?.visibility = GONE
        }
    }

    fun addClickedTag(tag: CommunityHashTagModel?) {
        if (tag != null) clickedTags.add(tag)
    }

    /**
     * Resets per-showing state, brings back the hint row and sets the scroll view's bottom offset
     * to 52dp, against 240dp while results are shown.
     */
    fun hideTopicPanel() {
        fromIconClick = false
        hasReportedExposure = false
        talkLayout?.visibility = GONE
        hintLayout?.visibility = VISIBLE
        val scrollView = publishActivity?.scrollView
        if (scrollView != null) {
            setBottomOffset(scrollView, AppHelper.dpToPx(52f))
        }
    }

    fun isPanelShowing(): Boolean = talkLayout?.visibility == VISIBLE

    private fun handleTextAdded(editText: CursorEditText) {
        val content = editText.text.toString()
        val end = editText.selectionStart
        // With the cursor at 0 there is no preceding character to inspect.
        if (end - 1 < 0) {
            hideTopicPanel()
            return
        }
        val lastStr = content.substring(end - 1, end)
        // A freshly typed "#" opens the panel with an empty keyword.
        if (lastStr == "#") {
            searchTopics("")
            return
        }
        val matcher = findMatcherAt(end)
        if (matcher != null) {
            // The keyword runs from the span start to the cursor, for example "#ca" inside "#cat";
            // searchTopics strips the "#".
            val searchKeyword = content.substring(matcher.posStart, end)
            searchTopics(searchKeyword)
        } else {
            hideTopicPanel()
        }
    }

    private fun handleTextDeleted(editText: CursorEditText) {
        val content = editText.text.toString()
        val cursor = editText.selectionStart
        if (cursor - 1 < 0) {
            hideTopicPanel()
            return
        }
        val matcher = findMatcherAt(cursor)
        if (matcher != null) {
            // When only the span's "#" is left before the cursor, this searches with an empty
            // keyword, the same as a lone "#" that no span covers.
            if (cursor - 1 == matcher.posStart && content.substring(cursor - 1, cursor) == "#") {
                searchTopics("")
                return
            }
            val searchKeyword = content.substring(matcher.posStart, cursor)
            searchTopics(searchKeyword)
        } else if (content.substring(cursor - 1, cursor) == "#") {
            searchTopics("")
        } else {
            hideTopicPanel()
        }
    }

    /**
     * The start is exclusive and the end inclusive: span 2..5 matches cursors 3, 4 and 5 but not
     * 2. The first matching span in list order wins.
     */
    private fun findMatcherAt(cursorPosition: Int): TagSpanInfo? {
        val editText = publishActivity?.contentEditText ?: return null
        return editText.matcherList.firstOrNull {
            cursorPosition > it.posStart && cursorPosition <= it.posEnd
        }
    }

    /**
     * Every "#" is removed from the keyword. The list is shown cleared straight away and the
     * bottom offset rises to 240dp before the asynchronous load. The exposure report goes out
     * before any results arrive.
     */
    private fun searchTopics(word: String) {
        val keyword = word.replace("#", "")

        talkLayout?.visibility = VISIBLE
        hintLayout?.visibility = GONE
        adapter?.setNewData(mutableListOf())

        if (publishActivity != null) {
            val scrollView = publishActivity.scrollView
            if (scrollView != null) {
                setBottomOffset(scrollView, AppHelper.dpToPx(240f))
            }
        }

        publishActivity?.dataLoader?.fetchHashTags(
            keyword,
            { wrapper -> onTopicsLoaded(wrapper) },
            { errorCode -> onTopicsLoadFailed(errorCode) }
        )
        reportTopicExposure()
    }

    private fun onTopicsLoaded(wrapper: CommunityHashTagWrapperModel) {
        updateTopicList(wrapper.list.toMutableList())
    }

    private fun onTopicsLoadFailed(errorCode: Int) {
        // On failure the list shows only the text the user has typed.
        showCurrentTopic()
    }

    private fun updateTopicList(list: MutableList<CommunityHashTagModel>?) {
        if (list.isNullOrEmpty()) {
            showCurrentTopic()
            return
        }
        // The typed tag, without its leading "#", is compared with each result name. If nothing
        // equals it, the typed text is added first unless it is only "#"; otherwise the exact
        // match is moved to the top. Example: typed "#ca" and results "cat", "car" give "#ca",
        // "#cat", "#car".
        val hint = currentTopicText().removePrefix("#")
        val matched = list.firstOrNull { hint == it.name }
        if (matched == null) {
            val temp = buildCurrentTopic()
            if (temp != null && temp.name != "#") {
                list.add(0, temp)
            }
        } else {
            // In a one-element list the match is already first.
            if (list.size > 1) {
                moveTagToTop(list, matched.name)
            }
        }
        adapter?.setNewData(prefixHashTags(list))
    }

    private fun showCurrentTopic() {
        val list = mutableListOf<CommunityHashTagModel>()
        buildCurrentTopic()?.let { list.add(it) }
        adapter?.setNewData(prefixHashTags(list))
    }

    private fun moveTagToTop(list: MutableList<CommunityHashTagModel>, tagName: String?) {
        val idx = list.indexOfFirst { it.name == tagName }
        if (idx >= 0) {
            val tag = list.removeAt(idx)
            list.add(0, tag)
        }
    }

    /**
     * Returns "" when there is no editor, the text is empty or no span covers the cursor.
     */
    private fun currentTopicText(): String {
        val editText = publishActivity?.contentEditText ?: return ""
        val content = editText.text.toString()
        if (CommunityFormatUtils.isEmpty(content)) return ""
        val cursor = editText.selectionStart
        val matcher = findMatcherAt(cursor)
        return matcher?.let { content.substring(it.posStart, cursor) } ?: ""
    }

    /**
     * Builds a temporary entry with associate_type 1 from the typed text. Its name is the span
     * text up to the cursor, or just "#" when the cursor directly follows a "#" outside any span;
     * otherwise the result is null.
     */
    private fun buildCurrentTopic(): CommunityHashTagModel? {
        val editText = publishActivity?.contentEditText ?: return null
        val content = editText.text?.toString() ?: return null
        if (CommunityFormatUtils.isEmpty(content)) return null
        val cursor = editText.selectionStart

        val matcher = findMatcherAt(cursor)
        val tempTag = CommunityHashTagModel().apply { associate_type = 1 }

        if (matcher != null) {
            tempTag.name = content.substring(matcher.posStart, cursor)
            return tempTag
        }

        val lastChar = content.substring(cursor - 1, cursor)
        if (lastChar == "#") {
            tempTag.name = "#"
            return tempTag
        }
        return null
    }

    /**
     * Changes the given models in place and returns the same list; "cat" becomes "#cat", while
     * "#cat" is left as it is.
     */
    private fun prefixHashTags(list: List<CommunityHashTagModel>): List<CommunityHashTagModel> {
        for (item in list) {
            if (!item.name.startsWith("#")) {
                item.name = "#${item.name}"
            }
        }
        return list
    }

    /**
     * Sends action "1" and public_type "icon" or "input" at most once between hides.
     */
    private fun reportTopicExposure() {
        if (hasReportedExposure) return
        val params = HashMap<String, Any>()
        params["action"] = "1"
        params["public_type"] = if (fromIconClick) "icon" else "input"
        PublishStatistics.trackHtbtcEvent(params)
        hasReportedExposure = true
    }

    /**
     * 过滤话题输入
     */
    fun filterSource(
        editText: CursorEditText?, source: CharSequence?,
        start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int
    ): CharSequence? {
        return null
    }
}
