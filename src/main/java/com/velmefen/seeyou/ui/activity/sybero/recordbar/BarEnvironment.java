/*
 * Gives record bars their fragment, host activity and the calendar date that CanDoBar passes on
 * when clicked.
 */
package com.velmefen.seeyou.ui.activity.sybero.recordbar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Calendar;

public interface BarEnvironment {
    Fragment getFragment();
    FragmentActivity getHostActivity();
    Calendar getCalendar();
}
