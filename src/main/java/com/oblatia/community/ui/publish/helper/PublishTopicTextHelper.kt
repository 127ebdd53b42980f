/*
 * Checks the title and body text of the publish page and keeps its counters and publish button in
 * step with typing. The body limit is set once, at construction, from the community config or the
 * 2000 default. Both validation methods and the remaining-count label read that same value.
 * Construction also attaches the editor listeners, so each edit refreshes the matching counter and
 * the publish button's selected state. Other code asks it whether anything was entered, whether a
 * loaded draft was changed, and whether the text may be submitted.
 */
package com.oblatia.community.ui.publish.helper

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.AppContextHolder
import app.helpers.AppHelper
import com.quavolix.crsdk.util.ToastUtils
import com.oblatia.community.R
import com.oblatia.community.controller.CommunityConfigHelper
import com.oblatia.community.ui.publish.PublishActivityContext
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver

/**
 * 发布页输入校验工具类
 *
 * 职责：
 * 1. 获取/校验标题、内容文本
 * 2. 标题长度限制（50字）
 * 3. 内容长度限制（10-2000字）
 * 4. 实时更新剩余字数提示
 * 5. 检测草稿修改、是否有内容
 */
class PublishTopicTextHelper(private val activityContext: PublishActivityContext) :
    AutoReleaseLifecycleObserver(activityContext.lifecycleOwner) {
    /**
     * Upper bound on the trimmed body length, read by validatePublish, checkContentLimits and
     * refreshContentLimit; it starts at CONTENT_MAX_LENGTH and init may replace it.
     */
    private var maxContentLength = CONTENT_MAX_LENGTH

    // region 属性

    /**
     * 获取内容长度
     */
    private val contentLength: Int get() = getContentText().length

    /**
     * 获取标题长度
     */
    private val titleLength: Int get() = getTitleText().length

    // endregion

    // region 初始化

    init {
        // A config value of 0 or below keeps the default: 500 makes the limit 500, while -1 leaves
        // 2000. This runs before bindListeners, so the first counter refresh already uses the
        // final limit.
        val shortImageTextBodyMaxLength = CommunityConfigHelper.getShortImageTextBodyMaxLength()
        maxContentLength = if (shortImageTextBodyMaxLength > 0) shortImageTextBodyMaxLength else maxContentLength
        bindListeners()
    }

    // endregion

    // region 公开方法

    /**
     * 获取标题内容（去除首尾空白）
     */
    fun getTitleText(): String = activityContext.titleEditText?.text?.trim().toString()

    /**
     * 获取正文内容（去除首尾空白）
     */
    fun getContentText(): String =
        activityContext.contentEditText?.text?.trim().toString()

    /**
     * 判断当前输入（标题、正文、图片）是否与草稿不同
     */
    fun isDraftModified(): Boolean {
        // Text counts as unchanged only when both trimmed fields equal the draft's title and
        // content. With no draft those values are null and never equal a String, so the result is
        // true.
        if (TextUtils.equals(getTitleText(), activityContext.activityExtra?.draftTopicModel?.title) &&
            TextUtils.equals(
                getContentText(),
                activityContext.activityExtra?.draftTopicModel?.content,
            )
        ) {
            // Images are compared by position, so the same files in another order count as a
            // change. A draft whose image list is null counts as changed even when no images are
            // attached now.
            val imageModelList = activityContext.activityExtra?.draftTopicModel?.images
            if (imageModelList == null || activityContext.imageLists.size != imageModelList.size) {
                return true
            }
            for (index in activityContext.imageLists.indices) {
                if (!TextUtils.equals(
                        activityContext.imageLists[index].filePath,
                        activityContext.activityExtra?.draftTopicModel?.images?.get(index)?.filePath,
                    )
                ) {
                    return true
                }
            }
            return false
        }
        return true
    }

    /**
     * 判断是否有任何内容输入（标题/正文/图片）
     */
    fun hasAnyContent(): Boolean = titleLength > 0 ||
        contentLength > 0 ||
        activityContext.imageLists
            .isNotEmpty()

    /**
     * 判断正文是否有内容
     */
    fun isContentNotEmpty() = contentLength > 0

    /**
     * 校验发布输入
     *
     * @return true 校验通过，false 校验失败（已弹出Toast提示）
     */
    fun validatePublish(): Boolean {
        // Checks run in order and stop at the first failure, so only one toast appears; a
        // 60-character title with an empty body shows only the title message.
        if (titleLength > TITLE_MAX_LENGTH) {
            ToastUtils.showToast(
                activityContext.hostActivity,
                R.string.community_publish_title_size_limit,
            )
            return false
        }

        // An empty or whitespace-only body gets its own message rather than the range message,
        // because trimming makes its length 0.
        if (contentLength <= 0) {
            ToastUtils.showToast(
                activityContext.hostActivity,
                R.string.community_publish_content_empty,
            )
            return false
        }

        // With the defaults, both a 5-character body and a 2001-character body fail here; the
        // message is filled with 10 and the current maximum.
        if (contentLength < CONTENT_MIN_LENGTH || contentLength > maxContentLength) {
            ToastUtils.showToast(
                activityContext.hostActivity,
                AppHelper.getFormattedString(
                    R.string.community_publish_content_size_limit,
                    CONTENT_MIN_LENGTH,
                    maxContentLength,
                ),
            )
            return false
        }
        return true
    }

    /**
     * 检查内容是否超过最大长度限制
     *
     * @return true 内容在限制内，false 超过限制（已弹出Toast提示）
     */
    fun checkContentLimits(): Boolean {
        // Same title and upper-bound checks as validatePublish but without the empty and minimum
        // checks, so a short or empty body passes here.
        if (titleLength > TITLE_MAX_LENGTH) {
            ToastUtils.showToast(
                activityContext.hostActivity,
                R.string.community_publish_title_size_limit,
            )
            return false
        }

        if (contentLength > maxContentLength) {
            ToastUtils.showToast(
                activityContext.hostActivity,
                AppHelper.getFormattedString(
                    R.string.community_publish_content_size_limit,
                    CONTENT_MIN_LENGTH,
                    maxContentLength,
                ),
            )
            return false
        }

        return true
    }

    // endregion

    // region 私有方法

    /**
     * 绑定所有监听器
     */
    private fun bindListeners() {
        // 标题回车阻止
        activityContext.titleEditText?.setOnEditorActionListener { v, actionId, event ->
            isEnterKey(v, actionId, event)
        }

        // 标题输入监听
        activityContext.titleEditText?.addTextChangedListener(
            object : TextWatcher {
                // The button state follows the body only, so typing a title never selects it. The
                // hint is checked on the raw text, so spaces alone hide it even though the trimmed
                // title is empty.
                override fun afterTextChanged(s: Editable) {
                    activityContext.publishTextView?.isSelected = isContentNotEmpty()
                    val titleEditText = activityContext.titleEditText
                    activityContext.titleEditText?.hint = if (TextUtils.isEmpty(titleEditText?.text)) {
                        AppHelper.getString(
                            R.string.community_publish_title_hint,
                        )
                    } else {
                        ""
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    refreshTitleLimit()
                }
            },
        )

        // 正文输入监听
        activityContext.contentEditText?.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    activityContext.publishTextView?.isSelected = isContentNotEmpty()
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    refreshContentLimit()
                }
            },
        )
    }

    /**
     * 判断是否为回车键（阻止标题换行）
     */
    private fun isEnterKey(v: TextView, actionId: Int, event: KeyEvent?): Boolean = event != null && event.keyCode == KeyEvent.KEYCODE_ENTER

    /**
     * 刷新标题剩余字数
     */
    private fun refreshTitleLimit() {
        // The remaining count goes negative once the limit is passed. At 45 characters, 5 remain,
        // which is within 10, so the label shows in black. At 52, -2 remain and it turns red. At
        // 30, 20 remain, which is above 10, so it is hidden.
        val reserveCnt = TITLE_MAX_LENGTH - titleLength
        activityContext.titleLimitTextView?.text = String.format("%s", reserveCnt)
        activityContext.titleLimitTextView?.visibility =
            if (reserveCnt > TITLE_LIMIT_LENGTH) View.GONE else View.VISIBLE
        activityContext.titleLimitTextView?.setTextColor(
            ContextCompat.getColor(
                AppContextHolder.getContext(),
                if (reserveCnt < 0) R.color.red_e else R.color.black_b,
            ),
        )
    }

    /**
     * 刷新内容剩余字数
     */
    private fun refreshContentLimit() {
        // Same scheme as the title, using CONTENT_WARN_LENGTH. With a 2000 limit, 1960 characters
        // leave 40 and show the label, 2010 leave -10 in red, and fewer than 1950 hide it.
        val reserveCnt = maxContentLength - contentLength
        activityContext.contentLimitTextView?.text = String.format("%s", reserveCnt)
        activityContext.contentLimitTextView?.visibility =
            if (reserveCnt > CONTENT_WARN_LENGTH) View.GONE else View.VISIBLE
        activityContext.contentLimitTextView?.setTextColor(
            ContextCompat.getColor(
                AppContextHolder.getContext(),
                if (reserveCnt < 0) R.color.red_e else R.color.black_b,
            ),
        )
    }

    // endregion
    companion object {
        // region 常量

        const val TITLE_MAX_LENGTH = 50

        /**
         * Default body limit, used only when the config gives no positive value; checks and
         * messages read maxContentLength instead.
         */
        const val CONTENT_MAX_LENGTH = 2000
        /**
         * Minimum trimmed body length, enforced only by validatePublish.
         */
        const val CONTENT_MIN_LENGTH = 10

        /**
         * 标题剩余字数提示阈值
         */
        const val TITLE_LIMIT_LENGTH = 10

        /**
         * 内容剩余字数提示阈值
         */
        const val CONTENT_WARN_LENGTH = 50

        // endregion
    }
}
