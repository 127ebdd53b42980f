/*
 * Shows one ovulation test-strip result with its photo, a draggable level scale and an editable
 * test time, and saves it as a new or edited record. For a new record the local photo is uploaded,
 * and the uploaded URL is analysed over HTTP; the returned number becomes lh, and the level is
 * raised to at least 3. An existing record with no level is analysed from its remote URL instead.
 * Saving first works out, through AsyncCallUtils, whether a record already exists at the chosen
 * time and which date range that time falls in. Confirm dialogs then call back into saveNewPaper,
 * saveEditedPaper, syncPendingPaper or checkTimeThenConfirm, and each save path updates the
 * manager and OvulatePaperCache, posts events and finishes.
 */
package com.quavolix.calendar.ovulatepaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.WorkerThread;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.ovulatepaper.controll.OvulatePaperController;
import com.quavolix.calendar.ovulatepaper.controll.PregnancyToolPreference;
import com.quavolix.calendar.ovulatepaper.entity.OvulatePaperDO;
import com.quavolix.calendar.ovulatepaper.entity.ToolToCalendarStub;
import com.quavolix.calendar.ovulatepaper.utils.AsyncCallUtils;
import com.quavolix.calendar.ovulatepaper.utils.OvulatePaperCache;
import com.quavolix.calendar.ovulatepaper.utils.ResultConsumer;
import com.quavolix.calendar.ovulatepaper.utils.TimeFormatUtils;
import com.quavolix.calendar.ovulatepaper.widget.OvulateLoadingDialog;
import com.quavolix.calendar.ovulatepaper.widget.OvulateResultView;
import com.quavolix.calendar.ovulatepaper.widget.OvulateResultWheelDialog;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.OssImageUploader;
import com.oblatia.framework.imageuploader.UploadCallback;
import com.oblatia.framework.imageuploader.UploadOptions;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.imageuploader.result.ImageUploaderResult;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelModel;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;
import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;
import app.AppContextHolder;
import entity.PaperChangedEvent;
import entity.UploadPendingEvent;
import app.event2.TimedValue;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 排卵试纸结果分析页
 */
public class OvulatePagerResultActivity extends PregnancyActivity implements View.OnClickListener {
	/**
	 * Static join-point parts filled once in ajc$preClinit: the first describes constructing the
	 * DecimalFormat, the second the execution of onClick.
	 */
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;

	static {
		// Must run before any instance use, since onClick and getDecimalFormat read the static
		// parts it fills.
		ajc$preClinit();
	}

	/**
	 * Record shown and edited on this page, read from the intent; its degree, time and URLs are
	 * changed in place before saving.
	 */
	OvulatePaperDO ovulatePaper;
	/**
	 * Existing record found at the chosen test time, if any; the confirm listeners read and change
	 * it as well.
	 */
	OvulatePaperDO pendingPaper;
	private OvulateResultView resultView;
	public OvulatePaperController controller;
	private TextView timeView;
	private RelativeLayout textLayout;
	/**
	 * Carries the shoot time from when the page opened, and after an edit the new time as
	 * tempTime, into OvulatePaperCache.applyPendingChange.
	 */
	private OvulatePaperDO tempPaper = new OvulatePaperDO();
	private TextView noResultView;
	/**
	 * Makes onResume scroll the scale to the stored level only on the first resume.
	 */
	private boolean needRefresh = true;
    /**
     * 是否覆盖提示
     */
    private boolean isCover;
    /**
     * Taken from the intent, then overwritten with element 2 of the date range whenever a save
     * dialog runs; it is sent in the change event.
     */
    private String position;
    /**
     * True when the page adds a record rather than editing one. It selects the local or remote
     * image, the upload or analysis step, and insert or update on save.
     */
    private boolean isNew;
	private OvulateLoadingDialog loadingDialog;

    private LoaderImageView resultImage;
    /**
     * True when the photo came from the camera rather than the album; it is only used for the
     * image-source statistic.
     */
    private boolean fromShoot;

    /**
     * 打开排卵试纸结果页
     *
     * @param isCover 是否覆盖
     */
    public static void newInstance(Activity context, OvulatePaperDO ovulate, boolean isCover, String position, boolean isNew, boolean fromShoot) {
        // Extra keys must match initIntentData; the record is read back with getSerializableExtra.
        Intent intent = new Intent(context, OvulatePagerResultActivity.class);
        intent.putExtra("isCover", isCover);
        intent.putExtra("position", position);
        intent.putExtra("isNew", isNew);
        intent.putExtra("ovulate", ovulate);
        intent.putExtra("isFromShoot", fromShoot);
        context.startActivity(intent);
    }

    /**
     * initViews must run before initData, which fills the time text and image views that initViews
     * looks up.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.quavolix.calendar.R.layout.ovulate_paper_result);
		controller = new OvulatePaperController();
		SkinManager2.getInstance().setViewBackground(getParentView(), com.quavolix.calendar.R.color.transparent);
		initViews();
		initData();
        StatisticsManager.onEvent(getApplicationContext(), "plsz_szfx");
	}

	/**
	 * On the first resume only, scrolls the scale to the level after 100 ms; by then initData has
	 * raised that level to at least 3.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (needRefresh && null != ovulatePaper) {
			needRefresh = false;
			delayShowDegree(ovulatePaper.getDegree(), 100);
		}
	}

	private void initViews() {
		if (getSwipeBackLayout() != null) {
			getSwipeBackLayout().setEdgeSize(1);
		}

		titleBarCommon.setTitle(getString(com.quavolix.calendar.R.string.ovulate_paper_analyse));
		resultView = (OvulateResultView) findViewById(com.quavolix.calendar.R.id.id_result_view);
		resultView
				.setOnOvulateViewSelectedListener(degree -> onDegreeSelected(degree));

		timeView = (TextView) findViewById(com.quavolix.calendar.R.id.tv_test_time);
		noResultView = (TextView) findViewById(com.quavolix.calendar.R.id.id_no_result_tv);
		((ImageView) findViewById(com.quavolix.calendar.R.id.iv_right)).getDrawable().setAutoMirrored(true);
		final TextView yinView = (TextView) findViewById(com.quavolix.calendar.R.id.tv_yin);
		final TextView qiangyangView = (TextView) findViewById(com.quavolix.calendar.R.id.tv_qiangyang);
		textLayout = (RelativeLayout) findViewById(com.quavolix.calendar.R.id.rl_text);
		final LinearLayout llBg = (LinearLayout) findViewById(com.quavolix.calendar.R.id.id_8);
		// Posted so it runs after layout, when the widths read below are non-zero.
		llBg.post(new Runnable() {
			@Override
			public void run() {
				// Example: a 600 px row, 11 dp as 33 px and a 60 px label give left = 300 + 33 -
				// 30 = 303. Only the right padding is clamped at 0.
				float per = llBg.getWidth() / 2f;
				int left = (int) (per + DisplayUtils.dpToPx(OvulatePagerResultActivity.this, 11) - yinView.getWidth()
						/ 2f);
				int right = (int) (per + DisplayUtils.dpToPx(OvulatePagerResultActivity.this, 11) - qiangyangView
						.getWidth() / 2f);
				right = (0 > right ? 0 : right);
				// 按两端标签的宽度调整文字区域的边距
				textLayout.setPadding(left, 0, right, 0);
			}
		});

         resultImage = (LoaderImageView) findViewById(com.quavolix.calendar.R.id.img_result);

		// Both clicks reach handleViewClick through onClick.
		findViewById(com.quavolix.calendar.R.id.id_selected_layout).setOnClickListener(this);
		findViewById(com.quavolix.calendar.R.id.btn_save).setOnClickListener(this);
	}

    /**
     * Minute-precision text of the time at opening; the save paths compare the current text with
     * it to tell whether the time was edited.
     */
    private String originalTimeText;
    /**
     * Degree before the minimum of 3 is applied, so a record stored with 0 counts as changed once
     * it is shown as 3.
     */
    private int originalDegree;
    private SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",
            Locale.ENGLISH);
    /**
     * Separate parser used by parseTimeInput and getDatePairs; minuteFormat is used for display
     * text.
     */
    private SimpleDateFormat minuteParser = new SimpleDateFormat("yyyy-MM-dd HH:mm",
            Locale.ENGLISH);
    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd",
            Locale.ENGLISH);
    /**
     * 测试时间是否改变过
     */
    private boolean timeChanged = false;

    private void initData() {
        initIntentData();
        boolean needAnalyzeRemoteImage = false;
        if(ovulatePaper != null) {
            // 无结果时需要分析远程图片
            needAnalyzeRemoteImage = ovulatePaper.getDegree() <= 0;
            originalDegree = ovulatePaper.getDegree();
            if(ovulatePaper.getDegree() < 3){
                // 保持一个最小的刻度
                ovulatePaper.setDegree(3);
            }
            // Drops seconds first, so tempPaper and the opening text both use the minute-precision
            // time.
            truncateShootSeconds();
            tempPaper.setShootTime(ovulatePaper.getShootTime());
            // New records show the local photo and edited ones the remote URL, falling back to the
            // local one when that is empty.
            String url = isNew ? ovulatePaper.getLocalImageUrl() : ovulatePaper.getRemoteIamgeUrl();
            // url为空，就使用本地图片
            url = TextUtils.isEmpty(url) ? ovulatePaper.getLocalImageUrl() : url;
            ImageOptions options = new ImageOptions();
            options.scaleType = ImageView.ScaleType.FIT_XY;
            //本地图片
            if(url.startsWith("https://sc.images.example/local")){
                int drawableRes = OvulatePagerRecycleAdapter.getStatusDrawableRes(ovulatePaper.getRemoteIamgeUrl());
                ImageLoader.getInstance().loadImageWithSize(this,resultImage,drawableRes,options,null);
            }else{
                ImageLoader.getInstance().loadImageWithUrl(this,resultImage,url,options,null);
            }
            originalTimeText = minuteFormat.format(new Date(ovulatePaper.getShootTime()));
            timeView.setText(originalTimeText);
        }
        // Offline, the new record is marked pending upload, the no-result hint is refreshed and a
        // network-error toast is shown; no retry is scheduled here.
        if(isNew){
            // 本地图片是否需要上传
            if(NetworkUtils.isNetworkConnected(OvulatePagerResultActivity.this)){
                uploadLocalImageIfNetwork();
            }else{
                notifyUploadPending();
                refreshNoResultHint();
                ToastUtils2.showToastSafe(this,getString(R.string.ovulate_paper_net_error));
            }
        }else{
            // Only existing records without a level and with a remote URL lacking the local prefix
            // are analysed; the analysis task hides the loading dialog.
            if(needAnalyzeRemoteImage && !TextUtils.isEmpty(ovulatePaper.getRemoteIamgeUrl()) && !ovulatePaper.getRemoteIamgeUrl().startsWith("https://sc.images.example/local")){
                showProgressDialog();
                analyzeRemoteImage(ovulatePaper.getRemoteIamgeUrl());
            }
        }
    }

    private void initIntentData() {
        // Extras set by newInstance; missing booleans default to false and position may be null.
        ovulatePaper = (OvulatePaperDO) getIntent().getSerializableExtra("ovulate");
        isCover = getIntent().getBooleanExtra("isCover", false);
        isNew = getIntent().getBooleanExtra("isNew", false);
        fromShoot = getIntent().getBooleanExtra("isFromShoot", false);
        position = getIntent().getStringExtra("position");
    }

    /**
     * Builds a join point for this call and lets AspectJFix.aroundOnClick run the click; any
     * Throwable it throws is rethrown unchecked.
     */
    @Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this, v);
			AspectJFix.getInstance().aroundOnClick(new ResultViewClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

    // 点击事件的实际处理，由切面回调
    static final void handleViewClick(OvulatePagerResultActivity outer, View v, JoinPoint joinPoint) {
        // Dispatches on the clicked view id; other ids do nothing.
        if (v.getId() == com.quavolix.calendar.R.id.id_selected_layout) {
            outer.showTimePicker();
            StatisticsManager.onEvent(outer.getApplicationContext(), "szfx_cssj");
        } else if (v.getId() == com.quavolix.calendar.R.id.btn_save) {
            try {
                // Reset on every save so that only the existence query can set it again for this
                // attempt.
                outer.isCover = false;
                if (outer.isNew) {
                    // For new records the shoot time is replaced only when the displayed text
                    // differs from the opening text.
                    if(!outer.originalTimeText.equals(outer.timeView.getText().toString())){
                        Date date = outer.parseTimeInput();
                        outer.ovulatePaper.setShootTime(date.getTime());
                    }
                    // 预先检查该测试时间是否已有记录
                    outer.queryPaperAndThen(outer.ovulatePaper.getShootTime(), outer::onPaperLoaded);
                } else {
                    // For edits, saving runs only when the text or the level differs; otherwise
                    // the page just closes.
                    boolean timeChange = false;
                    if(!outer.originalTimeText.equals(outer.timeView.getText().toString())){
                        Date date = outer.parseTimeInput();
                        outer.ovulatePaper.setShootTime(date.getTime());
                        timeChange = true;
                    }
                    if(timeChange || outer.originalDegree != outer.ovulatePaper.getDegree()){
                        outer.checkAndSave();
                    }else{
                        outer.finish();
                    }
                }
                // Posted as soon as the save starts, before the background query or save has
                // finished.
                EventBus.getDefault().post(new PaperChangedEvent());
                //点击保存按钮,发送信息
                if(outer.isNew || outer.timeChanged){
                    // Type 1 marks a new record and 2 an edited one; edits without a time change
                    // from the picker post nothing.
                    int sendType = outer.isNew ? 1 : 2;
                    EventBus.getDefault().post(new TimedValue(outer.ovulatePaper.getShootTime(),sendType));
                }
            } catch (ParseException e) {
                // A parse failure skips the rest of the save, but the statistic below is still
                // recorded.
                e.printStackTrace();
            }
            EventReporter.getInstance().recordStatistic(outer.getApplicationContext(), "szfx_bc", -323, outer.isNew ? "新增" : "修改");
        }
    }

    /**
     * 检查测试时间是否跨周期
     */
    private void checkAndSave() {
        // Computes both date ranges through AsyncCallUtils, then showDateChangeDialog decides
        // whether to ask first.
        AsyncCallUtils.execute(this, this::getDatePairs, this::showDateChangeDialog);
    }

    /**
     * 检查是否需要覆盖上传并执行保存逻辑
     */
    final void checkTimeThenConfirm() {
        // Re-queries for an existing record at the edited time, then either asks to replace it or
        // saves directly.
        AsyncCallUtils.executeRunnable(this, this::reloadIfTimeChanged, this::confirmCoverOrUpload);
    }

    /**
     * Insert and cache update run in the background; onInsertDone notifies and finishes.
     */
    final void saveNewPaper() {
        AsyncCallUtils.executeWithoutOwner(this::insertPaper, this::onInsertDone);
    }

    final void saveEditedPaper() {
        // Marks the edited record for re-upload with state 1 before it is written.
        ovulatePaper.setIsUpload(false);
        ovulatePaper.setNeedUploadState(1);
        AsyncCallUtils.executeWithoutOwner(this::updatePaper, this::onUpdateDone);
    }

    private void onDegreeSelected(int degree) {
        if (null != ovulatePaper) {
            // Updated live while the scale is dragged and compared with originalDegree on save.
            ovulatePaper.setDegree(degree);
        }
        StatisticsManager.onEvent(getApplicationContext(), "szfx_tdjg");
    }

    private void onPaperLoaded(OvulatePaperDO paper) {
        // The found record becomes pendingPaper, and isCover chooses between two paths: cover that
        // record, or check the date range first.
        this.pendingPaper = paper;
        this.isCover = paper != null;
        if (isCover) {
            if (paper != null && ovulatePaper != null) {
                // The existing record takes the level just read, so covering it keeps the new
                // result.
                paper.setDegree(ovulatePaper.getDegree());
            }
            loadAndShowExit();
        } else {
            loadAndCheckDate();
        }
    }

    /**
     * Returns a fixed 1 so it can serve as the producer passed to executeWithoutOwner.
     */
    private Object startPictureUpload(List<UnUploadPicModel> photos, UploadOptions options, String pictureFileName) {
        uploadPictures(photos, options, pictureFileName);
        return 1;
    }

    private String[] getShootDateParts() {
        return getDateParts(ovulatePaper.getShootTime());
    }

    private void showDateExitDialog(String[] dateParts) {
        // Element 2 of the range is kept as position. If it equals currentPager, the record is
        // saved without asking; otherwise the dialog shows elements 0 and 1 joined by a dash.
        this.position = dateParts[2];
        if(dateParts[2].equals(String.valueOf(OvulatePaperActivity.currentPager))){
            // 修改时间后和当前页是同一周期，直接保存
            saveNewPaper();
        } else {
            String s = StringUtils.concat(String.format(getString(com.quavolix.calendar.R.string.ovulate_paper_exit4), StringUtils.concat(dateParts[0], "-", dateParts[1])));
            ConfirmDialog dialog = new ConfirmDialog(this, getString(com.quavolix.calendar.R.string.record_menstrusal_notice_title), s);
            dialog.setOnClickListener(new SaveNewPaperConfirmListener(OvulatePagerResultActivity.this));
            dialog.show();
        }
    }

    private String[] getDatePartsForExit() {
        return getDateParts(ovulatePaper.getShootTime());
    }

    /**
     * The cover path always asks first, showing elements 0 and 1 of the range joined by a dash.
     */
    private void showExitDialog(String[] dateParts) {
        this.position = dateParts[2];
        String s = StringUtils.concat(String.format(getString(com.quavolix.calendar.R.string.ovulate_paper_exit), StringUtils.concat(dateParts[0], "-", dateParts[1])));
        ConfirmDialog dialog = new ConfirmDialog(this, getString(com.quavolix.calendar.R.string.record_menstrusal_notice_title), s);
        dialog.setOnClickListener(new CoverPaperConfirmListener(OvulatePagerResultActivity.this));
        dialog.show();
    }

    /**
     * Returns null when originalTimeText cannot be parsed, and then showDateChangeDialog does
     * nothing and the page stays open.
     */
    private Pair<String[], String[]> getDatePairs() {
        try {
            String[] originalParts = getDateParts(minuteParser.parse(originalTimeText).getTime());
            String[] shootParts = getDateParts(ovulatePaper.getShootTime());
            return new Pair<>(originalParts, shootParts);
        } catch (Exception e) {
            return null;
        }
    }

    private void showDateChangeDialog(Pair<String[], String[]> datePairs) {
        if (datePairs != null) {
            String[] originalParts = datePairs.first;
            String[] shootParts = datePairs.second;
            this.position = shootParts[2];
            // If element 2 matches the range from before the edit, the save continues without
            // asking; otherwise ChangeTimeConfirmListener confirms the move first.
            if (originalParts[2].equals(position)) {
                checkTimeThenConfirm();
            } else {
                String s = StringUtils.concat(String.format(getString(com.quavolix.calendar.R.string.ovulate_paper_exit5), StringUtils.concat(shootParts[0], "-", shootParts[1])));
                ConfirmDialog dialog = new ConfirmDialog(this, getString(com.quavolix.calendar.R.string.record_menstrusal_notice_title), s);
                dialog.setOnClickListener(new ChangeTimeConfirmListener(OvulatePagerResultActivity.this));
                dialog.show();
            }
        }
    }

    /**
     * Delegates to the controller; every caller here reaches it through AsyncCallUtils.execute.
     */
    @WorkerThread
    private String[] getDateParts(long time) {
        return controller.getCycleDateRange(time);
    }

	/**
	 * Runs the HTTP analysis as a TaskManager network task, then stores the raw number as lh and
	 * the number raised to at least 3 as the level.
	 */
	private void analyzeRemoteImage(final String url) {
		TaskManager.getInstance().submitTask("analyze_ovulate", new NetworkRunnable() {

			@Override
			public void run() {
				HttpHelper httpHelper = new HttpHelper();
				int number = fetchLhNumber(httpHelper, url);
				// Example: a fetch result of -1 stores lh -1 and level 3, so refreshNoResultHint
				// later shows the no-result text.
				ovulatePaper.setLh(number);
				number = Math.max(number, 3);
				ovulatePaper.setRemoteIamgeUrl(url);
				ovulatePaper.setDegree(number);
				notifyUploadPending();
				// UI work is handed off from this task: the dialog through runOnUiThread and the
				// scroll through postDelayed.
				dismissProgressDialog();
				delayShowDegree(number, 100);
			}

		});
	}

    private void showLoadingDialog() {
        // One dialog is created lazily and reused.
        if (loadingDialog == null) {
            loadingDialog = new OvulateLoadingDialog(this);
        }
        loadingDialog.show();
    }

    private void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Runs even when no dialog was shown, so the hint is refreshed every time an analysis
        // ends.
        refreshNoResultHint();
    }

    /**
     * Both wrappers hop to the UI thread, so background tasks such as the one in
     * analyzeRemoteImage can call them directly.
     */
    public void showProgressDialog() {
        runOnUiThread(this::showLoadingDialog);
    }

    public void dismissProgressDialog() {
        runOnUiThread(this::hideLoadingDialog);
    }


    /**
     * Uploads one file: the local path, named by buildImageFileName from the shoot time, with
     * caching and retries enabled. The result is ignored because uploadPictures handles the rest.
     */
    private void uploadPictureFile(final String fileName, long shootTime) {
        final List<UnUploadPicModel> photos = new ArrayList<>();
        UnUploadPicModel model = new UnUploadPicModel();
        AnnaSupport.getInstance().getUserId(AppContextHolder.getContext());
        final String pictureFileName =OvulatePaperController.buildImageFileName(shootTime);
        model.setStrFileName(pictureFileName);
        model.setStrFilePathName(fileName);
        photos.add(model);
        UploadOptions uploadOptions = UploadOptions.builder()
                .setCacheable(true)
                .setRetryable(true)
                .setUploadType(ImageupLoaderType.QINIU.value())
                .build();
        AsyncCallUtils.executeWithoutOwner(() -> startPictureUpload(photos, uploadOptions, pictureFileName),
                r -> {});
    }

    /**
     * Consumer for reloadIfTimeChanged's query; a null result clears the cover state.
     */
    private void setPendingPaper(OvulatePaperDO paper) {
        this.pendingPaper = paper;
        this.isCover = paper != null;
    }

    private void reloadIfTimeChanged() {
        // No query runs when the text is unchanged, which keeps the pendingPaper and isCover left
        // by earlier steps.
        if (!originalTimeText.equals(timeView.getText().toString())) {
            queryPaperAndThen(ovulatePaper.getShootTime(), this::setPendingPaper);
        }
    }

    private void confirmCoverOrUpload() {
        // If a record exists at the new time, ReplacePaperConfirmListener asks first; otherwise
        // the edit is saved straight away.
        if (isCover) {
            String s = StringUtils.concat(getString(com.quavolix.calendar.R.string.ovulate_paper_exit7));
            ConfirmDialog dialog = new ConfirmDialog(this, getString(com.quavolix.calendar.R.string.record_menstrusal_notice_title), s);
            dialog.setOnClickListener(new ReplacePaperConfirmListener(OvulatePagerResultActivity.this));
            dialog.show();
        } else {
            saveEditedPaper();
        }
    }

    /**
     * Builds a day/hour/minute picker that offers no time after now and no day before
     * OvulatePaperCache.lastUpdateTime.
     */
    private void showTimePicker() {
        try {
            ThreeWheelModel tm = new ThreeWheelModel();
            // Only the day wheel stops at its ends; the hour and minute wheels wrap.
            tm.setLeftCyclic(false);
            tm.setCenterCyclic(true);
            tm.setRightCyclic(true);
            Calendar now = Calendar.getInstance();
            int currentHour = now.get(Calendar.HOUR_OF_DAY);
            int currentMinute = now.get(Calendar.MINUTE);
            String todayText = dayFormat.format(now.getTime());
            // Cloned so that now keeps the current time for the limits below.
            Calendar selected = (Calendar) now.clone();
            Date date = minuteFormat.parse(timeView.getText().toString());
            selected.setTime(date);
            String selectedDayText = dayFormat.format(selected.getTime());
            int daySelectIndex = 0;
            boolean isToday = OvulatePaperCache.daysBetween(selected, now) == 0; // 是否为当天
            int hourSelectIndex = selected.get(Calendar.HOUR_OF_DAY);
            int minuteSelectIndex = selected.get(Calendar.MINUTE);
            Calendar calendar = (Calendar) Calendar.getInstance().clone();
            // The parsed date object is reused here as scratch; selected already holds its value.
            date.setTime(OvulatePaperCache.lastUpdateTime);
            calendar.setTime(date);
            // Days from lastUpdateTime to today inclusive, e.g. three days back gives 4 entries.
            int dayLength = OvulatePaperCache.daysBetween(calendar, now) + 1;
            String[] leftItems = new String[dayLength];
            for (int i = 0; i < dayLength; i++) {
                date.setTime(calendar.getTimeInMillis());
                leftItems[i] = dayFormat.format(date);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                if (selectedDayText.equals(leftItems[i])) {
                    // Stays 0 when the shown day falls outside the list.
                    daySelectIndex = i;
                }
            }
            tm.setLeftItems(leftItems);
            tm.setLeftIndex(daySelectIndex);
            // Example: at 14:05 with today selected, there are 15 hours (0 to 14), and with hour
            // 14 selected 6 minutes (0 to 5); other days get all 24 and 60.
            int hourLength = isToday ? currentHour + 1 : 24;
            String[] centerItems = new String[hourLength];
            for (int i = 0; i < hourLength; i++) {
                centerItems[i] = TimeFormatUtils.format(i);
            }
            tm.setCenterItems(centerItems);
            // Hour items start at 0, so the hour itself is its index.
            tm.setCenterIndex(hourSelectIndex);
            int minuteLength = isToday && currentHour == hourSelectIndex ? currentMinute + 1
                    : 60;
            String[] rightItems = new String[minuteLength];
            for (int i = 0; i < minuteLength; i++) {
                if (i > 9) {
                    rightItems[i] = TimeFormatUtils.format(i);
                } else {
                    // Minutes below 10 get a leading zero via pad; larger ones use format.
                    rightItems[i] = TimeFormatUtils.pad("0", i);
                }
            }
            tm.setRightItems(rightItems);
            tm.setRightIndex(minuteSelectIndex);
            tm.setTitle(getString(com.quavolix.calendar.R.string.ovulate_pager_change_time));
            OvulateResultWheelDialog timeDialog = new OvulateResultWheelDialog(this,
                    tm);
            timeDialog.setOkListener(args -> onTimeWheelChanged(tm, args));
            // The current hour and minute are captured at opening, so the limits do not advance
            // while the dialog stays open.
            tm.setSelectionListener((left, centerSelection, rightSelection) -> onTimeWheelScrolled(tm, todayText, currentHour, currentMinute, left, centerSelection, rightSelection));
            timeDialog.show();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first index picks the day item, the second the hour item and the third the minute item.
     * An hour or minute index past the end of the current list falls back to the last item.
     */
    private void onTimeWheelChanged(ThreeWheelModel tm, Integer[] index) {
        int hourIndex = index[0];
        int minuteIndex = index[1];
        int secondIndex = index[2];
        String centerItemDef = tm.getCenterItems()[tm.getCenterItems().length - 1];
        String rightItemDef = tm.getRightItems()[tm.getRightItems().length - 1];
        String hour = minuteIndex < tm.getCenterItems().length ? tm.getCenterItems()[minuteIndex] : centerItemDef;
        String minute = secondIndex < tm.getRightItems().length ? tm.getRightItems()[secondIndex] : rightItemDef;
        // Produces the yyyy-MM-dd HH:mm shape that minuteFormat writes and parseTimeInput reads.
        String time = tm.getLeftItems()[hourIndex] + " " + hour + ":" + minute;
        // Picking the opening time again leaves the text and timeChanged as they were.
        if(!time.equals(originalTimeText)) {
            timeView.setText(time);
            timeChanged = true;
        }
    }

    /**
     * Re-limits the hour and minute lists whenever the wheels move, after finding the positions of
     * the selected labels (-1 if missing).
     */
    private void onTimeWheelScrolled(ThreeWheelModel tm, String todayText, int currentHour, int currentMinute, String itemText, String centerSelection, String rightSelection) {
        int hourSelectSubIndex = -1, minuteSelectSubIndex = -1;
        String[] centerList = tm.getCenterItems();
        for (int i = 0; i < centerList.length; i++) {
            if (centerList[i].equals(centerSelection)) {
                hourSelectSubIndex = i;
                break;
            }
        }
        String[] rightList = tm.getRightItems();
        for (int i = 0; i < rightList.length; i++) {
            if (rightList[i].equals(rightSelection)) {
                minuteSelectSubIndex = i;
                break;
            }
        }
        // When today is selected, hours stop at the current one, and minutes stop at the current
        // one only when that hour is selected.
        if (itemText.equals(todayText)) {
            setTimePickerRanges(tm, currentHour + 1, hourSelectSubIndex == currentHour ? currentMinute + 1 : 60, hourSelectSubIndex, minuteSelectSubIndex);
        } else {
            setTimePickerRanges(tm, 24, 60, hourSelectSubIndex, minuteSelectSubIndex);
        }
    }

	private void refreshNoResultHint() {
		// An lh below 3, including the -1 from a failed analysis, shows the no-result text and
		// logs its exposure.
		if (ovulatePaper.getLh() < 3) {
			noResultView.setVisibility(View.VISIBLE);
            HashMap<String,Object> map = new HashMap<>();
            map.put("text", noResultView.getText().toString());
            AnalyticsAgent.trackViewDeprecated(noResultView, ExposureEntityBuilder.newBuilder().setActivity(this).setEventName("record_ovulate_result_0").setParams(map).setParams(null).build());
		} else {
			noResultView.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds both lists with the given lengths; a missing selection (-1) becomes index 0.
	 */
	private void setTimePickerRanges(ThreeWheelModel tm, int hourLength, int minuteLength, int hourSelectSubIndex,
			int minuteSelectSubIndex) {
		if (hourSelectSubIndex < 0) {
			hourSelectSubIndex = 0;
		}
		if (minuteSelectSubIndex < 0) {
			minuteSelectSubIndex = 0;
		}
		String[] centerItems;
		centerItems = new String[hourLength];
		for (int i = 0; i < hourLength; i++) {
			centerItems[i] = TimeFormatUtils.format(i);
		}
		tm.setCenterItems(centerItems);
		tm.setCenterIndex(hourSelectSubIndex);

		String[] rightItems = new String[minuteLength];
		for (int i = 0; i < minuteLength; i++) {
			if (i > 9) {
				rightItems[i] = TimeFormatUtils.format(i);
			} else {
				rightItems[i] = TimeFormatUtils.pad("0", i);
			}
		}
		tm.setRightItems(rightItems);
		tm.setRightIndex(minuteSelectSubIndex);
	}

    /**
     * Throws ParseException when the text is not in yyyy-MM-dd HH:mm form.
     */
    private Date parseTimeInput() throws ParseException {
        String text = timeView.getText().toString();
        return minuteParser.parse(text);
    }

    /**
     * Shows the loading dialog, which hideLoadingDialog closes after the analysis or a failure.
     */
    private void uploadLocalImageIfNetwork() {
        if(ovulatePaper == null){
            return ;
        }
        String localImageUrl = ovulatePaper.getLocalImageUrl();
        long shootTime = ovulatePaper.getShootTime();
        showProgressDialog();
        uploadPictureFile(localImageUrl, shootTime);
    }

    /**
     * Both callbacks switch to the UI thread; success analyses the uploaded URL and failure falls
     * back to level 3.
     */
    private void uploadPictures(final List<UnUploadPicModel> photos, final UploadOptions uploadOptions, final String pictureFileName) {
        OssImageUploader.getInstance().uploadListWithResults(photos, uploadOptions, new UploadCallback() {
            @Override
            public void onProcess(String identifier, int aProcess) {
            }

            @Override
            public void onFail(ImageUploaderResult result) {
                runOnUiThread(OvulatePagerResultActivity.this::onAnalyzeFailed);
            }

            @Override
            public void onSuccess(final ImageUploaderResult result) {
                runOnUiThread(() -> {
                    String remoteImageUrl;
                    // Without a tag in the result, the URL is built from the fixed image host
                    // prefix and the uploaded file name.
                    if(result == null || StringUtils.isEmpty(result.getTag())){
                        remoteImageUrl = StringUtils.concat("https://sc.images.example/", pictureFileName);
                    }else{
                        remoteImageUrl = result.getTag();
                    }
                    analyzeRemoteImage(remoteImageUrl);
                    // 新增记录时统计图片来源
                    if (isNew) {
                        EventReporter.getInstance().recordStatistic(OvulatePagerResultActivity.this.getApplicationContext(), "plsz_zp", -323, fromShoot ? "手动拍摄" : "相册");
                    }
                });
            }
        }, null);
    }

    /**
     * Posted on the result view so the scroll runs on the UI thread after the given delay in
     * milliseconds.
     */
    private void delayShowDegree(int degree, int delay) {
        resultView.postDelayed(() -> setResultDegree(degree), delay);
    }

    private void setResultDegree(int degree) {
        resultView.scrollToLevel(degree);
    }

    /**
     * Same end state as a failed analysis: minimum level, pending-upload notice and dialog closed.
     */
    private void onAnalyzeFailed() {
        ovulatePaper.setDegree(3);
        notifyUploadPending();
        dismissProgressDialog();
    }

    /**
     * Returns -1 for a failed call, a non-zero code, an empty or [] body, a missing data field, a
     * number of "-1" or any exception.
     */
    private int fetchLhNumber(HttpHelper httpHelper, String url) {
        int degree = -1;
        try {
            HttpResult result = controller.manager.fetchLhResult(httpHelper, url);
            if (result != null && result.isSuccess() && result.getCode() == 0) {
                String str = result.getResult().toString();
                if (TextUtils.isEmpty(str) || str.startsWith("[]")) {
                    return degree;
                }
                // The body is an object whose data field, read as a string, is parsed again to get
                // number.
                JSONObject object2 = new JSONObject(str);
                str = object2.optString("data");
                if (TextUtils.isEmpty(str)) {
                    return degree;
                }
                JSONObject object3 = new JSONObject(str);
                str = object3.optString("number");
                if ("-1".equals(str)) {
                    return degree;
                }
                double d = Double.parseDouble(str);
                if (d != -1) {
                    // Rounded to two decimals with ##0.00 before mapping, e.g. 3.14159 becomes
                    // 3.14f passed to getDegreeLevel.
                    degree = OvulatePaperCache.getDegreeLevel(Float.parseFloat(getDecimalFormat().format(d)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 截断测试时间的秒数
     */
    private void truncateShootSeconds() {
        // Example: 10:15:42.500 becomes 10:15:00.000, which matches what parseTimeInput returns
        // for the shown text.
        if(ovulatePaper != null){
            long shootTime = ovulatePaper.getShootTime();
            Calendar calendar = (Calendar) Calendar.getInstance().clone();
            calendar.setTimeInMillis(shootTime);
            calendar.set(Calendar.SECOND,0);
            calendar.set(Calendar.MILLISECOND,0);
            ovulatePaper.setShootTime(calendar.getTimeInMillis());
        }
    }

    private OvulatePaperDO queryPaperAt(long time) {
        // Looks up by shoot time, also passing the controller's today millis.
        return controller.manager.queryByShootTime(time, controller.getTodayMillis());
    }

    private void loadAndCheckDate() {
        AsyncCallUtils.execute(this, this::getShootDateParts, this::showDateExitDialog);
    }

    private void loadAndShowExit() {
        AsyncCallUtils.execute(this, this::getDatePartsForExit, this::showExitDialog);
    }

    /**
     * 查询该测试时间已有的试纸记录
     *
     * @param time
     * @param resultConsumer
     */
    private void queryPaperAndThen(long time, ResultConsumer<OvulatePaperDO> resultConsumer) {
        // The consumers here treat a null result as no existing record at that time.
        AsyncCallUtils.executeWithoutOwner(() -> queryPaperAt(time), resultConsumer);
    }

    private Integer insertPaper() {
        // Saves to storage and adds the record to the cache, then applies pending change 1 with
        // tempPaper, which holds the opening shoot time.
        controller.manager.saveOvulatePaper(ovulatePaper);
        OvulatePaperCache.getInstance().addPaper(ovulatePaper);
        OvulatePaperCache.getInstance().applyPendingChange(1, tempPaper);
        return 1;
    }

    final void notifyPaperChanged() {
        // A new record that covered an existing one reports the existing record; all other cases
        // report ovulatePaper.
        OvulatePaperDO m = isNew && isCover && pendingPaper != null ? pendingPaper : ovulatePaper;
        OvulatePaperController.OvulatePaperEvent event = new OvulatePaperController.OvulatePaperEvent(2, m, false, position);
        // flag tells receivers whether the change came from a new record.
        event.flag = isNew;
        EventBus.getDefault().post(event);
    }

    final void syncPendingPaper() {
        // Flags the record already at the target time with state 2, writes it, drops it from the
        // cache and applies change 2 with tempPaper; ReplacePaperConfirmListener calls this before
        // saveEditedPaper.
        if (pendingPaper != null) {
            pendingPaper.setIsUpload(false);
            pendingPaper.setNeedUploadState(2);
            controller.manager.updateFields(pendingPaper);
            OvulatePaperCache.getInstance().removePaper(pendingPaper);
            OvulatePaperCache.getInstance().applyPendingChange(2,tempPaper);
        }

    }

    private void onInsertDone(Integer ignored) {
        notifyPaperChanged();
        // The calendar side receives the new record's shoot time before the page closes.
        ProtocolInterpreter.getDefault().<ToolToCalendarStub>create(ToolToCalendarStub.class).setChangePaperTime(ovulatePaper.getShootTime());
        finish();
    }

    private Integer updatePaper() {
        controller.manager.updateFields(ovulatePaper);
        return 1;
    }

    private void onUpdateDone(Integer ignored) {
        // The cache is updated only after the background write; tempTime gets the new shoot time
        // while shootTime keeps the opening one for change 3.
        OvulatePaperCache.getInstance().updatePaper(ovulatePaper);
        tempPaper.setTempTime(ovulatePaper.getShootTime());
        OvulatePaperCache.getInstance().applyPendingChange(3, tempPaper);
        ProtocolInterpreter.getDefault().<ToolToCalendarStub>create(ToolToCalendarStub.class).setChangePaperTime(ovulatePaper.getShootTime());
        notifyPaperChanged();
        finish();
    }

    /**
     * 通知存在待上传的图片
     */
    private void notifyUploadPending() {
        // Only new records are marked not uploaded with state 0; the event is posted unless the
        // first-record-pending preference is set.
        if (isNew) {
            ovulatePaper.setIsUpload(false);
            ovulatePaper.setNeedUploadState(0);
        }
        if (!PregnancyToolPreference.getInstance().isFirstRecordPending()) {
            EventBus.getDefault().post(new UploadPendingEvent(1));
        }
    }

    /**
     * Creates the static parts consumed by onClick and getDecimalFormat.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("OvulatePagerResultActivity.java", OvulatePagerResultActivity.class);
        ajc$tjp_1 = factory.makeSJP(JoinPoint.CONSTRUCTOR_CALL, factory.makeConstructorSig("1", "java.text.DecimalFormat", "java.lang.String", "pattern", ""), 127);
        ajc$tjp_2 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.ovulatepaper.OvulatePagerResultActivity", "android.view.View", "v", "", "void"), 507);
    }


    /**
     * Created on first use by getDecimalFormat and reused afterwards.
     */
    private DecimalFormat decimalFormat;

    // DecimalFormat 的实际创建，由切面回调
    static final DecimalFormat createDecimalFormat(OvulatePagerResultActivity outer, String pattern, JoinPoint joinPoint) {
        return new DecimalFormat(pattern);
    }

    /**
     * Builds the ##0.00 format once through AspectJFix.aroundDecimalFormatCreate, whose result
     * createDecimalFormat supplies, and caches it.
     */
    public DecimalFormat getDecimalFormat() {
        try {
            if (this.decimalFormat == null) {
                JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, (Object) null, "##0.00");
                this.decimalFormat = (DecimalFormat) AspectJFix.getInstance().aroundDecimalFormatCreate(new ResultActivityClosure(new Object[]{this, "##0.00", joinPoint}).linkClosureAndJoinPoint(4096));
            }
            return this.decimalFormat;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * The unchecked cast lets a checked Throwable escape without a throws clause. It never
     * returns, and its return type lets callers write throw sneakyThrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
