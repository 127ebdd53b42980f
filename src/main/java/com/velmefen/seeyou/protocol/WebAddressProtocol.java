/*
 * Handles the /user/address/selected route. It pulls the params object out of the JSON that comes
 * with the call and sends it to web views through OblaTiaJSBridgeUtil. Cached web views other than
 * the sender get it first. If none of them did, the top web view gets it on /user/address, and in
 * every case the top web view is then told on /user/address/selected.
 */
package com.velmefen.seeyou.protocol;

import com.oblatia.dilutions.annotations.MethodParam;
import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

import org.json.JSONObject;

public class WebAddressProtocol {
	/**
	 * 解析调用地址js的回调参数
	 * @param content
	 */
	private String getMapSetString(String content){
		// Returns null for empty content, for JSON without a params object, and for text that is
		// not valid JSON (the exception is printed). For example, {"params":{"id":3}} yields
		// {"id":3}.
		try {
			if(StringUtils.isEmpty(content)) return null;
			JSONObject jsonO = new JSONObject(content);
			JSONObject params=jsonO.optJSONObject("params");
			if(params!=null){
				return params.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@MethodProtocol("/user/address/selected")
	public void addressSelect(@MethodParam("uri-call-param")String content)
	{
		String prm = getMapSetString(content);
		// Without params nothing at all is dispatched, including the final selected notice.
		if(prm == null) return;
		List<CustomWebView> cachewebviews = ProtocolUIManager.getInstance().getCacheWebView();
		CustomWebView sendprotocolwebview = ProtocolUIManager.getInstance().getSendProtocolWebView();

		boolean bdispatch = false;
		// Each cached view except the sender gets the address on user/address, with no leading
		// slash; bdispatch records whether any did.
		if(cachewebviews != null && cachewebviews.size() > 0 && sendprotocolwebview != null)
		{
			for (CustomWebView customWebView : cachewebviews) {
				if(customWebView != sendprotocolwebview){
					bdispatch = true;
					OblaTiaJSBridgeUtil.getInstance().dispatchWait(customWebView,"user/address",prm);
				}
			}
		}
		// This fallback runs when there is no cache, no sender, or the sender is the only cached
		// view.
		if(!bdispatch)
		{
			// 处理单层webview收地址
			CustomWebView topweb = ProtocolUIManager.getInstance().getTopWebView();
			OblaTiaJSBridgeUtil.getInstance().dispatchWait(topweb,"/user/address",prm);
		}

		// 通知顶层webview地址已选择
		CustomWebView topweb = ProtocolUIManager.getInstance().getTopWebView();
		// Runs in every case, so the top view can receive both /user/address and
		// /user/address/selected.
		OblaTiaJSBridgeUtil.getInstance().dispatchWait(topweb,"/user/address/selected",prm);
	}
}
