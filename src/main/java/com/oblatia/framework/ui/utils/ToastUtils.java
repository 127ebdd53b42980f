/*
 * Every method forwards to ToastUtils2: text goes to showToastSafe and a resource id to
 * showToastResSafe, so the names differ only in wording.
 */
package com.oblatia.framework.ui.utils;

import android.content.Context;

/**
 * 吐司的简写入口，都转给 ToastUtils2（任意线程可调）。
 */
public class ToastUtils {

    public static void showToast(Context context, String text) {
        ToastUtils2.showToastSafe(context, text);
    }

    /**
     * An int argument picks this resource-id overload, so a number meant as text must first be
     * turned into a String.
     */
    public static void showToast(Context context, int resId) {
        ToastUtils2.showToastResSafe(context, resId);
    }

    public static void showToastSafe(Context context, String text) {
        ToastUtils2.showToastSafe(context, text);
    }

    public static void showToastResSafe(Context context, int resId) {
        ToastUtils2.showToastResSafe(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        ToastUtils2.showToastResSafe(context, resId);
    }

    public static void showResource(Context context, int resId) {
        ToastUtils2.showToastResSafe(context, resId);
    }

    public static void showText(Context context, String text) {
        ToastUtils2.showToastSafe(context, text);
    }

    /**
     * show is overloaded on String versus int in the same way as showToast.
     */
    public static void show(Context context, String text) {
        ToastUtils2.showToastSafe(context, text);
    }

    public static void show(Context context, int resId) {
        ToastUtils2.showToastResSafe(context, resId);
    }
}
