/*
 * Manages floating video players laid over web views, keeping at most one per web view in a map
 * keyed by the web view's hash code. createFloatVideo adds a FloatVideoView to the web view's
 * grandparent FrameLayout and places and sizes it from JSON strings given in dp. It also wires the
 * player's events to the single registered OnFloatVideoListener. doActionChange, getFloatVideoInfo
 * and setFloatVideoInfo look the player up by web view to control it, report on it or change it,
 * and destroyFloatVideo removes it. The class is used as a lazily created singleton, and the last
 * play state is one field shared by all players.
 */
package com.oblatia.framework.ui.webview;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.quavolix.media.player.client.player.AbstractQuavolixPlayer;
import com.quavolix.media.player.client.player.QuavolixPlayer;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.framework.ui.video2.FloatVideoView;
import com.oblatia.framework.ui.video2.VideoOperateLayout;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebViewFloatVideoManager {
    /**
     * Default offset in dp. A negative x is measured from the right screen edge, so -15 leaves the
     * view's right side 15 dp inside that edge.
     */
    private static int DEFAULT_LOCATION_X = -15;
    private static int DEFAULT_LOCATION_Y = 55;
    /**
     * Default height in dp without the close-button strip; getSize adds CLOSTBTN_AREA_SIZE, giving
     * 111 dp by default.
     */
    private static int DEFAULT_SIZE_HEIGHT = 84;
    private static int DEFAULT_SIZE_WIDTH = 150;
    // canvasWindow的大小 = 悬浮窗口（大小）+关闭按钮区域
    private static int CLOSTBTN_AREA_SIZE = 27;
    private static final String TAG = "WebViewFloatVideoManager";
    private static volatile WebViewFloatVideoManager instance;
    /**
     * Last play state sent to the listener (1 loading, 2 playing, 3 paused, 4 ended, 5 error, as
     * in getFloatVideoInfo; 0 after reset or destroy). It is shared by every player, so one
     * player's events set the previous state reported for another.
     */
    private int mLastPlayState = 0;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * constructed instance.
     */
    public static WebViewFloatVideoManager getInstance() {
        if (instance == null) {
            synchronized (WebViewFloatVideoManager.class) {
                if (instance == null) {
                    instance = new WebViewFloatVideoManager();
                }
            }
        }
        return instance;
    }

    /**
     * 创建悬浮view的容器
     *
     * @param webView    webView
     * @param sourceUrl  source url
     * @param locationJs location js string
     * @param sizeJs     size js string
     */
    public void createFloatVideo(final CustomWebView webView, String sourceUrl, String locationJs, String sizeJs) {
        if (webView == null) {
            Logger2.warn(TAG, "createFloatVideo faild, because webview is null");
            return;
        }
        // An existing player for this web view is destroyed first, so the map keeps one per view;
        // destroying also reports a paused state to the listener.
        if (mFloatViewList.get(webView.hashCode()) != null) {
            destroyFloatVideo(webView);
        }
        // Requires the web view to sit two levels below a FrameLayout; any other hierarchy throws
        // here, and nothing in this method catches it.
        final FrameLayout canvasWindow = (FrameLayout) webView.getParent().getParent();
        Context context = webView.getContext();
        final FloatVideoView floatView = new FloatVideoView(context);

        int[] location = getLocation(context, locationJs);
        int[] size = getSize(context, sizeJs);
        FrameLayout.LayoutParams marginLayoutParams = new FrameLayout.LayoutParams(size[0], size[1]);
        // 左边数值
        if (location[0] < 0) {
            // Worked case: screen width 1080 px, x of -30 px and view width 300 px give a left
            // margin of 1080 - 30 - 300 = 750 px, so the right edge sits 30 px in from the screen
            // edge.
            location[0] = context.getResources().getDisplayMetrics().widthPixels + location[0] - size[0];
        }
        // top数值
        marginLayoutParams.setMargins(location[0], location[1], 0, 0);
        // 容器里面添加悬浮view
        canvasWindow.addView(floatView, marginLayoutParams);

        // Tapping the surface shows the controls; this same listener is detached on full screen
        // and reattached in onNormalScreen.
        final View.OnClickListener listener = new WebViewFloatVideoManager$1(this, floatView);
        floatView.getVideoView().isHideAllOperateView(false);
        floatView.getVideoView().needCheckWifi(false);
        floatView.getVideoView().setNeedCachePlayWithoutNet(true);
        floatView.getVideoView().getQuavolixPlayerTextureView().setOnClickListener(listener);
        floatView.getVideoView().setHideSeekBarAndTime(true);

        floatView.getVideoView().getOperateLayout().setOnScreenChangeListener(new VideoOperateLayout.ScreenChangeListener() {
            @Override
            public void onFullScreen() {
                // In full screen the seek bar and time are shown and the surface ignores taps,
                // leaving control to the operate layout.
                floatView.getVideoView().setHideSeekBarAndTime(false);
                floatView.getVideoView().getQuavolixPlayerTextureView().setOnClickListener(null);
                floatView.getVideoView().getQuavolixPlayerTextureView().setClickable(false);
                OnFloatVideoListener listener = WebViewFloatVideoManager.this.mListener;
                if (listener != null) {
                    listener.onActionChange("fullscreen");
                }
            }

            @Override
            public void onNormalScreen() {
                // Restores the small-window setup and hides the controls until the next tap.
                floatView.getVideoView().setHideSeekBarAndTime(true);
                floatView.getVideoView().getQuavolixPlayerTextureView().setOnClickListener(listener);
                floatView.getVideoView().getOperateLayout().setVisibility(View.GONE);
                OnFloatVideoListener listener2 = WebViewFloatVideoManager.this.mListener;
                if (listener2 != null) {
                    listener2.onActionChange("nofullscreen");
                }
            }
        });

        floatView.getCloseIv().setOnClickListener(new WebViewFloatVideoManager$3(this));
        floatView.getVideoView().setSeekListener(new BaseVideoView.OnSeekListener() {
            // Position when a drag began, paired with the end position in onStopSeek.
            float oldTime;

            @Override
            public void onStartSeek() {
                // Divided by 1000, the inverse of the scaling setFloatVideoInfo applies to seekTo
                // before seeking.
                oldTime = (float) floatView.getVideoView().getQuavolixPlayer().getCurrentPos() / 1000;
            }

            @Override
            public void onStopSeek() {
                // Without a listener nothing is reported and the stored start position goes
                // unused.
                if (mListener != null) {
                    float newTime = (float) floatView.getVideoView().getQuavolixPlayer().getCurrentPos() / 1000;
                    mListener.onStopSeek(oldTime, newTime);
                }
            }
        });

        floatView.getVideoView().addOnVideoListener(new BaseVideoView.OnVideoListener() {

            @Override
            public void onPrepared(BaseVideoView baseVideoView) {

            }

            @Override
            public void onProgress(BaseVideoView baseVideoView, long l, long l1) {
            }

            @Override
            public void onStart(BaseVideoView baseVideoView) {
                // Each state callback reports the previous state before overwriting it, so the
                // listener sees the transition, e.g. (1, 2) when playback starts after loading.
                OnFloatVideoListener listener = WebViewFloatVideoManager.this.mListener;
                if (listener != null) {
                    listener.onPlayStateChange(mLastPlayState, 2);
                }
                mLastPlayState = 2;
            }

            @Override
            public void onLoad(BaseVideoView baseVideoView, boolean b) {
                OnFloatVideoListener listener = WebViewFloatVideoManager.this.mListener;
                if (listener != null) {
                    listener.onPlayStateChange(mLastPlayState, 1);
                }
                mLastPlayState = 1;
            }

            @Override
            public void onSeek(BaseVideoView baseVideoView, long l) {
            }

            @Override
            public void onComplete(BaseVideoView baseVideoView) {
                OnFloatVideoListener listener = WebViewFloatVideoManager.this.mListener;
                if (listener != null) {
                    listener.onPlayStateChange(mLastPlayState, 4);
                }
                mLastPlayState = 4;
            }

            @Override
            public void onError(BaseVideoView baseVideoView, int i) {
                OnFloatVideoListener listener = WebViewFloatVideoManager.this.mListener;
                if (listener != null) {
                    listener.onPlayStateChange(mLastPlayState, 5);
                }
                mLastPlayState = 5;
            }

            @Override
            public void onBuffering(BaseVideoView baseVideoView, int i) {
            }

            @Override
            public void onPause(BaseVideoView baseVideoView) {
                OnFloatVideoListener listener = WebViewFloatVideoManager.this.mListener;
                if (listener != null) {
                    listener.onPlayStateChange(mLastPlayState, 3);
                }
                mLastPlayState = 3;
            }
        });
        floatView.getVideoView().clearPlayTime();
        floatView.getVideoView().setPlaySource(sourceUrl);
        // The other methods find the player by this key; a later createFloatVideo for the same
        // view destroys this entry before adding a new one.
        mFloatViewList.put(webView.hashCode(), floatView);
    }

    /**
     * 动作通知
     *
     * @param webView  webView
     * @param playJson action ("play" or "pause")
     */
    public void doActionChange(CustomWebView webView, String playJson) {
        // Does nothing when the view has no player; a null webView throws here, as there is no
        // null check.
        if (mFloatViewList.get(webView.hashCode()) == null) {
            return;
        }
        FloatVideoView floatView = mFloatViewList.get(webView.hashCode());
        // Only "play" and "pause" act, and only when they would change the state; any other string
        // is ignored.
        if (StringUtils.equals(playJson, "play") && !floatView.getVideoView().isPlaying()) {
            floatView.getVideoView().playVideo();
        } else if (StringUtils.equals(playJson, "pause") && floatView.getVideoView().isPlaying()) {
            floatView.getVideoView().pausePlay();
            // Marks the pause as user-initiated and refreshes the pause control to match.
            floatView.getVideoView().pausePlayByUser(true);
            floatView.getVideoView().getOperateLayout().refreshPauseState();
        }
    }

    /**
     * 从SDK获取悬浮窗口的信息，并用json封装
     *
     * @param webView webView
     * @return FloatVideoInfo json
     */
    public String getFloatVideoInfo(CustomWebView webView) {
        if (mFloatViewList.get(webView.hashCode()) == null) {
            // Returns an empty string, not JSON, when the view has no player.
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            FloatVideoView floatView = mFloatViewList.get(webView.hashCode());
            // The cast requires the concrete player class; any exception in this block is printed
            // and the JSON built so far is returned.
            AbstractQuavolixPlayer videoPlayer = (QuavolixPlayer) floatView.getVideoView().getQuavolixPlayer();

            // Checks run in priority order, and state stays 0 when none match, e.g. a prepared
            // player that is neither playing, paused nor completed.
            int playState = 0;
            if (videoPlayer.isPreparing()) {
                playState = 1; // 加载
            } else if (floatView.getVideoView().isPlaying()) {
                playState = 2; // 播放
            } else if (floatView.getVideoView().isPaused()) {
                playState = 3; // 暂停
            } else if (floatView.getVideoView().isCompleted()) {
                playState = 4; // 结束
            } else if (!videoPlayer.isPreparing() && !videoPlayer.isPerpared()) {
                playState = 5; // 错误
            }

            float seektime = (float) floatView.getVideoView().getQuavolixPlayer().getCurrentPos() / 1000f;
            JSONObject locationObj = new JSONObject();
            JSONObject sizeObj = new JSONObject();
            // Location and size are read back from the layout params, so they are in pixels,
            // whereas createFloatVideo and setFloatVideoInfo take dp; the height also includes the
            // close-button strip.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) floatView.getLayoutParams();
            locationObj.put("x", layoutParams.leftMargin);
            locationObj.put("y", layoutParams.topMargin);
            sizeObj.put("width", layoutParams.width);
            sizeObj.put("height", layoutParams.height);

            // Only GONE counts as hidden; an INVISIBLE player is reported as shown.
            boolean hide = floatView.getVisibility() == View.GONE;
            floatView.getVideoView().getOperateLayout().isOperateViewShowing();

            jsonObject.put("state", playState);
            jsonObject.put("seektime", seektime);
            jsonObject.put("location", locationObj);
            jsonObject.put("size", sizeObj);
            jsonObject.put("hide", hide);
            jsonObject.put("size", sizeObj);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public interface OnFloatVideoListener {
        /**
         * Receives "close", "fullscreen" or "nofullscreen" from the player's controls.
         */
        void onActionChange(String action);

        // 播放状态改变
        void onPlayStateChange(int lastState, int state);

        // 拖动视频进度
        void onStopSeek(float oldTime, float newTime);
    }

    /**
     * Single listener for every player; the close-icon listener reads this field directly.
     */
    public OnFloatVideoListener mListener;

    /**
     * 外部改变悬浮窗口的信息，并应用在SDK中
     *
     * @param webView         webView
     * @param seekTo          seek time
     * @param sizeJs          size js string
     * @param locationJs      location js string
     * @param hide            hide info (true or false)
     * @param sourceUrl       source url
     */
    public void setFloatVideoInfo(CustomWebView webView, String seekTo, String locationJs, String sizeJs, String hide, String sourceUrl) {
        if (webView == null) {
            return;
        }
        if (mFloatViewList.get(webView.hashCode()) == null) {
            return;
        }
        FloatVideoView floatView = mFloatViewList.get(webView.hashCode());
        // 拖动
        if (!StringUtils.isEmpty(seekTo)) {
            // For example "12.5" becomes 12500 for seek2, after which playback starts; negative
            // results are skipped, and a non-numeric string throws NumberFormatException, which is
            // not caught.
            int time = (int) (Float.valueOf(seekTo) * 1000);
            if (time >= 0) {
                floatView.getVideoView().getQuavolixPlayer().seek2(time);
                floatView.getVideoView().playVideo();
            }
        }
        // 调整大小
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) floatView.getLayoutParams();
        if (!StringUtils.isEmpty(sizeJs)) {
            int[] size = getSize(floatView.getContext(), sizeJs);
            layoutParams.width = size[0];
            layoutParams.height = size[1];
        }
        // 改变位置
        if (!StringUtils.isEmpty(locationJs)) {
            int[] location = getLocation(floatView.getContext(), locationJs);
            // Negative x is again taken from the right edge. When sizeJs is given,
            // layoutParams.width already equals the new width, so both branches use the same
            // value.
            if (location[0] < 0) { // 默认位置
                if (!StringUtils.isEmpty(sizeJs)) {//如果设置了size，使用设置的size
                    int[] size = getSize(floatView.getContext(), sizeJs);
                    location[0] = floatView.getContext().getResources().getDisplayMetrics().widthPixels + location[0] - size[0];
                } else {
                    location[0] = floatView.getContext().getResources().getDisplayMetrics().widthPixels + location[0] - layoutParams.width;
                }
            }
            layoutParams.setMargins(location[0], location[1], 0, 0);
        }

        // 重置sourceUrl
        if (!StringUtils.isEmpty(sourceUrl)) {
            // Changing the source resets the player and sets the shared last state back to 0.
            floatView.getVideoView().reset();
            floatView.getVideoView().setPlaySource(sourceUrl);
            mLastPlayState = 0;
        }

        // 隐藏或显示
        if (!StringUtils.isEmpty(hide) && StringUtils.equals("true", hide)) {
            floatView.getVideoView().pausePlay();
            floatView.getVideoView().pausePlayByUser(true);
            floatView.setVisibility(View.GONE);
        } else if (!StringUtils.isEmpty(hide) && StringUtils.equals("false", hide)) {
            floatView.setVisibility(View.VISIBLE);
        }
    }

    // webview 与 浮层View对应关系
    private Map<Integer, FloatVideoView> mFloatViewList;

    public WebViewFloatVideoManager() {
        mFloatViewList = new HashMap<>();
    }

    /**
     * 销毁悬浮播放器
     *
     * @param webView webView
     */
    public void destroyFloatVideo(CustomWebView webView) {
        // Null or unknown views are ignored. Before removal the listener gets a change from the
        // last state to paused (3), and the shared state is reset to 0.
        if (webView != null && mFloatViewList.get(webView.hashCode()) != null) {
            if (mListener != null) {
                mListener.onPlayStateChange(mLastPlayState, 3);
            }
            mLastPlayState = 0;
            FloatVideoView floatView = mFloatViewList.get(webView.hashCode());
            floatView.getVideoView().stopPlay();
            // The player's own parent is the canvasWindow it was added to in createFloatVideo.
            FrameLayout canvasWindow = (FrameLayout) floatView.getParent();
            canvasWindow.removeView(floatView);
            mFloatViewList.remove(webView.hashCode());
            Logger2.debug(TAG, "destroyFloatVideo, current list size = " + mFloatViewList.size());
        }
    }

    /**
     * 注册回调函数，监听Float视频的事件
     *
     * @param listener listener
     */
    public void setFloatVideoListener(OnFloatVideoListener listener) {
        mListener = listener;
    }

    /**
     * 将dp值转换为px值，保证尺寸大小不变
     *
     * @param context context
     * @param dpValue dp
     * @return px data
     */
    private int dp2px(Context context, float dpValue) {
        // Scales by display density, e.g. 150 dp at density 3 gives 450 px; the int cast drops any
        // fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources()
                .getDisplayMetrics());
    }

    /**
     * 获取悬浮窗口信息（location）
     *
     * @param context   context
     * @param locationJs location js string
     * @return int[]
     */
    private int[] getLocation(Context context, String locationJs) {
        // Starts from the dp defaults. Each key replaces its default only when its value is a
        // non-empty string. Any exception (null or bad JSON, a missing key, a non-string value) is
        // printed and stops parsing, and keys not yet read keep their defaults.
        int location[] = {dp2px(context, DEFAULT_LOCATION_X), dp2px(context, DEFAULT_LOCATION_Y)};
        try {
            JSONObject jsonObject = new JSONObject(locationJs);
            if (!StringUtils.isEmpty((String) jsonObject.get("x"))) {
                location[0] = dp2px(context, jsonObject.optInt("x"));
            }
            if (!StringUtils.isEmpty((String) jsonObject.get("y"))) {
                location[1] = dp2px(context, jsonObject.optInt("y"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return location;
    }

    /**
     * 获取悬浮窗口信息（size）
     *
     * @param context context
     * @param sizeJs  size js string
     * @return int[]
     */
    private int[] getSize(Context context, String sizeJs) {
        // The close-button strip is always added to the height, e.g. a height of 84 becomes 111 dp
        // before conversion; parsing follows the same rules as getLocation.
        int size[] = {dp2px(context, DEFAULT_SIZE_WIDTH), dp2px(context, DEFAULT_SIZE_HEIGHT + CLOSTBTN_AREA_SIZE)};
        try {
            JSONObject jsonObject = new JSONObject(sizeJs);
            if (!StringUtils.isEmpty((String) jsonObject.get("width"))) {
                size[0] = dp2px(context, jsonObject.optInt("width"));
            }
            if (!StringUtils.isEmpty((String) jsonObject.get("height"))) {
                size[1] = dp2px(context, jsonObject.optInt("height") + CLOSTBTN_AREA_SIZE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
}
