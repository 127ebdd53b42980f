/*
 * A singleton that keeps a set of ignored page class names, builds a readable path of the current
 * activity stack starting from the tab activity, and rewrites that path with the channel's extra
 * tag to name the main tab. It also sorts activities into page types by class-name substrings and
 * passes parameter maps through an optional listener. The ignore list and the listener are its
 * only shared state.
 */
package com.oblatia.framework.ui.watch

import android.app.Activity
import android.text.TextUtils
import com.oblatia.framework.base.FrameworkActivity
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.framework.util.ChannelUtil

/**
 * UI 页面监控管理
 */
object UIPageWatcherController {
    private val list: MutableList<String> = ArrayList()

    /**
     * 是否在 白名单内
     *
     * @return 默认返回false
     */
    fun isInIgnorePage(className: String?): Boolean {
        return if (className != null) {
            list.contains(className)
        } else {
            false
        }
    }

    /**
     * 添加忽略页面
     */
    fun addIgnorePage(className: String?) {
        // The contains check keeps each name in the list at most once.
        if (className != null && !list.contains(className)) {
            list.add(className!!)
        }
    }

    /**
     * 移除忽略页面
     */
    fun removeIgnorePage(className: String?) {
        if (className != null && list.contains(className)) {
            list.remove(className)
        }
    }

    /**
     * The path is returned unchanged if the page name, the path or the extra tag is empty.
     */
    val mainTab: String?
        /**
         * 获取当前主TAB名称
         */
        get() {
            var activies: String? = activityStackPath
            val fragmentName = ChannelUtil.getPageName()
            val fragmentTag = ChannelUtil.getExtra()
            if (!TextUtils.isEmpty(fragmentName) && !TextUtils.isEmpty(activies) && !TextUtils.isEmpty(fragmentTag)) {
                // With path "Main(home)->Detail", page name "Main" and tag "mine", the text in the
                // first parentheses is swapped, giving "Main(mine)->Detail".
                return if (activies?.contains(fragmentName + "(") == true) {
                    // These are the first '(' and ')' anywhere in the path, not necessarily the
                    // ones after the page name.
                    val start = activies?.indexOf("(") ?: 0
                    val end = activies?.indexOf(")") ?: 0
                    val tagName: String? = activies?.substring(start + 1, end)
                    activies?.replace("($tagName)", "($fragmentTag)")
                } else {
                    // Without a "name(" match, every occurrence of the page name is replaced by
                    // the tag.
                    activies?.replace(fragmentName, fragmentTag)
                }
            }
            return activies
        }

    /**
     * 区分页面类型：webview 页面为 2，React 页面为 3，原生页面为 1
     */
    fun getPageType(activity: Activity): Int {
        return try {
            // WebViewActivity is tested first, so a name containing both substrings yields 2.
            if (activity.javaClass.getSimpleName().contains("WebViewActivity")) {
                2
            } else if (activity.javaClass.getSimpleName().contains("ReactActivity")) {
                3
            } else {
                1
            }
        } catch (e: Exception) {
            e.printStackTrace()
            1
        }
    }

    /**
     * Walks at most the first LIMIT_PATH_LENGTH stack entries, skipping cleared references, and
     * joins names with "->" starting at the first activity whose simple class name equals the
     * channel page name. FrameworkActivity entries contribute pageName and others their simple
     * class name. With stack [Splash, Main, Detail] and tab Main, the result is "Main->Detail".
     */
    private val activityStackPath: String
        /**
         * 获取activity栈路径，A->B->C
         */
        get() {
            var appView = "Launch"
            try {
                val activityStack = WatcherManager2.getInstance().activityWatcher.activityStack
                val size = activityStack.size
                if (size > 0) {
                    // Counts appended names, so it is nonzero once the tab activity has been
                    // reached.
                    var isFirst = 0
                    val builder = StringBuffer()
                    val len = if (size > LIMIT_PATH_LENGTH) LIMIT_PATH_LENGTH else size
                    for (i in 0 until len) {
                        val softReference = activityStack[i]
                        if (softReference == null || softReference.get() == null) {
                            continue
                        }
                        val activity = softReference.get()
                        val name = if (activity is FrameworkActivity) {
                            (activity as FrameworkActivity).pageName
                        } else {
                            activity?.javaClass?.simpleName
                        }
                        var isTabActivity = false
                        if (activity != null) {
                            isTabActivity = TextUtils.equals(activity.javaClass.simpleName, ChannelUtil.getPageName())
                        }

                        // 保证路径从tab页面开始
                        if (isFirst != 0 || isTabActivity) {
                            if (isFirst != 0) {
                                builder.append("->")
                                builder.append(name)
                            } else {
                                builder.append(name)
                            }
                            isFirst++
                        }
                    }
                    // "Launch" is kept when the stack is empty, no tab activity appears within the
                    // limit, or an exception is caught.
                    if (isFirst != 0) appView = builder.toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return appView
        }
    private const val LIMIT_PATH_LENGTH = 20

    private var listener: OnBuildGaParamsListener? = null
    fun setBuildGaParamsListener(listener: OnBuildGaParamsListener?) {
        UIPageWatcherController.listener = listener
    }


    fun invokeBuildGaParamsListener(activity: Activity?, params: HashMap<String, Any>?): HashMap<String, Any>? {
        // With no listener the params pass through unchanged; otherwise the listener's result is
        // returned, even if it is null.
        return if (listener == null) params else listener?.buildGaParams(activity, params)
    }

    abstract class OnBuildGaParamsListener {
        /**
         * The default returns the map as given, so subclasses override only when they change it.
         */
        open fun buildGaParams(activity: Activity?, extra: HashMap<String, Any>?): HashMap<String, Any>? {
            return extra
        }
    }
}
