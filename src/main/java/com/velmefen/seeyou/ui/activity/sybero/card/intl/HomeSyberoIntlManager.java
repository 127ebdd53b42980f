/*
 * Sends home screen report and query requests to ApiEndpoint URLs through
 * FrameworkManager.requestWithoutParse and returns the raw HttpResult unparsed. Every request
 * takes its protocol from getHttpBizProtocol, which adds auth params to the protocol of one shared
 * CommonHttpClient. Each request method catches any exception, prints the stack trace and returns
 * null, so callers have to handle a null result.
 */
package com.velmefen.seeyou.ui.activity.sybero.card.intl;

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

import app.AppContextHolder;
import api.endpoints.ApiEndpoint;
import app.account.mate.AccountMateManager;

public class HomeSyberoIntlManager extends VelmefenManager {
    /**
     * Created once per manager from the application context; its protocol is the base that auth
     * params are added to.
     */
    private CommonHttpClient httpClient = new CommonHttpClient(AppContextHolder.getContext());


    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        // Called once per request, so the auth params are added again for each call.
        return RequestHelper.addAuthParams(AppContextHolder.getContext(), httpClient.getProtocol());
    }


    /**
     * Sends jsonStr as a JSON body to homeSwitchReport, using the HTTP method that the endpoint
     * itself defines.
     */
    public HttpResult requestJson(String jsonStr) {
        HttpResult result = null;
        try {
            result = FrameworkManager.requestWithoutParse(new HttpHelper(), ApiEndpoint.homeSwitchReport.getUrl(), ApiEndpoint.homeSwitchReport.getMethod(), getHttpBizProtocol(), new JsonRequestParams(jsonStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /*
    * 上报 phase_info  period_info   参数
    * */
    public HttpResult requestPhaseAndPeriod(IntlRightCodeModel model, String phaseInfoJson, String periodInfoJson) {
        HttpResult result = null;
        try {
            HttpBizProtocol httpBizProtocol = getHttpBizProtocol();

            // TreeMap keeps keys sorted, so period_info is ordered before phase_info no matter
            // which one is put first.
            TreeMap<String, String> parames = new TreeMap<>();
            parames.put("phase_info", phaseInfoJson);
            parames.put("period_info", periodInfoJson);

            result = FrameworkManager.requestWithoutParse(new HttpHelper(), ApiEndpoint.prepareHome.getUrl(), ApiEndpoint.prepareHome.getMethod(), httpBizProtocol, new StringRequestParams(parames));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    public HttpResult requestIdentifyInfo() {
        HttpResult result = null;
        try {
            // The map stays empty, so the modules request carries only what the protocol adds.
            TreeMap<String, String> parames = new TreeMap<>();

            ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue();

            result = FrameworkManager.requestWithoutParse(new HttpHelper(), ApiEndpoint.modules.getUrl(),
                    ApiEndpoint.modules.getMethod(), getHttpBizProtocol(), new StringRequestParams(parames));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public HttpResult requestPeriodInfo(String periodInfo) {
        HttpResult result = null;
        try {
            HttpBizProtocol httpBizProtocol = getHttpBizProtocol();

            TreeMap<String, String> parames = new TreeMap<>();
            parames.put("period_info", periodInfo);
            // Sends the single period_info field to conceptionEfficacy.
            result = FrameworkManager.requestWithoutParse(new HttpHelper(), ApiEndpoint.conceptionEfficacy.getUrl(), ApiEndpoint.conceptionEfficacy.getMethod(), httpBizProtocol, new StringRequestParams(parames));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult requestMateInfo() {
        HttpResult result = null;
        try {
            HttpBizProtocol httpBizProtocol = getHttpBizProtocol();

            TreeMap<String, String> parames = new TreeMap<>();
            // Both values are read from AccountMateManager at call time and sent to the same
            // prepareHome endpoint as requestPhaseAndPeriod, but with mate fields. If
            // getUserFirstRelationInfo returns null, the resulting NullPointerException is caught
            // and the method returns null.
            parames.put("mate_user_id", String.valueOf(AccountMateManager.getInstance().getGroupId2()));
            parames.put("mate_mode", String.valueOf(AccountMateManager.getInstance().getUserFirstRelationInfo().getMode()));
            result = FrameworkManager.requestWithoutParse(new HttpHelper(), ApiEndpoint.prepareHome.getUrl(), ApiEndpoint.prepareHome.getMethod(), httpBizProtocol, new StringRequestParams(parames));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
