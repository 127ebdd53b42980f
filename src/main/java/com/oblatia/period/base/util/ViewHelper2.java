/*
 * Static view helpers: the status bar colour, a skin background on the content's parent, text
 * measurement, window transparency, list scrolling and layout size. The skin and scroll helpers
 * post their work so it runs after the current message instead of at once.
 */
package com.oblatia.period.base.util;

import android.graphics.Rect;
import android.os.Handler;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.period.base.R;

public class ViewHelper2 {
    /**
     * Private, so the helpers are used only statically.
     */
    private ViewHelper2() {
    }

    /** Sets the status bar of the activity to the given colour resource, fully opaque. */
    public static void setStatusBarColor(android.app.Activity activity, int colorRes) {
        // Resolves the colour resource first, so an unknown id throws Resources.NotFoundException
        // before the status bar changes.
        com.oblatia.framework.ui.statusbar.StatusBarUtils.setStatusBarColorOpaque(activity, activity.getResources().getColor(colorRes));
    }

    /**
     * 清除activity的parentView背景，并给findViewById(android.R.id.content).getParent()设置皮肤背景
     *
     * @param activity
     * @param skinIndex
     */
    public static void applySkinToParent(final VelmefenActivity activity, final int skinIndex) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one. The work runs after the current message finishes.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                View content = activity.findViewById(android.R.id.content);
                if (content == null) {
                    return;
                }
                ViewParent parentView = content.getParent();
                // Runs only when the content's parent is a View and the activity exposes a parent
                // view: the latter's background is cleared, then the skin is set on the former.
                if (parentView instanceof View && activity.getParentView() != null) {
                    activity.getParentView().setBackgroundResource(0);
                    SkinManager2.getInstance().setBackground((View) parentView, skinIndex);
                }
            }
        });
    }

    /**
     * 获取textview显示文本所占的高度
     *
     * @param view
     * @param txt
     * @return
     */
    public static int getTextHeight(TextView view, String txt) {
        Rect rBounds = new Rect();
        TextPaint textPaint = view.getPaint();
        // getTextBounds gives the tight ink bounds of txt, so the height depends on the glyphs,
        // for example "a" is shorter than "Ag", and is not the line height. A null txt throws.
        textPaint.getTextBounds(txt, 0, txt.length(), rBounds);
        return rBounds.height();
    }

    /**
     * 获取TextView显示文本所占的宽度
     *
     * @param view
     * @return
     */
    public static int getTextWidth(TextView view) {
        String txt = view.getText().toString();
        TextPaint textPaint = view.getPaint();
        // Measures the whole text as one line with the view's current paint, ignoring padding and
        // wrapping, and rounds to the nearest pixel.
        return Math.round(textPaint.measureText(txt));
    }


    /**
     * 设置窗口透明
     * @param activity
     */
    public static void makeWindowTransparent(VelmefenActivity activity) {
        if (activity == null) {
            return;
        }
        // The parent view and the window each get a transparent background, and either step is
        // skipped when that object is null.
        View parentView = activity.getParentView();
        if (parentView != null) {
            parentView.setBackgroundResource(R.color.transparent);
        }
        Window window = activity.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
        }
    }

    /**
     * 滚动listview到指定的position，top
     *
     * @param listView
     * @param position
     * @param top
     */
    public static void scrollToPosition(final ListView listView, final int position, final int top) {
        if (listView == null) {
            return;
        }
        // Posted so the selection applies after the list's pending layout. An exception from
        // setSelectionFromTop is caught and printed.
        listView.post(new Runnable() {

            @Override
            public void run() {
                try {
                    // top is the pixel offset of the item from the list's top edge.
                    listView.setSelectionFromTop(position, top);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 设置view高度
     *
     * @param view
     * @param height 真实高度
     */
    public static void setHeight(View view, int height) {
        // A view without layout params, for example one not yet added to a parent, is left
        // unchanged. setLayoutParams then triggers a new layout.
        if (view != null && view.getLayoutParams() != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }


    /**
     * 设置view宽度
     *
     * @param view
     * @param width 真实宽度
     */
    public static void setWidth(View view, int width) {
        // Same rules as setHeight, applied to the width.
        if (view != null && view.getLayoutParams() != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = width;
            view.setLayoutParams(lp);
        }
    }

    /**
     * 设置view宽度和高度
     *
     * @param view
     * @param width
     * @param height
     */
    public static void setSize(View view, int width, int height) {
        // Sets both sizes on one params object, so a single setLayoutParams call applies them.
        if (view != null && view.getLayoutParams() != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = height;
            lp.width = width;
            view.setLayoutParams(lp);
        }
    }

}
