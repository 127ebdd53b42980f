/*
 * When the app language is Vietnamese and the remote flag does not turn the feature off, Roboto
 * regular or bold is put on each TextView passed to SkinManager's view-create listener, picked by
 * the view's textStyle attribute. Both fonts load in the background through FontLoadTask. Views
 * created before the fonts are ready are queued in two caches, one for regular and one for bold.
 * FontLoadTask.onFinish flushes those caches through applyCustomFonts once both typefaces exist.
 * init must run first and does its work at most once, and all state lives in this singleton's
 * mutable fields.
 */
package com.velmefen.seeyou.ui.application.controller

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.AppContextHolder
import com.velmefen.seeyou.util_seeyou.ReflectStyleUtil
import com.quavolix.intl.IntlManager
import com.quavolix.intl.lang.IntlLanguageType
import com.oblatia.framework.skin.SkinManager
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.StringUtils

/**
 * 越南语环境下为 TextView 替换 Roboto 字体
 */
object VietnameseFontManager {
    private const val TAG = "VietmanFontManager"
    /**
     * Lets getTextStyle read the raw android:textStyle value written in the layout XML.
     */
    private const val ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android"
    private const val ATTR_TEXT_STYLE = "textStyle"

    // 越南语字体 path
    private const val REGULAR_FONT_PATH = "fonts/Roboto-Regular.ttf"
    private const val BOLD_FONT_PATH = "fonts/Roboto-Bold.ttf"
    /**
     * These stay null until FontLoadTask sets them, and while null, applyFontToView queues views
     * instead of styling them.
     */
    private var regularTypeface: Typeface? = null
    private var boldTypeface: Typeface? = null

    /**
     * Views waiting for the regular face. addView skips duplicates, and applyCustomFonts removes
     * each view once it is styled.
     */
    private var mViewCache: MutableList<TextView>? = null
    private var mBoldViewCache: MutableList<TextView>? = null

    /**
     * Set on the first init call before any check, so later calls return at once even if the
     * language or the flag has changed.
     */
    private var mInit = false
    /**
     * Becomes true only after init passes both the language check and the flag check. It is then
     * handed to ViewFactory.setEnableHook.
     */
    private var mEnable = false

    /**
     * The caches exist as soon as the object loads, so addView and addBoldView never see null.
     * init later swaps in fresh lists.
     */
    init {
        mViewCache = ArrayList()
        mBoldViewCache = ArrayList()
    }

    /**
     * Null views are ignored. contains is a linear scan, so each view is queued once however often
     * it is reported.
     */
    private fun addBoldView(textView: TextView?) {
        try {
            Logger2.info(TAG, "=====>addCacheBoldViews")
            if (textView == null) {
                return
            }

            mBoldViewCache?.apply {
                if (!contains(textView)) {
                    add(textView)
                }
            }
            Logger2.info(TAG, "========>mBoldViewCache.size:${mBoldViewCache?.size}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun addView(textView: TextView?) {
        try {
            Logger2.info(TAG, "=====>addCacheViews")
            if (textView == null) {
                return
            }

            mViewCache?.apply {
                if (!contains(textView)) {
                    add(textView)
                }
            }
            Logger2.info(TAG, "========>mViewCache.size:${mViewCache?.size}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Tries the XML value first. For example, "0x1" becomes "1" after substring(2), then parses to
     * 1, which equals Typeface.BOLD. "0x3" parses to 3, which is not BOLD, so that view gets the
     * regular face. Values without "0x" fall through. Before Android R the style comes from
     * ReflectStyleUtil. From R on, or on any exception, NORMAL is returned.
     */
    private fun getTextStyle(context: Context, attrs: AttributeSet): Int {
        try {
            val attributeValue =
                attrs.getAttributeValue(ANDROID_NAMESPACE, ATTR_TEXT_STYLE) // 先尝试从 xml 配置的 textStyle 属性获取
            if (!StringUtils.isEmpty(attributeValue)) {
                if (attributeValue.contains("0x")) {
                    val substring = attributeValue.substring(2)
                    // 返回值是十六进制，1 表示 Bold，0 表示 Normal
                    return Integer.parseInt(substring)
                }
            }
            // 在 Android R 以前尝试从系统解析的属性值中获取 textStyle
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                val textStyleFromAttributes =
                    ReflectStyleUtil.getTextStyleFromAttributes(context, attrs);
                return textStyleFromAttributes
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Typeface.NORMAL;
    }


    /**
     * Only TextView and its subclasses are handled. If the matching typeface is loaded it is
     * applied now, otherwise the view is queued for applyCustomFonts.
     */
    private fun applyFontToView(name: String?, view: View?, attrs: AttributeSet) {
        if (view is TextView) {
            val context = AppContextHolder.getContext()
            if (getTextStyle(context, attrs) == Typeface.BOLD) {
                // The let block returns Unit, which is never null, so the view is queued only when
                // the typeface itself is null.
                boldTypeface?.let {
                    applyTypeface(view, boldTypeface)
                } ?: addBoldView(view)
            } else {
                regularTypeface?.let {
                    applyTypeface(view, regularTypeface)
                } ?: addView(view)
            }
        }
    }


    /**
     * Does nothing if either argument is null. Exceptions from setting the typeface are printed
     * and swallowed.
     */
    private fun applyTypeface(view: TextView?, typeface: Typeface?) {
        if (typeface != null && view != null) {
            try {
                val textView = view
                textView.typeface = typeface
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * 应用自定义字体。
     *
     * @return 始终返回 true。
     */
    fun applyCustomFonts(): Boolean {
        try {
            Logger2.info(TAG, "==> do applyCustomFonts mViewCache.size:${mViewCache?.size}")
            // Each cache is flushed only when its own typeface is ready. iterator.remove drops
            // every view after styling, so a repeat call finds an empty list and does nothing.
            if (regularTypeface != null) {
                mViewCache?.iterator()?.let {
                    while (it.hasNext()) {
                        applyTypeface(it.next(), regularTypeface)
                        it.remove()
                    }
                }
            }
            Logger2.error(TAG, "==> do applyCustomFonts end mViewCache.size:${mViewCache?.size}")
            Logger2.info(TAG, "==> do applyCustomFonts mBoldViewCache.size:${mBoldViewCache?.size}")
            if (boldTypeface != null) {
                mBoldViewCache?.iterator()?.let {
                    while (it.hasNext()) {
                        applyTypeface(it.next(), boldTypeface)
                        it.remove()
                    }
                }
            }
            Logger2.error(TAG, "==> do applyCustomFonts end mBoldViewCache.size:${mBoldViewCache?.size}")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return true
    }


    fun getRegularTypeface(): Typeface? {
        return regularTypeface
    }


    fun getBoldTypeface(): Typeface? {
        return boldTypeface
    }


    /**
     * The order is: language check, then remote flag, then hook and listener setup, then the
     * background font load. An exception anywhere is printed, and mInit stays true.
     */
    fun init(context: Context) {
        try {
            Logger2.info(TAG, "==>init")
            if (mInit) {
                return
            }
            mInit = true
            if (IntlManager.instance.getCurrentLanguage() != IntlLanguageType.VIETNAM.language) {
                Logger2.error(TAG, "当前不是越南语，不进行hook字体")
                return
            }
            // A flag result of true turns the feature off. False, or null when getInstance returns
            // null, lets setup continue.
            val enable = ConfigCenterImpl.getInstance()
                ?.getFlag(AppContextHolder.getContext(), "apptech", "vietmanfont", "close")
            if (enable == true) {
                Logger2.error(TAG, "配置后台关闭了，不进行hook字体")
                return
            }
            mEnable = true
            Logger2.info(TAG, "当前是越南语，进行hook字体！！")
            // The caches are replaced before the listener is registered, so only views created
            // after this point can be queued.
            mViewCache = ArrayList()
            mBoldViewCache = ArrayList()
            ViewFactory.setEnableHook(mEnable)
            // From here on, every view reported at creation goes through applyFontToView.
            SkinManager.getInstance().addViewCreateListener { name, view, attrs ->
                applyFontToView(
                    name,
                    view,
                    attrs
                )
            }
            // Views created while this task runs are queued until onFinish.
            TaskGroupHelper.addTask(context, FontLoadTask())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * onExcute reads both Roboto files from assets and stores them through the setters. onFinish
     * then flushes the queued views.
     */
    class FontLoadTask : TaskGroupHelper.TaskCallback {

        override fun onExcute(): Any? {
            setRegularTypeface(
                Typeface.createFromAsset(
                    AppContextHolder.getContext().assets,
                    REGULAR_FONT_PATH
                )
            )
            setBoldTypeface(
                Typeface.createFromAsset(
                    AppContextHolder.getContext().assets,
                    BOLD_FONT_PATH
                )
            )
            return null;
        }


        override fun onFinish(result: Any?) {
            // The also/Elvis pair works as a null check. If either typeface is missing, onFinish
            // returns before applyCustomFonts, so both caches keep their views.
            getRegularTypeface()?.also {} ?: run {
                Logger2.error(TAG, "==>get mTypeface failed!")
                return
            }
            getBoldTypeface()?.also {} ?: run {
                Logger2.error(TAG, "==>get mTypeface failed!")
                return
            }
            Logger2.error(TAG, "==>get mTypeface success! do applyCustomFonts")
            applyCustomFonts()
        }

    }


    /**
     * Once this is non-null, applyFontToView styles new regular views at once. Views already
     * queued still wait for applyCustomFonts.
     */
    fun setRegularTypeface(regularTypeface: Typeface?) {
        this.regularTypeface = regularTypeface
    }


    fun setBoldTypeface(boldTypeface: Typeface?) {
        this.boldTypeface = boldTypeface
    }


}
