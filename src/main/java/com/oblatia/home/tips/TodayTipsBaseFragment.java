/*
 * Loads today's tips and shares a watermarked screenshot of them, leaving hooks for subclasses to
 * fill the list. onAttach stores the host activity, and initView then reads the arguments, finds
 * the list and prepares sharing; setupAdapter needs that list. loadData runs the fetch through
 * TaskGroupHelper and stores the returned ext_info in the "pref_tips" preference, so each fetch
 * sends the value saved by the previous one. The sharing flag is set when the wait dialog opens
 * and cleared when it or the share dialog closes, so only one share runs at a time.
 */
package com.oblatia.home.tips;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import app.AppContextHolder;

import app.calendar.status.PeriodStatusHelper;

import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.velmefen.seeyou.util_seeyou.PreferenceHelper;
import com.quavolix.calendar.controller.CalendarController2;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.compressor.CompressListener;
import com.oblatia.compressor.ScreenshotUtils;
import com.oblatia.framework.imageuploader.ImageUploadHelper;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.home.R;
import com.oblatia.home.proxy.BabyBirthdayHelper;
import com.oblatia.home.tips.TipsAdapter;
import com.oblatia.home.tips.controller.TipsManager;
import com.oblatia.home.tips.model.TipModel;
import com.oblatia.home.tips.model.TodayTipsModel;
import com.oblatia.period.base.activity.TorneViaFragment;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TodayTipsBaseFragment extends TorneViaFragment {
	/**
	 * getAdapterType returns one of these, TYPE_ONE by default, to set the TipsAdapter's type.
	 */
	public static final int TYPE_ONE = 1;
	public static final int TYPE_TWO = 2;
	public static final int TYPE_THREE = 3;
	public ListView listView;
	public View rootView;
	public View contentView;
	public LoadingView loadingView;
	public TipsAdapter adapter;
	public Activity activity;
	public Calendar calendar;// 日历日期
	public String birthday; // 生日
	/**
	 * Stays empty unless a birthday exists; buildShareText and showShareDialog treat "-1" as no
	 * baby age for the baby text.
	 */
	public String babyAge = "";
	/**
	 * This list is handed to TipsAdapter when the adapter is created.
	 */
	public List<TipModel> tips = new ArrayList<TipModel>();
	public boolean hasLoaded = false;
	public TodayTipsModel tipsModel;
	/**
	 * Sent unchanged to fetchTodayTips as the tip type.
	 */
	public int type = -1;
	public int mode = 0;
	/**
	 * Becomes 0 in onAttach when the host TodayTipsActivity has the mix or double-header flag,
	 * otherwise stays -1; it is passed to fetchTodayTips.
	 */
	public int identifyMode = -1;
	public boolean sharing;

	private void dismissSharingDialog() {
		// Posted to the UI thread so it can be called from the compress callbacks. It also undoes
		// the black background set in showSharingDialog, since color 0 is transparent.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DialogManager.dismissDialog(activity);
				sharing = false;
				if (contentView != null) {
					contentView.setBackgroundColor(0);
				}
			}
		});
	}

	private void recycleBitmap(Bitmap bitmap) {
		// Null or already-recycled bitmaps are skipped, so calling this twice on one bitmap does
		// nothing the second time.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	private String buildShareText() {
		String text = "";
		// The text follows the cycle mode: mode one names the current phase and its day from
		// phaseRanges[0][1], mode two uses fixed text with the app name, and mode three uses baby
		// text only if the baby age is not "-1". Any other case gives an empty watermark.
		if (CalendarController2.getInstance().getCycleManager().isModeOne()) { // 显示分享时的状态
			int[][] phaseRanges = PeriodStatusHelper.getPhaseRanges(activity);
			text = "我现在是" + PeriodStatusHelper.getPhaseName(activity.getApplicationContext()) + "第" + phaseRanges[0][1] + "天";
		} else if (CalendarController2.getInstance().getCycleManager().isModeTwo()) { // --------备孕分享的文案
			text = "备孕是一个辛苦却又幸福的旅程，分享下今天" + DynamicLangController.getPluginString(R.string.app_name) + "给我的建议吧~";
		} else if (CalendarController2.getInstance().getCycleManager().isModeThree() && !"-1".equals(babyAge)) { // --------------宝宝分享文案
			text = "宝宝的出现给家里带来了无限的幸福，分享下我家宝宝今天的状况吧~";
		}
		return text;
	}

	@Override
	protected int getLayout() {
		return R.layout.fragment_current_tip;
	}

	public String getExtInfo() {
		return PreferenceHelper.getInstance().getPreference("pref_tips").getString("ext_info");
	}

	/**
	 * Returns null here; subclasses can override it to pass a second view to
	 * ScreenshotUtils.captureView along with rootView.
	 */
	public View getShareView() {
		return null;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		// Calls initArguments before the list is found, so calendar and babyAge are set before any
		// load.
		SocialService.getInstance().prepare(activity);
		initArguments();
		listView = (ListView) view.findViewById(R.id.refreshListview);
	}

	public void setHeaderLayout(int layoutId) {
		// Inflated with no parent, so layout params from the root are not applied; share captures
		// this view.
		rootView = ViewFactory.getInstance(activity).getInflater().inflate(layoutId, null);
	}

	public void setupAdapter() {
		// Built only once. The type is set before the adapter is attached so the list renders with
		// the right type from the start.
		if (adapter == null) {
			adapter = new TipsAdapter(activity, tips);
			adapter.setType(getAdapterType());
			listView.setAdapter(adapter);
		}
	}

	public void initArguments() {
		// A "calendar" key holding null falls back to now, and a missing key falls back to a copy
		// of now.
		if (getArguments() != null && getArguments().containsKey("calendar")) {
			calendar = (Calendar) getArguments().getSerializable("calendar");
			if (calendar == null) {
				calendar = Calendar.getInstance();
			}
		} else {
			calendar = (Calendar) Calendar.getInstance().clone();
		}
		try {
			// Stores the birthday text as a side effect; if parsing throws, babyAge stays at its
			// last value.
			if (!StringUtils.isEmpty(birthday = BabyBirthdayHelper.getInstance().getBirthdayText())) {
				babyAge = CalendarUtil.getBabyAge(birthday);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called by RetryClickListener, so it makes sure the adapter exists before a refresh load.
	 */
	public void reload() {
		try {
			setupAdapter();
			loadData(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getAdapterType() {
		return TYPE_ONE;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast fails with ClassCastException if the context is not an Activity.
		this.activity = (Activity) context;
		if (activity instanceof TodayTipsActivity) {
			boolean isMother = (((TodayTipsActivity) activity).isMotherMix || ((TodayTipsActivity) activity).isMotherDoubleHeader);
			identifyMode = isMother ? 0 : -1;
		}
	}

	public void onDataLoaded() {

	}

	public void onEmptyData() {

	}

	public void onLoadStart(boolean refresh) {

	}

	public void onPostLoad() {
	}

	public void onPreLoad() {
	}

	public void loadData(boolean isRefresh) {
		// Subclasses are told a load started before the task is queued.
		onLoadStart(isRefresh);
		TaskGroupHelper.addTaskWithMsg(activity, "", new TaskGroupHelper.TaskCallback() {
			@Override
			public Object onExcute() {
				String extInfo = getExtInfo();
				return TipsManager.getInstance(activity).fetchTodayTips(identifyMode, babyAge, type, extInfo, calendar);
			}

			@Override
			public void onFinish(Object o) {
				// A null result is kept as a null tipsModel; saveExtInfo then skips it, but
				// onDataLoaded still runs, so subclasses must handle null.
				tipsModel = (TodayTipsModel) o;
				saveExtInfo(tipsModel);
				onDataLoaded();
			}
		});
	}

	public void handleNewIntent(Intent intent) {
		SocialService.getInstance().onNewIntent(intent);
	}

	public void saveExtInfo(TodayTipsModel tipsModel) {
		// Leaves the stored ext_info as it is when there is no model.
		if (tipsModel != null) {
			PreferenceHelper.getInstance().getPreference("pref_tips").putString("ext_info", tipsModel.ext_info);
		}
	}

	public void share() {
		try {
			StatisticsManager.recordEvent(activity, "jrmb-fx");
			final Context mContext = activity.getApplicationContext();
			// A logged-out user is sent to login with no return to main, and sharing is never
			// started or flagged.
			if (!UserController.getInstance().isLoggedIn(mContext)) {
				LoginConfig config = new LoginConfig();
				config.bEnterMain = false;
				LoginActivity.enterActivity(activity, config);
				return;
			}
			// Blocks a second share while the first one's dialogs are still open.
			if (sharing)
				return;
			showSharingDialog();
			// Captures rootView, so setHeaderLayout must have run, plus the optional view from
			// getShareView.
			final Bitmap screenShotBitmap = ScreenshotUtils.captureView(rootView, getShareView());
			if (screenShotBitmap == null) {
				dismissSharingDialog();
				return;
			}
			final Bitmap bitmap = ScreenshotUtils.addWatermark(buildShareText(), screenShotBitmap);
			// Only the watermarked copy is used from here on, so the raw screenshot is freed at
			// once.
			recycleBitmap(screenShotBitmap);
			if (bitmap == null) {
				dismissSharingDialog();
				return;
			}
			// Both callbacks close the wait dialog and free the watermarked bitmap. On success,
			// the share dialog opens only if a file came back and the activity is not finishing.
			ScreenshotUtils.saveAndCompress(bitmap, ImageUploadHelper.uploadImage("todaytips", bitmap, UserController.getInstance().getLatestTimestamp(activity)), new CompressListener() {

				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(File resultFile) {
					if (resultFile != null && !activity.isFinishing()) {
						showShareDialog(resultFile.getAbsolutePath());
					}
					dismissSharingDialog();
					recycleBitmap(bitmap);
				}

				@Override
				public void onError(Throwable e) {
					recycleBitmap(bitmap);
					dismissSharingDialog();
					ToastUtils2.showToastSafe(AppContextHolder.getContext(), "分享失败");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showSharingDialog() {
		// The flag is set before the dialog is shown so a quick second tap is already blocked;
		// cancelling this dialog does not clear it.
		sharing = true;
		DialogManager.showMessageDialogWithListener(activity, "请稍候...", new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
			}
		});
		if (contentView != null) {
			// Darkens contentView while the screenshot is prepared; dismissSharingDialog clears it
			// again.
			contentView.setBackgroundColor(ContextCompat.getColor(activity, R.color.black_f));
		}
	}

	public void bindLoadingView(LoadingView loadingView) {
		this.loadingView = loadingView;
		if (loadingView != null) {
			// Tapping the loading view, for example in an error state, reloads the data.
			loadingView.setOnClickListener(new RetryClickListener(this));
		}
	}

	public void showShareDialog(String path) {
		String content = buildShareText();
		String title = "告诉好友我今天的状况";
		// Uses the same condition as the baby branch of buildShareText, so the title and the text
		// agree.
		if (CalendarController2.getInstance().getCycleManager().isModeThree() && !"-1".equals(babyAge)) { // --------------宝宝分享文案
			title = "告诉好友宝宝今天的状况";
		}
		BaseShareInfo info = ShareInfoFactory.getInstance().buildShareInfo("指数分享", content, path);
		ShareDialog shareDialog = new ShareDialog(activity, info, null);
		shareDialog.setTitleText(title);
		// Both cancel and dismiss clear the flag so a later share is allowed.
		shareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				sharing = false;
			}
		});
		shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				sharing = false;
			}
		});
		shareDialog.show();
	}


}
