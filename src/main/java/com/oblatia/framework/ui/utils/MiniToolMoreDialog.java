package com.oblatia.framework.ui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.AppContextHolder;

/**
 * Bottom menu of a mini tool's "more" button: one row per entry and, when the tool can be reached
 * by a link, a last row that adds the tool to the home screen. A tapped row reports its index.
 */
public class MiniToolMoreDialog extends Dialog {

    private static final String PREFS = "mini_tool";
    private static final String KEY_TOOLS_ID = "tools_id";

    public interface OnBottomActionListener {
        void doBottomActionByIndex(int index);
    }

    /** One entry of the menu. */
    public static class MoreItem {
        public String title;
        public String icon;
    }

    private final OnBottomActionListener listener;
    private final List<MoreItem> items;

    public MiniToolMoreDialog(Activity activity, OnBottomActionListener listener, List<MoreItem> items) {
        super(activity);
        this.listener = listener;
        this.items = items;
    }

    /** Shows the rows; with hasShortcut the add-to-home row comes last, at index items.size(). */
    public void show(boolean hasShortcut) {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int count = items == null ? 0 : items.size();
        for (int i = 0; i < count; i++) {
            MoreItem item = items.get(i);
            root.addView(row(context, item == null ? "" : item.title, i));
        }
        if (hasShortcut) {
            root.addView(row(context, "Add to home screen", count));
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        show();
    }

    private TextView row(Context context, String text, final int index) {
        TextView row = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER);
        row.setText(text);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.doBottomActionByIndex(index);
                }
            }
        });
        return row;
    }

    /** Remembers the id of the last tool added to the home screen. */
    public static void saveToolsId(String toolsId) {
        AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putString(KEY_TOOLS_ID, toolsId).apply();
    }

    /**
     * Adds a home-screen shortcut that opens uri, with the icon loaded from iconUrl (the bundled
     * icon when it fails).
     */
    public static void addShortcut(Activity activity, String uri, String id, String iconUrl, String label) {
        MiniToolUtil2.openUrlWithImage(activity, uri, id, iconUrl, label);
    }
}
