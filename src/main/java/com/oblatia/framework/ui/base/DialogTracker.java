/*
 * Keeps a process-wide list of dialog keys so callers can ask whether any VelmefenDialog is
 * currently attached to a window.
 */
package com.oblatia.framework.ui.base;

import java.util.ArrayList;
import java.util.List;

/**
 * dialog显示跟踪
 */
public class DialogTracker {
    private List<String> dialogKeys = new ArrayList<>();
    private static DialogTracker instance;

    public static synchronized DialogTracker getInstance() {
        if (instance == null) {
            instance = new DialogTracker();
        }
        return instance;
    }

    public void track(VelmefenDialog dialog) {
        // Keys are hashCode strings, so two dialogs with equal hash codes share one entry; the
        // contains check keeps duplicates out.
        String dialogKey = "" + dialog.hashCode();
        if (!dialogKeys.contains(dialogKey)) {
            dialogKeys.add(dialogKey);
        }
    }

    public boolean hasDialogs() {
        return !dialogKeys.isEmpty();
    }

    public void untrack(VelmefenDialog dialog) {
        dialogKeys.remove("" + dialog.hashCode());
    }
}
