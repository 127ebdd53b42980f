package com.quavolix.pullrefresh.lib;

import android.view.View;

/**
 * The default pull check: the content can be pulled down when it cannot scroll up any more.
 */
public abstract class PtrHandlerHelper implements PtrHandler {

    public static boolean canChildScrollUp(View view) {
        return view != null && view.canScrollVertically(-1);
    }

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return !canChildScrollUp(content);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
