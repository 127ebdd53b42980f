/*
 * Shows a prefix and a body in one TextView, with the prefix set to an absolute size converted
 * from dp and made bold.
 */
package com.oblatia.period.base.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

public class TextSpanUtil {
    /**
     * @desc set 布局中 字体大小不一样的
     */
    public static void setSpannedText(Context mContext, TextView view, String colorStr, String str, int text_size) {
        if (view == null)
            return;
        // An empty prefix means the body is set as plain text with no spans.
        if (StringUtils.isEmpty(colorStr)) {
            view.setText(str);
            return;
        }
        int colorLen = colorStr.length();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(colorStr + str);
        AbsoluteSizeSpan bigText = new AbsoluteSizeSpan(DeviceUtils2.dpToPx(mContext, text_size));// 字体大小
        // Example: colorStr "12" and str "kg" give spans over indices 0 to 2, so "kg" keeps the
        // view's own size and weight. INCLUSIVE_INCLUSIVE lets text later inserted at either edge
        // take the size.
        spannableString.setSpan(bigText, 0, colorLen,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);// 字体大小
        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(bold, 0, colorLen,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 加粗
        view.setText(spannableString);
    }
}
