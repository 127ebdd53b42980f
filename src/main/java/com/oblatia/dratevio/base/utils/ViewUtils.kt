/*
 * Extension helpers and the ViewUtils object for setting visibility, padding, margins, layout
 * size, scroll position, dividers and right-to-left mirroring, plus debug dumps of a view tree.
 * Margin helpers act only when layoutParams are MarginLayoutParams, and most setters skip the
 * write when the value is unchanged. The dumps print one indented line per view and resolve ids to
 * names by reflection over an R$id class, cached after the first lookup.
 */
package com.oblatia.dratevio.base.utils

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.calendar.util.BitmapRtlUtil
import com.oblatia.common.utils.dpToPx
import com.oblatia.framework.skin.ViewFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.velmefen.seeyou.R
import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.dratevio.base.debug.DebugConfig2
import java.lang.reflect.Field

/**
 * Inflates with the layoutInflater ViewFactory gives for this group's context, passing this group
 * as root and attach unchanged.
 */
fun ViewGroup.inflate(layoutId: Int, attach: Boolean): View {
    return ViewFactory.from(context).layoutInflater.inflate(layoutId, this, attach)
}

/** Shows the view, or hides it without keeping its space. */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

// Own JVM name: the extension View.setVisible above already compiles to setVisible(View, boolean).
@JvmName("setViewVisible")
fun setVisible(view: View?, visible: Boolean) {
    view?.setVisible(visible)
}

/** True when the view itself is set VISIBLE (its parents are not looked at). */
fun View.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

fun View.isRtl(): Boolean {
    // Ignores the receiver's own layout direction: every view gets the same answer from
    // BitmapRtlUtil.isRtlLayout().
    return BitmapRtlUtil.isRtlLayout()
}

/** The layout direction text near this view follows: View.LAYOUT_DIRECTION_RTL or _LTR, from isRtl. */
fun View.getDirection(): Int {
    return if (isRtl()) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
}

/** Mirrors the text's compound drawables in a right-to-left layout, as ViewUtils.mirrorCompoundDrawables. */
fun TextView.mirrorCompoundDrawables() {
    ViewUtils.mirrorCompoundDrawables(this)
}

/** Shows a recorded value (weight, height) in bold, set apart from the labels around it. */
fun TextView.applyValueTextStyle() {
    setTypeface(android.graphics.Typeface.DEFAULT_BOLD)
}

/** The same padding on the start and end sides; top and bottom are kept. */
fun View.setViewPadding(padding: Int) {
    setPaddingRelative(padding, paddingTop, padding, paddingBottom)
}

/** Room of offset pixels kept free under the view's content, as bottom padding. */
fun setBottomOffset(view: View?, offset: Int) {
    // Replaces the bottom padding instead of adding to it, and keeps left and right as absolute
    // sides, unlike setViewPadding's start and end.
    view?.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, offset)
}

var View.marginBottom: Int
    get() {
        // Also 0 when the params are null or take no margins.
        return (layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0
    }
    set(value) {
        val params = layoutParams as? MarginLayoutParams
        if (params != null && params.bottomMargin != value) {
            params.bottomMargin = value
            // Reassigning the params applies the change, since setLayoutParams makes the view lay
            // out again; the check above spares that pass.
            layoutParams = params
        }
    }

var View.bottomPadding: Int
    get() = getPaddingBottom()
    set(value) {
        if (paddingBottom != value) {
            setPadding(paddingLeft, paddingTop, paddingRight, value)
        }
    }

/** Sets the layout width and height, in pixels. */
fun View.setLayoutSize(width: Int, height: Int) {
    // Mutates existing params in place, or builds plain ViewGroup.LayoutParams when there are
    // none; MATCH_PARENT (-1) and WRAP_CONTENT (-2) pass through as they are.
    val params = layoutParams ?: ViewGroup.LayoutParams(width, height)
    params.width = width
    params.height = height
    layoutParams = params
}

/** Room of offset pixels kept free above the view's content, as top padding. */
fun View.setTopOffset(offset: Int) {
    setPadding(paddingLeft, offset, paddingRight, paddingBottom)
}

/** Scrolls the view's content so that it starts offset pixels down (0: back to the top). */
fun View.setScrollOffset(offset: Int) {
    if (this is RecyclerView) {
        // RecyclerView does not scroll to an absolute position, so it scrolls by the difference:
        // current offset 120 and target 0 give scrollBy(0, -120).
        val current = computeVerticalScrollOffset()
        if (current != offset) {
            scrollBy(0, offset - current)
        }
    } else if (scrollY != offset) {
        scrollTo(scrollX, offset)
    }
}

/** Top margin in pixels; nothing happens when the params do not take margins. */
fun setMarginTop(view: View?, margin: Int) {
    val params = view?.layoutParams as? MarginLayoutParams ?: return
    if (params.topMargin != margin) {
        params.topMargin = margin
        view.layoutParams = params
    }
}

/** Top margin in pixels, as [setMarginTop]. */
fun View.setTopMargin(margin: Int) {
    setMarginTop(this, margin)
}

/**
 * Bottom margin in pixels, e.g. to keep a button above the soft keyboard; nothing happens when
 * the params do not take margins.
 */
fun View.applyBottomOffset(offset: Int) {
    val params = layoutParams as? MarginLayoutParams ?: return
    if (params.bottomMargin != offset) {
        params.bottomMargin = offset
        layoutParams = params
    }
}

fun RecyclerView.setDivider(
    color: Int,
    height: Int = dpToPx(0.5),
    orientation: Int = DividerItemDecoration.VERTICAL,
) {
    addItemDecoration(object : DividerItemDecoration(context, orientation) {
        // With VERTICAL orientation DividerItemDecoration uses the drawable's intrinsic height as
        // the line thickness, so height sets it; each call adds one more decoration.
        init {
            setDrawable(DividerDrawable(color, height))
        }
    })
}

/**
 * Same rules as marginBottom, for the left margin.
 */
var View.marginLeft: Int
    get() {
        return (layoutParams as? MarginLayoutParams)?.leftMargin ?: 0
    }
    set(value) {
        val params = layoutParams as? MarginLayoutParams
        if (params != null && params.leftMargin != value) {
            params.leftMargin = value
            layoutParams = params
        }
    }

var View.leftPadding: Int
    get() {
        return paddingLeft
    }
    set(value) {
        if (paddingLeft != value) {
            setPadding(value, paddingTop, paddingRight, paddingBottom)
        }
    }

var View.marginRight: Int
    get() {
        return (layoutParams as? MarginLayoutParams)?.rightMargin ?: 0
    }
    set(value) {
        val params = layoutParams as? MarginLayoutParams
        if (params != null && params.rightMargin != value) {
            params.rightMargin = value
            layoutParams = params
        }
    }

var View.rightPadding: Int
    get() {
        return paddingRight
    }
    set(value) {
        if (paddingRight != value) {
            setPadding(paddingLeft, paddingTop, value, paddingBottom)
        }
    }

/**
 * The setter needs its own JVM name: as setMarginTop(View, int) it would clash with the top-level
 * setMarginTop(View?, Int).
 */
@set:JvmName("setMarginTopValue")
var View.marginTop: Int
    get() {
        return (layoutParams as? MarginLayoutParams)?.topMargin ?: 0
    }
    set(value) {
        val params = layoutParams as? MarginLayoutParams
        if (params != null && params.topMargin != value) {
            params.topMargin = value
            layoutParams = params
        }
    }

var View.topPadding: Int
    get() {
        return paddingTop
    }
    set(value) {
        if (paddingTop != value) {
            setPadding(paddingLeft, value, paddingRight, paddingBottom)
        }
    }

/**
 * Renamed setter for the same reason: setVisible(View, boolean) is taken by the View.setVisible
 * extension. Hiding uses GONE, and an unchanged visibility is not written again.
 */
@set:JvmName("setVisibleValue")
var View.visible: Boolean
    get() {
        return visibility == View.VISIBLE
    }
    set(value) {
        val i = if (value) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (visibility != i) {
            visibility = i
        }
    }

/**
 * fieldCache and resourceIdClass are shared by every caller and filled on first use.
 */
object ViewUtils {

    /**
     * Searches depth first in child order and replaces only the first match, at its index in its
     * own parent. newChild takes originChild's id only when it has none (id <= 0), and its layout
     * params only when it has none. Because originChild is tested before the ViewGroup branch, a
     * matching group is replaced, not searched. Example: parent [A, B[X]] with originChild X: B is
     * searched and X becomes newChild at B's index 0. Returns false, changing nothing, when no
     * child matches.
     */
    fun replaceChild(parent: ViewGroup, originChild: View, newChild: View): Boolean {
        var i = 0
        val childCount = parent.childCount
        while (i < childCount) {
            val childAt: View? = parent.getChildAt(i)
            when (childAt) {
                originChild -> {
                    parent.removeViewAt(i)
                    if (newChild.id <= 0) {
                        newChild.id = originChild.id
                    }
                    if (newChild.layoutParams == null) {
                        newChild.layoutParams = originChild.layoutParams
                    }
                    // Returning right after the change means the childCount read before the loop
                    // is never used on the altered list.
                    parent.addView(newChild, i)
                    return true
                }
                is ViewGroup ->
                    if (replaceChild(childAt, originChild, newChild)) {
                        return true
                    }
                else -> Unit // 普通View则不操作
            }
            i++
        }
        return false
    }

    /**
     * 设置文本行高
     * @param textView 需要设置行高的TextView
     * @param lineHeight 设定的目标行高
     */
    fun setLineHeight(textView: TextView, lineHeight: Int) {
        // getFontMetricsInt(null) returns the font's recommended line spacing in pixels, and only
        // the surplus is added: a 20 px line asked to be 28 px gets 8 px extra with multiplier 1.
        // A target at or below 20 changes nothing, so this only ever raises the line height.
        val fontMetricsInt = textView.paint.getFontMetricsInt(null)
        if (lineHeight > fontMetricsInt) {
            textView.setLineSpacing((lineHeight - fontMetricsInt).toFloat(), 1.0f)
        }
    }

    @JvmStatic
    fun setViewSize(view: View?, width: Int, height: Int) {
        // Three-argument form for Java callers: without @JvmOverloads the default forceSet is not
        // visible from Java.
        setViewSizeForced(view, width, height)
    }

    /**
     * 设置view的宽高
     * @param view 需要设置宽高的view
     * @param width 设定的宽度
     * @param height 设定的高度
     * @param forceSet 设定的宽高是否和view当前的宽高一样时也强制设置宽高
     */
    @JvmStatic
    fun setViewSizeForced(
        view: View?,
        width: Int,
        height: Int,
        forceSet: Boolean = false
    ) {
        view ?: return

        // 目标宽高和当前宽高一样时根据forceSet值确定是否强制设置宽高
        if (!forceSet && view.layoutParams?.width == width && view.layoutParams?.height == height) {
            return
        }

        // Existing params are changed in place, or plain ViewGroup.LayoutParams are built;
        // reassigning makes the view lay out again. Example: params 100x50 and a call with 100, 50
        // returns early unless forceSet is true.
        val params = view.layoutParams?.apply {
            this.width = width
            this.height = height
        } ?: ViewGroup.LayoutParams(width, height)

        view.layoutParams = params
    }

    /**
     * 设置textView的复合图标自动镜像
     */
    @JvmStatic
    fun mirrorCompoundDrawables(textView: TextView) {
        // The array holds start, top, end and bottom drawables; empty slots are null and skipped.
        // Auto-mirrored drawables are flipped when the layout direction is right to left.
        val drawables: Array<Drawable?>? = textView.compoundDrawablesRelative
        if (drawables != null) {
            for (drawable in drawables) {
                drawable?.isAutoMirrored = true
            }
        }
    }

    /**
     * 禁用某一ViewGroup下的子View的点击效果
     */
    fun disableClicks(view: ViewGroup) {
        // Only descendants are changed, not the group passed in; a click listener set on a child
        // afterwards makes it clickable again.
        var i = 0
        val childCount = view.childCount
        while (i < childCount) {
            val childAt: View? = view.getChildAt(i)
            if (childAt != null) {
                childAt.isClickable = false
                if (childAt is ViewGroup) {
                    disableClicks(childAt)
                }
            }
            i++
        }
    }

    /**
     * Public fields of the id class, read once and reused by every getResourceName call.
     */
    private var fieldCache: Array<Field>? = null

    /**
     * 通过反射id资源类查找id对应的资源名，查找失败时返回十六进制值
     */
    fun getResourceName(id: Int): String {
        var name: String
        if (id <= 0) {
            return "-1"
        }
        try {
            if (fieldCache == null) {
                val findIdRClass: Class<*>? = findIdClass()
                check(findIdRClass != null)
                fieldCache = findIdRClass.fields
            }
            var test: Field? = null
            // Linear scan comparing each static field's value with id; the first match wins. A
            // missing class (check fails) or no match lands in the catch, e.g. id 0x7F0A0012 with
            // no field gives "0x7F0A0012".
            for (field in fieldCache!!) {
                if (field.get(null) == id) {
                    test = field
                    break
                }
            }
            check(test != null)
            name = test!!.name
            return name
        } catch (ignored: Exception) {
            name = "0x" + toHexByte(id)
        }
        return name
    }

    private fun toHexByte(value: Int): String {
        // Unsigned uppercase hex, padded only to two digits: 5 gives "05", 255 gives "FF", -1
        // gives "FFFFFFFF". Color channels (0 to 255) therefore always take two digits.
        val string = value.toUInt().toString(16).uppercase();
        if (string.length == 1) {
            return "0$string"
        } else {
            return string
        }
    }

    /**
     * 获取id资源类，优先使用当前应用包名下的R$id
     */
    fun findIdClass(): Class<*>? {
        // Only a found class is cached; when both lookups fail the result stays null and the next
        // call tries again. The fallback is the imported R.id.
        if (resourceIdClass == null) {
            resourceIdClass = try {
                Class.forName(FrameworkApplication.getContext().packageName + ".R\$id")
            } catch (ignored: Exception) {
                try {
                    R.id::class.java
                } catch (ignored: Exception) {
                    null
                }
            }
        }
        return resourceIdClass
    }

    private var resourceIdClass: Class<*>? = null

    /**
     * 将viewTree以易读格式返回
     */
    fun describeViewTree(view: View): String {
        // Returns "" unless DebugConfig2.isEnabled(). Output starts with a newline and has one
        // line per view, four spaces per depth, e.g. "    TextView: id=title  size=300x48
        // rect=[0,0,300,48]  padding=[0,0,0,0]".
        return if (DebugConfig2.isEnabled()) {
            val stringBuilder = StringBuilder("\n")
            appendViewTree(view, stringBuilder, 0)
            stringBuilder.toString()
        } else {
            ""
        }
    }

    /**
     * 按格式要求DESC打印所有View背景图获取方式背景都是rgb色值
     */
    fun describeViewBackgrounds(view: View): String {
        return if (DebugConfig2.isEnabled()) {
            val stringBuilder = StringBuilder("\n")
            appendViewBackgrounds(view, stringBuilder, 0)
            stringBuilder.toString()
        } else {
            ""
        }
    }

    private fun appendViewBackgrounds(view: View, sb: StringBuilder, level: Int) {
        val prefix = StringBuilder()
        for (i in 0 until level) {
            prefix.append("    ")
        }
        sb.append(prefix.toString())
        sb.append(view.javaClass.simpleName)
        sb.append(": id=")
        sb.append(getResourceName(view.id))
        sb.append("")
        sb.append("  background=")
        val background: Drawable? = view.background
        // Null shows as "null", a ColorDrawable as #AARRGGBB (opaque red gives "#FFFF0000"), any
        // other drawable by its toString().
        if (background == null) {
            sb.append("null")
        } else if (background is ColorDrawable) {
            val color: Int = background.color
            val r = Color.red(color)
            val g = Color.green(color)
            val b = Color.blue(color)
            sb.append("#" + toHexByte(Color.alpha(color)) + toHexByte(r) + toHexByte(g) + toHexByte(b))
        } else {
            sb.append(view.background.toString())
        }
        sb.append("\n")
        if (view is ViewGroup) {
            val childCount = view.childCount
            for (i2 in 0 until childCount) {
                appendViewBackgrounds(view.getChildAt(i2), sb, level + 1)
            }
        }
    }

    private fun appendViewTree(view: View, sb: StringBuilder, level: Int) {
        val prefix = StringBuilder()
        for (i in 0 until level) {
            prefix.append("    ")
        }
        sb.append(prefix.toString())
        sb.append(view.javaClass.simpleName)
        sb.append(": id=")
        sb.append(getResourceName(view.id))
        sb.append("")
        // Size is 0x0 before the first layout; rect is left, top, right, bottom in the parent's
        // coordinates.
        sb.append("  size=")
        sb.append(view.width)
        sb.append("x")
        sb.append(view.height)
        sb.append("  rect=[")
        sb.append(view.left)
        sb.append(",")
        sb.append(view.top)
        sb.append(",")
        sb.append(view.right)
        sb.append(",")
        sb.append(view.bottom)
        sb.append("]")
        val marginLayoutParams: ViewGroup.MarginLayoutParams? = view.layoutParams as? ViewGroup.MarginLayoutParams
        if (marginLayoutParams != null) {
            sb.append("  margin=[")
            sb.append(marginLayoutParams.leftMargin)
            sb.append(",")
            sb.append(marginLayoutParams.topMargin)
            sb.append(",")
            sb.append(marginLayoutParams.rightMargin)
            sb.append(",")
            sb.append(marginLayoutParams.bottomMargin)
            sb.append("]")
        }
        sb.append("  padding=[")
        sb.append(view.paddingLeft)
        sb.append(",")
        sb.append(view.paddingTop)
        sb.append(",")
        sb.append(view.paddingRight)
        sb.append(",")
        sb.append(view.paddingBottom)
        sb.append("]")
        sb.append("\n")
        if (view is ViewGroup) {
            val viewGroup = view
            var i2 = 0
            val childCount = viewGroup.childCount
            while (i2 < childCount) {
                appendViewTree(viewGroup.getChildAt(i2), sb, level + 1)
                i2++
            }
        }
    }


}
