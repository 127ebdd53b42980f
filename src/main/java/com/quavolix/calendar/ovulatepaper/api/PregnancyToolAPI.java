/*
 * Lists the remote endpoints of the pregnancy tools as enum constants, each holding a host key, a
 * path and an integer method code that callers read through the IAPI interface. A URL is built
 * only when getUrl runs, by looking up the host in the shared app.net.host.HostConfig.hosts table
 * at that moment, so the result follows whatever mapping the table holds then. Several constants
 * share one host and path and differ only in method code, so the URL alone does not tell them
 * apart. Callers match constants by name through equals(String), not by URL.
 */
package com.quavolix.calendar.ovulatepaper.api;

import com.oblatia.framework.ui.http.HostConfig;
import com.oblatia.sdk.common.http.IAPI;
import com.oblatia.sdk.core.StringUtils;


/**
 * 怀孕工具接口
 *
 */
public enum PregnancyToolAPI implements IAPI {

	/**
	 * Each constant holds a host key, a path and a method code. getUrl uses the host only as a key
	 * into app.net.host.HostConfig.hosts and never copies it into the result, so it must match a key there
	 * exactly.
	 */
	GET_ENCYCLOPEDIA_LIST("https://pregnancy.app.example",
			"/v2/encyclopedia_list", 0),

	OVULATEPAGER_LH("https://gravidity.app.example", "/v3/obdenia_analysis", 0),
	OVULATEPAGER_PAGER_BUY("https://gravidity.app.example", "/v3/obdenia_buy", 0),
	GET_TOPICS_COLLECT_FROM_SERVER(
			"https://pregnancy.app.example", "/tips_favorite_check",
			0),
	/**
	 * GET_ADD_TIPS_TO_SERVER and GET_DELETE_TIPS_TO_SERVER give the same URL for any mapping of
	 * their host; only their method codes, 2 and 1, tell the two requests apart.
	 */
	GET_ADD_TIPS_TO_SERVER(
			"https://pregnancy.app.example",
			"/tips_favorite", 2),
	/**
	 * TOO_CATEGORY and TOO_CATEGORY_STATISTICS further down this run share the "/tools" path and
	 * host, differing only by method code 0 versus 1.
	 */
	GET_DELETE_TIPS_TO_SERVER(
			"https://pregnancy.app.example",
			"/tips_favorite", 1), TOOL(
			"https://tools.app.example",
			"/tools_index", 0), TOO_CATEGORY(
			"https://tools.app.example", "/tools", 0), TOO_CATEGORY_STATISTICS(
			"https://tools.app.example", "/tools", 1), KNOWLEDGE(
			"https://gravidity.app.example", "/ybb_knowledge", 0),
	KNOWLEDGE_HOME("https://pregnancy.app.example",
			"/gestation_knowledge_home", 0), KNOWLEDGE_ORDER(
			"https://pregnancy.app.example",
			"/tips_category_sort", 1), KNOWLEDGE_TIP(
			"https://pregnancy.app.example", "/tips_list", 0),
	/**
	 * In this run the CAN_EAT constants take their host from HostConfig.getHealthToolsHost(),
	 * while the CAN_DO ones use a fixed string, so the two families can resolve to different bases
	 * even though they are declared side by side.
	 */
	KNOWLEDGE_SEARCH(
			"https://pregnancy.app.example", "/tips_search", 0), CAN_DO(
			"https://tools.app.example",
			"/v2/my/cando/category_list", 0), CAN_EAT(HostConfig.getHealthToolsHost(),
			"/v3/my/taboo/category_list", 0), CAN_DO_SEARCH(
			"https://tools.app.example",
			"/v2/my/cando/behavior_search", 1), CAN_EAT_SEARCH(HostConfig.getHealthToolsHost(),
			"/v3/my/taboo/food_search", 1),  CAN_EAT_DETAIL(
			HostConfig.getHealthToolsHost(), "/v3/my/taboo/food", 0), CAN_DO_DETAIL(
			"https://tools.app.example",
			"/v2/my/cando/behavior_detail", 0),

	/**
	 * CAN_EAT_FAVORITE and CAN_EAT_FAVORITE_STATUS share the getter's host and the same path, with
	 * method codes 1 and 0; the getter runs once for each constant when the enum is initialised.
	 */
	CAN_EAT_FAVORITE(HostConfig.getHealthToolsHost(),
			 "/v3/my/taboo/food_favorite", 1),
	CAN_EAT_FAVORITE_STATUS(HostConfig.getHealthToolsHost(),
			 "/v3/my/taboo/food_favorite", 0),

	TAI_DONG("https://tools.app.example", "/fetal", 0), TAI_DONG_EDIT(
			"https://tools.app.example", "/fetal_current", 1),
	/**
	 * The three INTEL_TAI_DONG constants share one path and differ only in method codes 0, 1 and
	 * 3; another operation on this endpoint is added as another constant with its own code.
	 */
	INTEL_TAI_DONG("https://pregnancy.app.example", "/v3/pregnancy/fetal/movement", 0),
	INTEL_TAI_DONG_ADD("https://pregnancy.app.example", "/v3/pregnancy/fetal/movement", 1),
	INTEL_TAI_DONG_DELE("https://pregnancy.app.example", "/v3/pregnancy/fetal/movement", 3),
	/**
	 * ANTENATAL_CARE_UPLOAD and ANTENATAL_CARE_GET below use the same "/gravidity_check" path,
	 * with method codes 1 and 0.
	 */
	ANTENATAL_CARE_UPLOAD("https://gravidity.app.example","/gravidity_check", 1),
	ANTENATAL_CARE_NEW_UPLOAD("https://gravidity.app.example","/v2/my_gravidity_check", 1), // 产检上传接口
	ANTENATAL_CARE_GET("https://gravidity.app.example","/gravidity_check", 0),
	ANTENATAL_CARE_LIST("https://gravidity.app.example","/v2/gravidity_check_list", 0), // 产检历史列表接口
	ANTENATAL_CARE_DETAIL("https://gravidity.app.example","/v2/gravidity_check_info", 0), // 某一次产检记录
	NEW_ANTENATAL_CARE_LIST("https://gravidity.app.example","/v2/my_gravidity_check_list", 0), // 新产检历史列表接口
	ANTENATAL_CARE_NEW_DETAIL("https://gravidity.app.example","/v2/my_gravidity_check_info", 0), // 新版产检某一次产检记录
	// b超相关
	B_SCAN_DATA_SUBMIT("https://tools.app.example", "/b_scan_user", 1),
	B_SCAN_LIST("https://tools.app.example", "/b_scan_list", 0),
	B_SCAN_DETAIL("https://tools.app.example",
			"/v2/b_scan_detail", 0), VOTE(
			"https://tools.app.example", "/everyday_vote",
			0), VOTE_UPLOAD("https://tools.app.example",
			"/everyday_vote", 1),
	PREGNANCY_TASK_FINISH(
			"https://gravidity.app.example", "/v2/today_task_new_execute",
			1), VACCINE(HostConfig.getHealthToolsHost(),
			"/baby_vaccine", 0), VACCINE_UPLOAD(
			HostConfig.getHealthToolsHost(),
			"/baby_vaccine", 1),
	/**
	 * OVULATEPAGER_GET and OVULATEPAGER_EDITOR both resolve to "/v3/obdenia" under the same host
	 * key as the LH and buy constants above, so remapping that key moves all four together.
	 */
	OVULATEPAGER_GET(
			"https://gravidity.app.example",
			"/v3/obdenia", 0), OVULATEPAGER_EDITOR("https://gravidity.app.example",
			"/v3/obdenia", 1),
	/**
	 * Each expectant-package endpoint appears once with and once without a "/v2" path prefix; the
	 * two are separate constants, so a caller picks the version by picking the constant.
	 */
	EXPECTANT_PACKAGE("https://tools.app.example",
			"/prep_package", 0),
	EXPECTANT_PACKAGE_V2("https://tools.app.example",
			"/v2/prep_package", 0),  // 获取数据
	EXPECTANT_PACKAGE_LIST("https://tools.app.example",
			"/prep_package_list", 0),
	EXPECTANT_PACKAGE_LIST_V2("https://tools.app.example",
			"/v2/prep_package_list", 0),	// 列表展示
	EXPECTANT_PACKAGE_ADD_OR_DELETE("https://tools.app.example",
			"/prep_package", 1),
	EXPECTANT_PACKAGE_ADD_OR_DELETE_V2("https://tools.app.example",
			"/v2/prep_package", 1), // 操作
	EXPECTANT_PACKAGE_ADD_CUSTOM_GOODS("https://tools.app.example",
			"/prep_package_single", 1),
	EXPECTANT_PACKAGE_ADD_CUSTOM_GOODS_V2("https://tools.app.example",
			"/v2/prep_package_single", 1),	// 自定义item
	EXPECTANT_PACKAGE_DETAIL("https://tools.app.example",
			"/prep_package_detail", 0),
	EXPECTANT_PACKAGE_DETAIL_V2("https://tools.app.example",
			"/v2/prep_package_detail", 0), // 某一项的详情
	EXPECTANT_PACKAGE_BRAND_LIST("https://tools.app.example",
			"/prep_package_brand", 0),
	EXPECTANT_PACKAGE_BRAND_LIST_V2("https://tools.app.example",
			"/v2/prep_package_brand", 0), // 品牌选择
	EXPECTANT_PACKAGE_CHANNEL_LIST("https://tools.app.example",
			"/prep_package_buyfrom", 0), // 购买渠道
	EXPECTANT_PACKAGE_MY_DATA("https://tools.app.example",
			"/prep_package_simple", 0),	// 查询我的所有数据

	CHUNYU_POST("https://gravidity.app.example", "/v2/chunyu_proxy", 1), // 发送问题给春雨
	CHUNYU_CHECK_ASK(
			"https://gravidity.app.example", "/v2/chunyu_consult", 2),
	CHUNYU_ASK_ID("https://gravidity.app.example", "/v2/chunyu_consult",
			0),
	CHUNYU_HOSPITAL_TYPE_LIST("https://gravidity.app.example",
			"/v2/chunyu_hospital_type", 0),
	/**
	 * CHUNYU_BEGIN_PAY is the only constant in this consultation group keyed to the pay host; if
	 * that key has no entry in the hosts table, getUrl yields the bare "/begin".
	 */
	CHUNYU_BEGIN_PAY("https://pay.app.example", "/begin", 1),
	CHUNYU_CONSULT_STATUS("https://gravidity.app.example",
			"/v2/chunyu_consult_status", 0),
	MOTHER_CLASS_ROOM("https://gravidity.app.example",
			"/v2/mum_lesson_list", 0),
	MOTHER_CLASS_ROOM_DETAIL("https://gravidity.app.example",
			"/v2/mum_lesson_info", 0),
	MOTHER_CLASS_ROOM_LIKE("https://gravidity.app.example",
			"/v2/mum_lesson_like", 0),  // 点赞
	/**
	 * MOTHER_CLASS_ROOM_FAVORITE and its cancel constant share a path, with adding on code 2 and
	 * cancelling on code 1, the same pairing the tips favourites use.
	 */
	MOTHER_CLASS_ROOM_FAVORITE("https://gravidity.app.example",
			"/v2/mum_lesson_favorite", 2),  // 收藏
	MOTHER_CLASS_ROOM_FAVORITE_CANCEL("https://gravidity.app.example",
			"/v2/mum_lesson_favorite", 1),  // 取消收藏
	GET_HOME_TIP("https://pregnancy.app.example", "/tips_get", 0),
	COMMON_PROBLEM("https://gravidity.app.example", "/question", 0),  // 常见问题
	COMMON_PROBLEM_TIP("https://gravidity.app.example", "/questiontip", 0),  // 常见问题卡片
	// 统计
	POST_PUSH_CLICK("https://community.app.example", "/push/click-statistics", 1),
	@Deprecated
	POST_SEARCH_RESULT_STATIC("https://community.app.example", "/search-static", 1),
	POST_RECENT_ATTENTATION_STATIC("https://ga.app.example", "/bi_zjgx", 1),
	/**
	 * HostConfig.getGaHost() is likewise read once at class initialisation. Its value must still
	 * be a key in app.net.host.HostConfig.hosts, or getUrl returns only "/search-static".
	 */
	POST_SEARCH_STATIC_BI(HostConfig.getGaHost(), "/search-static", 1),
	// 音乐故事相关
	GET_ALBUM_COLUMNS_INFO("https://api.ximalaya.com", "/operation/categories", 0), // 获取专辑栏目
	/**
	 * These constants are keyed to an external host, which getUrl still treats purely as a lookup
	 * key; they resolve to a full URL only if the hosts table maps that exact string.
	 */
	POST_MEDIA_TOKEN("https://api.ximalaya.com", "/oauth2/secure_access_token", 1), // 获取访问令牌
	GET_ALBUM_COLUMNS_V2("https://api.ximalaya.com", "/operation/columns", 0), // 获取专辑栏目列表V2
	GET_ALBUM_COLUMN_DETAIL_V2("https://api.ximalaya.com", "/operation/browse_column_content", 0), // 获取专辑栏目详情V2
	GET_CUSTOM_TRACK_COLUMN_DETAIL_V2("https://api.ximalaya.com", "/albums/browse", 0), // 获取自定义Track列表详情V2
	/**
	 * GET_COLUMN_DETAIL has the same host, path and method code as
	 * GET_CUSTOM_TRACK_COLUMN_DETAIL_V2, so getUrl and getMethod return identical values for both
	 * and only equals(String) distinguishes them.
	 */
	GET_COLUMN_DETAIL("https://api.ximalaya.com", "/albums/browse", 0), // 获取专辑列表详情
	POST_MEDIA_SINGLE_RECORD("https://api.ximalaya.com", "/openapi-collector-app/track_single_record", 1), // 单条听音乐记录上传
	POST_MEDIA_BATCH_RECORDS("https://api.ximalaya.com", "/openapi-collector-app/track_batch_records", 1), // 批量听音乐列表上传
	GET_SEARCH_TRACKS("https://api.ximalaya.com", "/customized/search_tracks", 0), // 搜索接口
	GET_TRACK_DETAIL("https://api.ximalaya.com", "/customized/track_detail", 0), // 获取Track详情
	POST_ALBUM_PLAY_TIMES("https://api.ximalaya.com", "/openapi-collector-app/update_album_channel_playcount", 1), // 更新专辑播放次数
	POST_MEDIA_LIST_PLAY_TIMES("https://api.ximalaya.com", "/openapi-collector-app/update_track_column_channel_playcount", 1), // 更新声音栏目播放次数

	GET_ALBUM_LIST_FOR_SELF("https://gravidity.app.example", "/v2/albums_category_list", 0), // 拉取自己的 音乐专辑列表
	GET_MUSIC_LIST_FOR_SELF("https://gravidity.app.example", "/v2/albums_songs_list", 0), // 拉取自己的 音乐列表
	GET_STORY_LIST_FOR_SELF("https://gravidity.app.example", "/v2/albums_story_list", 0), // 拉取自己的胎教故事列表
	GET_STORY_DETIAL_FOR_SELF("https://gravidity.app.example", "/story_content", 0), // 拉取自己的故事详情
	/**
	 * STATISTICS_MUSIC uses method code 2 while STATISTICS_STORY uses 1, each on its own path.
	 */
	STATISTICS_MUSIC("https://gravidity.app.example", "/songs_albums", 2), // 统计
	STATISTICS_STORY("https://gravidity.app.example", "/story_collection", 1), // 统计

	GET_TOOL_LIST("https://tools.app.example", "/v2/tools_for_baby", 0), // 获取小工具的信息

	GET_FOOD_SEARCH_RESULT("https://pregnancy.app.example", "/v2/cookbook/search", 0), // 食物搜索结果
	GET_SUPPORT_FOOD_YBB_VIEW("https://recipes.app.example", "/recipes/index", 0), // 支持食材列表的 WebView 链接
	GET_SUPPORT_FOOD_RELATIVE_KEYWORD("https://pregnancy.app.example", "/v2/cookbook/suggest", 0), // 关联搜索词
	/**
	 * The path ends in "?", so getUrl returns a string ending in "?" and any query parameters a
	 * caller appends follow it directly.
	 */
	SHARE_MOTHER_TIPS("https://view.app.example", "/mom-change-share/index.html?", 0), // 分享落地页
	TODAY_KNOWLEDGE("https://pregnancy.app.example", "/v2/knowledge_info", 0), // 今日知识

	OVULATE_HELP("https://view.app.example", "/help/test_paper_new.html", 0), // 怀孕版帮助文档 , 使用的方法
	OVULATE_HELP_EG("https://view.app.example", "/help/testPaper_example_new.html", 0), // 怀孕版帮助文档 , 检测图例
	OVULATE_HELP_TIPS("https://view.app.example", "/help/testPaper_skills_new.html", 0), // 怀孕版帮助文档 , 检测技巧

	GET_EXPECTANT_PACKAGE_TOPICS("https://community.app.example", "/v2/forum_topic_list", 0), // 获取关联话题
	GET_EXPECTANT_PACKAGE_BUY_LIST("https://shop.app.example", "/dcb/item_list", 0), // 获取推荐购买商品

	POST_ASSOCIATE_SEARCH_WORDS(HostConfig.getHealthToolsHost(), "/v2/associate_search", 1), // 上传联想搜索词

	/**
	 * The sleep endpoints form two groups: "/v2/sleep/single" with codes 1, 2 and 3, and
	 * "/v2/sleep/sync" with codes 1 and 0; within a group every constant gives the same URL.
	 */
	SLEEP_TOOLS_ADD_RECORD("https://pregnancy.app.example", "/v2/sleep/single", 1), // 上传单条睡眠记录
	SLEEP_TOOLS_EDIT_RECORD("https://pregnancy.app.example", "/v2/sleep/single", 2), // 编辑单条睡眠记录
	SLEEP_TOOLS_DELETE_RECORD("https://pregnancy.app.example", "/v2/sleep/single", 3), // 删除单条睡眠记录
	SLEEP_TOOLS_ADD_RECORD_LIST("https://pregnancy.app.example", "/v2/sleep/sync", 1), // 上传睡眠记录列表
	SLEEP_TOOLS_SYNC_RECORD("https://pregnancy.app.example", "/v2/sleep/sync", 0), // 获取睡眠记录列表

	DDZ_PHOTO_LIST("https://diaries.app.example", "/v3/pregnant_photo_all", 0), // 获取孕期相册
	DDZ_PHOTO_UPLOAD("https://diaries.app.example", "/v3/pregnant_photo_upload", 1), // 上传孕期相册
	DDZ_PHOTO_DELETE("https://diaries.app.example", "/v3/pregnant_photo_delete", 0), // 删除孕期相册

	/**
	 * The semicolon here closes the constant list, so any new constant goes before it.
	 */
	KNOWLEDGE_FEEDS_LIST("https://gravidity.app.example", "/v3/pregnancy/tsc_video_list", 0); // 知识频道视频列表

	/**
	 * Assigned only in the constructor.
	 */
	private String host;
	/**
	 * Appended verbatim after the mapped host with no separator added; every path in this enum
	 * begins with "/".
	 */
	private String path;
	/**
	 * Returned unchanged by getMethod; the constants use the codes 0 to 3.
	 */
	private int method;

	/**
	 * An enum constructor runs once per constant during class initialisation, which is also when
	 * the HostConfig getter arguments above are evaluated.
	 */
	PregnancyToolAPI(String host, String path, int method) {
		this.host = host;
		this.path = path;
		this.method = method;
	}

	/**
	 * Overloads equals with a String parameter rather than overriding Object.equals, and compares
	 * the target with the constant's name, so "TOOL" matches TOOL while a URL or path does not.
	 */
	@Override
	public boolean equals(String target) {
		return StringUtils.isEqual(target, this.name());
	}

	@Override
	public int getMethod() {
		return method;
	}

	@Override
	public String getUrl() {
		// 域名有映射时使用映射后的域名
		return app.net.host.HostConfig.hosts.get(host) == null ? path : app.net.host.HostConfig.hosts.get(host) + path;
	}
}
