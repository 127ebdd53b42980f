/*
 * Static hooks taking a HomeFragmentView for page hide, page show and tab updates; calling them
 * changes nothing.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment;

public final class HomeFragmentUtils {

    public static void onPageHide(HomeFragmentView view) {
    }

    public static void onPageShow(HomeFragmentView view) {
    }

    public static void updateTab(HomeFragmentView view, int tab, boolean isEnableTopBar) {
    }
}
