package com.quavolix.calendar.util

import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.quavolix.intl.IntlManager
import java.util.Locale

/**
 * Every method lives on the companion object, so callers use it without creating an instance.
 */
class BitmapRtlUtil {
    companion object {
        fun mirrorBitmap(bitmap: Bitmap): Bitmap {
            return if (isRtlLayout()) {
                val matrix = Matrix()
                // A negative x scale flips the image horizontally. In an RTL layout a new bitmap
                // is returned; otherwise the same instance comes back.
                matrix.preScale(-1F, 1F)
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            } else {
                bitmap
            }
        }

        fun isArabicLocale(): Boolean = "ar" == IntlManager.getInstance().getLocale().language

        // On "vivo X7" the layout direction is taken from the app language instead of the system locale
        fun isRtlLayout(): Boolean = if ("vivo X7".equals(Build.MODEL, true)) isArabicLocale() else TextUtils.getLayoutDirectionFromLocale(
            Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

        // The name some callers use for isRtlLayout.
        fun isRtl(): Boolean = isRtlLayout()

        fun mirrorDrawable(imageView: ImageView?) {
            // The framework then flips the drawable when the view's layout direction is RTL. Does
            // nothing when the view or its drawable is null.
            imageView?.drawable?.isAutoMirrored = true
        }
    }
}
