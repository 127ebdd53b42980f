/*
 * Answers calls routed under the name CommunityUIModuleOperateStub with the same forwarding
 * pattern as the other community operate class, plus a few UI helpers. Navigation methods pass
 * their arguments to static activity entry points, CommunityNavigator or singleton managers.
 * Banner and ad clicks are copied into a GlobalJumpModel, adjusted by handleFixAttrIdAndAttrText
 * and launched through GlobalJumpManager. Several feature checks return fixed values. getRealPos
 * maps list positions only for adapters from the ad SDK. No fields are kept, so calls have no
 * required order.
 */
package com.velmefen.seeyou.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.seeyou.messagein.IMessageinFunction;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.dynamic.DynamicDetailActivity;
import com.velmefen.seeyou.ui.activity.dynamic.PersonalActivity;
import com.velmefen.seeyou.ui.activity.dynamic.ShareMyTalkActivity;
import com.velmefen.seeyou.ui.activity.main.SeeyouActivity;
import com.velmefen.seeyou.ui.activity.main.seeyou.SeeyouSwitchPageManager;
import com.velmefen.seeyou.ui.activity.my.controller.PhoneBindController;
import com.velmefen.seeyou.ui.activity.my.myprofile.myhospital.HospitalActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.myhospital.HospitalProvinceActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.myhospital.HospitalUiConfig;
import com.velmefen.seeyou.ui.activity.new_home.helper.RedPointTaskUtil;
import com.velmefen.seeyou.ui.activity.user.NicknameActivity;
import com.velmefen.seeyou.ui.activity.user.controller.UserPhotoManager;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.application.GlobalJumpModel;
import com.velmefen.seeyou.ui.application.GlobalJumpManager;
import com.velmefen.seeyou.ui.application.SeeyouApplication;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.crsdk.adapter.WrapBaseAdapter;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.listener.FollowListener;
import com.oblatia.framework.ui.listener.ProgressListener;
import com.oblatia.framework.ui.listener.ToggleListener;
import com.oblatia.framework.ui.model.CommunityBannerModel;
import com.oblatia.framework.ui.safe.AspectJFixManager;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.period.base.model.ToolsTipModel;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.AppContextHolder;

import app.event3.SlotState;

import navigator.CommunityNavigator;

@Protocol("CommunityUIModuleOperateStub")
public class CommunityUIModuleOperateImpl {

	public boolean isNeedGotoBindPhone(Activity context) {
		// enterBindingFromMine decides whether to go to phone binding from the mine page. The next
		// method asks the separate needPhoneBinding check.
		return PhoneBindController.getInstance().enterBindingFromMine(context);
	}

	public boolean isNeedBindPhone(Activity context) {
		return PhoneBindController.getInstance().needPhoneBinding(context);
	}

	public void startSearchActivity(Activity context, View searchView, View homeView, Bundle bundle) {
	}

	public void startSearchActivity(Activity context, View searchView, View homeView) {
		// Fills in a null bundle and delegates to the four-argument form.
		startSearchActivity(context, searchView, homeView, null);
	}

	public void startSearchActivity(Activity context, View searchView, Bundle bundle) {
	}

	public int getBottomTabHeight(Context context) {
		// Reads the tab height from the SeeyouSwitchPageManager singleton; the context argument
		// plays no part.
		return SeeyouSwitchPageManager.getInstance().getTabHeight();
	}

	public int getIdentifyModelValue() {
		// Resolves a CalendarRouterMainStub proxy through the default ProtocolInterpreter on each
		// call and passes its value through.
		return ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue();
	}

	public void loadSearchGiveWords(int ordinal, View searchView, TextView tvSearchGiveWords) {
	}

	public void addReadCommunity(String jsonStr) {

	}

	public void switch2CommunityTab() {
		// Switches with the page manager's normal path; the refresh variant below uses
		// switchToSyberoPageDirect.
		SeeyouSwitchPageManager.getInstance().switchToSyberoPage();
	}

	public void switch2CommunityTabAndRefresh() {
		SeeyouSwitchPageManager.getInstance().switchToSyberoPageDirect();
	}

	/**
	 * 跳转到社区tab （可能是第三个tab 或者是其他 ）
	 */
	public void changeToThirdTab(Activity activity) {
		// With a null activity the application context stands in, both for building the intent and
		// for starting it below.
		Intent intent = new Intent((activity == null) ? AppContextHolder.getContext() : activity, SeeyouActivity.class);
		intent.putExtra("uri-call-path", "/circles");
		// Under Android's FLAG_ACTIVITY_CLEAR_TOP, an existing SeeyouActivity in the task is
		// reused and the activities stacked above it are finished.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The intent is started from whichever context built it, so the null check here matches
		// the choice made when the intent was created.
		if (activity == null) {
			AppContextHolder.getContext().startActivity(intent);
		} else {
			activity.startActivity(intent);
		}
	}

	public boolean isNewType() {
		// Fixed at false, so callers always take the non-new path.
		return false;
	}

	public boolean isThirdTabVideoOpen() {
		return false;
	}

	/**
	 * 跳转皮肤专辑
	 *
	 * @param context
	 * @param isNotify
	 * @param skin_id
	 * @param send_count_to_server_id
	 * @param position_order
	 */
	public void jumpToSkinDetailActivity(Context context, boolean isNotify, int skin_id, int send_count_to_server_id,
					     int position_order) {
		// The last argument is passed to jumpToSkinDetail in the same position as in the other
		// operate class.
		CommunityNavigator.getInstance().jumpToSkinDetail(context, isNotify, skin_id, send_count_to_server_id, position_order);
	}

	public void enterCommunityBlockActivity(Context context, int member_id) {

	}

	/**
	 * 新的贴子详情
	 *
	 * @param context
	 * @param member_id
	 */
	public void jumpToDynamicDetailActivity(Context context, int member_id, int topicId, int newsId) {
		DynamicDetailActivity.enterActivity(context, member_id, topicId, newsId);
	}

	public void jumpToWebview(Context context, String url, String title, boolean useWebTitle,
				   ProgressListener listener) {
		// The web page is started from the application context, with the night-mode override and
		// refresh both set to false in the params.
		WebViewActivity.enterActivity(context.getApplicationContext(),
				WebViewParams.newBuilder().withUrl(url).withTitle(title).withUseWebTitle(useWebTitle)
						.withIgnoreNight(false).withRefresh(false).build());
	}

	public void jumpToWebviewOutside(Context context, String url) {
		WebViewActivity.enterActivityOutside(context, url);
	}

	public void handleBannerItemClick(Activity context, CommunityBannerModel banner, String s,
							  SkinCallback skinCallback) {
		GlobalJumpModel globalJumpModel = new GlobalJumpModel();
		// The type goes into the model and into jumpType in one chained assignment; jumpType then
		// chooses the attr_text source.
		int jumpType = globalJumpModel.type = banner.type;
		globalJumpModel.forum_id = banner.forum_id;
		globalJumpModel.topic_id = banner.topic_id;
		globalJumpModel.bInAddCircle = false;
		// Narrowing to int means a user_id outside the int range is not carried over exactly.
		globalJumpModel.user_id = (int) banner.user_id;
		globalJumpModel.skin_id = banner.skin_id;
		globalJumpModel.id = banner.id;
		globalJumpModel.mSkinFrom = "002";


		// Type 37 prefers a non-empty keyword. For example, keyword "" with attr_text "abc" yields
		// "abc". TextUtils.isEmpty also treats a null keyword as empty.
		if (jumpType == 37) {
			if (!TextUtils.isEmpty(banner.keyword)) {
				globalJumpModel.attr_text = banner.keyword;
			} else {
				globalJumpModel.attr_text = banner.attr_text;
			}
		} else {
			globalJumpModel.attr_text = banner.attr_text;
		}

		globalJumpModel.attr_id = banner.attr_id;
		globalJumpModel.bFromNotify = false;
		// The banner's flag replaces the false written earlier, so the earlier value has no effect
		// on the jump.
		globalJumpModel.bInAddCircle = banner.bInAddCircle;
		globalJumpModel.bSendCountToServer = false;
		// The id becomes text by concatenation; 42 becomes "42".
		globalJumpModel.send_count_to_server_id = "" + banner.id;
		globalJumpModel.source = "skin_boutique_fragment";
		String srcUrl = banner.url;
		globalJumpModel.url = srcUrl;

		// Called once all jump fields are assigned, so none of its changes are overwritten
		// afterwards.
		globalJumpModel.handleFixAttrIdAndAttrText();

		Intent intent = GlobalJumpManager.getInstance().getJumpIntent(context, globalJumpModel, null);
		GlobalJumpManager.getInstance().startIntentSafely(context, intent);
	}

	public void handleBannerItemClick(Context context, CommunityBannerModel banner, String s) {
		// Without a skin callback, the click goes entirely to CommunityNavigator and no jump model
		// is built here.
		CommunityNavigator.getInstance().handleBannerItemClick(context, banner, s);
	}

	public void handleClickAD(Context context, CRModel crModel) {
		try {
			int jumpType = crModel.type;
			int attr_id = StringUtils.toInt(crModel.attr_id);
			String attr_text = crModel.attr_text;
			GlobalJumpModel globalJumpModel = new GlobalJumpModel();
			globalJumpModel.type = jumpType;
			// One converted attr_id fills every id slot, so the target id is present whichever
			// slot the jump type uses.
			globalJumpModel.forum_id = StringUtils.toInt(crModel.attr_id);
			globalJumpModel.topic_id = StringUtils.toInt(crModel.attr_id);
			globalJumpModel.bInAddCircle = false;
			globalJumpModel.user_id = StringUtils.toInt(crModel.attr_id);
			globalJumpModel.skin_id = StringUtils.toInt(crModel.attr_id);
			globalJumpModel.id = StringUtils.toInt(crModel.attr_id);
			globalJumpModel.attr_text = attr_text;
			globalJumpModel.attr_id = attr_id;
			globalJumpModel.bFromNotify = false;
			globalJumpModel.bInAddCircle = false;
			globalJumpModel.bSendCountToServer = crModel.bSendToServer;
			globalJumpModel.send_count_to_server_id = crModel.id;
			globalJumpModel.source = "Splash";
			// Ad jumps use attr_text as their url.
			globalJumpModel.url = attr_text;
			globalJumpModel.share_title = crModel.getShare_title();
			globalJumpModel.share_content = crModel.getShare_content();
			globalJumpModel.share_url = crModel.getShare_url();
			globalJumpModel.share_picture = crModel.getShare_picture();
			globalJumpModel.handleFixAttrIdAndAttrText();
			PageLoadStatistics statistics = new PageLoadStatistics();
			globalJumpModel.pageLoad = statistics;
			statistics.position = crModel.position;
			// Copied only when present, because assigning a null Integer to the statistics field
			// would unbox it and throw NullPointerException.
			Integer ordinal = crModel.ordinal;
			if (ordinal != null) {
				statistics.ordinal = ordinal;
			}
			statistics.planid = crModel.planid;
			statistics.extraparam = crModel.extraparam;
			globalJumpModel.is_cool = crModel.is_cool;
			globalJumpModel.uri = crModel.scheme_uri;
			// Builds the intent from the application context and starts it with the caller's
			// context.
			Intent intent = GlobalJumpManager.getInstance().getJumpIntent(context.getApplicationContext(), globalJumpModel, null);
			GlobalJumpManager.getInstance().startIntentSafely(context, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void handleHideHomeRedPointEvent() {
		// Posts a new SlotState on the default EventBus; each subscriber registered for that type
		// receives it.
		EventBus.getDefault().post(new SlotState(1, false, 0, 0));
	}

	public void stopRedPointTask() {
		// Stops the polling run by the RedPointTaskUtil singleton.
		RedPointTaskUtil.getInstance().stopPolling();
	}

	/**
	 * 跳转到某人个人信息页面
	 *
	 * @param context
	 * @param classzId
	 * @param toUId
	 * @param from
	 * @param listener
	 */
	public void jumpToPersonActivity(Context context, int classzId, int toUId, String from,
					  FollowListener listener) {
		// The class id and target user id are passed to PersonalActivity together with the follow
		// listener.
		PersonalActivity.toPersonalIntent(context, classzId, toUId, listener);
	}

	/**
	 * 进入私信主页
	 *
	 * @param context
	 * @param startActivity
	 */
	public void jumpToMsgFragmentActivity(Context context, boolean startActivity) {
		// Opens messages through the IMessageinFunction protocol proxy with the application
		// context and a null second argument.
		ProtocolInterpreter.getDefault().create(IMessageinFunction.class).showMessageActivity(context.getApplicationContext(), null);
	}

	/**
	 * 跳转登录页面
	 *
	 * @param context
	 * @param topfield
	 */
	public void jumpToLogin(Context context, boolean topfield) {
		// The boolean goes to LoginActivity as given, with null as the third argument.
		LoginActivity.enterActivity(context, topfield, null);
	}

	/**
	 * 增加积分兑换界面
	 *
	 * @param context
	 */
	public void jumpToUseUcoinActivity(Context context) {
		CommunityNavigator.getInstance().jumpToUseUcoin(context);
	}

	/**
	 * 跳转到当日疯抢
	 *
	 * @param context
	 * @param todayMashangbuyTab
	 * @param params
	 */
	public void jumpTodaySaleActivityNoTab(Context context, int todayMashangbuyTab, String params) {
        // The tab index and params string go to CommunityNavigator unchanged.
        CommunityNavigator.getInstance().jumpTodaySaleNoTab(context, todayMashangbuyTab, params);
	}

	/**
	 * 带分类按钮的当日疯抢
	 *
	 * @param context
	 */
	public void jumpTodaySaleActivityNoTabHasBtn(Context context) {
		CommunityNavigator.getInstance().jumpTodaySaleNoTabHasBtn(context);
	}

	public void jumpToGlobalSearchResultActivity(Activity context, String keyWords, int ordinal) {
	}

	public void jumpToFeedBackActivity(Context context) {
		CommunityNavigator.getInstance().jumpToFeedBack(context);
	}

	public void jumpToNickNameActivity(Context context) {
		// Starts NicknameActivity through UiDateHelper.startActivityNewTask.
		UiDateHelper.startActivityNewTask(context, NicknameActivity.class);
	}

	public void jumpToSetHospital(Context context, String source) {
		DataSaverPrefs dataSaverPrefs = DataSaverPrefs.getInstance(context.getApplicationContext());
		// A positive stored hospital id opens that hospital with a config marked as from-community
		// and same-city. An id of 0 or less opens the province list to start a fresh choice.
		int hosPitalId = dataSaverPrefs.getAccountIntE();
		if (hosPitalId > 0) {
			HospitalUiConfig config = new HospitalUiConfig();
			config.fromCircle = true;
			config.isSameCity = true;
			HospitalActivity.enterActivity(context, hosPitalId, config, null);
		} else {
			HospitalProvinceActivity.enterActivity(context);
		}
	}

	public void jumpToNewSkinFragmentActivity(Context context, int postionIndex) {
		CommunityNavigator.getInstance().jumpToNewSkinFragment(context, postionIndex);
	}

	public void jumpToTipsDetailActivity(Context context, long topId, String shareId, String shareTitle, String shareContent, long tipId, String tipTitle, List<String> urlList) {
	}

	/**
	 * 显示图片
	 *
	 * @param context
	 * @param imageView
	 * @param toggleListener
	 */
	public void showMyPhoto(Activity context, RoundedImageView imageView, int size, boolean isVertical,
					  ToggleListener toggleListener) {
		// Only size and the toggle listener reach UserPhotoManager, along with the activity and
		// view.
		UserPhotoManager.getInstance().showUserPhoto(context, imageView, size, toggleListener);
	}

	public void shareTopic(Context context, TopicModel topic, String shareChannel, int actionType) {
		// The four-argument form delegates with null options.
		shareTopic(context, topic, shareChannel, actionType, null);
	}

	public void shareTopic(Context context, TopicModel topic, String shareChannel, int actionType, HashMap<String, String> options) {
		// Actions 22 and 27 keep their number as the share type, and every other action falls back
		// to 2; actionType 3 gives shareType 2.
		int shareType = 2;
		if (actionType == 22) {
			shareType = 22;
		} else if (actionType == 27) {
			shareType = 27;
		}

		ShareMyTalkActivity.enterActivity(context, topic, shareChannel, shareType, options);
	}

	public void shareTopicVideoToMyTalk(int id, int news_type, String title, String summary, String image, String url, int from) {
		// Builds a ToolsTipModel from the arguments and launches the share screen from the
		// application context, because the method gets no caller context.
		ToolsTipModel toolsTipModel = new ToolsTipModel();
		toolsTipModel.title = title;
		toolsTipModel.summary = summary;
		toolsTipModel.image = image;
		toolsTipModel.url = url;
		toolsTipModel.id = id;
		toolsTipModel.news_type = news_type;

		ShareMyTalkActivity.enterActivity(SeeyouApplication.getContext(), toolsTipModel, from);
	}

	public void addMuchClickViewWhiteList(View view) {
		// Registers the view with the AspectJFixManager singleton's whitelist. Any exception is
		// printed rather than thrown, so callers need no handling.
		try {
			AspectJFixManager.getInstance().addWhitelistView(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean personalizedRecommendOpen() {
		return DataSaverPrefs.getInstance(AppContextHolder.getContext()).isPersonalRecommendOpen();
	}


	public boolean isV782AttitudeOpen() {
		// These flag methods return fixed values: false for each feature switch, 0 for the model
		// and error getters, and an empty string for the H265 value.
		return false;
	}

	public boolean isV782AttitudeCaseOneOpen() {
		return false;
	}

	public boolean isV790CommunityFeedsStyle() {
		return false;
	}

	public int getCurrentModel() {
		return 0;
	}

	public int getCurrentUserError() {
		return 0;
	}

	public String getH265AndNetOptValue() {
		return "";
	}

	public int getRealPos(BaseAdapter adapter, int pos) {
		// Only the ad SDK's WrapBaseAdapter can translate a position. Any other adapter returns
		// -1; for example, a plain ArrayAdapter gives -1 for every pos.
		if (adapter instanceof WrapBaseAdapter) {
			return ((WrapBaseAdapter) adapter).getRealPosition(pos);
		}
		return -1;
	}
}
