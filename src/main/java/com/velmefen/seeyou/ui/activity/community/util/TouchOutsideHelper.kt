package com.velmefen.seeyou.ui.activity.community.util

import android.app.Activity
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.Window
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy

/**
 * Watches the touches of an activity's window and reports a touch that starts outside every view
 * with one of the given ids, while the listener says the keyboard is shown. The touch itself still
 * goes on to the window as usual.
 */
class TouchOutsideHelper(private val viewIds: IntArray, private val listener: TouchOutsideListener) {

    interface TouchOutsideListener {
        /** Touches are checked only while this is true. */
        fun isKeyboardShown(): Boolean

        /** Called for a touch down outside the watched views and not on the input bar. */
        fun onTouchOutside()

        /** True when the touch lands on the input bar, which then does not count as outside. */
        fun isTouchOnInputBar(event: MotionEvent): Boolean
    }

    private val rect = Rect()
    private val location = IntArray(2)

    /** Starts watching activity's window; nothing happens for a null activity. */
    fun attach(activity: Activity?) {
        val window = activity?.window ?: return
        val original = window.callback ?: return
        val wrapped = Proxy.newProxyInstance(
            Window.Callback::class.java.classLoader,
            arrayOf(Window.Callback::class.java)
        ) { _, method, args ->
            if (method.name == "dispatchTouchEvent" && args != null && args.size == 1 && args[0] is MotionEvent) {
                onTouch(activity, args[0] as MotionEvent)
            }
            try {
                if (args == null) method.invoke(original) else method.invoke(original, *args)
            } catch (e: InvocationTargetException) {
                throw e.targetException ?: e
            }
        } as Window.Callback
        window.callback = wrapped
    }

    private fun onTouch(activity: Activity, event: MotionEvent) {
        if (event.action != MotionEvent.ACTION_DOWN || !listener.isKeyboardShown()) {
            return
        }
        for (id in viewIds) {
            val view: View = activity.findViewById(id) ?: continue
            if (view.visibility == View.VISIBLE && isInside(view, event)) {
                return
            }
        }
        if (listener.isTouchOnInputBar(event)) {
            return
        }
        listener.onTouchOutside()
    }

    private fun isInside(view: View, event: MotionEvent): Boolean {
        view.getLocationOnScreen(location)
        rect.set(location[0], location[1], location[0] + view.width, location[1] + view.height)
        return rect.contains(event.rawX.toInt(), event.rawY.toInt())
    }
}
