/*
 * Builds share payloads and loads profile data for a user's personal page. Share text, title, link
 * and image all come from one user model: buildShareInfo chooses the text through getShareName,
 * buildSinaShareText or buildWeixinShareText, which all take the name from getScreenName, and it
 * uses the same link from buildShareUrl that copyShareUrl puts on the clipboard. The three load
 * methods query MineMainControllerProtocol only when the network is available and turn the JSON
 * reply into models. They print any exception instead of throwing, so a failure shows up as an
 * empty result. getInstance keeps one shared helper in a static field, and that helper's context
 * is used for the network checks and requests.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.velmefen.seeyou.account.utils.HashUtils;
import com.velmefen.seeyou.protocol.MineMainControllerProtocol;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.dynamic.model.BasePersonalUserModel;
import com.velmefen.seeyou.ui.activity.dynamic.model.HomeDynamicModel;
import com.velmefen.seeyou.ui.activity.dynamic.model.PersonDynmaicInfoModel;
import com.velmefen.seeyou.ui.activity.dynamic.model.PersonalModel;
import com.velmefen.seeyou.ui.activity.dynamic.model.PersonalShareModel;
import com.oblatia.period.base.account.AccountAction;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.PersonalTabModel;
import com.velmefen.seeyou.util_seeyou.ApiEndpoint;
import com.quavolix.circle.R;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;
import community.topic.TopicUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人主页
 */
public class PersonalDynamicHelper {
    /**
     * Used for the network checks and protocol requests; for the cached instance it is the context
     * passed to the first getInstance call.
     */
    private Context context;
    private static PersonalDynamicHelper instance;

    public PersonalDynamicHelper(Context context) {
        this.context = context;
    }

    /**
     * Creates the shared helper on the first call only; later calls return that same object and
     * ignore their context argument.
     */
    public static PersonalDynamicHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PersonalDynamicHelper(context);
        }
        return instance;
    }

    /**
     * 将用户分享对象转为JSON
     */
    public JSONObject toShareJson(@NonNull PersonalShareModel shareModel) throws JSONException {
        // Copies the share model into fixed keys, with type and mediaType both 0; title, content,
        // imageURL and fromURL come from getTitle, getContent, getSrc and getShare_url.
        JSONObject obj = new JSONObject();
        obj.put("type", 0);
        obj.put("title", shareModel.getTitle());
        obj.put("content", shareModel.getContent());
        obj.put("imageURL", shareModel.getSrc());
        obj.put("mediaType", 0);
        obj.put("fromURL", shareModel.getShare_url());
        return obj;
    }

    public String encodeJsonObject(JSONObject j) {
        // Serializes the JSON to text, encodes its bytes with Base64Util2 and wraps the result in
        // a String; getBytes and new String both use the platform default charset.
        return new String(Base64Util2.encode(j.toString().getBytes()));
    }

    public void copyShareUrl(Context context, int user_id) {
        // Copies the same link that buildShareInfo shares; the toast shows string_13 when
        // copyToClipboard returns true, otherwise string_14.
        String url = buildShareUrl(user_id);
        boolean ret = StringUtils.copyToClipboard(context, url);
        if (ret) {
            ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalController_string_13));
        } else {
            ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalController_string_14));
        }
    }

    //构造分享的url地址
    private String buildShareUrl(int user_id) {
        // Puts user_id in twice, as user_id and fuid, adds a sign from HashUtils.hashPrefix over
        // the id text, then platform=3; for id 42 the query is
        // ?user_id=42&fuid=42&sign=<hash>&platform=3 after the homePage URL.
        return ApiEndpoint.homePage.getUrl() + "?user_id=" + user_id + "&fuid=" + user_id + "&sign=" + HashUtils.hashPrefix(user_id + "", "SIGN_KEY_PLACEHOLDER") + "&platform=" + 3;
    }

    //合并分享地址
    public BaseShareInfo buildShareInfo(BasePersonalUserModel personalUserModel, int user_id, ShareType shareType, boolean share_name) {
        // Builds the payload for one channel: with share_name the content is just the screen name;
        // otherwise SINA gets buildSinaShareText's text and every other type gets
        // buildWeixinShareText's.
        BaseShareInfo shareInfo = new BaseShareInfo();
        String createName = "";
        if (share_name) {
            createName = getShareName(personalUserModel);
        } else {
            if (shareType == ShareType.SINA) {
                createName = buildSinaShareText(personalUserModel);
            } else {
                createName = buildWeixinShareText(personalUserModel);
            }
        }

        shareInfo.setPatchTextFrom(false);
        // Default title string_1; WX_FRIENDS and QQ_FRIENDS replace it with string_4 and
        // WX_CIRCLES with the content text, while SHARE_TALK, QQ_ZONE, SINA and other types keep
        // it.
        shareInfo.setTitle(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalController_string_1));
        shareInfo.setUrl(buildShareUrl(user_id));
        shareInfo.setContent(createName);
        String avatar_url = getAvatarUrl(personalUserModel);
        // Each listed channel records a "grzy-fx" statistic with the same value and a
        // channel-specific label string; the default case records nothing and changes nothing.
        switch (shareType) {
            case WX_FRIENDS:
                EventReporter.getInstance().recordStatistic(AppContextHolder.getContext(), "grzy-fx", -323, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalController_string_3));
                shareInfo.setTitle(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalController_string_4));
                break;
            case WX_CIRCLES:
                EventReporter.getInstance().recordStatistic(AppContextHolder.getContext(), "grzy-fx", -323, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalController_string_2));
                // Here the title becomes the content text, for example the bare screen name when
                // share_name is true.
                shareInfo.setTitle(createName);
                break;
            case SHARE_TALK:
                EventReporter.getInstance().recordStatistic(AppContextHolder.getContext(), "grzy-fx", -323, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalController_string_8));
                break;
            case QQ_FRIENDS:
                EventReporter.getInstance().recordStatistic(AppContextHolder.getContext(), "grzy-fx", -323, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalController_string_5));
                shareInfo.setTitle(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalController_string_4));
                break;
            case QQ_ZONE:
                EventReporter.getInstance().recordStatistic(AppContextHolder.getContext(), "grzy-fx", -323, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalController_string_6));
                break;
            case SINA:
                EventReporter.getInstance().recordStatistic(AppContextHolder.getContext(), "grzy-fx", -323, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalController_string_7));
                break;
            default:
                break;
        }
        shareInfo.setContent(createName);
        ShareImage content = new ShareImage();
        // Uses the avatar URL when getAvatarUrl gives a non-empty one; a null model or an empty
        // avatar falls back to the bundled icon_quavolix drawable.
        if (!StringUtils.isEmpty(avatar_url)) {
            content.setImageUrl(avatar_url);
        } else {
            content.setLocalImage(R.drawable.icon_quavolix);// 默认本地图片
        }
        shareInfo.setShareMediaInfo(content);
        return shareInfo;
    }

    //微信创建合并分享内容
    public String buildWeixinShareText(BasePersonalUserModel personalUserModel) {
        // A null model leaves the name empty, so the result is string_9 followed directly by
        // string_10; a non-null model is cast to PersonalModel, which throws ClassCastException
        // for other subclasses.
        String create_name = "";
        if (personalUserModel != null) {
            create_name = getScreenName((PersonalModel) personalUserModel);
        }
        return DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalController_string_9) + create_name + DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalController_string_10);
    }

    //仅返回用户名作为分享内容
    public String getShareName(BasePersonalUserModel personalUserModel) {
        // Returns an empty string for a null model, while a model with an empty screen_name yields
        // the string_12 fallback from getScreenName.
        String create_name = "";
        if (personalUserModel != null) {
            create_name = getScreenName((PersonalModel) personalUserModel);
        }
        return create_name;
    }

    //微博创建合并分享内容
    public String buildSinaShareText(BasePersonalUserModel personalUserModel) {
        // Built as string_9 + name + string_11, differing from the WeChat text only in the closing
        // string; the same null and cast rules apply.
        String create_name = "";
        if (personalUserModel != null) {
            create_name = getScreenName((PersonalModel) personalUserModel);
        }
        return DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalController_string_9) + create_name + DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalController_string_11);
    }

    /**
     * 获取tab 所在index
     */
    public int getTabIndex(PersonalModel personalModel, int type) {
        // Walks the tabs in order and returns the index of the first tab whose type matches, so
        // tabs of types 2 and 5 with indexes 0 and 1 give 1 for type 5; no match or a null model
        // gives 0, and a null tabs list throws NullPointerException.
        if (personalModel != null) {
            Iterator iterator = personalModel.tabs.iterator();
            PersonalTabModel tabModel;
            do {
                if (!iterator.hasNext()) {
                    return 0;
                }
                tabModel = (PersonalTabModel) iterator.next();
            } while (tabModel.type != type);
            return tabModel.index;
        } else {
            return 0;
        }
    }

    /**
     * 组合TopicModel
     */
    public TopicModel buildTopicModel(BasePersonalUserModel personalUserModel, int user_id) {
        // Only id and title are filled: the id is the user id as text and the title is
        // getShareName's result, which is empty for a null model.
        TopicModel topicModel = new TopicModel();
        topicModel.id = String.valueOf(user_id);
        topicModel.title = getShareName(personalUserModel);
        return topicModel;
    }

    /**
     * 获取头像
     */
    public String getAvatarUrl(BasePersonalUserModel userModel) {
        // A null model or an empty avatar yields an empty string instead of the avatar.
        return userModel != null && !StringUtils.isEmpty(userModel.getAvatar()) ? userModel.getAvatar() : "";
    }

    /**
     * 获取用户名
     */
    public String getScreenName(PersonalModel personalModel) {
        String personal;
        // Falls back to the localized string_12 when the model is null or screen_name is null or
        // empty, since TextUtils.isEmpty treats both alike.
        if (personalModel != null && !TextUtils.isEmpty(personalModel.screen_name)) {
            personal = personalModel.screen_name;
        } else {
            personal = DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalController_string_12);
        }
        return personal;
    }

    /**
     * 加载前一页动态
     */
    public PersonDynmaicInfoModel loadPrevDynamics(long user_id) {
        // This model is returned on every path; with no network, a failed or empty reply, or any
        // exception, the caller gets it without any items added.
        PersonDynmaicInfoModel mPersonDynmaicInfoModel = new PersonDynmaicInfoModel();
        try {
            if (NetworkUtils.isNetworkAvailable(context.getApplicationContext())) {
                // Requests the "prev" page with a null id and the user id as the last argument;
                // loadNextDynamics passes an id and a position instead.
                HttpResult response = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).getPersonalDynamic(context, null, "prev", user_id);
                try {
                    if (response.isSuccess() && !StringUtils.isEmpty(response.getResult().toString())) {
                        //拉黑
                        if (response.getStatusCode() == 201) {
                            mPersonDynmaicInfoModel.isPullBlack = true;
                            return mPersonDynmaicInfoModel;
                        }
                        // Expects data.content to be an array; a missing key throws JSONException,
                        // which the inner catch prints, keeping any items added before the
                        // failure.
                        JSONObject mJSONObject = new JSONObject(response.getResult().toString());
                        JSONObject mJSONObject2 = (JSONObject) mJSONObject.get("data");
                        JSONArray mJSONArray = mJSONObject2.getJSONArray("content");
                        if (mJSONArray != null && mJSONArray.length() > 0) {
                            for (int i = 0; i < mJSONArray.length(); i++) {
                                JSONObject itemJSONObject = mJSONArray.getJSONObject(i);
                                HomeDynamicModel mHomeDynamicModel = new HomeDynamicModel(itemJSONObject);
                                mPersonDynmaicInfoModel.homeDynamicModelList.add(mHomeDynamicModel);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mPersonDynmaicInfoModel;
    }

    /**
     * 加载下一页动态列表
     */
    public List<HomeDynamicModel> loadNextDynamics(long postition, String id) {
        //下一页
        List<HomeDynamicModel> list = new ArrayList<>();
        // One catch covers both the request and the parse, so an exception in the middle of the
        // loop still returns the items built before it, and with no network the list is empty.
        try {
            if (NetworkUtils.isNetworkAvailable(context.getApplicationContext())) {
                // Passes the id and "next", with postition in the slot where loadPrevDynamics
                // passes the user id.
                HttpResult response = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).getPersonalDynamic(context, id, "next", postition);
                if (response.isSuccess()) {
                    // Same data.content layout as the previous-page reply; each element becomes
                    // one HomeDynamicModel, kept in reply order.
                    JSONObject mJSONObject = new JSONObject(response.getResult().toString());
                    JSONObject mJSONObject2 = (JSONObject) mJSONObject.get("data");
                    JSONArray mJSONArray = mJSONObject2.getJSONArray("content");
                    if (mJSONArray != null && mJSONArray.length() > 0) {
                        for (int i = 0; i < mJSONArray.length(); i++) {
                            JSONObject itemJSONObject = mJSONArray.getJSONObject(i);
                            HomeDynamicModel model = new HomeDynamicModel(itemJSONObject);
                            list.add(model);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * 获取个人信息
     */
    public PersonDynmaicInfoModel loadPersonalInfo(long user_id) {
        // The whole result body is parsed as one PersonalModel, so at most one entry is added.
        PersonDynmaicInfoModel mPersonDynmaicInfoModel = new PersonDynmaicInfoModel();
        try {
            if (NetworkUtils.isNetworkAvailable(context.getApplicationContext())) {
                HttpResult response = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).getPersonalInfo(context, user_id);
                // Unlike the dynamic loaders, a null response is checked here; a failed request or
                // parse adds nothing to personalModels.
                if (response != null && response.isSuccess()) {
                    JSONObject data = new JSONObject(response.getResult().toString());
                    PersonalModel user = new PersonalModel(data);
                    mPersonDynmaicInfoModel.personalModels.add(user);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mPersonDynmaicInfoModel;
    }

    /**
     * 获取好友提醒
     */
    public void requestFriendsNotice(final int user_id) {
        // onExcute performs the getFriendsNotice request with this helper's context; nothing from
        // its result reaches the caller of this method.
        TaskGroupHelper.addTaskForDynamicIoMsg(context, false, "", new TaskGroupHelper.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        return ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).getFriendsNotice(context, user_id);
                    }

                    @Override
                    public void onFinish(Object result) {
                    }
                }
        );
    }

    /**
     * 关注tab统计 /bi_concern
     */
    public void reportConcernStatistic(PersonalModel personalModel, int index) {
        // Does nothing unless tabs exist and index is below their count, so 3 tabs accept indexes
        // 0 to 2.
        if (personalModel != null && personalModel.tabs != null && !personalModel.tabs.isEmpty() && index < personalModel.tabs.size()) {
            PersonalTabModel tabModel = personalModel.tabs.get(index);
            // Only a tab of type -1 reports /bi_concern, always with source "3".
            if (tabModel != null && tabModel.type == -1) {
                HashMap<String, String> params = new HashMap();
                params.put("source", "3");
                GaController.getInstance(AppContextHolder.getContext()).onEvent("/bi_concern", params);
            }
        }
    }

    /**
     * 统计账号行为
     */
    public void reportAccountStatistic(PersonalModel model, String action, int type) {
        if (model != null) {
            // Nothing is reported unless the model's user_type equals type. Normal accounts send
            // the action unchanged, Oblatia and brand accounts get "myhgrzy-" or "pphzy-" in front,
            // and other types send it bare. Brand with action "x" sends "pphzy-x".
            if (model.user_type == type) {
                if (type == AccountAction.NORMAL_ACCOUNT.getAccountType()) {
                    StatisticsManager.onEvent(AppContextHolder.getContext(), action);
                } else {
                    String accountPrefix = "";
                    if (type == AccountAction.OBLATIA_ACCOUNT.getAccountType()) {
                        accountPrefix = "myhgrzy";
                    } else if (type == AccountAction.BRAND_ACCOUNT.getAccountType()) {
                        accountPrefix = "pphzy";
                    }
                    StatisticsManager.onEvent(AppContextHolder.getContext(), (StringUtils.isEmpty(accountPrefix) ? "" : accountPrefix + "-") + action);
                }
            }
        }
    }

}
