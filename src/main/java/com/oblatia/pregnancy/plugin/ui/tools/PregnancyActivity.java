/*
 * Base activity for the plugin's screens. It applies the current app language to the base context,
 * forwards pause and resume to the floating-view manager, and paints a skin background once
 * created.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;
import android.os.Bundle;

import com.example.pregnancy_middleware.R;
import com.quavolix.intl.IntlManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.views.FloatViewManager;

import language.LanguageHelper;

public class PregnancyActivity extends VelmefenActivity {

    @Override
    protected void attachBaseContext(Context context) {
        // The context is wrapped before the framework uses it, so resources load in the language
        // IntlManager reports when the activity attaches.
        super.attachBaseContext(LanguageHelper.wrapContext(context, IntlManager.Companion.getInstance().getCurrentLanguage()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FloatViewManager.getInstance().onActivityPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FloatViewManager.getInstance().onActivityResume(this);
    }

    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);
    }

    /**
     * Empty hook that onCreate calls right after super.onCreate and before the skin background is
     * applied.
     */
    protected void initComponent() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponent();
        SkinManager2.getInstance().applyBackgroundColor(getParentView(), R.color.black_f);
    }
}
