/*
 * Builds the day parameter sent with today's-tip requests for each user mode, fetches those tips
 * over the network, and caches topics and per-mode tips with CacheUtils. fetchTodayTips is the
 * main path: it settles the mode, builds the parameter with buildTipContent, and requests
 * TodayTipsManager. It then parses and saves a successful reply, or falls back to loadModeTips.
 * Cache keys end with UserController's latest timestamp, so a save and a later load match only
 * while that value stays the same.
 */
package com.oblatia.home.tips.controller;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.home.proxy.BabyBirthdayHelper;
import com.oblatia.home.tips.http.TodayTipsManager;
import com.oblatia.home.tips.model.CurrentTipMode;
import com.oblatia.home.tips.model.TodayTipsModel;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.CacheUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import app.calendar.status.PeriodStatusHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class TipsManager {
	/**
	 * buildTipContent and fetchTodayTips compare modes against the router's values, not these
	 * constants.
	 */
	public static final int MODE_NORMAL = 1;
	public static final int MODE_PREGNANCY_BABY = 2;
	public static final int MODE_PREGNANCY_PREPARE = 3;
	public static final int MODE_MOTHIER = 4;
	public static final int MODE_PERIOD = 5;
	public static final String TOPIC_FILE = "current_topic_file";// 首页提示主题
	public static final String MODE_TIPS_FILE= "current_mode_tips_file";// 在不同的mode下，对应的内容

	public static final String MOTHER_BABY_FILE= "mother_baby_file";

	/**
	 * isTopicsEmpty reads this field. loadTopics and saveTopics work on the cache and on lists
	 * passed in or built locally.
	 */
	public List<CurrentTipMode> topics = new ArrayList<CurrentTipMode>();
	public Context context;

	static TipsManager instance;

	public TipsManager(Context context) {
		super();
		this.context = context;
	}


	/**
	 * Keeps the application context of whichever context arrives first. Later calls return the
	 * same instance whatever context they pass.
	 */
	public static TipsManager getInstance(Context context) {
		context = context.getApplicationContext();
		if (instance == null) {
			instance = new TipsManager(context);
		}
		return instance;
	}


    /**
     * 获取提示url参数
     * @param mode 模式值
     * @return
     */
    public String getTipContent(int mode){
        return buildTipContent(mode,null);
    }

    /**
     * 获取提示url参数
     * @param mode 模式值
     * @param calendar 为空时才计算备孕参数
     * @return
     */
    public String buildTipContent(int mode, Calendar calendar){
        String tipContent = "";
        try {
            // Each mode is matched against a router value. A mode matching none, or any thrown
            // exception, leaves the result as "".
            if(mode == BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue_NORMAL()){// 普通用户
                tipContent = this.getDefaultTip();
            }else if(mode == BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue_PREGNANCY_BABY()){// 孕期天数
                int currentPergencyDay = CalendarHelper.daysBetweenSigned(CalendarController2.getInstance().getCurrentPregnancyManager().getPregnancyStartCalendar(), Calendar.getInstance());
                // A zero count is raised to 1, so the pregnancy start day itself reports day 1.
                if( currentPergencyDay == 0){
                    currentPergencyDay = currentPergencyDay +1;
                }
                tipContent = currentPergencyDay +"";
            }else if(mode == BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue_PREGNANCY_PREPARE()){// 备孕记录
                // With a calendar given, this mode returns "". Otherwise the first phase range
                // gives start + 8 and end. For example, {3, 7} yields "11,7", because the int
                // addition runs before the string concatenation.
                if(calendar == null) {
                    int[][] phaseIntervalArray = PeriodStatusHelper.getPhaseRanges(context);
                    tipContent = phaseIntervalArray[0][0] + 8 +","+phaseIntervalArray[0][1];
                }
            }else if(mode == BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue_MOTHIER()) {
                String birthday = BabyBirthdayHelper.getInstance().getBirthdayText();
                if(!StringUtil.isBlank(birthday)){
                    tipContent = String.valueOf(CalendarUtil.getBabyDays(birthday));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return tipContent;
    }

    public List<CurrentTipMode> loadTopics(){
        List<CurrentTipMode> topics = new ArrayList<CurrentTipMode>();
        try {
            // A missing cache entry makes addAll receive null. The exception is caught, so the
            // result is an empty list.
            Object list = CacheUtils.readObject(context, TOPIC_FILE + UserController.getInstance().getLatestTimestamp(context));
            topics.addAll((List<CurrentTipMode>) list);
        }catch (Exception e){
            e.printStackTrace();
        }
        return topics;
    }

	/**
	 * 从本地读出缓存
	 * @param mode 模式值
	 * @return
	 */
	public TodayTipsModel loadModeTips(int mode){
		TodayTipsModel todayTipsModel = null;
		try {
			// Returns null when nothing is cached for this mode or the read fails.
			todayTipsModel = (TodayTipsModel)CacheUtils.readObject(context, MODE_TIPS_FILE +"_"+mode+UserController.getInstance().getLatestTimestamp(context));
		}catch (Exception e){
			e.printStackTrace();
		}
		return todayTipsModel;
	}


	public TodayTipsModel fetchTodayTips(int mode, String day, int fetchLocalIfError,String topicId,Calendar calendar){
        // A negative mode means "use the router's current mode". In mother mode, a day of "-1"
        // switches the request to normal mode.
        if(mode<0){
            mode = BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue();
            if(mode == BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue_MOTHIER()) {
                if ("-1".equals(day)) {// 宝宝模式下 day 为 -1 时按普通模式请求
                    mode = BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue_NORMAL();
                }
            }
        }
		TodayTipsModel todayTipsModel = null;
		try {
			if(NetworkUtils.isConnected(context.getApplicationContext())) {
				HttpResult<?> response = TodayTipsManager.Companion.getInstance().fetchTodayTips(context.getApplicationContext(), buildTipContent(mode,calendar),getDefaultTip(),mode,topicId,calendar);
				if (response.isSuccess()) {
					String result = response.getResult().toString();

					if (!StringUtils.isEmpty(result)) {
						// A reply that fails JSON parsing throws into the catch below, so null is
						// returned without the cache fallback.
						JSONObject jsonObject = new JSONObject(result);
						todayTipsModel = new TodayTipsModel(jsonObject, mode);
						saveModeTips(todayTipsModel, mode);
					}else {
						// Cached tips are used only when fetchLocalIfError is 1 or less. Larger
						// values return null on an empty reply, a failed request or no network.
						if (fetchLocalIfError <= 1) {
							todayTipsModel = loadModeTips(mode);
						}
					}
				} else {
					if (fetchLocalIfError <= 1) {
						todayTipsModel = loadModeTips(mode);
					}
				}
			} else {
				if (fetchLocalIfError <= 1) {
					todayTipsModel = loadModeTips(mode);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return todayTipsModel;
	}
	
	/**
	 * 获取默认的tips day参数
	 * @return
	 */
	public String getDefaultTip(){
		String tipContent = "";
		try {
			int[][] phaseIntervalArray = PeriodStatusHelper.getPhaseRanges(context);
			// Same start + 8 and end pairing as the prepare-pregnancy branch of buildTipContent.
			// The result is "" if the phase ranges cannot be read.
			tipContent = phaseIntervalArray[0][0] + 8 +","+phaseIntervalArray[0][1];
		}catch (Exception e){
			e.printStackTrace();
		}
		return tipContent;
	}

	/**
	 * @return topic是否为空
	 */
	public boolean isTopicsEmpty(){
		if(topics == null || topics.size() ==0){
			return true;
		}
		return false;
	}

	/**
	 * 更新topic
	 * @param topics
	 */
	public void saveTopics(List<CurrentTipMode> topics){
		try {
			CacheUtils.writeObject(context, topics, TOPIC_FILE+UserController.getInstance().getLatestTimestamp(context));
		}catch (Exception e){
			e.printStackTrace();
		}
	}

    /**
     * 更新不同mode的内容
     * @param topics
     */
    public void saveModeTips(TodayTipsModel topics, int mode){
        try {
            // Each mode gets its own cache key, so saving one mode's tips does not replace
            // another's.
            CacheUtils.writeObject(context, topics, MODE_TIPS_FILE+"_"+mode+UserController.getInstance().getLatestTimestamp(context));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
