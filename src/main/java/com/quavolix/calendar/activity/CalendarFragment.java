/*
 * Hosts the calendar screen as a fragment whose lifecycle callbacks forward to one lazily built
 * CalendarMainController, while a shared CalendarState records whether the page is resumed and
 * whether its panel is expanded. The controller is built on first use from the fragment, that
 * state, the root view and the content view saved in initView, so whatever builds it should run
 * after initView. Showing the fragment reloads ad content, reapplies status bar colours and marks
 * the state resumed. Both hiding and showing post BooleanHolder and TypeHolder events on the
 * default EventBus and notify the wallet. Several public setters do nothing until the controller
 * exists.
 */
package com.quavolix.calendar.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.calendar.CalendarMainController;
import com.quavolix.calendar.activity.calendar.CalendarState;
import com.quavolix.calendar.controller.DataSaverHelper;
import com.quavolix.calendar.crsdk.CalendarAdManager;
import com.quavolix.crsdk.intl.wallet.calendar.CalendarFragmentWallet;
import com.quavolix.crsdk.wallet.library.core.RequiresWallet;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.period.base.activity.TorneViaStateFragment;
import app.event2.BooleanHolder;
import calendar.holder.TypeHolder;
import org.greenrobot.eventbus.EventBus;

@RequiresWallet(CalendarFragmentWallet.class)
public class CalendarFragment extends TorneViaStateFragment {
	private static final String TAG = "CalendarFragment";
	public final static int REQUEST_CODE = 0x3CC;
	/**
	 * Built by getPresenter; setters that null-check this field skip their work until something
	 * has built it.
	 */
	private CalendarMainController presenter;
	/**
	 * The view given to initView; it is passed to the controller and searched for the banner
	 * container.
	 */
	private View contentView;
	private CalendarState calendarState;
	public Handler uiHandler;
	public Handler delayHandler;
	/**
	 * Found in onActivityCreated and still null before then, while setAdVisible passes it to
	 * CalendarAdManager as is.
	 */
	private CardView bannerContainer;
	/**
	 * Saved in onAttach and used for every status bar call.
	 */
	private Activity hostActivity;

	/**
	 * Gives the root view a transparent background, so it paints nothing of its own under the
	 * calendar layout.
	 */
	private void cancelOverdraw() {
		View rootView = getRootView();
		rootView.setBackgroundResource(R.color.bg_transparent);
	}

	/**
	 * The controller captures contentView at the moment of this first call and reuses it
	 * afterwards, so a call before initView hands it a null content view.
	 */
	private CalendarMainController getPresenter() {
		if (presenter == null) {
			presenter = new CalendarMainController(this, getCalendarState(), getRootView(), contentView);
		}
		return presenter;
	}

	/**
	 * Only when AppPackageChecker.isJingqiApp() is true, this replaces the colours just set by
	 * applyStatusBarColor with the skin colours black_f and black_status_bar.
	 */
	private void applyStatusBar() {
		if (AppPackageChecker.isJingqiApp()) {
			StatusBarController.getInstance().setStatusBarDarkIconCompat(hostActivity, false);
			StatusBarController.getInstance().applyStatusBarColor(hostActivity, SkinManager2.getInstance().getColor(R.color.black_f), SkinManager2.getInstance().getColor(R.color.black_status_bar));
		}
	}

	public void setCalendarVisible(boolean visible) {
		if (presenter != null) {
			presenter.setScrollEnabled(visible);
		}
	}

	public void refreshCalendar() {
		if (presenter != null) {
			presenter.pausePanel();
		}
	}

	public CalendarState getCalendarState() {
		if (calendarState == null) {
			calendarState = new CalendarState();
		}
		return calendarState;
	}

	/**
	 * new Handler() binds to the looper of the calling thread, so each handler belongs to
	 * whichever thread first calls its getter.
	 */
	public Handler getUiHandler() {
		if (this.uiHandler == null) {
			this.uiHandler = new Handler();
		}
		return uiHandler;
	}

	public Handler getDelayHandler() {
		if (this.delayHandler == null) {
			this.delayHandler = new Handler();
		}
		return delayHandler;
	}

	@Override
	public void onVisibleChanged(boolean visible) {
		CalendarFragmentWallet.onFragmentVisibleChanged(getWallet(), visible);
	}

	/**
	 * Unlike the null-checking setters, this builds the controller if needed, so the update always
	 * reaches it.
	 */
	public void refreshCalendarPage(int scope, boolean forNonCurrentDate, boolean must, boolean runType) {
		getPresenter().updateCalendarState(scope, forNonCurrentDate, must, runType);
	}

	@Override
	protected int getLayout() {
		return R.layout.layout_calendar_new;
	}

	/**
	 * The controller is switched only if it exists, but the banner call runs regardless.
	 */
	public void setAdVisible(boolean visible) {
		if (presenter != null) {
			presenter.switchMode(visible);
		}
		CalendarAdManager.showBanner(this, this.bannerContainer, visible);
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		this.contentView = rootView;
	}

	public void setCalendarLoaded(boolean visible) {
		getCalendarState().setPanelExpanded(visible);

	}

	protected void applyStatusBarColor() {
		StatusBarController.getInstance().setStatusBarDarkIconCompat(hostActivity, false);
		StatusBarController.getInstance().applyStatusBarColor(hostActivity, SkinManager2.getInstance().getColor(R.color.black_f), 0);
		applyStatusBar();
	}

	public void callWalletRefresh() {
		getWallet().callWallet(272, null,null);
	}

	public void setCalendarEnabled(boolean enable) {
		if (presenter != null) {
			presenter.setHeaderVisible(enable);
		}
	}

	/**
	 * Order matters: status bar and background first, then controller init, ad loading, banner
	 * lookup with the banner hidden, and a final pausePanel. An exception is printed and skips
	 * every later step.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			applyStatusBarColor();
			cancelOverdraw();
			getPresenter().init();
			CalendarAdManager.loadMoney(this, new Bundle());
			bannerContainer = (CardView) contentView.findViewById(R.id.f_banner_container);
			CalendarAdManager.showBanner(this, bannerContainer, false);
			refreshCalendar();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.hostActivity = activity;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			getPresenter().reloadData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The refresh runs only if something has already built the controller; getCalendarState just
	 * makes sure the state object exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getCalendarState();
		if (presenter != null) {
			presenter.refreshPanel();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set before the base call so the flag is in place while the base class builds the view.
		disableAndroid15EdgeToEdge = true;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		try {
			// getPresenter builds a controller if none exists, so destroy is always called on one.
			getPresenter().destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		try {
			// Hidden only marks the state not resumed; shown resets the ad scene to First, reloads
			// ads, reapplies the status bar and marks it resumed.
			if (hidden) {
				getCalendarState().setResumed(false);
			} else {
				CalendarAdManager.INSTANCE.setScene(CalendarAdManager.EnterScene.First);
				CalendarAdManager.loadMoney(this, new Bundle());
				applyStatusBarColor();
				getCalendarState().setResumed(true);
				// The first-record-time flag is cleared only if the page is still resumed 500 ms
				// later, so hiding within that time leaves it set.
				if (DataSaverHelper.getInstance().isFirstRecordTime()) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (getCalendarState().isResumed()) {
								DataSaverHelper.getInstance().setIsFirstRecordTime(false);
							}
						}
					}, 500L);
				}
			}
			EventBus.getDefault().post(new BooleanHolder(hidden));
			// TypeHolder carries 1 when hidden and 2 when shown; onStop posts 3.
			EventBus.getDefault().post(new TypeHolder(hidden ? 1 : 2));
			getWallet().callWallet(273,hidden,null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
        getPresenter().onFragmentShow();
	}

	@Override
	public void onResume() {
		super.onResume();
		getPresenter().onFragmentHide();
		CalendarAdManager.loadMoney(this, new Bundle());
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			// Marking the state not resumed here also makes a pending first-record check in
			// onHiddenChanged skip clearing its flag.
			calendarState.setResumed(false);
			EventBus.getDefault().post(new TypeHolder(3));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
