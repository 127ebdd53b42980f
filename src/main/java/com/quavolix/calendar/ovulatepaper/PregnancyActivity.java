/*
 * Base activity for the ovulation paper screens. It wraps the base context in the app's current
 * language and calls the initComponent hook after the framework onCreate. It then paints the
 * parent view with a black skin color and reports resume and pause to FloatViewManager.
 */
package com.quavolix.calendar.ovulatepaper;

import android.content.Context;
import android.os.Bundle;

import com.quavolix.calendar.R;
import com.quavolix.intl.IntlManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.views.FloatViewManager;

import language.LanguageHelper;

/**
 * 孕测排卵试纸-
 **/
public class PregnancyActivity extends VelmefenActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping here, before any resources are read, makes strings and layouts resolve in the
        // language chosen in the app.
        super.attachBaseContext(LanguageHelper.wrapContext(newBase, IntlManager.Companion.getInstance().getCurrentLanguage()));
    }

    /**
     * Empty hook for subclasses; it runs after super.onCreate and before the background color is
     * applied.
     */
    protected void initComponent() {

    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponent();
        SkinManager2.getInstance().applyBackground(getParentView(), R.color.black_f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FloatViewManager manager = FloatViewManager.getInstance();
        manager.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FloatViewManager manager = FloatViewManager.getInstance();
        manager.onActivityPause(this);
    }
}
