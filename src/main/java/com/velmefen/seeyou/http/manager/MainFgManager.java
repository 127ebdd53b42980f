/*
 * Wraps the app's server endpoints as calls that each build one request, send it and hand back an
 * HttpResult. Most methods follow the same path. They gather parameters into a sorted TreeMap, a
 * HashMap or a JSONObject and pass a string to getHttpBizProtocol to get the per-request protocol
 * parameters. They then call requestWithoutParse with an ApiEndpoint URL and method and leave
 * parsing to the caller. Methods that take an HttpHelper call request with a wrapped object or
 * list parser instead, so their result comes back typed. Post submissions share requestSignedJson.
 * Several follow calls post a MyhFollowEvent on the default EventBus after a successful response.
 */
package com.velmefen.seeyou.http.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.AppContextHolder;
import api.endpoints.ApiEndpoint;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.dynamic.model.DynamicSettingsModel;
import com.velmefen.seeyou.ui.activity.main.model.ActiveSkinModel;
import com.velmefen.seeyou.ui.activity.main.model.GetInviteCommentModel;
import com.velmefen.seeyou.ui.activity.main.seeyou.bottomfragment.BottomTabManager;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.dailyRecommend.model.DailyRecommendModel;
import com.velmefen.seeyou.ui.activity.replymiddlepage.model.TopicDetailMiddlePage;
import com.velmefen.seeyou.ui.activity.set.notify_setting.NotifySettingController;
import com.velmefen.seeyou.ui.application.controller.DoorController;
import com.velmefen.seeyou.ui.application.opt.OptimizationStartManager;
import com.quavolix.calendar.util.DateFormatUtil;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.app.common.util.SdkUtils;
import com.oblatia.app.common.util.SignHelper;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.http.HttpFilterRules;
import com.oblatia.framework.http.HttpParams2;
import com.oblatia.framework.http.HttpSignHelper;
import com.oblatia.framework.http.LingganDataListWrapper;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.http.RequestHelper;
import com.oblatia.framework.http.WrappedListResponseParser;
import com.oblatia.framework.http.WrappedObjectResponseParser;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.webview.MyhFollowEvent;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.home.tips.controller.TipsManager;
import com.oblatia.period.base.model.ToolsTipModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.StringRequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import app.push.client.PushClientManager;
import db.LoginStatusUtil;
import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public method returns the HttpResult produced by its own request call, and no method keeps
 * results between calls, so calling a method twice sends two requests. The only state held by the
 * instance is the context field, plus whatever the superclass holds.
 */
public class MainFgManager extends SeeyouManager {
    public MainFgManager(Context appContext) {
        // The same application context goes to the superclass and into the field below.
        super(appContext);
        context = appContext;
    }

    /**
     * Set only in the constructor. A parameter named context shadows this field in every method
     * that has one, so fetchAvatarInfo is the only method that reads it.
     */
    private Context context;

    /**
     * Body of the around advice on the device-key call (see MainFgManagerCall): the device's
     * unique key.
     */
    static String getPhoneOnlyKey(MainFgManager manager, Context context, org.aspectj.lang.JoinPoint joinPoint) {
        // Only the context argument feeds the key. The manager instance and the join point are
        // accepted but do not change the value returned.
        return DeviceUtils.getUUID(context);
    }

    public HttpResult fetchCityInfo(String cityID, String cityName, String coord) {
        // Created before the try so that, if building the map, the protocol or the request throws,
        // the caller still gets this empty result instead of null. Almost every request method
        // below uses the same pattern. The exceptions are noted where they occur.
        HttpResult httpResult = new HttpResult();
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            // The three values go in as given, even when empty or null. Unlike several methods
            // below, nothing is dropped for being blank.
            map.put("cid", cityID);
            map.put("city", cityName);
            map.put("coord", coord);
            // The protocol is built over an empty string even though the map carries data. It uses
            // the global application context, so this method needs no Context argument from the
            // caller.
            HttpParams2 httpParams2 = getHttpBizProtocol(AppContextHolder.getContext(), "",false);
            // A plain RequestParams over a HashMap is used, so the parameter order is not fixed as
            // it is with the TreeMap-based calls. The raw response is returned for the caller to
            // parse.
            httpResult = requestWithoutParse(ApiEndpoint.weatherHome.getUrl(), ApiEndpoint.weatherHome.getMethod(),
                    new RequestParams(map),httpParams2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchCityDayInfo(String cityID, String cityName, String coord, String dayInt) {
        HttpResult httpResult = new HttpResult();
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("cid", cityID);
            map.put("city", cityName);
            map.put("coord", coord);
            // The day is passed through as text, so the caller chooses its format. Otherwise this
            // matches fetchCityInfo but targets the weatherHomeList endpoint.
            map.put("day", dayInt);
            HttpParams2 httpParams2 = getHttpBizProtocol(AppContextHolder.getContext(), "",false);
            httpResult = requestWithoutParse(ApiEndpoint.weatherHomeList.getUrl(),
                    ApiEndpoint.weatherHomeList.getMethod(), new RequestParams(map), httpParams2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult submitUserId(Context context, int id) {
        HttpResult httpResult = new HttpResult();
        try {
            // The signature covers only the decimal form of the id. For example, id 1024 signs the
            // text "1024", and the result travels in the query string while the same text is sent
            // as the body.
            String sign = SignHelper.signValue(StringUtils.valueOf(id));
            HttpParams2 httpParams2 = getHttpBizProtocol(context, "" + id, false);
            // The content-type header is written into the protocol map after getHttpBizProtocol
            // returns and before the request, so it is part of what requestWithoutParse receives.
            httpParams2.getMap().put("Content-Type", "application/x-www-form-urlencoded");
            httpResult = requestWithoutParse(ApiEndpoint.userIdSubmit.getUrl() + "?sign=" + sign,
                    ApiEndpoint.userIdSubmit.getMethod(), new JsonRequestParams("" + id, null), httpParams2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchJsonByBody(Context context, String body) {
        HttpResult httpResult = new HttpResult();
        try {
            // The caller's string serves both as the protocol input and as the JSON body, so it
            // must already be serialized. It is sent unchanged.
            HttpParams2 httpParams2 = getHttpBizProtocol(context, body,false);
            httpResult = requestWithoutParse(ApiEndpoint.currencyLogAlt.getUrl(), ApiEndpoint.currencyLogAlt.getMethod(),
                    new JsonRequestParams(body, null), httpParams2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchByUrl(Context context, String url) {
        HttpResult httpResult = new HttpResult();
        try {
            HttpParams2 httpParams2 = getHttpBizProtocol(context, "",false);
            // The caller supplies the whole URL, including any query. Only the HTTP method is
            // taken from ApiEndpoint.weixinUserInfo, and no body is sent.
            httpResult = requestWithoutParse(url, ApiEndpoint.weixinUserInfo.getMethod(), null, httpParams2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchRecommendCards(Context context) {
        HttpResult httpResult = new HttpResult();
        try {
            HttpParams2 httpParams2 = getHttpBizProtocol(context, "",false);
            // No parameters and no body are sent. The endpoint's URL and method alone decide what
            // comes back, and the protocol is built over an empty string.
            httpResult = requestWithoutParse(ApiEndpoint.currencyTaskNp.getUrl(), ApiEndpoint.currencyTaskNp.getMethod(), null, httpParams2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchHeaderData(Context context) {
        HttpResult httpResult = new HttpResult();
        try {
            HttpParams2 httpParams2 = getHttpBizProtocol(context, "",false);
            // Same shape as fetchRecommendCards, aimed at the toolsRecommend endpoint.
            httpResult = requestWithoutParse(ApiEndpoint.toolsRecommend.getUrl(), ApiEndpoint.toolsRecommend.getMethod(), null, httpParams2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchConfigData(Context context) {
        HttpResult httpResult = new HttpResult();
        try {
            HttpParams2 httpParams2 = getHttpBizProtocol(context, "",false);
            // Same parameterless shape, aimed at configData. The caller parses the raw result.
            httpResult = requestWithoutParse(ApiEndpoint.configData.getUrl(), ApiEndpoint.configData.getMethod(), null, httpParams2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchUserData(Context context) {
        HttpResult httpResult = new HttpResult();
        try {
            HttpParams2 httpParams2 = getHttpBizProtocol(context, "",false);
            // Same parameterless shape, aimed at userData.
            httpResult = requestWithoutParse(ApiEndpoint.userData.getUrl(), ApiEndpoint.userData.getMethod(), null, httpParams2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * cookie 为 1 时在签名后追加 do=cancel
     */
    public HttpResult cancelFollow(Context context, int tid, int cookie) {
        HttpResult httpResult = new HttpResult();
        try {
            // The sign covers only the tid. For tid 42 with cookie 1, the query is "?sign=" plus
            // the signature of "42", followed by "&do=cancel". Any cookie value other than 1
            // leaves only the sign.
            String params = "?sign=" + SignHelper.signValue(String.valueOf(tid));
            if (cookie == 1) {
                params += "&do=cancel";
            }

            HttpParams2 httpParams2 = getHttpBizProtocol(context, "",false);
            // The tid text is also the JSON body. followTopic and unfollowUser call the same
            // endpoint with the same query, but this method posts no MyhFollowEvent afterwards.
            httpResult = requestWithoutParse(ApiEndpoint.userFriendsRemove.getUrl() + params,
                    ApiEndpoint.userFriendsRemove.getMethod(), new JsonRequestParams(tid + "", null), httpParams2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchTabConfig(Context context, int curTab) {
        HttpResult httpResult = new HttpResult();
        try {
            TreeMap<String, String> map = new TreeMap<String, String>();
            // The value is read from the current bottom tab model and turned into text by
            // concatenation, so a numeric flag such as 1 is sent as "1".
            map.put("four_tab", BottomTabManager.getInstance().getTabModel().getIs_youpin()+"");
            // SdkUtils.joinParams reads the TreeMap for the protocol input, while
            // StringRequestParams carries the same map as the body, so both walk the keys in the
            // same sorted order.
            HttpParams2 httpParams2 = getHttpBizProtocol(context, SdkUtils.joinParams(map),false);
            httpResult = requestWithoutParse(ApiEndpoint.wo.getUrl(), ApiEndpoint.wo.getMethod(),
                    new StringRequestParams(map), httpParams2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchDefaultList(Context context) {
        HttpResult httpResult = new HttpResult();
        try {
            TreeMap<String, String> map = new TreeMap<String, String>();
            // The map stays empty, so neither the joined protocol string nor the body carries any
            // field.
            HttpParams2 httpParams2 = getHttpBizProtocol(context, SdkUtils.joinParams(map),false);
            httpResult = requestWithoutParse(ApiEndpoint.woHome.getUrl(), ApiEndpoint.woHome.getMethod(),
                    new StringRequestParams(map), httpParams2);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchScoreList(Context context, int size) {
        HttpResult httpResult = new HttpResult();
        try {
            TreeMap<String, String> map = new TreeMap<String, String>();
            // Both fields are sent only for a positive argument. For 5 the map is {score=5,
            // size=20}, while 0 or a negative value sends an empty map. The argument is sent under
            // the key score, and the key size always carries a fixed 20.
            if (size > 0) {
                map.put("score", size + "");
                map.put("size", 20 + "");
            }
            HttpParams2 httpParams2 = getHttpBizProtocol(context, SdkUtils.joinParams(map),false);
            httpResult = requestWithoutParse(ApiEndpoint.friendsRecommend.getUrl(), ApiEndpoint.friendsRecommend.getMethod(),
                    new StringRequestParams(map), httpParams2);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchFollowList(Context context, int page) {
        HttpResult httpResult = new HttpResult();
        try {
            TreeMap<String, String> map = new TreeMap<String, String>();
            // A page of 0 or less sends an empty map. Page 3 sends page=3 and size=20, and the
            // page size is always 20.
            if (page > 0) {
                map.put("page", page + "");
                map.put("size", 20 + "");
            }
            HttpParams2 httpParams2 = getHttpBizProtocol(context, SdkUtils.joinParams(map),false);
            httpResult = requestWithoutParse(ApiEndpoint.interestRecommend.getUrl(), ApiEndpoint.interestRecommend.getMethod(),
                    new StringRequestParams(map), httpParams2);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 记录各种点击事件的动作
     */
    public String getDynamicActionResult(Context c, int type, int position, String dyid) {
        HttpResult httpResult = new HttpResult();
        try {
            TreeMap<String, String> map = new TreeMap<String, String>();
            map.put("type", String.valueOf(type));
            map.put("position", String.valueOf(position));
            // String.valueOf on a String argument turns a null dyid into the text "null" rather
            // than leaving the key out.
            map.put("dy_id", String.valueOf(dyid));
            // The joined sorted map, in key order dy_id, position, type, is the protocol input.
            // The same map is the body.
            HttpParams2 httpParams2 = getHttpBizProtocol(c, SdkUtils.joinParams(map),false);
            httpResult = requestWithoutParse(ApiEndpoint.clickStat.getUrl(), ApiEndpoint.clickStat.getMethod(),
                    new StringRequestParams(map), httpParams2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null result becomes an empty string instead of a null dereference. A request that
        // throws leaves the result created at the top, and whatever it holds is what this line
        // converts.
        return httpResult.getResult() != null ? httpResult.getResult().toString() : "";
    }

    public HttpResult fetchPagedList(Context context, int page) {
        HttpResult httpResult = new HttpResult();
        try {
            TreeMap<String, String> map = new TreeMap<String, String>();
            // Same paging rule as fetchFollowList: the page and a fixed size of 20 are sent only
            // for a positive page, here against the vipRecommend endpoint.
            if (page > 0) {
                map.put("page", page + "");
                map.put("size", 20 + "");
            }
            HttpParams2 httpParams2 = getHttpBizProtocol(context, SdkUtils.joinParams(map),false);
            httpResult = requestWithoutParse(ApiEndpoint.vipRecommend.getUrl(), ApiEndpoint.vipRecommend.getMethod(),
                    new StringRequestParams(map), httpParams2);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchUserProfile(Context context, int fuid) {
        HttpResult httpResult = new HttpResult();
        try {
            TreeMap<String, String> map = new TreeMap<String, String>();
            // The user id is the only parameter, so its joined form is the whole protocol input.
            map.put("fuid", String.valueOf(fuid));
            HttpParams2 httpParams2 = getHttpBizProtocol(context, SdkUtils.joinParams(map),false);
            httpResult = requestWithoutParse(ApiEndpoint.userProfile.getUrl(), ApiEndpoint.userProfile.getMethod(),
                    new StringRequestParams(map), httpParams2);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchUserTimeline(Context context, String time, String direction, int fuid) {
        HttpResult httpResult = new HttpResult();
        try {
            TreeMap<String, String> map = new TreeMap<String, String>();
            // time and direction go in as given. TreeMap refuses null keys but accepts null
            // values, so a null time stays in the map.
            map.put("time", time);
            map.put("fuid", String.valueOf(fuid));
            map.put("direction", direction);
            HttpParams2 httpParams2 = getHttpBizProtocol(context, SdkUtils.joinParams(map),false);
            // Shares the tabRedDot endpoint with fetchTimeline. This variant always sends time and
            // adds fuid, while fetchTimeline drops an empty time and sends no fuid.
            httpResult = requestWithoutParse(ApiEndpoint.tabRedDot.getUrl(), ApiEndpoint.tabRedDot.getMethod(),
                    new StringRequestParams(map), httpParams2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }


    public HttpResult fetchUserInfo(Context context, int fuid) {
        HttpResult httpResult = new HttpResult();
        try {
            TreeMap<String, String> map = new TreeMap<String, String>();
            // Sends the same single fuid parameter as fetchUserProfile but to the userHomepage
            // endpoint.
            map.put("fuid", String.valueOf(fuid));
            HttpParams2 httpParams2 = getHttpBizProtocol(context, SdkUtils.joinParams(map),false);
            httpResult = requestWithoutParse(ApiEndpoint.userHomepage.getUrl(), ApiEndpoint.userHomepage.getMethod(), new StringRequestParams(map), httpParams2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchNearby(Context context, String x, String y, String size) {
        HttpResult httpResult = new HttpResult();
        try {
            TreeMap<String, String> map = new TreeMap<String, String>();
            map.put("x", x);
            map.put("y", y);
            // distance and a fixed size of 20 are added only when the size string is non-empty.
            // The coordinates x and y are always sent, even if empty.
            if (!StringUtils.isEmpty(size)) {
                map.put("distance", size);
                map.put("size", 20 + "");
            }
            HttpParams2 httpParams2 = getHttpBizProtocol(context, SdkUtils.joinParams(map),false);
            httpResult = requestWithoutParse(ApiEndpoint.userCoordinate.getUrl(), ApiEndpoint.userCoordinate.getMethod(),
                    new StringRequestParams(map), httpParams2);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchFans(Context context, int fuid, int fansscreenname, int page) {
        HttpResult httpResult = new HttpResult();
        try {
            TreeMap<String, String> map = new TreeMap<String, String>();
            map.put("fuid", String.valueOf(fuid));
            // page is added only when positive, and do=getfans only when the flag equals 1. For
            // example, fuid 8, flag 1 and page 0 send {do=getfans, fuid=8} in TreeMap order.
            if (page > 0) {
                map.put("page", String.valueOf(page));
            }
            if (fansscreenname == 1) {
                map.put("do", "getfans");
            }
            HttpParams2 httpParams2 = getHttpBizProtocol(context, SdkUtils.joinParams(map),false);
            httpResult = requestWithoutParse(ApiEndpoint.userFriendsQuery.getUrl(), ApiEndpoint.userFriendsQuery.getMethod(),
                    new StringRequestParams(map), httpParams2);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 关注某人
     */
    public HttpResult followUserById(Context context, int fuid) {
        HttpResult httpResult = new HttpResult();
        try {
            // The sign is computed over the fuid alone and placed in the query. The body carries
            // the fuid through the map.
            String params = "?sign=" + SignHelper.signValue(String.valueOf(fuid));
            TreeMap<String, String> map = new TreeMap<String, String>();
            map.put("fuid", fuid + "");
            HttpParams2 httpParams2 = getHttpBizProtocol(context, SdkUtils.joinParams(map),false);
            httpResult = requestWithoutParse(ApiEndpoint.userFriendsSubmit.getUrl() + params,
                    ApiEndpoint.userFriendsSubmit.getMethod(), new StringRequestParams(map), httpParams2);
            // Only a successful response posts the MyhFollowEvent, with type 1, the fuid, true and
            // the response text. A failed follow posts nothing.
            if (httpResult.isSuccess()) {
                EventBus.getDefault().post(new MyhFollowEvent(1, fuid, true, httpResult.getResult().toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchActivityDetail(Context context, int type, int id, int size) {
        HttpResult httpResult = new HttpResult();
        try {
            // The query is built by hand. type always becomes id, and catalog_id and activity_id
            // follow only when positive. For type 3, id 0 and size 7, the suffix is
            // "?id=3&activity_id=7".
            String params = "?id=" + type;
            if (id > 0) {
                params += "&catalog_id=" + id;
            }
            if (size > 0) {
                params += "&activity_id=" + size;
            }

            // The protocol is built over an empty string and no body is sent, because every
            // parameter travels in the URL.
            HttpParams2 httpParams2 = getHttpBizProtocol(context, "",false);
            httpResult = requestWithoutParse(ApiEndpoint.themeSkinAlt.getUrl() + params,
                    ApiEndpoint.themeSkinAlt.getMethod(), null, httpParams2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 上传签名
     */
    public HttpResult updateSignature(Context context, String data) {
        HttpResult httpResult = new HttpResult();
        try {
            JSONObject json = new JSONObject();
            // The text is wrapped in a one-field JSON object whose serialized form is both the
            // protocol input and the body. JSONObject.put removes the key for a null value, so a
            // null signature sends an empty object.
            json.put("signature", data);
            HttpParams2 httpParams2 = getHttpBizProtocol(context, json.toString(),false);
            httpResult = requestWithoutParse(ApiEndpoint.dynamicBanner.getUrl(),
                    ApiEndpoint.dynamicBanner.getMethod(), new JsonRequestParams(json.toString(), null), httpParams2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult reportFrom(Context context, int type, String from) {
        HttpResult httpResult = new HttpResult();
        try {
            JSONObject json = new JSONObject();
            // type is converted to a string before being put, so 2 appears in the JSON as "2", not
            // as a number.
            json.put("type", String.valueOf(type));
            json.put("from", from);
            // The serialized JSON is built once per use. Both calls to toString read the same
            // unchanged object, so the protocol input and the body match.
            HttpParams2 httpParams2 = getHttpBizProtocol(context, json.toString(),false);
            httpResult = requestWithoutParse(ApiEndpoint.fromReport.getUrl(), ApiEndpoint.fromReport.getMethod(),
                    new JsonRequestParams(json.toString(), null), httpParams2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchStatusList(Context context) {
        HttpResult httpResult = new HttpResult();
        try {
            HttpParams2 httpParams2 = getHttpBizProtocol(context, "",false);
            httpResult = requestWithoutParse(ApiEndpoint.userBlacklist.getUrl(), ApiEndpoint.userBlacklist.getMethod(), null, httpParams2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }


    public HttpResult submitScore(Context context, int status, int score, int source) {
        HttpResult httpResult = new HttpResult();
        try {
            JSONObject json = new JSONObject();
            // All three ints are converted to strings, so the body carries quoted values, for
            // example "5" for score rather than the number 5.
            json.put("status", status + "");
            json.put("score", score + "");
            json.put("source", source + "");
            HttpParams2 httpParams2 = getHttpBizProtocol(context, json.toString(),false);
            httpResult = requestWithoutParse(ApiEndpoint.commentV2.getUrl(), ApiEndpoint.commentV2.getMethod(),
                    new JsonRequestParams(json.toString(), null), httpParams2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }


    /**
     * 请求邀请评论的数据
     */
    public HttpResult<LingganDataWrapper<GetInviteCommentModel>> fetchInviteComment(HttpHelper helper) {
        // The filter rule for this URL and method is registered at the start of every call, before
        // the request and whatever its outcome.
        HttpFilterRules.addFilterRule(ApiEndpoint.commentQuery.getUrl(), ApiEndpoint.commentQuery.getMethod());
        HttpResult httpResult = new HttpResult();
        try {
            TreeMap<String, String> map = new TreeMap<String, String>();
            // An empty map is sent, and the response goes through WrappedObjectResponseParser for
            // GetInviteCommentModel, so a successful result holds a parsed wrapper instead of raw
            // text.
            httpResult = request(helper, ApiEndpoint.commentQuery.getUrl(), ApiEndpoint.commentQuery.getMethod(),
                    new RequestParams(map), new WrappedObjectResponseParser<GetInviteCommentModel>(GetInviteCommentModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchSessionInfo(Context context) {
        // The device id is read outside the try, so an exception from DeviceUtils2.getDeviceId
        // reaches the caller instead of being caught. The id text is then both the protocol input
        // and the raw body.
        String biz = DeviceUtils2.getDeviceId(context);
        HttpResult httpResult = new HttpResult();
        try {
            HttpParams2 httpParams2 = getHttpBizProtocol(context, biz,false);
            httpResult = requestWithoutParse(ApiEndpoint.deviceId.getUrl(), ApiEndpoint.deviceId.getMethod(),
                    new JsonRequestParams(biz, null), httpParams2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 回复帖子
     */
    public HttpResult submitPost(Context context, int idStr, int pageid, String b[], Map<String, String> parmaM) {
        HttpResult httpResult = new HttpResult();
        try {
            JSONObject jsonObject = new JSONObject();
            // id and aid are put first, so an entry in parmaM with the same key overwrites them.
            // Blank keys are skipped and null values become empty strings. A null parmaM throws
            // inside the try and yields the empty result.
            jsonObject.put("id", idStr);
            jsonObject.put("aid", pageid);
            for (Map.Entry<String, String> entry : parmaM.entrySet()) {
                if (!StringUtils.isBlank(entry.getKey())) {
                    jsonObject.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
            // Pictures are optional. A null array leaves pic out. Otherwise the names are copied
            // to a list and converted into a JSONArray by StringUtil.getFileNamesArray.
            if (b != null) {
                List<String> picsList = new ArrayList<String>();
                for (String s : b) {
                    picsList.add(s);
                }
                JSONArray jsonArray = StringUtil.getFileNamesArray(picsList);
                jsonObject.put("pic", jsonArray);
            }
            // The finished JSON, including pic when present, is serialized for the protocol, and
            // the same text is sent as the body.
            HttpParams2 requestParams = getHttpBizProtocol(context, jsonObject.toString(),false);
            httpResult = requestWithoutParse(ApiEndpoint.currencyLogTwo.getUrl(), ApiEndpoint.currencyLogTwo.getMethod(),
                    new JsonRequestParams(jsonObject.toString(), null), requestParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchTagInfo(Context context, String type, String id) {

        HttpResult httpResult = new HttpResult();
        TreeMap<String, String> map = new TreeMap<String, String>();

        try {
            // The argument named type is sent under id, and the one named id under aid. Each is
            // skipped when empty, so two empty arguments send an empty map.
            if (!StringUtils.isEmpty(type)) {
                map.put("id", type);
            }
            if (!StringUtils.isEmpty(id)) {
                map.put("aid", id);
            }
            HttpParams2 requestParams = getHttpBizProtocol(context, SdkUtils.joinParams(map),false);
            httpResult = requestWithoutParse(ApiEndpoint.exchangeTrialReport.getUrl(), ApiEndpoint.exchangeTrialReport.getMethod(),
                    new StringRequestParams(map), requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 获取回复
     */
    public HttpResult<LingganDataWrapper<TopicDetailMiddlePage>> fetchTopicReplies(HttpHelper helper, String postId,
                                                                                   String postLastId) {
        HttpResult httpResult = new HttpResult();
        try {
            TreeMap<String, String> map = new TreeMap<String, String>();
            // topic_id is always sent. last is added only for a non-empty id, so the first page is
            // requested with topic_id alone.
            map.put("topic_id", postId);
            if (!StringUtils.isEmpty(postLastId)) {
                map.put("last", postLastId);
            }
            // The response is parsed into TopicDetailMiddlePage through the wrapped object parser,
            // so the caller receives a typed result.
            httpResult = request(helper, ApiEndpoint.topicUserReview.getUrl(), ApiEndpoint.topicUserReview.getMethod(),
                    new RequestParams(map), new WrappedObjectResponseParser<TopicDetailMiddlePage>(
                            TopicDetailMiddlePage.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult reportPosition(Context context, int postion, int posId, int action, int column_ordinal) {
        HttpResult httpResult = new HttpResult();
        try {
            JSONObject json = new JSONObject();
            // Arguments map to keys by position, not by name: postion goes to posid, posId to
            // action, and action to ordinal. For example, (4, 1, 2, 0) sends posid 4, action 1,
            // ordinal 2 and column_ordinal 0, all as JSON numbers.
            json.put("posid", postion);
            json.put("action", posId);
            json.put("ordinal", action);
            json.put("column_ordinal", column_ordinal);
            // The identity is read through ProtocolInterpreter and CalendarRouterMainStub on each
            // call, so it reflects the value at send time.
            json.put("identity", ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue());
            HttpParams2 requestParams = getHttpBizProtocol(context, json.toString(),false);
            httpResult = requestWithoutParse(ApiEndpoint.adStatistics.getUrl(), ApiEndpoint.adStatistics.getMethod(),
                    new JsonRequestParams(json.toString(), null), requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 用户举报
     */
    public HttpResult reportContent(Context context, int dynamicid, long user_id, int comment_id, int reason_id, int type) {
        HttpResult httpResult = new HttpResult();
        try {
            JSONObject jsonObject = new JSONObject();
            // type is always sent. Each id is included only when positive, so a report about a
            // user alone, with zeros for dynamicid and comment_id, sends just type, user_id and
            // reason_id. Every value is sent as a string, and user_id keeps its full long value.
            jsonObject.put("type", String.valueOf(type));
            if (dynamicid > 0) {
                jsonObject.put("dynamicid", String.valueOf(dynamicid));
            }
            if (user_id > 0) {
                jsonObject.put("user_id", String.valueOf(user_id));
            }
            if (comment_id > 0) {
                jsonObject.put("comment_id", String.valueOf(comment_id));
            }
            if (reason_id > 0) {
                jsonObject.put("reason_id", String.valueOf(reason_id));
            }
            HttpParams2 requestParams = getHttpBizProtocol(context, jsonObject.toString(),false);

            httpResult = requestWithoutParse(ApiEndpoint.userComplain.getUrl(), ApiEndpoint.userComplain.getMethod(),
                    new JsonRequestParams(jsonObject.toString(), null), requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 获取动态评论列表
     */
    public HttpResult fetchDynamicReplies(HttpHelper helper, Context context, int dynamic_id, int last_id) {
        HttpResult httpResult = new HttpResult();
        try {
            TreeMap<String, String> map = new TreeMap<String, String>();
            map.put("dynamic_id", String.valueOf(dynamic_id));
            // lastid is omitted only when it is exactly 0, which asks for the first page. Any
            // other value, negative included, is sent.
            if (last_id != 0) {
                map.put("lastid", String.valueOf(last_id));
            }
            HttpParams2 requestParams = getHttpBizProtocol(context, SdkUtils.joinParams(map),false);
            // The body is built from the sorted map through StringRequestParams, like the other
            // map-based calls. The helper argument is not passed on.
            httpResult = requestWithoutParse(ApiEndpoint.dynamicDetail.getUrl(),
                    ApiEndpoint.dynamicDetail.getMethod(), new StringRequestParams(map), requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchLatestList(Context context, int postLastId) {
        HttpResult httpResult = new HttpResult();
        try {
            StringBuilder builder = new StringBuilder();
            // The page argument and a fixed size of 20 are appended to the URL by hand. For 2 the
            // URL ends with "?page=2&size=20".
            builder.append(ApiEndpoint.usersCoin.getUrl());
            builder.append("?page=");
            builder.append(postLastId);
            builder.append("&size=");
            builder.append(20);

            // No body is sent, so the protocol is built over an empty string.
            HttpParams2 requestParams = getHttpBizProtocol(context, "",false);
            httpResult = requestWithoutParse(builder.toString(), ApiEndpoint.usersCoin.getMethod(), null,
                    requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchHotTopics(Context context) {
        HttpResult httpResult = new HttpResult();
        try {
            HttpParams2 requestParams = getHttpBizProtocol(context, "",false);
            // Another parameterless request, aimed at usersTotalCurrency, with the raw result
            // returned.
            httpResult = requestWithoutParse(ApiEndpoint.usersTotalCurrency.getUrl(), ApiEndpoint.usersTotalCurrency.getMethod(), null,
                    requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchDynamicCount(Context context, int dynamic_id, int type) {
        HttpResult httpResult = new HttpResult();
        try {
            JSONObject jsonObject = new JSONObject();
            // dynamic_id is put as a JSON number, unlike the string ids used by the map-based
            // calls.
            jsonObject.put("dynamic_id", dynamic_id);
            HttpParams2 requestParams = getHttpBizProtocol(context, jsonObject.toString(),false);
            httpResult = requestWithoutParse(ApiEndpoint.dynamicPraiseQuery.getUrl(), ApiEndpoint.dynamicPraiseQuery.getMethod(),
                    new JsonRequestParams(jsonObject.toString(), null), requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchDynamicLikes(Context context, int dynamic_id, int last_id, int type) {
        HttpResult httpResult = new HttpResult();
        try {
            TreeMap<String, String> map = new TreeMap<String, String>();
            // All three values are sent even when zero. lastid 0 is therefore an explicit value
            // here, instead of being dropped as in fetchDynamicReplies.
            map.put("dynamic_id", String.valueOf(dynamic_id));
            map.put("lastid", String.valueOf(last_id));
            map.put("type", String.valueOf(type));
            HttpParams2 requestParams = getHttpBizProtocol(context, SdkUtils.joinParams(map),false);
            httpResult = requestWithoutParse(ApiEndpoint.dynamicDetailPage.getUrl(),
                    ApiEndpoint.dynamicDetailPage.getMethod(), new StringRequestParams(map), requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchDynamicRecords(Context context, int dynamic_id, int last_id) {
        HttpResult httpResult = new HttpResult();
        try {
            TreeMap<String, String> map = new TreeMap<String, String>();
            // Both ids are always sent. The joined sorted map is the protocol input and the same
            // map is the body.
            map.put("dynamic_id", String.valueOf(dynamic_id));
            map.put("lastid", String.valueOf(last_id));
            HttpParams2 requestParams = getHttpBizProtocol(context, SdkUtils.joinParams(map),false);
            httpResult = requestWithoutParse(ApiEndpoint.myDynamicPage.getUrl(), ApiEndpoint.myDynamicPage.getMethod(),
                    new StringRequestParams(map), requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchDynamicDetail(Context context, int dynamic_id, int type) {
        HttpResult httpResult = new HttpResult();
        try {
            TreeMap<String, String> map = new TreeMap<String, String>();
            // The single dynamic_id parameter is joined for the protocol and sent as the body to
            // the dynamicDelete endpoint.
            map.put("dynamic_id", dynamic_id + "");
            HttpParams2 requestParams = getHttpBizProtocol(context, SdkUtils.joinParams(map),false);
            httpResult = requestWithoutParse(ApiEndpoint.dynamicDelete.getUrl(), ApiEndpoint.dynamicDelete.getMethod(),
                    new StringRequestParams(map), requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 提交反馈
     */
    public HttpResult submitFeedback(Context context, String content, String qq, String mobile, int id, int type, List<String> fileNames) {
        HttpResult httpResult = new HttpResult();
        JSONArray imagesjson;
        try {
            // A failure while converting the file names leaves imagesjson null. The feedback is
            // then still sent, just without images, instead of the whole call failing.
            imagesjson = StringUtil.getFileNamesArray(fileNames);
        } catch (Exception e) {
            e.printStackTrace();
            imagesjson = null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("qq", qq);
            jsonObject.put("content", content);
            jsonObject.put("telephone", mobile);
            // tag_id is sent as a string while type stays a JSON number. type is also repeated in
            // the URL query.
            jsonObject.put("tag_id", id + "");
            jsonObject.put("type", type);
            // image is attached only when at least one name converted, so an empty list sends no
            // image key.
            if (imagesjson != null && imagesjson.length() > 0) {
                jsonObject.put("image", imagesjson);
            }
            HttpParams2 requestParams = getHttpBizProtocol(context, jsonObject.toString(),false);

            // The form content type is set after the protocol is built, as in submitUserId, so it
            // is already in place when the request is sent.
            requestParams.getMap().put("Content-Type", "application/x-www-form-urlencoded");
            // The URL is the base plus "/?type=" and the type. For type 4 it ends with "/?type=4".
            httpResult = requestWithoutParse(ApiEndpoint.questionReportAlt.getUrl() + "/?type=" + type,
                    ApiEndpoint.questionReportAlt.getMethod(),
                    new JsonRequestParams(jsonObject.toString(), null), requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchCommentDetail(Context context, int comment_id, int dynamic_id) {
        HttpResult httpResult = new HttpResult();
        try {
            TreeMap<String, String> map = new TreeMap<String, String>();
            // Both ids are sent as strings through the sorted map, with comment_id before
            // dynamic_id in key order.
            map.put("comment_id", comment_id + "");
            map.put("dynamic_id", dynamic_id + "");
            HttpParams2 requestParams = getHttpBizProtocol(context, SdkUtils.joinParams(map),false);
            httpResult = requestWithoutParse(ApiEndpoint.dynamicCommentSubmit.getUrl(),
                    ApiEndpoint.dynamicCommentSubmit.getMethod(), new StringRequestParams(map), requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchAvatarInfo() {
        HttpResult httpResult = new HttpResult();
        try {
            // Uses the context field set in the constructor, because this method has no Context
            // parameter.
            HttpParams2 requestParams = getHttpBizProtocol(context, "",false);

            TreeMap<String, String> map = new TreeMap<String, String>();
            map.put("type", "avatar");
            // type=avatar travels in a plain RequestParams, while the protocol is built over an
            // empty string.
            RequestParams mRequestParams = new RequestParams(map);
            httpResult = requestWithoutParse(ApiEndpoint.userStatusCode.getUrl(), ApiEndpoint.userStatusCode.getMethod(),
                    mRequestParams, requestParams);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return httpResult;
    }

    public HttpResult fetchTimeline(Context context, String time, String direction) {
        HttpResult httpResult = new HttpResult();
        try {
            TreeMap<String, String> map = new TreeMap<String, String>();
            // time is optional and dropped when null or empty, so a first load can pass nothing.
            // direction is always sent.
            if (!TextUtils.isEmpty(time)) {
                map.put("time", time);
            }
            map.put("direction", direction);
            HttpParams2 httpParams2 = getHttpBizProtocol(context, SdkUtils.joinParams(map),false);
            httpResult = requestWithoutParse(ApiEndpoint.tabRedDot.getUrl(), ApiEndpoint.tabRedDot.getMethod(),
                    new StringRequestParams(map), httpParams2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchTimestampList(Context context, String loadDirection, String timestamp, boolean typeFlag) {
        HttpResult httpResult = new HttpResult();
        try {
            TreeMap<String, String> map = new TreeMap<String, String>();
            // load_direction and timestamp are each added only when non-empty. type is always
            // present, as "1" for true and "0" for false.
            if (!StringUtils.isEmpty(loadDirection)) {
                map.put("load_direction", loadDirection);
            }
            if (!StringUtils.isEmpty(timestamp)) {
                map.put("timestamp", timestamp);
            }
            map.put("type", typeFlag ? "1" : "0");
            HttpParams2 httpParams2 = getHttpBizProtocol(context, SdkUtils.joinParams(map),false);
            httpResult = requestWithoutParse(ApiEndpoint.timestampList.getUrl(), ApiEndpoint.timestampList.getMethod(),
                    new StringRequestParams(map), httpParams2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 提交帖子
     */
    public HttpResult<LingganDataWrapper<Object>> submitOriginal(HttpHelper helper, String mode, String key, String md_type, String selectedImageList, String public_list, String verify_fast, String forum_id, String fid, int uid) {
        HttpResult httpResult = new HttpResult();
        try {
            JSONObject jsonObject = new JSONObject();
            // The argument named md_type supplies the content text. It is later handed to
            // requestSignedJson together with selectedImageList, so the query signature covers the
            // content and the image text.
            jsonObject.put("content", md_type);
            if (!StringUtils.isEmpty(selectedImageList)) {
                jsonObject.put("images", selectedImageList);
            }
            if (!StringUtils.isEmpty(public_list)) {
                jsonObject.put("words", public_list);
            }
            // verify is always sent, even when mode is empty or null. A null value removes the
            // key.
            jsonObject.put("verify", mode);
            if (!StringUtils.isEmpty(verify_fast)) {
                jsonObject.put("verify_original", verify_fast);
            }
            if (!StringUtils.isEmpty(forum_id)) {
                // forum_id is sent under publisher, and fid under forum_id.
                jsonObject.put("publisher", forum_id);
            }
            if (!StringUtils.isEmpty(fid)) {
                // fid is parsed as an int and turned back into a string, so "007" becomes "7". A
                // non-numeric fid throws NumberFormatException, which the catch below handles, and
                // the caller gets the empty result.
                jsonObject.put("forum_id", Integer.parseInt(fid) + "");
            }

            // key is parsed without an emptiness check. An empty or non-numeric key therefore ends
            // in the catch with no request sent.
            jsonObject.put("original_id", Integer.parseInt(key) + "");
            // uid is sent as the type field, as a string.
            jsonObject.put("type", uid + "");
            // requestSignedJson returns null when the response fails to parse, and that null is
            // passed back to the caller unchanged.
            httpResult = requestSignedJson(helper, md_type, selectedImageList, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 提交章节帖子
     */
    public HttpResult<LingganDataWrapper<Object>> submitChapter(HttpHelper helper, String verify, int type, int originalId,
                                                                int chapterId, String chapterTitle, String content, String images, String verifyOriginal, String words) {
        HttpResult httpResult = new HttpResult();
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content", content);

            // chapterId, originalId and type are converted from ints to strings, so there is no
            // parsing step that can fail here as in submitOriginal.
            jsonObject.put("chapter_id", chapterId + "");
            if (!StringUtils.isEmpty(words)) {
                jsonObject.put("words", words);
            }
            if (!StringUtils.isEmpty(images)) {
                jsonObject.put("images", images);
            }
            // chapter_title, words, images and verify_original are each optional and skipped when
            // empty. content and verify are always put.
            if (!StringUtils.isEmpty(chapterTitle)) {
                jsonObject.put("chapter_title", chapterTitle);
            }
            jsonObject.put("verify", verify);
            if (!StringUtils.isEmpty(verifyOriginal)) {
                jsonObject.put("verify_original", verifyOriginal);
            }
            jsonObject.put("original_id", originalId + "");
            jsonObject.put("type", type + "");

            // content and images go to requestSignedJson for the signature. An empty images string
            // is still passed through to signWithKey.
            httpResult = requestSignedJson(helper, content, images, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 用户提交工具提示发帖
     *
     * @param helper 网络请求
     * @param type 提示类型
     * @param model 提示的标题副标题等等
     */
    public HttpResult<LingganDataWrapper<Object>> submitToolTip(HttpHelper helper, String mode, String public_list, String verify_fast, int type, ToolsTipModel model) {
        HttpResult httpResult = new HttpResult();
        try {

            JSONObject jsonObject = new JSONObject();
            // verify is always put, while words and verify_original below are added only when
            // non-empty.
            jsonObject.put("verify", mode);

            if (!StringUtils.isEmpty(public_list)) {
                jsonObject.put("words", public_list);
            }
            if (!StringUtils.isEmpty(verify_fast)) {
                jsonObject.put("verify_original", verify_fast);
            }
            // type stays a JSON number here and also selects which fields the switch below adds.
            jsonObject.put("type", type);
            String images,url;
            // model is read without a null check, so a null model throws into the catch and
            // returns the empty result. A missing image falls back to a fixed default image URL,
            // so images is never empty in the body or in the signature.
            if(TextUtils.isEmpty(model.image)){
                images="http://cdn.example/my.png";
            }else{
                images=model.image;
            }
            url = model.url;
            String md_type="";
            // Types 9 and 19 use the title as content and add original_id. Type 9 also adds
            // tip_url, and type 19 adds the summary under descripe. Types 11 and 12 use the
            // summary as content. Types 13 and 24 share a branch. Any other type adds nothing and
            // sends an empty content string.
            switch (type) {
                case 9:
                    md_type=model.title;
                    jsonObject.put("tip_url", url);
                    jsonObject.put("original_id", model.id);
                    break;

                case 19:
                    md_type=model.title;
                    jsonObject.put("original_id", model.id);
                    jsonObject.put("descripe", model.summary);
                    break;
                case 11:
                    // 工具
                    jsonObject.put("tool_url", url);
                    // publisher is added only when the model has a title. The url is sent as
                    // tool_url either way.
                    if(!StringUtils.isEmpty(model.title)){
                        jsonObject.put("publisher", model.title);
                    }
                    md_type=model.summary;
                    break;

                case 12:
                    // 外链
                    jsonObject.put("url", url);
                    // The publisher text comes from a string resource read through
                    // DynamicLangController.getPluginString, not from the model.
                    jsonObject.put("publisher",  DynamicLangController.getPluginString(R.string.app_MainFgManager_string_1));
                    md_type=model.summary;
                    break;
                case 13:
                case 24:
                    // 资讯详情
                    md_type=model.title;
                    jsonObject.put("original_id", model.id);
                    jsonObject.put("news_type", model.news_type);
                    break;
            }
            // content and images are put after the switch, so every type sends them. The same two
            // values are what requestSignedJson signs.
            jsonObject.put("content", md_type);
            jsonObject.put("images", images);
            httpResult = requestSignedJson(helper, md_type, images, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 获取资讯详情
     */
    public HttpResult<LingganDataWrapper<TopicDetailMiddlePage>> fetchNewsDetail(HttpHelper helper, String topicid, String date) {
        HttpResult httpResult = new HttpResult();
        try {
            TreeMap<String, String> map = new TreeMap<String, String>();
            map.put("news_id", topicid);
            // date is optional and omitted when empty. news_id is always put, and the response is
            // parsed into TopicDetailMiddlePage.
            if (!StringUtils.isEmpty(date)) {
                map.put("date", date);
            }
            httpResult = request(helper, ApiEndpoint.newsUserReview.getUrl(), ApiEndpoint.newsUserReview.getMethod(),
                    new RequestParams(map), new WrappedObjectResponseParser<TopicDetailMiddlePage>(
                            TopicDetailMiddlePage.class));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 用内容和图片签名后提交 JSON，解析失败时返回 null
     */
    private HttpResult requestSignedJson(HttpHelper helper, String md_type, String images, JSONObject jsonObject)
            throws HttpException, IOException {
        // Unlike the other methods, this one does not call getHttpBizProtocol. It builds a
        // RequestHelper.ContextProtocol from mContext, which is declared in the superclass, sets
        // the content type and then adds auth parameters.
        JsonRequestParams requestParams = new JsonRequestParams(jsonObject.toString(), null);
        HttpParams2 mContextProtocol = new RequestHelper.ContextProtocol(mContext);
        mContextProtocol.getMap().put("Content-Type", "application/x-www-form-urlencoded");
        // addAuthParams returns the protocol to use, so the variable is reassigned. The header was
        // put on the object passed in before this call.
        mContextProtocol = RequestHelper.addAuthParams(mContext, mContextProtocol);
        // HttpSignHelper.applyParams takes the JSON body and the protocol and returns the
        // RequestParams that request is given.
        RequestParams params = HttpSignHelper.applyParams(requestParams, mContextProtocol);

        // The query sign is computed by SignHelper.signWithKey over the content and image strings,
        // which are the same pair the caller placed in the body.
        String url = ApiEndpoint.dynamicPublishAlt.getUrl() + "?sign=" + SignHelper.signWithKey(md_type, images);

        // Only ParseException is caught here, and it leads to null. HttpException and IOException
        // propagate to the caller's catch, which returns the caller's own empty HttpResult
        // instead.
        try {
            return request(helper, url, ApiEndpoint.dynamicPublishAlt.getMethod(), params, new WrappedObjectResponseParser<Object>(
                    Object.class));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Sends the friend notice for user fuid (POST friends_notice with fuid).
     */
    public HttpResult postFriendsNotice(Context context, int fuid) {
        HttpResult httpResult = new HttpResult();
        try {
            TreeMap<String, String> map = new TreeMap<String, String>();
            // fuid is the single parameter. Its joined form is the protocol input, and the same
            // map is the body.
            map.put("fuid", String.valueOf(fuid));
            HttpParams2 httpParams2 = getHttpBizProtocol(context, SdkUtils.joinParams(map),false);
            httpResult = requestWithoutParse(ApiEndpoint.friendsNotice.getUrl(), ApiEndpoint.friendsNotice.getMethod(),
                    new StringRequestParams(map), httpParams2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult checkFollow(Context context, int fuid) {
        HttpResult httpResult = new HttpResult();
        try {
            HttpParams2 httpParams2 = getHttpBizProtocol(context, "",false);
            // do=isfollow and the fuid go straight into the query. The protocol is built over an
            // empty string because there is no body. For fuid 12 the suffix is
            // "?do=isfollow&fuid=12".
            httpResult = requestWithoutParse(ApiEndpoint.userFriendsQuery.getUrl() + "?do=isfollow&fuid=" + fuid,
                    ApiEndpoint.userFriendsQuery.getMethod(), null, httpParams2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return httpResult;
    }


    public HttpResult checkFollowByUid(Context context, String uids) {
        HttpResult httpResult = new HttpResult();
        try {
            TreeMap<String, String> map = new TreeMap<String, String>();
            map.put("do", "isfollow");
            // uids is sent as one string, so a caller checking several users joins the ids itself.
            // The protocol is built over an empty string even though the map carries data.
            map.put("fuid", uids);
            HttpParams2 httpParams2 = getHttpBizProtocol(context, "",false);
            httpResult = requestWithoutParse(ApiEndpoint.userFriendsBasic.getUrl(), ApiEndpoint.userFriendsBasic.getMethod(),
                    new StringRequestParams(map), httpParams2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult followTopic(Context context, int tid, int cookie) {
        HttpResult httpResult = new HttpResult();
        try {
            // Builds the same signed query and tid body as cancelFollow. The difference is the
            // event posted after success.
            String params = "?sign=" + SignHelper.signValue(String.valueOf(tid));
            if (cookie == 1) {
                params += "&do=cancel";
            }
            HttpParams2 httpParams2 = getHttpBizProtocol(context, "",false);
            httpResult = requestWithoutParse(ApiEndpoint.userFriendsRemove.getUrl() + params,
                    ApiEndpoint.userFriendsRemove.getMethod(), new JsonRequestParams(tid + "", null), httpParams2);
            if (httpResult.isSuccess()) {
                // On success the event type is 1 when cookie is 1 and 3 otherwise. For example,
                // cookie 0 posts type 3 for the tid with an empty message.
                EventBus.getDefault().post(new MyhFollowEvent(cookie != 1 ? 3 : 1, tid, true, ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult unfollowUser(Context context, int fuid, int cookie) {
        HttpResult httpResult = new HttpResult();
        try {
            String params = "?sign=" + SignHelper.signValue(String.valueOf(fuid));
            if (cookie == 1) {
                params += "&do=cancel";
            }
            HttpParams2 httpParams2 = getHttpBizProtocol(context, "",false);
            httpResult = requestWithoutParse(ApiEndpoint.userFriendsRemove.getUrl() + params,
                    ApiEndpoint.userFriendsRemove.getMethod(), new JsonRequestParams(fuid + "", null), httpParams2);
            if (httpResult.isSuccess()) {
                // Uses the same type rule as followTopic. The event here is built with an extra
                // false argument, which is the only difference between the two methods.
                EventBus.getDefault().post(new MyhFollowEvent(cookie != 1 ? 3 : 1, fuid, true, "", false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult submitFollowPair(Context context, int id, int otherId) {
        HttpResult httpResult = new HttpResult();
        try {
            // The pair is written as id, a colon, then otherId, so 7 and 9 give "7:9". That text
            // is both signed for the query and sent as the body.
            String sign = SignHelper.signValue(id + ":" + otherId);
            String body = id + ":" + otherId;
            HttpParams2 httpParams2 = getHttpBizProtocol(context, body,false);
            httpParams2.getMap().put("Content-Type", "application/x-www-form-urlencoded");
            httpResult = requestWithoutParse(ApiEndpoint.followPair.getUrl() + "?sign=" + sign,
                    ApiEndpoint.followPair.getMethod(), new JsonRequestParams(body, null), httpParams2);
            if (httpResult.isSuccess()) {
                // A successful pairing posts a type 0 event for id, carrying the response text.
                EventBus.getDefault().post(new MyhFollowEvent(0, id, true, httpResult.getResult().toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }


    /**
     * 按身份附带对应的提示信息
     */
    public HttpResult fetchHomeTips(Context context, int identify, int position) {
        // The map and the tip lookup are built outside the try, so an exception from TipsManager
        // or the stub reaches the caller. Only the request itself is guarded. homepage always
        // carries the position.
        TreeMap<String, String> stringTreeMap = new TreeMap<>();
        stringTreeMap.put("homepage", String.valueOf(position));
        // The tip is looked up once and stored under a key chosen by the identity: period_info,
        // gestation_info, phase_info or parenting_info. An identity matching none of the four, or
        // an empty tip, leaves only homepage in the map.
        String tipContent = TipsManager.getInstance(context).getTipContent(identify);
        // The identity is compared against the stub's values in order, and the first match decides
        // the key, so at most one tip field is added.
        if (identify == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_NORMAL()) {
            if (!StringUtils.isEmpty(tipContent)) {
                stringTreeMap.put("period_info", tipContent);
            }
        } else if (identify == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_BABY()) {
            if (!StringUtils.isEmpty(tipContent)) {
                stringTreeMap.put("gestation_info", tipContent);
            }
        } else if (identify == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_PREPARE()) {
            if (!StringUtils.isEmpty(tipContent)) {
                stringTreeMap.put("phase_info", tipContent);
            }
        } else if (identify == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_MOTHIER()) {
            if (!StringUtils.isEmpty(tipContent)) {
                stringTreeMap.put("parenting_info", tipContent);
            }
        }
        HttpResult httpResult = new HttpResult();
        try {
            HttpParams2 requestParams = getHttpBizProtocol(context, SdkUtils.joinParams(stringTreeMap),false);
            httpResult = requestWithoutParse(ApiEndpoint.todayTips.getUrl(), ApiEndpoint.todayTips.getMethod(),
                    new StringRequestParams(stringTreeMap), requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchOnlineStatus() {
        HttpResult httpResult = new HttpResult();
        try {
            // Uses AppContextHolder's context, so no caller context is needed. No body is sent.
            HttpParams2 requestParams = getHttpBizProtocol(AppContextHolder.getContext(), "",false);
            httpResult = requestWithoutParse(ApiEndpoint.privacyPolicy.getUrl(), ApiEndpoint.privacyPolicy.getMethod(), null,
                    requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchFollowStatus(Context context, int fuid) {
        HttpResult httpResult = new HttpResult();
        try {
            // The query is "?fuids=3:" plus the fuid. For fuid 15 the URL is the base plus
            // "/?fuids=3:15", and that same query text, leading question mark included, is the
            // protocol input.
            String params = "?fuids=" + 3 + ":" + String.valueOf(fuid);
            HttpParams2 requestParams = getHttpBizProtocol(context, params,false);
            httpResult = requestWithoutParse(ApiEndpoint.userFavorite.getUrl() + "/" + params,
                    ApiEndpoint.userFavorite.getMethod(), null, requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchFollowState(Context context, String dynamic_id, String user_ids) {
        HttpResult httpResult = new HttpResult();
        try {
            JSONObject jsonObject = new JSONObject();
            // dynamic and follow are each added only when non-empty, so two empty arguments send
            // an empty JSON object.
            if (!StringUtils.isEmpty(dynamic_id)) {
                jsonObject.put("dynamic", dynamic_id);
            }
            if (!StringUtils.isEmpty(user_ids)) {
                jsonObject.put("follow", user_ids);
            }
            HttpParams2 requestParams = getHttpBizProtocol(context, jsonObject.toString(),false);
            httpResult = requestWithoutParse(ApiEndpoint.noticeStatus.getUrl(), ApiEndpoint.noticeStatus.getMethod(),
                    new JsonRequestParams(jsonObject.toString(), null), requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public String requestWithQuery(Context context, String query) {
        HttpResult httpResult = new HttpResult();
        try {
            // query is appended after "?" exactly as given, so the caller must supply it already
            // formed and encoded. The same text is the protocol input.
            HttpParams2 requestParams = getHttpBizProtocol(context, query,false);
            httpResult = requestWithoutParse(ApiEndpoint.queryString.getUrl() + "?" + query,
                    ApiEndpoint.queryString.getMethod(), null, requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Applies the same null-to-empty-string conversion as getDynamicActionResult.
        return httpResult.getResult() != null ? httpResult.getResult().toString() : "";
    }

    public HttpResult fetchPushSetting(Context context) {
        HttpResult httpResult = new HttpResult();
        try {
            HttpParams2 requestParams = getHttpBizProtocol(context, "",false);
            // Parameterless request to the anquanqiRemind endpoint, with the raw result returned.
            httpResult = requestWithoutParse(ApiEndpoint.anquanqiRemind.getUrl(), ApiEndpoint.anquanqiRemind.getMethod(),
                    null, requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public String formatDate(Calendar calendar) {
        // Makes no request. It formats with the pattern yyyy-MM-dd, giving a four-digit year, then
        // two-digit month and day joined by hyphens.
        return DateFormatUtil.format(calendar, "yyyy-MM-dd");
    }


    public HttpResult fetchAvatarConfig() {
        HttpResult httpResult = new HttpResult();
        try {
            HttpParams2 httpParams2 = getHttpBizProtocol(AppContextHolder.getContext(), "",false);
            httpResult = requestWithoutParse(ApiEndpoint.avatarConfig.getUrl(),
                    ApiEndpoint.avatarConfig.getMethod(), null, httpParams2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 举报用户
     */
    public HttpResult reportUser(Context context, String fuid, String content, int reason) {
        HttpResult httpResult = new HttpResult();
        try {
            JSONObject jsonObject = new JSONObject();
            // fuid and content are strings put as given, while reason stays a JSON number.
            jsonObject.put("fuid", fuid);
            jsonObject.put("content", content);
            jsonObject.put("reason", reason);
            HttpParams2 requestParams = getHttpBizProtocol(context, jsonObject.toString(),false);
            httpResult = requestWithoutParse(ApiEndpoint.chatReport.getUrl(), ApiEndpoint.chatReport.getMethod(),
                    new JsonRequestParams(jsonObject.toString(), null), requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchFetationInfo(Context context, int cycleDays) {
        TreeMap<String, String> map = new TreeMap<String, String>();
        // A cycle day of 0 is raised to 1 before sending. Other values, negatives included, pass
        // unchanged. So 0 sends fetationday=1, and 40 sends fetationday=40.
        if (cycleDays == 0) {
            cycleDays = 1;
        }
        map.put("fetationday", String.valueOf(cycleDays));
        HttpResult httpResult = new HttpResult();
        try {
            HttpParams2 requestParams = getHttpBizProtocol(context, SdkUtils.joinParams(map),false);
            httpResult = requestWithoutParse(ApiEndpoint.abbrVideo.getUrl(), ApiEndpoint.abbrVideo.getMethod(),
                    new StringRequestParams(map), requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult postShareStar(Context context) {
        HttpResult httpResult = new HttpResult();
        try {
            HttpParams2 requestParams = getHttpBizProtocol(context, "",false);
            // The protocol map is logged at debug level before the request, and no body is sent.
            Logger2.debug("postAfterShareStarSuccess", "map1:" + requestParams.getMap());
            httpResult = requestWithoutParse(ApiEndpoint.varietyShareCallbacks.getUrl(),
                    ApiEndpoint.varietyShareCallbacks.getMethod(), null, requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchInfo(Context context, int mode, int md) {
        TreeMap<String, String> map = new TreeMap<String, String>();
        // The two ints are joined with a comma, so mode 2 and md 5 send info=2,5.
        String key = mode + "," + md;
        if (key != null) {
            map.put("info", key + "");
        }
        HttpResult httpResult = new HttpResult();
        try {
            HttpParams2 requestParams = getHttpBizProtocol(context, SdkUtils.joinParams(map),false);
            httpResult = requestWithoutParse(ApiEndpoint.dailyIndex.getUrl(), ApiEndpoint.dailyIndex.getMethod(),
                    new StringRequestParams(map), requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }


    /**
     * 注册push状态
     */
    public HttpResult registerPush(Context appContext, long userid, String tokenString, boolean isOpen,
                                   boolean isNotDisturbMsg, boolean is_online) {
        HttpResult httpResult = new HttpResult();
        // A user id of 0 returns the empty result at once, so no registration is sent for it.
        if (userid == 0) {
            return httpResult;
        }
        try {
            // The push registration value is read from OptimizationStartManager first. It falls
            // back to NotifySettingController's stored value when that is empty.
            String xiaomiStr = OptimizationStartManager.getInstance().getPushRegId();
            if (TextUtils.isEmpty(xiaomiStr)) {
                xiaomiStr = NotifySettingController.getInstance().getPushRegId(appContext);
            }

            JSONObject jsonObject;
            String clientId;
            // The value may be a JSON object or a plain id. For a JSON object, its xiaomi_reg_id
            // field becomes clientID and the whole object is sent as reg_id. If parsing throws
            // JSONException, the raw string becomes clientID and reg_id is an empty object.
            try {
                jsonObject = new JSONObject(xiaomiStr);
                clientId = jsonObject.optString("xiaomi_reg_id");
            } catch (JSONException e) {
                clientId = xiaomiStr;
                jsonObject = new JSONObject();
                e.printStackTrace();
            }

            JSONObject json = new JSONObject();
            json.put("userID", userid);
            json.put("clientID", clientId);
            json.put("reg_id", jsonObject);
            json.put("devicetoken", tokenString);
            // isOpen and isNotDisturbMsg are sent as 1 or 0, while is_online stays a JSON boolean.
            json.put("isPush", (isOpen ? 1 : 0));
            json.put("notDisturb", (isNotDisturbMsg ? 1 : 0));
            json.put("timeZone", DateUtils.getTimeZoneName());
            json.put("is_online", is_online);
            // msg_switch is sent only when the open-status bits are not negative.
            // msg_switch_closed also needs the second value to be zero or more, so it never
            // appears without msg_switch.
            long xx = NotifySettingController.getInstance().getOpenStatusBits();
            if (xx > -1) {
                json.put("msg_switch", xx);
            }
            long xx2 = NotifySettingController.getInstance().getNoValue();
            if (xx > -1 && xx2 >= 0) {
                json.put("msg_switch_closed", xx2);
            }
            String identity = DeviceUtils2.getIdentity(appContext);
            if (!StringUtils.isEmpty(identity)) {
                "__quavolix".equals(identity);
            }
            json.put("mac", "");
            // The push way, both channel types and the device manufacturer describe the delivery
            // path. A separate PushClientManager is created for each channel field.
            json.put("tcp_type", DoorController.getInstance().getPushWay(appContext));
            json.put("channel", new PushClientManager(appContext).getType());
            json.put("base_channel", new PushClientManager(appContext).getBaseType());
            json.put("manufacturer", Build.MANUFACTURER);
            // notifycation_enable carries the login state reported by LoginStatusUtil. The same
            // state is stored below after a successful response.
            json.put("notifycation_enable", LoginStatusUtil.isLogin(appContext));

            HttpParams2 requestParams = getHttpBizProtocol(appContext, json.toString(),false);
            httpResult = requestWithoutParse(ApiEndpoint.guideBinding.getUrl(),
                    ApiEndpoint.guideBinding.getMethod(), new JsonRequestParams(json.toString(), null), requestParams);
            // Only after a successful response is the registration value saved to
            // NotifySettingController and the login state recorded as the last posted status. A
            // failed request leaves both unchanged.
            if (httpResult.isSuccess()) {
                NotifySettingController.getInstance().setPushRegId(appContext, xiaomiStr);
                OptimizationStartManager.getInstance().setLastPostNotificationStatus(LoginStatusUtil.isLogin(appContext));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }


    /**
     * 获取用户动态设置
     */
    public HttpResult<LingganDataWrapper<DynamicSettingsModel>> fetchDynamicSettings(HttpHelper helper) {
        HttpResult httpResult = new HttpResult();
        try {
            // No parameters are sent, and the response is parsed into DynamicSettingsModel through
            // the wrapped object parser.
            httpResult = request(helper, ApiEndpoint.dynamicUserSet.getUrl(), ApiEndpoint.dynamicUserSet.getMethod(),
                    null, new WrappedObjectResponseParser<DynamicSettingsModel>(DynamicSettingsModel.class));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult<LingganDataListWrapper<Object>> fetchDynamicCounts(HttpHelper helper, int dydcount, int writecount) {
        HttpResult httpResult = new HttpResult();
        try {
            JSONObject jsonObject = new JSONObject();
            // The two counts go in as JSON numbers under my_dynamic and review_dynamic. The
            // response is parsed as a list wrapper of plain objects.
            jsonObject.put("my_dynamic", dydcount);
            jsonObject.put("review_dynamic", writecount);
            httpResult = request(helper, ApiEndpoint.dynamicUserSetWrite.getUrl(), ApiEndpoint.dynamicUserSetWrite.getMethod(),
                    new JsonRequestParams(jsonObject.toString(), null), new WrappedListResponseParser<Object>(Object.class));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 分享到社交平台的上报
     */
    public HttpResult shareToSns(Context context, int mode, int position, int fuid) {
        HttpResult httpResult = new HttpResult();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "user-share-to-sns");
            // Modes 0, 1 and 2 choose qzone, weibo and wxTimeLine. Any other mode omits sns_name,
            // and the rest is still sent.
            if (mode == 0) {
                jsonObject.put("sns_name", "qzone");
            } else if (mode == 1) {
                jsonObject.put("sns_name", "weibo");
            } else if (mode == 2) {
                jsonObject.put("sns_name", "wxTimeLine");
            }
            // position is sent as product_id and fuid as currency_task_id, alongside a device id
            // read from DeviceUtils2.
            jsonObject.put("device_id", DeviceUtils2.getImeiFromMap(context));
            jsonObject.put("product_id", position);
            jsonObject.put("currency_task_id", fuid);
            HttpParams2 requestParams = getHttpBizProtocol(context, jsonObject.toString(),false);
            httpResult = requestWithoutParse(ApiEndpoint.currencyLog.getUrl(), ApiEndpoint.currencyLog.getMethod(),
                    new JsonRequestParams(jsonObject.toString(), null), requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchPage(Context context, int page) {
        HttpResult httpResult = new HttpResult();
        try {
            HttpParams2 requestParams = getHttpBizProtocol(context, "",false);
            // page is appended to the URL without any range check, so page 1 adds "?page=1". No
            // body is sent.
            httpResult = requestWithoutParse(ApiEndpoint.pagedList.getUrl() + "?page=" + page,
                    ApiEndpoint.pagedList.getMethod(), null, requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 请求活跃的皮肤
     */
    public HttpResult<LingganDataWrapper<ActiveSkinModel>> fetchActiveSkins(HttpHelper helper) {
        HttpResult httpResult = new HttpResult();
        try {
            TreeMap<String, String> map = new TreeMap<String, String>();
            // An empty parameter map is sent, and the result is parsed into ActiveSkinModel.
            httpResult = request(helper, ApiEndpoint.activitySkins.getUrl(), ApiEndpoint.activitySkins.getMethod(),
                    new RequestParams(map), new WrappedObjectResponseParser<ActiveSkinModel>(ActiveSkinModel.class));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult postComment(Context context, String contentImages, int pageid, int fuid, int position,
                                  String sreenname, String content, boolean isPlun, int mode, String sign) {
        HttpResult httpResult = new HttpResult();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dynamic_id", pageid);
            jsonObject.put("content", content);
            jsonObject.put("verify_original", sign);
            // Reply fields are added only when isPlun is true: fuid goes to to_userid, sreenname
            // to to_screen_name, and position to parent_id. A top-level comment sends just
            // dynamic_id, content and verify_original.
            if (isPlun) {
                jsonObject.put("to_userid", fuid);
                jsonObject.put("to_screen_name", sreenname);
                jsonObject.put("parent_id", position);
            }

            HttpParams2 requestParams = getHttpBizProtocol(context, jsonObject.toString(),false);

            // Accept is put on the protocol map after it is built, so the header is present when
            // the request is sent.
            requestParams.getMap().put("Accept", "application/json");
            // The query sign covers the content with an empty second part. submitPostWithImages
            // instead passes the first image name when it has one.
            httpResult = requestWithoutParse(
                    ApiEndpoint.dynamicCommentQuery.getUrl() + "?sign=" + SignHelper.signWithKey(content, ""),
                    ApiEndpoint.dynamicCommentQuery.getMethod(), new JsonRequestParams(jsonObject.toString(), null),
                    requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult postEmptyBody() {
        HttpResult httpResult;
        try {
            // Goes straight to FrameworkManager.requestWithoutParse with a new HttpHelper and the
            // no-argument getHttpBizProtocol. Unlike the other methods, it returns null when an
            // exception occurs.
            httpResult = FrameworkManager.requestWithoutParse(new HttpHelper(), ApiEndpoint.emptyBody.getUrl(),
                    ApiEndpoint.emptyBody.getMethod(), getHttpBizProtocol(), new JsonRequestParams(""));
        } catch (Exception e) {
            e.printStackTrace();
            httpResult = null;
        }
        return httpResult;
    }

    /**
     * 只生成请求参数，不发送请求
     */
    public HttpResult sendCategoryData(Context context, int type, int categroy_id) {
        String postJSON = "";
        HttpResult httpResult = new HttpResult();
        try {
            JSONObject jsonobject = new JSONObject();
            // category is fixed to "1", and type and the id are sent as strings in the built JSON.
            jsonobject.put("category", "1");
            jsonobject.put("type", type + "");
            jsonobject.put("data_id", categroy_id + "");
            postJSON = jsonobject.toString();
            getHttpBizProtocol(context, postJSON,false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The returned HttpResult is the one created at the start, and this method never fills it
        // in.
        return httpResult;
    }


    public HttpResult fetchDynamicComments(Context context, int pageid, int position) {
        HttpResult httpResult = new HttpResult();
        try {
            TreeMap<String, String> map = new TreeMap<String, String>();
            // The single dynamic_id parameter is joined for the protocol and sent as the body to
            // dynamicPraiseSubmit.
            map.put("dynamic_id", pageid + "");
            HttpParams2 httpParams2 = getHttpBizProtocol(context, SdkUtils.joinParams(map),false);
            httpResult = requestWithoutParse(ApiEndpoint.dynamicPraiseSubmit.getUrl(),
                    ApiEndpoint.dynamicPraiseSubmit.getMethod(), new StringRequestParams(map), httpParams2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult postBanner(Context context, String banner) {
        HttpResult httpResult = new HttpResult();
        try {
            JSONObject jsonobject = new JSONObject();
            // The banner text is wrapped in a one-field JSON object that serves as both the
            // protocol input and the body.
            jsonobject.put("banner", banner);
            HttpParams2 httpParams2 = getHttpBizProtocol(context, jsonobject.toString(),false);
            httpResult = requestWithoutParse(ApiEndpoint.banner.getUrl(), ApiEndpoint.banner.getMethod(),
                    new JsonRequestParams(jsonobject.toString(), null), httpParams2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 用户发帖子
     */
    public HttpResult submitPostWithImages(Context context, String mode, String content, List<String> fileNames,
                                           String verifyOriginal) {

        HttpResult httpResult = new HttpResult();
        JSONArray imagesjson;
        try {
            // Uses the same fallback as submitFeedback: a failed name conversion sends the post
            // without images.
            imagesjson = StringUtil.getFileNamesArray(fileNames);
        } catch (Exception e) {
            e.printStackTrace();
            imagesjson = null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // type is fixed to 1. content, verify and verify_original are always put.
            jsonObject.put("type", 1);
            jsonObject.put("content", content);
            jsonObject.put("verify", mode);
            jsonObject.put("verify_original", verifyOriginal);

            if (imagesjson != null && imagesjson.length() > 0) {
                jsonObject.put("images", imagesjson);
            }

            String url;
            // The sign uses the content and the first image name when images exist, and otherwise
            // the content and an empty string. With names a and b, only a enters the signature.
            if (imagesjson != null && imagesjson.length() > 0) {
                url = ApiEndpoint.dynamicPublish.getUrl() + "?sign=" + SignHelper.signWithKey(content, imagesjson.getString(0));
            } else {
                url = ApiEndpoint.dynamicPublish.getUrl() + "?sign=" + SignHelper.signWithKey(content, "");
            }

            // The protocol is built over the same serialized JSON that is sent as the body,
            // including images when present.
            HttpParams2 requestParams = getHttpBizProtocol(context, jsonObject.toString(),false);
            httpResult = requestWithoutParse(url, ApiEndpoint.dynamicPublish.getMethod(), new JsonRequestParams(
                            jsonObject.toString(), null),
                    requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 上报曝光
     */
    public HttpResult reportExposure(String report_ids) {
        HttpResult httpResult = new HttpResult();
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            // report_ids is sent as given, so the caller joins several ids itself. The protocol is
            // built over an empty string from the global context.
            map.put("exposure_ids", report_ids);
            HttpParams2 requestParams = getHttpBizProtocol(AppContextHolder.getContext(), "",false);
            httpResult = requestWithoutParse(ApiEndpoint.weeklyKnowledge.getUrl(), ApiEndpoint.weeklyKnowledge.getMethod(),
                    new RequestParams(map), requestParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchDynamicInfo(Context context, int pageid) {
        HttpResult httpResult = new HttpResult();
        try {
            JSONObject jsonobject = new JSONObject();
            // dynamic_id is sent as a string inside a one-field JSON object, and its serialized
            // text is also the protocol input.
            jsonobject.put("dynamic_id", pageid + "");
            HttpParams2 httpParams2 = getHttpBizProtocol(context, jsonobject.toString(),false);
            httpResult = requestWithoutParse(ApiEndpoint.collecting.getUrl(), ApiEndpoint.collecting.getMethod(),
                    new JsonRequestParams(jsonobject.toString(), null), httpParams2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult postAppConfig(JSONObject lan, Context context) {
        HttpResult httpResult = new HttpResult();
        try {
            // The application context is used instead of the given one. A null lan gives an empty
            // protocol string.
            HttpParams2 requestParams = getHttpBizProtocol(context.getApplicationContext(),
                    lan == null ? "" : lan.toString(),false);
            httpResult = requestWithoutParse(ApiEndpoint.userSettingsPost.getUrl(),
                    ApiEndpoint.userSettingsPost.getMethod(), new JsonRequestParams(lan.toString(), null), requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchRecommendData(Context context) {
        HttpResult httpResult = new HttpResult();
        try {
            HttpParams2 requestParams = getHttpBizProtocol(context.getApplicationContext(), "",false);
            // Parameterless request built from the application context, with the raw result
            // returned.
            httpResult = requestWithoutParse(ApiEndpoint.recommendData.getUrl(),
                    ApiEndpoint.recommendData.getMethod(), null, requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchAppConfig(Context context) {
        HttpResult httpResult = new HttpResult();
        try {
            HttpParams2 requestParams = getHttpBizProtocol(context.getApplicationContext(), "",false);
            // Reads the settings that postAppConfig writes, from the userSettings endpoint, with
            // no body.
            httpResult = requestWithoutParse(ApiEndpoint.userSettings.getUrl(), ApiEndpoint.userSettings.getMethod(),
                    null, requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult fetchCityWeather(String cid, String name) {
        HttpResult httpResult = new HttpResult();
        try {
            JSONObject json = new JSONObject();
            // cid and city_name are each added only when not blank, so values made only of
            // whitespace are dropped. The protocol is built over an empty string.
            if (!StringUtils.isBlank(cid)) {
                json.put("cid", cid);
            }
            if (!StringUtils.isBlank(name)) {
                json.put("city_name", name);
            }

            HttpParams2 requestParams = getHttpBizProtocol(AppContextHolder.getContext(), "",false);
            httpResult = requestWithoutParse(ApiEndpoint.weatherReportLocation.getUrl(),
                    ApiEndpoint.weatherReportLocation.getMethod(), new JsonRequestParams(json.toString()), requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult loginYouzan(String id) {
        HttpResult httpResult = new HttpResult();
        try {
            JSONObject jsonobject = new JSONObject();
            // The open id is wrapped in a one-field JSON body. The protocol is built over an empty
            // string from the global context.
            jsonobject.put("yz_open_id", id);
            HttpParams2 requestParams = getHttpBizProtocol(AppContextHolder.getContext(), "",false);
            httpResult = requestWithoutParse(ApiEndpoint.youzanAccount.getUrl(),
                    ApiEndpoint.youzanAccount.getMethod(), new JsonRequestParams(jsonobject.toString()), requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 每日推荐
     */
    public HttpResult<LingganDataListWrapper<DailyRecommendModel>> fetchDailyRecommend(HttpHelper helper, int page) {
        HttpResult httpResult = new HttpResult();
        try {
            TreeMap<String, String> map = new TreeMap<String, String>();
            // mode carries the user's identity value from AnnaSupport and is always sent.
            int lastowenrID = AnnaSupport.getInstance().getUserIdentify(AppContextHolder.getContext());
            map.put("mode", String.valueOf(lastowenrID));
            // Page 0 sends mode alone. Any other page adds page and a fixed pageSize of 30, so
            // page 2 sends mode, page=2 and pageSize=30.
            if (page != 0) {
                map.put("page", page + "");
                map.put("pageSize", 30 + "");
            }
            // The response is parsed into a list wrapper of DailyRecommendModel, so the caller
            // receives typed items.
            httpResult = request(helper, ApiEndpoint.dailyRecommend.getUrl(), ApiEndpoint.dailyRecommend.getMethod(),
                    new RequestParams(map), new WrappedListResponseParser<DailyRecommendModel>(DailyRecommendModel.class));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }
}
