/*
 * Finds "#tag" tokens in text with a regex and turns them into spans. For a published feed item,
 * only tokens that name one of the item's hashtags get click, underline and colour spans. In the
 * editor, every matched token gets a highlight colour. findHashTagMatches returns raw matches with
 * character offsets, and findTags narrows them to known hashtags and attaches the matching model.
 */
package com.oblatia.community.ui.publish.utils

import android.text.SpannableString
import android.text.Spanned
import app.AppContextHolder
import com.oblatia.community.R
import com.oblatia.community.model.CommunityFeedContentModel
import com.oblatia.community.model.CommunityHashTagModel
import com.oblatia.community.ui.publish.exs.EditColorSpan
import com.oblatia.community.ui.publish.exs.TextColorSpan
import com.oblatia.community.ui.publish.exs.TextUnderlineSpan
import com.oblatia.community.ui.publish.view.CursorEditText
import com.oblatia.community.util.CommunityFormatUtils
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.sdk.core.CacheUtils
import hashtag.TagSpanInfo
import span.HashTagClickSpan
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * 扩展知识：\p{L} 表示所有语言的字符
 *          \p{IsLatin} 表示拉丁文字符（包括如捷克语里的 č 等特殊字符）
 *          \p{M} 表示各种组合标记（变音符号等）
 *          \p{So} 表示其它符号（如 emoji 等）
 *          \x{4e00}-\x{9fa5} 代表常用汉字 0x4e00 到 0x9fa5 之间的范围
 *          \x{E000}-\x{F8FF} 代表私人用的区域
 *          \x{0600}-\x{06FF} 代表阿拉伯语范围
 */
object HashTagSpanHelper {

    /**
     * The limit counts characters after the '#', so a match of up to 101 characters is kept.
     */
    const val MAX_TAG_LENGTH = 100
    const val HASH_PREFIX = "#"
    /**
     * Matches '#' followed by letters, digits, underscores, marks, other symbols, CJK, private-use
     * or Arabic characters. Matching stops at whitespace or punctuation, so "#cat. hi" yields
     * "#cat".
     */
    private val HASHTAG_REGEX = "#[\\w\\p{IsLatin}\\p{M}\\p{So}\\x{4e00}-\\x{9fa5}\\x{E000}-\\x{F8FF}\\x{0600}-\\x{06FF}]+"

    /**
     * This asset is read only on first use, which happens only if compiling HASHTAG_REGEX throws.
     */
    private val defaultRegex: String by lazy { CacheUtils.readAssetFile(AppContextHolder.getContext(), "community_hashtag_regex.txt") }

    /**
     * 过滤话题列表，只关注过滤出来的话题内容
     */
    private fun filterByHashtags(hashtagList: List<CommunityHashTagModel>, matcherTagList: List<TagSpanInfo>): List<TagSpanInfo> {
        // 如果没有话题列表，全部过滤
        if (hashtagList.isEmpty()) {
            // Returns an empty list, so no span is applied at all.
            return arrayListOf()
        }
        val filterList = mutableListOf<TagSpanInfo>()
        // The name match is exact and case-sensitive. If several hashtag entries share a name, the
        // tag is added once per entry and keeps the last entry as hashTagInfo.
        matcherTagList.forEach { tag ->
            hashtagList.forEach { hashTagInfo ->
                // tag内容在话题列表中时才显示
                if (tag.tag.removePrefix(HASH_PREFIX) == hashTagInfo.name) {
                    // This sets the field on the same TagSpanInfo object that findHashTagMatches
                    // returned.
                    tag.hashTagInfo = hashTagInfo
                    filterList.add(tag)
                }
            }
        }
        return filterList
    }

    /**
     * 搜索并过滤指定 Hash tag
     */
    private fun findTags(body: String, hashtagList: List<CommunityHashTagModel>): List<TagSpanInfo> {
        val matcherTagList = findHashTagMatches(body)
        return filterByHashtags(hashtagList, matcherTagList)
    }

    private fun createMatcher(source: String): Matcher {
        val pattern = try {
            // The pattern is compiled again on every call.
            Pattern.compile(HASHTAG_REGEX)
        } catch (e: Exception) {
            e.printStackTrace()
            Pattern.compile(defaultRegex)
        }
        return pattern.matcher(source)
    }

    /**
     * 寻找 HashTag 格式化符合条件的数据
     */
    private fun findHashTagMatches(source: String): List<TagSpanInfo> {
        val list: MutableList<TagSpanInfo> = ArrayList<TagSpanInfo>()
        if (CommunityFormatUtils.isEmpty(source)) {
            return list
        }
        try {
            if (source.isEmpty()) {
                return list
            }
            val matcher: Matcher = createMatcher(source)
            // Each find resumes after the previous match, so matches never overlap; posEnd is
            // exclusive.
            while (matcher.find()) {
                val tag = matcher.group()
                val posStart = matcher.start()
                val posEnd = matcher.end()
                // 限制符号最大长度，如果超过，过滤
                if (tag.length <= MAX_TAG_LENGTH + 1) {
                    val info = TagSpanInfo()
                    info.tag = tag
                    info.posStart = posStart
                    info.posEnd = posEnd
                    list.add(info)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * 提取正文
     */
    fun extractBody(contentModel: CommunityFeedContentModel): String {
        return contentModel.body
    }

    /**
     * 为文本中的 HashTag 渲染上颜色span，可点击
     */
    fun buildHashTagSpannable(contentModel: CommunityFeedContentModel): SpannableString {
        val content = contentModel.body
        val list = findTags(content, contentModel.hashtags ?: ArrayList())
        val builder = StringBuilder(contentModel.body)
        // Counts the spaces inserted so far. Matches come in ascending order, so each later offset
        // shifts by that count. For "#a#b" with both tags known, spaces go in at 2 and then at
        // 4+1, which gives "#a #b ".
        var addLen = StringBuilder()
        list.forEachIndexed { index, tagSpanInfo ->
            builder.insert(tagSpanInfo.posEnd + addLen.length, " ")
            addLen.append(" ")
        }
        val spannableString = SpannableString(builder.toString())
        // The text is scanned again because the inserted spaces moved every offset. The tags
        // themselves are unchanged, so the same tags are found at their new positions.
        findTags(spannableString.toString(), contentModel.hashtags ?: ArrayList()).forEach { tagSpanInfo ->
            val clickSpan = HashTagClickSpan(tagSpanInfo)
            // With EXCLUSIVE_EXCLUSIVE, text typed at either edge of a tag stays outside its
            // spans.
            spannableString.setSpan(clickSpan, tagSpanInfo.posStart, tagSpanInfo.posEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(TextUnderlineSpan(), tagSpanInfo.posStart, tagSpanInfo.posEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(TextColorSpan(SkinManager2.getInstance().getColor(R.color.community_color_4F7CB0)), tagSpanInfo.posStart, tagSpanInfo.posEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }

    /**
     * 编辑时突出显示HashTag
     */
    fun highlightHashTags(editText: CursorEditText?) {
        if (editText == null) {
            return
        }

        val source = editText.text?.toString() ?: ""
        // When the text is empty, old spans and matcherList are left as they were.
        if (CommunityFormatUtils.isEmpty(source)) {
            return
        }
        // Previous highlights are cleared first, so repeated calls do not stack spans on stale
        // ranges.
        val spans = editText.text?.getSpans(0, source.length, EditColorSpan::class.java)
        if (spans != null) {
            for (span in spans) {
                editText.text.removeSpan(span)
            }
        }

        // Unlike buildHashTagSpannable, this does not filter against known hashtags; every regex
        // match is highlighted.
        val matcherList = findHashTagMatches(source)
        matcherList.forEach { tagSpanInfo ->
            // 设置话题高亮颜色
            val colorSpan = EditColorSpan(SkinManager2.getInstance().getColor(R.color.community_color_4F7CB0))
            editText.text?.setSpan(colorSpan, tagSpanInfo.posStart, tagSpanInfo.posEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // The editor keeps every raw match with its current offsets.
        editText.matcherList = matcherList
    }
}
