/*
 * Shows today's tips for a date and lets the user share a watermarked screenshot of the header.
 * onAttach stores the host activity and picks mode, while initView prepares the social service
 * through an AspectJ around advice and reads the date and baby status. reloadData builds the
 * adapter once and then fetches tips into tipsModel, and the returned ext info is kept in
 * preferences for the next fetch. Sharing goes capture, watermark, compress, dialog, and the
 * sharing flag blocks a second share until the loading or share dialog ends. Subclasses fill in
 * the empty hooks.
 */
package com.oblatia.home.tips;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import app.AppContextHolder;
import app.calendar.status.PeriodStatusHelper;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.velmefen.seeyou.util_seeyou.PreferenceHelper;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.crsdk.wallet.library.core.RequiresWallet;
import com.quavolix.crsdk.wallet.quavolix.TodaySybeRoFragmentWallet;
import com.oblatia.app.aspectj.AspectjUtil;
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
import com.oblatia.home.tips.controller.TipsManager;
import com.oblatia.home.tips.model.TipModel;
import com.oblatia.home.tips.model.TodayTipsModel;
import com.oblatia.period.base.activity.TorneViaFragment;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RequiresWallet(TodaySybeRoFragmentWallet.class)
public class TodayTipsSyberoBaseFragment extends TorneViaFragment {

    /**
     * Static part for the call to SocialService.prepare in initView; it is set once in the static
     * initializer, before any instance exists.
     */
    private static JoinPoint.StaticPart joinPointPrepare;

    /**
     * Set in onAttach; every method here that uses it needs onAttach to have run first.
     */
    public Activity activity;

    /**
     * Date the tips are for; it is set in initArguments and passed to both the adapter and the
     * fetch.
     */
    public Calendar calendar;
    public String userKey;
    /**
     * Stays empty unless a birthday text is found; buildShareText and showShareDialog treat "-1"
     * as the no-baby case.
     */
    public String babyStatus = "";
    public List<TipModel> tipList = new ArrayList<>();
    public TipsAdapter tipsAdapter;

    protected BaseAdapter wallAdapter;

    public View headerView;
    public boolean initialized = false;
    /**
     * Passed unchanged to fetchTodayTips and stays -1 unless a subclass changes it.
     */
    public int tipType = -1;

    public LoadingView loadingView;
    public View backgroundView;// 分享时预览图使用的背景

    public int tipPosition = 0;

    /**
     * Defaults to -1; onAttach sets it for a TodayTipsActivity host.
     */
    public int mode = -1;

    public TodayTipsModel tipsModel;

    public ListView listView;

    /**
     * True from showLoading until dismissLoading runs or the share dialog closes; shareIndex
     * returns early while it is set.
     */
    public boolean sharing;

    static {
        initJoinPoints();
    }

    /**
     * 初始化切面对象
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("TodayTipsSyberoBaseFragment.java", TodayTipsSyberoBaseFragment.class);
        joinPointPrepare = factory.makeSJP("method-call", factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity", "activity", "", "com.oblatia.framework.share.SocialService"), 143);
    }

    /**
     * Target of the advice around prepare; its parameters match the order of the args array built
     * in initView.
     */
    static final SocialService prepareSocialService(TodayTipsSyberoBaseFragment fragment, SocialService service, Activity activity, JoinPoint joinPoint) {
        return service.prepare(activity);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_today_tips_sybero;
    }

    /**
     * Needs activity from onAttach, because it is handed to SocialService.prepare; any throwable
     * is rethrown unchecked through sneakyThrow.
     */
    @Override
    protected void initView(View view) {
        try {
            super.initView(view);
            SocialService instance = SocialService.getInstance();
            Activity activity = this.activity;
            JoinPoint joinPoint = Factory.makeJP(joinPointPrepare, this, instance, activity);
            AspectjUtil util = AspectjUtil.aspectOf();
            Object[] args = {this, instance, activity, joinPoint};
            // SocialService.prepare(activity) 经切面调用
            SocialService mSocialService = (SocialService) util.handleSDKInit(new ShareInitClosure(args).linkClosureAndJoinPoint(4112));
            initArguments();
            // The layout from getLayout must contain this id, and setupAdapter relies on listView
            // being set here.
            listView = (ListView) view.findViewById(R.id.refreshListview);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Inflates with no parent, so the header gets no layout params from a container; shareIndex
     * later captures this view.
     */
    public void inflateHeader(int layoutId) {
        LayoutInflater inflater = ViewFactory.from(activity).getLayoutInflater();
        headerView = inflater.inflate(layoutId, null);
    }

    public void setupAdapter() {
        // Only the first call builds adapters, so repeated reloads keep the same list adapter.
        if (tipsAdapter == null) {
            tipsAdapter = new CalendarTipsAdapter(activity, calendar);
            wallAdapter = getWallet().initAdapter(listView, tipsAdapter);
            // If the wallet returns null, the plain tips adapter goes straight onto the list.
            listView.setAdapter(wallAdapter == null ? tipsAdapter : wallAdapter);
        }

    }

    public void initArguments() {
        // A calendar key holding null falls back to now, and a missing key gives a clone of now.
        if (getArguments() != null && getArguments().containsKey("calendar")) {
            calendar = (Calendar) getArguments().getSerializable("calendar");
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }
        } else {
            calendar = (Calendar) Calendar.getInstance().clone();
        }
        try {
            // On an empty birthday text or an exception, babyStatus keeps its previous value,
            // which starts as empty.
            userKey = BabyBirthdayHelper.getInstance().getBirthdayText();
            if (!StringUtils.isNull(userKey)) {
                babyStatus = CalendarUtil.getBabyStatus(userKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the loading view's ClickListener; exceptions are printed and not passed on.
     */
    public void reloadData() {
        try {
            setupAdapter();
            loadTips(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否支持分享
     *
     * @return true 表示可分享，false表示不能分享。 默认返回false
     */
    public boolean isSharingEnabled() {
        return false;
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
        // Throws ClassCastException if the context is not an Activity.
        activity = (Activity) context;
        if (activity instanceof TodayTipsActivity) {
            // Traced: mother mix or double header gives 1 here and 0 after the next line, while
            // neither gives 0 and then -1.
            mode = ((TodayTipsActivity) activity).isMotherMix || ((TodayTipsActivity) activity).isMotherDoubleHeader ? 1 : 0;
            mode = mode == 0 ? -1 : 0;
        }
    }

    /**
     * Empty hooks for subclasses; of these, only onDataLoaded and onRefreshStart are called in
     * this class.
     */
    public void onPreLoad() {
    }

    public void onPostLoad() {
    }

    public void onDataLoaded() {
    }

    public void onEmptyData() {
    }

    /**
     * The refresh flag only reaches onRefreshStart, and the fetch itself does not use it.
     */
    public void loadTips(final boolean refresh) {
        onRefreshStart(refresh);
        TaskGroupHelper.addTaskWithMsg(activity, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // Sends the ext info stored after the previous load, so each fetch carries the
                // value from the last one.
                String ext = getExtInfo();
                TipsManager manager = TipsManager.getInstance(activity);
                return manager.fetchTodayTips(mode, babyStatus, tipType, ext, calendar);
            }

            @Override
            public void onFinish(Object obj) {
                // The cast requires the fetch to yield a TodayTipsModel or null; on null,
                // tipsModel is cleared and nothing is saved, but onDataLoaded still runs.
                tipsModel = (TodayTipsModel) obj;
                saveExtInfo(tipsModel);
                onDataLoaded();
            }
        });
    }

    public void onRefreshStart(boolean refresh) {

    }

    public String getExtInfo() {
        // Reads the same pref_tips key that saveExtInfo writes.
        return PreferenceHelper.getInstance().getPreference("pref_tips").getString("ext_info");
    }

    public void handleNewIntent(Intent intent) {
        SocialService.getInstance().onNewIntent(intent);
    }

    public void saveExtInfo(TodayTipsModel model) {
        if (model != null) {
            PreferenceHelper.getInstance().getPreference("pref_tips").putString("ext_info", model.ext_info);
        }
    }

    /**
     * With a listener attached, a tap on the loading view reloads the data.
     */
    public void setLoadingView(LoadingView loadingView) {
        this.loadingView = loadingView;
        if (this.loadingView != null) {
            this.loadingView.setOnClickListener(new ClickListener(this));
        }
    }

    public View getShareView() {
        return null;
    }

    /** The view under the list, for pages that have one; none here. */
    public View getBottomView() {
        return null;
    }

    public void shareIndex() {
        try {
            // The event is logged before the login check, so it also counts taps by users who are
            // sent to log in.
            StatisticsManager.onEvent(activity, "jrmb-fx");
            if (!UserController.getInstance().isLogin(activity.getApplicationContext())) {
                LoginConfig config = new LoginConfig();
                config.bEnterMain = false;
                // The method returns here, so nothing is captured until a later tap.
                LoginActivity.enterActivity(activity, config);
                return;
            }

            // Blocks a second share while one is in progress; showLoading sets the flag.
            if (sharing) return;
            showLoading();
            // Captures the header together with the share view, which is null unless a subclass
            // overrides getShareView.
            final Bitmap headerShot = ScreenshotUtils.captureView(headerView, getShareView());
            if (headerShot == null) {
                dismissLoading();
                return;
            }
            final String shareTxt = buildShareText();
            final Bitmap watermarked = ScreenshotUtils.addWatermark(shareTxt, headerShot);
            // The capture is recycled as soon as the watermark step returns, before its result is
            // checked.
            recycleBitmap(headerShot);
            if (watermarked == null) {
                dismissLoading();
                return;
            }
            // The cache path is built from the todaytips tag, the bitmap and the user id.
            String cacheDir = ImageUploadHelper.getCachePath("todaytips", watermarked, UserController.getInstance().getUserId(activity));
            ScreenshotUtils.saveAndCompress(watermarked, cacheDir, new CompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    // Skips the dialog when the file is null or the activity is finishing, but
                    // still ends loading and frees the bitmap.
                    if (file != null && !activity.isFinishing()) {
                        showShareDialog(file.getAbsolutePath());
                    }
                    dismissLoading();
                    recycleBitmap(watermarked);
                }

                @Override
                public void onError(Throwable e) {
                    recycleBitmap(watermarked);
                    dismissLoading();
                    // The toast text says the share failed.
                    ToastUtils2.show(AppContextHolder.getContext(), "分享失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the flag before showing the dialog, so a quick second tap is already blocked; the
     * background is darkened for the preview.
     */
    private void showLoading() {
        sharing = true;
        DialogManager.showMessageDialog(activity, "请稍候...", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        if (backgroundView != null) {
            backgroundView.setBackgroundColor(ContextCompat.getColor(activity, R.color.black_f));
        }
    }

    private void dismissLoading() {
        // Posted to the UI thread, so it can be called from the compress callbacks as well as from
        // shareIndex.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissDialog(activity);
                sharing = false;
                if (backgroundView != null) {
                    // Colour 0 is fully transparent, which undoes the preview background.
                    backgroundView.setBackgroundColor(0);
                }
            }
        });
    }

    /**
     * Skips null and already recycled bitmaps, so the callbacks can call it without checking.
     */
    private void recycleBitmap(Bitmap headerShot) {
        if (headerShot != null && !headerShot.isRecycled()) {
            headerShot.recycle();
        }
    }

    private String buildShareText() {
        String shareTxt = "";
        // Mode one gives the phase name and the day from range[0][1], so 5 gives text ending in
        // 第5天. Mode two gives a fixed line with the app name, and mode three a baby line unless
        // babyStatus is "-1". Otherwise the text is empty.
        if (CalendarController2.getInstance().getCycleManager().isModeOne()) {
            int[][] range = PeriodStatusHelper.getPhaseRanges(activity);
            shareTxt = "我现在是" + PeriodStatusHelper.getPhaseName(activity.getApplicationContext()) + "第" + range[0][1] + "天";
        } else if (CalendarController2.getInstance().getCycleManager().isModeTwo()) {
            shareTxt = "备孕是一个辛苦却又幸福的旅程，分享下今天" + DynamicLangController.getString(R.string.app_name) + "给我的建议吧~";
        } else if (CalendarController2.getInstance().getCycleManager().isModeThree() && !"-1".equals(babyStatus)) {
            shareTxt = "宝宝的出现给家里带来了无限的幸福，分享下我家宝宝今天的状况吧~";
        }
        return shareTxt;
    }


    public void showShareDialog(String imgPath) {
        String shareText = buildShareText();
        // Uses the same mode-three and babyStatus test as buildShareText, so the title and the
        // text agree.
        String shareTitle = CalendarController2.getInstance().getCycleManager().isModeThree() && !"-1".equals(babyStatus) ? "告诉好友宝宝今天的状况" : "告诉好友我今天的状况";

        BaseShareInfo mInfo = ShareInfoFactory.getInstance().buildShareInfo("指数分享", shareText, imgPath);
        ShareDialog shareDialog = new ShareDialog(activity, mInfo, null);
        shareDialog.setTitleText(shareTitle);
        // Both cancel and dismiss clear sharing, so a new share can start afterwards.
        shareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                sharing = false;
            }
        });
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                sharing = false;
            }
        });
        shareDialog.show();
    }

    /**
     * Throws any Throwable without declaring it; the RuntimeException return type only lets
     * callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
