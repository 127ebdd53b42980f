/*
 * Shows one skin's detail page, drives its exchange, download and apply flow, and reports status
 * changes to a caller-supplied callback. The model arrives in the intent or is fetched by skinId
 * on a background task; showContent fills the image pager and calls loadSetData, which maps
 * skinModel.updateStastus to price text, action button and download strip. Button clicks,
 * permission results, SkinUpdateReceiver broadcasts and the package's listener and callback
 * classes change that status in place and call loadSetData again. The static callback is set by
 * the launch helpers and cleared in onDestroy.
 */
package com.velmefen.seeyou.ui.activity.skin.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import apiconfig.ApiUrl;
import com.oblatia.app.common.skin.SkinStateManager;
import com.oblatia.app.common.skin.SkinStatusManager;

import com.velmefen.seeyou.skin.R;
import com.velmefen.seeyou.skin.util.SkinPermissionUtil;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinController;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinStatisticController;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.event.ShareEvent;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.app.common.skin.DecorationDownloadService;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.app.common.skin.SkinDownloadService;
import com.oblatia.app.common.skin.SkinFileManager;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.app.common.util.ImageSizeUtils;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.controller.ShareCallback;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.utils.UriCallParams;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.ViewPagerScrollView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.period.base.model.SkinModel;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 皮肤详情
 * 
 */
@SuppressLint("ResourceAsColor")
public class SkinDetailActivity extends TorneViaActivity {

	/**
	 * Values stored in rankId; enterActivityFromRank writes the same numbers as literals.
	 */
	public static final int RANK_FREE = 2;
	public static final int RANK_NOT_FREE = 1;

	/**
	 * Package-private like skinModel, activity, skinId and skinStateManager, because the listener
	 * and callback classes read and write them directly.
	 */
	ImageView pauseButton;// 暂停
	private LoadingView loadingView;
	private View bottomView;
	/**
	 * Null until the intent supplies it or getSkinModel's task returns one; mutated in place by
	 * the helper classes, and its updateStastus drives loadSetData.
	 */
	SkinModel skinModel;
	/**
	 * Set to this in onCreate; helpers use it as the Context and cast it to VelmefenActivity for
	 * permission requests.
	 */
	Activity activity;

	/**
	 * Taken from the skinID extra, else from the model's skinId, and replaced by a numeric themeID
	 * in a URI call; used for detail requests and statistics.
	 */
	int skinId;// 皮肤Id
	private boolean isFromBanner;// 是否是从banner进入
	private boolean isFromRecommend;// 是否从推荐进入的
	private boolean isFromHome;// 是否是从主题商店进入
	private int skinActivityId;// 皮肤活动id
	private int skinCategoryId;// 皮肤分类id
	private int skinSubjectId;// 皮肤标签id
	private int rankId = 0;// 排行榜类型 0:没有 1:付费排行榜 2:免费排行榜
	private int discountId;// 专题id
	/**
	 * Static, so it outlives the launching call: every launch helper except getIntentFromBanner
	 * overwrites it, and onDestroy clears it.
	 */
	private static SkinCallback callback;
	private SkinUpdateReceiver skinUpdateReceiver;// 下载广播
	/**
	 * Assigned near the end of onCreate; helpers use it to persist status and download state.
	 */
	SkinStatusManager skinStateManager;
	/**
	 * True only after a URI call whose isFromH5 parameter parses as true; gates showPrizeDialog
	 * and the finish after a share.
	 */
	private boolean isFromH5 = false;
	/**
	 * From the same URI call; inserted into the prize share link.
	 */
	private String activityId;

	private ViewPager viewPager; // 皮肤相册图片；
	private int screenWidth;
	private TextView skinNameView;
	private TextView moneyView;
	private TextView contentView;
	private TextView oldMoneyView;
	private Button actionButton;
	private LinearLayout downloadingLayout;
	private TextView currentSizeView;
	private ProgressBar progressBar;
	private ViewPagerScrollView scrollView;

	@Override
	public int getLayoutId() {
		return R.layout.layout_skin_detail;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable( android.graphics.Color.TRANSPARENT));
		activity = this;
		screenWidth = DeviceUtils2.getDisplayWidth(getApplicationContext());
		// The intent must be read and the views found before initData, which either shows the
		// passed model at once or starts a fetch.
		getIntentData();
		addStatisticsModel();
		initViews();
		initData();
		setClickListeners();
		// Listens for updateSkin broadcasts with download progress; unregistered in onDestroy.
		skinUpdateReceiver = new SkinUpdateReceiver(this);
		skinUpdateReceiver.registerAction("updateSkin");
		skinStateManager = new SkinStatusManager(activity);
		// Removed again in onDestroy; only operation type -1060003 has an effect, reloading the
		// coin drawables.
		ExtendOperationDispatcher.getInstance().addListener(extendOperationListener);
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static callback keeps this page's later status changes from reaching the
		// launcher after it closes.
		callback = null;
		// Pops the StatisticsModel pushed by addStatisticsModel in onCreate, keeping the statistic
		// stack balanced.
		SkinStatisticController.getInstance().popModel();
		unregisterReceiver(skinUpdateReceiver);
		ExtendOperationDispatcher.getInstance().removeListener(extendOperationListener);
	}

	/**
	 * Closes the page after a successful share (event type 5, posted by handleShareWebChat), but
	 * only when opened from H5 and not already finishing.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onShareEvent(ShareEvent event) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (event != null && event.type == 5&&isFromH5&&!isFinishing()) {
					finish();
				}
			}
		});
	}

	private void setClickListeners() {

		// 点击下载监听
		downloadingLayout.setOnClickListener(new DownloadPauseClickListener(this));
		actionButton.setOnClickListener(new MainButtonClickListener(this));
	}

	/**
	 * Share prompt after a skin is enabled, only for prize skins opened from H5; OK shares the
	 * prize link with the skin image, Cancel closes the whole page.
	 */
	final void showPrizeDialog() {
		if (skinModel == null || !skinModel.is_prize) {
			return;
		}
		if (!isFromH5) {
			return;
		}
		final ConfirmDialog dialog = new ConfirmDialog(activity, "",
				"恭喜您，成功启用“" + skinModel.skinName + "”主题");
		dialog.setButtonOkText("确认并分享");
		dialog.setButtonCancleText("取消");
		dialog.setTitleVisible(false);
		dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

			@Override
			public void onOk() {
				// activityId is concatenated as it stands, so a null id becomes the text null in
				// the link.
				String weChatUrl = ApiUrl.PRIZE_SHARE.getUrl() + "share=0&id=" + activityId + "&from=timeline&isappinstalled=1";
				handleShareWebChat(weChatUrl, skinModel.img_url, "我在示例应用砸彩蛋砸到" + skinModel.skinName + "，快来试试你的运气吧！", "这一刻的想法");
			}

			@Override
			public void onCancle() {
				finish();
			}
		});
		dialog.show();
	}

	private void initViews() {
		titleBarCommon.setTitle("详情");
		// 顶部图片；
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.requestDisallowInterceptTouchEvent(true); // 禁止父布局拦截触摸事件；

		skinNameView = (TextView) findViewById(R.id.tvSkinName);
		moneyView = (TextView) findViewById(R.id.tvMoney);
		oldMoneyView = (TextView) findViewById(R.id.tvOldMoney);
		contentView = (TextView) findViewById(R.id.tvSkinContent);
		actionButton = (Button) findViewById(R.id.edit_btn_login);
		downloadingLayout = (LinearLayout) findViewById(R.id.ll_downloading);
		currentSizeView = (TextView) findViewById(R.id.tvCurrentSize);
		progressBar = (ProgressBar) findViewById(R.id.pb_gress);
		pauseButton = (ImageView) findViewById(R.id.bt_download_pause);
		scrollView = (ViewPagerScrollView) findViewById(R.id.mScrollView);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		bottomView = findViewById(R.id.rl_bottom);
		// Loaded here and again by updateUI when the extend operation arrives.
		updateCoinDrawables();
	}

	
	/**
	 * A failure while loading either drawable is printed and leaves the views as they were.
	 */
	private void updateCoinDrawables() {
		try {
			ViewUtilController.setCompoundDrawablesWithBounds(moneyView,SkinManager2.getInstance().getDrawable(R.drawable.apk_coin_money), null, null, null);
			ViewUtilController.setCompoundDrawablesWithBounds(oldMoneyView,SkinManager2.getInstance().getDrawable(R.drawable.apk_coin_money_gray), null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 填充皮肤信息
	 */
	private void bindSkinInfo() {
		if (skinModel != null) {
			skinNameView.setText(skinModel.skinName);
			contentView.setText(skinModel.skinContent);

			// loadSetData sets price text and button state from updateStastus.
			loadSetData();
		}
	}

	/**
	 * 设置详情页大图
	 */
	private void setupImagePager() {
		// Nothing is built when the model is null or has no images.
		if (skinModel != null && skinModel.imgs.size() > 0) {
			int windowHeight = DeviceUtils2.getDisplayHeight(activity);
			// Pager height is three fifths of the display height, e.g. 1920 px gives 1152 px.
			int imgHeight = windowHeight * 3 / 5;
			RelativeLayout.LayoutParams imagepagerparms = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
			imagepagerparms.height = imgHeight;
			imagepagerparms.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			List<View> viewlist = new ArrayList<View>();// 轮播内容
			float OverflowRate = 1.0f;

			if (skinModel != null) {
				int size = skinModel.imgs.size();
				for (int i = 0; i < size; i++) {
					View clickView = ViewFactory.from(this.getApplicationContext()).getLayoutInflater().inflate(R.layout.layout_viewpage_item, null);
					LoaderImageView clickimageView = (LoaderImageView) clickView.findViewById(R.id.ivViewPageBg);
					LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) clickimageView.getLayoutParams();
					int[] size_arr = ImageSizeUtils.getImageSize(skinModel.imgs.get(i));
					// Images whose size cannot be read keep the layout's own size and leave
					// OverflowRate unchanged.
					if (size_arr != null && size_arr.length == 2) {
						parms.height = imgHeight;
						// Keeps the image's aspect ratio at the pager height: a 1080x1920 size at
						// 1152 px height gives 1080*1152/1920 = 648 px.
						parms.width = size_arr[0] * imgHeight / size_arr[1];
						int margin = DeviceUtils2.dpToPx(activity, 20.0f);
						// Page width plus a 20 dp margin as a fraction of the screen, e.g.
						// (648+60)/1080 ≈ 0.66 at 3 px per dp; each image overwrites it, so the
						// adapter gets the last image's value, or 1.0 if none was read.
						OverflowRate = (parms.width + margin) * 1.0f / DeviceUtils2.getDisplayWidth(activity);
					}
					ImageOptions options = new ImageOptions();
					options.placeholderColor = R.color.black_f;
					options.cornerRadius = 0;
					options.borderWidth = 0;
					options.borderColor = 0;
					options.fadeEnabled = false;
					// Decoded at the laid-out size so the loader does not have to scale a
					// full-size bitmap.
					options.width = parms.width;
					options.height = parms.height;

					ImageLoader.getInstance().loadImageWithUrl(getApplicationContext(), clickimageView, skinModel.imgs.get(i), options, null);
					viewlist.add(clickView);
				}
				SkinDetailViewPageAdapter adapter = new SkinDetailViewPageAdapter(viewlist, OverflowRate);
				viewPager.setAdapter(adapter);
			}
		}
	}

	/**
	 * 统计模型 存入栈顶
	 */
	private void addStatisticsModel() {
		SkinStatisticController.getInstance().addModel(new StatisticsModel(""));
	}

	private void initData() {
		//分享信息；
		SocialService.getInstance().prepare(this);
		// With a passed model the page is shown at once; without one it shows the loading view
		// until getSkinModel's task returns.
		if (skinModel == null)
			getSkinModel(skinId);
		else{
			refreshSkinData();
			showContent();
		}
	}


	private void refreshSkinData() {
		// Runs getSkinDetail in the background; onFinish does nothing, so the page keeps the model
		// from the intent.
		TaskGroupHelper.addTaskForOtherIoMsg(getApplicationContext(), false, "", new TaskGroupHelper.TaskCallback() {

			@Override
			public void onFinish(Object result) {

			}

			@Override
			public Object onExcute() {
				return SkinController.getInstance(activity).getSkinDetail(skinId, skinCategoryId, skinActivityId, skinSubjectId, isFromBanner, isFromRecommend, rankId, discountId);
			}
		});
	}
	
	/**
	 * Each launch helper stores the callback statically before starting, so only the most recent
	 * launch's callback is kept, and adds FLAG_ACTIVITY_NEW_TASK so a non-Activity context can
	 * start the page.
	 */
	public static void doIntent(Context ctx, SkinModel model, boolean fromHome, int skinID, int skinActivityID, int skinCategoryID, SkinCallback technologyCallback) {
		callback = technologyCallback;
		Intent intent = new Intent();
		intent.setClass(ctx, SkinDetailActivity.class);
		intent.putExtra("model", model);
		intent.putExtra("isFromHome", fromHome);
		intent.putExtra("skinID", skinID);
		intent.putExtra("skinActivityID", skinActivityID);
		intent.putExtra("skinCategoryID", skinCategoryID);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	/**
	 * Same as the previous overload plus a discount_id extra, read into discountId.
	 */
	public static void doIntent(Context ctx, SkinModel model, boolean fromHome, int skinID, int skinActivityID, int skinCategoryID, int discountID, SkinCallback technologyCallback) {
		callback = technologyCallback;
		Intent intent = new Intent();
		intent.setClass(ctx, SkinDetailActivity.class);
		intent.putExtra("model", model);
		intent.putExtra("isFromHome", fromHome);
		intent.putExtra("skinID", skinID);
		intent.putExtra("skinActivityID", skinActivityID);
		intent.putExtra("skinCategoryID", skinCategoryID);
		intent.putExtra("discount_id", discountID);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}
	/**
	 * Passes a subject id instead of activity and category ids.
	 */
	public static void doIntent(Context ctx, SkinModel model, boolean fromHome, int skinID, int skinSubjectId, SkinCallback technologyCallback) {
		callback = technologyCallback;
		Intent intent = new Intent();
		intent.setClass(ctx, SkinDetailActivity.class);
		intent.putExtra("model", model);
		intent.putExtra("isFromHome", fromHome);
		intent.putExtra("skinID", skinID);
		intent.putExtra("skinSubjectID", skinSubjectId);// 设置专辑id
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	/**
	 * 从排行榜进入时详情页初始化
	 * 
	 * @param ctx
	 * @param model
	 * @param isFree
	 * @param technologyCallback
	 */
	public static void enterActivityFromRank(Context ctx, SkinModel model, boolean isFree, SkinCallback technologyCallback) {
		// No skinID is passed, so getIntentData takes the id from the model; rankID is 2 for free
		// and 1 otherwise.
		callback = technologyCallback;
		Intent intent = new Intent(ctx, SkinDetailActivity.class);
		intent.putExtra("model", model);
		intent.putExtra("rankID", isFree ? 2 : 1);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	/**
	 * 从推荐进入详情
	 * @param ctx
	 * @param model
	 * @param technologyCallback
	 */
	public static void enterActivityFromRecommend(Context ctx, SkinModel model, SkinCallback technologyCallback) {
		// Only the model and isFromRecommend are passed; the id comes from the model.
		callback = technologyCallback;
		Intent intent = new Intent();
		intent.setClass(ctx, SkinDetailActivity.class);
		intent.putExtra("model", model);
		intent.putExtra("isFromRecommend", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	/**
	 * @param ctx
	 * @param model
	 * @param fromHome
	 * @param skinID
	 * @param skinActivityID
	 * @param skinCategoryID
	 * @param skinCallback
	 * @return 打开详情页的Intent
	 */
	public static Intent getIntent(Context ctx, SkinModel model, boolean fromHome, int skinID, int skinActivityID, int skinCategoryID, SkinCallback skinCallback) {
		// Builds the same intent as the first doIntent without starting it, but sets the static
		// callback right away.
		SkinDetailActivity.callback = skinCallback;
		Intent intent = new Intent();
		intent.setClass(ctx, SkinDetailActivity.class);
		intent.putExtra("model", model);
		intent.putExtra("isFromHome", fromHome);
		intent.putExtra("skinID", skinID);
		intent.putExtra("skinActivityID", skinActivityID);
		intent.putExtra("skinCategoryID", skinCategoryID);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	private void getIntentData() {
		// Missing extras fall back to null, 0 or false, so an absent source flag reads as not from
		// that source.
		skinModel = (SkinModel) getIntent().getSerializableExtra("model");
		isFromHome = getIntent().getBooleanExtra("isFromHome", false);
		skinId = getIntent().getIntExtra("skinID", 0);
		if (skinId == 0 && skinModel != null) {
			skinId = skinModel.skinId; // 外层model中存在
		}
		skinActivityId = getIntent().getIntExtra("skinActivityID", 0);
		skinCategoryId = getIntent().getIntExtra("skinCategoryID", 0);
		skinSubjectId = getIntent().getIntExtra("skinSubjectID", 0);
		isFromBanner = getIntent().getBooleanExtra("isFromBanner", false);
		isFromRecommend = getIntent().getBooleanExtra("isFromRecommend", false);
		rankId = getIntent().getIntExtra("rankID", 0);
		discountId = getIntent().getIntExtra("discount_id", 0);
		// A URI call can override skinId with a numeric themeID, e.g. themeID=42 gives 42; a
		// non-numeric or empty one keeps the earlier id.
		if (UriCallParams.isUriCall(getIntent())) {
			String themeID = UriCallParams.getParam("themeID", getIntent().getExtras());
			if (!StringUtils.isEmpty(themeID) && StringUtil.isNumeric(themeID)) {
				skinId = StringUtils.parseInt(themeID);
			}
			String isFromH5Str = UriCallParams.getParam("isFromH5", getIntent().getExtras());
			// Boolean.valueOf is true only for true in any case, so a missing or other value
			// leaves isFromH5 false and activityId null.
			boolean isFromH5 = Boolean.valueOf(isFromH5Str);
			if (isFromH5) {
				this.isFromH5 = true;
				this.activityId = UriCallParams.getParam("activityId", getIntent().getExtras());
			}
		}
	}

	/**
	 * Banner entry passes only the id, so the page fetches the model; no callback is set, leaving
	 * any earlier static callback in place.
	 */
	public static Intent getIntentFromBanner(Context ctx, int id) {
		Intent intent = new Intent();
		intent.setClass(ctx, SkinDetailActivity.class);
		intent.putExtra("skinID", id);
		intent.putExtra("isFromBanner", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * Picks the local share icon by platform app id; 0, 1 and unlisted ids get icon_share, 2 and 8
	 * share one icon.
	 */
	public static int getSharDrawable() {
		if (AnnaSupport.getInstance().getPlatFormAppId().equals("0")) {
			return R.drawable.icon_share;
		} else if (AnnaSupport.getInstance().getPlatFormAppId().equals("1")) {
			return R.drawable.icon_share;
		} else if (AnnaSupport.getInstance().getPlatFormAppId().equals("2") || AnnaSupport.getInstance().getPlatFormAppId().equals("8")) {
			return R.drawable.icon_dratevio;
		} else if (AnnaSupport.getInstance().getPlatFormAppId().equals("4")) {
			return R.drawable.icon_share_fitness;
		} else if (AnnaSupport.getInstance().getPlatFormAppId().equals("5")) {
			return R.drawable.icon_baby;
		} else {
			return R.drawable.icon_share;
		}
	}

	/**
	 * Any other operation type, including the 10003 this page dispatches after a share, is
	 * ignored.
	 */
	private ExtendOperationListener extendOperationListener= new ExtendOperationListener() {
		
		@Override
		public void excuteExtendOperation(int type, Object data) {
			if (type == -1060003) {
				updateUI();
			}
		}
	};
	private void updateUI() {
		updateCoinDrawables();
	}

	/**
	 * Turns updateSkin download broadcasts into status changes for the shown skin.
	 */
	class SkinUpdateReceiver extends BroadcastReceiver {

		public SkinUpdateReceiver(Context context) {
		}

		/**
		 * Registered on the activity; onDestroy unregisters the same instance.
		 */
		public void registerAction(String action) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(action);
			SkinDetailActivity.this.registerReceiver(this, filter);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("updateSkin")) {
				// Missing extras default to 0 or false, so a matching broadcast with no flags just
				// sets completeSize to 0.
				int skinId = intent.getIntExtra("skinId", 0);
				boolean isSuccess = intent.getBooleanExtra("flag", false);
				int completeSize = intent.getIntExtra("completeSize", 0);
				boolean isPause = intent.getBooleanExtra("pause", false);
				boolean isInialError = intent.getBooleanExtra("int_pause", false);
				// 详情加载失败时皮肤数据为空
				if (skinModel != null && skinModel.skinId == skinId) {
					// Success wins over pause, pause over init error; otherwise the broadcast is a
					// plain progress update.
					if (isSuccess) {
						skinModel.updateStastus = 3;
						skinModel.completeSize = completeSize;
					} else if (isPause) {
						// loadSetData turns 6 into paused status 2 and shows the pause button.
						skinModel.updateStastus = 6;
						ToastUtils2.showToast(activity, "咦？网络不见了，请检查网络连接");
					} else if(isInialError){
						// Keeps the strip and pause button visible; a click there sends
						// startDownload again.
						skinModel.updateStastus = 7;
						ToastUtils2.showToast(activity, "初始化网络文件大小失败，请检查网络连接~");
					}else {
						skinModel.completeSize = completeSize;
					}
					loadSetData();
				}
			}
		}
	}

	/**
	 * Free skins (skinCoin 0) go straight to handleDownloadData with type 1; paid ones need
	 * confirmation and go in with type 0.
	 */
	public void converCoin(final SkinModel model) {

		if (model.skinCoin == 0) {// 免费主题

			handleDownloadData(model, 1);

		} else {
			EventReporter.getInstance().recordStatistic(activity.getApplicationContext(), "tc-qrdh", -334, null);

			// The price shown is model.skinCoin; Cancel only closes the dialog.
			final ConfirmDialog dialog = new ConfirmDialog(activity, "提示", "兑换" + model.skinName + "主题需要" + model.skinCoin + "个柚币哦，您是否确认兑换？");
			dialog.setButtonCancleText("取消").setButtonOkText("兑换").setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

				@Override
				public void onOk() {

					handleDownloadData(model, 0);// 兑换过程也要走下载流程
					dialog.dismiss();
				}

				@Override
				public void onCancle() {

					dialog.dismiss();
				}
			});
			dialog.show();
		}

	}

	/**
	 * Label for an owned skin: prize beats free, and any coin price reads as exchanged; the old
	 * price and coin icon are removed.
	 */
	public void setTvMoney(SkinModel model) {
		if(model.is_prize){
			moneyView.setText("已赠送");
		}else {
			if(model.skinCoin == 0){
				moneyView.setText("免费");
			}else{
				moneyView.setText("已兑换");
			}
		}
		oldMoneyView.setVisibility(View.GONE);
		moneyView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}

	/**
	 * Progress bar gets completeSize/fileSize times 100 cast to int; sizes are shown in MB (bytes
	 * over 1024*1024, so 10485760 bytes is 10), each rounded by roundTwoDecimals.
	 */
	public void currentSize(SkinModel model) {
		float progress = model.completeSize / model.fileSize;
		progressBar.setProgress((int) (progress * 100));

		double totalSize = model.fileSize / (1024 * 1024 * 1.0d);

		currentSizeView.setText(UiDateHelper.roundTwoDecimals(model.completeSize / (1024 * 1024 * 1.0d)) + "M/" + UiDateHelper.roundTwoDecimals(totalSize) + "M");
	}

	/**
	 * Hides the content, fetches the detail in the background, then shows it or keeps the loading
	 * view with one of two status codes chosen by network availability.
	 */
	public void getSkinModel(final int skinId) {
		scrollView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		loadingView.setStatus(this, 111101);
		TaskGroupHelper.addTaskForOtherIoMsg(getApplicationContext(), false, "", new TaskGroupHelper.TaskCallback() {
				
				@Override
				public void onFinish(Object result) {
					// A null result hides both content and bottom bar.
					if(result != null){
						skinModel = (SkinModel)result;
						showContent();
					}else{
						scrollView.setVisibility(View.GONE);
						bottomView.setVisibility(View.GONE);
						if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
							loadingView.setStatus(activity, 30300001);
						} else {
							loadingView.setStatus(activity, 20200001);
						}
					}
				}
				
				@Override
				public Object onExcute() {
					return SkinController.getInstance(activity).getSkinDetail(skinId, skinCategoryId, skinCategoryId, skinSubjectId, isFromBanner, isFromRecommend, rankId, discountId);
				}
			});
	}
	private void showContent(){
		try {
			// Content is shown and loading hidden before the steps that may throw, whose
			// exceptions are only printed.
			scrollView.setVisibility(View.VISIBLE);
			loadingView.hide();
			setupImagePager();
			bindSkinInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * With a non-Wi-Fi connection a confirm dialog comes first; with Wi-Fi or no network at all,
	 * storage permission is requested right away. type 0 means the call follows an exchange.
	 */
	public void judgeNetWork(final int type) {
		if (NetworkUtils.isNetworkAvailable(getApplicationContext()) && !NetworkUtils.isWifi(getApplicationContext())) {// 使用的不是wifi
			EventReporter.getInstance().recordStatistic(activity.getApplicationContext(), "tc-xz", -334, null);
			final ConfirmDialog dialog = new ConfirmDialog(activity, "提示", "当前处于2g/3g网络下，下载会消耗流量，是否继续下载？");
			dialog.setButtonCancleText("取消").setButtonOkText("下载").setOnClickListener(new DownloadConfirmListener(this, dialog, type));
			dialog.show();

		} else {
			SkinPermissionUtil.requestWriteStoragePermission(((VelmefenActivity) activity), new PermissionCallback() {

				@Override
				public void onDenied(String permission) {
					// Only type 0 resets status and download state to 0; type 1 just reports the
					// current status.
					if (type == 0) {
						skinModel.updateStastus = 0;
						loadSetData();
						skinStateManager.setDownloadState(skinModel, 0, 0);
					}
					updateListenner(skinModel.updateStastus);
				}

				@Override
				public void onGranted() {
					SkinStatisticController.getInstance().setAction("", "isdetail", skinId);
					SkinStatisticController.getInstance().doStatistic(activity);
					// Status 1 is set before loadSetData so the progress strip shows; the download
					// service is told last.
					skinModel.updateStastus = 1;
					loadSetData();
					updateListenner(skinModel.updateStastus);
					SkinDownloadService.sendCommand(activity.getApplicationContext(), skinModel, "startDownload", null);
				}
			});
		}

	}

	/**
	 * Shares to the WX_CIRCLES target if it is reported installed, otherwise only shows a toast;
	 * the image is the given URL or, when empty, the icon from getSharDrawable.
	 */
	public void handleShareWebChat(String url, String imgUrl, String title, String content) {

        BaseShareInfo mShareInfo = new BaseShareInfo();
        mShareInfo.setTitle(title);
        mShareInfo.setContent(content);
        mShareInfo.setUrl(url);
        mShareInfo.setFrom(activity.getResources().getString(R.string.app_name));
        ShareImage mShareImage = new ShareImage();
        if (StringUtils.isEmpty(imgUrl)) {
            mShareImage.setLocalImage(getSharDrawable());
        } else {
            mShareImage.setImageUrl(imgUrl);
        }
        mShareInfo.setShareMediaInfo(mShareImage);

        if (SocialService.getInstance().getWechatInstalled(getApplicationContext())) {
            SocialService.getInstance().directShare(activity, ShareType.WX_CIRCLES, mShareInfo).setShareCallback(new ShareCallback() {

                // Results are posted as ShareEvent 6 on failure and 5 on success; onShareEvent
                // finishes an H5 page on 5.
                @Override
                public void onFailed(ShareType shareType, int arg1, String message) {
                    ToastUtils2.showToast(AnnaSupport.getInstance().getContext(), "分享失败");
                    EventBus.getDefault().post(new ShareEvent(6));
                }

                @Override
                public void onSuccess(ShareType shareType) {
                    EventBus.getDefault().post(new ShareEvent(5));
                    ExtendOperationDispatcher.getInstance().dispatch(10003, "");
                    ToastUtils2.showToast(AnnaSupport.getInstance().getContext(), "分享成功");
                    EventReporter.getInstance().recordStatistic(AnnaSupport.getInstance().getContext(), "ht-cgfx", -334, null);
                }

                @Override
                public void onStart(ShareType shareType) {
                }

                @Override
                public void onEditViewDisappear(ShareType shareType) {
                }
            });

        } else {
            ToastUtils2.showToast(activity, R.string.unInstall_weichat);
        }

    }

	/**
	 * loadSetData:(根据主题状态，加载对应的设置)
	 */

	public void loadSetData() {
		// Every branch reads skinModel, so a null model throws and is caught below; a status not
		// listed here changes nothing.
		try {
			if (skinModel.updateStastus == -1) {
				moneyView.setVisibility(View.VISIBLE);
				actionButton.setEnabled(true);
				actionButton.setVisibility(View.VISIBLE);
				downloadingLayout.setVisibility(View.GONE);
				if (skinModel.skinCoin == 0) {// 免费
					moneyView.setText("免费");

					moneyView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					actionButton.setText("下载");
					oldMoneyView.setVisibility(View.GONE);
					
				} else { // 付费
					// Paid skin: price with a leading space next to the coin icon, and an
					// original_price above 0 shown struck through.
					moneyView.setText(" " + skinModel.skinCoin);
					actionButton.setText("兑换");
					if (skinModel.original_price > 0) {
						oldMoneyView.setVisibility(View.VISIBLE);
						oldMoneyView.setText(" " + skinModel.original_price);
						oldMoneyView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					} else {
						oldMoneyView.setVisibility(View.GONE);
					}
				}
			} else if (skinModel.updateStastus == 0) {// 已兑换，待下载
				setTvMoney(skinModel);
				moneyView.setVisibility(View.VISIBLE);
				actionButton.setText("下载");
				actionButton.setEnabled(true);
				downloadingLayout.setVisibility(View.GONE);
				actionButton.setVisibility(View.VISIBLE);
			} else if (skinModel.updateStastus == 1 || skinModel.updateStastus == 2 || skinModel.updateStastus == 6 || skinModel.updateStastus == 7) {// 下载中
				setTvMoney(skinModel);
				moneyView.setVisibility(View.VISIBLE);
				actionButton.setVisibility(View.GONE);
				downloadingLayout.setVisibility(View.VISIBLE);
				// && binds tighter than ||: status 6, or no downloadMap entry with some bytes
				// done, becomes paused status 2 with the pause button.
				if (skinModel.updateStastus == 6 || DecorationDownloadService.downloadMap.get(skinModel.getFileName()) == null && skinModel.completeSize > 0) {// 等待网络

					skinModel.updateStastus = 2;
					pauseButton.setVisibility(View.VISIBLE);
				} else {
					// Status 7 keeps its value with the button shown; status 1 with no progress or
					// an active entry hides it.
					if (skinModel.updateStastus == 7) {
						pauseButton.setVisibility(View.VISIBLE);
					} else if (skinModel.updateStastus == 2) {// 下载中暂停，则按钮显示开始图片
						pauseButton.setVisibility(View.VISIBLE);
					} else {
						pauseButton.setVisibility(View.GONE);
					}

				}
				currentSize(skinModel);
			} else if (skinModel.updateStastus == 3) {// 下载成功，待启用
				setTvMoney(skinModel);
				moneyView.setVisibility(View.VISIBLE);
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setText("启用");
				actionButton.setEnabled(true);
				downloadingLayout.setVisibility(View.GONE);
			} else if (skinModel.updateStastus == 4) {// 已启用
				oldMoneyView.setVisibility(View.GONE);
				// skin_type 0 hides the price once the skin is enabled.
				if(skinModel.skin_type == 0) {
					moneyView.setVisibility(View.GONE);
				} else {
					moneyView.setVisibility(View.VISIBLE);
					setTvMoney(skinModel);
				}

				actionButton.setVisibility(View.VISIBLE);
				downloadingLayout.setVisibility(View.GONE);
				// Disabled with already-enabled text only when this skin is in use: the night
				// package in night mode, or the current package otherwise, the same checks
				// MainButtonClickListener makes.
				if (SkinStateManager.getInstance(activity.getApplicationContext()).isNightMode()) {
					
					if (skinModel.skinPackageName.equals("com.quavolix.skin.night")) {
						actionButton.setText("已启用");
						actionButton.setEnabled(false);
					} else {
						actionButton.setText("启用");
						actionButton.setEnabled(true);
					}
				} else {
					if (skinModel.skinPackageName.equals(SkinStateManager.getInstance(activity.getApplicationContext()).getSkinPackageName())) {
						actionButton.setText("已启用");
						actionButton.setEnabled(false);
					} else {
						actionButton.setText("启用");
						actionButton.setEnabled(true);
					}
				}
				
			} else if (skinModel.updateStastus == 5) {// 更新
				setTvMoney(skinModel);
				moneyView.setVisibility(View.VISIBLE);
				actionButton.setText("更新");
				actionButton.setEnabled(true);
				downloadingLayout.setVisibility(View.GONE);
				actionButton.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * handleDownloadData:(处理下载队列)
	 * 
	 */

	public void handleDownloadData(final SkinModel model, int type) {
		// Hands the exchange or download to SkinController; its callback gets a download path,
		// stored on the model even when empty, and an empty path stops the flow.
		SkinController.getInstance(activity).handleDownload(activity, model, type, skinCategoryId, skinActivityId, new SkinCallback() {
			
			@Override
			public void onNitifation(Object obj) {
				String downPath = (String) obj;
				model.downLoadPath = downPath;
				if (StringUtils.isEmpty(downPath)) {
					return;
				}

				// Without a local skin file or package the download goes through judgeNetWork(0),
				// so a refusal rolls back to status 0; otherwise it jumps to downloaded status 3.
				if (!SkinFileManager.getInstance().hasSkinFile(activity.getApplicationContext(), model.getFileName()) && !SkinFileManager.getInstance().hasSkinPackage(activity.getApplicationContext(), model.getFileName())) {// 本地没有
					judgeNetWork(0);// 添加到下载队列

				} else {
					model.updateStastus = 3;// 已下载
					skinStateManager.saveStatus(model, model.updateStastus);
					loadSetData();
					updateListenner(model.updateStastus);
				}

			}
		});

	}

	/**
	 * Forwards the status to the static callback; does nothing when none was set or after
	 * onDestroy.
	 */
	public void updateListenner(int status) {
		if (callback != null) {
			callback.onNitifation(status);
		}
	}

	
}
