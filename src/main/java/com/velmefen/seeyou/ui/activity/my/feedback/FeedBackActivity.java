/*
 * Shows a feedback form with a category picker, content and email fields and up to three photo
 * slots, and sends it to the server. On creation it reads the launch extras and builds the views.
 * It then fetches the categories, saved email and past feedback in the background and fills the
 * form. A submit passes through showProgressDialog, submitFeedBack and uploadPhotosAndSubmit,
 * which uploads photos not yet uploaded and then runs SubmitTask; the submitting flag, set in the
 * task's onPreExecute and cleared when it ends or is cancelled, is checked before another start.
 * The photos and imagePaths lists are kept index-aligned, and the submit, category, loading-view
 * and title-bar clicks go to separate listener classes that use this activity's package-visible
 * members.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.protocol.SeeyouToAccountStub;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.my.feedback.utils.FeedbackPrefs;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.task.ThreadPoolAsyncTask;
import com.velmefen.seeyou.ui.dialog.bottom.ChooseStringDialog;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.imageuploader.OssImageUploader;
import com.oblatia.framework.imageuploader.UploadListener;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.configlist.ConfigHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.model.PhotoItem;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PhotoPickConfig;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.utils.UriCallParams;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.AppContextHolder;
import photocallback.PhotoSelectCallback;

/**
 * 反馈
 */
@ActivityProtocol("/feedback")
public class FeedBackActivity extends TorneViaActivity implements OnClickListener {
    /**
     * Log tag for the upload, preview and submit log lines below.
     */
    private String TAG = "FeedBackActivity";

    public static final String DEFAULT_TEXT = "default_text";
    public static final String SELECT_TYPE = "SELECT_TYPE";
    public static final String EXTRA_NEED_HIDE_DIALOG = "NEED_HIDE_DIALOG";
    public static final String FEED_BACK_NAME = "feedback_name";
    public static final String IS_FROM_FOOD = "isFromFood";
    public static final String SHOW_HISTORY = "showFeedBackHistory";
    public static final String IS_YOUZIJIE_FEEDBACK = "isYouzijieFeedback";

    /**
     * Static description of this class's onClick, built once in the static initializer and paired
     * with the clicked view in every onClick call.
     */
    private static JoinPoint.StaticPart onClickPointcut;

    static {
        initPointcut();
    }

    /**
     * Name of a string resource used as the title; initFeedBackTitleBar resolves it with
     * getIdentifier.
     */
    @ActivityProtocolExtra(FEED_BACK_NAME)
    private String feedbackName;
    /**
     * Category id asked for by the caller; getIntentData overwrites it from the Intent, with -1
     * when the extra is absent, and loadFeedBackData maps it to a position in tagsList.
     */
    @ActivityProtocolExtra(SELECT_TYPE)
    private int selectType;
    /**
     * Position in tagsList of the chosen category; it starts at 0, is changed by loadFeedBackData
     * and the tag dialog, and submitFeedBack reads the id and name at it.
     */
    private int selectedTagIndex;
    /**
     * Alternate feedback channel flag; it is sent as share mode 1 and passed to the initial fetch.
     */
    boolean isYouzijie;

    /**
     * Result of the last full fetch; it stays null until one succeeds, and handleNoResult picks
     * the loading view state from it.
     */
    private FeedBackAllModel feedBackData;
    private LoadingView loadingView;

    EditText contentEdit, emailEdit;
    private RelativeLayout tagsLayout;
    TextView tagsText;
    private ImageView arrowDown;
    private Button submitButton;

    /**
     * Slot view ids, index-aligned with imageViews; three ids give three photo slots.
     */
    private int[] imageIds = {R.id.publish_iv1, R.id.publish_iv2, R.id.publish_iv3};
    private LoaderImageView[] imageViews = new LoaderImageView[imageIds.length];
    /**
     * Paging direction values for fetchFeedbackAll; loadMoreFeedBacks passes nextPage.
     */
    private String nextPage = "next";
    private String prevPage = "prev";

    /**
     * Compressed local file paths from the picker, index-aligned with photos; SubmitTask sends
     * this list with the submission.
     */
    private List<String> imagePaths = new ArrayList<>();
    private List<PhotoModel> photos = new ArrayList<>();

    /**
     * Upper limit of slots refreshImages may show; imageSize below is the slot edge in pixels,
     * recomputed in initImageViews.
     */
    private int maxImages = 3;
    private int imageSize = 50;
    /**
     * Feedback history, filled only when showHistory is true; a new submission is inserted at the
     * front.
     */
    private List<FeedBackModel> feedBackList = new ArrayList<FeedBackModel>();
    List<FeedBackTagsModel> tagsList = new ArrayList<FeedBackTagsModel>();

    /**
     * When true, initLogic hides the category arrow and TagsClickListener ignores taps on the row.
     */
    @ActivityProtocolExtra(EXTRA_NEED_HIDE_DIALOG)
    boolean hideDialog = false;

    /**
     * When true, getIntentData reads shareEnabled and a successful submission may call
     * reportShare.
     */
    @ActivityProtocolExtra(IS_FROM_FOOD)
    private boolean fromFood = false;
    /**
     * Defaults to true, so history is kept unless the caller turns it off.
     */
    @ActivityProtocolExtra(SHOW_HISTORY)
    private boolean showHistory = true;
    private boolean shareEnabled = false;
    private boolean hasReported;
    /**
     * 正在反馈中
     */
    private boolean submitting;
    /**
     * 反馈任务
     */
    private SubmitTask submitTask;

    /**
     * 已上传的图片Url
     */
    private List<String> uploadedUrls = new ArrayList<>();

    /**
     * 是否正在加载更多
     */
    private boolean loadingMore = false;
    /**
     * Works only as a marker that showProgressDialog has run: dismissLoadingDialog tests it for
     * null but dismisses through the static DialogManager call.
     */
    private DialogManager loadingDialog;

    /**
     * Describes onClick(View) of this class as a method-execution join point for use in onClick.
     */
    private static void initPointcut() {
        Factory factory = new Factory("FeedBackActivity.java", FeedBackActivity.class);
        onClickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.feedback.FeedBackActivity", "android.view.View", "view", "", "void"), 798);
    }

    /**
     * Closes the progress dialog; it does nothing before showProgressDialog first ran and prints
     * any exception instead of throwing, so every error path can call it.
     */
    private void dismissLoadingDialog() {
        try {
            if (loadingDialog != null) {
                DialogManager.dismissDialog(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the photo picker and takes back both the chosen photos and their compressed paths.
     */
    private void openPhotoPicker() {
        // The limit of 3 matches the three slots; the current photos list is handed to the picker.
        PhotoPickConfig config = new PhotoPickConfig(3, false, UserController.getInstance().getLatestTimestamp(getApplicationContext()), "feedback");
        config.setTip(DynamicLangController.getPluginString(R.string.account_FeedBackActivity_string_16));
        PhotoActivity.enterActivity(getApplicationContext(), DynamicLangController.getPluginString(R.string.account_FeedBackActivity_string_19), DynamicLangController.getPluginString(R.string.account_FeedBackActivity_string_20), photos, config,
                new PhotoSelectCallback() {

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onResultSelect(List<PhotoModel> photos) {
                        // A null or empty result leaves the earlier selection in place.
                        if (photos != null && photos.size() != 0) {
                            FeedBackActivity.this.photos.clear();
                            FeedBackActivity.this.photos.addAll(photos);
                            refreshImages();
                        }
                    }

                    @Override
                    public void onResultSelectCompressPath(List<String> paths) {
                        if (paths != null && paths.size() != 0) {
                            // Compressed paths are matched to photos by position, so the i-th path
                            // becomes the thumbnail and compressPath of the i-th photo.
                            for (int i = 0; i < paths.size(); i++) {
                                String path = paths.get(i);
                                photos.get(i).setUrlThumbnail(path);
                                photos.get(i).compressPath = path;
                            }
                            // imagePaths is replaced rather than appended, which keeps it aligned
                            // with photos.
                            imagePaths.clear();
                            imagePaths.addAll(paths);
                        }
                    }
                });
    }

    /**
     * 点击图片：已有图片进入预览，否则选择图片
     */
    private void handleImageClick(final View v) {
        try {
            // Finds the tapped slot by comparing view ids; the analytics event fires for a tap on
            // any slot.
            for (int i = 0; i < imageIds.length; i++) {
                if (v.getId() == imageIds[i]) {
                    StatisticsManager.onEvent(FeedBackActivity.this.getApplicationContext(), "fb-tjtp");
                    // Slot i holds a photo when photos has more than i items; with 2 photos, slots
                    // 0 and 1 open the preview and slot 2 is the add button that leads to the
                    // picker.
                    if (photos.size() >= i + 1) {
                        int size = photos.size();

                        List<PhotoItem> photoItems = new ArrayList<>();

                        for (int j = 0; j < size; j++) {
                            PhotoItem photoItem = new PhotoItem();
                            photoItem.selected = false;
                            photoItem.url = photos.get(j).getUrl();
                            photoItems.add(photoItem);
                        }
                        Logger2.info(TAG, "\u8fdb\u5165\u9884\u89c8\u9875\u9762\uff1a" + photoItems.size());
                        // The preview gets the urls of all photos and starts at the tapped index
                        // i.
                        PreviewImageActivity.enterActivity(this, true, false, 0, photoItems, i, new PreviewImageActivity.OnDeleteListener() {

                            @Override
                            public void onDelete(int pos) {
                                try {
                                    Logger2
                                        .info(TAG, "------->onDelete position:" + pos);
                                    // The same position is removed from both lists so they stay
                                    // aligned, then the slots are redrawn.
                                    photos.remove(pos);
                                    imagePaths.remove(pos);
                                    refreshImages();
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                            }
                        });
                    } else {
                        checkPhotoPermissionAndPick();
                    }
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Runs the image-slot click for the given activity; the join point argument is not used.
     */
    static final void handleClick(FeedBackActivity activity, View view, JoinPoint joinPoint) {
        activity.handleImageClick(view);
    }

    @Override
    public void onClick(View view) {
        try {
            // Every tap builds a join point for this activity and view and hands it, inside an
            // ImageClickClosure, to AspectJFix.aroundOnClick; any Throwable leaves through
            // rethrowUnchecked.
            JoinPoint joinPoint = Factory.makeJP(onClickPointcut, this, this, view);
            AspectJFix.getInstance().aroundOnClick((new ImageClickClosure(new Object[]{this, view, joinPoint})).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Rethrows any Throwable without declaring it: the cast to T is erased at runtime so the
     * original exception propagates unchanged, and the RuntimeException return type only lets
     * callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void getIntentData() {
        boolean isFanli = false;
        // On a URI launch the flag counts only when the parameter is the digit string 1; values
        // such as true or 2 leave it off.
        if (UriCallParams.hasCallParams(getIntent())) {
            String paramValue = UriCallParams.getParamValue(FeedBackActivity.IS_YOUZIJIE_FEEDBACK, this.getIntent().getExtras());
            if (!StringUtils.isEmpty(paramValue) && (StringUtil.isDigits(paramValue))) {
                int is_youzijie_feedback = StringUtils.parseInt(paramValue);
                if (is_youzijie_feedback == 1) {
                    isFanli = true;
                }
            }
        }

        boolean is_youzijie_feedback = getIntent().getBooleanExtra(FeedBackActivity.IS_YOUZIJIE_FEEDBACK, false);
        // Overrides any injected value; the result is -1 when the extra is absent.
        selectType = getIntent().getIntExtra(FeedBackActivity.SELECT_TYPE, -1);

        // Either the URI parameter or the boolean extra turns on the alternate channel.
        this.isYouzijie = isFanli || is_youzijie_feedback;
        // Share reporting is looked up only when fromFood is set.
        if (fromFood) {
            shareEnabled = FeedBackController.getInstance(getApplicationContext()).isEnabled();
        }
    }

    /**
     * 跳转此页面的 Intent
     */
    public static Intent getNotifyIntent(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets this Intent be started from a Context that is not an
        // Activity.
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 新开一个Activity的Task
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.feedback_new;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place during the base class's setup.
        mNoSetStatusColor = true;
        super.onCreate(savedInstanceState);
        // The order is needed: extras must be read before the title uses feedbackName, and views
        // must exist before initLogic and setLisenter touch them.
        getIntentData();
        initFeedBackTitleBar();
        initUI();
        initLogic();
        setLisenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewUtilController.getInstance().resetFooterViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DeviceUtils2.hideSoftInput(this);
    }

    private void initLogic() {
        arrowDown.setVisibility(hideDialog ? View.GONE : View.VISIBLE);//如果不显示对话框，则不显示箭头
        // Draws the empty state, one add slot, before any data arrives.
        refreshImages();
        // Passing true shows the loading state, since feedBackData is still null at this point.
        loadFeedBackData(true);
    }

    /**
     * Shows or hides each slot from the photos list: slots with a photo load its image, the slot
     * just after the last photo becomes the add button, and the rest are hidden.
     */
    private void refreshImages() {
        for (int i = 0; i < imageViews.length; i++) {
            // Slots 0 to photos.size() are shown, capped by maxImages; with 1 photo, slot 0 shows
            // it, slot 1 is the add slot and slot 2 is hidden, and with 3 photos no add slot
            // remains.
            if (i <= photos.size() && i < maxImages) {
                // The add icon differs between the empty form and a form that already has photos.
                if (i == photos.size()) {
                    imageViews[i].setVisibility(View.VISIBLE);
                    ((LoaderImageView) imageViews[i]).setImageBitmap(null);
                    if (photos.size() == 0) {
                        imageViews[i].setBackgroundResource(R.drawable.me_fk_add);
                    } else {
                        imageViews[i].setBackgroundResource(R.drawable.me_fk_add_plus);
                    }
                } else {
                    imageViews[i].setVisibility(View.VISIBLE);
                    PhotoModel model = photos.get(i);
                    Context context = getApplicationContext();

                    ImageOptions options = new ImageOptions();
                    options.width = imageSize;
                    options.height = imageSize;

                    // Prefers the thumbnail set from the compressed path, then the original url;
                    // with neither, the slot is left blank.
                    if (!StringUtils.isEmpty(model.getUrlThumbnail())) {
                        ImageLoader.getInstance().loadImageWithUrl(context, (LoaderImageView) imageViews[i],
                                photos.get(i).getUrlThumbnail(), options, null);
                    } else if (!StringUtils.isEmpty(model.getUrl())) {
                        ImageLoader.getInstance().loadImageWithUrl(context, (LoaderImageView) imageViews[i],
                                photos.get(i).getUrl(), options, null);
                    } else {
                        imageViews[i].setBackgroundDrawable(null);
                    }
                }
            } else {
                imageViews[i].setVisibility(View.GONE);
            }
        }
    }

    private void fillFeedBackData(boolean isRefreshTags) {
        try {
            // 初始化第一次邮箱信息
            String email = feedBackData.strEmail;

            // A blank saved email leaves whatever the user typed.
            if (!StringUtils.isEmpty(email)) {
                emailEdit.setText(email);
            }

            // tagsList is rebuilt on every call from the latest fetch.
            tagsList.clear();
            tagsList.addAll(feedBackData.feedBackTagsModels);

            // 初始化第一次反馈类型
            if (isRefreshTags) {
                // Writes the name and hint of the category at selectedTagIndex; an index outside
                // tagsList throws, the catch below prints it, and the tag text and hint stay
                // unchanged.
                if (tagsList.size() > 0) {
                    FeedBackTagsModel tagsModel = tagsList.get(selectedTagIndex);
                    tagsText.setText(tagsModel.name);
                    contentEdit.setHint(tagsModel.tips);
                }

            }

        } catch (Exception e) {
            // Any failure, including a null feedBackData, is printed and leaves the fields as they
            // are.
            e.printStackTrace();
        }
    }

    @SuppressLint({"ClickableViewAccessibility"})
    private void initUI() {
        View rootView = getParentView();
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        contentEdit = (EditText) rootView.findViewById(R.id.editContent);

        // Stops the parent from intercepting touches while the finger is on the content box, so
        // the box itself can scroll, and releases it on ACTION_UP; returning false still lets the
        // EditText handle the event.
        contentEdit.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
        // Prefills the content from the DEFAULT_TEXT extra set by start(context, type, text).
        contentEdit.setText(getIntent().getStringExtra(DEFAULT_TEXT));
        tagsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_tags);
        tagsText = (TextView) rootView.findViewById(R.id.tvTags);
        arrowDown = (ImageView) rootView.findViewById(R.id.ivArrowDown);
        emailEdit = (EditText) rootView.findViewById(R.id.editEmail);
        submitButton = (Button) rootView.findViewById(R.id.btnFankui);
        initImageViews();
    }

    /**
     * 提交反馈，带转圈的等待对话框
     */
    final void showProgressDialog() {
        loadingDialog = new DialogManager();
        DialogManager.showMessageDialogWithListener(FeedBackActivity.this,
                DynamicLangController.getPluginString(R.string.account_FeedBackActivity_string_12),
                new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (submitTask != null) {
                            // 取消任务
                            submitTask.cancel(true);
                        }
                        submitting = false;
                    }
                });
        //上传图片并提交数据
        submitFeedBack();
    }

    private void initImageViews() {
        // Splits the screen width, less six spacing units, into three equal slots; with a 1080 px
        // width and a 12 px spacing, (1080 - 72) / 3 = 336 px per slot.
        this.imageSize = (DeviceUtils2.getDisplayWidth(getApplicationContext()) - ((int) getResources().getDimension(R.dimen.space_s_new)) * 6) / 3;
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i] = (LoaderImageView) findViewById(imageIds[i]);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageViews[i].getLayoutParams();
            // Slots are square, using imageSize for both sides.
            lp.width = lp.height = imageSize;
            imageViews[i].requestLayout();
        }

        // Second pass sets this activity as click listener, so every slot tap goes to onClick.
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i] = (LoaderImageView) findViewById(imageIds[i]);
            imageViews[i].setOnClickListener(this);
        }
    }

    private void initFeedBackTitleBar() {
        if (!StringUtil.isBlank(feedbackName)) {
            // getIdentifier looks the name up among string resources of this package and returns 0
            // when none matches.
            int id = context.getResources().getIdentifier(feedbackName, "string", context.getPackageName());
            titleBarCommon.setTitle(DynamicLangController.getPluginString(id));
        } else {
            titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.set_item_fankui));
        }
        setStatusbarGrayWithTitleBar();

        // The right title-bar button is added only when this config flag is enabled.
        if (ConfigHelper.INSTANCE.isEnabled(getBaseContext(), "disable_hide_feedback_right_button")) {
            titleBarCommon.setRightText(DynamicLangController.getPluginString(R.string.account_FeedBackActivity_string_1)).setRightClickListener(new OpenWebViewClickListener(this));
        }
    }

    /**
     * 加载反馈数据
     *
     * @param showLoadingDialog 是否显示正在加载对话框
     */
    final void loadFeedBackData(final boolean showLoadingDialog) {
        // The loading overlay appears only when asked for and only while feedBackData is still
        // null; otherwise the current content stays visible.
        if (showLoadingDialog) {
            if (feedBackData == null) {
                loadingView.setStatus(FeedBackActivity.this, 111101);
            } else {
                loadingView.hide();
            }
        } else {
            loadingView.hide();
        }
        TaskGroupHelper.addTaskForBackgroundNetwork(getApplicationContext(), new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                // Empty page and id values ask for the first page.
                return FeedBackController.getInstance(getApplicationContext()).fetchFeedbackAll("", "", isYouzijie);
            }

            @Override
            public void onFinish(Object result) {
                FeedBackAllModel feedBackAllModel = (FeedBackAllModel) result;

                // Overwritten even with null, so a failed reload clears the data and
                // handleNoResult shows the error state.
                feedBackData = feedBackAllModel;
                if (feedBackData != null) {

                    // Passing false fills the email and tagsList without writing the category text
                    // yet.
                    fillFeedBackData(false);
                    if (showHistory) {
                        feedBackList.clear();
                        // History is replaced, not appended, on each full load.
                        feedBackList.addAll(FeedBackController.getInstance(getApplicationContext()).sortFeedbacksByTime(feedBackData.feedBackModels));

                    }
                    // Maps the requested category id to a list position; only a result of 0 or
                    // more selects it and writes the name and hint, otherwise tagsText is not
                    // written here, and SubmitClickListener blocks a submit while it still reads
                    // R.string.selectfankui.
                    int hint = FeedBackController.getInstance(getApplicationContext()).findTagIndex(selectType, feedBackData.feedBackTagsModels);
                    if (hint >= 0) {
                        selectedTagIndex = hint;
                        fillFeedBackData(true);
                    }
                }
                loadingView.hide();
                handleNoResult();
            }
        });
    }

    /**
     * With no data, the status code depends on whether a network is available; with data, the
     * loading view is hidden.
     */
    private void handleNoResult() {
        if (feedBackData == null) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                loadingView.setStatus(this, 30300001);
            } else {
                loadingView.setStatus(this, 20200001);
            }
        } else {
            loadingView.hide();
        }
    }

    /**
     * Fetches the next page after last_id and appends it to the history.
     */
    private void loadMoreFeedBacks(final String last_id, final boolean is_youzijie) {
        TaskGroupHelper.addTaskForBackgroundNetwork(getApplicationContext(), new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                return FeedBackController.getInstance(getApplicationContext()).fetchFeedbackAll(nextPage, last_id, is_youzijie);
            }

            @Override
            public void onFinish(Object result) {
                // Cleared whatever the result, so another page can be requested.
                loadingMore = false;
                FeedBackAllModel feedBack = (FeedBackAllModel) result;
                // Empty or failed pages add nothing; new items are sorted among themselves and
                // appended after the existing history.
                if (feedBack != null && feedBack.feedBackModels.size() > 0) {
                    feedBackList.addAll(FeedBackController.getInstance(getApplicationContext()).sortFeedbacksByTime(feedBack.feedBackModels));

                }
            }
        });
    }

    /**
     * 上传图片，并提交反馈
     */
    private void submitFeedBack() {
        try {
            // 避免重复点击
            if (submitting) {
                Logger2.info(TAG, "\u6b63\u5728\u53cd\u9988\u4e2d");
                // A submit already in progress ends here, and the progress dialog just opened is
                // closed.
                dismissLoadingDialog();
                return;
            }

            final String content = contentEdit.getText().toString();
            final String email = emailEdit.getText().toString();
            // Throws when tagsList is empty or the index is outside it; the catch below then
            // closes the dialog.
            final int selectTypeId = tagsList.get(selectedTagIndex).id;
            final String name = tagsList.get(selectedTagIndex).name;
            // uploadDatabasesAndRun gets the category id and name together with the callback that
            // uploads the photos and submits.
            FeedBackController.getInstance(getApplicationContext()).uploadDatabasesAndRun(selectTypeId, name, new Runnable() {
                @Override
                public void run() {
                    try {
                        uploadPhotosAndSubmit(content, email, selectTypeId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                    }
                }
            });
            // This analytics event is sent right after the hand-off, before the upload or the
            // submission finishes.
            HashMap<String, Object> params = new HashMap<>();
            params.put("action", 2);
            params.put("public_type", selectTypeId);
            params.put("event", "cancel_account_submit_feedback");
            GaIntlController.INSTANCE.onEvent("/event", params);
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoadingDialog();
        }
    }

    /**
     * 上传图片，再提交。
     * 提交后，执行回调
     */
    private void uploadPhotosAndSubmit(String trim, String email, int type) {
        // shareMode is 1 for the alternate channel and 0 otherwise; the task is created before any
        // upload so every callback below can start it.
        submitTask = new SubmitTask(trim, email, type, isYouzijie ? 1 : 0);

        //如果有上传图片，在等待上传后提交
        if (imagePaths != null && imagePaths.size() > 0) {
            // Local copy that counts the pending uploads; each success removes its entry, and the
            // task starts once the copy is empty.
            final List<String> imagePaths = new ArrayList<>();
            imagePaths.addAll(this.imagePaths);
            boolean begin = false;
            for (String url : this.imagePaths) {
                // Paths already in uploadedUrls are skipped, so a retry does not upload them
                // again.
                if (uploadedUrls.contains(url)) {
                    continue;
                }
                Logger2.info(TAG, "\u4e0a\u4f20\u56fe\u7247 url:" + url);
                UnUploadPicModel picModel = new UnUploadPicModel();
                picModel.strFilePathName = url;
                picModel.strFileName = StringUtil.getFileName(url);
                OssImageUploader.getInstance().uploadPicWithProgress(picModel, null, new UploadListener() {
                    // Records the returned url and starts the task only when the pending copy is
                    // empty and no task is running.
                    @Override
                    public void onSuccess(final String netUrl) {
                        try {
                            Logger2.info(TAG, "\u4e0a\u4f20\u56fe\u7247\u6210\u529f\uff0curl" + netUrl);
                            uploadedUrls.add(netUrl);
                            if (imagePaths.contains(netUrl)) {
                                imagePaths.remove(netUrl);
                                Logger2.info(TAG, "\u4e0a\u4f20\u56fe\u7247\u6210\u529f\uff0c\u8fd8\u5269\u4e0b\uff1a" + imagePaths.size());

                            }
                            if (imagePaths.size() == 0) {
                                if (submitTask != null && !submitting) {
                                    submitTask.executeInPool();

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onProcess(String url, int percent) {
                    }

                    // A failed upload closes the dialog and shows the server text, or a generic
                    // message when that text is empty; the task is not started here.
                    @Override
                    public void onFailure(String url, String errorStatus, String strResult) {
                        dismissLoadingDialog();
                        if (!TextUtils.isEmpty(strResult)) {
                            ToastUtils2.showToastSafe(getApplicationContext(), strResult);
                        } else {
                            ToastUtils2.showToastSafe(getApplicationContext(), DynamicLangController.getPluginString(R.string.account_FeedBackActivity_string_13));
                        }
                    }
                });
                // Marks that at least one upload was started.
                begin = true;

            }
            // When every path was already uploaded, no upload callback can start the task, so it
            // is started after 3000 ms unless one is running by then.
            if (!begin && submitTask != null) {
                //延迟3秒再执行上传数据操作
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (!submitting) {
                            submitTask.executeInPool();
                        }
                    }

                }, 3000);
            }
        } else {
            // With no photos, the task is submitted at once.
            if (submitTask != null) {
                submitTask.executeInPool();
            }
        }

    }

    /**
     * Sends content, email, category id and share mode in the background; onPreExecute sets
     * submitting, and onPostExecute and onCancelled clear it.
     */
    private class SubmitTask extends ThreadPoolAsyncTask<Void, Void, Object> {
        private int shareMode;
        private int selectTypeId;
        private String content, email;


        public SubmitTask(String content, String email, int selectTypeId, int shareMode) {
            this.content = content;
            this.email = email;
            this.selectTypeId = selectTypeId;
            this.shareMode = shareMode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            submitting = true;
        }

        @Override
        protected Object doInBackground(Void... params) {
            // Sends the activity's imagePaths list as it stands when the background work runs.
            return AccountManager.getInstance().submitFeedback(getApplicationContext(), content,
                    email, selectTypeId, shareMode, imagePaths);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            try {
                HttpResult<?> result = (HttpResult<?>) o;
                // Cleared before the result is checked, so the next submit is allowed whatever the
                // outcome.
                submitting = false;
                if (result != null && result.isSuccess()) {
                    dismissLoadingDialog();

                    // Unless isJingqiApp returns true, this text is parsed as JSON, and for mode 1
                    // it is replaced by the decrypted data field before use.
                    String message = result.getResult().toString();
                    if (!AppPackageChecker.isJingqiApp()) {
                        JSONObject obj = JSON.parseObject(message);
                        if (obj != null) {
                            int mode = obj.getIntValue("mode");//1：表示数据加密
                            if (mode == 1) {
                                String data = obj.getString("data");
                                message = ProtocolInterpreter.getDefault()
                                        .create(SeeyouToAccountStub.class)
                                        .decrypt(data);
                            }
                        }
                    }
                    // The returned record is put at the front of the history.
                    if (showHistory && !StringUtils.isEmpty(message)) {
                        org.json.JSONObject obj = new org.json.JSONObject(message);
                        FeedBackModel model = new FeedBackModel(obj);

                        feedBackList.add(0, model);
                    }
                    ToastUtils2.showToastSafe(getApplicationContext(), DynamicLangController.getPluginString(R.string.account_FeedBackActivity_string_14));

                    // Resets the form: uploads, content, photos and paths are cleared,
                    // fillFeedBackData(true) writes the current category name and hint again, and
                    // refreshImages leaves one add slot.
                    uploadedUrls.clear();
                    contentEdit.setText("");
                    fillFeedBackData(true);
                    photos.clear();//清空曾经选中的图片
                    imagePaths.clear();//清空曾经选中的图片
                    refreshImages();
                    if (fromFood) {
                        if (shareEnabled && !hasReported) {
                            reportShare(1);
                        }
                    }
                } else {
                    dismissLoadingDialog();
                    // The fallback toast appears only when the result has no error message.
                    String errorMessage = result != null ? result.getErrorMessage() : "";
                    if (StringUtils.isEmpty(errorMessage)) {
                        ToastUtils2.showToastSafe(getApplicationContext(), DynamicLangController.getPluginString(R.string.account_FeedBackActivity_string_15));
                    }
                    dismissLoadingDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
                dismissLoadingDialog();

            }
        }

        /**
         * Clearing submitting lets a new submit start after the cancel.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            submitting = false;
        }
    }


    /**
     * Each listener keeps this activity and calls back into its package-visible fields and
     * methods.
     */
    private void setLisenter() {
        // 提交
        submitButton.setOnClickListener(new SubmitClickListener(FeedBackActivity.this));


        loadingView.setOnClickListener(new RefreshClickListener(FeedBackActivity.this));


        tagsLayout.setOnClickListener(new TagsClickListener(FeedBackActivity.this));
    }

    /**
     * Does nothing when no categories are loaded; confirming stores the chosen position and writes
     * the category text and hint again.
     */
    void showTagDialog() {
        if (tagsList.size() > 0) {
            List<String> tags = new ArrayList<String>();
            for (FeedBackTagsModel model : tagsList) {
                tags.add(model.name);
            }
            ChooseStringDialog dialog = new ChooseStringDialog(FeedBackActivity.this, tags, selectedTagIndex);
            dialog.setConfirmListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selectedTagIndex = which;
                    fillFeedBackData(true);

                }
            });
            dialog.show();
        }
    }

    /**
     * Launches the form for the alternate channel when youziJie is true; NEW_TASK lets a
     * non-Activity context start it.
     */
    public static void start(Context context, boolean youziJie) {
        Intent in = new Intent(context, FeedBackActivity.class);
        in.putExtra(IS_YOUZIJIE_FEEDBACK, youziJie);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(in);
    }

    /**
     * Launches with a category id to preselect and content text to prefill.
     */
    public static void start(Context context, int select_type, String default_text) {
        Intent in = new Intent(context, FeedBackActivity.class);
        in.putExtra(SELECT_TYPE, select_type);
        in.putExtra(DEFAULT_TEXT, default_text);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(in);
    }


    /**
     * Type 1 picks string_17 as the action value and any other type picks string_18.
     */
    private void reportShare(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("action", DynamicLangController.getPluginString(type == 1 ? R.string.account_FeedBackActivity_string_17 : R.string.account_FeedBackActivity_string_18));
        StatisticsManager.onEventWithParams(AppContextHolder.getContext(), "sharerk_cope", params);
    }


    /**
     * The notice appears at most once, because the flag is cleared before the dialog shows; only
     * OK opens the picker, cancel does nothing, and later taps open the picker directly.
     */
    private void checkPhotoPermissionAndPick() {
        if (FeedbackPrefs.Companion.getInstance().shouldShowDialog()) {
            FeedbackPrefs.Companion.getInstance().disableDialog();
            ConfirmDialog dialog = new ConfirmDialog(this, null, DynamicLangController.getPluginString(R.string.account_FeedBackActivity_string_21));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setButtonOkText(DynamicLangController.getPluginString(R.string.account_UserSafeActivity_string_5));
            dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancle() {
                }

                @Override
                public void onOk() {
                    //用户协议通过的情况下再继续 鉴权操作
                    openPhotoPicker();
                }
            });
            dialog.showOneButton();
        } else {
            openPhotoPicker();
        }
    }
}
