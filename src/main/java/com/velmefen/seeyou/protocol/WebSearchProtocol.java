/*
 * Forwards top-bar search input to web views. handleTopbarSearch puts the suggestion and the typed
 * text into a JSON object under the keys sugges and input. It sends that object to the top web
 * view on topbar/search.
 */
package com.velmefen.seeyou.protocol;

import com.alibaba.fastjson.JSON;
import com.oblatia.dilutions.annotations.MethodParam;
import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;

import java.util.HashMap;

public class WebSearchProtocol {

	@MethodProtocol("/webSearch/getKeyWord")
	public void getKeyWord(@MethodParam("keyword") String keyword, @MethodParam("current_tab")int tabIndex){

	}

	/**
	 * 顶部搜索栏的搜索，把搜索词传给顶层webview
	 * @param sugges 联想词
	 * @param input 输入框键入词
	 */
	public void handleTopbarSearch(@MethodParam("sugges")String sugges, @MethodParam("input")String input) {
		// Any exception while building the JSON or dispatching is printed and swallowed, so the
		// caller never sees a failure.
		try {
			HashMap<String, Object> map = new HashMap<>();
			map.put("sugges", sugges);
			map.put("input", input);
			OblaTiaJSBridgeUtil.getInstance().dispatchListener(ProtocolUIManager.getInstance().getTopWebView(), "topbar/search", JSON.toJSONString(map));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
