@file:JvmName("SoftInputUtilsKt")

package com.velmefen.seeyou.ui.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.melnerix.ifunctions.IConsumer
import org.aspectj.lang.JoinPoint

/**
 * 键盘高度
 */
val Activity.imeHeight: Int
    get() = ViewCompat.getRootWindowInsets(window.decorView)
            ?.getInsets(WindowInsetsCompat.Type.ime())?.bottom
            ?: 0
/**
 * requireActivity() throws IllegalStateException when the fragment is not attached, so read this
 * only while the fragment is attached.
 */
val Fragment.imeHeight: Int get() = requireActivity().imeHeight

/**
 * 键盘是否打开
 */
val Activity.isSoftInputVisible: Boolean
    get() = ViewCompat.getRootWindowInsets(window.decorView)?.isVisible(WindowInsetsCompat.Type.ime())
            ?: false
/**
 * Reports false when root insets are unavailable; requireActivity() throws if the fragment is not
 * attached.
 */
val Fragment.isSoftInputVisible: Boolean get() = requireActivity().isSoftInputVisible

/**
 * 隐藏键盘
 */
fun Activity.hideSoftInput() {
    val view = currentFocus
    if (view != null) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    } else {
        // With no focused view there is no window token for InputMethodManager, so this falls back
        // to the insets controller of the decor view.
        ViewCompat.getWindowInsetsController(window.decorView)?.hide(WindowInsetsCompat.Type.ime())
    }
}

/**
 * 隐藏键盘
 */
fun EditText.hideSoftInput() {
    ViewCompat.getWindowInsetsController(this)?.hide(WindowInsetsCompat.Type.ime())
}

fun Fragment.hideSoftInput() = requireActivity().hideSoftInput()

/**
 * Watches the keyboard through the insets of [view]: each time the keyboard opens or closes,
 * [consumer] gets the keyboard height (0 when closed). With [enable] false the watch is removed.
 */
fun Fragment.observeSoftInput(view: View?, enable: Boolean, consumer: IConsumer<Int>) {
    val target = view ?: return
    if (!enable) {
        ViewCompat.setOnApplyWindowInsetsListener(target, null)
        return
    }
    var lastVisible: Boolean? = null
    ViewCompat.setOnApplyWindowInsetsListener(target) { v, insets ->
        val visible = insets.isVisible(WindowInsetsCompat.Type.ime())
        if (visible != lastVisible) {
            lastVisible = visible
            consumer.accept(if (visible) insets.getInsets(WindowInsetsCompat.Type.ime()).bottom else 0)
        }
        ViewCompat.onApplyWindowInsets(v, insets)
    }
}

/**
 * 显示键盘
 */
fun EditText.showSoftInput2() {
    isFocusable = true
    isFocusableInTouchMode = true
    // Focus is requested before showing, because the keyboard attaches to the focused view.
    requestFocus()
    if (HomeTipHelper.canControlIme(this)) {
        ViewCompat.getWindowInsetsController(this)?.show(WindowInsetsCompat.Type.ime())
    } else {
        // 延迟后通过 InputMethodManager 弹出键盘
        postDelayed({
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(this, 0)
        }, 50L)
    }
}

/**
 * Body of a woven getSystemService call on a Context; ContextStringClosure runs it.
 */
fun getContextService(context: Context, name: String, joinPoint: JoinPoint?): Any? =
    context.getSystemService(name)

/**
 * Body of a woven getSystemService call on an Activity; ActivityStringClosure runs it.
 */
fun getActivityService(activity: Activity, name: String, joinPoint: JoinPoint?): Any? =
    activity.getSystemService(name)
