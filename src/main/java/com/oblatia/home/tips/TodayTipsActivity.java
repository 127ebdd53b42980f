/*
 * Hosts one tips fragment, picks it from intent extras, a stored style preference and the user's
 * identity, and forwards activity callbacks to it. The start overloads build the intent, and
 * onCreate reads the same extras back before it chooses. On recreation, the fragment already
 * stored under the tag "tip" is shown again rather than a second one being added. While alive, the
 * activity listens on ExtendOperationController so that operation -701 can trigger a message box.
 * On destroy, it unregisters and asks for the invite-comment prompt.
 */
package com.oblatia.home.tips;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.AppContextHolder;

import com.velmefen.seeyou.util_seeyou.PreferenceHelper;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.dilutions.annotations.ActivityExtra;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.home.R;
import com.oblatia.home.proxy.BabyBirthdayHelper;
import com.oblatia.home.proxy.InviteCommentQuavolixHome;
import com.oblatia.home.proxy.QuavolixHome2AppStub;
import com.oblatia.home.tips.controller.TipsStatusHelper;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

/**
 * 今日建议
 */
@ActivityProtocol("/todaySuggestion")
public class TodayTipsActivity extends TorneViaActivity implements ExtendOperationListener {
	/**
	 * Read by TodayTipsBaseFragment.onAttach together with isMotherDoubleHeader to set
	 * identifyMode, and in onCreate to force style 2 for mothers.
	 */
	public boolean isMotherMix;
	@ActivityExtra("isMotherDoubleHeader")
	public boolean isMotherDoubleHeader;
	@ActivityExtra("isNewSybero")
	public boolean isNewSybero;
	/**
	 * Filled in onCreate only when the user is a mother and the style is not 0; babyages stays
	 * null otherwise.
	 */
	public String birthday;
	public String babyages;
	@ActivityExtra("calendar")
	private Calendar calendar;
	private Fragment fragment;
	@ActivityExtra("strSkill")
	private String skill;

	/**
	 * Adds "tip_ab" and NEW_TASK so the intent can be fired from outside an activity, such as a
	 * notification.
	 */
	public static Intent getNotifyIntent(Context context) {
		Intent intent = new Intent(context, TodayTipsActivity.class);
		intent.putExtra("tip_ab", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * Defaults to no skill, no calendar and both flags false.
	 */
	public static void start(Context context) {
		start(context, null, null);
	}

	public static void start(Context context, String skill, Calendar calendar) {
		start(context, skill, calendar, false, false);
	}

	/**
	 * The skill goes under "skill" only when non-empty, and isNewSybero only when true.
	 * isMotherDoubleHeader is always sent. NEW_TASK lets callers pass a non-activity context.
	 */
	public static void start(Context context, String skill, Calendar calendar, boolean bMonther, boolean isNewSybero) {
		Intent intent = new Intent();
		if (!TextUtils.isEmpty(skill)) {
			intent.putExtra("skill", skill);
		}
		if (isNewSybero) {
			intent.putExtra("isNewSybero", isNewSybero);
		}
		if (calendar != null) {
			intent.putExtra("calendar", calendar);
		}
		intent.putExtra("isMotherDoubleHeader", bMonther);
		intent.setClass(context, TodayTipsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void excuteExtendOperation(int operationID, Object object) {
		// Any other operation ID is ignored; the stub call is posted to the UI thread because it
		// shows UI from a listener callback.
		if (operationID == -701) {
			this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ProtocolInterpreter.getDefault().create(QuavolixHome2AppStub.class).handleShowWmMessageBox(TodayTipsActivity.this, true);
				}
			});

		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.current_tip_layout;
	}

	/**
	 * Hands the activity's LoadingView to the current fragment, and does nothing if no fragment
	 * exists yet; the first matching type check wins.
	 */
	public void initLoadingView() {
		if (fragment != null) {
			LoadingView loadingView = (LoadingView) findViewById(R.id.loadingView);
			if (fragment instanceof TodayTipsSyberoBaseFragment) {
				((TodayTipsSyberoBaseFragment) fragment).setLoadingView(loadingView);
			} else if (fragment instanceof TodayTipsBaseFragment) {
				((TodayTipsBaseFragment) fragment).bindLoadingView(loadingView);
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding is needed so the fragment's SocialService sees the results of share screens
		// it launched.
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent() != null) {
			if (getIntent().hasExtra("isMotherDoubleHeader")) {
				isMotherDoubleHeader = getIntent().getBooleanExtra("isMotherDoubleHeader", false);
			}
		}

		if (getIntent().hasExtra("skill")) {
			skill = getIntent().getStringExtra("skill");
		}

		// Unlike the other extras, this is read without a hasExtra check, so an absent extra
		// resets it to false.
		isNewSybero = getIntent().getBooleanExtra("isNewSybero", false);

		if (getIntent().hasExtra("calendar")) {
			calendar = (Calendar) getIntent().getSerializableExtra("calendar");
		}

		titleBarCommon.setVisibility(View.GONE);
		ExtendOperationController.getInstance().addListener(this);

		// A style of 0 means layout A; any other value goes through the identity checks below.
		int showType = PreferenceHelper.getInstance().getPreference("pref_tips").getInt("today_tips_style");
		if (showType == -1) {
			// 本地没有存，默认按照A来显示
			showType = 0;
		}
		boolean isMother = false;// 判断是否是妈妈身份
		if (showType != 0) {
			// A mother who also has the mix or double-header flag is treated as not a mother and
			// forced to style 2.
			isMother = BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue() == BabyBirthdayHelper.getInstance().getRouter()
					.getIdentifyModelValue_MOTHIER();
			try {
				if (isMother) {
					if (isMotherMix || isMotherDoubleHeader) {
						isMother = false;
						showType = 2;
					}
				}
				// The assignment inside the condition also stores the birthday text; any exception
				// leaves babyages as it was.
				if (isMother && !StringUtils.isEmpty(birthday = BabyBirthdayHelper.getInstance().getBirthdayText())) {
					babyages = CalendarUtil.getBabyAge(birthday);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		boolean showA = showType == 0;
		// Null babyages also passes this test, because "-1".equals(null) is false. For example,
		// with style 1, a mother with no birthday gets A, while a mother with the double-header
		// flag has style 2, is not counted as a mother, and gets B with style 2.
		if (!showA && isMother && !"-1".equals(babyages)) {
			showA = true;
		}
		FragmentManager fm = getSupportFragmentManager();

		// After a config change the fragment manager has already restored the fragment, so it is
		// found again by its tag to avoid adding a duplicate.
		if (savedInstanceState != null) {
			fragment = fm.findFragmentByTag("tip");
			if (fragment != null) {
				fm.beginTransaction().show(fragment).commit();
			}
		}
		// Fragment choice by precedence: new sybero, then the just-read model, then A, then B.
		// Only one is ever added, under the tag "tip".
		if (fragment == null) {
			if (isNewSybero) {
				fragment = SyberoTodayTipsFragment.newInstance(showType, skill, calendar);
			} else if (TipsStatusHelper.getInstance().isJustReadModel()) {
				fragment = TodayTipsCFragment.newInstance(showType, calendar);
			} else if (showA) {
				fragment = TodayTipsAFragment.newInstance();
			} else {
				fragment = TodayTipsBFragment.newInstance(showType, skill, calendar);
			}
			fm.beginTransaction().add(R.id.fragment_fl, fragment, "tip").commit();
		}

		// Clears the parent view's background so only the fragment's own background shows.
		getParentView().setBackgroundDrawable(null);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the listener stops the controller from calling into a destroyed activity;
		// failures here are only logged.
		try {
			ExtendOperationController.getInstance().removeListener(this);
			ProtocolInterpreter.getDefault().create(InviteCommentQuavolixHome.class).showInviteComment(AppContextHolder.getContext(), 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Lets the fragment pass the new intent on to SocialService, for share results that arrive
		// this way.
		if (fragment != null) {
			if (fragment instanceof TodayTipsSyberoBaseFragment) {
				((TodayTipsSyberoBaseFragment) fragment).handleNewIntent(intent);
			} else if (fragment instanceof TodayTipsBaseFragment) {
				((TodayTipsBaseFragment) fragment).handleNewIntent(intent);
			}
		}
	}
}
