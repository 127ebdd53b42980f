/*
 * Static registry of hooks that H5 protocol handling can read: a list of right-button
 * interceptors, a list of share interceptors and a single share-page interceptor. Right-button
 * interceptors have add and remove methods. Share interceptors have none here, so callers change
 * the live list that getShareInterceptorList returns.
 */
package com.oblatia.framework.ui.protocol;

import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.ui.webview.WebViewDO;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * H5 协议处理中的拦截点：标题栏右按钮设好之后、分享之前与打开分享页之前。
 */
public class ProtocolInteceptor {

    /** 标题栏右按钮设置完成后调用，可再改按钮样式。 */
    public interface ProtocolRightBtnInterceptor {
        /**
         * The one required method; before has an empty default, so an implementer may supply only
         * this.
         */
        void aftrer(TextView tvRight, ImageView ivRight);

        /** Called before the right button is drawn, with the page's raw button parameters. */
        default void before(TextView tvRight, ImageView ivRight, String image, String title, String selected, String callbackId) {
        }
    }

    /** 分享前调用；返回非 null 时用它替换要分享的内容。 */
    public interface ProtocolShareInteceptor {
        WebViewDO beforeShare(WebViewDO wvdo);
    }

    /** 打开分享页前调用；返回 true 时不再打开。 */
    public interface ShareDoActivityInterceptor {
        boolean onIntercept(WebViewDO wvdo);
    }

    /**
     * Copy-on-write: each add or remove copies the backing array, and an iteration in progress
     * keeps the snapshot it started with, so a hook can unregister itself while being called.
     */
    private static final List<ProtocolRightBtnInterceptor> rightBtnInterceptors = new CopyOnWriteArrayList<>();
    private static final List<ProtocolShareInteceptor> shareInterceptors = new CopyOnWriteArrayList<>();
    private static ShareDoActivityInterceptor shareDoActivityInterceptor;

    public static void addRightBtnInterceptor(ProtocolRightBtnInterceptor interceptor) {
        // Ignores null and duplicates, so one interceptor instance appears at most once.
        if (interceptor != null && !rightBtnInterceptors.contains(interceptor)) {
            rightBtnInterceptors.add(interceptor);
        }
    }

    public static void removeRightBtnInterceptor(ProtocolRightBtnInterceptor interceptor) {
        rightBtnInterceptors.remove(interceptor);
    }

    /**
     * Returns the live list, not a copy; changes made through it are seen by every later reader.
     */
    public static List<ProtocolRightBtnInterceptor> getRightBtnInterceptors() {
        return rightBtnInterceptors;
    }

    public static List<ProtocolShareInteceptor> getShareInterceptorList() {
        return shareInterceptors;
    }

    public static ShareDoActivityInterceptor getShareDoActivityInterceptor() {
        return shareDoActivityInterceptor;
    }
}
