/*
 * Handles callbacks from an in-app web view: handleShare maps a page's numeric code to a social
 * share, a coin-task login redirect, a clipboard copy or a share dialog, returning false for codes
 * 1016–1019, 1024 and 2001 and true otherwise. Each SocialService prepare is requested through
 * AspectJ: a JoinPoint built from a static part set in the static initializer is packed with this
 * listener, the service and the activity into a closure, AspectjUtil.handleSDKInit runs it, and
 * the closure's run ends in an invokePrepare method. The constructor context, the latest share
 * task and a success callback posting EventBus events are shared across calls.
 */
package com.velmefen.seeyou.ui.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.dynamic.ShareMyTalkActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.my.coin.MyCoinManager;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.controller.UserNameManager;
import com.velmefen.seeyou.util_seeyou.EventsUtils2;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.app.common.event.ShareEvent;
import com.oblatia.app.common.model.ActionCallback;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.controller.ShareCallback;
import com.oblatia.framework.share.controller.ShareTask;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.WebViewDO;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.webview.WebViewListener;
import com.oblatia.period.base.model.ToolsTipModel;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 类描述:webview外部事件实现类
 */
public class WebViewListenerImpl implements WebViewListener {

    // SocialService.prepare 各调用点的切点
    private static JoinPoint.StaticPart onCreatePrepareJoinPoint;
    /**
     * Each static part is created once by initJoinPoints and reused for every JoinPoint made at
     * its call site; all thirteen describe the same SocialService.prepare(Activity) call and
     * differ only in their trailing location number.
     */
    private static JoinPoint.StaticPart friendsCheckJoinPoint;
    private static JoinPoint.StaticPart friendsShareJoinPoint;
    private static JoinPoint.StaticPart circlesCheckJoinPoint;
    private static JoinPoint.StaticPart circlesShareJoinPoint;
    private static JoinPoint.StaticPart qqFriendsShareJoinPoint;
    private static JoinPoint.StaticPart qqZoneShareJoinPoint;
    private static JoinPoint.StaticPart topicQzoneShareJoinPoint;
    private static JoinPoint.StaticPart topicSinaShareJoinPoint;
    private static JoinPoint.StaticPart topicCirclesCheckJoinPoint;
    private static JoinPoint.StaticPart topicCirclesShareJoinPoint;
    private static JoinPoint.StaticPart topicFriendsCheckJoinPoint;
    private static JoinPoint.StaticPart topicFriendsShareJoinPoint;

    /**
     * Context given to the constructor; login checks, coin-manager writes, image preloads, the
     * clipboard copy in handleClickShare and event recording use it rather than the activity
     * passed to each callback.
     */
    private Context context;
    /**
     * Success listener attached only to tasks from the 1017, 1018, 1019 and 1024 branches; the
     * 100–103 branches leave their tasks without it.
     */
    private ShareCallback shareCallback;
    /**
     * Latest task returned by directShare, held softly so the garbage collector may clear it; each
     * share branch overwrites it, and get() yields null after clearing or when directShare
     * returned null.
     */
    private SoftReference<ShareTask> lastShareTask = null;

    static {
        // Runs once at class load, before any instance exists, so every static part is non-null by
        // the time handleShare or onCreate passes it to Factory.makeJP.
        initJoinPoints();
    }

    /**
     * Keeps the given context and builds one callback reused for every task it is attached to; no
     * SocialService work happens here.
     */
    public WebViewListenerImpl(Context context) {
        this.context = context;
        shareCallback = new ShareCallback() {

            @Override
            public void onStart(ShareType type) {

            }

            @Override
            public void onSuccess(ShareType type) {
                // Posts the ShareEvent carrying the mapped code first, then a WebViewEvent with
                // code 8, both on the default EventBus.
                ShareEvent listener = new ShareEvent(shareTypeToCode(type));
                EventBus.getDefault().post(listener);
                EventBus.getDefault().post(new WebViewEvent(8));

            }

            @Override
            public void onFailed(ShareType type, int errorCode, String errorMsg) {

            }

            @Override
            public void onEditViewDisappear(ShareType type) {

            }

            // Maps a share type to the ShareEvent code: WX_FRIENDS and WX_CIRCLES both give 5,
            // SINA gives 1, QQ_ZONE gives 3; a Sina success therefore posts ShareEvent(1).
            private int shareTypeToCode(ShareType type) {
                switch (type) {
                    case WX_FRIENDS:
                        return 5;
                    case WX_CIRCLES:
                        return 5;
                    case SINA:
                        return 1;
                    case QQ_ZONE:
                        return 3;
                }
                // Any other type, such as QQ_FRIENDS, falls out of the switch and gets 0.
                return 0;
            }
        };
    }

    private static void initJoinPoints() {
        // Factory keyed by the source file name and this class; every static part below is made
        // from it with the same method-call signature of SocialService.prepare.
        Factory factory = new Factory("WebViewListenerImpl.java", WebViewListenerImpl.class);
        onCreatePrepareJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity",
                        "activity", "", "com.oblatia.framework.share.SocialService"), 103);
        friendsCheckJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity",
                        "activity", "", "com.oblatia.framework.share.SocialService"), 163);
        topicCirclesShareJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity",
                        "activity", "", "com.oblatia.framework.share.SocialService"), 285);
        topicFriendsCheckJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity",
                        "activity", "", "com.oblatia.framework.share.SocialService"), 298);
        topicFriendsShareJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity",
                        "activity", "", "com.oblatia.framework.share.SocialService"), 299);
        friendsShareJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity",
                        "activity", "", "com.oblatia.framework.share.SocialService"), 164);
        circlesCheckJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity",
                        "activity", "", "com.oblatia.framework.share.SocialService"), 173);
        circlesShareJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity",
                        "activity", "", "com.oblatia.framework.share.SocialService"), 174);
        qqFriendsShareJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity",
                        "activity", "", "com.oblatia.framework.share.SocialService"), 183);
        qqZoneShareJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity",
                        "activity", "", "com.oblatia.framework.share.SocialService"), 189);
        topicQzoneShareJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity",
                        "activity", "", "com.oblatia.framework.share.SocialService"), 260);
        topicSinaShareJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity",
                        "activity", "", "com.oblatia.framework.share.SocialService"), 271);
        topicCirclesCheckJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity",
                        "activity", "", "com.oblatia.framework.share.SocialService"), 284);
    }

    @Override
    public void handleClickShare(final Activity activity, final WebViewDO wvdo) {
        // Pages whose URL contains "item_detail" get no dialog at all; a null or empty URL skips
        // this test and proceeds.
        if (wvdo != null && !TextUtils.isEmpty(wvdo.getUrl()) && wvdo.getUrl().contains("item_detail")) {
            return;
        }

        BaseShareInfo info = new BaseShareInfo();
        info.setTitle(wvdo.getTitle());
        // When StringUtils.isNull reports the URL or the image address as missing, the same fixed
        // default image address takes its place, so the dialog always has both.
        info.setUrl(StringUtils.isNull(wvdo.getUrl()) ? "http://sc.share-cdn.example/my.png" : wvdo.getUrl());
        info.setContent(wvdo.getContent());

        String image_url = !StringUtils.isNull(wvdo.getImage_url()) ? wvdo.getImage_url()
                : "http://sc.share-cdn.example/my.png";
        ShareImage image = new ShareImage();
        image.setImageUrl(image_url);
        info.setShareMediaInfo(image);

        // The dialog gets the built info, null as its third argument, and a listener told which
        // WebViewShareType was chosen.
        WebViewShareDialog dialog = new WebViewShareDialog(activity, info, null, new WebViewShareDialog.OnShareSelectedListener() {

            @Override
            public void onShareSelected(WebViewShareType type) {
                // Whatever type is chosen, the listener copies the page's own URL, not the
                // fallback, using the constructor context, and toasts the outcome.
                copyToClipboard(context, wvdo.getUrl());
            }
        });
        dialog.show();

    }

    /**
     * Dispatches on wvdo.getCode() in three passes: a first chain for direct shares, the clipboard
     * and the early login check of 1017/1018; a login gate for 1017, 1018, 1019 and 1024; then a
     * second chain for topic shares, the talk share and the share panel. Example: code 1019 from a
     * logged-in user skips the first chain, stores its task and product ids in the gate, shares to
     * WX_CIRCLES and returns false.
     */
    @Override
    public boolean handleShare(final Activity activity, final WebViewDO wvdo) {

        try {
            String title = wvdo.getTitle();
            String content = wvdo.getContent();
            String url = wvdo.getUrl();

            String image_url = wvdo.getImage_url();
            // This default reaches only the image preloads and the 2001 talk share; buildShareInfo
            // reads the page's own image address instead.
            if (StringUtils.isNull(image_url)) {
                image_url = "http://static.share-cdn.example/img/weibo_5.0_b.jpg";
            }

            // Codes 100 and 101 request prepare twice, once to check that WeChat is installed and
            // once to share, each with its own JoinPoint and closure.
            if (wvdo.getCode() == 100) {//分享到微信好友
                SocialService instance = SocialService.getInstance();
                // The JoinPoint records this listener as caller, the singleton as target and the
                // activity as the sole argument of prepare.
                JoinPoint joinPoint = Factory.makeJP(friendsCheckJoinPoint, this, instance, activity);
                AspectjUtil util = AspectjUtil.aspectOf();
                // Order must stay listener, service, activity, joinPoint: the closure's run casts
                // state[0] through state[3] to exactly these types.
                Object[] state = {this, instance, activity, joinPoint};
                // handleSDKInit returns Object, so the result is cast back to SocialService before
                // asking whether WeChat is installed.
                if (((SocialService) util.handleSDKInit(new FriendsCheckClosure(state).linkClosureAndJoinPoint(4112)))
                        .getWechatInstalled(activity)) {
                    // A fresh getInstance and JoinPoint from the share static part; the service
                    // returned by the check is not reused.
                    SocialService shareInstance = SocialService.getInstance();
                    JoinPoint shareJoinPoint = Factory.makeJP(friendsShareJoinPoint, this, shareInstance, activity);
                    AspectjUtil shareUtil = AspectjUtil.aspectOf();
                    Object[] shareState = {this, shareInstance, activity, shareJoinPoint};
                    ShareTask task = ((SocialService) shareUtil.handleSDKInit(new FriendsShareClosure(shareState)
                            .linkClosureAndJoinPoint(4112)))
                            .directShare(activity, ShareType.WX_FRIENDS, buildShareInfo(activity, wvdo));
                    // Only recorded; no callback is attached here, so success in the 100–103
                    // branches posts nothing through shareCallback.
                    this.lastShareTask = new SoftReference<>(task);
                } else {
                    // Not installed: a toast only, no share, and the method still ends at return
                    // true.
                    ToastUtils2.show(activity, R.string.unInstall_weichat);

                }
            } else if (wvdo.getCode() == 101) {//微信朋友圈
                // Same two-step flow as code 100, using the circles static parts and closures and
                // ShareType.WX_CIRCLES.
                SocialService instance = SocialService.getInstance();
                JoinPoint joinPoint = Factory.makeJP(circlesCheckJoinPoint, this, instance, activity);
                AspectjUtil util = AspectjUtil.aspectOf();
                Object[] state = {this, instance, activity, joinPoint};
                if (((SocialService) util.handleSDKInit(new CirclesCheckClosure(state).linkClosureAndJoinPoint(4112)))
                        .getWechatInstalled(activity)) {
                    SocialService shareInstance = SocialService.getInstance();
                    JoinPoint shareJoinPoint = Factory.makeJP(circlesShareJoinPoint, this, shareInstance, activity);
                    AspectjUtil shareUtil = AspectjUtil.aspectOf();
                    Object[] shareState = {this, shareInstance, activity, shareJoinPoint};
                    ShareTask task = ((SocialService) shareUtil.handleSDKInit(new CirclesShareClosure(shareState)
                            .linkClosureAndJoinPoint(4112)))
                            .directShare(activity, ShareType.WX_CIRCLES, buildShareInfo(activity, wvdo));
                    this.lastShareTask = new SoftReference<>(task);
                } else {
                    ToastUtils2.show(activity, R.string.unInstall_weichat);

                }
            } else if (wvdo.getCode() == 102) {//分享到qq好友
                // QQ friends share with no install check; its prepare runs through
                // PrepareWechatClosure, whose run calls invokePrepare173.
                SocialService instance = SocialService.getInstance();
                JoinPoint joinPoint = Factory.makeJP(qqFriendsShareJoinPoint, this, instance, activity);
                AspectjUtil util = AspectjUtil.aspectOf();
                Object[] state = {this, instance, activity, joinPoint};
                ShareTask task = ((SocialService) util.handleSDKInit(new PrepareWechatClosure(state)
                        .linkClosureAndJoinPoint(4112)))
                        .directShare(activity, ShareType.QQ_FRIENDS, buildShareInfo(activity, wvdo));
                this.lastShareTask = new SoftReference<>(task);
            } else if (wvdo.getCode() == 103) {//分享到qq空间
                // QQ zone share, also unchecked, through PrepareQqClosure and invokePrepare174;
                // both 102 and 103 end at return true.
                SocialService instance = SocialService.getInstance();
                JoinPoint joinPoint = Factory.makeJP(qqZoneShareJoinPoint, this, instance, activity);
                AspectjUtil util = AspectjUtil.aspectOf();
                Object[] state = {this, instance, activity, joinPoint};
                ShareTask task = ((SocialService) util.handleSDKInit(new PrepareQqClosure(state)
                        .linkClosureAndJoinPoint(4112)))
                        .directShare(activity, ShareType.QQ_ZONE, buildShareInfo(activity, wvdo));
                this.lastShareTask = new SoftReference<>(task);
            } else if (wvdo.getCode() == 104) {
                // Copies the raw page URL using the application context and falls through to
                // return true.
                copyToClipboard(activity.getApplicationContext(), wvdo.getUrl());
            } else if (wvdo.getCode() == 1017) {
                // Not logged in: both coin ids are reset to 0, login opens with no callback and
                // this activity finishes at once; returning here means the gate below only sees
                // 1017 and 1018 from logged-in users.
                if (!UserController.getInstance().isLoggedIn(context)) {
                    MyCoinManager.getInstance().setCurrencyTaskId(context, 0);
                    MyCoinManager.getInstance().setProductId(context, 0);
                    LoginActivity.enterActivity(activity, false, null);
                    activity.finish();
                    return false;
                } else {
                    // Logged in: stores the page's ids now; the gate below writes the same values
                    // again before the topic share runs.
                    MyCoinManager.getInstance().setCurrencyTaskId(context, wvdo.getCurrency_task_id());
                    MyCoinManager.getInstance().setProductId(context, wvdo.getProduct_id());
                }

            } else if (wvdo.getCode() == 1018) {
                if (!UserController.getInstance().isLoggedIn(context)) {
                    MyCoinManager.getInstance().setCurrencyTaskId(context, 0);
                    MyCoinManager.getInstance().setProductId(context, 0);
                    LoginActivity.enterActivity(activity, false, null);
                    activity.finish();
                    return false;
                } else {
                    MyCoinManager.getInstance().setCurrencyTaskId(context, wvdo.getCurrency_task_id());
                    MyCoinManager.getInstance().setProductId(context, wvdo.getProduct_id());
                }
            }

            // Login gate. Its logged-out path is reached only by 1019 and 1024, since 1017 and
            // 1018 returned above; there the page's ids are stored, unlike the reset to 0 in the
            // first chain.
            if (wvdo.getCode() == 1017 || wvdo.getCode() == 1018
                    || wvdo.getCode() == 1019
                    || wvdo.getCode() == 1024) {

                if (!UserController.getInstance().isLoggedIn(context)) {
                    MyCoinManager.getInstance().setCurrencyTaskId(context, wvdo.getCurrency_task_id());
                    MyCoinManager.getInstance().setProductId(context, wvdo.getProduct_id());
                    // Login starts from the constructor context and finishes the web activity only
                    // when the login callback reports a result, whereas the 1017/1018 path
                    // finishes it immediately.
                    LoginActivity.enterActivity(context, false, new ActionCallback() {
                        @Override
                        public void onResult(int actionType, HashMap obj) {
                            activity.finish();
                        }
                    });
                    // Returns before any share for a logged-out 1019 or 1024.
                    return false;
                } else {
                    MyCoinManager.getInstance().setCurrencyTaskId(context, wvdo.getCurrency_task_id());
                    MyCoinManager.getInstance().setProductId(context, wvdo.getProduct_id());
                }
            }

            // Preloads the defaulted image through ImageLoader with default options and no
            // listener, then follows the two-step WeChat check and shares to WX_FRIENDS, this time
            // attaching shareCallback.
            if (wvdo.getCode() == 1024) {//分享到微信好友
                ImageLoader.getInstance().loadImage(context, image_url, new ImageOptions(), null);
                SocialService instance = SocialService.getInstance();
                JoinPoint joinPoint = Factory.makeJP(topicFriendsCheckJoinPoint, this, instance, activity);
                AspectjUtil util = AspectjUtil.aspectOf();
                Object[] state = {this, instance, activity, joinPoint};
                if (((SocialService) util.handleSDKInit(new TopicFriendsCheckClosure(state).linkClosureAndJoinPoint(4112)))
                        .getWechatInstalled(activity)) {
                    SocialService shareInstance = SocialService.getInstance();
                    JoinPoint shareJoinPoint = Factory.makeJP(topicFriendsShareJoinPoint, this, shareInstance, activity);
                    AspectjUtil shareUtil = AspectjUtil.aspectOf();
                    Object[] shareState = {this, shareInstance, activity, shareJoinPoint};
                    ShareTask task = ((SocialService) shareUtil.handleSDKInit(new TopicFriendsShareClosure(shareState)
                            .linkClosureAndJoinPoint(4112))).directShare(activity,
                            ShareType.WX_FRIENDS, buildShareInfo(activity, wvdo));
                    // Assigns the new soft reference and reads it back in one expression; a null
                    // task skips setShareCallback.
                    if ((this.lastShareTask = new SoftReference<>(task)).get() != null) {
                        this.lastShareTask.get().setShareCallback(this.shareCallback);
                    }
                } else {
                    ToastUtils2.show(activity, R.string.unInstall_weichat);

                }
                // Returns false whether or not WeChat is installed.
                return false;
            } else if (wvdo.getCode() == 2001) {//分享到我的说说

                // Fields come from the local variables, so the image here is the defaulted
                // image_url.
                ToolsTipModel shareTools = new ToolsTipModel();
                shareTools.title = title;
                shareTools.image = image_url;
                shareTools.url = url;
                shareTools.summary = content;
                // verifyLoggedInWithNickname gets a prompt string; only when it returns true does
                // the talk screen open with request code 11, and either way the result is false.
                if (UserNameManager.getInstance().verifyLoggedInWithNickname(context, context.getResources().getString(R.string.login_if_youwant_something))) {
                    ShareMyTalkActivity.enterActivity(activity, shareTools, 11);
                }
                return false;
            } else if (wvdo.getCode() == 1016) {//弹出分享面板

                // Resets both coin ids to 0 before the panel is built and shown.
                MyCoinManager.getInstance().setCurrencyTaskId(context, 0);
                MyCoinManager.getInstance().setProductId(context, 0);
                BaseShareInfo info = buildShareInfo(activity, wvdo);


                // onChoose returns the same info object it is given, altered in place only for one
                // type.
                SocialShareDialog dialog = new SocialShareDialog(activity, info, new ShareChooser() {

                    @Override
                    public BaseShareInfo onChoose(ShareType type, BaseShareInfo bsi) {
                        // For WX_CIRCLES the title is overwritten with the content text; title "A"
                        // and content "B" become title "B". Other types get bsi back unchanged.
                        if (type == ShareType.WX_CIRCLES) {
                            bsi.setTitle(bsi.getContent());
                        }
                        return bsi;
                    }
                });
                dialog.show();
                return false;
            } else if (wvdo.getCode() == 1017) { //分享到qq空间
                SocialService instance = SocialService.getInstance();
                JoinPoint joinPoint = Factory.makeJP(topicQzoneShareJoinPoint, this, instance, activity);
                AspectjUtil util = AspectjUtil.aspectOf();
                Object[] state = {this, instance, activity, joinPoint};
                ShareTask task = ((SocialService) util.handleSDKInit(new TopicQzoneShareClosure(state)
                        .linkClosureAndJoinPoint(4112))).directShare(activity,
                        ShareType.QQ_ZONE, buildShareInfo(activity, wvdo));
                if ((this.lastShareTask = new SoftReference<>(task)).get() != null) {
                    this.lastShareTask.get().setShareCallback(this.shareCallback);
                }
                return false;

            } else if (wvdo.getCode() == 1018) { //分享到新浪微博

                // Sina share after an image preload, again without an install check.
                ImageLoader.getInstance().loadImage(context, image_url, new ImageOptions(), null);
                SocialService instance = SocialService.getInstance();
                JoinPoint joinPoint = Factory.makeJP(topicSinaShareJoinPoint, this, instance, activity);
                AspectjUtil util = AspectjUtil.aspectOf();
                Object[] state = {this, instance, activity, joinPoint};
                ShareTask task = ((SocialService) util.handleSDKInit(new TopicSinaShareClosure(state)
                        .linkClosureAndJoinPoint(4112))).directShare(activity,
                        ShareType.SINA, buildShareInfo(activity, wvdo));
                if ((this.lastShareTask = new SoftReference<>(task)).get() != null) {
                    this.lastShareTask.get().setShareCallback(this.shareCallback);
                }
                return false;

            } else if (wvdo.getCode() == 1019) { //分享到微信朋友圈


                // Moments share: preload, WeChat install check, then a WX_CIRCLES share with
                // shareCallback attached; when not installed it only toasts.
                ImageLoader.getInstance().loadImage(context, image_url, new ImageOptions(), null);
                SocialService instance = SocialService.getInstance();
                JoinPoint joinPoint = Factory.makeJP(topicCirclesCheckJoinPoint, this, instance, activity);
                AspectjUtil util = AspectjUtil.aspectOf();
                Object[] state = {this, instance, activity, joinPoint};
                if (((SocialService) util.handleSDKInit(new TopicCirclesCheckClosure(state).linkClosureAndJoinPoint(4112)))
                        .getWechatInstalled(activity)) {
                    SocialService shareInstance = SocialService.getInstance();
                    JoinPoint shareJoinPoint = Factory.makeJP(topicCirclesShareJoinPoint, this, shareInstance, activity);
                    AspectjUtil shareUtil = AspectjUtil.aspectOf();
                    Object[] shareState = {this, shareInstance, activity, shareJoinPoint};
                    ShareTask task = ((SocialService) shareUtil.handleSDKInit(new TopicCirclesShareClosure(shareState)
                            .linkClosureAndJoinPoint(4112))).directShare(activity,
                            ShareType.WX_CIRCLES, buildShareInfo(activity, wvdo));
                    if ((this.lastShareTask = new SoftReference<>(task)).get() != null) {
                        this.lastShareTask.get().setShareCallback(this.shareCallback);
                    }
                } else {
                    ToastUtils2.show(activity, R.string.unInstall_weichat);

                }
                return false;
            }

        } catch (Exception e) {
            // Any Exception, including a NullPointerException from a null wvdo at the first
            // getter, is printed and swallowed, so the method then returns true.
            e.printStackTrace();
        } catch (Throwable t) {
            // Only Throwables that are not Exceptions, such as Errors, reach here; sneakyThrow
            // rethrows them unchanged.
            throw sneakyThrow(t);
        }
        // Reached by codes 100–104, by codes no branch handles, and after a caught exception.
        return true;
    }

    /**
     * Builds the info passed to directShare and the share panel from the page's raw fields with no
     * defaults, so a null image address stays null inside the ShareImage.
     */
    private BaseShareInfo buildShareInfo(Activity activity, final WebViewDO wvdo) {

        BaseShareInfo info = new BaseShareInfo();

        // The top title is looked up through DynamicLangController rather than the activity's
        // resources.
        info.setTopTitle(DynamicLangController.getString(R.string.app_WebViewListenerImpl_string_1));
        info.setTitle(wvdo.getTitle());
        info.setContent(wvdo.getContent());
        info.setUrl(wvdo.getUrl());

        // Mini-program path and id are taken from getMinProgramPath and getMinProgramUserName.
        info.setMiniProgramPath(wvdo.getMinProgramPath());
        info.setMiniProgramId(wvdo.getMinProgramUserName());

        info.setFrom(activity.getResources().getString(R.string.app_name));

        ShareImage image = new ShareImage();
        image.setImageUrl(wvdo.getImage_url());
        info.setShareMediaInfo(image);
        return info;
    }

    private String buildSchemeUrl(final WebViewDO wvdo) {
        return new StringBuffer().append("myapp:///{").append("\"urlString\":\"" + wvdo.getUrl() + "\",")
                .append("\"title\":\"" + wvdo.getTitle() + "\",").append("\"type\":\"web\"}").toString();

    }

    // 以下方法由切面闭包回调，执行实际的 SocialService.prepare
    static final SocialService invokePrepareOnCreate(WebViewListenerImpl listener, SocialService service, Activity activity, JoinPoint joinPoint) {
        // Target of the onCreate closure; like every invokePrepare method below, it reads only
        // service and activity and returns whatever prepare returns.
        return service.prepare(activity);
    }

    /**
     * Reached from PrepareWechatClosure.run, which handles the code 102 share.
     */
    static final SocialService invokePrepare173(WebViewListenerImpl listener, SocialService service, Activity activity, JoinPoint joinPoint) {
        return service.prepare(activity);
    }

    /**
     * Reached from PrepareQqClosure.run, which handles the code 103 share.
     */
    static final SocialService invokePrepare174(WebViewListenerImpl listener, SocialService service, Activity activity, JoinPoint joinPoint) {
        return service.prepare(activity);
    }

    static final SocialService invokePrepareTopicQzone(WebViewListenerImpl listener, SocialService service, Activity activity, JoinPoint joinPoint) {
        return service.prepare(activity);
    }

    static final SocialService invokePrepareTopicSina(WebViewListenerImpl listener, SocialService service, Activity activity, JoinPoint joinPoint) {
        return service.prepare(activity);
    }

    static final SocialService invokePrepareTopicCirclesCheck(WebViewListenerImpl listener, SocialService service, Activity activity, JoinPoint joinPoint) {
        return service.prepare(activity);
    }

    static final SocialService invokePrepareFriendsCheck(WebViewListenerImpl listener, SocialService service, Activity activity, JoinPoint joinPoint) {
        return service.prepare(activity);
    }

    static final SocialService invokePrepareTopicCirclesShare(WebViewListenerImpl listener, SocialService service, Activity activity, JoinPoint joinPoint) {
        return service.prepare(activity);
    }

    static final SocialService invokePrepareTopicFriendsCheck(WebViewListenerImpl listener, SocialService service, Activity activity, JoinPoint joinPoint) {
        return service.prepare(activity);
    }

    static final SocialService invokePrepareTopicFriendsShare(WebViewListenerImpl listener, SocialService service, Activity activity, JoinPoint joinPoint) {
        return service.prepare(activity);
    }

    static final SocialService invokePrepareFriendsShare(WebViewListenerImpl listener, SocialService service, Activity activity, JoinPoint joinPoint) {
        return service.prepare(activity);
    }

    static final SocialService invokePrepareCirclesCheck(WebViewListenerImpl listener, SocialService service, Activity activity, JoinPoint joinPoint) {
        return service.prepare(activity);
    }

    static final SocialService invokePrepareCirclesShare(WebViewListenerImpl listener, SocialService service, Activity activity, JoinPoint joinPoint) {
        return service.prepare(activity);
    }

    @Override
    public void handleBindTaobao(String callBackUrlWithParams) {
    }


    /**
     * Shows the success or failure toast according to the boolean from
     * StringUtils.copyToClipboard, using the same ctx for the copy and the toast.
     */
    public void copyToClipboard(Context ctx, String content) {
        if (StringUtils.copyToClipboard(ctx, content)) {
            ToastUtils2.show(ctx, R.string.copy_click_board_success);
        } else {
            ToastUtils2.show(ctx, R.string.copy_click_board_fail);
        }
    }

    @Override
    public void reportClickBaichuanDetailPage(String productUrl, String productId) {

    }


    @Override
    public void reportClickMyOrderEvent() {
        // Records a fixed event key and value through EventsUtils2 with the constructor context
        // and null as the last argument.
        EventsUtils2.getInstance().recordEventField(this.context, "wddd-gwdd", -334, null);
    }

    /**
     * Runs one prepare through OnCreatePrepareClosure the same way handleShare does and discards
     * the returned service; any Throwable, checked or not, is rethrown unwrapped.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        try {
            SocialService instance = SocialService.getInstance();
            JoinPoint joinPoint = Factory.makeJP(onCreatePrepareJoinPoint, this, instance, activity);
            AspectjUtil util = AspectjUtil.aspectOf();
            Object[] state = {this, instance, activity, joinPoint};
            util.handleSDKInit(new OnCreatePrepareClosure(state).linkClosureAndJoinPoint(4112));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Forwards every result to the SocialService singleton whatever the request code; the
        // activity argument is not passed on.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
    }

    // 不包装地重新抛出任意异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, so the unchecked cast lets the
        // original Throwable escape with its own type; the declared RuntimeException return only
        // lets callers write throw, since the method never returns.
        throw (T) thrown;
    }
}
