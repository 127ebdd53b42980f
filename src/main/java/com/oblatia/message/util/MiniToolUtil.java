/*
 * Manager built on SeeyouManager's request helper. It fetches two server resources through
 * TaskGroupHelper tasks and caches the results in FileStorage under fixed keys. syncProfileName
 * stores the pet and master names, reports true and posts a MiniToolPetInfoEvent. syncLanguage
 * stores the raw official-account response and reports whether it changed. The static readers only
 * read those cached values, so they stay empty or stale until a sync has stored something.
 */
package com.oblatia.message.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.message.model.OfficialAccountModel;
import com.oblatia.period.base.event.BaseNetEvent;
import com.oblatia.period.base.manager.SeeyouManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;

import home.api.AppletPushEndpoint;
import app.AppContextHolder;
import event.MiniToolPetInfoEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小工具相关
 */
public class MiniToolUtil extends SeeyouManager {

    /**
     * Keeps the Context given on the first obtainInstance call. Later calls ignore their argument.
     */
    private static MiniToolUtil instance;

    private MiniToolUtil(Context context) {
        super(context);
    }

    /**
     * 生产该对象
     */
    public static synchronized MiniToolUtil obtainInstance(Context app) {
        if (instance == null) {
            instance = new MiniToolUtil(app);
        }
        return instance;
    }

    /**
     * 获取缓存的公众号列表
     */
    public static ArrayList<OfficialAccountModel> getCachedOfficialAccounts() {
        // Reads the cached JSON object and turns each element of its "list" array into an
        // OfficialAccountModel with Gson. Nothing cached, or a missing "list", gives an empty
        // list.
        ArrayList<OfficialAccountModel> tmpList = new ArrayList<>();
        tmpList.clear();
        // The same key that syncLanguage writes the raw response under.
        String tmpCache_count = FileStorage.getString(languageNameKey, AppContextHolder.getContext());
        if (tmpCache_count != null) {
            try {
                JSONObject object = new JSONObject(tmpCache_count);
                JSONArray tmpAccountArr = object.getJSONArray("list");
                if (tmpAccountArr != null && tmpAccountArr.length() > 0) {
                    for (int i = 0; i < tmpAccountArr.length(); i ++) {
                        // Each array element must be a JSON object. Otherwise optJSONObject
                        // returns null, and the resulting NullPointerException is not caught by
                        // the JSONException handler.
                        OfficialAccountModel _model = new Gson().fromJson(tmpAccountArr.optJSONObject(i).toString(), OfficialAccountModel.class);
                        tmpList.add(_model);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tmpList;
    }

    /**
     * 主人名称
     */
    public static String getMasterName() {
        // The master name last stored by syncProfileName.
        return FileStorage.getString(masterNameKey, AppContextHolder.getContext());
    }

    public static String getServiceNotifyTitle() {
        return "小工具服务通知";
    }

    /**
     * Storage keys. Only the methods of this class read and write them here.
     */
    private static final String petNameKey = "xcx_name";
    private static final String masterNameKey = "xcx_to_me_name";
    private static final String languageNameKey = "language_name";

    /**
     * Sends an empty JSON body to the pet-profile endpoint. The listener is only ever called with
     * true, and only after a successful response has been parsed. On failure it is not called at
     * all.
     */
    public void syncProfileName(final CallBackListener l) {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // A fresh HttpResult is returned when the request throws, so onFinish always
                // receives an HttpResult.
                HttpResult result = new HttpResult();
                try {
                    JSONObject json = new JSONObject();
                    JsonRequestParams params = new JsonRequestParams(json.toString(), null);
                    result = requestWithoutParse(new HttpHelper(), AppletPushEndpoint.petProfile.getUrl(), AppletPushEndpoint.petProfile.getMethod(), params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onFinish(Object o) {
                try {
                    if (o instanceof HttpResult) {
                        HttpResult result = (HttpResult) o;
                        BaseNetEvent httpResult = new BaseNetEvent(result, -1L);
                        if (httpResult.isSuccess) {
                            try {
                                JSONObject pValue = new JSONObject(httpResult.dataString);
                                // If "profile" is missing or not an object, the next lines throw.
                                // The outer catch then swallows it, and neither the listener nor
                                // the event fires.
                                JSONObject pInfo = (JSONObject) pValue.opt("profile");
                                String pet_name = pInfo.optString("pet_name");
                                String master_name = pInfo.optString("master_name");
                                // Empty names never overwrite a value already stored.
                                if (!TextUtils.isEmpty(pet_name)) {
                                    FileStorage.putString(MiniToolUtil.petNameKey, pet_name, AppContextHolder.getContext());
                                }
                                if (!TextUtils.isEmpty(master_name)) {
                                    FileStorage.putString(MiniToolUtil.masterNameKey, master_name, AppContextHolder.getContext());
                                }
                                Logger2.debugLegacy("pet_name : " + pet_name
                                + " , master_name : " + master_name);

                                // The listener is called before the event is posted.
                                if (l != null) {
                                    l.OnCallBack(true);
                                }

                                MiniToolPetInfoEvent miniToolPetInfoEvent = new MiniToolPetInfoEvent();
                                EventBus.getDefault().post(miniToolPetInfoEvent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends an empty JSON body to the official-account endpoint. The listener gets true only when
     * a successful response is non-empty and differs from the cache. It gets false on failure or
     * when nothing changed. If an exception escapes, it is not called.
     */
    public void syncLanguage(final CallBackListener l) {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                HttpResult result = new HttpResult();
                try {
                    JSONObject json = new JSONObject();
                    JsonRequestParams params = new JsonRequestParams(json.toString(), null);
                    result = requestWithoutParse(new HttpHelper(), AppletPushEndpoint.officialAccount.getUrl(), AppletPushEndpoint.officialAccount.getMethod(), params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onFinish(Object o) {
                try {
                    if (o instanceof HttpResult) {
                        HttpResult result = (HttpResult) o;
                        BaseNetEvent httpResult = new BaseNetEvent(result, -1L);
                        boolean hadUpdate = false;
                        if (httpResult.isSuccess) {
                            // 缓存的公众号数据
                            String tmpCache_count = FileStorage.getString(languageNameKey, AppContextHolder.getContext());
                            // The comparison is on raw text, so any difference in the response,
                            // even in field order, counts as an update and replaces the cache.
                            if (!TextUtils.isEmpty(httpResult.dataString) && !httpResult.dataString.equals(tmpCache_count)) {
                                // 获取到的值不为空且与缓存不同，说明有更新，返回true
                                hadUpdate = true;
                                FileStorage.putString(MiniToolUtil.languageNameKey, httpResult.dataString, AppContextHolder.getContext());
                            }
                        }
                        if (l != null) {
                            l.OnCallBack(hadUpdate);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
