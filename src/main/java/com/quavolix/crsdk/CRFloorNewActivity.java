/*
 * Shows a locally stored index.html inside a HomeCRWebViewFragment, with a background image view
 * that, when preloadAd is set, is loaded and later faded away. lauchActivity packs the options
 * into the intent. onCreate reads them, applies window settings and calls init, which hides the
 * close button and builds the web fragment through initWebView. When the fragment reports
 * onPageFinished, it waits 200 ms, then fades the background, shows the close button, and calls
 * the static CRSecondFloorView.mLoadListener once and clears it. Close clicks pass through
 * AspectJFix's around advice before finishing, and the activity also finishes itself whenever it
 * is paused.
 */
package com.quavolix.crsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CustomConfig;
import com.quavolix.crsdk.util.NotchFitUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.core.VideoDownManager;
import com.quavolix.crsdk.view.tworefresh.CRSecondFloorView;
import com.quavolix.crsdk.view.tworefresh.HomeCRWebViewFragment;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.CoreUtils;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CRFloorNewActivity extends FragmentActivity implements View.OnClickListener {
    public static final String TAG = "CRFloorNewActivity";
    public static final String PRELOAD_IMAGE = "preload_ad";
    public static final String BG_IMAGE = "preload_ad";
    /**
     * Static description of the onClick execution join point, built once in ajc$preClinit and
     * reused for every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * Read from the intent in onCreate and defaults to true when the extra is absent; it gates
     * both loading the background image and fading it out.
     */
    private boolean preloadAd;
    LoaderImageView mIvBg;
    private ImageView mIvClose;
    private HomeCRWebViewFragment webViewFragment;
    /**
     * Optional model from the intent that supplies the notch flag and the fade duration; it may be
     * null.
     */
    private CRModel crModel;

    static {
        // Runs when the class is initialised, so ajc$tjp_0 is ready before onClick first builds a
        // join point.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("CRFloorNewActivity.java", CRFloorNewActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.CRFloorNewActivity", "android.view.View", "v", "", "void"), 217);
    }

    /**
     * Fade duration in milliseconds. It is custom.animate_fps when both crModel and its custom
     * config exist, otherwise 350. For example, a null crModel gives a 350 ms fade, and an
     * animate_fps of 0 gives an instant one.
     */
    private int getBgHideTime() {
        if (crModel != null) {
            CustomConfig config = crModel.custom;
            if (config != null) {
                return config.animate_fps;
            }
        }
        return 350;
    }

    private void init() {
        mIvClose = (ImageView) findViewById(R.id.v_close);
        mIvBg = (LoaderImageView) findViewById(R.id.v_bg);
        // The close button stays hidden until the page finishes loading, unless the checkContext
        // test below fails.
        mIvClose.setVisibility(View.GONE);
        mIvClose.setOnClickListener(this);
        // Moves the close button to the top of its parent's drawing order.
        mIvClose.bringToFront();
        initWebView();
        // If CoreUtils.checkContext rejects this activity, the close button is shown at once
        // instead of waiting for onPageFinished.
        if (!CoreUtils.checkContext(this)) {
            mIvClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化webview
     */
    private void initWebView() {
        mIvBg.setVisibility(View.VISIBLE);
        final String path = getIntent().getStringExtra(BG_IMAGE);
        // Posting to the decor view defers the image request until after layout, so getWidth and
        // getHeight return the measured window size rather than 0.
        final View finalRootView = getWindow().getDecorView();
        finalRootView.post(new Runnable() {
            @Override
            public void run() {
                if (preloadAd) {
                    ImageOptions options = ViewUtil.getImageLoadParams();
                    // The image is requested at the window size, so a 1080 by 2340 window asks for
                    // a 1080 by 2340 image.
                    options.width = finalRootView.getWidth();
                    options.height = finalRootView.getHeight();
                    // All four callbacks are empty, so a successful load and a failed one lead to
                    // the same flow.
                    ImageLoader.getInstance().loadImageWithUrl(getApplicationContext(), mIvBg, path, options, new AbstractImageLoader.LoadCallback() {
                        @Override
                        public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... extend) {

                        }

                        @Override
                        public void onFail(String errMsg, Object... extend) {

                        }

                        @Override
                        public void onExtend(Object... extend) {

                        }

                        @Override
                        public void onProgress(int progress, int max) {

                        }
                    });
                }
            }
        });
        // Points the fragment at index.html in the directory from
        // VideoDownManager.getSecondFloorDir, with the title bar, web title and refresh turned off
        // and night mode ignored.
        WebViewParams params = WebViewParams.newBuilder()
                .withUrl("file:///" + VideoDownManager.getSecondFloorDir(getBaseContext()) + File.separator + "index.html")
                .withTitle("")
                .withUseWebTitle(false)
                .withIgnoreNight(true)
                .withShowTitleBar(false)
                .withRefresh(false)
                .build();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // The fragment's arguments are the extras of the intent that WebViewActivity.getIntent
        // builds from these params.
        webViewFragment = HomeCRWebViewFragment.newInstance(WebViewActivity.getIntent(this, params).getExtras(), null);
        webViewFragment.setCallBack(new HomeCRWebViewFragment.CallBack() {
            @Override
            public void onPageFinished() {
                // Waits 200 ms after onPageFinished before revealing the page; the Handler is
                // bound to the looper of the thread that calls onPageFinished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fade runs only when the image was requested, matching the preloadAd
                        // check in the posted load.
                        if (preloadAd) {
                            setHideAnimation(mIvBg);
                        }
                        mIvClose.setVisibility(View.VISIBLE);
                        // The listener is notified once and then cleared, so onDestroy does not
                        // call it a second time.
                        if (CRSecondFloorView.mLoadListener != null) {
                            CRSecondFloorView.mLoadListener.onPageFinished();
                            CRSecondFloorView.mLoadListener = null;
                        }
                    }
                }, 200);
            }
        });
        fragmentTransaction.replace(R.id.container, webViewFragment);
        // commitAllowingStateLoss does not throw if the activity state was already saved, but the
        // fragment change may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Starts this activity with the given options; the model travels as a Serializable under the
     * key "crModel".
     */
    public static void lauchActivity(Context context, boolean preloadAd, CRModel crModel, String bgPath) {
        Intent intent = new Intent(context, CRFloorNewActivity.class);
        // A non-Activity context has no task to join, so FLAG_ACTIVITY_NEW_TASK is required to
        // start an activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(PRELOAD_IMAGE, preloadAd);
        intent.putExtra(BG_IMAGE, bgPath);
        intent.putExtra("crModel", crModel);
        context.startActivity(intent);
    }

    /**
     * Body of the click, run by the around advice through CRFloorNewActivity$AjcClosure1; a click
     * on the close button finishes the activity.
     */
    static final void onClick_aroundBody0(CRFloorNewActivity activity, View view, JoinPoint joinPoint) {
        activity.finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition, and it must follow finish to apply to this exit.
        overridePendingTransition(R.anim.fragment_second_floor_in, R.anim.fragment_second_floor_out);
    }

    @Override
    public void onClick(View v) {
        // click is routed through the AspectJ around advice, which runs onClick_aroundBody0
        try {
            // Builds the runtime join point from ajc$tjp_0, with this as both this and target and
            // the clicked view as the argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] args = {this, v, joinPoint};
            // The closure carries this, the view and the join point, and AspectJFix.aroundOnClick
            // receives it linked to the join point, reaching onClick_aroundBody0 when it proceeds.
            aspectJFix.aroundOnClick(new CRFloorNewActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow$ lets any Throwable from the advice escape unchanged without being declared.
            throw rethrow$(throwable);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Portrait is locked on every API level except 26, and the request is made before
        // super.onCreate.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Resizes the window for the soft keyboard and keeps the keyboard hidden when the activity
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.cr_activity_floor_new);

        // Defaults to true, so a missing extra still loads and fades the background image.
        preloadAd = getIntent().getBooleanExtra(PRELOAD_IMAGE, true);
        crModel = (CRModel) getIntent().getSerializableExtra("crModel");
        if (crModel != null) {
            // Notch handling is applied only when a model was passed and it asks for it.
            if (crModel.fitNotch()) {
                NotchFitUtil.applyNotch_P(this, null);
            }
        }
        // init runs after setContentView because it looks up views from cr_activity_floor_new.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is also called here, so it fires even when the page never finished loading;
        // clearing it prevents a repeat call.
        if (CRSecondFloorView.mLoadListener != null) {
            CRSecondFloorView.mLoadListener.onPageFinished();
            CRSecondFloorView.mLoadListener = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground, for example opening another activity, closes this page instead
        // of keeping it in the back stack.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fades the view from full opacity to 20 percent over getBgHideTime() milliseconds, then sets
     * it GONE so it stops drawing and taking touches. A null view is ignored.
     */
    public void setHideAnimation(final View view) {
        if (view == null) {
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.2f);
        animation.setDuration(getBgHideTime());
        // Keeps the 0.2 alpha after the animation ends until the listener hides the view.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    /**
     * The unchecked cast to the type parameter throws the original Throwable as is; the
     * RuntimeException return type only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
