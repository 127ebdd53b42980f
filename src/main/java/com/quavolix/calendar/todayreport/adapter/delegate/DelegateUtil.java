/*
 * getFragment ignores its ReportHost argument and returns null for any input.
 */
package com.quavolix.calendar.todayreport.adapter.delegate;

import com.oblatia.framework.ui.base.VelmefenFragment;

public final class DelegateUtil {
    public static VelmefenFragment getFragment(ReportHost reportHost) {
        return null;
    }
}
