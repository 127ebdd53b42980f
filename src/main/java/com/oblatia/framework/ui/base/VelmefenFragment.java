/*
 * Base fragment that builds each page either from the subclass layout alone or inside a shared
 * base layout with a title bar, and forwards its lifecycle calls to a ViewHelper that owns the
 * page's wallet. onAttach creates the config switch; onCreateView inflates through the skin
 * ViewFactory, calls the subclass hooks and applies edge-to-edge insets. Most lifecycle callbacks
 * time their helper call and log the duration, and hiding, showing, pausing and resuming update
 * the time the page last became visible.
 */
package com.oblatia.framework.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.quavolix.crsdk.wallet.library.core.BaseWallet;
import com.quavolix.crsdk.wallet.library.core.FragmentWallet;
import com.quavolix.crsdk.wallet.library.core.ViewHelper;
import com.quavolix.crsdk.wallet.library.core.Wallet;
import com.oblatia.framework.base.FrameworkFragment;
import com.oblatia.framework.config.ConfigSwitch;
import com.oblatia.framework.skin.SkinAware;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.common.TitleBarCommon;
import com.oblatia.framework.ui.utils.EdgeToEdgeUtils;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.Logger2;

public abstract class VelmefenFragment<WalletType extends FragmentWallet> extends FrameworkFragment implements SkinAware, Wallet {
    private static final String TAG_INNER = "VelmefenFragment";
    /**
     * Built with this fragment; the lifecycle overrides relay to it, and createWallet and
     * getWallet go through it.
     */
    private ViewHelper<WalletType> helper = new ViewHelper<>(this);
    protected RelativeLayout baseLayout;// 基础框架布局
    /**
     * Root view in custom-layout mode only; getRootView falls back to it when baseLayout is null.
     */
    protected ViewGroup mViewGroup;
    /**
     * 自定义titlebar布局
     */
    protected TitleBarCommon titleBarCommon;
    /**
     * Set through setCustomLayout before onCreateView; true inflates getLayout() as the whole
     * root, skipping the base layout and title bar.
     */
    private boolean mIsCustomLayout;

    private TextView mUiTv;
    /**
     * Handed to EdgeToEdgeUtils only when the title bar is visible; stays 0 unless
     * setStatusBarColorValue runs before onCreateView.
     */
    private int mStatusBarColorValue = 0;
    /**
     * Forwarded to both EdgeToEdgeUtils calls in base-layout mode; a subclass must set it before
     * onCreateView.
     */
    protected boolean disableAndroid15EdgeToEdge = false;
    protected ConfigSwitch configSwitch;

    /**
     * Wall-clock millis of the latest time the page became visible: on resume, on being shown, or
     * when the visible hint turns true.
     */
    private long mUIOnResumeLastTime = 0;
    /**
     * Elapsed-realtime marks taken in onCreate and on the first resume only.
     */
    private long createTimeStamp = 0, resumeTimeStamp = 0;
    private boolean hasPostRenderFinish = false;
    /**
     * 是否显示界面名称标示
     */
    public static boolean isShowUiTitle = false;

    /**
     * Called from onAttach, so configSwitch is set before onCreate and every later callback.
     */
    protected void initConfig() {
        configSwitch = new ConfigSwitch(8);
    }

    /**
     * 根据xml文件初始化view，需子类重写
     */
    protected abstract void initView(View v);

    /**
     * In base-layout mode a value of 0 or less adds no content below the title bar.
     */
    protected abstract int getLayout();

    /**
     * Runs before initView in both modes, but in base-layout mode it comes after the title bar and
     * content are added and before helper.initView.
     */
    protected void beforeInitView(View v) {

    }

    public void createWallet() {
        helper.createWallet();
    }

    @Override
    public com.oblatia.framework.base.TitleBar getTitleBar() {
        return titleBarCommon;
    }

    protected int getHeadCommonLayoutId() {
        return R.id.head_layout;
    }

    /**
     * Builds the shared frame: title bar, optional class-name label, then the subclass layout and
     * a hidden shadow view, both below the head layout. The first try only guards the title bar,
     * so its failure is printed and the rest still runs; any failure in the second block skips
     * what follows.
     */
    private void initBaseView(LayoutInflater inflater, View v) {
        try {
            titleBarCommon = (TitleBarCommon) v.findViewById(R.id.head_layout);
            titleBarCommon.setLayoutInflater(ViewFactory.getInstance(getActivity().getApplicationContext()).getLayoutInflater());
            titleBarCommon.onViewsReady();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Debug label showing the class's simple name at the right; a nested fragment, one
            // with a parent fragment, gets a 100 px top margin and another background color.
            if (isShowUiTitle) {
                try {
                    mUiTv = (TextView) v.findViewById(R.id.ui_name);
                    mUiTv.setText(getClass().getSimpleName());
                    mUiTv.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mUiTv.getLayoutParams();
                    if (getParentFragment() == null) {
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        mUiTv.setBackgroundColor(getResources().getColor(R.color.colour_l));
                    } else {
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        params.topMargin = 100;
                        mUiTv.setBackgroundColor(getResources().getColor(R.color.colour_n));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            baseLayout = (RelativeLayout) v.findViewById(R.id.base_layout);

            titleBarCommon.bindActivity(getActivity(), baseLayout);

            int mid = getLayout();
            if (mid > 0) {
                // Inflated without a parent and given MATCH_PARENT params here, so the layout
                // root's own XML layout params are dropped.
                View childview = inflater.inflate(mid, null);
                if (childview != null) {
                    RelativeLayout.LayoutParams childViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    childViewParams.addRule(RelativeLayout.BELOW, R.id.head_common_layout);
                    baseLayout.addView(childview, childViewParams);
                    // Added after the content, so in the RelativeLayout it draws above it; starts
                    // GONE and is exposed through getTitleBarBottomShadow.
                    titleBarBottomShadow = new View(getActivity());
                    titleBarBottomShadow.setBackground(getResources().getDrawable(R.drawable.title_bar_bottom_shadow));
                    RelativeLayout.LayoutParams shadowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(getActivity().getApplicationContext(), 10.0F));
                    shadowParams.addRule(RelativeLayout.BELOW, R.id.head_common_layout);
                    baseLayout.addView(titleBarBottomShadow, shadowParams);
                    titleBarBottomShadow.setVisibility(View.GONE);
                }
                if(mUiTv!=null) {
                    // Views added later sit above the label, so it is raised back to the top.
                    mUiTv.bringToFront();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        long startTime = System.currentTimeMillis();
        helper.onPostCreate();
        long spaceTime = System.currentTimeMillis() - startTime;
        // Only calls longer than 5 ms are logged: 6 ms logs, 5 ms does not; the same rule holds in
        // the other timed callbacks except onPause.
        if (spaceTime > 5) {
            Logger2.info(TAG_INNER, "VelmefenFragment-onActivityCreated-Page耗时：" + spaceTime);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        initConfig();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate, so the mark includes the parent's creation work.
        createTimeStamp = SystemClock.elapsedRealtime();
        super.onCreate(savedInstanceState);
        long startTime = System.currentTimeMillis();
        helper.onCreate(savedInstanceState);
        long spaceTime = System.currentTimeMillis() - startTime;
        if (spaceTime > 5) {
            Logger2.info(TAG_INNER, "VelmefenFragment-onCreate-Page耗时：" + spaceTime);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        long startTime = System.currentTimeMillis();
        // Custom mode uses getLayout() as the whole view with no title bar, baseLayout or
        // edge-to-edge handling, and calls helper.initView before beforeInitView, the reverse of
        // the other branch.
        if (isCustomLayout()) {
            LayoutInflater themeInflater = ViewFactory.getInstance(getActivity()).getLayoutInflater();
            mViewGroup = (ViewGroup) themeInflater.inflate(getLayout(), null);
            helper.initView(mViewGroup);
            beforeInitView(mViewGroup);
            initView(mViewGroup);
            long spaceTime = System.currentTimeMillis() - startTime;
            if (spaceTime > 5) {
                Logger2.info(TAG_INNER, "VelmefenFragment-onCreateView-Page耗时：" + spaceTime);
            }
            return mViewGroup;
        } else {
            LayoutInflater themeInflater = ViewFactory.getInstance(getActivity()).getLayoutInflater();
            View view = themeInflater.inflate(R.layout.base_layout, null);
            // The frame is built first, so beforeInitView, the helper and initView all see
            // baseLayout and the added content.
            initBaseView(themeInflater, view);
            beforeInitView(view);
            helper.initView(view);
            initView(view);
            long spaceTime = System.currentTimeMillis() - startTime;
            if (spaceTime > 5) {
                Logger2.info(TAG_INNER, "VelmefenFragment-onCreateView-Page耗时：" + spaceTime);
            }
            // Checked after initView, so a subclass that hides the title bar there gets the
            // without-title-bar insets.
            if (titleBarCommon != null) {
                if (titleBarCommon.getVisibility() == View.VISIBLE) {
                    EdgeToEdgeUtils.applyWithTitleBar(disableAndroid15EdgeToEdge, getActivity(), baseLayout, titleBarCommon, mStatusBarColorValue);
                } else {
                    EdgeToEdgeUtils.applyWithoutTitleBar(disableAndroid15EdgeToEdge, getActivity(), baseLayout);
                }
            }
            return view;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        long startTime = System.currentTimeMillis();
        helper.onDestroy();
        long spaceTime = System.currentTimeMillis() - startTime;
        if (spaceTime > 5) {
            Logger2.info(TAG_INNER, "VelmefenFragment-onDestroy-Page耗时：" + spaceTime);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        long startTime = System.currentTimeMillis();
        helper.onDestroyView();
        long spaceTime = System.currentTimeMillis() - startTime;
        if (spaceTime > 5) {
            Logger2.info(TAG_INNER, "VelmefenFragment-onDestroyView-Page耗时：" + spaceTime);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        long startTime = System.currentTimeMillis();
        // Being hidden is treated like leaving the page; being shown again restarts the
        // visible-time mark.
        if (hidden) {
            postUIABtestTime();
        } else {
            mUIOnResumeLastTime = System.currentTimeMillis();
        }
        long spaceTime = System.currentTimeMillis() - startTime;
        if (spaceTime > 5) {
            Logger2.info(TAG_INNER, "VelmefenFragment-onHiddenChanged-Page耗时：" + spaceTime);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        long startTime = System.currentTimeMillis();
        // Reads the hint back from super instead of the argument, so the branch follows the stored
        // value.
        if (getUserVisibleHint()) {
            mUIOnResumeLastTime = System.currentTimeMillis();
        } else {
            postUIABtestTime();
        }
        long spaceTime = System.currentTimeMillis() - startTime;
        if (spaceTime > 5) {
            Logger2.info(TAG_INNER, "VelmefenFragment-setUserVisibleHint-Page耗时：" + spaceTime);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        long startTime = System.currentTimeMillis();
        helper.onPause();
        postUIABtestTime();
        long spaceTime = System.currentTimeMillis() - startTime;
        // Logged every time, without the 5 ms threshold used elsewhere.
        Logger2.info(TAG_INNER, "VelmefenFragment-onPause-Page耗时：" + spaceTime);
    }

    @Override
    public void onResume() {
        long startTime = System.currentTimeMillis();
        super.onResume();
        helper.onResume();
        mUIOnResumeLastTime = System.currentTimeMillis();
        // Nonzero after the first resume, so later resumes keep the first mark.
        if (resumeTimeStamp == 0) {
            resumeTimeStamp = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        long startTime = System.currentTimeMillis();
        // Helper state is written into the same bundle after super has saved its own.
        helper.onSave(outState);
        long spaceTime = System.currentTimeMillis() - startTime;
        if (spaceTime > 5) {
            Logger2.info(TAG_INNER, "VelmefenFragment-onSaveInstanceState-Page耗时：" + spaceTime);
        }
    }

    private void postUIABtestTime() {
    }

    @Override
    public BaseWallet<Fragment> getWallet() {
        return helper.getWallet();
    }

    /**
     * baseLayout in base-layout mode, mViewGroup in custom mode; both are null before
     * onCreateView.
     */
    protected ViewGroup getRootView() {
        return baseLayout == null ?
                mViewGroup :
                baseLayout;
    }

    public boolean isCustomLayout() {
        return mIsCustomLayout;
    }

    /**
     * Read once in onCreateView, so changing it afterwards does not rebuild the view.
     */
    public void setCustomLayout(boolean mIsCustomLayout) {
        this.mIsCustomLayout = mIsCustomLayout;
    }

    public void setStatusBarColorValue(int statusBarColorValue) {
        this.mStatusBarColorValue = statusBarColorValue;
    }

    public View getTitleBarBottomShadow() {
        return titleBarBottomShadow;
    }

    /**
     * Created only when initBaseView inflates a content layout; null in custom mode or when
     * getLayout() is 0 or less.
     */
    private View titleBarBottomShadow;

    /**
     * 页面渲染完成的回调
     */
    public void onPageRenderFinished() {
        // Only the first call per instance sets the flag; later calls return at once.
        if (hasPostRenderFinish) {
            return;
        }
        hasPostRenderFinish = true;
    }
}
