/*
 * Initializes the base WebView fragment, then pads the bottom of its webview container by the tab
 * height that SeeyouSwitchPageManager reports. A layout without that container is left unpadded.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou;

import android.view.View;
import android.widget.FrameLayout;

import com.velmefen.seeyou.R;
import com.oblatia.framework.ui.webview.WebViewFragment;

public class EcoMainWebViewFragment extends WebViewFragment {

    @Override
    protected void initUI(View view) {
        super.initUI(view);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        FrameLayout frameLayout=(FrameLayout)view.findViewById(R.id.layout_webview_container);
        if (frameLayout != null) {
            frameLayout.setPadding(0, 0, 0, SeeyouSwitchPageManager.getInstance().getTabHeight());
        }
    }

}
