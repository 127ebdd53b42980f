/*
 * Defines the calendar module's table of remote endpoints. Each public static field is one
 * CalendarApiUrl that passes a host, a path and an integer method code to the ApiEndpoint
 * superclass. Most hosts come from getters on the framework's HostConfig; the tools and applet
 * entries use literal hosts. Every construction also makes sure app.net.host.HostConfig.hosts
 * holds an entry under PREGNANCY_HOST_KEY, and it fills that entry with a test or production
 * address only when the entry is absent. The static initializer builds the fields in textual
 * order, so the first access to the class constructs all of them and does that registration.
 */
package com.quavolix.calendar.http;

import app.AppContextHolder;
import app.net.host.ApiEndpoint;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.ui.http.HostConfig;

/**
 * Two different HostConfig types are in play here. The imported framework class supplies the host
 * getters used in the field initializers. The fully qualified app.net.host.HostConfig owns the
 * hosts map that the constructor writes. Keep them apart when editing.
 */
public class CalendarApiUrl extends ApiEndpoint {

	/**
	 * Key into the shared HostConfig.hosts map. Lookups elsewhere match this exact string, so
	 * its spelling must stay as it is.
	 */
	public static final String PREGNANCY_HOST_KEY = "HOST_KEY_PREGNANY_SERVER";

	/**
	 * Each call hands host, path and method to ApiEndpoint first and then runs the registration
	 * check. The check repeats for every static field, but it writes only on a call that finds the
	 * key missing.
	 */
	public CalendarApiUrl(String host, String path, int method) {
		// Java requires super to be the first statement, so the endpoint is fully set up before
		// the shared map is touched.
		super(host, path, method);
		// 未配置孕期服务域名时，按当前环境注册
		if (!app.net.host.HostConfig.hosts.containsKey(PREGNANCY_HOST_KEY)) {
			// The environment comes from ConfigManager using the context held by AppContextHolder
			// when this class is first touched. A later environment change does not replace an
			// entry that is already present, because of the containsKey guard.
			if (ConfigManager.getInstance(AppContextHolder.getContext()).isTestEnv()) {
				// Test environment: the test address is stored and stays there unless some other
				// code changes the map.
				app.net.host.HostConfig.hosts.put(PREGNANCY_HOST_KEY, "https://test-view.app.example");
			} else {
				// Any other environment gets the production address. Both branches write the same
				// key, so only one address is ever held under it.
				app.net.host.HostConfig.hosts.put(PREGNANCY_HOST_KEY, "https://view.app.example");
			}
		}
	}

	/**
	 * This is the first field in textual order, so building it runs the registration before any
	 * later field. Its host argument is evaluated before the constructor body runs, so on a fresh
	 * map getDiariesHost is called before the pregnancy entry exists.
	 */
	public static CalendarApiUrl HABIT_RANKING = new CalendarApiUrl(HostConfig.getDiariesHost(), "/get_habit_ranking", 0);
	public static CalendarApiUrl DIARY_PREDICT_BY_TEMP = new CalendarApiUrl(HostConfig.getDiariesHost(), "/v2/diary_predict_bytemp", 0);
	public static CalendarApiUrl HEALTH_SUGGESTION = new CalendarApiUrl(HostConfig.getDiariesHost(), "/get_health_suggestion", 1);
	public static CalendarApiUrl DIARY_NODE_GET = new CalendarApiUrl(HostConfig.getDiariesHost(), "/diary_node_get", 0);
	/**
	 * Mate reads use a separate /mate path instead of a different method code on the same path.
	 */
	public static CalendarApiUrl MATE_DIARY_NODE_GET = new CalendarApiUrl(HostConfig.getDiariesHost(), "/mate/diary_node_get", 0);
	public static CalendarApiUrl DIARY_NODE_POST = new CalendarApiUrl(HostConfig.getDiariesHost(), "/diary_node_post", 1);
	public static CalendarApiUrl DELETE_DIARY = new CalendarApiUrl(HostConfig.getDiariesHost(), "/delete_diary", 1);
	public static CalendarApiUrl ANALYSIS_RANK = new CalendarApiUrl(HostConfig.getDiariesHost(), "/analysis_rank", 0);
	public static CalendarApiUrl MENSTRUAL_SYMPTOM_REASON = new CalendarApiUrl(HostConfig.getDiariesHost(), "/menstrual_symptom_reason", 0);
	/**
	 * BABY_SHIT_SAVE, BABY_SHIT_LIST and BABY_SHIT_EXTRA share /v2/baby_shit and differ only in
	 * method code (1, 0, 3). The same pattern repeats for baby_growth, pregnant_photo and
	 * baby_suckle.
	 */
	public static CalendarApiUrl BABY_SHIT_SAVE = new CalendarApiUrl(HostConfig.getDiariesHost(), "/v2/baby_shit", 1);
	public static CalendarApiUrl BABY_SHIT_LIST = new CalendarApiUrl(HostConfig.getDiariesHost(), "/v2/baby_shit", 0);
	public static CalendarApiUrl BABY_SHIT_EXTRA = new CalendarApiUrl(HostConfig.getDiariesHost(), "/v2/baby_shit", 3);
	/**
	 * Help pages take the view host rather than the diaries host. Moving a page to another service
	 * means changing the getter, not only the path.
	 */
	public static CalendarApiUrl SMELLY_MORE_HELP = new CalendarApiUrl(HostConfig.getViewHost(), "/help/more/smelly-more.html", 0);
	public static CalendarApiUrl BABY_GROWTH_SAVE = new CalendarApiUrl(HostConfig.getDiariesHost(), "/v2/baby_growth", 1);
	public static CalendarApiUrl BABY_GROWTH_EXTRA = new CalendarApiUrl(HostConfig.getDiariesHost(), "/v2/baby_growth", 3);
	public static CalendarApiUrl BABY_GROWTH_LIST = new CalendarApiUrl(HostConfig.getDiariesHost(), "/v2/baby_growth", 0);
	public static CalendarApiUrl GROW_MORE_HELP = new CalendarApiUrl(HostConfig.getViewHost(), "/help/more/grow-more.html", 0);
	public static CalendarApiUrl PREGNANT_PHOTO_LIST = new CalendarApiUrl(HostConfig.getDiariesHost(), "/v2/pregnant_photo", 0);
	public static CalendarApiUrl PREGNANT_PHOTO_SAVE = new CalendarApiUrl(HostConfig.getDiariesHost(), "/v2/pregnant_photo", 1);
	public static CalendarApiUrl PREGNANT_PHOTO_EXTRA = new CalendarApiUrl(HostConfig.getDiariesHost(), "/v2/pregnant_photo", 3);
	public static CalendarApiUrl PREGNANT_PHOTO_SHARE = new CalendarApiUrl(HostConfig.getDiariesHost(), "/v2/pregnant_photo_share", 0);
	/**
	 * This field is built after HABIT_RANKING and the other earlier fields, so PREGNANCY_HOST_KEY
	 * is already in the hosts map when getPregnancyHost is evaluated here. Moving this field to
	 * the top of the class would reverse that order.
	 */
	public static CalendarApiUrl GESTATION_KNOWLEDGE_HOME = new CalendarApiUrl(HostConfig.getPregnancyHost(), "/gestation_knowledge_home", 0);
	public static CalendarApiUrl DIARY_LUNAR_CALENDAR = new CalendarApiUrl(HostConfig.getDiariesHost(), "/diary_lunar_calendar", 0);
	public static CalendarApiUrl BABY_SUCKLE_LIST = new CalendarApiUrl(HostConfig.getDiariesHost(), "/v2/baby_suckle", 0);
	public static CalendarApiUrl BABY_SUCKLE_SAVE = new CalendarApiUrl(HostConfig.getDiariesHost(), "/v2/baby_suckle", 1);
	public static CalendarApiUrl BABY_SUCKLE_EXTRA = new CalendarApiUrl(HostConfig.getDiariesHost(), "/v2/baby_suckle", 3);
	/**
	 * FEED_MORE_HELP and FEED_SUGGEST_HELP use code 2, while SMELLY_MORE_HELP and GROW_MORE_HELP
	 * in the same /help/more directory use 0. Copy the code with care when adding a page.
	 */
	public static CalendarApiUrl FEED_MORE_HELP = new CalendarApiUrl(HostConfig.getViewHost(), "/help/more/feed-more.html", 2);
	public static CalendarApiUrl FEED_SUGGEST_HELP = new CalendarApiUrl(HostConfig.getViewHost(), "/help/more/feed-suggest.html", 2);
	/**
	 * Same host and path as DIARY_ARITHMETIC_ALT; the two differ only in method code, 0 here and 2
	 * there.
	 */
	public static CalendarApiUrl DIARY_ARITHMETIC = new CalendarApiUrl(HostConfig.getDiariesHost(), "/diary_arithmetic", 0);
	public static CalendarApiUrl DIARY_ARITHMETIC_ALT = new CalendarApiUrl(HostConfig.getDiariesHost(), "/diary_arithmetic", 2);
	/**
	 * From here the help pages take getViewHelpUrl as host, and their paths carry no /help prefix.
	 * View-host help entries such as MOON_HELP put /help in the path instead, so keep each path
	 * matched to its getter.
	 */
	public static CalendarApiUrl SHIZHI_EXPLAIN = new CalendarApiUrl(HostConfig.getViewHelpUrl(), "/shizhishuoming.html", 2);
	public static CalendarApiUrl MINGCI_EXPLAIN = new CalendarApiUrl(HostConfig.getViewHelpUrl(), "/mingcijieshi.html", 2);
	public static CalendarApiUrl MINGCI_YUN_EXPLAIN = new CalendarApiUrl(HostConfig.getViewHelpUrl(), "/mingcijieshi_yun.html", 2);
	public static CalendarApiUrl MINGCI_CHANHOU_EXPLAIN = new CalendarApiUrl(HostConfig.getViewHelpUrl(), "/mingcijieshi_chanhou.html", 2);
	public static CalendarApiUrl BAIDAI_EXPLAIN = new CalendarApiUrl(HostConfig.getViewHelpUrl(), "/baidaishuoming.html", 2);
	public static CalendarApiUrl YB_MENSTRUAL_ANALYSIS = new CalendarApiUrl(HostConfig.getViewHelpUrl(), "/YByuejingfenxi.html", 2);
	public static CalendarApiUrl YB_TEMPERATURE_ANALYSIS = new CalendarApiUrl(HostConfig.getViewHelpUrl(), "/YBtiwenfenxi.html", 2);
	public static CalendarApiUrl TIZHONG_PATH = new CalendarApiUrl(HostConfig.getViewHost(), "/tizhong", 2);
	public static CalendarApiUrl BODY_TIZHONG_HELP = new CalendarApiUrl(HostConfig.getViewHost(), "/help/science-dictionary/pages/body-tizhong.html", 2);
	public static CalendarApiUrl LIFESTYLE_HELP = new CalendarApiUrl(HostConfig.getViewHelpUrl(), "/science-dictionary/lifestyle.html", 2);
	public static CalendarApiUrl YB_AIAI_ANALYSIS = new CalendarApiUrl(HostConfig.getViewHelpUrl(), "/YBaiaifenxi.html", 2);
	public static CalendarApiUrl TEMPERATURE_HOME = new CalendarApiUrl(HostConfig.getViewHelpUrl(), "/temperature/home.html", 2);
	public static CalendarApiUrl YQ_TIZHONG_ANALYSIS = new CalendarApiUrl(HostConfig.getViewHelpUrl(), "/YQtizhongfenxi.html", 2);
	public static CalendarApiUrl YQ_AIAI_ANALYSIS = new CalendarApiUrl(HostConfig.getViewHelpUrl(), "/YQaiaifenxi.html", 2);
	/**
	 * This entry reaches a /more page through getViewHelpUrl, while SMELLY_MORE_HELP and
	 * GROW_MORE_HELP reach /help/more pages through getViewHost. Check the getter before copying a
	 * path between the two forms.
	 */
	public static CalendarApiUrl LOVE_MORE = new CalendarApiUrl(HostConfig.getViewHelpUrl(), "/more/love-more.html", 0);
	public static CalendarApiUrl MOON_HELP = new CalendarApiUrl(HostConfig.getViewHost(), "/help/moon.html", 2);
	public static CalendarApiUrl MOON_END_HELP = new CalendarApiUrl(HostConfig.getViewHost(), "/help/moon_end.html", 2);
	public static CalendarApiUrl JINGQI_TONGFANG_HELP = new CalendarApiUrl(HostConfig.getViewHost(), "/help/jingqitongfang.html", 2);
	public static CalendarApiUrl BIYUNYAO_HELP = new CalendarApiUrl(HostConfig.getViewHost(), "/help/biyunyao.html", 2);
	public static CalendarApiUrl SCORE_PAGE = new CalendarApiUrl(HostConfig.getViewHost(), "/fenxi/scorepage.html", 2);
	/**
	 * These analysis pages use the www host, whereas SCORE_PAGE just above uses the view host for
	 * the same /fenxi directory.
	 */
	public static CalendarApiUrl MBV_NORMAL = new CalendarApiUrl(HostConfig.getWwwHost(), "/fenxi/mbv-normal.html", 2);
	public static CalendarApiUrl MBV = new CalendarApiUrl(HostConfig.getWwwHost(), "/fenxi/mbv.html", 2);
	public static CalendarApiUrl DYSMENORRHEA = new CalendarApiUrl(HostConfig.getWwwHost(), "/fenxi/dysmenorrhea.html", 2);
	/**
	 * BMI and BMI_ALT share host and path and differ only in method code (0 and 1).
	 */
	public static CalendarApiUrl BMI = new CalendarApiUrl(HostConfig.getUsersHostAlt(), "/v2/bmi", 0);
	public static CalendarApiUrl BMI_ALT = new CalendarApiUrl(HostConfig.getUsersHostAlt(), "/v2/bmi", 1);
	/**
	 * Empty path: this endpoint's address is the view host with nothing after it.
	 */
	public static CalendarApiUrl BASE_HOME = new CalendarApiUrl(HostConfig.getViewHost(), "", 0);
	public static CalendarApiUrl PRE_PREGNANCY_GUIDE = new CalendarApiUrl(HostConfig.getViewHost(), "/prePregnancy/guide", 0);
	/**
	 * The host is a literal string, not a HostConfig getter, so changes to HostConfig's hosts
	 * leave this entry as written.
	 */
	public static CalendarApiUrl WEIGHT_INDEX = new CalendarApiUrl("https://tools.app.example", "/weight/index", 0);
	public static CalendarApiUrl DIARY_PANEL = new CalendarApiUrl(HostConfig.getDiariesHost(), "/v2/diary_panel", 0);
	public static CalendarApiUrl PREGNANT_REPORT = new CalendarApiUrl(HostConfig.getViewHost(), "/pregnant/report", 0);
	/**
	 * A plain string, not an endpoint. It equals the path given to DICTIONARY_HELP below, but the
	 * two are separate literals, so changing one leaves the other as it was.
	 */
	public static final String DICTIONARY_PATH = "/help/science-dictionary/dictionary.html";

	// 【科学专业词典】 -----------------------------------------------------------start----------------------
	public static CalendarApiUrl CALENDAR_PLR_HELP = new CalendarApiUrl(HostConfig.getViewHost(), "/help/science-dictionary/pages/calendar-plr.html", 2);
	public static CalendarApiUrl BODY_BAIDAI_HELP = new CalendarApiUrl(HostConfig.getViewHost(), "/help/science-dictionary/pages/body-baidai.html", 0);
	public static CalendarApiUrl ACTIVITY_LOVE_HELP = new CalendarApiUrl(HostConfig.getViewHost(), "/help/science-dictionary/pages/activity-love.html", 2);
	public static CalendarApiUrl CALENDAR_YUEJING_HELP = new CalendarApiUrl(HostConfig.getViewHost(), "/help/science-dictionary/pages/calendar-yuejing.html", 2);
	public static CalendarApiUrl PHYSIOLOGY_LPQ_HELP = new CalendarApiUrl(HostConfig.getViewHost(), "/help/science-dictionary/pages/physiology-lpq.html", 2);
	public static CalendarApiUrl PHYSIOLOGY_HTQ_HELP = new CalendarApiUrl(HostConfig.getViewHost(), "/help/science-dictionary/pages/physiology-htq.html", 2);
	public static CalendarApiUrl SYMPTOM_YJFX_HELP = new CalendarApiUrl(HostConfig.getViewHost(), "/help/science-dictionary/pages/symptom-yjfx.html", 2);
	public static CalendarApiUrl BODY_TIWEN_HELP = new CalendarApiUrl(HostConfig.getViewHost(), "/help/science-dictionary/pages/body-tiwen.html", 2);
	/**
	 * The path ends in ?rid= with no value, so whatever is appended to the built address becomes
	 * the rid value. The block marker groups it with the dictionary pages even though its path is
	 * under /fenxi.
	 */
	public static CalendarApiUrl FENXI_INDEX = new CalendarApiUrl(HostConfig.getViewHost(), "/fenxi/index.html?rid=", 2);
	/**
	 * This is the same lifestyle.html page as LIFESTYLE_HELP. Here it is reached through the view
	 * host plus /help/science-dictionary; there, through getViewHelpUrl plus /science-dictionary.
	 */
	public static CalendarApiUrl LIFESTYLE_DICT_HELP = new CalendarApiUrl(HostConfig.getViewHost(), "/help/science-dictionary/lifestyle.html", 2);
	public static CalendarApiUrl CALENDAR_AQQ_HELP = new CalendarApiUrl(HostConfig.getViewHost(), "/help/science-dictionary/pages/calendar-aqq.html", 2);
	/**
	 * The path repeats the text of DICTIONARY_PATH rather than reusing that constant.
	 */
	public static CalendarApiUrl DICTIONARY_HELP = new CalendarApiUrl(HostConfig.getViewHost(), "/help/science-dictionary/dictionary.html", 2);
	public static CalendarApiUrl BODY_ZHENGZHUANG_HELP = new CalendarApiUrl(HostConfig.getViewHost(), "/help/science-dictionary/pages/body-zhengzhuang.html", 2);
	// --------科学专业词典 ----------------------------------------------------------- end------------------------------ //

	public static CalendarApiUrl TIPS_CLIENT = new CalendarApiUrl(HostConfig.getPregnancyHost(), "/tips_client", 0);
	/**
	 * The host is literal, and the path carries its whole query string, so the tips_id and keys
	 * values belong to this endpoint rather than being supplied per call.
	 */
	public static CalendarApiUrl TIPS_PAGE = new CalendarApiUrl("https://tools.app.example", "/tips2/client?tips_id=4539&keys=TIPS_KEYS_PLACEHOLDER", 0);
	public static CalendarApiUrl DIARY_INCR_POST = new CalendarApiUrl(HostConfig.getDiariesHost(), "/v2/diary_incr_post", 1);
	// 我的页面工具数据
	public static CalendarApiUrl MY_YQ_TOOLS = new CalendarApiUrl(HostConfig.getDataHost(), "/v2/my_yq_tools", 0);
	/** Web page of the pregnancy tools index, opened from the calendar panel's tool item. */
	public static CalendarApiUrl PREGNANCY_TOOL = new CalendarApiUrl(HostConfig.getToolsHost(), "/tools_index", 0);
	public static CalendarApiUrl RECORD_STAGE = new CalendarApiUrl(HostConfig.getViewHost(), "/record/stage", 0);
	public static CalendarApiUrl HAOYUN = new CalendarApiUrl(HostConfig.getViewHost(), "/haoyun", 2);
	/**
	 * The path carries a fixed from_banner=true query, so this entry differs from HAOYUN in both
	 * path and flag.
	 */
	public static CalendarApiUrl HAOYUN_RESULT = new CalendarApiUrl(HostConfig.getViewHost(), "/haoyun/result?from_banner=true", 2);
	public static CalendarApiUrl HEALTH_GRAPH_DATA = new CalendarApiUrl(HostConfig.getDataHost(), "/health/graph_data", 0);
	public static CalendarApiUrl HEALTH_HISTORY_DATA = new CalendarApiUrl(HostConfig.getDataHost(), "/health/history_page_data", 0);
	/**
	 * Baby-host entries use /v3 paths; batch operate uses code 1, while the list read on the next
	 * line uses 0.
	 */
	public static CalendarApiUrl BABY_BATCH_OPERATE = new CalendarApiUrl(HostConfig.getBabyHost(), "/v3/babyBatchOperate", 1);
	public static CalendarApiUrl BABY_LIST_V3 = new CalendarApiUrl(HostConfig.getBabyHost(), "/v3/babyList", 0);
	//【用户/宝宝症状】
	public static CalendarApiUrl BABY_SYMPTOMS = new CalendarApiUrl(HostConfig.getDiariesHost(), "/v2/baby_symptoms", 0);
	public static CalendarApiUrl USER_BABY_SYMPTOMS = new CalendarApiUrl(HostConfig.getDiariesHost(), "/v2/user_baby_symptoms", 0);
	public static CalendarApiUrl BABY_SYMPTOMS_SAVE = new CalendarApiUrl(HostConfig.getDiariesHost(), "/v2/baby_symptoms", 1);
	//【身体报告】
	public static CalendarApiUrl HEALTH_REPORT = new CalendarApiUrl(HostConfig.getDiariesHost(), "/health_report", 0);
	// Daily report: the report itself, and its per-day records (one path, read with 0 and written with 1)
	public static CalendarApiUrl SYBERO_REPORT = new CalendarApiUrl(HostConfig.getDiariesHost(), "/sybero_report", 0);
	public static CalendarApiUrl REPORT_RECORD_QUERY = new CalendarApiUrl(HostConfig.getDiariesHost(), "/report_record", 0);
	public static CalendarApiUrl REPORT_RECORD_POST = new CalendarApiUrl(HostConfig.getDiariesHost(), "/report_record", 1);
	//【健康测试】
	public static CalendarApiUrl HEALTHTEST_HOME = new CalendarApiUrl(HostConfig.getViewHost(), "/healthtest/home.html", 2);
	//【用户平均周期/经期】
	public static CalendarApiUrl USER_AVG_PERIOD = new CalendarApiUrl(HostConfig.getDiariesHost(), "/v3/user_avg_period", 0);
	//【体重计算添加饮食计划】
	public static CalendarApiUrl WEIGHT_FOODS_LIST = new CalendarApiUrl("https://applet.app.example", "/v3/weight/foods_list", 0);
	//增减重/饮食计划保存
	public static CalendarApiUrl WEIGHT_PLAN_SAVE = new CalendarApiUrl("https://applet.app.example", "/v3/weight/plan", 1);
	//饮食计划列表
	public static CalendarApiUrl WEIGHT_PLAN = new CalendarApiUrl("https://applet.app.example", "/v3/weight/plan", 0);
	/**
	 * The weight-service entries around here share a literal applet host, so none of them follows
	 * HostConfig, and a host change means editing each line.
	 */
	public static CalendarApiUrl WEIGHT_HOT_FOODS = new CalendarApiUrl("https://applet.app.example", "/v3/weight/hot_foods", 0);
	public static CalendarApiUrl WEIGHT_FOOD_DETAIL = new CalendarApiUrl("https://applet.app.example", "/v3/weight/food_detail", 0);
	public static CalendarApiUrl WEIGHT_FOOD_INFO = new CalendarApiUrl("https://applet.app.example", "/v3/weight/food_info", 0);
	public static CalendarApiUrl WEIGHT_PLAN_RECORDS = new CalendarApiUrl("https://applet.app.example", "/v3/weight/plan_records", 0);
	//计划记录保存
	public static CalendarApiUrl WEIGHT_PLAN_RECORDS_SAVE = new CalendarApiUrl("https://applet.app.example", "/v3/weight/plan_records", 1);
	//sports_list 运动搜索列表
	public static CalendarApiUrl WEIGHT_SPORTS_LIST = new CalendarApiUrl("https://applet.app.example", "/v3/weight/sports_list", 0);
	//hot_sports 默认运动的列表
	public static CalendarApiUrl WEIGHT_HOT_SPORTS = new CalendarApiUrl("https://applet.app.example", "/v3/weight/hot_sports", 0);
	//sports_info 获取单个具体的运动信息
	public static CalendarApiUrl WEIGHT_SPORTS_INFO = new CalendarApiUrl("https://applet.app.example", "/v3/weight/sports_info", 0);
	//foods_search 运动和饮食的搜索接口
	public static CalendarApiUrl WEIGHT_FOODS_SEARCH = new CalendarApiUrl("https://applet.app.example", "/v3/weight/foods_search", 1);
	//sports_search 运动和饮食的搜索接口
	public static CalendarApiUrl WEIGHT_SPORTS_SEARCH = new CalendarApiUrl("https://applet.app.example", "/v3/weight/sports_search", 1);
	//添加运动/饮食计划记录
	public static CalendarApiUrl WEIGHT_PLAN_EAT_RECORDS = new CalendarApiUrl("https://applet.app.example", "/v3/weight/plan_eat_records", 1);
	/**
	 * Saving and listing the data flow use different paths rather than one path with two codes.
	 * The mate variant puts the list under /mate without the /v3 prefix.
	 */
	public static CalendarApiUrl SAVE_DATA_FLOW = new CalendarApiUrl(HostConfig.getDiariesHost(), "/v3/save_data_flow", 1);
	public static CalendarApiUrl DATA_FLOW_LIST = new CalendarApiUrl(HostConfig.getDiariesHost(), "/v3/data_flow_list", 0);
	public static CalendarApiUrl MATE_DATA_FLOW_LIST = new CalendarApiUrl(HostConfig.getDiariesHost(), "/mate/data_flow_list", 0);
	/**
	 * Mode configuration is the only entry on the common host.
	 */
	public static CalendarApiUrl MODE_CONFIG = new CalendarApiUrl(HostConfig.getCommonHost(), "/v3/mode_config", 0);
	/**
	 * The nutrition lookup sits apart from the other weight entries but uses the same literal
	 * applet host, and code 1 like the two search entries.
	 */
	public static CalendarApiUrl WEIGHT_FOODS_NUTRITION = new CalendarApiUrl("https://applet.app.example", "/v3/weight/foods_nutrition", 1);
	//首页数据
	public static CalendarApiUrl NEW_HOME = new CalendarApiUrl(HostConfig.getUserRightHost(), "/newhome", 0);
	//【孕前筹备】
	public static CalendarApiUrl CONCEPTION_ADVICE = new CalendarApiUrl(HostConfig.getBabyHost(), "/v3/conception/advice", 0);
	/**
	 * The efficacy period comes from the data host with a /v4 path, although the block marker
	 * groups it with the baby-host conception advice.
	 */
	public static CalendarApiUrl EFFICACY_PERIOD = new CalendarApiUrl(HostConfig.getDataHost(), "/v4/efficacy_period", 0);
	//【孕期首页】
	public static CalendarApiUrl GESTATION_SAVE = new CalendarApiUrl(HostConfig.getBabyHost(), "/v3/pregnancy/gestation", 1);
	/**
	 * Four entries name /v3/pregnancy/gestation, with codes 1, 0, 3 and 2, so the path is one
	 * resource and only the code tells the entries apart. MATE_GESTATION uses its own /v3/mate
	 * path.
	 */
	public static CalendarApiUrl GESTATION = new CalendarApiUrl(HostConfig.getBabyHost(), "/v3/pregnancy/gestation", 0);
	public static CalendarApiUrl MATE_GESTATION = new CalendarApiUrl(HostConfig.getBabyHost(), "/v3/mate/gestation", 0);
	public static CalendarApiUrl GESTATION_EXTRA = new CalendarApiUrl(HostConfig.getBabyHost(), "/v3/pregnancy/gestation", 3);
	public static CalendarApiUrl GESTATION_OTHER = new CalendarApiUrl(HostConfig.getBabyHost(), "/v3/pregnancy/gestation", 2);
	//停止孕期计划
	public static CalendarApiUrl GESTATION_STOP = new CalendarApiUrl(HostConfig.getBabyHost(), "/v3/pregnancy/gestation/stop", 2);
	//【宝宝首页】变为分娩宝宝，用来生成宝宝
	public static CalendarApiUrl PARENTING_BABY = new CalendarApiUrl(HostConfig.getBabyHost(), "/v3/parenting/baby", 1);
	//宝宝首页
	public static CalendarApiUrl BABY_LIST = new CalendarApiUrl(HostConfig.getBabyHost(), "/v3/baby/list", 0);
	//宝宝具体接口
	public static CalendarApiUrl BABY_EXTRA = new CalendarApiUrl(HostConfig.getBabyHost(), "/v3/baby", 3);
	/**
	 * Pairs with BABY_EXTRA on /v3/baby (codes 2 and 3), while the baby list uses the separate
	 * /v3/baby/list path.
	 */
	public static CalendarApiUrl BABY_OTHER = new CalendarApiUrl(HostConfig.getBabyHost(), "/v3/baby", 2);
	//【孕前任务打卡】
	public static CalendarApiUrl CONCEPTION_TASK_LOG_SAVE = new CalendarApiUrl(HostConfig.getBabyHost(), "/v3/conception/task_log", 1);
	/**
	 * Save and extra share the task_log path, with codes 1 and 3.
	 */
	public static CalendarApiUrl CONCEPTION_TASK_LOG_EXTRA = new CalendarApiUrl(HostConfig.getBabyHost(), "/v3/conception/task_log", 3);
	//引导数据
	public static CalendarApiUrl TUTORIAL_INFO = new CalendarApiUrl(HostConfig.getDataHost(), "/v4/tutorial_info", 0);
	public static CalendarApiUrl USER_REG_DATE = new CalendarApiUrl(HostConfig.getDiariesHost(), "/v3/user_reg_date", 0);
	/**
	 * Suggestion modules come from the CMS host. The mate variant puts /mate after the version
	 * segment, as MATE_GESTATION does, while MATE_DIARY_NODE_GET and MATE_DATA_FLOW_LIST have no
	 * version segment.
	 */
	public static CalendarApiUrl TODAY_SUGGEST_MODULES = new CalendarApiUrl(HostConfig.getCmsHost(), "/v4/today_suggest_modules", 0);
	public static CalendarApiUrl MATE_TODAY_SUGGEST_MODULES = new CalendarApiUrl(HostConfig.getCmsHost(), "/v4/mate/today_suggest_modules", 0);
	/**
	 * The analysis home and the three period-indicator entries below all use the
	 * /v4/diary_analysis prefix on the diaries host.
	 */
	public static CalendarApiUrl DIARY_ANALYSIS_HOME = new CalendarApiUrl(HostConfig.getDiariesHost(), "/v4/diary_analysis/home", 0);
	//【经期指标】
	public static CalendarApiUrl MENS_HEALTH_ANALYSIS = new CalendarApiUrl(HostConfig.getDiariesHost(), "/v4/diary_analysis/mens_health", 0);
	public static CalendarApiUrl MENS_DAY_STAT = new CalendarApiUrl(HostConfig.getDiariesHost(), "/v4/diary_analysis/mens_day_stat", 0);
	public static CalendarApiUrl BEFORE_MENS_SYMPTOMS = new CalendarApiUrl(HostConfig.getDiariesHost(), "/v4/diary_analysis/before_mens_symptoms", 0);
	//【孕前周期数据】
	public static CalendarApiUrl PRE_CONCEPTION_CHART_DATA = new CalendarApiUrl(HostConfig.getBabyHost(), "/v3/pay_pre_conception_analysis/chart_data", 0);
}
