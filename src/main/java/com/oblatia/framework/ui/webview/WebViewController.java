/*
 * Holds process-wide WebView state behind a lazily created singleton: the context, config and
 * listener from the first init call, a WebViewManager built from them, cache-ignore rules, a
 * user-agent append flag persisted through CacheWrapper, and a download manager created on first
 * use. init must run before the header, URL-parameter and schema methods do real work; until then
 * they return empty results or do nothing. Page setup passes through
 * wrapperParamsOutQuavolixDontmainUrl, which adjusts WebViewParams styling and sets the static
 * isThirdUrl flag. A 50dp overlay can be added to the activity window and removed later, and its
 * clicks are forwarded to the page through the JS bridge.
 */
package com.oblatia.framework.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import app.AppContextHolder;
import callback.ResultCallback;

import com.quavolix.cache.AbstractQuavolixCache;
import com.quavolix.cache.QuavolixMemoryCache;
import com.oblatia.framework.http.DomainManager;
import com.oblatia.framework.ui.configlist.ConfigHelper;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.cache.CacheWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WebViewController {
	private static final String TAG = "WebViewController";

	/**
	 * Created on the first getInstance call; nothing else in this class assigns it.
	 */
	private static WebViewController instance;
	/**
	 * Non-null after the first init, which makes every later init call return without doing
	 * anything.
	 */
	private Context mContext;
	private WebViewConfig webViewConfig;
	private WebViewListener webViewListener;
	private WebViewManager mWebViewManager;
	private boolean isOpenCache = true;
	/**
	 * Substring patterns read by isInIgnoreCacheList; setIgnoreCacheList replaces the reference
	 * outright, so null is accepted and treated as an empty list.
	 */
	private List<String> mIgnoreCacheList = new ArrayList<>();
	public static boolean isFirstTimeUseX5 = true;
	/**
	 * URL 是否为第三方的URL
	 */
	public static boolean isThirdUrl = false;
	private WebViewParamsExtra mWebViewParamsExtra;// 扩展字段
	private WebViewDownloadManager mWebViewDownloadManager;
	/**
	 * A plain holder; this class only stores and returns it.
	 */
	private String mTempReloadUrl;
	// 右上角浮层
	private ImageView mImageView;
	/**
	 * Both this and the overlay view are set by handleShowRightTopLayer and read by
	 * handleHideRightTopLayer; each show call replaces them, so hide removes only the overlay
	 * added most recently.
	 */
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mLayoutParams;

	// 追加UA信息
	private static final String FILE_UA="append_useragent_file";
	/**
	 * Boolean stored under this key in the FILE_UA cache; when the key is absent, appending is
	 * treated as on.
	 */
	private static final String KEY_UA="is_append_useragent";

	/**
	 * 设置忽略缓存的名单
	 * @param ignoreCacheList
	 */
	public void setIgnoreCacheList(List<String> ignoreCacheList) {
		mIgnoreCacheList = ignoreCacheList;
	}

	public List<String> getIgnoreCacheList() {
		return mIgnoreCacheList;
	}
	public String getTempReloadUrl() {
		return mTempReloadUrl;
	}
	public void setTempReloadUrl(String url) {
		mTempReloadUrl = url;
	}

	/**
	 * url 是否包含忽略缓存名单中的某一项
	 */
	public boolean isInIgnoreCacheList(String url) {
		try {
			// A null or empty list means no URL is excluded from caching.
			if (mIgnoreCacheList == null || mIgnoreCacheList.size() == 0) {
				return false;
			}
			if (url == null) {
				return false;
			}
			// Matching is by substring, not prefix or equality: with items ["/api/"], "a/api/b"
			// matches and "a/apix" does not.
			for (String item : mIgnoreCacheList) {
				if (url.contains(item)) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}


	public boolean isOpenCache() {
		return isOpenCache;
	}

	public void setOpenCache(boolean isOpenCache) {
		this.isOpenCache = isOpenCache;
	}

	public static WebViewController getInstance() {
		if (instance == null) {
			instance = new WebViewController();
		}
		return instance;
	}

	/**
	 * 初始化webviewcontroller
	 * @param mContext
	 * @param webViewConfig
	 * @param webViewListener
	 */
	public void init(Context mContext, WebViewConfig webViewConfig,
			WebViewListener webViewListener) {
		// Delegates with initX5 set to true, so blacklist parsing also runs.
		init(mContext,  webViewConfig, webViewListener,true);
	}

	public void init(Context mContext, WebViewConfig webViewConfig,
					 WebViewListener webViewListener, boolean initX5) {
        try {
            // The first call wins: once a context is stored, later calls keep the original config
            // and listener and skip creating a manager.
            if (this.mContext != null) {
                return;
            }
            this.mContext = mContext;
            this.webViewConfig = webViewConfig;
            this.webViewListener = webViewListener;
			this.mWebViewManager = new WebViewManager(mContext, this.webViewConfig);
			if(initX5){
				initX5AndOtherData();
			}
        }catch (Exception e){
            e.printStackTrace();
        }
	}

    public void initX5AndOtherData() {
		// 主线程中放到任务池执行
		if(Thread.currentThread() == Looper.getMainLooper().getThread()) {
			TaskManager.getInstance().submitRunnable("opt", new Runnable() {
				@Override
				public void run() {
					initX5AndOtherDataImp();
				}
			});
		}else{
			initX5AndOtherDataImp();
		}
    }
    private void initX5AndOtherDataImp(){
        try{
            Build.MODEL.equals("M351");
			ConfigHelper.ConfigListUtils.getBoolean(AppContextHolder.getContext(), "disableX5").booleanValue();
			new HashMap<>();
			// Of this method's steps, only the manager's blacklist parsing has an effect, and it
			// is skipped when init has not built a manager.
			if (mWebViewManager != null) {
				mWebViewManager.handleParseBlackList();
			}
        }catch (Exception e){
            e.printStackTrace();
        }
    }
	/**
	 * 获取下载管理器
	 * 
	 * @return
	 */
	public WebViewDownloadManager getWebViewDownloadManager() {
		// Created lazily; the add and remove listener methods also go through here, so they all
		// reach the same instance.
		if (mWebViewDownloadManager == null) {
			mWebViewDownloadManager = new WebViewDownloadManager();
		}

		return mWebViewDownloadManager;
	}

	public HashMap<String, String> getWebRequestHeader(String url, int from) {
		// Before init this returns a fresh empty map. After init the headers come from the static
		// WebViewManager call, using the stored context.
		if (mWebViewManager != null){
			HashMap<String, String> headers = WebViewManager.getWebRequestHeader(mContext, url, from);
			return headers;
		}
		return new HashMap<String, String>();
	}

	public HashMap<String, String> getWebRequestHeader(String url) {
		return getWebRequestHeader(url, -1);
	}

	public String getWebUrlParams(String url, int from) {
		try {
			// Returns an empty string both before init and when the manager throws.
			if (mWebViewManager == null) {
				return "";
			}

			return mWebViewManager.getWebUrlParams(url, from);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	public WebViewConfig getWebViewConfig() {
		// Without init, a default config is built once, stored and logged as an error, so later
		// calls return that same default instead of null.
		if(webViewConfig == null) {
			webViewConfig = WebViewConfig.newBuilder().build();
			Logger2.error("WebViewConfig","为了防止NPE 设置了默认的Config,请检查代码!!!");
		}
		return webViewConfig;
	}

	/**
	 * 扩展字段
	 * @return
	 */
	@Deprecated
	public WebViewParamsExtra getWebViewParamsExtra() {
		return mWebViewParamsExtra;
	}

	/**
	 * 扩展字段
	 * @param mWebViewParamsExtra
	 */
	@Deprecated
	public void setWebViewParamsExtra(WebViewParamsExtra mWebViewParamsExtra) {
		this.mWebViewParamsExtra = mWebViewParamsExtra;
	}

	@Deprecated
	public boolean isWebPure() {
		// Missing extras count as not pure.
		return mWebViewParamsExtra != null ? mWebViewParamsExtra.isWebPure() : false;
	}

	public WebViewListener getWebViewListener() {
		return webViewListener;
	}

	public WebViewManager getWebViewManager() {
		return mWebViewManager;
	}

	/**
	 * 设置是否将UA信息追加
	 * @param isAppend
	 */
	public void setAppendUserAgent(boolean isAppend) {
		try {
			// The flag is written and then saved so the choice persists; any failure is only
			// printed.
			AbstractQuavolixCache quavolixCache = CacheWrapper.getInstance().getCache(FILE_UA);
			quavolixCache.put(KEY_UA,isAppend);
			quavolixCache.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isAppendUserAgent() {
		// Defaults to true, which is returned when the cache is missing, the key was never
		// written, or reading throws.
		boolean isAppend=true;
		try {
			QuavolixMemoryCache quavolixCache = CacheWrapper.getInstance().getCache(FILE_UA);
			if(quavolixCache==null){
				return isAppend;
			}
			if(quavolixCache.containsKey(KEY_UA)) {
				isAppend = (boolean) quavolixCache.get(KEY_UA,boolean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isAppend;
	}

	public void setWebIntercepterSchemaList(List<String> intercepterSchemaList){
		// Ignored before init, because there is no manager to hold the list.
		if(mWebViewManager!=null){
			mWebViewManager.setListSchema(intercepterSchemaList);
		}
	}

	public void addWebViewDownloadListener(
			WebViewDownloadManager.onWebViewDownloadListener l) {
		getWebViewDownloadManager().addWebViewDownloadListener(l);
	}

	public void removeWebViewDownloadListener(
			WebViewDownloadManager.onWebViewDownloadListener l) {
		getWebViewDownloadManager().removeWebViewDownloadListener(l);
	}

	/**
	 * 第三方链接（非可信域名或指定的第三方类型）使用底部栏、关闭箭头和域名标题的样式
	 * @param webViewParams
	 * @return
	 */
	public WebViewParams wrapperParamsOutQuavolixDontmainUrl(WebViewParams webViewParams) {
		if (webViewParams != null) {
			String url = webViewParams.getUrl();
			// Styling changes only for remote URLs that have not opted out of the new style, and
			// then only when the domain is untrusted or the third-party type is 1 or 3. A trusted
			// URL with type 2 keeps the default styling.
			if (StringUtils.isRemoteUrl(url) && !webViewParams.isNoUseNewWebviewStyle() &&
					(!DomainManager.getInstance().isTrustedUrl(url) || webViewParams.getThirdUrlInt() == 1 || webViewParams.getThirdUrlInt() == 3)) {
				webViewParams.setShowBottomBar(true);
				webViewParams.setShowBackarrowAsClose(true);
				webViewParams.setShowHeaderHost(true);
				// This flag is static and shared across pages; this method sets it but never
				// resets it to false.
				isThirdUrl = true;
			}
			// Checked last, so it overrides the bar: an untrusted URL with hideBottomNavigationBar
			// set ends up with no bottom bar but still shows the close arrow and the host title.
			if(webViewParams.isHideBottomNavigationBar()){
				webViewParams.setShowBottomBar(false);
			}
		}
		return webViewParams;
	}

	/**
	 * 显示右上角浮层
	 * @param activity
	 * @param wb
	 */
	public void handleShowRightTopLayer(Activity activity, final WebView wb) throws Throwable {
		try {
			mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			// 50dp is converted to pixels and used for both sides of a square overlay.
			int pixels = DeviceUtils2.dpToPx(activity.getApplicationContext(), 50.0F);
			// An application-level window flagged not focusable, so key input focus stays with the
			// activity.
			mLayoutParams = new WindowManager.LayoutParams(pixels, pixels,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_FULLSCREEN,
					PixelFormat.TRANSLUCENT);
			mLayoutParams.gravity = Gravity.TOP|Gravity.RIGHT;
			// A new view is created on each call, so calling show twice adds two overlays and only
			// the last one is tracked.
			mImageView = new ImageView(activity.getApplicationContext());
			mImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A click sends "onRightTopLayerClick" with an empty payload to the page
					// through the JS bridge; if the WebView is null, the click does nothing.
					if(wb != null) {
						OblaTiaJSBridgeUtil.getInstance().dispatchListener(wb,
								"onRightTopLayerClick", "");
					}
				}
			});
			mWindowManager.addView(mImageView, mLayoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    /**
     * 动态移除右上角浮层
     */
    public void handleHideRightTopLayer(){
        try {
            // The fields are not cleared after removal, so a second hide call asks the window
            // manager to remove a view it no longer holds; that exception is caught and printed.
            if(null != mWindowManager && null != mImageView){
                mWindowManager.removeView(mImageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A native caller of the top bar protocol gets the clicked value through its own callback.
     */
    public void onTopbarLeftButtonClicked(Object callback, String value) {
        // Any callback that is not a ResultCallback, including null, is ignored.
        if (callback instanceof ResultCallback) {
            ((ResultCallback) callback).onResult(value);
        }
    }

    /**
     * Works like the left button: the value goes to a ResultCallback, and any other object is
     * dropped.
     */
    public void onTopbarRightButtonClicked(Object callback, String value) {
        if (callback instanceof ResultCallback) {
            ((ResultCallback) callback).onResult(value);
        }
    }
}
