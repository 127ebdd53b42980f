/*
 * Loads personal home-page data (dynamics feed, opus lists by type, profile entries and the
 * personal user record) and also notifies the server after a share. Results are posted on the
 * default EventBus rather than returned. Each request method checks connectivity first and, when
 * offline, posts an event synchronously. Otherwise it submits a named network task that calls
 * PersonalDynamicHelper, the person manager or HomePageProtocol and posts the outcome. In
 * AccountsFeedEvent the second argument is 0 alongside data, 1 for a missing or unparseable
 * result, 2 for no network, and 3 for isPullBlack or code 20000201. The third argument is -1 for
 * dynamics, 9 for profile entries, or the opus type.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.controller;

import android.content.Context;
import android.text.TextUtils;

import app.AppContextHolder;
import com.velmefen.seeyou.protocol.HomePageProtocol;
import com.velmefen.seeyou.ui.activity.dynamic.PersonalDynamicHelper;
import com.velmefen.seeyou.ui.activity.dynamic.model.HomeDynamicModel;
import com.velmefen.seeyou.ui.activity.dynamic.model.PersonDynmaicInfoModel;
import com.velmefen.seeyou.ui.activity.dynamic.model.PersonalModel;
import com.velmefen.seeyou.ui.activity.dynamic.model.DynamicUserModel;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.OblatiaAccountsOpusModel;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.event.AccountsFeedEvent;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.event.PersonalEvent;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.manager.OblatiaAccountsPersonManager;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人主页数据请求
 */
public class OblatiaAccountsController extends SeeyouController {

    /**
     * Created lazily by getPersonManager; use that accessor rather than reading this field
     * directly.
     */
    OblatiaAccountsPersonManager personManager;

    /**
     * Builds the manager with the application context on first call and reuses it after that.
     */
    private OblatiaAccountsPersonManager getPersonManager() {
        if (personManager == null) {
            personManager = new OblatiaAccountsPersonManager(AppContextHolder.getContext());
        }
        return personManager;
    }

    public OblatiaAccountsController(Context context) {
    }

    public static OblatiaAccountsController getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The instance is built with the application context when this holder is first loaded, that
     * is, on the first getInstance call.
     */
    static class SingletonHolder {
        static OblatiaAccountsController instance = new OblatiaAccountsController(
                AppContextHolder.getContext());
    }

    /**
     * Reads DataSaverPrefs on every call, so a changed preference takes effect without restarting
     * anything.
     */
    public boolean isAccountsEnabled() {
        return DataSaverPrefs.getInstance(AppContextHolder.getContext()).isShowPersonalHomeHeaderNewType();
    }

    public void requestHomeDynamic(final int flag, final Context context, final long userId, final String lastTime) {
        // A null or empty lastTime means the first page; any other value requests the page after
        // that timestamp.
        final boolean isLoadMore = !TextUtils.isEmpty(lastTime);
        boolean isConnected = NetworkUtils.isNetworkAvailable(context);
        if (!isConnected) {
            EventBus.getDefault().post(new AccountsFeedEvent(flag, 2, -1, null, isLoadMore));
            return;
        }

        // Appending lastTime gives each page its own task name, so a first-page load and a
        // load-more are submitted under different names.
        this.submitNetworkTask("requestHomeDynamic" + lastTime, new NetworkRunnable() {
            @Override
            public void run() {
                boolean isPullBlack = false;
                List<HomeDynamicModel> homeDynamicList = null;
                // The first page comes from loadPrevDynamics, which also carries isPullBlack; the
                // list is copied into a new ArrayList before posting.
                if (TextUtils.isEmpty(lastTime)) {
                    PersonDynmaicInfoModel personDynamicInfoModel = PersonalDynamicHelper.getInstance(context).loadPrevDynamics(userId);
                    isPullBlack = personDynamicInfoModel.isPullBlack;
                    if (personDynamicInfoModel.homeDynamicModelList != null) {
                        homeDynamicList = new ArrayList<>();
                        homeDynamicList.addAll(personDynamicInfoModel.homeDynamicModelList);
                    }
                } else {
                    //loadmore
                    homeDynamicList = PersonalDynamicHelper.getInstance(context).loadNextDynamics(userId, lastTime);
                }
                // isPullBlack can only be set on the first page, so a load-more never posts status
                // 3.
                if (isPullBlack) {
                    EventBus.getDefault().post(new AccountsFeedEvent(flag, 3, -1, null, isLoadMore));
                    return;
                }
                // A null list posts status 1, but an empty list still posts status 0 with no
                // items.
                if (homeDynamicList == null) {
                    EventBus.getDefault().post(new AccountsFeedEvent(flag, 1, -1, null, isLoadMore));
                } else {
                    EventBus.getDefault().post(new AccountsFeedEvent(flag, 0, -1, homeDynamicList, isLoadMore));
                }
            }
        });
    }


    /**
     * 请求个人作品 type:3
     */
    public void requestOpusAll(final int flag, final Context context, final long user_id, final String lastTime) {
        // Type 3 is the all-opus list; the other wrappers pass 0 for created and 4 for liked.
        requestOpus2(flag, context, 3, user_id, lastTime);
    }

    public void requestOpus2(final int flag, final Context context, final int type, final long user_id, final String lastTime) {
        boolean isConnected = NetworkUtils.isNetworkAvailable(context);
        boolean isLoadMore = !StringUtils.isEmpty(lastTime);
        if (!isConnected) {
            EventBus.getDefault().post(new AccountsFeedEvent(flag, 2, type, null, isLoadMore));
            return;
        }
        // The task name depends only on type, so first-page and load-more requests for the same
        // type share a name.
        this.submitNetworkTask("requestOpus" + type, new NetworkRunnable() {
            @Override
            public void run() {
                HttpResult httpResult = getPersonManager().requestOpus(type, lastTime, user_id);
                // Checked before the data check: a wrapper code of 20000201 posts status 3 with no
                // data, whatever else the response holds.
                if (httpResult != null && httpResult.getResult() != null && ((LingganDataWrapper) httpResult.getResult()).code == 20000201) {
                    EventBus.getDefault().post(new AccountsFeedEvent(flag, 3, type, null, isLoadMore));
                    return;
                }
                // httpResultHasDate decides whether any data is present; if not, status 1 is
                // posted.
                if (getPersonManager().httpResultHasDate(httpResult)) {
                    List<OblatiaAccountsOpusModel> opusModels = new ArrayList<>();
                    try {
                        // The wrapper's data is re-serialized with toString and parsed as a JSON
                        // array, and each element becomes an OblatiaAccountsOpusModel.
                        JSONArray jsonArray = new JSONArray(((LingganDataWrapper) httpResult.getResult()).getData()
                                .toString());
                        JSONObject jsonObj = null;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObj = jsonArray.getJSONObject(i);
                            opusModels.add(new OblatiaAccountsOpusModel(jsonObj));
                        }
                    } catch (JSONException e) {
                        // Any JSONException, such as a non-array payload or a non-object element,
                        // discards the partial list and posts status 1.
                        EventBus.getDefault().post(new AccountsFeedEvent(flag, 1, type, null, isLoadMore));
                        e.printStackTrace();
                        return;
                    }

                    // An empty array still posts status 0 with an empty list.
                    EventBus.getDefault().post(new AccountsFeedEvent(flag, 0, type, opusModels, isLoadMore));
                } else {
                    EventBus.getDefault().post(new AccountsFeedEvent(flag, 1, type, null, isLoadMore));
                    return;
                }
            }
        });
    }

    /**
     * 请求个人作品 type:0
     *
     * @param flag
     * @param userId
     * @param lastTime
     */
    public void requestOpusCreated(final int flag, Context context, final long userId, final String lastTime) {
        requestOpus2(flag, context, 0, userId, lastTime);
    }

    /**
     * 喜欢type:4
     *
     * @param flag
     * @param context
     * @param userId
     * @param lastTime
     */
    public void requestOpusLiked(final int flag, Context context, final long userId, final String lastTime) {
        requestOpus2(flag, context, 4, userId, lastTime);
    }

    /**
     * 请求个人资料
     */
    public void requestPersonalInfo(final int flag, final Context context, final long userId) {
        boolean isConnected = NetworkUtils.isNetworkAvailable(context);
        // Profile entries are not paged, so every event here uses isLoadMore false and type 9.
        boolean isLoadMore = false;
        if (!isConnected) {
            EventBus.getDefault().post(new AccountsFeedEvent(flag, 2, 9, null, isLoadMore));
            return;
        }

        this.submitNetworkTask("requestPersonalInfo", new NetworkRunnable() {
            @Override
            public void run() {
                PersonalDynamicHelper personalDynamicHelper = PersonalDynamicHelper.getInstance(context);
                PersonDynmaicInfoModel personDynamicInfoModel = personalDynamicHelper.loadPersonalInfo(userId);
                List<PersonalModel> personalInfoList = null;
                // Either a null model or a null personalModels list leads to status 1; otherwise
                // the list is copied and posted with status 0.
                if (personDynamicInfoModel != null && personDynamicInfoModel.personalModels != null) {
                    personalInfoList = new ArrayList<>();
                    personalInfoList.addAll(personDynamicInfoModel.personalModels);
                }

                if (personalInfoList == null) {
                    EventBus.getDefault().post(new AccountsFeedEvent(flag, 1, 9, null, false));
                } else {
                    EventBus.getDefault().post(new AccountsFeedEvent(flag, 0, 9, personalInfoList, false));
                }
            }
        });
    }

    public void requestPersonalMsg(final int flag, final Context context, final long userId) {
        boolean isConnected = NetworkUtils.isNetworkAvailable(context);
        if (!isConnected) {
            // PersonalEvent uses 2 here for no network; the task below always posts 0, so
            // receivers must check the model or the raw result.
            EventBus.getDefault().post(new PersonalEvent(flag, null, 2, null));
            return;
        }

        this.submitNetworkTask("requestPersonalMsg", new NetworkRunnable() {
            @Override
            public void run() {
                HttpResult httpResult = null;
                PersonalModel personalModel = null;
                try {
                    httpResult = ProtocolInterpreter.getDefault().create(HomePageProtocol.class).getPersonalData(context,
                            userId);
                    // Parsing happens only when the call succeeded and the result's string form is
                    // non-empty; that string is read as a JSON object into a DynamicUserModel.
                    if (httpResult != null && httpResult.isSuccess() && !StringUtils.isEmpty(httpResult.getResult().toString())) {
                        JSONObject jsonObject = new JSONObject(httpResult.getResult().toString());
                        personalModel = new DynamicUserModel(jsonObject);
                    }
                } catch (Exception e) {
                    // Any exception leaves personalModel null, but the event below is still posted
                    // with whatever httpResult was obtained.
                    e.printStackTrace();
                }
                // Passes the raw httpResult as well, so a receiver can inspect the response even
                // when personalModel is null.
                EventBus.getDefault().post(new PersonalEvent(flag, personalModel, 0, httpResult));
            }
        });
    }


    /**
     * 分享成功后通知服务端
     *
     * @param context
     */
    public void postAfterShareStart(final Context context) {
        // When offline, the notification is only logged and dropped; nothing queues it for later.
        boolean isConnected = NetworkUtils.isNetworkAvailable(context);
        if (!isConnected) {
            Logger2.i("mShareCallback", "没有网络无法上传");
            return;
        }
        this.submitNetworkTask("postAfterShareStartSuccess", new NetworkRunnable() {
            @Override
            public void run() {
                try {
                    HomePageProtocol pageProtocol = ProtocolInterpreter.getDefault().create(HomePageProtocol.class);
                    HttpResult httpResult = pageProtocol.postAfterShareStarSuccess(context);

                    Logger2.i("mShareCallback", "httpResult:" + httpResult);
                    // Each early return is silent; a log line is written only once the body parses
                    // as JSON.
                    if (httpResult == null) {
                        return;
                    }
                    if (!httpResult.isSuccess()) {
                        return;
                    }
                    if (httpResult.getResult() == null) {
                        return;
                    }
                    String resultStr = httpResult.getResult().toString();
                    if (StringUtils.isBlank(resultStr)) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(resultStr);
                    // Only a present code equal to 0 logs success; any other code, or no code at
                    // all, logs failure.
                    if (jsonObject.has("code")) {
                        int code = jsonObject.optInt("code");
                        if (code == 0) {
                            Logger2.i("mShareCallback", "分享成功后回调成功");
                        } else {
                            Logger2.i("mShareCallback", "分享成功后回调失败");
                        }
                    } else {
                        Logger2.i("mShareCallback", "分享成功后回调失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
