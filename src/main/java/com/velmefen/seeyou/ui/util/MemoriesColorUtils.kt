/*
 * Turns stored color strings into Android color ints and renders text as a QR code bitmap. Both
 * color helpers put a leading "#" on bare hex values. They fall back to
 * MemoriesModel.DEFAULT_COLOR when the value is empty or Color.parseColor rejects it. applyColor
 * also applies the resulting color to a view.
 */
package com.velmefen.seeyou.ui.util

import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import com.velmefen.seeyou.ui.model.MemoriesModel
import java.util.HashMap

object MemoriesColorUtils {

    // Uses the item's background color as text color for a TextView, otherwise as the view's
    // background color; falls back to the default color when it is missing or invalid.
    fun applyColor(item: MemoriesModel?, alphaPrefix: String? = "", view: View?) {
        // This is parsed before the try block, so a failure here is not caught by the fallback
        // below.
        val defaultColor = Color.parseColor(String.format("#%s%s", alphaPrefix, MemoriesModel.DEFAULT_COLOR))
        try {
            val color = item?.background
            if (!color.isNullOrEmpty()) {
                // alphaPrefix is prepended only to bare hex values: background "FF0000" with
                // prefix "80" becomes "#80FF0000", while "#FF0000" is used unchanged.
                val colorCode = if (color.startsWith("#")) {
                    color
                } else {
                    String.format("#%s%s", alphaPrefix, color)
                }
                if (view is TextView) {
                    view.setTextColor(Color.parseColor(colorCode))
                } else {
                    view?.setBackgroundColor(Color.parseColor(colorCode))
                }
            } else {
                if (view is TextView) {
                    view.setTextColor(defaultColor)
                } else {
                    view?.setBackgroundColor(defaultColor)
                }
            }
        } catch (e: Exception) {
            // Color.parseColor throws IllegalArgumentException for unrecognized strings, and the
            // view then gets the default color instead.
            e.printStackTrace()
            if (view is TextView) {
                view.setTextColor(defaultColor)
            } else {
                view?.setBackgroundColor(defaultColor)
            }
        }
    }

    fun createQrCode(contents: String?, width: Int, height: Int): Bitmap? {
        val multiFormatWriter = MultiFormatWriter()
        val bitMatrix: BitMatrix? = try {
            val hints = HashMap<EncodeHintType, Any>()
            // A zero margin drops the quiet-zone border, so the code fills the requested size.
            hints[EncodeHintType.MARGIN] = 0
            multiFormatWriter.encode(
                    contents,
                    BarcodeFormat.QR_CODE,
                    width,
                    height,
                    hints
            )
        } catch (illegalArgumentException: IllegalArgumentException) {
            // Input that cannot be encoded yields a null bitmap instead of an exception.
            return null
        }
        // The buffer is row-major: with width 200, module (3, 2) lands at index 3 + 2 * 200 = 403.
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                pixels[x + y * width] = if (bitMatrix?.get(x, y) == true) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // The stride equals the width because the rows are packed one after another.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    /**
     * Uses the same normalization as applyColor but with no alpha prefix, so "00FF00" becomes
     * "#00FF00", an opaque green.
     */
    fun parseColorString(color: String?): Int {
        return try {
            val colorCode = if (!color.isNullOrEmpty()) {
                if (color.startsWith("#")) {
                    color
                } else {
                    String.format("#%s", color)
                }
            } else {
                String.format("#%s", MemoriesModel.DEFAULT_COLOR)
            }
            Color.parseColor(colorCode)
        } catch (e: Exception) {
            e.printStackTrace()
            Color.parseColor(String.format("#%s", MemoriesModel.DEFAULT_COLOR))
        }
    }
}
