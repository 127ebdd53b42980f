/*
 * Takes a serialized web share request from the intent and turns it into a BaseShareInfo. It then
 * either shows a share sheet (type 0) or shares straight to one channel (types 1 to 6). Results go
 * back to the top web view over the "share/do" bridge call and to ShareResultReporter.
 * shouldNotifyResult is cleared once a success or failure result has been sent, so finish() sends
 * a failure result only when nothing was reported. shareStarted and callbackReceived drive a
 * timeout in onResume that closes the screen when a channel never calls back. shareData must be
 * read before super.onCreate, because the window setup and all later steps depend on it.
 */
package com.oblatia.framework.share.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.oblatia.app.common.share.ShareConfig;
import com.oblatia.app.common.share.ShareResultReporter;
import com.oblatia.app.common.share.ShareUrls;
import com.oblatia.app.common.share.protocol.ShareFuncStub;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.controller.ShareCallback;
import com.oblatia.framework.share.controller.ShareDispatcher;
import com.oblatia.framework.share.controller.ShareTask;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.share.sdk.util.ShareLog;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.http.HostConfig;
import com.oblatia.framework.ui.photo.PreviewImageController;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.webview.WebViewDO;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.mountain.HttpResult;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.common.http.mountain.RequestBuilder;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.AppContextHolder;
import callback.ResultCallback;
import door.DoorStore;

/**
 * 跨工程分享界面
 */
public class TranscultShareActivity extends VelmefenActivity {
    private static final String TAG = "TranscultShareActivity";
    /**
     * Set only by the direct-share cases in initLogic; it stays null for the share sheet, for
     * unknown types and when WeChat is missing.
     */
    private ShareTask shareTask = null;      //当前分享任务
    /**
     * Intent extra key whose value is the serialized WebViewDO.
     */
    private static final String SHARE_DATA_KEY = "share_data";
    /**
     * Null when the extra is missing or is not a WebViewDO; initLogic then finishes the activity.
     */
    private WebViewDO shareData;
    private ShareCallback shareListener;
    /**
     * Channel code of the last choice, recorded only by the "more" share sheet's chooser. finish()
     * uses it for its failure result, so it stays 0 for every other path.
     */
    private int shareType;
    /**
     * Set when the user picks a channel and cleared in initLogic and finish(); onResume uses it to
     * start the missing-callback timeout.
     */
    private boolean shareStarted = false;
    /**
     * Set by onActivityResult; while it stays false, the onResume timeout closes the activity.
     */
    private boolean callbackReceived = false;
    /**
     * True until some path has sent a result, so finish() does not send a second, failed result on
     * top of a real one.
     */
    private boolean shouldNotifyResult = true;

    /**
     * Builds the result payload for both the web view and the reporter; for example, type 2 with
     * success gives {"type":2,"success":1}. It returns an empty string if the JSON cannot be
     * built.
     */
    private String buildResultJson(int shareType, boolean isCallbackResult) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("type", shareType);
            obj.put("success", isCallbackResult ? 1 : 0);
            return obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Changes only URIs that contain "/publish/dynamic/tools", adding title, content, image_url
     * and url as query values. Each value is UTF-8, URL-safe Base64 without line breaks, so it can
     * sit in the query string. Empty fields stay empty; for example, a title of "ab" and nothing
     * else gives "<uri>?code=6&title=YWI=&content=&image_url=&url=". Any encoding exception leaves
     * the URI unchanged.
     */
    private String buildShareUri() {
        String uri = shareData.getUri();
        if (shareData.getUri().contains("/publish/dynamic/tools")) {
            try {
                String title = "";
                if (!TextUtils.isEmpty(shareData.getTitle())) {
                    title = new String(Base64.encode(shareData.getTitle().getBytes("UTF-8"), Base64.NO_WRAP | Base64.URL_SAFE));
                }
                String content = "";
                if (!TextUtils.isEmpty(shareData.getContent())) {
                    content = new String(Base64.encode(shareData.getContent().getBytes("UTF-8"), Base64.NO_WRAP | Base64.URL_SAFE));
                }
                String image_url = "";
                if (!TextUtils.isEmpty(shareData.getImage_url())) {
                    image_url = new String(Base64.encode(shareData.getImage_url().getBytes("UTF-8"), Base64.NO_WRAP | Base64.URL_SAFE));
                }
                String url = "";
                if (!TextUtils.isEmpty(shareData.getUrl())) {
                    url = new String(Base64.encode(shareData.getUrl().getBytes("UTF-8"), Base64.NO_WRAP | Base64.URL_SAFE));
                }
                // The original URI is kept as the path, and the query is appended after it.
                uri = String.format("%1$s?code=6&title=%2$s&content=%3$s&image_url=%4$s&url=%5$s", shareData.getUri(), title, content, image_url, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return uri;
    }

    /**
     * 弹出举报原因选择框
     */
    private void showReportDialog(BaseShareInfo shareInfo) {
        // Shows no dialog when there are no report reasons.
        if (shareInfo == null || shareInfo.getReportMsgs().length == 0) {
            return;
        }

        // Each reason string becomes one dialog item, in the same order, so an item's position
        // matches its reason's index.
        List<BottomDialogItem> msgs = new ArrayList<>();
        for (String reportMsg : shareInfo.getReportMsgs()) {
            BottomDialogItem item = new BottomDialogItem();
            item.text = reportMsg;
            msgs.add(item);
        }

        BottomDialog dialog = new BottomDialog(this, msgs);
        dialog.setItemListener(new BottomDialog.BottomDialogItemListener() {
            @Override
            public void onItemClick(final int position, String s) {
                if (shareData == null) {

                    return;
                }
                // A position of -1 does not stand for a reason, so nothing is sent.
                if (position == -1) {
                    return;
                }

                //默认使用当前H5的url
                final String currentUrl = shareData.getCurrentWebViewUrl();
                TaskManager.getInstance().submit("task-thirdurl-report", new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> map = new HashMap<>();
                        // Reasons are numbered from 1, so the first item (position 0) is sent as
                        // reason_id 1.
                        map.put("reason_id", position + 1);
                        map.put("url", currentUrl);

                        // POSTs {reason_id, url} as JSON to "/third_web_report" on the share host,
                        // after the host has been adjusted for the current environment.
                        RequestBuilder builder = Mountain.newInstance(HostConfig.applyEnvironmentHost(ShareUrls.shareUrl.getUrl()), null).createRequestBuilder().method("POST")
                                .path("/third_web_report").body(new JsonRequestParams(map).getBody());

                        try {
                            // Runs synchronously on the task thread. A successful response shows
                            // one toast; a failed or null response shows the other. Exceptions are
                            // only logged, and the activity is not closed here.
                            HttpResult httpResult = builder.buildCall().execute();
                            if (null != httpResult) {
                                if (httpResult.isSuccessful()) {
                                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), FrameworkApplication.getApplication().getString(R.string.share_TranscultShareActivity_string_6));
                                } else {
                                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), FrameworkApplication.getApplication().getString(R.string.share_TranscultShareActivity_string_7));
                                }
                            } else {
                                ToastUtils2.showToastSafe(AppContextHolder.getContext(), FrameworkApplication.getApplication().getString(R.string.share_TranscultShareActivity_string_7));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
            }
        });

        dialog.setTitle(FrameworkApplication.getApplication().getString(R.string.share_TranscultShareActivity_string_8));
        dialog.show();
    }

    /**
     * True when any one of the app package checks matches; checkShareEnabled closes the screen
     * when none do.
     */
    private boolean isSupportedApp() {
        return AppPackageChecker.isJingqiApp() || AppPackageChecker.isDratevioVelmefenApp() || AppPackageChecker.isDratevioApp()
                || AppPackageChecker.isBabyApp() || AppPackageChecker.isYouzijieApp() || AppPackageChecker.isFanhuanApp()
                || AppPackageChecker.isSheepApp() || AppPackageChecker.isSeeyouBabyApp() || AppPackageChecker.isMenstrualApp()
                || AppPackageChecker.isYanjiuyuanApp();
    }

    /**
     * Saves the image at shareData's image URL, not shareInfo's, and reports through shareListener
     * as SAVE_IMAGE. The listener then sends the result and finishes the activity.
     */
    private void saveImage(BaseShareInfo shareInfo) {
        try {
            PreviewImageController.getInstance(AppContextHolder.getContext()).saveImageWithCallback(shareData.getImage_url(), true, new ResultCallback() {
                @Override
                public void onResult(Object obj) {
                    // The callback result is cast to Boolean and holds whether the save succeeded.
                    boolean saveSuccess = (Boolean) obj;
                    if (saveSuccess) {
                        if (shareListener != null) {
                            shareListener.onSuccess(ShareType.SAVE_IMAGE);
                        }
                    } else {
                        if (shareListener != null) {
                            shareListener.onFailed(ShareType.SAVE_IMAGE, 0, "保存文件失败");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the image first and opens the talk share route only after the save succeeds. On
     * failure it dismisses any dialog and shows a toast instead. Neither branch finishes the
     * activity.
     */
    private void shareImageToTalk(BaseShareInfo shareInfo) {
        try {
            PreviewImageController.getInstance(AppContextHolder.getContext()).saveImageWithCallback(shareData.getImage_url(), false, new ResultCallback() {
                @Override
                public void onResult(Object obj) {
                    boolean saveSuccess = (Boolean) obj;
                    if (saveSuccess) {
                        Router.getInstance().openUrl(buildShareUri());
                        ToastUtils2.showToastSafe(AppContextHolder.getContext(), FrameworkApplication.getApplication().getString(R.string.share_TranscultShareActivity_string_5));
                    } else {
                        DialogManager.dismissDialog(TranscultShareActivity.this);
                        ToastUtils2.showToastSafe(AppContextHolder.getContext(), FrameworkApplication.getApplication().getString(R.string.share_TranscultShareActivity_string_4));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: handleNoSetStatusBar reads shareData, and requestFeature has to come
        // before any content is set.
        getIntentData();
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // mNoSetStatusColor and the fullscreen flag are set before super.onCreate runs.
        handleNoSetStatusBar();

        super.onCreate(savedInstanceState);

        StatusBarController.getInstance().setTransparentStatusBar(this);
        StatusBarController.getInstance().setStatusBarColor(this, getResources().getColor(R.color.transparent));
        // No transition animation when opening; finish() does the same when closing.
        overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_animation_none);

        initUI();

        // Runs after initUI. checkShareEnabled comes last, so it can still close the screen after
        // a sheet has been shown or a share started.
        initLogic();
        checkShareEnabled();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Posted on every destroy, whatever the outcome of the share.
            EventBus.getDefault().post(new WebViewEvent(102, "share/do", "", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwards new intents to SocialService so the channel SDKs can handle their returns.
        SocialService.getInstance().onNewIntent(intent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that no view consumes closes the activity.
        finish();
        return super.onTouchEvent(event);
    }

    /**
     * 获取页面数据事件
     */
    private void getIntentData() {
        try {
            // Exceptions are swallowed here and leave shareData null.
            shareData = (WebViewDO) this.getIntent().getSerializableExtra(SHARE_DATA_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理沉浸式分享不透明的问题
     */
    private void handleNoSetStatusBar() {
        try {
            // If shareData is null, the exception is caught here and the window is left as it is.
            if (shareData.isNoStatusBar()) {
                mNoSetStatusColor = true;
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化数据逻辑
     */
    private void initLogic() {
        try {
            // Clears the flags so that an earlier run cannot set off the onResume timeout.
            shareStarted = false;
            callbackReceived = false;
            titleBarCommon.setVisibility(View.GONE);
            if (null == shareData) {
                finish();
                return;
            }
            // Copies the request into a BaseShareInfo. The int flags showImage and showSaveButton
            // become true only when they equal 1.
            BaseShareInfo shareInfo = new BaseShareInfo();
            shareInfo.setTitle(shareData.getTitle());
            shareInfo.setContent(shareData.getContent());
            shareInfo.setFrom(getResources().getString(R.string.app_name));
            shareInfo.setTopTitle("");
            shareInfo.setMiniProgramId(shareData.getMinProgramUserName());
            shareInfo.setMiniProgramPath(shareData.getMinProgramPath());
            shareInfo.setMiniProgramType(shareData.getMiniProgramType());
            ShareImage shareMediaInfo = new ShareImage();
            shareMediaInfo.setImageUrl(shareData.getImage_url());
            shareInfo.setUrl(shareData.getUrl());
            shareInfo.setCurrentUrl(shareData.getCurrentWebViewUrl());
            shareInfo.setShareMediaInfo(shareMediaInfo);
            shareInfo.setLocation(shareData.getLocation());
            shareInfo.setShowDynamic(shareData.isShowDynamic());
            shareInfo.setUri(shareData.getUri());
            shareInfo.setShowImage(shareData.getShowImage() == 1);//1：显示
            shareInfo.setShowSaveButton(shareData.getShowSaveButton() == 1);
            shareInfo.setImageUrl(shareData.getImage_url());
            shareInfo.setShareMediaType(shareData.getMediaType());
            shareInfo.setShowCopyUrl(shareData.isShowCopylinks()); //是否展示拷贝url
            shareInfo.setShowRefreshUrl(shareData.isShowRefreshUrl());
            shareInfo.setShowReport(shareData.isShowRefreshUrl());
            shareInfo.setReportMsgs(shareData.getReportMsgs());
            shareInfo.setShowCollectTip(shareData.isShowCollectTip());
            shareInfo.setShowCollectTipStatus(shareData.isShowCollectTipStatus());
            shareInfo.setShowReportError(shareData.isShowReportError());
            shareInfo.setShowReportErrorTitle(shareData.getShowReportErrorTitle());
            shareInfo.setShowReportErrorTypeId(shareData.getShowReportErrorTypeID());
            shareInfo.setFromType(shareData.getFrom()); 										//分享来源
            shareInfo.setShowDingTalk(shareData.isShowDingTalk());//钉钉分享
            // The share dispatcher is given the info before any sheet or direct share starts.
            ShareDispatcher.dispatchAfterShare(TranscultShareActivity.this, shareInfo);

            SocialService.getInstance().prepare(this);

            // Selects the switch case below. Values outside 0 to 6 match no case, so nothing is
            // shared and shareTask stays null.
            int type = StringUtils.toInt(shareData.getType());

            // 小程序分享缺少小程序ID和路径时直接关闭
            if (shareInfo.getShareMediaType() == 3 && StringUtils.isEmpty(shareInfo.getMiniProgramId()) && StringUtils.isEmpty(shareInfo.getMiniProgramPath())) {
                finish();
                return;
            }

            // The channel callbacks shared by the sheet, saveImage and any direct shareTask.
            shareListener = new ShareCallback() {
                @Override
                public void onStart(ShareType shareType) {

                }

                @Override
                public void onSuccess(ShareType shareType) {
                    //分享成功后或者分享失败后，需要通知H5分享的结果
                    shouldNotifyResult = false;
                    int shareType2 = shareType.getShareType();
                    String result = buildResultJson(shareType2, true);
                    // Only success posts event 101 carrying the share URL; failure sends no event.
                    EventBus.getDefault().post(new WebViewEvent(101, shareData.getUrl(), ""));
                    OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolUIManager.getInstance().getTopWebView(),
                            "share/do", result);
                    ShareLog.infoWithTag(TAG, result);
                    ShareResultReporter.getInstance().reportResult(result);
                    ToastUtils2.showToastResSafe(context, R.string.share_success);
                    finish();
                }

                @Override
                public void onFailed(ShareType shareType, int errorCode, String error) {
                    // As on success, cleared first so that finish() sends no second result.
                    shouldNotifyResult = false;
                    String result = buildResultJson(shareType.getShareType(), false);
                    OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolUIManager.getInstance().getTopWebView(),
                            "share/do", result);
                    ShareResultReporter.getInstance().reportResult(result);
                    finish();
                }

                // shouldNotifyResult is still true here, so finish() reports a failure using the
                // shareType field.
                @Override
                public void onEditViewDisappear(ShareType shareType) {
                    finish();
                }
            };
            // Only case 0 marks the share as going through the share sheet. The direct cases
            // rely on SocialService.directShare.
            switch (type) {
                case 0: //主方案
                    // Only the sheet sets this static flag; direct shares leave it as it is.
                    com.oblatia.framework.share.sdk.ShareConfig.isIndirectShare = true;
                    ShareListDialog shareListDialog = null;
                    // The "more" sheet handles copy, refresh, report, favorite tips, report-error
                    // and save-image. The basic sheet handles only the Sina suffix, talk sharing
                    // and save-image, and does not record shareType.
                    if (shareData.isUseMoreShareDialog()) {
                        shareListDialog =
                                ShareListDialog.newBuilder().shareInfo(shareInfo).activity(this).chooser(new ShareChooser() {
                                    @Override
                                    public BaseShareInfo onChoose(ShareType shareType, BaseShareInfo shareInfo) {
                                        // Marks the share as started so that onResume begins the
                                        // missing-callback timeout.
                                        shareStarted = true;
                                        // Stored so that finish() can report the chosen channel if
                                        // nothing else reports it.
                                        TranscultShareActivity.this.shareType = shareType.getShareType();
                                        notifyClickCallback(TranscultShareActivity.this.shareType);
                                        // When Sina is enabled, a Sina choice gets a suffix
                                        // appended to its content before the share.
                                        if (ShareConfig.isSinaEnabled() && shareType == ShareType.SINA) {
                                            shareInfo.setContent(shareInfo.getContent() + FrameworkApplication.getApplication().getString(R.string.share_TranscultShareActivity_string_1));
                                        }
                                        // Talk sharing needs a non-null URI. With showImage equal
                                        // to 1, the image is saved before routing; otherwise the
                                        // route opens at once.
                                        if (shareType == ShareType.SHARE_TALK && shareInfo.getUri() != null) {
                                            if (shareData.getShowImage() == 1) {
                                                shareImageToTalk(shareInfo);
                                            } else {
                                                Router.getInstance().openUrl(buildShareUri());
                                            }
                                        }

                                        if (shareType == ShareType.COPY_URL) {
                                            // A failed copy neither reports anything nor finishes,
                                            // so the sheet stays open.
                                            boolean isCopy = StringUtils.copyToClipboard(context, shareInfo.getUrl());
                                            if (isCopy) {
                                                ToastUtils2.showToastResSafe(context, R.string.copy_already);
                                                try {
                                                    // Cleared first, so that the finish() call below
                                                    // does not report a failure after this success.
                                                    shouldNotifyResult = false;
                                                    String result = buildResultJson(TranscultShareActivity.this.shareType, true);
                                                    ShareResultReporter.getInstance().reportResult(result);
                                                    OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolUIManager.getInstance().getTopWebView(),
                                                            "share/do", result);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                finish();
                                            }
                                        }

                                        if (shareType == ShareType.REFRESH_URL) {
                                            //H5需要刷新h5
                                            EventBus.getDefault().post(new WebViewEvent(12, shareData.getUrl(), ""));
                                            finish();
                                        }

                                        if (shareType == ShareType.REPORT_URL) {
                                            // Opens the reason picker; the share screen stays open
                                            // behind it.
                                            showReportDialog(shareInfo);
                                        }
                                        if (shareType == ShareType.FAVORITE_TIP || shareType == ShareType.FAVORITED_TIP) {
                                            // Both favorite states send the same
                                            // "tips/collectClick" event to the top web view.
                                            OblaTiaJSBridgeUtil.getInstance().dispatchListener(
                                                    (WebView) ProtocolUIManager.getInstance().getTopWebView(), "tips/collectClick", "");
                                            finish();
                                        }
                                        if (shareType == ShareType.REPORT_ERROR) {
                                            // The report-error type ID is passed to the feedback
                                            // screen as a string, along with its title.
                                            ProtocolInterpreter.getDefault().create(ShareFuncStub.class).openFeedBackActivity(String.valueOf(shareInfo.getShowReportErrorTypeID()), shareInfo.getShowReportErrorTitle());
                                            finish();
                                        }
                                        if (shareType == ShareType.SAVE_IMAGE) {
                                            saveImage(shareInfo);
                                        }
                                        // Hands back the same object, including any Sina suffix
                                        // added above.
                                        return shareInfo;
                                    }
                                }).callback(shareListener).build();
                    } else {
                        shareListDialog =
                                ShareListDialog.newBuilder().shareInfo(shareInfo).activity(this).chooser(new ShareChooser() {
                                    @Override
                                    public BaseShareInfo onChoose(ShareType shareType, BaseShareInfo shareInfo) {
                                        // Unlike the "more" sheet, this path leaves the shareType
                                        // field at 0, so a failure reported by finish() uses type
                                        // 0.
                                        shareStarted = true;
                                        notifyClickCallback(shareType.getShareType());
                                        if (ShareConfig.isSinaEnabled() && shareType == ShareType.SINA) {
                                            shareInfo.setContent(shareInfo.getContent() + FrameworkApplication.getApplication().getString(R.string.share_TranscultShareActivity_string_1));
                                        }
                                        if (shareType == ShareType.SHARE_TALK && shareInfo.getUri() != null) {
                                            if (shareData.getShowImage() == 1) {
                                                shareImageToTalk(shareInfo);
                                            } else {
                                                Router.getInstance().openUrl(buildShareUri());
                                            }
                                        }

                                        if (shareType == ShareType.SAVE_IMAGE) {
                                            saveImage(shareInfo);
                                        }

                                        return shareInfo;
                                    }
                                }).callback(shareListener).build();
                    }
                    // Cancelling the sheet and the sheet's own finish request both close the
                    // activity, and finish() reports failure if nothing was reported.
                    shareListDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }
                    });
                    shareListDialog.setFinishListener(new ShareListDialog.OnActivityFinishListener() {
                        @Override
                        public void onActivityFinish() {
                            finish();
                        }
                    });
                    // The sheet is shown through SocialService rather than directly.
                    SocialService.getInstance().showShareDialog(shareListDialog);
                    break;

                case 1: //新浪微博
                    // Applies the same Sina suffix rule as the sheet's chooser.
                    if (ShareConfig.isSinaEnabled()) {
                        shareInfo.setContent(shareInfo.getContent() + FrameworkApplication.getApplication().getString(R.string.share_TranscultShareActivity_string_1));
                    }
                    shareTask = SocialService.getInstance().directShare(this,
                            ShareType.SINA, shareInfo);
                    break;
                case 2: //微信好友
                    // Both WeChat channels first check that WeChat is installed; if it is not, a
                    // toast is shown and the screen closes with no task.
                    if (SocialService.getInstance().getWechatInstalled(getApplicationContext())) {
                        shareTask = SocialService.getInstance().directShare(this, ShareType.WX_FRIENDS,
                                shareInfo);
                    } else {
                        ToastUtils2.showToastSafe(getApplicationContext(), FrameworkApplication.getApplication().getString(R.string.share_TranscultShareActivity_string_2));
                        finish();
                    }
                    break;
                case 3: //微信朋友圈
                    if (SocialService.getInstance().getWechatInstalled(getApplicationContext())) {

                        shareTask = SocialService.getInstance().directShare(this, ShareType.WX_CIRCLES,
                                shareInfo);
                    } else {
                        ToastUtils2.showToastSafe(getApplicationContext(), FrameworkApplication.getApplication().getString(R.string.share_TranscultShareActivity_string_2));
                        finish();
                    }
                    break;
                // The QQ and SMS channels start without any install check.
                case 4: //QQ空间
                    shareTask = SocialService.getInstance().directShare(this, ShareType.QQ_ZONE,
                            shareInfo);
                    break;
                case 5: //QQ好友
                    shareTask = SocialService.getInstance().directShare(this, ShareType.QQ_FRIENDS,
                            shareInfo);
                    break;

                case 6:
                    shareTask = SocialService.getInstance().directShare(this, ShareType.SMS, shareInfo);
                    break;


            }
            // Attaches the shared callbacks to direct shares, so they report and finish the same
            // way the sheet does.
            if (null != shareTask) {
                shareTask.setCallback(shareListener);
            }
        } catch (Exception e) {
            // Any exception during setup closes the screen, and finish() reports failure.
            e.printStackTrace();
            finish();
        }
    }

    private void initUI() {
        //点击事件
        getParentView().setOnClickListener(new ShareClickListener(this));

        // Applies a white status bar, with the color pair taken from the skin manager, only when
        // the request asks for it.
        if (shareData != null && shareData.isWhite()) {
            StatusBarController.getInstance().applyStatusBarColor(this,
                    SkinManager2.getInstance().getColor(R.color.white_a),
                    SkinManager2.getInstance().getColor(R.color.all_black));
        }
    }

    private void checkShareEnabled() {
        try {
            // When the "disableShareOpt" status is true, the app check is skipped and the screen
            // stays open. If an exception is thrown, the screen also stays open.
            boolean disableShareOpt = DoorStore.getStatus(AppContextHolder.getContext(), "disableShareOpt");
            if (disableShareOpt) {
                return;
            }

            if (isSupportedApp()) {
                return;
            }
            Logger2.info(TAG, "非Acme系App,finish");
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyClickCallback(int shareType) {
        // Sends {"type":n,"click":1} only when the request asked for click callbacks; for example,
        // a Sina tap gives the type SINA maps to, with click 1.
        if (!shareData.isClickCallback()) {
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("type", shareType);
            obj.put("click", 1);
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolUIManager.getInstance().getTopWebView(), "share/do",
                    obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Resets the flags after super.finish(); the onResume timer also checks isFinishing, so it
        // will not close the screen twice.
        shareStarted = false;
        callbackReceived = false;
        overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_animation_none);
        // Sends {"type":shareType,"success":0} to both the reporter and the web view. For example,
        // cancelling the sheet before any choice gives {"type":0,"success":0}.
        if (shouldNotifyResult) {
            ShareResultReporter.getInstance().reportResult(buildResultJson(shareType, false));
            String result = buildResultJson(shareType, false);
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolUIManager.getInstance().getTopWebView(),
                    "share/do", result);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger2.info(TAG, "AppFont onActivityResult ");
        // Set before forwarding, so the onResume timeout sees that a callback arrived.
        callbackReceived = true;
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 有些渠道由于异常，不会回调onActivityResult方法
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume after a channel is picked. After 500 ms, if no onActivityResult has
        // arrived and the activity is still alive, it finishes and reports failure unless a result
        // was already sent.
        if (shareStarted) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!callbackReceived && !isFinishing() && !isDestroyed()) {
                            Logger2.error(TAG, "SDK分享没有回调，现在进行销毁 onActivityResult ");
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
    }
}
