/*
 * RelativeLayout that hosts an AMYReactView beneath a LoadingView overlay and a close button, all
 * created by initViews. Settings such as rnHeight, cool and miniToolJson must be set before
 * initViews to affect the children it builds. onRenderStart and onRenderFinish log timings and
 * send statistics events. After the first finish, visible/hidden changes are forwarded to JS
 * through emitEvent, which tags each payload with viewId. The view is listed in ReactViewRegistry
 * only while attached to a window.
 */
package com.quavolix.android.react.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import androidx.core.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.WritableNativeMap;
import com.quavolix.android.react.R;
import com.quavolix.android.react.render.RenderInfo;
import com.quavolix.android.react.utils.ColorParser;
import com.quavolix.android.react.ui.VelmefenReactActivity;
import com.quavolix.android.react.ui.ReactViewRegistry;
import com.oblatia.framework.statistics.Statistics;
import com.oblatia.framework.statistics.StatisticsController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.LogUtils;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * React view 容器，带加载页和关闭按钮。
 */
public class ReactView extends RelativeLayout {
    private static final String TAG = "ReactView";
    private String key;
    /**
     * Sent to JS as reactViewState by notifyViewState.
     */
    public static final int STATE_HIDDEN = 0; //rn 页面处于不可见状态
    public static final int STATE_VISIBLE = 1;//rn页面处于可见状态
    /**
     * Returned by getMaxTryNum, which the reload click listener compares against tryCount.
     */
    private final static int MAX_TRY_COUNT = 2;

    private AppRenderListener appRenderListener;
    private RenderListener renderListener; //rn view渲染进度的回调
    /**
     * Package-private so the reload click listener can reach it directly.
     */
    ReloadListener reloadListener;
    LoadingView loadingView;
    private ImageView closeButton;
    private ErrorListener errorListener;
    private String localBundle;//离线包路径
    private String h5Source;
    private String source;
    private String moduleName;
    private String viewId;

    private boolean cool;
    private String miniToolJson; //非空时不显示关闭按钮
    private AMYReactView reactView;
    /**
     * Taken from the loading_visible attribute when present. initViews applies it to the loading
     * view and also uses it for the first close-button visibility.
     */
    private int loadingVisible = View.GONE;

    private long loadStartTime = 0;
    private long renderStartTime = 0;

    private int viewState = STATE_HIDDEN; //当前可见状态，渲染完成后会通知给 rn
    private boolean rendered = false; //rn ui完成渲染后，才将可见状态事件发送给rn

    /**
     * Applied to the React view and the loading view only when initViews creates them; a later
     * setRNHeight does not resize existing children.
     */
    private int rnHeight = ViewGroup.LayoutParams.MATCH_PARENT;

    public ReactView(Context context) {
        this(context, null);
    }

    public ReactView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReactView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs in the constructor so XML values for loading_visible and rn_height are already in
        // place before initViews.
        readAttributes(context, attrs);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setOnApplicationListener(AppRenderListener appRender) {
        this.appRenderListener = appRender;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public AppRenderListener getAppRenderListener() {
        return this.appRenderListener;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void notifyError(Exception e) {
        if (errorListener != null) {
            errorListener.onError(e);
        }
    }

    public void setRNHeight(int rnHeight) {
        this.rnHeight = rnHeight;
    }

    /**
     * Each child is created at most once. Calling again only reapplies loadingVisible to the
     * loading view and binds a fresh reload listener.
     */
    public void initViews(Context context) {
        if (reactView == null) {
            reactView = new AMYReactView(context);
            int expectedHeight = rnHeight;
            reactView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, expectedHeight));
            // Index 0 keeps the React view at the bottom, so the loading view and close button
            // added afterwards draw above it.
            addView(reactView, 0);
        }

        if (loadingView == null) {
            loadingView = new LoadingView(context, null);
            loadingView.setBackgroundColor(
                    ResourcesCompat.getColor(
                            getResources(),
                            R.color.black_i,
                            null));

            loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    rnHeight));
            addView(loadingView);
        }

        if (closeButton == null) {
            closeButton = new ImageView(context, null);
            closeButton.setImageResource(R.drawable.rn_cool_icon_close);
            int btnInitSize = dipToPx(context, 30);
            LayoutParams params = new LayoutParams(btnInitSize, btnInitSize);
            closeButton.setMaxWidth(btnInitSize);
            closeButton.setMaxHeight(btnInitSize);
            closeButton.setScaleType(ImageView.ScaleType.CENTER);
            params.leftMargin = dipToPx(context, 15);
            params.topMargin = dipToPx(context, 35);
            closeButton.setLayoutParams(params);
            addView(closeButton);
            // Visible only if loading starts VISIBLE, cool is true and miniToolJson is empty; a
            // GONE loading view hides the button whatever the other two are.
            int closeBtnVisibility = (loadingVisible == View.VISIBLE && cool && TextUtils.isEmpty(miniToolJson)) ? VISIBLE : GONE;
            closeButton.setVisibility(closeBtnVisibility);
            closeButton.setOnClickListener(new ReactView$1(this));
        }

        loadingView.setVisibility(loadingVisible);
        // Rebinding swaps in a new listener object, but tryCount lives on this view, so retry
        // counts survive repeated initViews calls.
        bindReloadClick();
    }

    private int dipToPx(Context context, float input) {
        // Rounds to the nearest pixel; for example, 30dp at density 2.75 gives 82.5 + 0.5, which
        // becomes 83.
        return  (int)(input * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnRenderListener(RenderListener listener) {
        this.renderListener = listener;
    }

    public boolean getCool() {
        return cool;
    }

    public void setCool(boolean showToolBar) {
       this.cool = showToolBar;
    }

    /**
     * @param miniToolJson 最新的toolbar
     */
    public void setMiniToolJson(String miniToolJson) {
        this.miniToolJson = miniToolJson;
    }

    public String getH5Source() {
        return this.h5Source;
    }

    public void setH5Source(String h5Source) {
        this.h5Source = h5Source;
    }

    public String getLocalBundle() {
        return localBundle;
    }

    public void setLocalBundle(String downLoadPatch) {
        this.localBundle = downLoadPatch;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * 获取此 ReactView 需要加载的 RnModule名
     */
    public String getModuleName() {
        return this.moduleName;
    }

    /**
     * Reports two durations and then notifies renderListener. It then sets rendered and replays
     * the current viewState to JS.
     */
    public void onRenderFinish(String name) {
        LogUtils.log(TAG, "onRenderFinish:" + name);
        long end = System.currentTimeMillis();
        // Expects onRenderStart to have run first; while renderStartTime is still 0, this value is
        // the whole current time in milliseconds.
        String renderTime = String.valueOf(end - renderStartTime);
        LogUtils.log(TAG, "rn渲染时间:" + renderTime);
        HashMap<String, String> map = new HashMap<>();
        map.put("time", renderTime);
        map.put("pageName", name);
        map.put("moduleName", getModuleName());
        Statistics.onEvent(getContext(), "rnxrsc", (Map) map);
        StatisticsController.getInstance(getContext()).onEvent("rnxrsc", map);

        String loadTime = String.valueOf(end - loadStartTime);
        LogUtils.log(TAG, "rn渲染时间:" + loadTime);
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("time", loadTime);
        // Unlike the first event, pageName here is this class's name, not the name argument.
        map1.put("pageName", getClass().getName());
        map1.put("moduleName", getModuleName());
        Statistics.onEvent(getContext(), "rnload", (Map) map1);
        StatisticsController.getInstance(getContext()).onEvent("rnload", map1);
        if (renderListener != null) {
            renderListener.onRenderFinish(this);
        }


        // Must be set before replaying: notifyViewState drops every call until rendered is true,
        // so the last state set before rendering is sent only now.
        rendered = true;
        if (viewState == STATE_VISIBLE) {
            setStateVisible();
        } else {
            setStateHidden();
        }

    }

    public void onRenderStart(String name) {
        LogUtils.log(TAG, "onRenderStart:" + name);
        renderStartTime = System.currentTimeMillis();
        String loadTime = String.valueOf(renderStartTime - loadStartTime);
        LogUtils.log(TAG, "rn加载时间:" + loadTime);
        HashMap<String, String> map = new HashMap<>();
        map.put("time", loadTime);
        map.put("pageName", name);
        map.put("moduleName", getModuleName());
        Statistics.onEvent(getContext(), "rnjsjxsc", (Map) map);
        StatisticsController.getInstance(getContext()).onEvent("rnjsjxsc", map);

        if (renderListener != null) {
            renderListener.onRenderStart(this);
        }
    }


    private void notifyViewState(int state) {
        // Before rendering completes, state changes are only recorded in viewState, and
        // onRenderFinish later sends the latest one.
        if(!rendered) return;
        // Only java.lang.Error is swallowed here; exceptions still propagate to the caller.
        try {
            WritableNativeMap map = new WritableNativeMap();
            map.putInt("reactViewState", state);
            emitEvent("onViewStateDidChanged", map);
        } catch (Error e) {
            // 发送失败时忽略
        }
    }

    public void setStateVisible() {
        viewState = STATE_VISIBLE;
        notifyViewState(viewState);
    }

    public void setStateHidden() {
        viewState = STATE_HIDDEN;
        notifyViewState(viewState);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        // The TypedArray must be recycled, and the finally block does so even if a read throws.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AMYReactView, 0, 0);

        try {
            // Missing attributes keep the field defaults, GONE and MATCH_PARENT.
            loadingVisible = attributes.getInteger(R.styleable.AMYReactView_loading_visible, loadingVisible);
            rnHeight = attributes.getInteger(R.styleable.AMYReactView_rn_height, rnHeight);
        } finally {
            attributes.recycle();
        }
    }

    public void setOnReloadListener(ReloadListener listener) {
        reloadListener = listener;
    }

    private void bindReloadClick() {
        setLoadingOnClick(new ReactView$2(this));
    }


    /**
     * @param key
     * @param payload RN上送数据
     */
    @Deprecated
    final public void sendEvent(String key, Object payload) {
        if (reactView != null) {
            reactView.sendEvent(key, payload);
        }
    }

    /**
     * 发送事件，并在 map 中附带 viewId
     * @param event
     * @param map
     */
    final public void emitEvent(String event, WritableNativeMap map) {
        // Silently drops the event until initViews has created the React view.
        if (reactView == null) return;
        if (map == null) {
            map = new WritableNativeMap();
        }
        // Overwrites any viewId the caller already put into the map.
        map.putString("viewId", getViewId());
        reactView.emitEvent(event, map);
    }


    /**
     * 销毁React View
     */
    public final void destroyReactView() {
        if (reactView != null) {
            reactView.destroy();
        }
    }

    public void setLoadingVisible(int visible) {
        if (loadingView != null) {
            loadingView.setVisibility(visible);
        }
    }

    public void setLoadingStatus(int status) {
        if (loadingView != null) {
            loadingView.setStatus(status);
            // For example, status 0 hides the button, and any nonzero status shows it while cool
            // is true and miniToolJson is empty.
            int closeBtnVisibility = (closeButton != null && status != 0 && cool && TextUtils.isEmpty(miniToolJson)) ? VISIBLE : GONE;
            closeButton.setVisibility(closeBtnVisibility);
        }
    }

    /**
     * 从rn传过来的字符串中 解析为 背景颜色
     * @param colorStr
     */
    public int applyBackgroundColor(String colorStr) {
        int color = ColorParser.parseColor(colorStr);
        // -1 表示解析失败
        if (loadingView != null && color != -1) {
            loadingView.setBgColor(color);
            loadingView.setBackgroundColor(color);
        }
        return color;
    }

    public AMYReactView getReactView() {
        return reactView;
    }

    public int getLoadingStatus() {
        if (loadingView != null) {
            return loadingView.getStatus();
        }
        // 0 before initViews, the same status that hides the close button in setLoadingStatus.
        return 0;
    }

    public void setLoadingOnClick(View.OnClickListener listener) {
        if (loadingView != null) {
            loadingView.setOnClickListener(listener);
        }
    }

    public void attachActivity(VelmefenReactActivity activity) {
        if (reactView != null) {
            reactView.attachActivity(activity);
        }
    }

    public void detachActivity(VelmefenReactActivity activity) {
        if (reactView != null) {
            reactView.detachActivity(activity);
        }
    }

    public void startReactApp(ReactInstanceManager mReactInstanceManager, String moduleName, @Nullable Bundle bundle) {
        if (reactView != null) {
            reactView.startReactApplication(mReactInstanceManager, moduleName, bundle);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister on detach, so the registry holds this view only while it is in a
        // window.
        ReactViewRegistry.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        ReactViewRegistry.getInstance().unregister(this);
    }

    /**
     * Subclasses can override this to change the limit the reload listener checks tryCount
     * against.
     */
    protected int getMaxTryNum() {
        return MAX_TRY_COUNT;
    }

    /**
     * Raised by the reload click listener and reset to 0 only when the limit is reached.
     */
    protected int tryCount = 0;

    /**
     * Called from onRenderStart and onRenderFinish after the statistics events are sent.
     */
    public interface RenderListener {
        void onRenderStart(ReactView view);

        void onRenderFinish(ReactView view);
    }

    /**
     * Only stored and returned by this class; nothing here calls it.
     */
    public interface AppRenderListener {
        void onAppRender(ReactView view, RenderInfo info);
    }

    /**
     * notifyError forwards to it when set; with no listener the exception is dropped.
     */
    public interface ErrorListener {
        void onError(Exception e);
    }

    /**
     * Called by the loading-view retry click after the status has moved to 111101.
     */
    public interface ReloadListener {
        void onReload(ReactView view);
    }
}
