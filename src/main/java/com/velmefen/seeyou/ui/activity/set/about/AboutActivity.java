package com.velmefen.seeyou.ui.activity.set.about;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.AppContextHolder;

import com.velmefen.seeyou.contentprovider.FileUtil;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.set.controller.PrivacyDotController;
import com.velmefen.seeyou.util_seeyou.DatabasePathHelper;
import com.velmefen.seeyou.util_seeyou.LegalUrls;
import com.quavolix.circle.R;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.util.FileUriUtil;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.usopp.UsoppManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;

/**
 * 关于页面
 */
@ActivityProtocol(value = "/setting/about")
public class AboutActivity extends TorneViaActivity implements View.OnClickListener, ExtendOperationListener {

    private static JoinPoint.StaticPart ajc$tjp_0;

    private static final int CLICK_TIME = 6;    //  连续点击达到该次数时触发
    /**
     * Also used as the delay before resetClickCount runs, so a pause of 300 ms or more restarts
     * the count.
     */
    private static final int INTERVAL = 300;     //  两次click之间不能大于的时候
    private int clickCount;    //  已经点击次数
    private long lastClickTime;    //  最后一次点击时间
    private View iconView;
    private TextView versionText;
    long[] clickTimes = new long[4];// 最近四次点击版权提示的时间
    private TextView copyrightText;

    /**
     * Posted 300 ms after each tap that does not complete the sequence. handleSecretTap removes it
     * first, so it only clears the count after a gap with no taps.
     */
    private final Runnable resetClickCount = new Runnable() {
        @Override
        public void run() {
            clickCount = 0;
            lastClickTime = 0L;
        }
    };

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AboutActivity.java", AboutActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.set.about.AboutActivity", "android.view.View", "v", "", "void"), 328);
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK allows the intent to be started from a non-activity context.
     */
    public static Intent enterIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AboutActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private void findView() {
        titleBarCommon.setTitle(R.string.set_item_about_xiyou);
        setStatusbarGrayWithTitleBar();
        versionText = (TextView) findViewById(R.id.tvVersion);
        String version = PackageUtil.getVersionName(this);
        // The label is the app name, a space, the letter v and the package's version name.
        versionText.setText(getResources().getString(R.string.app_name) + " v" + version);
        findViewById(R.id.rlUseProtocol).setOnClickListener(this);
        copyrightText = (TextView) findViewById(R.id.tvCopyrightPrompt);
        copyrightText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_AboutActivity_string_1));
        copyrightText.setOnClickListener(this);
        
        // 隐私政策按钮
        findViewById(R.id.rlAbout).setOnClickListener(this);
        
        initColors();
        iconView = findViewById(R.id.oblatia_icon);
        // A touch listener rather than a click listener, so icon taps never go through onClick.
        // Returning true consumes every event, and only an ACTION_UP within 200 ms of its
        // ACTION_DOWN counts as a tap.
        iconView.setOnTouchListener(new View.OnTouchListener() {
            private long lastTouchTime = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    // 记录按下的时间
                    lastTouchTime = System.currentTimeMillis();
                } else if (action == MotionEvent.ACTION_UP) {
                    // 计算松开时的时间差
                    long upTime = System.currentTimeMillis();
                    // Example: down at 1000 ms and up at 1150 ms gives 150, which counts as a tap;
                    // releasing at 1250 ms gives 250 and is ignored.
                    long clickDuration = upTime - lastTouchTime;
                    
                    // 如果按压时间小于200毫秒，视为点击
                    if (clickDuration < 200) {
                        handleSecretTap();
                    }
                }
                return true; // 返回 true 表示已经处理了事件
            }
        });
        
        setupArrowIcons();
        bindListeners();
    }
    
    /**
     * 设置右箭头图标自动镜像
     */
    private void setupArrowIcons() {
        // Failures, such as a missing view or drawable, are caught and printed so they do not stop
        // the screen from opening.
        try {
            ((ImageView) findViewById(R.id.ivArrow1)).getDrawable().setAutoMirrored(true);
            ((ImageView) findViewById(R.id.ivArrow6)).getDrawable().setAutoMirrored(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void copyDatabases() {
        // Copies the databases directory under the app's data path to the location from
        // DatabasePathHelper. It is called only from the agreement click on non-product builds.
        FileUtil.copyAllFolder("data/data/" + getApplicationContext().getPackageName() + "/databases",
                DatabasePathHelper.getDatabasePath(getApplicationContext()));
    }

    private void initLogic() {
        loadData();
    }

    /**
     * 更新隐私政策红点显示状态
     */
    private void updatePrivacyDot() {
        try {
            ImageView ivPrivacyDot = (ImageView) findViewById(R.id.ivPrivacyDot);
            // Called from onResume and again after the privacy link saves its version, so the dot
            // reflects the controller's latest answer.
            if (PrivacyDotController.getInstance().needsPrivacyDot()) {
                ivPrivacyDot.setVisibility(View.VISIBLE);
            } else {
                ivPrivacyDot.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadData() {
        // 目前版本信息已经在 findView 中设置
    }
    
    private void bindListeners() {
    }


    @Override
    public void onClick(View view) {
        try {
            // The state array order (activity, view, join point) must match the casts in
            // AboutClickClosure.run.
            AspectJFix.getInstance().aroundOnClick(new AboutClickClosure(new Object[]{this,
                    view, Factory.makeJP(ajc$tjp_0, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the around call raised without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    static final void onViewClicked(AboutActivity activity, View view, JoinPoint joinPoint) {
        int id = view.getId();
        // Both ids open the agreement, but findView attaches a listener only to rlUseProtocol.
        if (id == R.id.tvUseProtocol || id == R.id.rlUseProtocol) {
            WebViewActivity.enterActivity(activity.getApplicationContext(), WebViewParams.newBuilder().withUrl(LegalUrls.AGREEMENT_URL).withTitle("").withUseWebTitle(true).withIgnoreNight(false).withRefresh(false).build());
            // Non-product builds also copy the databases every time the agreement is opened.
            if (!ConfigManager.getInstance(AppContextHolder.getContext()).isProduct()) {
                activity.copyDatabases();
            }
        } else if (id == R.id.tvCopyrightPrompt) {
            // The toast shows only when shouldBlockClick reports four taps within 500 ms. On
            // product builds that method always returns false, so no toast appears.
            if (activity.shouldBlockClick()) { 
                ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_AboutActivity_string_4));
            }
        } else if (id == R.id.rlAbout) {
            // 保存隐私政策版本，表示用户已查看
            PrivacyDotController.getInstance().saveVersion();
            // 更新隐私政策红点显示
            activity.updatePrivacyDot();
            // 跳转到隐私政策页面
            WebViewActivity.enterActivity(activity.getApplicationContext(), 
                WebViewParams.newBuilder()
                    .withUrl(LegalUrls.PRIVACY_URL)
                    .withTitle("")
                    .withUseWebTitle(true)
                    .withIgnoreNight(false)
                    .withRefresh(false)
                    .build());
        }
    }

    private void handleSecretTap() {
        iconView.removeCallbacks(resetClickCount);
        long now = System.currentTimeMillis();
        // A tap counts when it is the first of a sequence or comes less than 300 ms after the last
        // counted tap. A slower tap is not counted and leaves lastClickTime unchanged.
        if (lastClickTime == 0 || (now - lastClickTime) < INTERVAL) {
            clickCount++;
            lastClickTime = now;
        }
        // Example: six taps 200 ms apart count 1 to 6, and the sixth resets both fields and calls
        // enterDebugMode. A 400 ms gap lets resetClickCount run first, so counting starts again
        // from one.
        if (clickCount == CLICK_TIME) {
            clickCount = 0;
            lastClickTime = 0;
            enterDebugMode();
        } else {
            iconView.postDelayed(resetClickCount, INTERVAL);
        }
    }

    private void refreshState() {

    }

    @SuppressLint("ResourceAsColor")
    private void initColors() {
        
    }

    private void enterDebugMode() {
    }

    private void releaseResources() {
    }


    public void doShare(String content) {
        try {
            // sourceDir gives the path of the app's own installed package file, which is attached
            // below as a stream URI from FileUriUtil.
            ApplicationInfo app = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            File sourceFile = new File(app.sourceDir);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // The wildcard type keeps any receiving app eligible, because the intent carries both
            // text and a file stream.
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_TEXT, content);
            intent.putExtra(Intent.EXTRA_SUBJECT, DynamicLangController.getPluginString(R.string.Seeyou_Mine_AboutActivity_string_10));
            intent.putExtra(Intent.EXTRA_STREAM, FileUriUtil.getUri(getApplicationContext(), sourceFile));
            startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only printed, and no share chooser opens.
            e.printStackTrace();
        }

    }

    @Override
    public void excuteExtendOperation(int what, Object data) {
        // Only this operation code triggers a refresh; every other code is ignored.
        if (what == -8910) {
            try {
                refreshState();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base activity sees it during its own setup.
        mNoSetStatusColor = true;
        super.onCreate(savedInstanceState);
        // Paired with removeListener in onDestroy, so the activity stays registered for its whole
        // lifetime.
        ExtendOperationDispatcher.getInstance().addListener(this);
        findView();
        initLogic();

    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_about;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExtendOperationDispatcher.getInstance().removeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshState();
        // 更新隐私政策红点显示
        updatePrivacyDot();
        UsoppManager.setEnabled(false);
    }
    /**
     * Returns false on product builds. Otherwise it shifts the four stored times left, stores the
     * current uptime last, and returns true when the oldest of the four is within 500 ms of now.
     * Example: taps at 1000, 1100, 1200 and 1400 ms give 1000 >= 900, which is true; if the first
     * tap was at 800 instead, the result is false.
     */
    boolean shouldBlockClick() {
        if (ConfigManager.getInstance(this).isProduct()) {
            return false;
        }
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        return clickTimes[0] >= SystemClock.uptimeMillis() - 500;
    }

    // 将切面调用抛出的受检异常原样抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
