/*
 * Loads a plugin string, turns the 【【 and 】】 markers into an opening and closing #FF4D88 colour
 * span, and renders the result as HTML into the TextView.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong;

import android.os.Build;
import android.text.Html;
import android.widget.TextView;

import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.StringUtils;

public class TaiDongTextUtil {
    public static void setHighlightedText(TextView textView, int resId) {

        try {
            String htmlTxt = DynamicLangController.getPluginString(resId);
            // An empty string skips the replacements but is still passed to Html.fromHtml.
            if(!StringUtils.isEmpty(htmlTxt)){
                htmlTxt = StringUtils.replace(htmlTxt, "【【", "<span style=\"color:#FF4D88;\">");
                htmlTxt = StringUtils.replace(htmlTxt, "】】", "</span>");
            }

            // Uses the flags overload with 0 on API 24 and later, and the one-argument form below
            // that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textView.setText(Html.fromHtml(htmlTxt, 0));
            } else {
                textView.setText(Html.fromHtml(htmlTxt));
            }

        } catch (Exception e) {
            // Failures are only printed and never rethrown to the caller.
            e.printStackTrace();
        }
    }
}
