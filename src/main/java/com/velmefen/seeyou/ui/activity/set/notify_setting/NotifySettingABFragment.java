/*
 * Shows the notification preferences screen: a header that reflects whether notifications are
 * enabled, one switch per reminder type, and three community interaction rows. onCreateView binds
 * views, wires listeners, applies the skin and caches the enabled state. Each onResume runs
 * refreshOpenState, which uploads client info if that state changed, hides rows that do not fit
 * the identify model from CalendarRouterProtocol, and sets switches and hint texts from
 * NotifySettingController flags. A switch change goes through updateNotifyOption, which stores the
 * flag, rewrites the hints and uploads client info. Header clicks are handled by
 * NotifyToggleClickListener, and row clicks pass a join point to AspectJFix.aroundOnClick.
 */
package com.velmefen.seeyou.ui.activity.set.notify_setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppContextHolder;
import app.FrameworkClient;
import app.callback2.OverdrawListener;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.util_seeyou.SeeyouConfigHelper;
import com.quavolix.circle.R;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton.OnCheckListener;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.period.base.activity.TorneViaFragment;
import com.oblatia.dratevio.base.utils.ViewUtils;
import db.LoginStatusUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

/**
 * 通知设置
 */
public class NotifySettingABFragment extends TorneViaFragment
		implements OverdrawListener, View.OnClickListener {

	/**
	 * One switch per reminder type. setListener ties each to a flag value passed to
	 * updateNotifyOption, and refreshOpenState reads the same value back through isIntlNotifyOpen:
	 * period 2, pregnant 4, pregnancy week 8, postpartum 16, baby change 32, calendar 64, everyday
	 * 128.
	 */
	private SwitchNewButton periodNotifySwitch, calendarNotifySwitch,
			everydayNotifySwitch, pregnantNotifySwitch, babyChangeNotifySwitch,
			pregnancyWeekNotifySwitch, postpartumNotifySwitch;
	private LinearLayout notifyOpenLayout,likeNotifyLayout,commentNotifyLayout,fansNotifyLayout;
	// NotifyToggleClickListener 中读取
	TextView notifyOpenText;
	/**
	 * refreshNotifyTexts fills the *CloseNotifyText hints from the flags, and applyEnabledState
	 * recolours the *ContentText labels.
	 */
	private TextView periodCloseNotifyText, calendarCloseNotifyText,
			everydayCloseNotifyText, pregnantCloseNotifyText,
			healthCloseNotifyText,
			healthTitleNotifyText, calendarTitleNotifyText,
			notifyOpenContentText, periodNotifyContentText,
			calendarNotifyContentText, everydayNotifyContentText,
			pregnantNotifyContentText, babyChangeNotifyContentText,
			pregnancyWeekNotifyContentText, postpartumNotifyContentText,
			interactiveCloseNotifyText,
			likeOpenText,commentOpenText,fansOpenText,
			likeNotifyContentText,commentNotifyContentText,fansNotifyContentText;

	private RelativeLayout periodNotifyLayout, calendarNotifyLayout,
			everydayNotifyLayout, pregnantNotifyLayout,
			postpartumNotifyLayout, babyChangeNotifyLayout,
			pregnancyWeekNotifyLayout;

	private View babyTopDivider,
			interactiveLayout;

	/**
	 * The notification-enabled value seen last. initData sets it, and refreshOpenState compares
	 * against it so that client info is uploaded only when the value from LoginStatusUtil changes
	 * between resumes.
	 */
	private boolean cachedLoginState;

	/**
	 * Makes the root view's background transparent, and does nothing while the root view is not
	 * yet available.
	 */
	@Override
	public void cancelOverdraw() {
		if (getRootView() != null) {
			getRootView().setBackgroundResource(R.color.bg_transparent);
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.layout_notify_setting_ab_fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		cancelOverdraw();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Order matters here. initUI fills the view fields that setListener and applySkin use, and
		// initData records the starting notification state before the first onResume compares
		// against it.
		initUI(view);
		setListener();
		applySkin();
		initData();
		return view;
	}

	/**
	 * Static description of this class's onClick execution. It is built once in the class
	 * initializer and reused for every click's join point.
	 */
	private static JoinPoint.StaticPart onClickStaticPart;

	static {
		initStaticParts();
	}
	private static void initStaticParts() {
		Factory factory = new Factory("NotifySettingABFragment.java", NotifySettingABFragment.class);
		onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.set.notify_setting.NotifySettingABFragment", "android.view.View", "v", "", "void"), 529);
	}

	@Override
	public void onClick(View v) {
		try {
			// Each click builds a join point with this fragment as both this and target and v as
			// its argument. The three values {this, v, joinPoint} are then wrapped in a closure
			// that is handed to AspectJFix.aroundOnClick.
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
			AspectJFix.getInstance().aroundOnClick(new NotifySettingFragmentClickAction(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable t) {
			// Any Throwable from the around call, checked or not, is rethrown without wrapping.
			throw sneakyThrow(t);
		}
	}

	/**
	 * Takes the same three values, in the same order, that onClick packs into its closure array.
	 * It maps the clicked row's id to a community page type: like row 10032, comment row 10033,
	 * fans row 10034; any other id does nothing.
	 */
	static final void handleInteractiveClick(NotifySettingABFragment fragment, View v, JoinPoint joinPoint) {
		int id = v.getId();
		if (id == R.id.like_notify_ll) {
			fragment.openCommunityPage(10032);
		} else if (id == R.id.comment_notify_ll) {
			fragment.openCommunityPage(10033);
		} else if (id == R.id.fans_notify_ll) {
			fragment.openCommunityPage(10034);
		}
	}

	@SuppressLint("ResourceAsColor")
	private void applySkin() {
		try {
			updateSkin();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// State is re-read on every resume so that changes made while the fragment was paused show
		// on return, such as those made in the system settings that the header click opens.
		refreshOpenState();
	}

	private void refreshOpenState() {
		// Uploads only when the enabled state differs from cachedLoginState. For example, if the
		// cached value is false and the current one is true, the cache becomes true and one upload
		// is sent; a later resume that still reads true skips the upload.
		if(cachedLoginState != LoginStatusUtil.isNotificationEnabled(getActivity())){
			cachedLoginState = LoginStatusUtil.isNotificationEnabled(getActivity());
			Context context = AppContextHolder.getContext();
			// Sends the user id, the token, the controller's notify-open and no-disturb values and
			// a fixed true. updateNotifyOption makes the same call.
			NotifySettingController.getInstance().uploadClientInfo(
					context,
					FrameworkClient.getInstance().getUserId(),
					FrameworkClient.getInstance().getToken(),
					NotifySettingController.getInstance().isNotifyOpen(
							context),
					NotifySettingController.getInstance()
							.isNoDisturb(context), true);
		}

		// The header text, its colour and whether the type switches are usable all follow the
		// enabled state. When notifications are disabled, applyEnabledState(false) greys out and
		// disables every switch.
		if (LoginStatusUtil
				.isNotificationEnabled(getActivity())) {
			notifyOpenText.setText(R.string.Seeyou_Mine_NotifySettingABFragment_string_1);
			notifyOpenText.setTextColor(Color.parseColor("#FF4D88"));
			applyEnabledState(true);
			notifyOpenContentText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_layout_notify_setting_ab_fragment_string_3));
		} else {
			notifyOpenText.setText(R.string.notify_closs);
			notifyOpenText.setTextColor(Color.parseColor("#B5B5B5"));
			applyEnabledState(false);
			notifyOpenContentText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_NotifySettingABFragment_string_4));
		}

		// The identify model decides which rows stay visible. Apart from healthTitleNotifyText in
		// the final branch, these branches only hide views, and none of them makes a hidden row
		// visible again.
		int model = ProtocolInterpreter
				.getDefault()
				.create(CalendarRouterProtocol.class)
				.getIdentifyModelValue();

		// Pregnancy-baby model: hides the period, calendar, everyday, pregnant, baby change and
		// postpartum rows. This leaves the pregnancy week row (flag 8) and its health hint.
		if (model == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY()) {
			periodNotifyLayout.setVisibility(View.GONE);
			periodCloseNotifyText.setVisibility(View.GONE);
			calendarNotifyLayout.setVisibility(View.GONE);
			pregnantCloseNotifyText.setVisibility(View.GONE);
			healthTitleNotifyText.setVisibility(View.GONE);
			everydayNotifyLayout.setVisibility(View.GONE);
			pregnantNotifyLayout.setVisibility(View.GONE);
			babyChangeNotifyLayout.setVisibility(View.GONE);
			babyTopDivider.setVisibility(View.GONE);
			postpartumNotifyLayout.setVisibility(View.GONE);
			calendarCloseNotifyText.setVisibility(View.GONE);
			everydayCloseNotifyText.setVisibility(View.GONE);
			calendarTitleNotifyText.setVisibility(View.GONE);
		}
		else if (model == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_PREPARE()) {
			healthTitleNotifyText.setVisibility(View.GONE);
			everydayNotifyLayout.setVisibility(View.GONE);
			postpartumNotifyLayout.setVisibility(View.GONE);
			calendarNotifyLayout.setVisibility(View.GONE);
			babyChangeNotifyLayout.setVisibility(View.GONE);
			babyTopDivider.setVisibility(View.GONE);
			pregnancyWeekNotifyLayout.setVisibility(View.GONE);
			healthCloseNotifyText.setVisibility(View.GONE);
			calendarCloseNotifyText.setVisibility(View.GONE);
			everydayCloseNotifyText.setVisibility(View.GONE);
			calendarTitleNotifyText.setVisibility(View.GONE);
		}
		else if (model == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_MOTHIER()) {
			pregnancyWeekNotifyLayout.setVisibility(View.GONE);
			calendarNotifyLayout.setVisibility(View.GONE);
			calendarCloseNotifyText.setVisibility(View.GONE);
			everydayNotifyLayout.setVisibility(View.GONE);
			everydayCloseNotifyText.setVisibility(View.GONE);
			calendarTitleNotifyText.setVisibility(View.GONE);
		} else {
			pregnantNotifyLayout.setVisibility(View.GONE);
			pregnantCloseNotifyText.setVisibility(View.GONE);
			healthTitleNotifyText.setVisibility(View.GONE);
			healthCloseNotifyText.setVisibility(View.GONE);
			babyChangeNotifyLayout.setVisibility(View.GONE);
			postpartumNotifyLayout.setVisibility(View.GONE);
			pregnancyWeekNotifyLayout.setVisibility(View.GONE);
			babyTopDivider.setVisibility(View.GONE);
			// Set visible after being hidden a few lines above, so the health title ends up shown
			// in this branch.
			healthTitleNotifyText.setVisibility(View.VISIBLE);
		}

		refreshInteractiveSection();
		refreshNotifyTexts();

		// Switches are set from the stored flags with setCheckWithoutNotify. Changes reach the
		// controller only through the OnCheckListener callbacks that setListener installs.
		periodNotifySwitch.setCheckWithoutNotify(NotifySettingController
				.getInstance().isIntlNotifyOpen(
						2, getActivity()));
		pregnantNotifySwitch.setCheckWithoutNotify(NotifySettingController
				.getInstance().isIntlNotifyOpen(
						4, getActivity()));
		postpartumNotifySwitch.setCheckWithoutNotify(NotifySettingController
				.getInstance().isIntlNotifyOpen(
						16, getActivity()));
		babyChangeNotifySwitch.setCheckWithoutNotify(NotifySettingController
				.getInstance().isIntlNotifyOpen(
						32, getActivity()));
		pregnancyWeekNotifySwitch.setCheckWithoutNotify(NotifySettingController
				.getInstance().isIntlNotifyOpen(
						8,
						getActivity()));
		calendarNotifySwitch.setCheckWithoutNotify(NotifySettingController
				.getInstance().isIntlNotifyOpen(
						64, getActivity()));
		everydayNotifySwitch.setCheckWithoutNotify(NotifySettingController
				.getInstance().isIntlNotifyOpen(
						128,
						getActivity()));
	}

	/**
	 * Shows the interaction section only when SeeyouConfigHelper.isHomepageEnabled returns true.
	 * It then labels the like, comment and fans rows from their controller values: 1 and 2 each
	 * pick their own string, and any other value picks mine_community_all_man.
	 */
	private void refreshInteractiveSection() {
		if(SeeyouConfigHelper.isHomepageEnabled()){
			interactiveLayout.setVisibility(View.VISIBLE);
		}else{
			interactiveLayout.setVisibility(View.GONE);
		}
		int like = NotifySettingController.getInstance().getCommunityLikeNotify();
		if(like == 1){
			likeOpenText.setText(R.string.mine_community_my_follow);
		}else if(like == 2){
			likeOpenText.setText(R.string.Seeyou_Mine_layout_notify_setting_ab_fragment_string_2);
		}else{
			likeOpenText.setText(R.string.mine_community_all_man);
		}

		int comment = NotifySettingController.getInstance().getFollowCommentNotify();
		if(comment == 1){
			commentOpenText.setText(R.string.mine_community_my_follow);
		}else if(comment == 2){
			commentOpenText.setText(R.string.Seeyou_Mine_layout_notify_setting_ab_fragment_string_2);
		}else{
			commentOpenText.setText(R.string.mine_community_all_man);
		}

		int fans = NotifySettingController.getInstance().getNotNotifyFans();
		if(fans == 1){
			fansOpenText.setText(R.string.mine_community_my_follow);
		}else if(fans == 2){
			fansOpenText.setText(R.string.Seeyou_Mine_layout_notify_setting_ab_fragment_string_2);
		}else{
			fansOpenText.setText(R.string.mine_community_all_man);
		}

		// The summary shows the open string only when all three values are 2. For example, like 2,
		// comment 2 and fans 1 gives the close string.
		if(like == 2 && comment == 2 && fans == 2){
			interactiveCloseNotifyText.setText(R.string.mine_interactive_messages_open);
		}else{
			interactiveCloseNotifyText.setText(R.string.mine_interactive_messages_close);
		}
		ViewUtilController.getInstance().setupExpandText(likeNotifyContentText, likeOpenText, likeNotifyLayout);
		ViewUtilController.getInstance().setupExpandText(commentNotifyContentText, commentOpenText, commentNotifyLayout);
		ViewUtilController.getInstance().setupExpandText(fansNotifyContentText, fansOpenText, fansNotifyLayout);
	}

	/**
	 * Each hint follows its flag with a crossed pairing: when the flag is off, the *_open string
	 * is shown, and when it is on, the *_close string is shown.
	 */
	private void refreshNotifyTexts() {
		if (!NotifySettingController.getInstance().isIntlNotifyOpen(
				2, getActivity())) {
			periodCloseNotifyText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_layout_notify_period_open));
		} else {
			periodCloseNotifyText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_layout_notify_period_close));
		}

		if (!NotifySettingController.getInstance().isIntlNotifyOpen(
				64, getActivity())) {
			calendarCloseNotifyText.setText(DynamicLangController.getPluginString(R.string.mine_calendar_notify_open));
		} else {
			calendarCloseNotifyText.setText(DynamicLangController.getPluginString(R.string.mine_calendar_notify_close));
		}

		if (!NotifySettingController.getInstance().isIntlNotifyOpen(
				128, getActivity())) {
			everydayCloseNotifyText.setText(DynamicLangController.getPluginString(R.string.mine_everyday_summary_notify_open));
		} else {
			everydayCloseNotifyText.setText(DynamicLangController.getPluginString(R.string.mine_everyday_summary_notify_close));
		}

		if (!NotifySettingController.getInstance().isIntlNotifyOpen(
				4, getActivity())) {
			pregnantCloseNotifyText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_layout_notify_pregnant_open));
		} else {
			pregnantCloseNotifyText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_layout_notify_pregnant_close));
		}

		// The health hint depends on the model. Pregnancy-baby uses flag 8 alone; mother mode
		// shows the open string only when both 16 and 32 are off; other models leave the text as
		// it was.
		int model = ProtocolInterpreter
				.getDefault()
				.create(CalendarRouterProtocol.class)
				.getIdentifyModelValue();

		if (model == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY()) {

			if (!NotifySettingController.getInstance().isIntlNotifyOpen(
					8, getActivity())) {
				healthCloseNotifyText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_layout_notify_health_open));
			} else {
				healthCloseNotifyText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_layout_notify_health_close));
			}

		} else if (model == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_MOTHIER()) {
			boolean isOpenLochiaNotify = NotifySettingController.getInstance().isIntlNotifyOpen(
					16, getActivity());
			boolean isOpenBabyChange = NotifySettingController.getInstance().isIntlNotifyOpen(
					32, getActivity());
			if (!isOpenLochiaNotify && !isOpenBabyChange) {
				healthCloseNotifyText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_layout_notify_health_open));
			} else {
				healthCloseNotifyText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_layout_notify_health_close));
			}
		}
	}

	/**
	 * Applies one switch change: it records the flag via updateOpenStatusBit, rewrites the hints,
	 * then uploads the full client info. For example, turning the calendar switch off calls
	 * updateOpenStatusBit(64, false). The header and switch states are not re-read here.
	 */
	private void updateNotifyOption(boolean checked, int pushStatus) {
		NotifySettingController.getInstance().updateOpenStatusBit(pushStatus,checked);
		refreshNotifyTexts();
		Context context = AppContextHolder.getContext();
		NotifySettingController.getInstance().uploadClientInfo(
				context,
				FrameworkClient.getInstance().getUserId(),
				FrameworkClient.getInstance().getToken(),
				NotifySettingController.getInstance().isNotifyOpen(
						context),
				NotifySettingController.getInstance()
						.isNoDisturb(context), true);
	}

	/**
	 * Sets three things on all seven switches: the colour of their content text (skin colour
	 * black_a when enabled, black_j otherwise), alpha 1 or 0.5, and setEnabled. The three
	 * interaction content texts are recoloured as well, but their rows keep their click listeners.
	 */
	private void applyEnabledState(boolean enabled) {
		int black_a = SkinManager2.getInstance().getColor(R.color.black_a);
		int black_j = SkinManager2.getInstance().getColor(R.color.black_j);

		periodNotifyContentText.setTextColor(enabled ? black_a : black_j);
		babyChangeNotifyContentText.setTextColor(enabled ? black_a : black_j);
		pregnantNotifyContentText.setTextColor(enabled ? black_a : black_j);

		postpartumNotifyContentText.setTextColor(enabled ? black_a : black_j);
		pregnancyWeekNotifyContentText.setTextColor(enabled ? black_a : black_j);
		calendarNotifyContentText.setTextColor(enabled ? black_a : black_j);
		everydayNotifyContentText.setTextColor(enabled ? black_a : black_j);
		likeNotifyContentText.setTextColor(enabled ? black_a : black_j);
		commentNotifyContentText.setTextColor(enabled ? black_a : black_j);
		fansNotifyContentText.setTextColor(enabled ? black_a : black_j);

		periodNotifySwitch.setAlpha(enabled ? 1f :0.5f);
		pregnantNotifySwitch.setAlpha(enabled ? 1f :0.5f);
		postpartumNotifySwitch.setAlpha(enabled ? 1f :0.5f);
		babyChangeNotifySwitch.setAlpha(enabled ? 1f :0.5f);
		pregnancyWeekNotifySwitch.setAlpha(enabled ? 1f :0.5f);
		calendarNotifySwitch.setAlpha(enabled ? 1f :0.5f);
		everydayNotifySwitch.setAlpha(enabled ? 1f :0.5f);

		periodNotifySwitch.setEnabled(enabled);
		pregnantNotifySwitch.setEnabled(enabled);
		postpartumNotifySwitch.setEnabled(enabled);
		babyChangeNotifySwitch.setEnabled(enabled);
		pregnancyWeekNotifySwitch.setEnabled(enabled);
		calendarNotifySwitch.setEnabled(enabled);
		everydayNotifySwitch.setEnabled(enabled);
	}

	private void initData() {
		// Taken at view creation, so the first onResume uploads only if the state changed in
		// between.
		cachedLoginState = LoginStatusUtil.isNotificationEnabled(getActivity());
	}

	private void initUI(View view) {
		// A null view leaves every view field unbound.
		if(view == null){
			return;
		}
		// NotifySettingActivity sets up its own title bar, so the fragment's inherited
		// titleBarCommon is hidden.
		titleBarCommon.setVisibility(View.GONE);
		notifyOpenLayout = (LinearLayout) view.findViewById(R.id.notify_open_ll);
		notifyOpenText = (TextView) view.findViewById(R.id.notify_open_tv);
		notifyOpenContentText = (TextView) view
				.findViewById(R.id.notify_open_tv_content);
        ViewUtils.mirrorCompoundDrawables(notifyOpenText);

		periodNotifyLayout = (RelativeLayout) view
				.findViewById(R.id.period_notify_rl);
		periodNotifyContentText = (TextView) view
				.findViewById(R.id.period_notify_tv_content);
		periodNotifySwitch = (SwitchNewButton) view
				.findViewById(R.id.period_notify_sb);
		periodCloseNotifyText = (TextView) view
				.findViewById(R.id.period_close_notify_tv);


		calendarNotifyLayout = (RelativeLayout) view
				.findViewById(R.id.calendar_notify_rl);
		calendarCloseNotifyText = (TextView) view
				.findViewById(R.id.calendar_close_notify_tv);
		calendarNotifySwitch = (SwitchNewButton) view
				.findViewById(R.id.calendar_notify_sb);
		calendarNotifyContentText = (TextView) view
				.findViewById(R.id.calendar_notify_tv_content);

		everydayNotifyLayout = (RelativeLayout) view
				.findViewById(R.id.everyday_notify_rl);
		everydayCloseNotifyText = (TextView) view
				.findViewById(R.id.everyday_close_notify_tv);
		everydayNotifySwitch = (SwitchNewButton) view
				.findViewById(R.id.everyday_notify_sb);
		everydayNotifyContentText = (TextView) view
				.findViewById(R.id.everyday_notify_tv_content);

		pregnantNotifyLayout = (RelativeLayout) view
				.findViewById(R.id.pregnant_notify_rl);
		pregnantNotifyContentText = (TextView) view
				.findViewById(R.id.pregnant_notify_tv_content);
		pregnantNotifySwitch = (SwitchNewButton) view
				.findViewById(R.id.pregnant_notify_sb);
		pregnantCloseNotifyText = (TextView) view
				.findViewById(R.id.pregnant_close_notify_tv);

		healthTitleNotifyText = (TextView) view
				.findViewById(R.id.health_title_notify_tv);
		calendarTitleNotifyText = (TextView) view
				.findViewById(R.id.calendar_title_notify_tv);

		postpartumNotifyLayout = (RelativeLayout) view
				.findViewById(R.id.postpartum_notify_rl);
		postpartumNotifyContentText = (TextView) view
				.findViewById(R.id.postpartum_notify_tv_content);
		postpartumNotifySwitch = (SwitchNewButton) view
				.findViewById(R.id.postpartum_notify_sb);
		babyTopDivider = (View) view.findViewById(R.id.baby_top_divider);
		babyChangeNotifyLayout = (RelativeLayout) view
				.findViewById(R.id.baby_change_notify_rl);
		babyChangeNotifyContentText = (TextView) view
				.findViewById(R.id.baby_change_notify_tv_content);
		babyChangeNotifySwitch = (SwitchNewButton) view
				.findViewById(R.id.baby_change_notify_sb);

		pregnancyWeekNotifyLayout = (RelativeLayout) view
				.findViewById(R.id.pregnancy_week_notify_rl);
		pregnancyWeekNotifyContentText = (TextView) view
				.findViewById(R.id.pregnancy_week_notify_tv_content);
		pregnancyWeekNotifySwitch = (SwitchNewButton) view
				.findViewById(R.id.pregnancy_week_notify_sb);

		healthCloseNotifyText = (TextView) view
				.findViewById(R.id.health_close_notify_tv);

		interactiveLayout = (View) view.findViewById(R.id.interactive_ll);
		likeNotifyLayout = (LinearLayout) view.findViewById(R.id.like_notify_ll);
		commentNotifyLayout = (LinearLayout) view.findViewById(R.id.comment_notify_ll);
		fansNotifyLayout = (LinearLayout) view.findViewById(R.id.fans_notify_ll);
		interactiveCloseNotifyText = (TextView) view.findViewById(R.id.interactive_close_notify_tv);

		// All three interaction rows send clicks to this fragment's onClick, and
		// handleInteractiveClick tells them apart by view id.
		likeNotifyLayout.setOnClickListener(this);
		commentNotifyLayout.setOnClickListener(this);
		fansNotifyLayout.setOnClickListener(this);
		likeOpenText = (TextView) view.findViewById(R.id.like_open_tv);
		commentOpenText = (TextView) view.findViewById(R.id.comment_open_tv);
		fansOpenText = (TextView) view.findViewById(R.id.fans_open_tv);

		likeNotifyContentText = (TextView) view.findViewById(R.id.like_notify_tv_content);
		commentNotifyContentText = (TextView) view.findViewById(R.id.comment_notify_tv_content);
		fansNotifyContentText = (TextView) view.findViewById(R.id.fans_notify_tv_content);

        ViewUtils.mirrorCompoundDrawables(likeOpenText);
        ViewUtils.mirrorCompoundDrawables(commentOpenText);
        ViewUtils.mirrorCompoundDrawables(fansOpenText);
	}


	/**
	 * Opens the community notification page through DilutionsRouter, with code as its "type"
	 * parameter; for example, the comment row passes type 10033. Nothing opens while
	 * LoginStatusUtil reports notifications disabled.
	 */
	private void openCommunityPage(int code){
		if (!LoginStatusUtil
				.isNotificationEnabled(getActivity())) {
			return;
		}
		Map<String, Object> params = new HashMap<>();
		params.put("type", code);
		DilutionsRouter.getInstance().open("oblatia", "/notify/community",
				params);
	}


	private void setListener() {
		// The header row gets its own listener object, which reads this fragment's notifyOpenText
		// to choose its action.
		notifyOpenLayout.setOnClickListener(new NotifyToggleClickListener(this));

		// Each callback passes its switch's flag value to updateNotifyOption. These values must
		// match the ones read in refreshOpenState and refreshNotifyTexts.
		periodNotifySwitch.setOnCheckListener(new OnCheckListener() {
			@Override
			public void onCheckChanged(boolean isChecked) {
				updateNotifyOption(isChecked,2);
			}
		});

		pregnantNotifySwitch.setOnCheckListener(new OnCheckListener() {
			@Override
			public void onCheckChanged(boolean isChecked) {
				updateNotifyOption(isChecked,4);
			}
		});

		postpartumNotifySwitch.setOnCheckListener(new OnCheckListener() {

			@Override
			public void onCheckChanged(boolean isChecked) {
				updateNotifyOption(isChecked,16);
			}
		});

		babyChangeNotifySwitch.setOnCheckListener(new OnCheckListener() {

			@Override
			public void onCheckChanged(boolean isChecked) {
				updateNotifyOption(isChecked,32);
			}
		});

		pregnancyWeekNotifySwitch.setOnCheckListener(new OnCheckListener() {
			@Override
			public void onCheckChanged(boolean isChecked) {
				updateNotifyOption(isChecked,8);
			}
		});

		calendarNotifySwitch.setOnCheckListener(new OnCheckListener() {

			@Override
			public void onCheckChanged(boolean isChecked) {
				updateNotifyOption(isChecked,64);
			}
		});

		everydayNotifySwitch.setOnCheckListener(new OnCheckListener() {

			@Override
			public void onCheckChanged(boolean isChecked) {
				updateNotifyOption(isChecked,128);
			}
		});
	}

	// 将受检异常原样抛出而无需声明
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The declared RuntimeException return type lets callers write throw sneakyThrow(t), which
		// satisfies the compiler even though this line always throws.
		throw (T) thrown;
	}
}
