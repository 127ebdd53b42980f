/*
 * Shows the detail page for a CRModel passed in the intent and reports its view. If the model's
 * scheme_uri carries a params query value whose JSON has a string url, a combined video and web
 * page fragment is shown; in every other case, including any parse error, a video-only fragment is
 * shown. The fragment that was built is kept so onDestroy can unregister it from EventBus and
 * release its player binding.
 */
package com.quavolix.crsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.protocol.StatisticsFactoryFuncion;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.CRCommonVideoView;
import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.oblatia.framework.ui.ActivityRecorder;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.webview.WebViewParamsExtra;
import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;
import com.taltarex.notchfit.NotchFitHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CRDetailVideoActivity extends CRSkipActivity {
    private static final String VIDEO_PLAY_STATUS = "videoPlayStatus";
    private CRModel mCRModel;
    /**
     * The fragment built by whichever factory ran last; onDestroy uses it for cleanup.
     */
    private Fragment mFragment;

    @Override
    protected int getLayout() {
        return R.layout.cr_activity_video_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The name is added before super.onCreate, so it is already in the recorder list during
        // base-class setup.
        ActivityRecorder.getInstance().getActivityNames().add(getClass().getSimpleName());
        super.onCreate(savedInstanceState);
        NotchFitHelper.setTranslucentStatus(this, false);
        StatusBarController.getInstance().applyStatusBarColor(this, R.color.all_black, R.color.all_black);
        initView();
        initData();
    }

    private void initView() {
        // The activity's own title bar is hidden; the web variant asks for its own title bar
        // through withShowTitleBar(true).
        titleBarCommon.setVisibility(View.GONE);
    }

    private void initData() {
        // The crModel extra must be present: a null model fails on scheme_uri in
        // initWebViewFragment.
        mCRModel = (CRModel) getIntent().getSerializableExtra("crModel");
        ViewUtil.videoDetailReport(mCRModel);
        initWebViewFragment();
    }

    /**
     * Examples: an empty scheme_uri, a missing params value, an empty JSON object or {"url":5} all
     * give the video-only fragment; {"url":"a"} gives the web variant loading "a". A malformed URI
     * or malformed JSON is caught and also gives the video-only fragment.
     */
    private void initWebViewFragment() {
        if (TextUtils.isEmpty(mCRModel.scheme_uri)) {
            commitFragment(onlyVideoDatailFragment());
        } else {
            try {
                Uri schemeUri = Uri.parse(mCRModel.scheme_uri);
                Map paramMap = WebViewUrlUitl.getParamMap(schemeUri);
                String params = (String) paramMap.get("params");
                if (TextUtils.isEmpty(params)) {
                    commitFragment(onlyVideoDatailFragment());
                    return;
                }
                Map paramsMap = JSON.parseObject(params, HashMap.class);
                if (paramsMap == null || paramsMap.size() == 0) {
                    commitFragment(onlyVideoDatailFragment());
                    return;
                }
                Object url = paramsMap.get("url");
                if (url instanceof String) {
                    commitFragment(videoDetailAndOtherFragment((String) url));
                } else {
                    commitFragment(onlyVideoDatailFragment());
                }
            } catch (Exception e) {
                commitFragment(onlyVideoDatailFragment());
            }

        }

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a non-activity context. The
     * adapterPosition extra is not read in this class.
     */
    public static void luanchActivity(Context context, CRModel crModel, int position) {
        Intent it = new Intent(context, CRDetailVideoActivity.class);
        if (!(context instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        it.putExtra("crModel", crModel);
        it.putExtra("adapterPosition", position);
        context.startActivity(it);
    }

    /**
     * Both fragment factories attach the page-load statistics under AD_PAGE_LOAD.
     */
    private void addPageLoadStatistics(Bundle extras) {
        extras.putSerializable("AD_PAGE_LOAD",
                StatisticsFactoryFuncion.getAdPageLoadStatistics(mCRModel));
    }

    private void commitFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fContainer, fragment);
        // Allowing state loss means a commit after the state is saved does not throw, but the
        // fragment may be missing after the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    private Fragment onlyVideoDatailFragment() {
        Bundle bundle = new Bundle();
        // The fragment key is "CRModel", capitalised, unlike the intent key "crModel".
        bundle.putSerializable("CRModel", mCRModel);
        addPageLoadStatistics(bundle);
        mFragment = CROnlyVideoDetailFragment.newInstance(bundle);
        return mFragment;
    }

    private Fragment videoDetailAndOtherFragment(String url) {
        WebViewParamsExtra webViewParamsExtra = new WebViewParamsExtra();
        webViewParamsExtra.setDilutionUri(mCRModel.scheme_uri);
        // The same extra object goes both to the controller singleton and into the bundle under
        // extra_data.
        WebViewController.getInstance().setWebViewParamsExtra(webViewParamsExtra);
        // WebViewActivity.getIntent is used only to build the web parameters as extras; no
        // activity is started.
        Bundle bundle = WebViewActivity.getIntent(
                this,
                WebViewParams
                        .newBuilder()
                        .withUrl(url)
                        .withTitle(mCRModel.title)
                        .withUseWebTitle(false)
                        .withIgnoreNight(true)
                        .withFinishIfClickBack(true)
                        .withShowTitleBar(true)
                        .withRefresh(false).build()).getExtras();
        bundle.putSerializable("CRModel", mCRModel);
        bundle.putSerializable("extra_data", webViewParamsExtra);
        addPageLoadStatistics(bundle);
        mFragment = CRVideoDetailFragment.newInstance(bundle);
        return mFragment;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if the fragment is still registered, so this does not fail when the
        // fragment has already unregistered itself.
        if (mFragment != null && EventBus.getDefault().isRegistered(mFragment)) {
            EventBus.getDefault().unregister(mFragment);
        }
        if (mFragment instanceof VideoViewFragment) {
            VideoViewFragment fragment = (VideoViewFragment) mFragment;
            if (fragment != null) {
                try {
                    CRCommonVideoView videoView = fragment.getVideoView();
                    if (videoView != null) {
                        videoView.onDetachedFromWindow();
                        // The player is unbound by name only when the engine has a context; the
                        // complete listener is cleared first. Any exception during this release is
                        // swallowed so destruction finishes.
                        if (QuavolixPlayerEngine.Instance().getContext() != null) {
                            if (videoView.getQuavolixPlayer() != null) {
                                videoView.getQuavolixPlayer().setOnCompleteListener(null);
                            }
                            QuavolixPlayerEngine.Instance().unbindPlayer(videoView.getPlayerName());
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Implemented by detail fragments that host a video view, so onDestroy can find and release
     * it.
     */
    interface VideoViewFragment {
        CRCommonVideoView getVideoView();
    }
}
