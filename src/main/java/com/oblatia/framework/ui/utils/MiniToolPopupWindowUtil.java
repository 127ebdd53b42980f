/*
 * Shows and hides a full-width bottom popup, built from the shortcut-tip layout, over an
 * activity's content view. The popup is created on the first show and reused afterwards. isShowing
 * records whether this instance has shown it, so a second show or dismiss does nothing. A tap on
 * the detail text goes to ShortcutTipClickListener, which keeps a reference back to this instance.
 */
package com.oblatia.framework.ui.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.R;

public class MiniToolPopupWindowUtil {

    private Activity activity;
    private PopupWindow popupWindow;
    private boolean isShowing = false;

    public MiniToolPopupWindowUtil(Activity a) {
        activity = a;
    }

    private void initPopupView(ViewGroup layoutView) {
        LayoutInflater inflater = ViewFactory.getInstance(activity.getApplicationContext()).getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_add_shortcut_tip, null);
        TextView textView = (TextView) view.findViewById(R.id.tvDetail);
        textView.setOnClickListener(new ShortcutTipClickListener(this));
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.MiniToolBottomPopupAnimation);
        isShowing = false;
    }

    public void dismiss() {
        try {
            // Because of the isShowing check, calling dismiss before show, or calling it twice,
            // does nothing. Any exception thrown while dismissing is printed and swallowed.
            if (null != popupWindow && isShowing) {
                popupWindow.dismiss();
                isShowing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show() {
        // The activity's content frame is the anchor passed to showAtLocation. initPopupView
        // receives it as an argument but does not use it.
        ViewGroup layout = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (null == popupWindow) {
            initPopupView(layout);
        }
        if (!isShowing) {
            Rect r = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            activity.getWindow().getDecorView().getHeight();
            // Gravity.BOTTOM with zero offsets pins the popup to the bottom edge of the activity
            // window.
            popupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
            isShowing = true;
        }
    }
}
