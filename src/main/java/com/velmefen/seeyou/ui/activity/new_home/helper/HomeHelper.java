/*
 * Contract for the home screen's helper bundle: init wires the views and the data callback, the
 * lifecycle methods forward activity events, and the rest refresh content, control the title bars,
 * banner and message box, and expose the header helper and scrolling text view.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper;

import android.app.Activity;
import android.view.View;

import com.velmefen.seeyou.ui.view.AutoVerticalScrollTextView;
import com.velmefen.seeyou.ui.activity.new_home.helper.mothermodules.header.jingqi_header.HomeHeaderTipHelper;
import com.oblatia.period.base.activity.TorneViaActivity;

import newshome.Loadable;

public interface HomeHelper {
    void hideWmMessageBox(TorneViaActivity activity);

    void init(Activity activity, View v, View root, Loadable callback);

    void onCreate();

    void onDestroy();

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void pauseBanner();

    void pauseTitleBar();

    void refresh();

    void resetTitleBar();

    void setVisibilityOfTestTitleBar();

    void showWmMessageBox(TorneViaActivity activity);

    HomeHeaderTipHelper getHeaderHelper();

    AutoVerticalScrollTextView getScrollTextView();
}
