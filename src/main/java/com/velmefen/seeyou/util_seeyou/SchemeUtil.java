/*
 * Shows a floating button that returns to the app that launched the current activity, and parses
 * URLs that carry a backurl parameter. showBackButton reads the tikTopScheme extra, then creates
 * or re-shows a TextView on the window's decor view. It stores the scheme in the view's tag for
 * BackButtonClickListener, labels the button from the cached config list, and clears the extra, so
 * a later call on the same intent does nothing. splitBackUrl and containsBackUrl recognize the
 * same two backurl markers.
 */
package com.velmefen.seeyou.util_seeyou;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.configlist.ConfigListManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;

import java.net.URLDecoder;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 美柚scheme相关工具类
 */
public class SchemeUtil {

    /**
     * Intent中携带返回scheme的key
     */
    public static final String TIK_TOP_SCHEME_EXTRA = "tikTopScheme";

    /**
     * 显示返回来源应用的浮层按钮
     */
    public static synchronized void showBackButton(Activity activity) {
        // Synchronized on the class, so concurrent calls cannot both create a button. Any
        // exception is printed and swallowed.
        try {
            if (activity != null) {
                String showTopScheme = activity.getIntent().getStringExtra(TIK_TOP_SCHEME_EXTRA);
                if (StringUtils.isNotEmpty(showTopScheme)) {
                    ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
                    // Looking the button up by a fixed id lets repeated calls reuse one view
                    // instead of stacking duplicates. Reuse only makes it visible again after a
                    // click has hidden it.
                    TextView textView = (TextView) parent.findViewById(R.id.scheme_back_btn_id);
                    if (textView == null) {
                        textView = new TextView(AppContextHolder.getContext());
                        textView.setId(R.id.scheme_back_btn_id);
                        int padding = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 10.0F);
                        textView.setTextSize(12);
                        textView.setGravity(Gravity.CENTER_VERTICAL);
                        textView.setPadding(padding, 0, padding, 0);
                        textView.setTextColor(SkinManager2.getInstance().getColor(R.color.white_a));
                        SkinManager2.getInstance().setBackground(textView, R.drawable.tiktop_back_btn_bg);

                        int height = DeviceUtils2.getDisplayHeight(AppContextHolder.getContext());
                        // The button is 30dp tall, and its top margin is the display height minus
                        // 120dp. Example: a 2000px display at density 3 gives a top margin of 2000
                        // − 360 = 1640px.
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DeviceUtils2.dpToPx(AppContextHolder.getContext(), 30.0F));
                        ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = height - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 120.0F);
                        parent.addView(textView, layoutParams);
                        // The listener is attached only when the view is created, and it keeps
                        // this activity for launching.
                        textView.setOnClickListener(new BackButtonClickListener(textView, activity));
                    } else {
                        textView.setVisibility(View.VISIBLE);
                    }
                    // The tag is rewritten on every call, so a click opens the latest scheme.
                    textView.setTag(showTopScheme);
                    textView.setText(buildBackButtonText(showTopScheme));
                    // Clearing the extra makes the next call with this intent see an empty string
                    // and skip the button.
                    activity.getIntent().putExtra(TIK_TOP_SCHEME_EXTRA, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String[] splitBackUrl(String url) {
        try {
            String backTag = "?backurl=";
            if (!url.contains("?backurl=")) {
                backTag = "&backurl=";
            }
            int len = backTag.length();
            int total = url.length();
            int index = url.indexOf(backTag);
            String backUrl = url.substring(0, index);
            String relBackUrl = url.substring(index + len, total);
            // URLDecoder also turns '+' into a space.
            relBackUrl = URLDecoder.decode(relBackUrl, "UTF-8");
            String[] result = new String[]{backUrl, relBackUrl};
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Appends to the base tip, with no separator, the name for the first key in
     * data.confList.back_app_names.list.app_lists that the URL contains. When several keys match,
     * the one the iterator yields first wins.
     */
    private static String buildBackButtonText(String url) {
        String backTip = DynamicLangController.getPluginString(R.string.app_QuavoLixSchemeUtil_string_1);
        String json = new ConfigListManager().getCachedData();
        if (StringUtils.isNotEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject o1 = jsonObject.optJSONObject("data");
                JSONObject o2 = o1.optJSONObject("confList");
                JSONObject o3 = o2.optJSONObject("back_app_names");
                JSONObject o4 = o3.optJSONObject("list");
                JSONObject o5 = o4.optJSONObject("app_lists");
                // Any missing level yields null and the call throws. The catch then returns the
                // base tip alone.
                Iterator keys = o5.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    if (url.contains(key)) {
                        String result = o5.optString(key, "");
                        backTip += result;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return backTip;
    }

    /**
     * Null or blank input gives false. Otherwise it checks the same two markers that splitBackUrl
     * uses.
     */
    public static boolean containsBackUrl(String url) {
        if (url == null) return false;
        if (url.trim().length() == 0) return false;
        if (url.contains("&backurl=") || url.contains("?backurl="))
            return true;
        else
            return false;
    }
}
