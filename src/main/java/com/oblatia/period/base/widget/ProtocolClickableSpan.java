package com.oblatia.period.base.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.velmefen.seeyou.privacypolicy.WebViewNativeActivity;
import com.velmefen.seeyou.util_seeyou.LegalUrls;

/**
 * A link in the legal text: type 1 opens the user agreement, the others the privacy policy.
 * webViewNative opens it in the plain web view (usable before the user has agreed to anything).
 */
public class ProtocolClickableSpan extends ClickableSpan {
    private final int type;
    private final boolean webViewNative;

    public ProtocolClickableSpan(int type) {
        this(type, false);
    }

    public ProtocolClickableSpan(int type, boolean webViewNative) {
        this.type = type;
        this.webViewNative = webViewNative;
    }

    @Override
    public void onClick(View widget) {
        String url = type == 1 ? LegalUrls.AGREEMENT_URL : LegalUrls.PRIVACY_URL;
        if (webViewNative) {
            WebViewNativeActivity.enterActivity(widget.getContext(), url);
        } else {
            WebViewActivity.enterActivity(widget.getContext(), WebViewParams.newBuilder().withUrl(url).build());
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
