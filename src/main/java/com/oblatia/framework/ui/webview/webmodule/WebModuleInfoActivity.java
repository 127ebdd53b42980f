/*
 * Screen that shows, as plain text, the template information that WebModule's asynchronous preload
 * last recorded through the web view manager.
 */
package com.oblatia.framework.ui.webview.webmodule;

import android.os.Bundle;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.webview.WebViewController;

/**
 * 展示当前webview加载的模板信息
 */
public class WebModuleInfoActivity extends VelmefenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_webmoduleinfo);
        TextView textView=(TextView) findViewById(R.id.tvDes);
        // The text is read once when the screen is created, so a later preload does not update
        // this screen.
        textView.setText("当前页面模板信息是：\n"+ WebViewController.getInstance().getWebViewManager().getCurrentWebModuleInfo());
    }
}
