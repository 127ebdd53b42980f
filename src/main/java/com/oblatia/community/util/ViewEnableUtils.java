/*
 * Enables or disables a whole view tree, leaving chosen subtrees alone.
 */
package com.oblatia.community.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class ViewEnableUtils {
    public static void setupEditText(EditText editText) {
    }

    /**
     * 递归设置View的enabled状态，但排除指定View。
     *
     * @param root       根View
     * @param enabled    是否启用
     * @param excludeArr 要排除的View数组（可变参数）
     */
    public static void setEnabledRecursively(View root, boolean enabled, View... excludeArr) {
        if (root == null) return;
        if (excludeArr != null) {
            for (View exclude : excludeArr) {
                // Exclusion is by identity and returns before any recursion, so the excluded view
                // and everything under it keep their state.
                if (root == exclude) return; // 排除指定View，直接返回
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                // Children are set first, then the root itself. A null exclusion array excludes
                // nothing.
                setEnabledRecursively(group.getChildAt(i), enabled, excludeArr);
            }
        }
        root.setEnabled(enabled);
    }
}
