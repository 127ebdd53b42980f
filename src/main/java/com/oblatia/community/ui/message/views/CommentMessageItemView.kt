/*
 * Renders comment and reply notifications on the like-and-collect layout, keeping its image
 * loading through the inherited bindExtra and replacing only the text. The text is a localized
 * prefix chosen by feedsStatus followed by the item content, and the prefix is tinted with a
 * separate color.
 */
package com.oblatia.community.ui.message.views

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import com.oblatia.community.R
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.util.CommunityFormatUtils
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.dynamiclang.DynamicLangController

class CommentMessageItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    LikeAndCollectMessageItemView(context, attrs, defStyleAttr) {
    override fun bindContent(_model: FeedsItem) {
        var prefix =
            when (_model.feedsStatus) {
                // Status 5 and 6 select different prefix strings; any other status gives no
                // prefix.
                5 -> DynamicLangController.getString(R.string.community_message_comment_you)
                6 -> DynamicLangController.getString(R.string.community_message_reply_you)
                else -> ""
            }

        // The separator is appended only when a prefix exists, so with no prefix the content is
        // shown unchanged.
        if (!CommunityFormatUtils.isEmpty(prefix)) prefix = "${prefix}: "

        val content = "$prefix${_model.feedsContent}"

        val spannableContent = SpannableString(content)
        //冒号：之前的内容颜色
        val prefixColor = SkinManager2.getInstance().getColor(R.color.community_color_66)
        // The span covers the prefix including its colon and space, for example "X: " spans
        // indices 0 to 3; an empty prefix gives a zero-length span.
        spannableContent.setSpan(
            ForegroundColorSpan(prefixColor),
            0,
            prefix.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        SkinManager2.getInstance().setTextColor(mTvContent, R.color.black_a)
        mTvContent?.let {
            // The text is limited to two lines and ellipsized at the end.
            it.maxLines = 2
            it.ellipsize = TextUtils.TruncateAt.END
            it.text = spannableContent
        }
    }

}
