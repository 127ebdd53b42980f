/*
 * Full-screen portrait activity that inflates the open-screen layout and asks an
 * IntlOpenScreenViewHelper to show a splash from newly created request params and model.
 */
package com.quavolix.crsdk.intl.openscreen;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.quavolix.crsdk.R;

/**
 * 新的开屏界面
 */
public class IntlOpenScreenActivity extends FragmentActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        overridePendingTransition(0, 0);
        // The no-title feature has to be requested before content is set, and the orientation is
        // fixed before super.onCreate, so both come ahead of setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        window.setFlags(1024, 1024);
        setContentView(R.layout.layout_intl_openscreen);
        RelativeLayout container = findViewById(R.id.container);
        IntlOpenScreenAdRequestParams intlOpenScreenAdRequestParams = new IntlOpenScreenAdRequestParams();
        IntlOpenScreenAdModel model = new IntlOpenScreenAdModel();
        IntlOpenScreenViewHelper helper = new IntlOpenScreenViewHelper();
        helper.show(intlOpenScreenAdRequestParams, model);
    }
}
