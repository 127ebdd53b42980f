/*
 * Hosts a ReactFragment that renders a React Native module, configured by launch values kept in
 * the tagged fields. onCreate fills those fields in a set order: first from a cached ReactModel or
 * the source URI, then from intent extras. It then sets up the title bar or the custom mini-tool
 * top bar and adds the fragment. A non-empty mini-tool JSON changes much of the behaviour: it
 * replaces the common title bar with two styled tool bars, slides the page in and out, and holds
 * the more buttons disabled until rendering finishes. Right-button clicks and lifecycle events are
 * forwarded to the fragment.
 */
package com.quavolix.android.react.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quavolix.android.react.R;
import com.quavolix.android.react.ReactCacheManager;
import com.quavolix.android.react.data.MiniToolBean;
import com.quavolix.android.react.data.ReactModel;
import com.quavolix.android.react.debug.ReactDebugHelper;
import com.quavolix.android.react.render.RenderInfo;
import com.quavolix.android.react.view.ReactView;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.statusbar.StatusBarUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Anonymous-style listeners ReactActivity$1 to $7 reach into this class through its
 * package-private fields and methods: reactFragment, miniToolBean, mToolsId, showDevPanel and
 * onRightButtonClick.
 */
public class ReactActivity extends VelmefenReactActivity {


    //=============================跳转参数 begin================================

    /**
     * module 短链接名字
     */
    @ActivityProtocolExtra("moduleName")
    public String mModule;
    /**
     * react-native参数
     */
    @ActivityProtocolExtra("params")
    public String mExtra;
    /**
     * 长链接
     */
    @ActivityProtocolExtra("source")
    public String mSource;
    /**
     * 加载网页的url
     */
    @ActivityProtocolExtra("url")
    public String mH5Source;
    /**
     * 标题
     */
    @ActivityProtocolExtra("title")
    public String mUiTitle;
    /**
     * 是否显示loading
     */
    @ActivityProtocolExtra("showLoadingView")
    public boolean mShowLoadingView = true;
    /**
     * 本地加载bundle路径
     */
    @ActivityProtocolExtra("localBundle")
    public String mLocalAssets;
    /**
     * 隐藏标题
     */
    @ActivityProtocolExtra("cool")
    public boolean mCool;
    /**
     * 是否响应开发者模式?
     */
    @ActivityProtocolExtra("debugMode")
    public boolean mIsDebugMode;
    /**
     * 沉浸式
     */
    @ActivityProtocolExtra("immersive")
    public boolean mImmersive;
    /**
     * 导航栏样式
     */
    @ActivityProtocolExtra("navBarStyle")
    public String mNavBarStytle;
    /**
     * 状态栏样式
     */
    @ActivityProtocolExtra("statusBarStyle")
    public Integer mStatusBarStyle;
    /**
     * 导航的底线 1:隐藏 ,其它:不隐藏
     */
    @ActivityProtocolExtra("hideNavBarBottomLine")
    public int mShowBootomLine;
    /**
     * 导航组件的json数据
     */
    @ActivityProtocolExtra("miniTool")
    public String mMiniToolJson;
    /**
     * 通过key获取缓存数据
     */
    @ActivityProtocolExtra("convertKey")
    public String mCoverKey;
    /**
     * 小工具id
     */
    @ActivityProtocolExtra("tools_id")
    public Integer mToolsId;
    //=============================跳转参数 end==================================

    /**
     * 是否已在onResume中设置过沉浸式状态栏
     */
    private boolean statusBarApplied = false;

    /**
     * Created in onCreate and null before then. Each forwarding method checks it for null.
     */
    ReactFragment reactFragment;

    private ReactDebugHelper debugHelper = new ReactDebugHelper();

    //自定义topbar
    MiniToolBean miniToolBean;
    /**
     * Shown instead of topBarOne when the mini-tool config sets immersive to "1".
     */
    private View immersiveTopBar;
    private View immersiveBlankView;
    /**
     * topBarOne and topBarTwo receive the same title, colours, icons and listeners, so any change
     * to one must be made to both.
     */
    private View topBarOne;
    private View topBarTwo;
    private TextView titleTextOne;
    private TextView titleTextTwo;
    private View moreOne;
    private View moreTwo;
    private ImageView leftMoreOne;
    private ImageView leftMoreTwo;
    private View closeOne;
    private View closeTwo;
    private ImageView rightCloseOne;
    private ImageView rightCloseTwo;
    private View rightRootOne;
    private View rightRootTwo;
    private View centerLineOne;
    private View centerLineTwo;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Broadcasts the new Configuration under the action onConfigurationChanged so receivers
        // outside this activity can react to it.
        super.onConfigurationChanged(newConfig);
        Intent intent = new Intent("onConfigurationChanged");
        intent.putExtra("newConfig", newConfig);
        sendBroadcast(intent);
    }

    @Override
    public HashMap<String, Object> buildGaExtra() {
        // Adds moduleName plus every top-level key of the params JSON as text. For example,
        // {"id":5} adds id="5". Invalid JSON is logged, and the map is returned without those
        // keys.
        HashMap<String, Object> extra = super.buildGaExtra();
        extra.put("moduleName", mModule);
        try {
            if (!StringUtil.isEmpty(mExtra)) {
                JSONObject mExtraObject = new JSONObject(mExtra);
                Iterator<String> iterators = mExtraObject.keys();
                while (iterators.hasNext()) {
                    String key = iterators.next();
                    extra.put(key, mExtraObject.opt(key) + "");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return extra;
    }

    @Override
    public void onRenderFail(RenderInfo pRenderInfo) {
        // Lets the fragment handle a failed render; a failure that arrives before the fragment
        // exists is ignored.
        if (reactFragment != null) reactFragment.processException();
    }


    @Override
    public void setTitleBarTitle(String title) {
        if (titleBarCommon != null)
            titleBarCommon.setTitle(title);
    }


    @Override
    public void setRightBtnTextColor(int color) {
        if (titleBarCommon != null)
            titleBarCommon.setRightTextColor(color);
    }

    @Override
    public void setRightBtnTextEnable(boolean enable) {
        if (titleBarCommon != null)
            titleBarCommon.setRightTextEnabled(enable);
    }

    /**
     * A non-empty image URL takes priority over the text. Both click listeners are replaced on
     * each call, so the latest param wins.
     */
    @Override
    public void setRightBtn(String text, String imageUrl, String param) {
        if (titleBarCommon != null) {
            if (!StringUtil.isEmpty(imageUrl)) {
                titleBarCommon.setRightImageUrl(imageUrl);
            } else {
                titleBarCommon.setRightText(text);
            }
            titleBarCommon.setRightImageClickListener(new ReactActivity$3(this, param));
            titleBarCommon.setRightTextClickListener(new ReactActivity$4(this, param));
        }

    }

    /**
     * Common target of listeners ReactActivity$3 to $6. It does nothing until the fragment exists.
     */
    public void onRightButtonClick(View view, String param) {
        if (reactFragment != null)
            reactFragment.onRightButtonClick(view, param);

    }

    @Override
    public String getLocalAssets() {
        return mLocalAssets;
    }

    protected boolean isShowLoadingView() {
        return mShowLoadingView;
    }

    @Override
    public void onRenderFinish(ReactView pReactView) {
        super.onRenderFinish(pReactView);
        // The more buttons are disabled in setupTopBar and are enabled here only after the first
        // render, and only when a mini-tool config exists.
        if (!TextUtils.isEmpty(mMiniToolJson)) {
            setMoreButtonEnabled(true);
        }
    }

    @Override
    public void setRightBtnOnClickListener(String param) {
        if (titleBarCommon != null) {
            titleBarCommon.setRightImageClickListener(new ReactActivity$5(this, param));
            titleBarCommon.setRightTextClickListener(new ReactActivity$6(this, param));
        }
    }

    @Override
    public void onRenderStart(ReactView pReactView) {
        super.onRenderStart(pReactView);

    }

    @NonNull
    @Override
    public LayoutInflater getLayoutInflater() {
        // Returns the window's inflater rather than the activity's own.
        return getWindow().getLayoutInflater();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        long startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        // A cached ReactModel is looked up only when no module name arrived but a convertKey did.
        // A missing cache entry leaves every field unchanged.
        if (StringUtil.isEmpty(mModule) && !StringUtil.isEmpty(mCoverKey)) {
            ReactModel cache = ReactCacheManager.getInstance().getCache(mCoverKey);
            if (cache != null) {
                mModule = cache.getModule();
                mExtra = cache.getExtra();
                mSource = cache.getSource();

                mH5Source = cache.getH5Source();
                mUiTitle = cache.getTitle();
                mShowLoadingView = cache.isShowLoadingView();
                mLocalAssets = cache.getLocalAssets();
                mCool = cache.isCool();
                mImmersive = cache.isImmersive();
                mNavBarStytle = cache.getNavBarStyle();
                mStatusBarStyle = cache.getStatusBarStyle();
                mShowBootomLine = cache.getHideNavBarBottomLine();
                mMiniToolJson = cache.miniToolJson;
            }
        } else if (!TextUtils.isEmpty(mSource)) {
            //通过mSource来判断是否加载工具栏
            try {
                Uri uri = Uri.parse(mSource);
                mMiniToolJson = uri.getQueryParameter("miniTool");
            } catch (Exception e) {
            }
        }
        try {
            // When uri-from is missing or 0, the intent extras overwrite the values above. An
            // absent string extra becomes null, even where the cache had supplied a value. mModule
            // is not overwritten here.
            if (getIntent().getIntExtra("uri-from", 0) == 0) {
                mExtra = getIntent().getStringExtra("params");
                mSource = getIntent().getStringExtra("source");
                mH5Source = getIntent().getStringExtra("url");
                mUiTitle = getIntent().getStringExtra("title");
                mShowLoadingView = getIntent().getBooleanExtra("showLoadingView", mShowLoadingView);
                mLocalAssets = getIntent().getStringExtra("localBundle");
                mCool = getIntent().getBooleanExtra("cool", mCool);
                mImmersive = getIntent().getBooleanExtra("immersive", mImmersive);
                mNavBarStytle = getIntent().getStringExtra("navBarStyle");
                mShowBootomLine = getIntent().getIntExtra("hideNavBarBottomLine", mShowBootomLine);
                mMiniToolJson = getIntent().getStringExtra("miniTool");
                try {
                    // -1 marks the extra as absent, so any negative value keeps the previous
                    // style, while 0 or above replaces it.
                    int statusBarStyle = getIntent().getIntExtra("statusBarStyle", -1);
                    mStatusBarStyle = statusBarStyle < 0 ? mStatusBarStyle : statusBarStyle;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (getIntent() != null && getIntent().getExtras() != null && TextUtils.isEmpty(mExtra)) { // 如果参数依然为空，则从uri-call-param中读取
                // Any failure while reading uri-call-param is caught by the outer handler and only
                // logged, so mExtra stays empty.
                com.alibaba.fastjson.JSONObject json = JSON.parseObject(getIntent().getExtras().getString("uri-call-param"));
                String params = json.getJSONObject("params").toJSONString();
                mExtra = params;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The mini-tool page enters with a slide-down animation; finish plays the matching
        // slide-up.
        if (!TextUtils.isEmpty(mMiniToolJson)) {
            this.overridePendingTransition(R.anim.activity_anim_down, R.anim.activity_anim_stay);
        }
        setSwipeBackEnable(false);
        LogUtils.d("test-time", "super.concreate() time:" + (System.currentTimeMillis() - startTime));

        long setcontentTime = System.currentTimeMillis();
        // setupActivityUi uses views from this layout, so the content must be set first.
        setContentView(R.layout.activity_react_container);
        LogUtils.d("test-time", "setcontent() time:" + (System.currentTimeMillis() - setcontentTime));

        long startActivityUI = System.currentTimeMillis();
        setupActivityUi();
        LogUtils.d("test-time", "setupActivityUI() time:" + (System.currentTimeMillis() - startActivityUI));

        // The fragment receives the mini-tool JSON and the full intent extras before it is added
        // to react_container.
        reactFragment = new ReactFragment();
        reactFragment.miniToolJson = mMiniToolJson;
        reactFragment.isReactActivity = true;
        reactFragment.setArguments(getIntent().getExtras());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.react_container, reactFragment);
        // commitAllowingStateLoss does not throw if the state has already been saved; the fragment
        // add may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // A subclass can return true from onInterceptViewDidChange to keep the fragment from
        // receiving viewOnResume.
        if (reactFragment != null && !onInterceptViewDidChange())
            reactFragment.viewOnResume(this);
        // The transparent status bar is applied at most once per instance. It is skipped in
        // mini-tool mode, because setupTopBar decides immersion from the config itself.
        if (!statusBarApplied && mImmersive) {
            if (TextUtils.isEmpty(mMiniToolJson)) {
                StatusBarController.getInstance().setTransparentStatusBar(this);
                statusBarApplied = true;
            }
        }
        if (mStatusBarStyle != null) {
            // The style is re-applied on every resume. Style 1 passes false and any other value
            // passes true; a null style leaves the bar untouched.
            StatusBarController.getInstance().setStatusBarDarkMode(this, mStatusBarStyle != 1, true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (reactFragment != null && !onInterceptViewDidChange())
            reactFragment.viewOnStop(this);
    }

    @Override
    protected String getSwipeName() {
        // The module name identifies this page to the swipe handling in the base class.
        return getModule();
    }


    private void setupTopBar() {
        // All of setup sits in one try block. A bad colour string makes Color.parseColor throw,
        // which stops the setup midway and only logs the error.
        try {
            this.immersiveTopBar = this.findViewById(R.id.ll_immersive_topbar);
            this.immersiveBlankView = this.findViewById(R.id.viewImmersiveBlank);
            this.topBarOne = this.findViewById(R.id.tool_topbar1);
            this.topBarTwo = this.findViewById(R.id.tool_topbar2);
            this.titleTextOne = (TextView) topBarOne.findViewById(R.id.id_tv_toolbar_title);
            this.moreOne = topBarOne.findViewById(R.id.id_more);
            this.leftMoreOne = (ImageView) topBarOne.findViewById(R.id.iv_left_more);
            this.closeOne = topBarOne.findViewById(R.id.id_close);
            this.rightCloseOne = (ImageView) topBarOne.findViewById(R.id.iv_right_close);
            this.rightRootOne = topBarOne.findViewById(R.id.id_right_root);
            this.rightRootTwo = topBarTwo.findViewById(R.id.id_right_root);
            this.centerLineOne = topBarOne.findViewById(R.id.id_center_line);
            this.centerLineTwo = topBarTwo.findViewById(R.id.id_center_line);

            this.titleTextTwo = (TextView) topBarTwo.findViewById(R.id.id_tv_toolbar_title);
            this.moreTwo = topBarTwo.findViewById(R.id.id_more);
            this.leftMoreTwo = (ImageView) topBarTwo.findViewById(R.id.iv_left_more);
            this.closeTwo = topBarTwo.findViewById(R.id.id_close);
            this.rightCloseTwo = (ImageView) topBarTwo.findViewById(R.id.iv_right_close);
            // Starts disabled, and onRenderFinish enables it after the first render.
            setMoreButtonEnabled(false);
            if (!StringUtil.isEmpty(mMiniToolJson)) {
                try {
                    // If parsing fails, miniToolBean stays null, so the rest is skipped and the
                    // common title bar stays visible.
                    miniToolBean = JSON.parseObject(mMiniToolJson, MiniToolBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (miniToolBean != null) {
                if (titleBarCommon != null) {
                    titleBarCommon.setVisibility(View.GONE);
                }
                if (miniToolBean.topBar != null) {
                    if (!TextUtils.isEmpty(miniToolBean.topBar.toolTitle)) {
                        this.titleTextOne.setText(miniToolBean.topBar.toolTitle);
                        this.titleTextTwo.setText(miniToolBean.topBar.toolTitle);
                    }
                    if (!TextUtils.isEmpty(miniToolBean.topBar.titleColor)) {
                        int titleColor = Color.parseColor(miniToolBean.topBar.titleColor);
                        this.titleTextOne.setTextColor(titleColor);
                        this.titleTextTwo.setTextColor(titleColor);
                    }
                    // Style "1" uses light icons, a dark button frame and a translucent divider.
                    // Any other value uses dark icons on a white frame.
                    if (!TextUtils.isEmpty(miniToolBean.topBar.style) && miniToolBean.topBar.style.equalsIgnoreCase("1")) {
                        leftMoreOne.setImageResource(R.drawable.nav_tool_icon_more_w);
                        rightCloseOne.setImageResource(R.drawable.nav_tool_icon_close_w);
                        leftMoreTwo.setImageResource(R.drawable.nav_tool_icon_more_w);
                        rightCloseTwo.setImageResource(R.drawable.nav_tool_icon_close_w);
                        rightRootOne.setBackgroundResource(R.drawable.topbar_round_black_f_shape);
                        rightRootTwo.setBackgroundResource(R.drawable.topbar_round_black_f_shape);
                        this.centerLineOne.setBackgroundColor(Color.parseColor("#4DEEEEEE"));
                        this.centerLineTwo.setBackgroundColor(Color.parseColor("#4DEEEEEE"));
                    } else {
                        rightRootOne.setBackgroundResource(R.drawable.topbar_round_white_f_shape);
                        rightRootTwo.setBackgroundResource(R.drawable.topbar_round_white_f_shape);
                        leftMoreOne.setImageResource(R.drawable.nav_tool_icon_more_b);
                        rightCloseOne.setImageResource(R.drawable.nav_tool_icon_close_b);
                        leftMoreTwo.setImageResource(R.drawable.nav_tool_icon_more_b);
                        rightCloseTwo.setImageResource(R.drawable.nav_tool_icon_close_b);
                        this.centerLineOne.setBackgroundColor(Color.parseColor("#EEEEEE"));
                        this.centerLineTwo.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    }
                    if (!TextUtils.isEmpty(miniToolBean.topBar.backgroundColor)) {
                        int backgroundColor = Color.parseColor(miniToolBean.topBar.backgroundColor);
                        this.topBarOne.setBackgroundColor(backgroundColor);
                        this.topBarTwo.setBackgroundColor(backgroundColor);
                        this.immersiveBlankView.setBackgroundColor(backgroundColor);
                    }
                }
                // In immersive mode the blank view is sized to the status bar height, so the tool
                // bar sits below a transparent status bar.
                if (!TextUtils.isEmpty(miniToolBean.immersive) && miniToolBean.immersive.equalsIgnoreCase("1")) {
                    this.immersiveTopBar.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(this));
                    this.immersiveBlankView.setLayoutParams(lp);
                    StatusBarController.getInstance().setTransparentStatusBar(this);
                } else {
                    this.topBarOne.setVisibility(View.VISIBLE);
                }
                ReactActivity$1 closeClickListener = new ReactActivity$1(this);
                closeOne.setOnClickListener(closeClickListener);
                closeTwo.setOnClickListener(closeClickListener);
                String uri_call_all = null;
                if (getIntent() != null && getIntent().getExtras() != null) {
                    uri_call_all = getIntent().getExtras().getString("uri-call-all");
                }
                final boolean hasUri = !TextUtils.isEmpty(uri_call_all);
                ReactActivity$2 moreButtonClickListener = new ReactActivity$2(this, hasUri, uri_call_all);
                moreOne.setOnClickListener(moreButtonClickListener);
                moreTwo.setOnClickListener(moreButtonClickListener);
                // A null or empty more list leaves the buttons disabled and almost invisible, at
                // alpha 0.06.
                if (miniToolBean.more == null || miniToolBean.more.size() == 0) {
                    setMoreButtonEnabled(false);
                    if (moreOne != null) {
                        moreOne.setAlpha(0.06f);
                    }
                    if (moreTwo != null) {
                        moreTwo.setAlpha(0.06f);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void showDevPanel() {
        if (reactFragment != null) reactFragment.showDev();
    }

    private void setupActivityUi() {
        // Unlike the setters, this method uses titleBarCommon without a null check, so the layout
        // must provide it.
        if (mCool) {  //隐藏
            titleBarCommon.setVisibility(View.GONE);
        }

        if (mShowBootomLine == 1) {
            titleBarCommon.getViewBottomLine().setVisibility(View.GONE);
        }
        // Here immersion applies only without a mini-tool config; with one, setupTopBar decides.
        if (mImmersive) {
            if (TextUtils.isEmpty(mMiniToolJson))
                StatusBarController.getInstance().setTransparentStatusBar(this);
        }

        if (isDebugMode()) {
            titleBarCommon.getTvTitle().setOnClickListener(new ReactActivity$7(this));
        }

        // The common title is set even in mini-tool mode, where setupTopBar then hides that bar.
        setTitleBarTitle(getUITitle());
        if (!TextUtils.isEmpty(mMiniToolJson)) {
            setupTopBar();
        }
        if (mStatusBarStyle != null) {
            StatusBarController.getInstance().setStatusBarDarkMode(this, mStatusBarStyle != 1, true);
        }
    }

    @Override
    public String getUITitle() {
        return this.mUiTitle;
    }


    public String getAssetsName() {
        return mLocalAssets;
    }


    @Override
    public boolean isCool() {
        return mCool;
    }

    @Override
    public String getH5Source() {
        return mH5Source;
    }

    @Override
    protected void onDestroy() {
        // The fragment's onDestroy is called directly before the activity's own teardown.
        if (reactFragment != null)
            reactFragment.onDestroy();
        super.onDestroy();
    }


    @Override
    public String getSource() {
        return mSource;
    }

    @Override
    public String getModule() {
        return mModule;
    }

    @Override
    public void onEnterWebView() {
        super.onEnterWebView();
        // Once the page hands off to a web view, this activity closes itself.
        finish();
    }

    @Override
    public void setRightBtnImageUrl(String url) {
        super.setRightBtnImageUrl(url);
        if (titleBarCommon != null)
            titleBarCommon.setRightImageUrl(url);
    }

    @Override
    public void setRightBtnText(String title) {
        super.setRightBtnText(title);
        if (titleBarCommon != null)
            titleBarCommon.setRightText(title);
    }

    /**
     * Null checks allow this to be called before setupTopBar has found the buttons, as
     * onRenderFinish may do without a top bar.
     */
    public void setMoreButtonEnabled(boolean enabled) {
        if (moreOne != null)
            moreOne.setEnabled(enabled);
        if (moreTwo != null)
            moreTwo.setEnabled(enabled);
    }

    @Override
    public void finish() {
        if (!TextUtils.isEmpty(mMiniToolJson)) {
            // Set before super.finish so the base class sees the custom animation flag while it
            // finishes.
            bUseCustomAnimation = true;
        }

        super.finish();
        if (!TextUtils.isEmpty(mMiniToolJson)) {
            // Must come after super.finish to replace the exit transition with the slide-up
            // animation.
            this.overridePendingTransition(R.anim.activity_anim_stay, R.anim.activity_anim_up);
        }
    }

    public boolean isMiniTool() {
        return !TextUtils.isEmpty(mMiniToolJson);
    }

    //子类候命在viewDidChange 拦截
    public boolean onInterceptViewDidChange() {
        // Returning true makes onResume and onStop skip the fragment's viewOnResume and
        // viewOnStop.
        return false;
    }
}
