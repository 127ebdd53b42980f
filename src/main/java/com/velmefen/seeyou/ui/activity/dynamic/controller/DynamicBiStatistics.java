/*
 * Builds analytics payloads and sends them through GaController. sendConcernStat posts a follow
 * event to /bi_concern with all six fields. sendSelfHomeStat posts a self-media home event to
 * /bi_selfhome after remapping the content type and leaving out unset fields. The public static
 * isLegacyUser flag is false until a caller sets it, and it decides the user type for values other
 * than 1 and 4. The int constants name tab, item-type and action values for callers.
 */
package com.velmefen.seeyou.ui.activity.dynamic.controller;

import android.content.Context;

import app.AppContextHolder;

import com.oblatia.framework.statistics.GaController;

import java.util.HashMap;

public class DynamicBiStatistics {

    //pager - 首页社区tab
    public static final int TAB_3 = 3;
    //顶部瀑布流统计
    public static final int TAB_1           = 1;
    /**
     * Has the same value as TAB_2, so a receiver of the event cannot tell the two apart.
     */
    public static final int TAB_2_ALT       = 2;

    public static final int TAB_2           = 2;
    public static final int TAB_4           = 4;
    public static final int TAB_5           = 5;
    public static final int TAB_6           = 6;

    //强关注双排三个标签(选择不同类型)
    public static final int ITEM_TYPE_1 = 1;
    public static final int ITEM_TYPE_2 = 2;
    public static final int ITEM_TYPE_3 = 3;
    public static final int ITEM_TYPE_4 = 4;
    public static final int ITEM_TYPE_5 = 5;
    public static final int ITEM_TYPE_6 = 6;  //未定义
    public static final int ITEM_TYPE_7 = 7;  //未定义
    public static final int ITEM_TYPE_8 = 8;  //未定义

    public static final int ACTION_1 = 1;
    public static final int ACTION_2 = 2;
    public static final int ACTION_3 = 3;
    //是否老用户
    public static boolean isLegacyUser;


    /*关注*/
    private static final String CONCERN_PATH = "/bi_concern";

    private static final String KEY_TYPE         = "type";            //触发事件高级妈妈、瀑布流模板ID
    private static final String KEY_SOURCE       = "source";          //触发方式：1（点击）2（双击）3（从其他首页跳转过来的）

    public final static int     SOURCE_TYPE_3    = 3;                 //其他类型点击统计

    private static final String KEY_CONTENT_TYPE = "content_type";    //关注内容所属类型：1（教育）2（帖子）3（人文）4（视频）5（商品）
    private static final String KEY_CONTENT_ID   = "content_id";      //关注内容ID:type为1的时，填教育文章ID，type为4的时，填视频文章ID
    private static final String KEY_FRIEND_UID   = "friend_uid";      //关注的路人用户的ID:type为2的时，填充路人用户的ID–长度约束64位
    private static final String KEY_STATE_ID     = "state_id";        //机构草稿的ID:type为3的时，填机构草稿的ID

    /**
     * Every key is put even when its value is null or does not apply to the content type; HashMap
     * accepts null values, so a null id becomes an entry with a null value.
     */
    public static void sendConcernStat(Context context,int type, int source, int content_type, String content_id, String friend_uid, String state_id) {
        HashMap<String, Object> data = new HashMap<>();
        data.put(KEY_TYPE, type);
        data.put(KEY_SOURCE, source);
        data.put(KEY_CONTENT_TYPE, content_type);
        data.put(KEY_CONTENT_ID, content_id);
        data.put(KEY_STATE_ID, state_id);
        data.put(KEY_FRIEND_UID, friend_uid);
        GaController.getInstance(context).onEvent(CONCERN_PATH, data);
    }

    /**
     * 自媒体首页统计
     * @param user_type 用户类型
     * @param tab_id 用户点击的tab的id
     * @param action 操作类型
     * @param item_id 分类的id
     * @param key_id 内容ID；key 为 36 时作为 group_id 上报
     * @param key 内容类型
     */
    public static void sendSelfHomeStat(int user_type, int tab_id,
                                        int action, int item_id, int key_id, int key, int communityType){
        // Type 36 carries a group: key_id moves to group_id, and both sub fields get -1 so they
        // are left out. For example, key 36 with key_id 500 gives group_id 500 and no sub_id or
        // sub_type. Any other key passes group_id 0, which is also left out.
        if(key == 36) {
            sendSelfHomeEvent(user_type, tab_id, action, item_id, -1, -1, communityType, key_id);

        } else {
            sendSelfHomeEvent(user_type, tab_id, action, item_id, key_id, key, communityType, 0);
        }

    }

    private static void sendSelfHomeEvent(int user_type, int tab_id,
                                          int action, int item_id, int key_id, int key, int communityType, int group_id) {
        // 将内容类型映射为上报的 sub_type
        if(key == 2) {
            key = 1;

        } else if(key == 27) {
            key = 1;

        } else if(key == 18) {
            key = 3;

        } else if(key == 16) {
            key = 3;

        }  else if(key == 13) {
            key = 3;

        }  else if(key == 15) {
            key = 1;

        }  else if(key == 28) {
            key = 1;

        }  else if(key == 17) {
            key = 1;

        }  else if(key == 26) {
            key = 1;

        }  else if(key == 23) {
            key = 2;

        }  else if(key == 24) {
            key = 2;

        }  else if(key == 21) {
            key = 4;

        }  else if(key == 22) {
            key = 4;
        }

        try {
            HashMap<String, Object> data = new HashMap<>();
            // user_type, tab_id and action are kept when 0 and dropped only when negative, while
            // item_id, sub_id, sub_type and group_id below need a positive value.
            if(user_type >= 0) {
                data.put("user_type", getUserType(user_type));
            }

            if(tab_id >= 0) {
                data.put("tab_id", tab_id);
            }

            if(action >= 0) {
                data.put("action", action);
            }

            if(item_id > 0) {
                data.put("item_id", item_id);
            }

            if(key_id > 0) {
                data.put("sub_id", key_id);
            }

            if(key > 0) {
                data.put("sub_type", key);
            }

            if(group_id > 0) {
                data.put("group_id", group_id);
            }

            // This field is always present: 0 maps to "1" and any other community type to "2".
            data.put("community_type", communityType == 0 ? "1":"2");
            GaController.getInstance(AppContextHolder.getContext()).onEvent("/bi_selfhome", data);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static int getUserType(int params){
        // Maps 4 to 3 and 1 to 2; any other value gives 4 when isLegacyUser is set and 1
        // otherwise, so every branch overwrites the starting 4.
        int type = 4;
        if(params == 4){
            type = 3;

        }else if(params == 1){
            type = 2;
        }else{
            //老用户
            if(isLegacyUser){
                type = 4;
                //新用户
            }else{
                type = 1;
            }
        }

        return type;
    }
}
