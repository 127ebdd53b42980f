/*
 * Sends the mother home screen's HTTP requests and hands each raw, unparsed HttpResult back to the
 * caller. Every request method builds its parameters, either as a JSON body or as a sorted
 * key/value map. It then gets the authenticated protocol from getHttpBizProtocol and calls
 * FrameworkManager.requestWithoutParse with a new HttpHelper. The only shared state is one
 * CommonHttpClient created by the constructor. The methods have no required call order, and on a
 * caught failure each one prints the stack trace and returns null.
 */
package com.velmefen.seeyou.ui.activity.mother.manager;

import app.AppContextHolder;
import api.endpoints.ApiEndpoint;
import app.account.mate.AccountMateManager;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.data.IntlRightCodeModel;
import com.quavolix.calendar.controller.CalendarProviderController;
import com.quavolix.calendar.model.PeriodCycleModel;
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
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.yunyu.babyweek.dratevio.manager.MotherHttpRequestParam;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeMotherManager extends VelmefenManager {
    /**
     * Created once per manager instance; only its protocol is read, and it is re-read for every
     * request.
     */
    private CommonHttpClient requestClient;

    public HomeMotherManager() {
        this.requestClient = new CommonHttpClient(AppContextHolder.getContext());
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        // Auth parameters are added to the client's protocol on each call, so each request method
        // fetches the protocol here rather than caching it.
        return RequestHelper.addAuthParams(AppContextHolder.getContext(), requestClient.getProtocol());
    }

    public HttpResult requestWithJsonParams(String params) {
        HttpResult result = null;
        try {
            // The caller's string goes out unchanged as the JSON body. Any exception leaves result
            // null.
            result = FrameworkManager.requestWithoutParse(new HttpHelper(), ApiEndpoint.homeSwitchReport.getUrl(), ApiEndpoint.homeSwitchReport.getMethod(),
                    getHttpBizProtocol(), new JsonRequestParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult requestIdentifyModel() {
        HttpResult result = null;

        try {

            // TreeMap keeps keys sorted; this map stays empty for the modules request.
            Map<String, String> params = new TreeMap<>();
            ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue();
            result = FrameworkManager.requestWithoutParse(new HttpHelper(), ApiEndpoint.modules.getUrl(), ApiEndpoint.modules.getMethod(),
                    getHttpBizProtocol(), new StringRequestParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult requestMateInfo() {
        HttpResult result = null;
        try {
            Map<String, Object> params = new TreeMap<>();
            // If getUserFirstRelationInfo returns null, the NullPointerException from getMode is
            // caught below and the method returns null.
            params.put("mate_user_id", AccountMateManager.getInstance().getGroupId2());
            params.put("mate_mode", AccountMateManager.getInstance().getUserFirstRelationInfo().getMode());
            result = FrameworkManager.requestWithoutParse(new HttpHelper(), ApiEndpoint.mateHome.getUrl(), ApiEndpoint.mateHome.getMethod(),
                    getHttpBizProtocol(), new StringRequestParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only ParseException, IOException and HttpException are caught here. Other runtime
     * exceptions, such as one from a null godKey, propagate to the caller, unlike the catch-all
     * methods above.
     */
    public HttpResult requestBabyInfo(IntlRightCodeModel beforeRightCodeModel, MotherHttpRequestParam godKey, String jsonData) {
        try {
            HttpBizProtocol httpBizProtocol = getHttpBizProtocol();
            Map<String, Object> m = new TreeMap<>();
            // The TreeMap orders these fields by key: baby_day, baby_days, baby_month, baby_year,
            // has_menst, phase_info.
            m.put("baby_days",godKey.getParenting_info());
            m.put("baby_day", godKey.getDay_of_month());
            m.put("baby_month", godKey.getMonth_of_year());
            m.put("baby_year", godKey.getParenting_year());
            m.put("phase_info",jsonData);

            //是不是已经来过月经了
            PeriodCycleModel periodCycleModel = CalendarProviderController.getInstance().getCurrentCycle();
            boolean has_menst;
            // has_menst is true only for a real current cycle. A missing cycle or a virtual
            // (predicted) period both give false.
            if (periodCycleModel == null || periodCycleModel.isVirtualPeriod()) {
                has_menst = false;
            } else {
                has_menst = true;
            }
            m.put("has_menst", has_menst);
            return FrameworkManager.requestWithoutParse(new HttpHelper(), ApiEndpoint.parentingHome.getUrl(), ApiEndpoint.parentingHome.getMethod(),
                    getHttpBizProtocol(),
                    new StringRequestParams(m));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike requestBabyInfo, the day travels as a one-field JSON body; for example, 42 becomes
     * {"baby_day":42}. Exceptions other than the four caught types reach the caller.
     */
    public HttpResult requestBabyDay(int babyDay) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("baby_day", babyDay);
            String jsonData = jsonObject.toString();
            JsonRequestParams params = new JsonRequestParams(jsonData);
            return FrameworkManager.requestWithoutParse(new HttpHelper(), ApiEndpoint.postpartumRecovery.getUrl(), ApiEndpoint.postpartumRecovery.getMethod(),
                    getHttpBizProtocol(), params);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }
        return null;
    }

    public HttpResult requestPhaseInfo(IntlRightCodeModel beforeRightCodeModel, String jsonData) {
        HttpResult result = null;
        try {
            HttpBizProtocol httpBizProtocol = getHttpBizProtocol();
            JSONObject jsonObject = new JSONObject();
            // jsonData is stored as a string value, not a nested object, so its quotes are
            // escaped. For example, {"a":1} is sent as {"phase_info":"{\"a\":1}"}.
            jsonObject.put("phase_info", jsonData);
            String data = jsonObject.toString();
            JsonRequestParams params = new JsonRequestParams(data);
            // Any exception here, including one from JSON building, leaves result null.
            result = FrameworkManager.requestWithoutParse(new HttpHelper(), ApiEndpoint.jingqi.getUrl(), ApiEndpoint.jingqi.getMethod(),
                    getHttpBizProtocol(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
