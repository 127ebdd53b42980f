/*
 * Builds window layout parameters for a floating overlay anchored to the bottom-left of the
 * screen. The dp sizes and fixed offsets are converted to pixels through the app context. The
 * window type comes from a cascade of checks on SDK level, an overlay-support check and device
 * model, where the first branch that matches wins.
 */
package floatwindow

import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.WindowManager
import app.AppContextHolder
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.yunyu.tools.fetal_movement.taidong.service.FloatingLayerEvents

object FloatWindowParamsFactory {

    fun createLayoutParams(layoutWidthDp: Int, layoutHeightDp: Int): WindowManager.LayoutParams? {
        val params = WindowManager.LayoutParams()
        params.format = PixelFormat.RGBA_8888
        // FLAG_NOT_FOCUSABLE keeps key input going to the window underneath, so the overlay never
        // takes the keyboard or back key.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        // With LEFT|BOTTOM gravity, x and y are measured from the left and bottom edges, so the
        // window sits 15 dp in from the left and 105 dp up from the bottom.
        params.gravity = Gravity.LEFT or Gravity.BOTTOM
        params.x = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 15.toFloat())
        params.y = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 105.toFloat())
        params.width = DeviceUtils2.dpToPx(AppContextHolder.getContext(), layoutWidthDp.toFloat())
        params.height = DeviceUtils2.dpToPx(AppContextHolder.getContext(), layoutHeightDp.toFloat())
        // 按系统版本与机型选择悬浮窗类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE
        } else if (FloatingLayerEvents.isOverlaySupported() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
        } else if (DeviceUtils2.getDeviceModel().equals("Vivo X7", ignoreCase = true)) {
            params.type = 2002
        } else {
            params.type = WindowManager.LayoutParams.TYPE_TOAST
        }
        // The return type is nullable, but this path always returns a filled-in object.
        return params
    }
}
