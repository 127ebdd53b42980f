/*
 * Sends the home screen's period-related HTTP requests. Each public method builds a parameter map
 * or a JSON body, takes the URL and method from an ApiEndpoint entry, and passes them to
 * FrameworkManager.requestWithoutParse with a fresh HttpHelper and the protocol from
 * getHttpBizProtocol. Every method catches any exception, prints it and returns null, so callers
 * must null-check the HttpResult.
 */
package com.velmefen.seeyou.ui.activity.period.manager;

import api.endpoints.ApiEndpoint;
import app.AppContextHolder;
import app.account.mate.AccountMateManager;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.data.IntlRightCodeModel;
import com.oblatia.app.common.http.CommonHttpClient;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.http.RequestHelper;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.StringRequestParams;

import java.util.TreeMap;

import org.json.JSONObject;

public class HomePeriodManager extends VelmefenManager {
	/**
	 * One client per manager instance. Its protocol is the base that getHttpBizProtocol adds auth
	 * params to on every request.
	 */
	private CommonHttpClient httpClient = new CommonHttpClient(AppContextHolder.getContext());

	public HttpResult requestIdentify() {
		HttpResult result = null;
		try {
			// TreeMap keeps parameter keys sorted. Here it stays empty, so the modules request
			// carries no parameters of its own.
			TreeMap getMap = new TreeMap();
			CalendarRouterMainStub provider = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class);
			provider.getIdentifyModelValue();
			result = FrameworkManager.requestWithoutParse(new HttpHelper(), ApiEndpoint.modules.getUrl(),
					ApiEndpoint.modules.getMethod(), getHttpBizProtocol(), new StringRequestParams(getMap));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public HttpResult requestMateMode() {
		HttpResult result = null;
		try {
			TreeMap getMap = new TreeMap();
			getMap.put("mate_user_id", AccountMateManager.getInstance().getGroupId2());

			// The mode is sent as its String.valueOf text, so a mode of 1 is sent as "1". An
			// exception from either AccountMateManager lookup ends the method with a null result.
			String mateMode = String.valueOf(AccountMateManager.getInstance().getUserFirstRelationInfo().getMode());
			getMap.put("mate_mode", mateMode);

			result = FrameworkManager.requestWithoutParse(new HttpHelper(), ApiEndpoint.mateHome.getUrl(),
					ApiEndpoint.mateHome.getMethod(), getHttpBizProtocol(), new StringRequestParams(getMap));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public HttpResult requestPhaseInfo(final IntlRightCodeModel intlRightCodeModel, 
										final String phase_info) {
		HttpResult result = null;
		try {
			getHttpBizProtocol();
			
			// The body is a one-key JSON object: phase_info "a" is posted as {"phase_info":"a"}.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("phase_info", phase_info);
			String postString = jsonObject.toString();
			result = FrameworkManager.requestWithoutParse(new HttpHelper(), 
					ApiEndpoint.jingqi.getUrl(),
					ApiEndpoint.jingqi.getMethod(), getHttpBizProtocol(), new JsonRequestParams(postString));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	
	public HttpResult requestWithJson(String postString) {
		HttpResult result = null;
		try {
			// postString is sent unchanged as the JSON body to the homeSwitchReport endpoint.
			result = FrameworkManager.requestWithoutParse(new HttpHelper(),
					ApiEndpoint.homeSwitchReport.getUrl(),
					ApiEndpoint.homeSwitchReport.getMethod(), getHttpBizProtocol(), new JsonRequestParams(postString));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public HttpBizProtocol getHttpBizProtocol() {
		return RequestHelper.addAuthParams(AppContextHolder.getContext(), httpClient.getProtocol());
	}
}
