/*
 * Sends statistics events through StatisticsController. The static helpers forward an event name,
 * with or without a parameter map, using the application context from AppContextHolder.
 * recordEventField sends one event carrying a single parameter chosen by a negative field code.
 * Each of the int constants below maps to its own parameter name.
 */
package com.velmefen.seeyou.util_seeyou;

import android.content.Context;

import app.AppContextHolder;

import com.velmefen.seeyou.protocol.HomePageProtocol;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.circle.R;
import com.oblatia.framework.statistics.StatisticsController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件统计工具类
 */

public class EventsUtils2 {

    private static final String TAG = "EventsUtils";

    /**
     * 是否登录
     */
    public static final int LOGIN_KEY = -321;
    /**
     * 身份信息
     */
    public static final int IDENTITY_KEY = -322;
    /**
     * 来源
     */
    public static final int SOURCE_KEY = -323;
    /**
     * 分类
     */
    public static final int CATEGORY_KEY = -333;
    /**
     * 仅事件发生
     * 
     * 单一事件, 将不需要携带的参数置为空, 就仅记录这个事件发生了.
     */
    public static final int EVENT_ONLY_KEY = -334;
    /**
     * 类型
     */
    public static final int TYPE_KEY = -335;
    /**
     * 界面
     */
    public static final int SCREEN_KEY = -336;
    /**
     * 作品
     */
    public static final int WORK_KEY = -337;
    /**
     * 参数
     */
    public static final int PARAM_KEY = -338;
    /**
     * 分类
     */
    public static final int CLASSIFY_KEY = -339;

    /**
     * 次数
     */
    public static final int COUNT_KEY = -340;

    /** 单例对象 */
    private static EventsUtils2 instance;

    /**
     * Created on the first call and kept in the static field; recordEventField is the only
     * instance method.
     */
    public static EventsUtils2 getInstance() {
        if (instance == null) {
            instance = new EventsUtils2();
        }
        return instance;
    }

    public static void onEventWithParams(String eventKey, Map<String, String> params) {
        StatisticsController.onEventWithParams(AppContextHolder.getContext(), eventKey, params);
    }

    public static void onEvent(String eventKey) {
        StatisticsController.onEvent(AppContextHolder.getContext(), eventKey);
    }

    /**
     * 记录事件的某方面属性
     * @param context 上下文
     * @param key 事件名
     * @param field 事件某属性名
     * @param value 某个事件属性值
     */
    public void recordEventField(Context context, String key, int field, String value) {

        // The field code picks one entry for the map. value is ignored for LOGIN_KEY and
        // IDENTITY_KEY, whose values come from login state and HomePageProtocol. An unknown code
        // leaves the map empty, yet the event is still sent. Example: recordEventField(ctx,
        // "share", SOURCE_KEY, "home") sends "share" with {laiyuan=home}. Any exception is caught
        // and dropped without logging, so a failed report never reaches the caller.
        try {
            Map<String, String> params = new HashMap<String, String>();
            switch (field) {
            case LOGIN_KEY:
                // 是否登录
                int type = R.string.Seeyou_Mine_EventsUtils_string_1;
                DynamicLangController.getPluginString(type);
                // Not logged in gives string_1 and logged in gives string_2 as the "denglu" value.
                params.put("denglu", !UserController.getInstance().isLoggedIn(context.getApplicationContext()) ? DynamicLangController.getPluginString(type) : DynamicLangController.getPluginString(R.string.Seeyou_Mine_EventsUtils_string_2));
                break;
            case IDENTITY_KEY:
                // 身份信息
                params.put("shenfen", ProtocolInterpreter.getDefault().create(HomePageProtocol.class).getIndentifyString());
                break;
            case SOURCE_KEY:
                // 来源
                params.put("laiyuan", value);
                break;
            case CATEGORY_KEY:
                // 类别
                params.put("leibie", value);
                break;
            case EVENT_ONLY_KEY:
                // 事件发生
                StatisticsController.onEvent(context.getApplicationContext(), key);
                break;
            case TYPE_KEY:
                // 类型
                params.put("leixing", value);
                break;
            case SCREEN_KEY:
                // 界面
                params.put("jiemian", value);
                break;
            case WORK_KEY:
                // 作品
                params.put("zuopin", value);
                break;
            case PARAM_KEY:
                // 参数
                params.put("canshu", value);
                break;
            case CLASSIFY_KEY:
                // 分类
                params.put("fenlei", value);
                break;
            case COUNT_KEY:
                // 次数
                params.put("cishu", value);
                break;
            default:
                break;
            }

            // Every code other than EVENT_ONLY_KEY, unknown ones included, sends the map built
            // above.
            if (field != EVENT_ONLY_KEY)
                StatisticsController.onEventWithParams(context.getApplicationContext(), key, params);

        } catch (Exception e) {
        }

    }

}
