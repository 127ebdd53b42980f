package com.oblatia.framework.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.oblatia.dilutions.Router;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.statusbar.StatusBarController;

public class TinyWebViewActivity extends WebViewActivity {

    private View mContainer;

    public static void enterActivity(Context context, WebViewParams params) {
        // A null URL starts nothing.
        if (params.getUrl() == null) {
            return;
        }

        if (params.getUrl().toLowerCase().startsWith("oblatia:///")) {
            Router.getInstance().open(params.getUrl());
        } else {
            Intent intent = getIntent(context, params);
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    public static Intent getIntent(Context context, WebViewParams params) {
        Intent intent = WebViewActivity.getIntent(context, params);
        // Keeps whatever WebViewActivity.getIntent put in the intent and only changes the target
        // class.
        intent.setClass(context, TinyWebViewActivity.class);
        return intent;
    }

    public TinyWebViewActivity() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_tiny_webview;
    }

    /**
     * 设置size，背景
     */
    private void initView() {
        // The container's grandparent must be a RelativeLayout, or the cast below throws.
        mContainer = findViewById(R.id.container);
        ((RelativeLayout) mContainer.getParent().getParent()).setBackgroundResource(R.drawable.task_movicebg);

        Resources resources = getResources();
        // getDimension returns pixels already scaled for the screen density, and setSize truncates
        // them to ints.
        double width = resources.getDimension(R.dimen.tiny_webview_width);
        double height = resources.getDimension(R.dimen.tiny_webview_height);
        setSize(width, height);
    }

    /**
     * 设置最外层的container的尺寸，并居中
     *
     * @param width  px
     * @param height px
     */
    private void setSize(double width, double height) {
        RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) mContainer.getLayoutParams();
        // CENTER_IN_PARENT needs the container's params to be RelativeLayout params, so its parent
        // must also be a RelativeLayout.
        parms.addRule(RelativeLayout.CENTER_IN_PARENT);
        parms.width = (int) width;
        parms.height = (int) height;
        mContainer.setLayoutParams(parms);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before content is set, so this comes before
        // super.onCreate. initView comes after it so findViewById can find the container.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Both animations are forced to 0, so every transition requested for this activity,
        // including its parent's, is suppressed.
        super.overridePendingTransition(0, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means that once this screen is fully hidden, returning doesn't bring
        // it back.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each resume so the dark status bar icons come back after another screen
        // changed them.
        StatusBarController.getInstance().applyDarkIconByVendor(this, true, true);
    }
}
