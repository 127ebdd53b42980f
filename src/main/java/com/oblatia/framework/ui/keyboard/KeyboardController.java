/*
 * Tracks the soft keyboard for the current activity by watching global layout changes on the decor
 * view and by measuring how much of the window the visible display frame leaves uncovered. The
 * shared instance from getInstance holds the callback list and the last visible height.
 * registerListener attaches one layout listener to the activity's view tree, and each change in
 * visible height calls every registered ResultCallback with true. Height queries subtract the
 * navigation bar height, and notifyKeyboardChanged sends the show state and height to a web page
 * as a keyboard/onChanged event.
 */
package com.oblatia.framework.ui.keyboard;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import app.AppContextHolder;
import callback.ResultCallback;

public class KeyboardController {

    private static final String TAG = "KeyboardController";
    public static KeyboardController instance;
    private List<ResultCallback> listeners;
    /**
     * Last visible frame height seen by the layout listener. 0 means none is recorded yet, so the
     * first layout pass only stores a baseline and notifies no one.
     */
    private int originalWindowHeight;
    /**
     * One listener object is shared by every registration, so register and unregister add or
     * remove this same object on each activity's view tree observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            try {
                Logger2.info(TAG, "==>onGlobalLayout");
                Rect r = new Rect();
                // Measures the activity the watcher reports as current, not necessarily the one
                // whose view tree fired. A null activity throws here and is caught below.
                Activity activity = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int nowWindowHeight = r.height();

                if (originalWindowHeight == 0) {
                    originalWindowHeight = nowWindowHeight;
                    Logger2.info(TAG, "原始窗口高度：" + originalWindowHeight);
                } else {
                    // A change in either direction updates the baseline and notifies with true,
                    // for example 1920 to 1100 when the keyboard opens and back to 1920 when it
                    // closes. Callbacks must query the height or show state themselves to tell
                    // which it was.
                    if (originalWindowHeight != nowWindowHeight) {
                        Logger2.info(TAG, "窗口高度发生了变化，原本是：" + originalWindowHeight + " 现在是：" + nowWindowHeight);
                        originalWindowHeight = nowWindowHeight;
                        for (ResultCallback l : listeners) {
                            // Each callback's exception is caught on its own, so one failing
                            // callback does not stop the rest from being called.
                            try {
                                l.onResult(true);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    public KeyboardController() {
        // The list is wrapped with Collections.synchronizedList, so each single add, remove and
        // contains call is serialized.
        listeners = Collections.synchronizedList(new ArrayList<ResultCallback>());
        originalWindowHeight = 0;
    }

    public static synchronized KeyboardController getInstance() {
        if (instance == null) {
            instance = new KeyboardController();
        }
        return instance;
    }

    /**
     * 所有键盘高度的计算都是基于此方法
     */
    private int computeKeyboardHeight(Activity act) {
        int decorViewHeight = act.getWindow().getDecorView().getHeight();

        Rect r = new Rect();
        act.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // Keyboard height is the decor view height minus the bottom of the visible frame, for
        // example 2340 - 1400 = 940 pixels.
        int height = decorViewHeight - r.bottom;
        Logger2.info(TAG, "getKeyboardHeightImp:" + height);
        return height;
    }

    private int getNavigationBarHeight() {
        int navigationBarHeight = 0;

        try {
            Resources rs = AppContextHolder.getContext().getResources();
            // The system dimen is looked up by name. If the id comes back as 0,
            // getDimensionPixelSize throws NotFoundException and the height falls back to 0.
            int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");

            navigationBarHeight = rs.getDimensionPixelSize(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            navigationBarHeight = 0;
        }
        Logger2.info(TAG, "getNavigationBarHeight:" + navigationBarHeight);
        return navigationBarHeight;
    }

    public void registerListener(Activity activity, ResultCallback l) {
        try {
            // Removing first stops the same callback from being listed twice and the shared layout
            // listener from being added twice to this observer.
            unregisterListener(activity, l);
            if (l != null && !listeners.contains(l)) {
                listeners.add(l);
            }
            activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取键盘高度，已减去虚拟按键栏高度
     */
    public int getKeyboardHeight(Activity activity) {
        int height = computeKeyboardHeight(activity);
        int navigationBarHeight = getNavigationBarHeight();

        // Raw heights at or below the navigation bar height count as no keyboard. With a 126 bar,
        // 940 raw gives 814, while 126 or less gives 0.
        if (height <= 0 || height <= navigationBarHeight) {
            height = 0;
        } else {
            height = height - navigationBarHeight;
        }
        return height;
    }

    /**
     * 获取当前记录的窗口高度
     */
    public int getOriginalWindowHeight() {

        return originalWindowHeight;
    }

    /**
     * 判断键盘是否是显示的状态
     */
    public boolean isKeyboardShowing(Activity activity) {
        boolean isShow = false;
        int keyboardHeight = getKeyboardHeight(activity);
        int navigationBarHeight = getNavigationBarHeight();

        // The bar height was already subtracted once, so this also needs the rest to exceed twice
        // the bar height: with a 126 bar, more than 252 pixels.
        if (keyboardHeight > 0 && keyboardHeight > navigationBarHeight * 2) {
            isShow = true;
        }
        return isShow;
    }

    public void unregisterListener(Activity activity, ResultCallback l) {
        try {
            if (l != null && listeners.contains(l)) {
                listeners.remove(l);
            }
            // Removing the shared layout listener stops notifications from this activity's view
            // tree for every callback, not just the one removed.
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void notifyKeyboardChanged(Activity activity, CustomWebView webView) {
        Logger2.info(TAG, "sendKeyboardOnChanged");
        try {
            if (webView == null) {
                Logger2.error(TAG, "sendKeyboardOnChanged webView is null");
                return;
            }
            JSONObject json = new JSONObject();
            // The show flag is sent as 1 or 0, next to the adjusted height in pixels.
            json.put("isShow", getInstance().isKeyboardShowing(activity) ? 1 : 0);
            json.put("height", getInstance().getKeyboardHeight(activity));
            OblaTiaJSBridgeUtil.getInstance().dispatchEvent(webView, "keyboard/onChanged", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
