/*
 * Keeps an app-wide stack of navigation models, inherited as modelList, and turns it into
 * click-tracking requests. Screens push models tagged with a source code, then set the top model's
 * page code and parameters through setAction and putParams. doStatistic then runs createUrl to
 * join the stack into a "|"-separated path and hands the URL to sendStatistic for a background
 * request. init must run first: it stores the base URL, the Context used by
 * sendStatistics(StatisticsEvent) and the StatisticsManager that sends, and it loads the
 * URI-path-to-link-type table. specialCount is static, so its value is shared through the class.
 */
package com.oblatia.app.common.otherstatistics;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.oblatia.app.common.util.MediaCodeUtils;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.ui.webview.EcoUtil;
import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class AppStatisticsController extends BaseStatisticsController {

	private static final String	TAG					= "AppStatisticsController";
	/**
	 * Created in init; until then the task in sendStatistic finds it null and sends nothing.
	 */
	private static StatisticsManager ecoStatistics;

	/**
	 * Set by init and used by sendStatistics(StatisticsEvent), which takes no Context of its own.
	 */
	private Context				context;
	/**
	 * Number of digits in a page code built by createPageCode; a three-digit source code plus
	 * these six digits makes a nine-character path segment.
	 */
	public static final int			PAGE_CODE_LENGTH	= 6;
	public static final int			PATH_CODE_LENGTH	= 9;
	public final static String		PARAM_ITEM_ID		= "item_id";					// 单品id
	public final static String		PARAM_BRAND_AREA_ID	= "brand_area_id";				// 品牌活动id
	public final static String		PARAM_CATEGORY_ID_	= "category_id";
	public final static String		PARAM_SUBJECT_ID	= "subject_id";
	public final static String		PARAM_CLICK_ID		= "click_id";
	public final static String		PARAM_ACTIVITY_ID	= "activity_id";				// 活动id
	public final static String		PARAM_PATH			= "path";
	/**
	 * Separator between the segments of the path built by createUrl.
	 */
	public final static String		PARAM_PATH_DIVIDER	= "|";
	private static AppStatisticsController instance;			// 单例

	/**
	 * Base statistics endpoint; init rejects an empty one.
	 */
	private String					mStatisticsUrl		= "";
	/**
	 * Number of special models currently counted on the stack.
	 */
	public static int				specialCount		= 0;

	/**
	 * Maps a URI path to a link type, filled from the assets file path-code.conf in init; entries
	 * whose values are not all digits are skipped.
	 */
	protected Map<String, Integer> nextCodeMap = new HashMap<String, Integer>();

	private AppStatisticsController() {
	}

	public static synchronized AppStatisticsController getInstance() {
		if (instance == null) {
			instance = new AppStatisticsController();
		}
		return instance;
	}

	/**
	 * 清空所有特殊无用的Model
	 */
	public void clearSpecialModel() {
		// The count is copied first because each removeSpecialModel call lowers specialCount,
		// which would otherwise shrink the loop bound midway.
		int count = specialCount;
		for (int i = 1; i <= count; i++) {
			removeSpecialModel();
		}
	}

	/**
	 * 添加一个特殊Model
	 */
	public boolean addSpecialModel(StatisticsModel model) {
		// With a special model already counted, the top model is popped and the call repeats. E.g.
		// specialCount 1: removeSpecialModel drops it to 0 and pops, the recursive call pushes the
		// model and sets it back to 1, and this call returns false.
		if (specialCount <= 0) {
			addModel(model);
			specialCount += 1;
			return true;
		} else {
			this.removeSpecialModel();
			this.addSpecialModel(model);
			return false;
		}
	}

	public StatisticsModel removeSpecialModel() {
		// The count is clamped at zero, but the top model is popped whatever the count, its
		// removable flag, or whether it is the special one.
		specialCount = specialCount - 1 < 0 ? 0 : specialCount - 1;
		return this.popModelForce();
	}

	/**
	 * Builds the eventClick URL from the stack. The path starts at the last model whose source
	 * code is 016 or 020, or at index 0 if there is none; each model adds sourceCode+pageCode, and
	 * all their params become query pairs. E.g. stack 001/000001, 016/000003, 002/000005 with path
	 * 001001 gives 016000003|002000005|001001.
	 */
	@Override
	protected String createUrl(String path) {
		StringBuilder pathSb = new StringBuilder("");
		StringBuilder url = new StringBuilder(mStatisticsUrl);
		url.append("?");
		url.append("action=eventClick");
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			int index = 0;
			for (int i = 0; i < modelList.size(); i++) {
				StatisticsModel m = modelList.get(i);
				// The index keeps being overwritten, so it ends at the last match, not the first.
				if (m.sourceCode.equals("016") || m.sourceCode.equals("020")) {
					index = i;
				}
			}

			for (int i = index; i < modelList.size(); i++) {
				StatisticsModel m = modelList.get(i);
				String path2 = m.sourceCode + m.info.pageCode;
				if (i == index) {
					pathSb.append(path2);
				} else {
					pathSb.append(PARAM_PATH_DIVIDER + path2);
				}
				// Parameters are merged into one map, so for a repeated key the model nearer the
				// top wins.
				for (Map.Entry<String, String> entry : m.info.params.entrySet()) {
					if ((m.info != null) && (entry.getKey() != null) && (entry.getValue() != null)) {
						map.put(entry.getKey().toString(), entry.getValue().toString());
					}
				}
			}
			// The caller's path goes last, with a divider unless the built path already ends with
			// one.
			if (!StringUtils.isNull(path)) {
				if (!pathSb.toString().endsWith("|")) {
					pathSb.append("|" + path);
				} else {
					pathSb.append(path);
				}
			}
			String currPath = pathSb.toString();
			String[] temp = currPath.split("\\|");
			// EcoUtil.mCurrentPath gets the first and last segments joined, e.g. 016000003001001
			// for the example above; a single segment is padded with nine zeros.
			if (temp != null && temp.length >= 2) {
				EcoUtil.mCurrentPath = temp[0] + temp[temp.length - 1];
			} else if (temp != null && temp.length == 1) {
				EcoUtil.mCurrentPath = temp[0] + "000000000";
			} else {
				EcoUtil.mCurrentPath = "000000000000000000";
			}
			url.append("&");
			// Only the path is URL-encoded; parameter keys and values are appended as stored.
			url.append(PARAM_PATH + "=" + URLEncoder.encode(pathSb.toString()));
			for (Map.Entry<String, String> entry : map.entrySet()) {
				url.append("&");
				url.append(entry.getKey());
				url.append("=");
				url.append(entry.getValue());
			}
			Logger2.debug(TAG, "eco staticstic final url：" + url.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return url.toString();
	}

	@Override
	protected int getPageCodeLength() {
		return PAGE_CODE_LENGTH;
	}

	/**
	 * 初始化模块
	 * 读取页码配置
	 */
	public void init(Context context, String statisticsUrl) {
		// The URL is stored before the check, so a rejected empty URL still replaces the old one.
		// Each call clears the stack and rebuilds the link-type table; a missing or unreadable
		// config is only logged, which leaves the table empty or partly filled.
		mStatisticsUrl = statisticsUrl;
		if (StringUtils.isNull(mStatisticsUrl)) {
			throw new RuntimeException("statistics url is null!");
		}
		try {
			if (modelList != null) {
				modelList.clear();
			}
			this.context = context;
			ecoStatistics = new StatisticsManager(context);
			nextCodeMap = new HashMap<String, Integer>();
			InputStream is = context.getAssets().open("path-code.conf");
			Properties p = new Properties();
			p.load(is);
			Enumeration<?> en = p.keys();
			while (en.hasMoreElements()) {
				Object key = en.nextElement();
				String name = (String) key;
				Object value = p.getProperty(name);
				if (StringUtil.isDigits((String) value)) {
					nextCodeMap.put(name, Integer.valueOf((String) value));
				}
			}
		} catch (Exception e) {
			Logger2.errorLegacy(e.getLocalizedMessage());
		}
	}

	/**
	 * 下一层code
	 */
	public int getLinkTypeByUri(String uriContents) {
		// Decodes the URI as UTF-8 and works out a key from its path, mapped to /tae/web for web
		// URLs on the hosts checked below; the value returned comes from the second block.
		try {
			uriContents = URLDecoder.decode(uriContents, "utf-8");
			Uri uri = Uri.parse(uriContents);
			String key = uri.getPath();
			if (StringUtil.isBlank(key)) {
				return -1;
			}
			String webUrl = getWebUrl(uri);
			if (!StringUtil.isBlank(webUrl)) {
				if (webUrl.contains(".taobao.") || webUrl.contains(".tmall.")) {
					key = "/tae/web";
				}
				if(webUrl.contains(".oblatia.com") && webUrl.contains("item_detail")){
					key = "/tae/web";
				}
			}
			nextCodeMap.get(key);
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Parses uriContents again, which is now the decoded string if decoding succeeded. Returns
		// the table's link type for its path, or -1 when the path is empty or unknown.
		try {
			Uri uri = Uri.parse(uriContents);
			String key = uri.getPath();
			if (StringUtils.isNull(key)) {
				return -1;
			}
			Integer nextCode = nextCodeMap.get(key);
			return nextCode == null ? -1 : nextCode.intValue();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * 解析webview跳转过来的url
	 * 
	 * @throws JSONException
	 */
	public static String getWebUrl(Uri uri) throws JSONException {
		String url = "";

		/* url参数统一放在params里面 */
		final Map<?, ?> paramMap = WebViewUrlUitl.getParamMap(uri);
		String params = (String) paramMap.get("params");

		if (!StringUtils.isNull(params)) {
			JSONObject paramsObj = new JSONObject(params);
			url = paramsObj.optString("url");
		}

		if (!StringUtils.isNull(url) && !url.startsWith("http:") && !url.startsWith("https:")) {
			url = "http://" + url;
		}

		return url;
	}

	/**
	 * True only when the top model has this source code; deeper models are not checked.
	 */
	public boolean isAheadBySourceId(String sourceCode) {
		if (modelList.size() != 0) {
			StatisticsModel model = modelList.get(modelList.size() - 1);
			if (model.sourceCode.equals(sourceCode)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Pops at most one model, and only when the top one's source code matches; the removable flag
	 * is ignored.
	 */
	public void popModelBySourceId(String sourceCode) {
		if (modelList.size() != 0) {
			StatisticsModel model = modelList.get(modelList.size() - 1);
			if (model.sourceCode.equals(sourceCode)) {
				popModelForce();
			}
		}
	}

	/**
	 * 判断是否来自有妈的广告
	 */
	public boolean isFromYouMaAd() {
		// Each isFrom check looks only at the top model: it needs a fixed source code plus a
		// page-code prefix test from MediaCodeUtils.
		if (modelList.size() != 0) {
			StatisticsModel model = modelList.get(modelList.size() - 1);
			if (model.sourceCode.equals("016")) {
				if (model.info != null) {
					if (MediaCodeUtils.isPrefix001Copy(model.info.pageCode)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 判断是否来自Logo的广告
	 */
	public boolean isFromLogoAd() {
		if (modelList.size() != 0) {
			StatisticsModel model = modelList.get(modelList.size() - 1);
			if (model.sourceCode.equals("014")) {
				if (model.info != null) {
					if (MediaCodeUtils.isPrefix001(model.info.pageCode)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 判断是否来自圈子的图片
	 */
	public boolean isFromCircleAd() {
		if (modelList.size() != 0) {
			StatisticsModel model = modelList.get(modelList.size() - 1);
			if (model.sourceCode.equals("015")) {
				if (model.info != null) {
					if (MediaCodeUtils.isValidPrefix(model.info.pageCode)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 判断是否来自首页的广告
	 */
	public boolean isFromHomeAd() {
		if (modelList.size() != 0) {
			StatisticsModel model = modelList.get(modelList.size() - 1);
			if (model.sourceCode.equals("001")) {
				if (model.info != null) {
					if (MediaCodeUtils.isPrefix005(model.info.pageCode)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 按来源弹出非Tab的model
	 */
	public void popModelForEBWithoutTab(boolean isShowCircle) {
		// Order matters because each call pops only a matching top. E.g. with 002 above 016 both
		// are popped, but with 016 above 002 only 016 goes, as the 002 check has already run.
		popModelBySourceId("002");
		if (isShowCircle)
			popModelBySourceId("015");
		popModelBySourceId("014");
		popModelBySourceId("020");
		popModelBySourceId("016");
		popModelBySourceId("017");
		popModelBySourceId("018");
		popModelBySourceId("019");
	}

	/**
	 * tab切换收栈
	 */
	public void popModelTabSwitch() {
		popModelForEBWithoutTab(true);
		// 001 is popped last, so it leaves only when the sources above it have already been
		// unwound.
		popModelBySourceId("001");
	}

	public void putActionParamByLinkTypeAndLinkValue(int linkType, String linkValue) {
		// Picks the parameter key under which the link value is stored on the top model; link
		// types not listed add nothing.
		switch (linkType) {
			case 65:
			case 77:
			case 10008:
			case 3030:
				putParams(PARAM_ITEM_ID, linkValue);
				break;
			case 63:
			case 10007:
			case 73:
			case 3029:
				putParams(PARAM_BRAND_AREA_ID, linkValue);
				break;
			case 3032:
			case 20002:
				putParams(PARAM_CATEGORY_ID_, linkValue);
				break;
			case 78:
			case 3033:
			case 20003:
				putParams(PARAM_SUBJECT_ID, linkValue);
				break;
			case 74:
			case 3031:
			case 20001:
				putParams(PARAM_ACTIVITY_ID, linkValue);
				break;
			case 75:
				putParams(PARAM_CATEGORY_ID_, linkValue);
				break;
			default:
				break;
		}
	}

	@Override
	protected void sendStatistic(final Context context, final String url) {
		// Empty URLs are dropped; any other URL is sent as a background task.
		if (TextUtils.isEmpty(url)) {
			return;
		}

		Logger2.debug(TAG, "statistic url = " + url);
		TaskGroupHelper.addTaskForTodaySaleIoMsg(context, false, "", new TaskGroupHelper.TaskCallback() {
			@Override
			public Object onExcute() {
				try {
					// Sends only when a network is available and init has created the
					// StatisticsManager; errors are printed and the request is not retried.
					if (NetworkUtils.isNetworkAvailable(context)) {
						if (getEcoStatistics() != null) {
							getEcoStatistics().requestStatistic(new HttpHelper(), context, url, "");

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			public void onFinish(Object task) {

			}
		});
	}

	static StatisticsManager getEcoStatistics() {
		return ecoStatistics;
	}

	public void sendStatistics(Context context, String path, String categoryCode) {
		try {
			// Bypasses the model stack entirely; without a category code the path gets 001001
			// appended.
			String pathDesc = path + (StringUtils.isNull(categoryCode) ? "001" + "001" : categoryCode);
			String encodePath = URLEncoder.encode(pathDesc);
			StringBuilder url = new StringBuilder(mStatisticsUrl);
			url.append("?");
			url.append("action=eventClick");
			url.append("&");
			url.append(PARAM_PATH + "=" + encodePath);
			sendStatistic(context, url.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 访问协议链接埋点
	 */
	public void sendStatisticsToServer(Context context, int linkType, String location,int mPosition,String mClickId,String uri, String value){
		// Overwrites the top model's page code and params, then adds the click id and link
		// parameters before sending. The EcoUtil fields get 0 for a non-numeric value, while the
		// parameter keeps the raw value. A topic-info uri is counted as link type 20003.
		getInstance().setAction(location, mPosition);
		getInstance().putParams(PARAM_CLICK_ID, mClickId);

		getInstance().putActionParamByLinkTypeAndLinkValue(linkType, "" + value);
		getInstance().setEcoCurrentInfo(linkType, !StringUtil.isDigits(value) ? "0" : value, mClickId);
		if(!StringUtils.isNull(uri) && MediaCodeUtils.isTopicInfoUrl(uri)){
			getInstance().doStatistic(context, MediaCodeUtils.toCategoryCode(20003));
		}else{
			getInstance().doStatistic(context, MediaCodeUtils.toCategoryCode(linkType));
		}
	}

	/**
	 * 访问协议链接埋点
	 */
	public void sendStatisticsToServer(Context context, int linkType, String location, int mPosition, int mClickId, String uri, int value) {
	    sendStatisticsToServer(context, linkType, location, mPosition, "" + mClickId, uri, "" + value);
	}

	/**
	 * Records the current product, brand area or activity in EcoUtil for the link types listed;
	 * for product types the third argument is stored, not linkValue.
	 */
	public void setEcoCurrentInfo(int linkType, String linkValue, String mProductId) {
		switch (linkType) {
			case 65:
				EcoUtil.mProductId = mProductId;
				break;
			case 77:
				EcoUtil.mProductId = mProductId;
				break;
			case 10008:
				EcoUtil.mProductId = mProductId;
				break;
			case 63:
				EcoUtil.mCurrentBrandAreaId = linkValue;
				break;
			case 73:
				EcoUtil.mCurrentBrandAreaId = linkValue;
				break;
			case 10007:
				EcoUtil.mCurrentBrandAreaId = linkValue;
				break;
			case 20001:
				EcoUtil.mCurrentActivityId = linkValue;
				break;
			case 74:
				EcoUtil.mCurrentActivityId = linkValue;
				break;
		}
	}

	/**
	 * 按事件埋点
	 */
	public void sendStatistics(StatisticsEvent event) {
		try {
			// Uses the Context saved by init, and treats each extras key as a link type. A
			// nine-character path is passed on as it is, and any other path is parsed as a link
			// type. A non-numeric path throws, the catch below takes it, and nothing is sent.
			getInstance().setAction(event.getJumpPageCode(), event.getPageIndex());
			if (!StringUtils.isNull(event.getClickId())) {
				getInstance().putParams(PARAM_CLICK_ID, event.getClickId());

			}
			HashMap<Integer, String> mExtraParams = event.getExtras();
			Iterator<Entry<Integer, String>> iterator = mExtraParams.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<Integer, String> next = iterator.next();
				int key = next.getKey();
				String value = next.getValue();
				getInstance().putActionParamByLinkTypeAndLinkValue(key, value);
				getInstance().setEcoCurrentInfo(key, !StringUtil.isDigits(value) ? "0" : value, event.getClickId());
			}
			if(!StringUtils.isNull(event.getSubCode()) && MediaCodeUtils.isTopicInfoUrl(event.getSubCode())){
				getInstance().doStatistic(context, MediaCodeUtils.toCategoryCode(20003));
			}else{
				if(StringUtils.isNull(event.getPath())){
					getInstance().doStatistic(context);
				}else{
					if(event.getPath().length() == 9){
						getInstance().doStatistic(context, event.getPath());
					}else{
						getInstance().doStatistic(context, MediaCodeUtils.toCategoryCode(Integer.valueOf(event.getPath())));
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendStatisticsToServer(final String uri) {
		// E.g. a URI mapped to 65 becomes an event with page code 005000 and index 0. setAction
		// turns that into 005001, and the request is sent with the category code for 65.
		int linkType = getLinkTypeByUri(uri);
		if (linkType < 0) {
			return;
		}
		StatisticsEvent event = StatisticsEvent.builder().withClickId("0").withJumpPageCode("005000").withPath("" + linkType).withPageIndex(0).build();
		getInstance().sendStatistics(event);
	}
}
