/*
 * Manages a floating ball overlay, shown across the app's activities, that lists running
 * life-record timers for each baby. Records arrive through the /bbj/floatBall/lifeRecord protocol
 * or are reloaded from CirclePreference, and startTimerTask puts them into mList and saves the
 * list as JSON after each change. refreshView pushes mList to FloatBallView, posts it to a
 * background HandlerThread for image updates and reports each new event start once.
 * attachedToWindow and detachedFromWindow create and tear down the view, timer, registrations and
 * thread, and refreshView attaches on demand and detaches when the list empties. Visibility is
 * governed by hideLock, a counter raised by filtered activities, the dialog and hide events and
 * lowered by their counterparts.
 */
package com.oblatia.yunyu.home.baby.bbjtools.floatball;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.controller.UserInfoHelper;
import com.quavolix.calendar.model.BabyModel;
import com.oblatia.app.common.event.StringEvent;
import com.oblatia.dilutions.annotations.MethodParam;
import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.ui.ball.FloatBallBean;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.LocationUtil;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.pregnancy.home.R;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.yunyu.home.baby.bbjtools.CirclePreference;
import com.oblatia.yunyu.home.baby.bbjtools.event.FloatBallDeleteBabyIdEvent;
import com.oblatia.yunyu.home.baby.bbjtools.event.FloatBallEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import app.AppContextHolder;

import appstate.AppBackgroundEvent;
import appstate.AppForegroundEvent;

public class FloatBallWebViewImp implements Application.ActivityLifecycleCallbacks, Handler.Callback {
	public static final String TAG = "FloatBallWebViewImp";
	private FloatBallView mFloatBallView;
	private SecondTimerTask mSecondTimerTask;

	private FloatBallDialog mFloatBallDialog;
	private List<FloatBallBean> mList = new ArrayList<>();

	private CustomWebView mCustomWebView;

	private boolean isShowPermissionDialog = false;
	private Handler handler;
	private HandlerThread handlerThread;
	/**
	 * Set by the app background and foreground events; ConfigChangeReceiver reads it so that a
	 * rotation back to 0 does not show the ball while the app is in the background.
	 */
	boolean isAppBackground = false;
	// 隐藏锁
	int hideLock = 0;

	/**
	 * Maps event id to the last reported start time, so refreshView sends the display event once
	 * per id and start time; it is cleared when the list becomes empty.
	 */
	private HashMap<Integer, String> eventMap = new HashMap();

	// 要过滤掉的module中activity,这里ball不展示
	private Set<String> externalFilterActivity = new HashSet<>();


	// 这些页面中不展示浮球
	private String[] filterActivity = {
			"MatisseItemCameraActivity",
			"AllPreviewActivity",
			"BabyEditorRecordActivity",
			"FullScreenVideoActivity",
			"SelectedPreviewActivity",
			"PictureSelectActivity",
			"VideoEditActivity",
			"SimplePreviewActivity",
			"BabyEditorRecordListActivity",
			"AiIdentifyFragmentActivity"
	};

	//规则判断，当前的webview地址，是否在过滤列表中
	private String[] filterWebViewUrl = {"liferecord"};

	// 延迟显示小球的页面
	private String[] delayShowFilterActivity = {"HomeActivity"};


	/**
	 * Single shared instance; many methods act on instance rather than this, so a call through
	 * another object still changes this one's state.
	 */
	public static final FloatBallWebViewImp instance = new FloatBallWebViewImp();


	public FloatBallWebViewImp() {

	}

	/**
	 * Names are matched as substrings of the activity's short class name in onActivityResumed and
	 * onActivityPaused, not as exact names.
	 */
	public void addHideActivity(String activity) {
		instance.externalFilterActivity.add(activity);
	}

	/**
	 * Registers with WatcherManager2 and EventBus, registers the config receiver and starts the
	 * timer and handler thread. refreshView calls it only when isAttached is false, and it posts
	 * to the handler right after attaching, so the handler must be created here.
	 */
	public void attachedToWindow(Context context) {
		Logger2.debug(TAG, "attachedToWindow: ");
		Context applicationContext = context.getApplicationContext();
		mFloatBallView = new FloatBallView(applicationContext);
		mSecondTimerTask = new SecondTimerTask();
		mSecondTimerTask.registerTimerTaskListener(mFloatBallView);
		// 开启定时任务
		mSecondTimerTask.start();

		// addFloatBall returns false without overlay permission, but the view, timer and
		// registrations are still set up, so isAttached becomes true either way.
		addFloatBall(applicationContext);

		WatcherManager2.getInstance().addWatcher(this);
		EventBus.getDefault().register(this);
		registerConfigChangeReceiver();

		instance.handlerThread = new HandlerThread("handlerThread");
		instance.handlerThread.start();
		instance.handler = new Handler(handlerThread.getLooper(), this);

	}

	/**
	 * Reverses attachedToWindow; afterwards isAttached is false because mFloatBallView is null,
	 * even though mSecondTimerTask still refers to the stopped timer.
	 */
	public void detachedFromWindow(Context context) {
		Logger2.debug(TAG, "detachedFromWindow: ");
		unregisterConfigChangeReceiver();
		EventBus.getDefault().unregister(this);
		WatcherManager2.getInstance().removeWatcher(this);

		FloatBallWindowManager.getInstance(context).removeBall(mFloatBallView);
		mSecondTimerTask.stop();
		mSecondTimerTask.unRegisterTimerTaskListener(mFloatBallView);
		mFloatBallView = null;
		mFloatBallDialog = null;
		instance.mList.clear();
		// quitSafely lets messages already due run before the looper stops; the handler is nulled,
		// so refreshView must reattach before posting again.
		instance.handlerThread.quitSafely();
		instance.handlerThread = null;
		instance.handler = null;
	}

	public boolean isAttached() {
		return mFloatBallView != null && mSecondTimerTask != null;
	}

	public boolean isVisibleFloatBall() {
		return mFloatBallView != null && mFloatBallView.getVisibility() == View.VISIBLE;
	}

	/**
	 * Returns at once if already attached. Otherwise it reloads the saved records, and refreshView
	 * keeps the view attached only if some record matches the current user.
	 */
	public static void startFloatBall() {
		if (instance.isAttached()) {
			return;
		}
		instance.addFloatBallListData();
		instance.showFloatBall();
	}

	/**
	 * Returns false without adding the view when overlay drawing is not allowed, and true in every
	 * other case. A click opens FloatBallDialog on the current activity, registers the dialog for
	 * timer ticks, raises hideLock and fades the ball out. Cancelling the dialog undoes each of
	 * these steps and tries to show the ball again.
	 */
	private boolean addFloatBall(Context context) {
		boolean result = true;
		// 有悬浮窗权限吗?
		if (!LocationUtil.canDrawOverlays(AppContextHolder.getApplication())) {
			Log.d(TAG, "can't Draw Overlays");
			return false;
		}
		FloatBallWindowManager windowManager = FloatBallWindowManager.getInstance(context);
		windowManager.addFloatBall(mFloatBallView, 0, DeviceUtils2.spToPx(context, 56f), DeviceUtils2.spToPx(context, 56f), DeviceUtils2.spToPx(context, 56f), DeviceUtils2.spToPx(context, 56f), (action, area, allphotoCount) -> {
			Activity activity = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
			mFloatBallDialog = new FloatBallDialog(activity);
			mSecondTimerTask.registerTimerTaskListener(mFloatBallDialog);
			mFloatBallDialog.show(mList, allphotoCount, action);
			mFloatBallDialog.setOnCancelListener(
					((dialogInterface) -> {
						mSecondTimerTask.unRegisterTimerTaskListener(mFloatBallDialog);
						mFloatBallDialog = null;
						hideLock--;
						showFloatBall();
					}));

			hideLock++;
			hideFloatBall(true);
		});
		return result;
	}

	/**
	 * 数据埋点上报
	 */
	private void onEvent(String babyId, int action, int infoId) {
		// Sends an analytics event through GaIntlController with a fixed info_type of 46 and a
		// fixed event name; refreshView passes action 1.
		HashMap<String, Object> map = new HashMap<>();
		map.put("baby_id", babyId);
		map.put("info_type", 46);
		map.put("info_id", infoId);
		map.put("action", action); // 1 表示展示
		map.put("event", "home_wygjxfc_icon");
		GaIntlController.INSTANCE.onEvent("/event", map);
	}


	// 事件类型转换为埋点 info_id
	private int getInfoId(int area) {
		// Maps the record's event id to an info_id, for example 5 to 314 and 7 to 313; an id not
		// listed, such as 3, falls back to 301.
		int result = 301;
		switch (area) {
			case 1:
				result = 301;
				break;
			case 2:
				result = 302;
				break;
			case 5:
				result = 314;
				break;
			case 6:
				result = 315;
				break;
			case 7:
				result = 313;
				break;
			case 8:
				result = 316;
				break;
		}
		return result;
	}

	/**
	 * Rebuilds mList from the JSON saved in CirclePreference, keeping only records whose used id
	 * equals the current real user id, then refreshes the view. When nothing is saved, the method
	 * returns and changes nothing.
	 */
	private void addFloatBallListData() {
		String lifeRecord = CirclePreference.getInstance().getFloatBallLifeRecord();
		if (TextUtils.isEmpty(lifeRecord)) {
			return;
		}
		Gson gson = new Gson();
		List<FloatBallBean> lifeRecordList = gson.fromJson(lifeRecord, new TypeToken<List<FloatBallBean>>() {
		}.getType());
		for (FloatBallBean updateBean : lifeRecordList) {
			// With isNotifiable false, startTimerTask keeps records whose counting is 1 or 2 and
			// drops those at 0. It neither resets start times nor flags the permission check.
			if (updateBean.getUsedId() == UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext())) {
				instance.startTimerTask(updateBean, false);
			}
		}
		refreshView();
	}

	/**
	 * Drops records whose baby id matches no baby in BabyInfoController, then saves the remaining
	 * list and refreshes. It does nothing when detached or when the list is empty.
	 */
	public void refreshData() {
		if (!instance.isAttached() || instance.mList.size() <= 0) {
			return;
		}
		List<FloatBallBean> delteBabyId = new ArrayList<>();
		List<BabyModel> babyList = BabyInfoController.getInstance().getBabyList();
		// The loop runs over a copy, so removing from mList inside it does not disturb the
		// iteration.
		delteBabyId.addAll(mList);
		for (FloatBallBean floatBallBean : delteBabyId) {
			boolean isFindTag = false;
			for (BabyModel babyModel : babyList) {
				if (floatBallBean.getBabyId().equals(String.valueOf(babyModel.getBabyId()))) {
					// 找到匹配的了
					isFindTag = true;
				}
			}
			if (!isFindTag) {
				// 没找到则移除
				instance.mList.remove(floatBallBean);
			}
		}
		Gson gson = new Gson();
		String lifeRecord = gson.toJson(mList);
		CirclePreference.getInstance().saveFloatBallLifeRecord(lifeRecord);
		refreshView();
	}

	/**
	 * Attaches on demand, then pushes the list to the view and queues message 1 for handleMessage
	 * on the handler thread. Any pending message 1 is removed first, so only the latest list is
	 * handled. An empty list detaches everything and clears eventMap, so later records are
	 * reported again.
	 */
	private void refreshView() {
		if (!instance.isAttached()) {
			instance.attachedToWindow(AppContextHolder.getContext());
		}
		Logger2.debug(TAG, "refreshView = " + instance.mList.size());
		instance.mFloatBallView.notifyItem(instance.mList);
		instance.handler.removeMessages(1);
		Message.obtain(instance.handler, 1, instance.mList).sendToTarget();
		if (instance.mList.size() == 0) {
			instance.detachedFromWindow(AppContextHolder.getContext());
			instance.eventMap.clear();
		} else {
			for (FloatBallBean floatBallBean : instance.mList) {
				String eventStartTime = instance.eventMap.get(floatBallBean.getEventId());
				// Skips reporting when this event id was already reported with the same start
				// time. A new start time for the same id reports again, for example id 2 restarted
				// later sends info_id 302 once more.
				if (eventStartTime != null && eventStartTime.equals(floatBallBean.getEventStartTime())) {
					continue;
				} else {
					instance.eventMap.put(floatBallBean.getEventId(), floatBallBean.getEventStartTime());
					int infoId = getInfoId(floatBallBean.getEventId());
					instance.onEvent(floatBallBean.getBabyId(), 1, infoId);
				}
			}
		}
	}

	@Override
	public boolean handleMessage(@NonNull Message msg) {
		try {
			if (msg.what == 1 && mFloatBallView != null && msg.obj != null && msg.obj instanceof List) {
				mFloatBallView.notifyImage((List<FloatBallBean>) msg.obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 添加定时任务
	 */
	private void startTimerTask(FloatBallBean floatBallBean, boolean isNotifiable) {
		FloatBallWebViewImp imp = instance;
		synchronized (imp) {
			if (floatBallBean.getCounting() == 0) {
				imp.mList.remove(floatBallBean);
			} else if (floatBallBean.getCounting() == 1 || floatBallBean.getCounting() == 2) {
				// Only a notified record with counting 1 gets a fresh start time; a reloaded
				// record keeps its saved time.
				if (floatBallBean.getCounting() == 1 && isNotifiable) {
					floatBallBean.setStartTime(System.currentTimeMillis());
				}
				imp.mList.remove(floatBallBean);
				imp.mList.add(floatBallBean);
				// Sets the flag so that the next unfiltered onActivityResumed checks overlay
				// permission.
				if (isNotifiable) {
					imp.isShowPermissionDialog = true;
				}
			}
			Logger2.debug(TAG, "startTimerTask = " + imp.mList.size());
			Gson gson = new Gson();
			String lifeRecord = gson.toJson(imp.mList);
			CirclePreference.getInstance().saveFloatBallLifeRecord(lifeRecord);
		}
	}

	/**
	 * 显示浮球
	 */
	final void showFloatBall() {
		// Acts only when the view exists and is GONE, so a view still fading out (still VISIBLE)
		// is left alone. If the window manager no longer holds the view, it is added again, and
		// missing overlay permission stops the show.
		if (mFloatBallView == null || mFloatBallView.getVisibility() != View.GONE) {
			return;
		}
		Context context = AppContextHolder.getContext();
		FloatBallWindowManager instance = FloatBallWindowManager.getInstance(context);
		if (!instance.isContainsView(mFloatBallView)) {
			if (!addFloatBall(context)) {
				return;
			}
		}
		mFloatBallView.setVisibility(View.VISIBLE);
		Logger2.debug(TAG, "showFloatBall: ");
	}

	/**
	 * 隐藏浮球
	 */
	final void hideFloatBall() {
		hideFloatBall(false);
	}

	/**
	 * Acts only on a VISIBLE view. The animated path fades alpha to 0 over 150 ms and only then
	 * sets GONE and restores alpha to 1, so a later show starts at full opacity.
	 */
	private void hideFloatBall(boolean isAnimation) {
		if (mFloatBallView == null || (mFloatBallView != null && mFloatBallView.getVisibility() != View.VISIBLE)) {
			return;
		}
		Logger2.debug(TAG, "hideFloatBall: ");
		if (isAnimation) {
			ObjectAnimator animator = ObjectAnimator.ofFloat(mFloatBallView, "alpha", 1f, 0f);
			animator.setDuration(150);

			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					try {
						if (mFloatBallView != null) {
							mFloatBallView.setVisibility(View.GONE);
							mFloatBallView.setAlpha(1f);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}


			});
			animator.start();
		} else {
			mFloatBallView.setVisibility(View.GONE);
		}
	}


	/**
	 * Created along with the instance's fields; attachedToWindow registers it and
	 * detachedFromWindow unregisters it.
	 */
	private BroadcastReceiver mConfigChangeReceiver = new ConfigChangeReceiver(this);

	private void registerConfigChangeReceiver() {
		IntentFilter screenIntentFilter = new IntentFilter();
		screenIntentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);

		// From TIRAMISU on, the overload that takes a flag is used, and the receiver is registered
		// as exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			AppContextHolder.getContext().registerReceiver(mConfigChangeReceiver, screenIntentFilter, Context.RECEIVER_EXPORTED);
		} else {
			AppContextHolder.getContext().registerReceiver(mConfigChangeReceiver, screenIntentFilter);
		}
	}

	private void unregisterConfigChangeReceiver() {
		AppContextHolder.getContext().unregisterReceiver(mConfigChangeReceiver);
	}

	@Override
	public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

	}

	@Override
	public void onActivityStarted(@NonNull Activity activity) {

	}

	/**
	 * Decides visibility on each resume. A WebViewActivity whose URL contains a filtered fragment
	 * keeps its web view for JS bridge replies, hides the ball and flags the permission check,
	 * without touching hideLock. Other filtered activities hide the ball and raise hideLock, and
	 * onActivityPaused lowers it for the same names. Otherwise the ball shows when hideLock is 0,
	 * after 500 ms for a delayed activity.
	 */
	@Override
	public void onActivityResumed(Activity activity) {
		Logger2.debug(TAG, "onActivityResumed:" + activity.getComponentName().getShortClassName());


		if (activity instanceof WebViewActivity) {
			PullToRefreshLinearlayoutView pullView = (PullToRefreshLinearlayoutView) activity.findViewById(R.id.pull_scrollview);
			if (pullView != null) {
				CustomWebView webView = (CustomWebView) pullView.getRefreshableView();
				if (webView != null) {
					String url = null;
					// Falls back to the intent's url extra when the web view has not loaded a URL
					// yet.
					if (StringUtils.isNotEmpty(webView.getUrl())) {
						url = webView.getUrl();
					} else {
						url = activity.getIntent().getStringExtra("url");
					}
					if (url != null) {
						for (String name : filterWebViewUrl) {
							if (url.contains(name)) {
								mCustomWebView = webView;
								hideFloatBall();
								// Returns before the permission check below, so the flag set here
								// is acted on at a later, unfiltered resume.
								instance.isShowPermissionDialog = true;
								return;
							}
						}
					}

				}
			}
		}
		for (String name : filterActivity) {
			if (activity.getComponentName().getShortClassName().contains(name)) {
				hideFloatBall();
				hideLock++;
				Logger2.debug(TAG, "onActivityResumed hideLock++ " + hideLock);
				return;
			}
		}
		//找到externalFilterActivity
		for (String name : externalFilterActivity) {
			if (activity.getComponentName().getShortClassName().contains(name)) {
				hideFloatBall();
				hideLock++;
				Logger2.debug(TAG, "onActivityResumed hideLock++ " + hideLock);
				return;
			}
		}


		if (hideLock == 0) {
			for (String name : delayShowFilterActivity) {
				if (activity.getComponentName().getShortClassName().contains(name)) {

					// postDelayed returns false when the runnable could not be queued; the loop
					// then goes on and showFloatBall runs at once.
					if (mFloatBallView.postDelayed(delayShowFloatBall, 500)) {
						return;
					}
				}
			}

			showFloatBall();
		}

		// Reached only when the activity was not filtered; each flag leads to at most one
		// permission prompt.
		if (instance.isShowPermissionDialog) {
			instance.isShowPermissionDialog = false;
			checkPermission(activity);
		}
	}

	// 延迟显示小球的runnable
	private Runnable delayShowFloatBall = () -> {
		showFloatBall();
	};

	/**
	 * Shows the permission dialog only when overlays are not allowed and the float-ball permission
	 * flag stored in CirclePreference is false.
	 */
	private void checkPermission(Activity activity) {
		if (LocationUtil.canDrawOverlays(AppContextHolder.getContext())) {
			return;
		}
		if (CirclePreference.getInstance().getFloatBallPermission()) {
			return;
		}
		FloatBallPermissionDialog dialog = new FloatBallPermissionDialog(activity);
		dialog.setOnCancelListener((dialogInterface -> {
			dialog.dismiss();
		}));
		dialog.show();
	}

	@Override
	public void onActivityPaused(@NonNull Activity activity) {
		Logger2.debug(TAG, "onActivityPaused:" + activity.getComponentName().getShortClassName());
		// After a pause, getLifeRecordCount and lifeRecordExistsId pass null as the target web
		// view.
		if (mCustomWebView != null) {
			mCustomWebView = null;
		}

		// Mirrors onActivityResumed: the same substring match lowers hideLock, keeping it balanced
		// across each resume and pause pair.
		for (String name : filterActivity) {
			if (activity.getComponentName().getShortClassName().contains(name)) {
				hideLock--;
				Logger2.debug(TAG, "onActivityPaused hideLock-- " + hideLock);
				return;
			}
		}
		for (String name : externalFilterActivity) {
			if (activity.getComponentName().getShortClassName().contains(name)) {
				hideLock--;
				Logger2.debug(TAG, "onActivityPaused hideLock-- " + hideLock);
				return;
			}
		}
		// Cancels a pending delayed show when the delayed activity pauses within 500 ms of
		// resuming.
		for (String name : delayShowFilterActivity) {
			if (activity.getComponentName().getShortClassName().contains(name)) {
				Handler handler = mFloatBallView.getHandler();
				if (delayShowFloatBall != null && handler != null) {
					handler.removeCallbacks(delayShowFloatBall);
				}
			}
		}
	}

	@Override
	public void onActivityStopped(@NonNull Activity activity) {

	}

	@Override
	public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

	}

	@Override
	public void onActivityDestroyed(@NonNull Activity activity) {

	}


	/*
	 *   登录，退出状态改变
	 * */
	public void loginStatusChanged() {
		// When detached, starts fresh. Otherwise it clears the list under the same lock
		// startTimerTask uses and reloads the records of the new current user.
		if (!instance.isAttached()) {
			Logger2.debug(TAG, "startFloatBall");
			startFloatBall();
		} else {
			Logger2.debug(TAG, "addFloatBallListData");
			synchronized (instance) {
				instance.mList.clear();
			}
			addFloatBallListData();
		}
	}


	@MethodProtocol("/bbj/floatBall/lifeRecord")
	public void startTimerTask(@MethodParam("message") String message) {
		// JS protocol entry: parses one record, stamps it with the current user id and sets the
		// baby name from the matching baby's nickname or a localized default. It then stores the
		// record as a notified one and refreshes. A record whose baby id matches no baby keeps the
		// name from the message, and any exception is caught and printed.
		try {
			Log.d(TAG, "startTimerTask: " + message);
			Gson gson = new Gson();
			FloatBallBean floatBallBean = gson.fromJson(message, new TypeToken<FloatBallBean>() {
			}.getType());
			floatBallBean.setUsedId(UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()));
			List<BabyModel> babyList = BabyInfoController.getInstance().getBabyList();
			for (BabyModel babyModel : babyList) {
				String babyId = String.valueOf(babyModel.getBabyId());
				if (babyId.equals(floatBallBean.getBabyId())) {
					if (!StringUtils.isEmpty(babyModel.getNickname())) {
						floatBallBean.setBabyName(babyModel.getNickname());
					} else {
						floatBallBean.setBabyName(DynamicLangController.getPluginString(R.string.mother_baby_switch_baby_str));
					}
					break;
				}

			}
			Logger2.debug(TAG, "startTimerTask usedId:" + floatBallBean.getUsedId());
			instance.startTimerTask(floatBallBean, true);
			instance.refreshView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@MethodProtocol("/bbj/floatBall/getLifeRecordCount")
	public void getLifeRecordCount() {
		// Replies through the JS bridge to the web view kept by onActivityResumed, with the
		// current size of the in-memory list.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("lifeRecordCount:", instance.mList.size());
			OblaTiaJSBridgeUtil.getInstance().dispatchListener(mCustomWebView, "bbj/floatBall/getLifeRecordCount", jsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@MethodProtocol("bbj/floatBall/lifeRecordExistsId")
	public void lifeRecordExistsId() {
		// Reads baby ids from the saved JSON rather than from mList. Ids are sent in stored order
		// with duplicates kept, and an empty array is sent when nothing is saved.
		try {

			JSONArray jsonArray = new JSONArray();
			String lifeRecord = CirclePreference.getInstance().getFloatBallLifeRecord();
			if (!TextUtils.isEmpty(lifeRecord)) {
				Gson gson = new Gson();
				List<FloatBallBean> lifeRecordList = gson.fromJson(lifeRecord, new TypeToken<List<FloatBallBean>>() {
				}.getType());
				for (FloatBallBean updateBean : lifeRecordList) {

					jsonArray.put(updateBean.getBabyId());

				}
			}

			OblaTiaJSBridgeUtil.getInstance().dispatchListener(mCustomWebView, "bbj/floatBall/lifeRecordExistsId", jsonArray.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAppBackgroundEvent(AppBackgroundEvent appBackgroundEvent) {
		// The ball is hidden before the flag is set; while the flag is set, ConfigChangeReceiver
		// will not show the ball.
		hideFloatBall();
		isAppBackground = true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAppForgroundEvent(AppForegroundEvent appForegroundEvent) {
		// Shows the ball only when no hide lock is held; the background flag is cleared either
		// way.
		if (hideLock == 0) {
			showFloatBall();
		}
		isAppBackground = false;
	}


	/**
	 * 根据事件显示或隐藏浮球
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFloatBallEvent(FloatBallEvent event) {
		// Event 1 shows the ball and releases one hide lock, and event 2 hides it and takes one.
		// showFloatBall runs before the decrement, so it does not wait for hideLock to reach 0.
		// Other event values, and any event while detached, are ignored.
		if (!instance.isAttached()) {
			return;
		}
		if (event.getEvent() == 1) {
			instance.showFloatBall();
			hideLock--;
			Logger2.debug(TAG, "onEventMainThread hideLock--:" + hideLock);
		} else if (event.getEvent() == 2) {
			instance.hideFloatBall();
			hideLock++;
			Logger2.debug(TAG, "onEventMainThread hideLock++:" + hideLock);
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFloatBallDeleteBabyIdEvent(FloatBallDeleteBabyIdEvent event) {
		// Only type 1 is handled: each saved record for the deleted baby is set to counting 0,
		// which removes it from mList, and the view is refreshed after each removal.
		if (event.getType() == 1) {
			if (!instance.isAttached()) {
				return;
			}
			Logger2.debug(TAG, "onEventMainThread: LOCAL_DELETE: babyId:" + event.getBabyId());
			String lifeRecord = CirclePreference.getInstance().getFloatBallLifeRecord();
			if (TextUtils.isEmpty(lifeRecord)) {
				return;
			}
			Gson gson = new Gson();
			List<FloatBallBean> lifeRecordList = gson.fromJson(lifeRecord, new TypeToken<List<FloatBallBean>>() {
			}.getType());
			for (FloatBallBean updateBean : lifeRecordList) {
				Logger2.debug(TAG, "filter id:" + updateBean.getBabyId());
				if (updateBean.getBabyId().equals(String.valueOf(event.getBabyId()))) {
					Logger2.debug(TAG, "delete id:" + updateBean.getBabyId());
					updateBean.setCounting(0);
					instance.startTimerTask(updateBean, false);
					instance.refreshView();
				}
			}

		}
	}

	/**
	 * 退出登录时移除浮球，获取绑定信息后启动浮球
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onModuleEvent(StringEvent event) {
		// logout detaches everything but keeps the saved records; getUserBindingInfo restarts from
		// them through startFloatBall, which does nothing if already attached.
		if ("logout".equals(event.text)) {
			if (instance.isAttached()) {
				instance.detachedFromWindow(AppContextHolder.getContext());
			}
		} else if ("getUserBindingInfo".equals(event.text)) {
			startFloatBall();
		}
	}
}
