package com.oblatia.framework.ui.webview;

import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebViewFragment$AjcClosure1 extends AroundClosure {
   public WebViewFragment$AjcClosure1(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // Returns the advised call's own result, webView.getSettings(). The state order is fragment, web view,
      // then join point.
      return ((CustomWebView)state[1]).getSettings();
   }
}
