package com.oblatia.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The menu bar at the bottom of a service account screen. setDatas takes the menus as a JSON array
 * of objects with "prompt" (the label) and "to" (where a click leads); each becomes one equal-width
 * item. With no menus the bar is hidden.
 */
public class BottomMenuLayout extends LinearLayout {

    public interface OnBottomMenuClickListener {
        void onMenuClick(String prompt, String to);
    }

    private OnBottomMenuClickListener listener;

    public BottomMenuLayout(Context context) {
        this(context, null);
    }

    public BottomMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnBottomMenuClickListener(OnBottomMenuClickListener listener) {
        this.listener = listener;
    }

    public void setDatas(String menus) {
        removeAllViews();
        try {
            JSONArray array = new JSONArray(menus);
            for (int i = 0; i < array.length(); i++) {
                JSONObject menu = array.optJSONObject(i);
                if (menu == null) {
                    continue;
                }
                final String prompt = menu.optString("prompt");
                final String to = menu.optString("to");
                TextView item = new TextView(getContext());
                item.setText(prompt);
                item.setGravity(Gravity.CENTER);
                int pad = (int) (12 * getResources().getDisplayMetrics().density);
                item.setPadding(0, pad, 0, pad);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onMenuClick(prompt, to);
                        }
                    }
                });
                addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }
}
