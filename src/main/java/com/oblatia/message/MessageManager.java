/*
 * Turns locally stored MessageDO rows into the message list model, performs the message-related
 * HTTP requests through the inherited requestWithoutParse, and reports push clicks. groupMessages
 * wraps every row in a MessageAdapterModel and works in a single list. Rows of a grouped type are
 * moved out into per-type buckets, or per-key buckets for operation news, composite types and
 * configured show types. Each bucket is then collapsed by the addLatest helpers to its newest
 * model, which carries the bucket's summed update count and is appended after the rows left in
 * place. The sort helpers reorder the caller's list in place and return that same list, so callers
 * may use either reference.
 */
package com.oblatia.message;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.app.common.event.EventController;
import com.oblatia.framework.common.AppIdResolver;
import com.oblatia.framework.notifycation.NotificationController;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.message.db.MessageDBManager;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.db.VersionCodeType;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.summer.MessageManagerImp;
import com.oblatia.message.util.MessageSorter;
import com.oblatia.period.base.manager.SeeyouManager;
import com.oblatia.pushsdk.PushManager;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import home.api.ApiEndpoint;
import constants.MessageType;

/**
 * Network calls go through requestWithoutParse from SeeyouManager. Between calls the only state
 * kept is the context and the unread total set by updateUnreadCount.
 */
public class MessageManager extends SeeyouManager {
    private static final String LOG_TAG = "MessageManager";
    /**
     * Kept so reportPushMessage can pass it to StatisticsManager.onEvent.
     */
    private Context context;
    /**
     * Holds whatever updateUnreadCount last stored, and is zero until the first call.
     */
    private int unreadCount;

    public MessageManager(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 把最新一条消息添加到结果list上
     *
     * @param result
     * @param list
     * @param messageUnreadCount
     */
    private void addLatestByTime(List<MessageAdapterModel> result, List<MessageAdapterModel> list, int messageUnreadCount) {
        // Sorts the group oldest first, so index size - 1 is the newest model. That model's update
        // count is overwritten with the group total rather than added to. For example, notices at
        // 09:00 (updates 2) and 10:00 (updates 1) append the 10:00 model with updates 3. An empty
        // group appends nothing.
        int size = list.size();
        if (size > 0) {
            // The sort works in place and returns the same list, so size read above still indexes
            // the last element.
            list =  sortByCalendar(list, true);
            MessageAdapterModel latest = list.get(size - 1);
            latest.getMessageDO().setUpdates(messageUnreadCount);
            result.add(latest);
        }
    }

    /**
     * 把最新一条消息添加到结果list上
     *
     * @param result
     * @param list
     * @param messageUnreadCount
     */
    private void addLatestByDynamicFollow(List<MessageAdapterModel> result, List<MessageAdapterModel> list, int messageUnreadCount) {
        // Same collapse as addLatestByTime, but it picks the newest model by the calendar of its
        // dynamic-follow item.
        int size = list.size();
        if (size > 0) {
            list = sortByDynamicFollow(list, true);
            MessageAdapterModel latest = list.get(size - 1);
            latest.getMessageDO().setUpdates(messageUnreadCount);
            result.add(latest);
        }
    }

    /**
     * 把最新一条消息添加到结果list上
     *
     * @param result
     * @param list
     * @param messageUnreadCount
     */
    private void addLatestByPeerMsgTime(List<MessageAdapterModel> result, List<MessageAdapterModel> list, int messageUnreadCount) {
        // Same collapse as addLatestByTime, but it picks the newest model by its peer model's
        // message time; groupMessages uses it for the public-chat bucket.
        int size = list.size();
        if (size > 0) {
            list = sortByPeerMsgTime(list, true);
            MessageAdapterModel latest = list.get(size - 1);
            latest.getMessageDO().setUpdates(messageUnreadCount);
            result.add(latest);
        }
    }

    /**
     * 在result里查找同一话题的消息，找到则合并进去
     *
     * @param adapterModel
     * @param result
     */
    private boolean mergeIntoExisting(MessageAdapterModel adapterModel, List<MessageAdapterModel> result) {
        // Looks for the first model in result with the same topic id whose type is one of the
        // three topic types. It rebuilds that model from the incoming message and stores the
        // summed update count on it. It returns true on a merge, and false when nothing matches or
        // an exception is thrown.
        try {
            for (MessageAdapterModel adapterModel1 : result
            ) {
                if (adapterModel1.getTopic_id() == adapterModel.getTopic_id() && ((adapterModel1.getMessageDO().getType() == MessageType.TOPIC_REPLY || adapterModel1.getMessageDO().getType() == MessageType.TOPIC_REVIEW || adapterModel1.getMessageDO().getType() == MessageType.TOPIC_UPDATE))) {
                    // The sum is read before reBuildMessage runs, so both previous counts feed it
                    // whatever the rebuild does to the stored message.
                    int updates = adapterModel1.getMessageDO().getUpdates() + adapterModel.getMessageDO().getUpdates();
                    String tmpTitle = adapterModel1.getTitle();
                    adapterModel1.reBuildMessage(adapterModel.getMessageDO());
                    adapterModel1.getMessageDO().setUpdates(updates);
                    // If the rebuilt model has no title, the earlier title is put back so the row
                    // keeps a heading.
                    if (TextUtils.isEmpty(adapterModel1.getTitle()) && !TextUtils.isEmpty(tmpTitle)) {
                        adapterModel1.setTitle(tmpTitle);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            // A failure part way through the scan is only printed, and the method then reports no
            // merge.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取公共聊天列表
     * @param dbMsgList
     * @return
     */
    public List<MessageAdapterModel> buildPublicChatModels(List<MessageDO> dbMsgList){
        // Null input gives an empty list. Otherwise only rows whose isPublicChat() is 1 are
        // wrapped, and they are returned sorted with desc false, so the newest come first.
        List<MessageAdapterModel> pcAdapterModels = new ArrayList<>();
        if(dbMsgList == null){
            return pcAdapterModels;
        }
        for (MessageDO messageDO : dbMsgList
             ) {
            if(messageDO.isPublicChat() == 1){
                pcAdapterModels.add(new MessageAdapterModel(messageDO));
            }
        }
        return sortByCalendar(pcAdapterModels, false);
    }

    /**
     * 获取总的未读消息数目
     *
     * @return
     */
    public int getUnreadCount() {
        // Returns the field set by updateUnreadCount; nothing in this class counts messages for
        // it.
        return unreadCount;
    }

    /**
     * Keeps the unread count last posted for the given message type as the total read by
     * getUnreadCount.
     */
    public void updateUnreadCount(int unreadCount, int type) {
        // Each call replaces the stored total, whichever type is passed.
        this.unreadCount = unreadCount;
    }

    /**
     * Sends the ApiEndpoint.userInfo request with no params. On an exception the freshly
     * constructed HttpResult is returned, so callers always get a non-null result.
     */
    public HttpResult fetchMessageList() {
        HttpResult result = new HttpResult();
        try {
            result = requestWithoutParse(new HttpHelper(), ApiEndpoint.userInfo.getUrl(), ApiEndpoint.userInfo.getMethod(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 按 user_ids 拉取user
     */
    public HttpResult fetchUsersByIds(String ids) {
        // The ids string is passed unchanged under the key user_ids to the
        // ApiEndpoint.yimeiBusinessCheck request. A failure returns an empty HttpResult instead of
        // throwing.
        HttpResult result = new HttpResult();
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("user_ids", ids);
            result = requestWithoutParse(new HttpHelper(), ApiEndpoint.yimeiBusinessCheck.getUrl(), ApiEndpoint.yimeiBusinessCheck.getMethod(), new RequestParams(headers));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 上报push消息的推送记录
     *
     * @param pushMsgModel
     */
    public void reportPushMessage(PushMsgModel pushMsgModel) {
        // Builds one of two JSON payloads for countPushClickRaw, depending on whether the push
        // carries a message serial number. Any exception, including bad JSON or a null model, is
        // printed and swallowed, so a failed report never reaches the caller.
        try {
            // Read once and sent as a string in both payload shapes.
            int appId = AppIdResolver.getAppId2();
            if (!StringUtils.isEmpty(pushMsgModel.getMsgSn())) {
                JSONObject jObject = new JSONObject();
                jObject.put("sn", pushMsgModel.getMsgSn());
                // Milliseconds since the epoch, sent as a string.
                jObject.put("timestamp", System.currentTimeMillis() + "");
                jObject.put("app_id", appId + "");
                EventController.getInstance().countPushClickRaw(jObject.toString());
                try {
                    // Channel 3 also fires a statistics event. It has its own catch, so a
                    // statistics failure only prints its trace after the click has already been
                    // counted.
                    if(pushMsgModel.pushChange == 3){
                        StatisticsManager.onEvent(context,"jghdtzsend");
                    }
                } catch (Exception de) {
                    de.printStackTrace();
                }
            } else {
                // The raw push JSON must hold a message object. When it does not, nothing is
                // reported in this branch.
                JSONObject message = new JSONObject(pushMsgModel.getJsonString()).optJSONObject("message");
                if (message != null) {
                    // optInt yields 0 when forum_id or topic_id is absent or not numeric, so such
                    // pushes are reported with "0".
                    int forum_id = message.optInt("forum_id");
                    int topic_id = message.optInt("topic_id");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", pushMsgModel.getPushType() + "");
                    jsonObject.put("topic_id", topic_id + "");
                    jsonObject.put("forum_id", forum_id + "");
                    jsonObject.put("data_type", pushMsgModel.getDataType());
                    jsonObject.put("data", pushMsgModel.getJsonStringBase64());
                    // Unlike the other fields, channel, data_type and data are put without string
                    // conversion.
                    jsonObject.put("channel", pushMsgModel.pushChange);
                    jsonObject.put("app_id", appId + "");
                    EventController.getInstance().countPushClickRaw(jsonObject.toString());
                    try {
                        if(pushMsgModel.pushChange == 3){
                            StatisticsManager.onEvent(context,"jghdtzsend");
                        }
                    } catch (Exception de) {
                        de.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HttpResult buildTypedRequest(int type, int id) {
        HttpResult result = new HttpResult();
        try {
            // Every value is put as a string. For example, type 5 and id 12 give
            // {"category":"1","type":"5","data_id":"12"}.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("category", 1 + "");
            jsonObject.put("type", type + "");
            jsonObject.put("data_id", id + "");
            JsonRequestParams params = new JsonRequestParams(jsonObject.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 对消息按类型分组，每组只保留最新一条并合计updates
     *
     * @param list
     * @return
     */
    public List<MessageAdapterModel> groupMessages(List<MessageDO> list) {
        // Collapses a flat list of stored messages into the list shown to the user. Null input
        // gives an empty list. Rows of grouped types are removed from the working list and come
        // back once per group as the newest member holding the summed updates. Rows that stay are
        // private chats, operation activity or news below version V61, UNGROUPED_NEWS and
        // EXPERT_NEWS, and they keep their input order ahead of all appended groups.
        List<MessageAdapterModel> messageAdapterModels = new ArrayList<>();
        try {
            if (list == null) {
                return new ArrayList<>();
            }
            Logger2.info(LOG_TAG,"得到本地数据大小为:"+list.size());
            for (MessageDO messageDO : list
            ) {
                // Both branches build the same model, so every input row enters the working list.
                if(messageDO.getType() == 201){
                    messageAdapterModels.add(new MessageAdapterModel(messageDO));
                }else{
                    messageAdapterModels.add(new MessageAdapterModel(messageDO));
                }
            }
            // result is the same list this iterator walks, so each iterator.remove() below also
            // drops the row from the returned list.
            Iterator<MessageAdapterModel> iterator = messageAdapterModels.iterator();
            //分组后的最新消息追加回原列表
            List<MessageAdapterModel> result = messageAdapterModels;
            //通知类型
            List<MessageAdapterModel> noticeList = new ArrayList<MessageAdapterModel>();
            int noticeUnread = 0;
            //事件提醒
            List<MessageAdapterModel> typeDList = new ArrayList<MessageAdapterModel>();
            int typeDUnread = 0;
            //新帖动态
            List<MessageAdapterModel> typeIList = new ArrayList<MessageAdapterModel>();
            int typeIUnread = 0;
            //讨论区
            List<MessageAdapterModel> typeZList = new ArrayList<MessageAdapterModel>();
            int typeZUnread = 0;
            //宝宝打卡
            List<MessageAdapterModel> typeHList = new ArrayList<MessageAdapterModel>();
            int typeHUnread = 0;

            //专家
            List<MessageAdapterModel> typeJList = new ArrayList<MessageAdapterModel>();
            int typeJUnread = 0;
            //宝宝
            List<MessageAdapterModel> typeKList = new ArrayList<MessageAdapterModel>();
            int typeKUnread = 0;
            //系统推荐
            List<MessageAdapterModel> typeLList = new ArrayList<MessageAdapterModel>();
            int typeLUnread = 0;
            //问答
            List<MessageAdapterModel> typeMList = new ArrayList<MessageAdapterModel>();
            int typeMUnread = 0;
            //总排队
            List<MessageAdapterModel> typeNList = new ArrayList<MessageAdapterModel>();
            int typeNUnread = 0;
            //订单
            List<MessageAdapterModel> typeOList = new ArrayList<MessageAdapterModel>();
            int typeOUnread = 0;

            //最新动态
            List<MessageAdapterModel> typeQList = new ArrayList<MessageAdapterModel>();
            int typeQUnread = 0;
            //新闻
            HashMap<Integer, List<MessageAdapterModel>> newsGroupMap = new HashMap<>();
            HashMap<Integer, Integer> newsGroupMapUpdates = new HashMap<>();

            //1v1 聊天
            List<MessageAdapterModel> typeTList = new ArrayList<>();
            int typeTUnread = 0;

            //公共聊天
            List<MessageAdapterModel> publicChatList = new ArrayList<>();
            int publicChatUnread = 0;

            //私信类
            int privateChatUnread = 0;

            //宝宝开口说话
            List<MessageAdapterModel> typeWList = new ArrayList<>();
            int typeWUnread = 0;

            //医院通知
            List<MessageAdapterModel> typeBList = new ArrayList<>();
            int typeBUnread = 0;

            //通知类
            List<MessageAdapterModel> typeUpperHList = new ArrayList<>();
            int typeUpperHUnread = 0;

            List<MessageAdapterModel> typeFList = new ArrayList<>();
            int typeFUnread = 0;
            //综合类型，按type分组
            HashMap<Integer, List<MessageAdapterModel>> typeOthersMap = new HashMap<>();
            HashMap<Integer, Integer> typeOthersUnread = new HashMap<>();

            HashMap<Integer, List<MessageAdapterModel>> goodsIdMap = new HashMap<>();
            HashMap<Integer, Integer> goodsIdUnreadMap = new HashMap<>();

            //可展示类型，按type分组
            HashMap<Integer, List<MessageAdapterModel>> typeBabyTempMap = new HashMap<>();
            // Filled only from the type list returned by MessageManagerImp, keyed by message type
            // like typeOthersMap.
            HashMap<Integer, Integer> typeBabyTempUnread = new HashMap<>();
            // Each row falls into exactly one branch, tested in this order. The branch decides
            // whether it is bucketed, dropped or left in place.
            while (iterator.hasNext()) {
                MessageAdapterModel adapterModel = iterator.next();
                Logger2.info(LOG_TAG, "updates:" + adapterModel.getMessageDO().getUpdates() + "类型是：" + adapterModel.getMessageDO().getType() + "--review_id：" +adapterModel.getReview_id()+ "--->内容：" + adapterModel.getContent() + "-->getChatTitle:" + adapterModel.getChatTitle()+ "-->头像地址：" +adapterModel.getPushlisherAvatar()+"-->时间："+adapterModel.getUpdated_date()
                + "-->getChatAvatar："+adapterModel.getChatAvatar());
                // Fixed buckets like this one add the row's updates to a running total and remove
                // the row; the group's single entry is appended after the loop.
                if (adapterModel.getMessageDO().getType() == MessageType.NOTICE) {//通知类型只显示一条最新的消息
                    noticeUnread += adapterModel.getMessageDO().getUpdates();
                    noticeList.add(adapterModel);
                    iterator.remove();
                } else if (adapterModel.getMessageDO().getType() == MessageType.EVENT_REMIND) {//事件提醒
                    typeDUnread += adapterModel.getMessageDO().getUpdates();
                    typeDList.add(adapterModel);
                    iterator.remove();
                } else if (adapterModel.getMessageDO().getType() == MessageType.BABY_CHECK_IN) {//宝宝打卡
                    typeHUnread += adapterModel.getMessageDO().getUpdates();
                    typeHList.add(adapterModel);
                    iterator.remove();
                } else if (adapterModel.getMessageDO().getType() == MessageType.EXPERT) {//专家
                    typeJUnread += adapterModel.getMessageDO().getUpdates();
                    typeJList.add(adapterModel);
                    iterator.remove();
                } else if (adapterModel.getMessageDO().getType() == MessageType.BABY) {//宝宝
                    typeKUnread += adapterModel.getMessageDO().getUpdates();
                    typeKList.add(adapterModel);
                    iterator.remove();
                } else if (adapterModel.getMessageDO().getType() == MessageType.SYSTEM_RECOMMEND) {//系统推荐
                    typeLUnread += adapterModel.getMessageDO().getUpdates();
                    typeLList.add(adapterModel);
                    iterator.remove();
                } else if (adapterModel.getMessageDO().getType() == MessageType.QUESTION_ANSWER) {//问答
                    typeMUnread += adapterModel.getMessageDO().getUpdates();
                    typeMList.add(adapterModel);
                    iterator.remove();
                } else if (adapterModel.getMessageDO().getType() == MessageType.QUEUE) {//总排队
                    typeNUnread += adapterModel.getMessageDO().getUpdates();
                    typeNList.add(adapterModel);
                    iterator.remove();
                }else if (adapterModel.getMessageDO().getType() == MessageType.ORDER) {//订单
                    typeOUnread += adapterModel.getMessageDO().getUpdates();
                    typeOList.add(adapterModel);
                    iterator.remove();
                }else if (adapterModel.getMessageDO().getType() == MessageType.LATEST_DYNAMIC
                        && MessageController.getInstance().isFollowTopicShown()) {//最新动态
                    // Taken only while isFollowTopicShown() is true; otherwise a LATEST_DYNAMIC
                    // row falls through to the tests below like any other type.
                    typeQUnread += adapterModel.getMessageDO().getUpdates();
                    typeQList.add(adapterModel);
                    iterator.remove();
                }else if (adapterModel.getMessageDO().getType() == MessageType.HIDDEN){
                    iterator.remove();
                } else if (adapterModel.getMessageDO().getType() == MessageType.TOPIC_REPLY|| adapterModel.getMessageDO().getType() == MessageType.TOPIC_REVIEW|| adapterModel.getMessageDO().getType() == MessageType.TOPIC_UPDATE) {
                    iterator.remove();
                } else if(adapterModel.getMessageDO().getType() == 201){//私信类
                    if(adapterModel.getMessageDO().isPublicChat() == 1){
                        publicChatList.add(adapterModel);
                        publicChatUnread += adapterModel.getMessageDO().getUpdates();
                        iterator.remove();
                    }else{
                        // Private-chat updates are summed only for the log line after the loop.
                        privateChatUnread += adapterModel.getMessageDO().getUpdates();
                    }
                }else if (adapterModel.getMessageDO().getType() == MessageType.NEW_POST) {//新帖动态
                    typeIList.add(adapterModel);
                    typeIUnread += adapterModel.getMessageDO().getUpdates();
                    iterator.remove();
                } else if (adapterModel.getMessageDO().getType() == MessageType.DISCUSSION) {//讨论区
                    typeZList.add(adapterModel);
                    typeZUnread += adapterModel.getMessageDO().getUpdates();
                    iterator.remove();
                } else if (adapterModel.getMessageDO().getType() == MessageType.NORMAL_NOTICE) {//普通通知消息
                    iterator.remove();
                } else if (adapterModel.getMessageDO().getType() == MessageType.OPERATION_ACTIVITY) {//运营活动
                    // Rows whose version code is below V61 keep their own row; newer ones are
                    // removed outright.
                    if (adapterModel.getMessageDO().getVersionCode() < VersionCodeType.getV61()) {
                        //原样展示
                    } else {
                        iterator.remove();
                    }
                } else if (adapterModel.getMessageDO().getType() == MessageType.OPERATION_NEWS) {//运营新闻类型
                    if (adapterModel.getMessageDO().getVersionCode() < VersionCodeType.getV61()) {
                        //原样展示
                    } else {
                        // Newer operation news is grouped by news id. For example, three rows for
                        // news 7 with updates 1, 0 and 2 become one entry with updates 3.
                        int news_id = adapterModel.getNews_id();//新闻id
                        int news_updates = adapterModel.getMessageDO().getUpdates();//同类数目
                        List<MessageAdapterModel> tmpList = null;
                        if (newsGroupMap.containsKey(news_id)) {
                            tmpList = newsGroupMap.get(news_id);
                            tmpList.add(adapterModel);
                            // Safe to unbox because newsGroupMap and newsGroupMapUpdates always
                            // gain a key together.
                            int tmpUpdates = newsGroupMapUpdates.get(news_id);
                            tmpUpdates += news_updates;
                            newsGroupMapUpdates.put(news_id, tmpUpdates);
                        } else {
                            tmpList = new ArrayList<MessageAdapterModel>();
                            tmpList.add(adapterModel);
                            newsGroupMap.put(news_id, tmpList);
                            newsGroupMapUpdates.put(news_id, news_updates);
                        }
                        iterator.remove();
                    }
                } else if (adapterModel.getMessageDO().getType() == MessageType.CHAT) {//1v1聊天
                    typeTUnread += adapterModel.getMessageDO().getUpdates();
                    typeTList.add(adapterModel);
                    iterator.remove();
                } else if (adapterModel.getMessageDO().getType() == MessageType.UNGROUPED_NEWS) {
                    //原样展示
                } else if (adapterModel.getMessageDO().getType() == MessageType.EXPERT_NEWS) {
                    //原样展示
                } else if (adapterModel.getMessageDO().getType() == MessageType.BABY_SPEAK) {//宝宝开口说话
                    typeWList.add(adapterModel);
                    typeWUnread += adapterModel.getMessageDO().getUpdates();
                    iterator.remove();
                } else if (adapterModel.getMessageDO().getType() == MessageType.HOSPITAL_NOTICE) {//医院通知
                    typeBUnread += adapterModel.getMessageDO().getUpdates();
                    typeBList.add(adapterModel);
                    iterator.remove();
                }  else if (adapterModel.getMessageDO().getType() == MessageType.GENERAL_NOTICE) {//通知消息
                    typeUpperHUnread += adapterModel.getMessageDO().getUpdates();
                    typeUpperHList.add(adapterModel);
                    iterator.remove();
                }  else if (adapterModel.getMessageDO().getType() >= MessageType.COMPOSITE_START) {//综合类型
                    int type = adapterModel.getMessageDO().getType();
                    int updates;
                    if(typeOthersMap.containsKey(type)){//如果包含这个type
                        typeOthersMap.get(type).add(adapterModel);
                        // The unread map always has an entry for a type already in typeOthersMap,
                        // since both are written together.
                        updates = typeOthersUnread.get(type) + adapterModel.getMessageDO().getUpdates();
                    }else{
                        List<MessageAdapterModel> tempList = new ArrayList<>();
                        tempList.add(adapterModel);
                        typeOthersMap.put(type,tempList);
                        updates = adapterModel.getMessageDO().getUpdates();
                    }
                    typeOthersUnread.put(type,updates);
                    iterator.remove();
                } else if (adapterModel.getMessageDO().getType() == MessageType.SUMMARY_NOTICE) {//通知类型消息
                    typeFUnread += adapterModel.getMessageDO().getUpdates();
                    typeFList.add(adapterModel);
                    iterator.remove();
                }else {
                    // Unmatched types survive only if MessageManagerImp lists them as shown types,
                    // and then only as their group's newest entry. The row is removed in every
                    // case, so a null list or a failed lookup drops it entirely.
                    int type = adapterModel.getMessageDO().getType();
                    try {
                        // The show-type list is fetched again for every row that reaches this
                        // branch.
                        List<Integer> listTypes = ProtocolInterpreter.getDefault().create(MessageManagerImp.class).getShowMessageTypes()  ;
                        if(listTypes != null && listTypes.contains(type)){
                            if(typeBabyTempMap.containsKey(type)){//如果包含这个type
                                typeBabyTempMap.get(type).add(adapterModel);
                                int updates = typeBabyTempUnread.get(type) + adapterModel.getMessageDO().getUpdates();
                                typeBabyTempUnread.put(type,updates);
                            }else{
                                List<MessageAdapterModel> tempList = new ArrayList<>();
                                tempList.add(adapterModel);
                                typeBabyTempMap.put(type,tempList);
                                typeBabyTempUnread.put(type,adapterModel.getMessageDO().getUpdates());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //其他类型一律不展示
                    iterator.remove();
                }
            }

            // Private-chat unread is only logged and feeds no appended group entry.
            Logger2.info(LOG_TAG, "等到通知列表大小为:" + noticeList.size() + "未读数目为："+noticeUnread);
            Logger2.info(LOG_TAG, "聊天未读数为:" + privateChatUnread);
            //通知
            addLatestByTime(result, noticeList, noticeUnread);
            //事件提醒
            addLatestByTime(result, typeDList, typeDUnread);
            //新帖动态
            addLatestByTime(result, typeIList, typeIUnread);
            //讨论区
            addLatestByTime(result, typeZList, typeZUnread);
            //宝宝打卡
            addLatestByTime(result, typeHList, typeHUnread);
            //专家
            addLatestByTime(result, typeJList, typeJUnread);
            //宝宝
            addLatestByTime(result, typeKList, typeKUnread);
            //系统推荐
            addLatestByTime(result, typeLList, typeLUnread);
            //问答
            addLatestByTime(result, typeMList, typeMUnread);

            //总排队
            addLatestByTime(result, typeNList, typeNUnread);
            //订单
            addLatestByTime(result, typeOList, typeOUnread);

            //最新动态
            addLatestByTime(result, typeQList, typeQUnread);

            //公共聊天
            addLatestByPeerMsgTime(result, publicChatList, publicChatUnread);

            //按照新闻id，把他们分组显示
            Iterator<Map.Entry<Integer, List<MessageAdapterModel>>> newsEntries = newsGroupMap.entrySet().iterator();
            // HashMap iteration order sets the order in which news groups are appended, so it is
            // not tied to news id or time.
            for (; newsEntries.hasNext(); ) {
                Map.Entry<Integer, List<MessageAdapterModel>> next = newsEntries.next();
                int groupId = next.getKey();
                // Unboxing cannot fail here because every key in newsGroupMap has a matching
                // count.
                int updates = newsGroupMapUpdates.get(groupId);
                List<MessageAdapterModel> value = next.getValue();
                addLatestByTime(result, value, updates);
            }
            //1v1聊天
            addLatestByTime(result, typeTList, typeTUnread);

            //宝宝开口说话
            addLatestByTime(result, typeWList, typeWUnread);

            //医院通知
            addLatestByTime(result, typeBList, typeBUnread);
            //通知消息
            addLatestByTime(result, typeUpperHList, typeUpperHUnread);
            //通知类型消息
            addLatestByTime(result, typeFList, typeFUnread);
            Iterator<Map.Entry<Integer, List<MessageAdapterModel>>> goodIdUnreadMsgs = goodsIdMap.entrySet().iterator();
            for (; goodIdUnreadMsgs.hasNext(); ) {
                Map.Entry<Integer, List<MessageAdapterModel>> next = goodIdUnreadMsgs.next();
                int groupId = next.getKey();
                int updates = goodsIdUnreadMap.get(groupId);
                List<MessageAdapterModel> value = next.getValue();
                addLatestByTime(result, value, updates);
            }
            //综合类型按type分组显示
            Iterator<Map.Entry<Integer, List<MessageAdapterModel>>> otherMsg = typeOthersMap.entrySet().iterator();
            // Composite-type groups are appended after the fixed groups, again in HashMap order.
            for (; otherMsg.hasNext(); ) {
                Map.Entry<Integer, List<MessageAdapterModel>> next = otherMsg.next();
                int groupId = next.getKey();
                int updates = typeOthersUnread.get(groupId);
                List<MessageAdapterModel> value = next.getValue();
                addLatestByTime(result, value, updates);
            }
            //可展示类型按type分组显示
            try {
                // A failure while appending show-type groups is caught here, so the groups already
                // appended are still returned.
                Iterator<Map.Entry<Integer, List<MessageAdapterModel>>> showTypeMsgs = typeBabyTempMap.entrySet().iterator();
                for (; showTypeMsgs.hasNext(); ) {
                    Map.Entry<Integer, List<MessageAdapterModel>> next = showTypeMsgs.next();
                    Integer groupId = next.getKey();
                    List<MessageAdapterModel> value = next.getValue();
                    // Each key in typeBabyTempMap was stored together with a count, so the Integer
                    // passed here is never null.
                    addLatestByTime(result, value, typeBabyTempUnread.get(groupId));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result holds the rows kept in place, followed by one entry per non-empty group.
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when an exception escapes the main block; update counts already written
        // onto models are not undone.
        return new ArrayList<>();
    }

    /**
     * Sends the ApiEndpoint.messageType request with no params. A failure returns the empty
     * HttpResult made at the start.
     */
    public HttpResult fetchMessageSummary() {
        HttpResult result = new HttpResult();
        try {
            result = requestWithoutParse(new HttpHelper(), ApiEndpoint.messageType.getUrl(), ApiEndpoint.messageType.getMethod(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 加载指定user_id的聊天消息，按时间从新到旧排序
     *
     * @param dbManager
     * @param user_id
     * @return
     */
    public List<MessageAdapterModel> loadMessagesByType(MessageDBManager dbManager, long user_id) {
        // Always queries MessageType.CHAT rows for the given user_id, whatever the method name
        // suggests. A null manager, or a null or empty query result, gives an empty list.
        List<MessageAdapterModel> result = new ArrayList<>();
        if (dbManager == null) {
            return result;
        }
        List<MessageDO> messageDOs = dbManager.getMessageListByType(user_id, MessageType.CHAT);
        if (null != messageDOs && !messageDOs.isEmpty()) {
            for (MessageDO messageDO : messageDOs
            ) {
                result.add(new MessageAdapterModel(messageDO));
            }
            // This calls the static MessageSorter.sortByCalendar, not this class's method of the
            // same name.
            return MessageSorter.sortByCalendar(result, false);
        }
        return result;
    }

    /**
     * 按时间排序，desc为true时从早到晚，否则从晚到早
     *
     * @param messageAdapterModels
     */
    public List<MessageAdapterModel> sortByDynamicFollow(List<MessageAdapterModel> messageAdapterModels, final boolean desc) {
        // Sorts in place and returns the same list. The raw Comparator<Object> casts each element,
        // so every element must be a MessageAdapterModel, and a null dynamic-follow calendar makes
        // the comparator throw NullPointerException.
        Collections.sort(messageAdapterModels, new Comparator<Object>() {

            @Override
            public int compare(Object lhs, Object rhs) {
                if (desc) {
                    // With desc true the order is ascending, so callers such as
                    // addLatestByDynamicFollow take the last element as the newest.
                    return ((MessageAdapterModel) lhs).getMessageItemDynamicFollow().getCalendar()
                            .compareTo(((MessageAdapterModel) rhs).getMessageItemDynamicFollow().getCalendar());
                } else {
                    return ((MessageAdapterModel) rhs).getMessageItemDynamicFollow().getCalendar()
                            .compareTo(((MessageAdapterModel) lhs).getMessageItemDynamicFollow().getCalendar());
                }
            }
        });
        return messageAdapterModels;
    }

    /**
     * 按时间排序，desc为true时从早到晚，否则从晚到早
     *
     * @param messageAdapterModels
     */
    public List<MessageAdapterModel> sortByCalendar(List<MessageAdapterModel> messageAdapterModels, final boolean desc) {
        // Sorts in place and returns the same list. Comparing getTime() Dates orders models by
        // their millisecond instant.
        Collections.sort(messageAdapterModels, new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                if (desc) {
                    // With desc true the order runs oldest to newest; the false branch swaps
                    // operands to reverse it.
                    Date date1 = ((MessageAdapterModel) lhs).getCalendar().getTime();
                    Date date2 = ((MessageAdapterModel) rhs).getCalendar().getTime();
                    return date1.compareTo(date2);
                } else {
                    Date date1 = ((MessageAdapterModel) rhs).getCalendar().getTime();
                    Date date2 = ((MessageAdapterModel) lhs).getCalendar().getTime();
                    return date1.compareTo(date2);
                }
            }
        });
        return messageAdapterModels;
    }

    /**
     * 按时间排序，desc为true时从早到晚，否则从晚到早
     *
     * @param messageAdapterModels
     */
    public List<MessageAdapterModel> sortByPeerMsgTime(List<MessageAdapterModel> messageAdapterModels, final boolean desc) {
        // Sorts in place by the peer model's message time using its own compareTo, so a model
        // without a peer model or time throws from the comparator.
        Collections.sort(messageAdapterModels, new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                if (desc) {
                    return ((MessageAdapterModel) lhs).getPeerModel().getMsgTime()
                            .compareTo(((MessageAdapterModel) rhs).getPeerModel().getMsgTime());
                } else {
                    return ((MessageAdapterModel) rhs).getPeerModel().getMsgTime()
                            .compareTo(((MessageAdapterModel) lhs).getPeerModel().getMsgTime());
                }
            }
        });
        return messageAdapterModels;
    }

    /**
     * 清理通知栏
     */
    public void clearNotifications(){
        // Cancels the notification passed as 0, then calls startChannels on the push manager. An
        // exception is printed and ignored, and a failure in the cancel skips the startChannels
        // call.
        try {
            NotificationController.getInstance().cancelNotification(0);
            PushManager.getInstance().startChannels();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
