/*
 * Bridges a web page's script calls into native handlers. Methods exposed to script run on a
 * WebView background thread, so postMessage, callURIBridge and checkJsApi repost their work to the
 * main looper before touching the view. Each postMessage and callURIBridge request first passes
 * isAllowCallNative, which checks the page's host against a remotely stored list and scope; a
 * refused postMessage call gets a 401 code back through the bridge utility. Allowed calls go
 * either to handlePostMessage's router-with-callback mode, or through handleProtocol to a callback
 * held by the web view's JS SDK helper, with a router-backed WebViewJsMethodCallBack registered on
 * demand. The page can also set the url, finish flag and back count that native code reads back
 * through the plain getters.
 */
package com.oblatia.framework.ui.webview;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.oblatia.framework.imageuploader.OssImageUploader;
import com.oblatia.framework.imageuploader.UploadCallback;
import com.oblatia.framework.imageuploader.result.ImageUploaderResult;
import com.oblatia.framework.http.DomainManager;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PhotoPickConfig;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.jssdk.IJsMethodCallBack;
import com.oblatia.framework.ui.webview.jssdk.JssdkModel;
import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.dilutions.Router;

import app.AppContextHolder;
import door.DoorStore;
import photocallback.PhotoSelectCallback;
import callback.ResultCallback;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * WebViewJs 点位字段web可以更据isFinishActivity字段判读是否关闭页面；
 *描述：暴露给js调用的java类
 */
public class WebViewJs extends WebViewJsBase {
	/**
	 * Script for injection into the page: it defines runURIAction, which packs path and params
	 * into one JSON string and calls callURIBridge on an object named tlsj, so the page reaches
	 * callURIBridge only if this instance is exposed under that name.
	 */
	public static final String JSCODE = "function runURIAction(path, params) { var data = new Object(); data['path'] = path; data['params'] = params; tlsj.callURIBridge(JSON.stringify(data)); };";
	private static final String TAG = "WebViewJs";
	private String mUrl;
	/**
	 * Set by the page through getInfo(boolean) or natively through setIsFinishActivity, and read
	 * through isFinishActivity().
	 */
	private boolean isFinishActivity = false;
	
	private Activity mActivity;
	private CustomWebView mWebView;
	/**
	 * Stays -1 until the page reports anything; getInfo(boolean) resets it to 0, and
	 * getBackCount(int) or setBackCount(int) overwrite it.
	 */
	private int mBackCount = -1;

	public WebViewJs(Activity activity, CustomWebView webView) {
		mActivity = activity;
		mWebView = webView;
	}

	/**
	 * 选择图片
	 */
	@JavascriptInterface
	public void getChooseImage() {
		// Called on the bridge thread; the picked image is uploaded and its address handed back to
		// the page through showChooseImage.
		handleChooseImage();
	}

	/**
	 * getInfo 点位字段
	 *
	 */
	@JavascriptInterface
	public void getInfo(boolean isFinishActivity) {

		Logger2.debug(TAG, "--isFinishActivity:" + isFinishActivity);

		this.isFinishActivity = isFinishActivity;
		// Reporting the finish flag also resets the back count to 0, so a page that wants another
		// count must send it after this call.
		mBackCount = 0;
	}

	/**
	 * getInfo 点位字段
	 *
	 */
	@JavascriptInterface
	public void getInfo(String url) {
		// The string overload, getUri and setUrl all overwrite the same mUrl, so getUrl returns
		// whichever wrote last.
		this.mUrl = url;
	}


	/**
	 * getBackCount 点位字段
	 *
	 */
	@JavascriptInterface
	public void getBackCount(int backCount) {
		Logger2.debug(TAG, "--getBackCount:" + backCount);
		this.mBackCount = backCount;
	}

	/**
	 * web通过/protocol uri传递的字段
	 *
	 */
	@JavascriptInterface
	public void getUri(String url) {
		this.mUrl = url;
	}

	@JavascriptInterface
	public void getResult(String result) {
	}

	public String getUrl() {
		return mUrl;
	}

	public boolean isFinishActivity() {
		return isFinishActivity;
	}

	public void setIsFinishActivity(boolean isFinishActivity) {
		this.isFinishActivity = isFinishActivity;
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}

	/**
	 * Same effect as getBackCount(int) without the log line; both are exposed to script.
	 */
	@JavascriptInterface
	public void setBackCount(int backCount) {
		this.mBackCount = backCount;
	}

	public int getBackCount() {
		return mBackCount;
	}

	/**
	 * 调用原生带回调的方法
	 * @param payloadStr
	 */
	@JavascriptInterface
	public void postMessage(final String payloadStr) {
		// Expects JSON with methodName and/or eventName, callback_id and data; parsing and
		// dispatch happen in the posted runnable, so this returns before any handler runs and
		// parse errors are only printed.
		try {
			Logger2.debug(TAG, "postMessage:" + payloadStr + "==>currentThread:" + Thread.currentThread());

			// Posting to the main looper keeps WebView and router access on the main thread.
			Handler theHandler = new Handler(Looper.getMainLooper());
			theHandler.post(new Runnable() {
				public void run() {
					try {
						JSONObject payload = new JSONObject(payloadStr);
						payload.optString("token");
						String methodName = payload.optString("methodName");
						String eventName = payload.optString("eventName");
						// optInt yields 0 when callback_id is absent, and that 0 is what the
						// bridge then receives.
						int callback_id = payload.optInt("callback_id");
						JSONObject data = payload.optJSONObject("data");

						// The generic "request" method skips the permission check while every
						// other method name must pass isAllowCallNative; a refusal answers the
						// page's callback with {"code":401} and stops here.
						if (!TextUtils.isEmpty(methodName) && !TextUtils.equals(methodName, "request") && !isAllowCallNative(methodName)) {
							Logger2.debug(TAG, "不允许该第三方:" + mWebView.getUrl() + " 调用该方法:" + methodName);
							JSONObject responseObject = new JSONObject();
							responseObject.put("code", 401);
							OblaTiaJSBridgeUtil.getInstance().handleMessageFromNative(mWebView, methodName, callback_id, responseObject);
							return;
						}
						// Event names get no such exemption; a refused event is answered under the
						// event name with the same callback id.
						if (!TextUtils.isEmpty(eventName) && !isAllowCallNative(eventName)) {
							Logger2.debug(TAG, "不允许该第三方:" + mWebView.getUrl() + " 调用该方法:" + eventName);
							JSONObject responseObject = new JSONObject();
							responseObject.put("code", 401);
							OblaTiaJSBridgeUtil.getInstance().handleMessageFromNative(mWebView, eventName, callback_id, responseObject);
							return;
						}
						// Callback mode wins for /userInfo/get, /request and any data with
						// Concurrent true; when it returns true nothing below runs, otherwise the
						// call falls through to the registered-handler path.
						if (handlePostMessage(payloadStr)) {
							return;
						}

						String path = "oblatia://" + (methodName.startsWith("/") ? methodName : "/" + methodName);
						// A router-backed handler is registered for the method only when the SDK
						// helper has no model for it and the router reports it can open the path.
						if (mWebView == null || mWebView.getJsSdkHelper().getJssdkModelByMethodName(methodName) == null) {
							if (Router.getInstance().canHandle(path)) {
								registerUriIfNoRegister(methodName);
							}
						}
						// Event names are registered without either check, including when
						// eventName is empty.
						registerUriIfNoRegister(eventName);
						// With both a method and an event set, both are dispatched in this order
						// with the same callback id and data.
						if (!StringUtils.isEmpty(methodName)) {
							handleProtocol(methodName, callback_id, data);
						}
						if (!StringUtils.isEmpty(eventName)) {
							handleProtocol(eventName, callback_id, data);
							// After dispatch the event payload is sent to the bridge as a received
							// event and stored with the SDK helper under its name.
							OblaTiaJSBridgeUtil.getInstance().handleMessageFromNativeForReceiveEvent(mWebView, payload);
							Logger2.debug(TAG, "H5注册事件名：" + eventName);
							if (mWebView != null) {
								mWebView.getJsSdkHelper().registerEvent(eventName, payload);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 注册方法
	 *
	 * @param methodName
	 */
	private void registerUriIfNoRegister(String methodName) {
		// No earlier registration is looked up here; each call registers a new TYPE_DILUTION
		// callback that holds the activity by soft reference, and any failure is printed and
		// swallowed.
		try {
			mWebView.getJsSdkHelper().registerMethodHandler(methodName, new WebViewJsMethodCallBack(new SoftReference<Activity>(mActivity), WebViewJsMethodCallBack.TYPE_DILUTION, methodName));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@JavascriptInterface
	public void callURIBridge(final String str) {
		// Target of the injected runURIAction script: str is {"path":..., "params":...}, and the
		// work is posted to the main thread as in postMessage.
		Handler theHandler = new Handler(Looper.getMainLooper());
		theHandler.post(new Runnable() {
			public void run() {
				try {
					Log.d(TAG, "callURIBridge:" + str);
					if (str != null) {
						JSONObject jsonObject = new JSONObject(str);
						String path = jsonObject.optString("path");
						// A refused path is only logged; unlike postMessage, no 401 reply goes
						// back to the page.
						if (!TextUtils.isEmpty(path) && !isAllowCallNative(path)) {
							Logger2.debug(TAG, "不允许该第三方:" + (mWebView != null ? mWebView.getUrl() : "") + " 调用该方法:" + path);
							return;
						}
						if (mWebView != null && mWebView.getJsSdkHelper().getJssdkModelByMethodName(path) != null) {
							handleProtocol(path, 0, jsonObject);
						} else {
							String url = "oblatia:///" + path + "?params=" + WebViewUrlUitl.base64UrlEncode(jsonObject.optString("params"));
							Router.getInstance().open(url);
						}
					}


				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	@JavascriptInterface
	@Deprecated
	public void checkJsApi(final String payloadStr) {
		// Answers every request with code 200 through handleJsBack, using the request's id to
		// address recv_native; the parsed payload is only logged.
		Handler theHandler = new Handler(Looper.getMainLooper());
		theHandler.post(new Runnable() {
			public void run() {
				try {
					JSONObject payload = getPayload(payloadStr);

					Logger2.debug(TAG, "checkJsApi:" + payloadStr + "==>payload:" + payload);

					String nativeData = "nativeData"; // 处理协议的返回data   假定数据

					handleJsBack(mWebView,payloadStr, nativeData, 200, "sucess");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}


	private void handleChooseImage() {
		// Opens the photo picker from the application context with an empty preselection; only the
		// compressed-path callback is acted on.
		PhotoActivity.enterActivity(mActivity.getApplicationContext(), new ArrayList<>(), new PhotoPickConfig(1,false,0), new PhotoSelectCallback() {
			@Override
			public void onResultSelect(List<PhotoModel> resultList) {
			}

			@Override
			public void onResultSelectCompressPath(List<String> cutList) {
				// A null or empty list uploads nothing, so the page gets no reply; only the first
				// path is used.
				if (cutList != null && cutList.size() > 0) {
					String iconPath = cutList.get(0);
					handleUploadImage(iconPath);
				}
			}

			@Override
			public void onCancel() {
				Logger2.debug(TAG, "openFileChooser cancle or fail,the cancle flag is:isCancle");
			}
		});
	}


	/**
	 * Returns true only when it has handed the call to the router in callback mode; false means no
	 * names, a name outside callback mode, or a parse failure, and the caller then dispatches the
	 * call itself.
	 */
	private boolean handlePostMessage(String payloadStr) {
		if (payloadStr == null) {
			return false;
		}
		try {
			JSONObject payload = new JSONObject(payloadStr);
			String methodName = payload.optString("methodName");
			String eventName = payload.optString("eventName");
			int callback_id = payload.optInt("callback_id");
			JSONObject data = payload.optJSONObject("data");
			// A missing data object becomes empty, so the Concurrent check and the encoded params
			// always have an object to read.
			if (data == null) {
				data = new JSONObject();
			}
			if (StringUtils.isEmpty(methodName) && StringUtils.isEmpty(eventName)) {
				return false;
			}
			boolean isMethodImp = false;
			boolean isEventImp = false;
			if (!StringUtils.isEmpty(methodName)) {
				isMethodImp = true;
				if (!methodName.startsWith("/")) {
					methodName = "/" + methodName;
				}
			}
			// An event name replaces the method name for everything below, so a payload with both
			// is routed by the event; the event is also announced to the bridge here even when
			// callback mode is not taken.
			if (!StringUtils.isEmpty(eventName)) {
				isEventImp = true;
				if (!eventName.startsWith("/")) {
					eventName = "/" + eventName;
				}
				methodName = eventName;
				ProtocolUIManager.getInstance().setSendProtocolWebView(mWebView);
				OblaTiaJSBridgeUtil.getInstance().handleMessageFromNativeForReceiveEvent(mWebView, payload);
			}
			// Worked cases: methodName "userInfo/get" becomes "/userInfo/get" and qualifies;
			// "pay/start" qualifies only when data has "Concurrent": true.
			boolean isCallback = methodName.equals("/userInfo/get") || methodName.equals("/request") || data.optBoolean("Concurrent");
			if (isCallback) {
				Logger2.info(TAG, "走callback模式");
				// 转化协议
				String path = "oblatia://" + methodName + "?params=" + (new String(Base64Util2.encode(data.toString().getBytes())));
				HashMap<String, Object> extraMap = new HashMap<>();
				// Activity and web view go into the extras only when mActivity is set; the router
				// target always receives the callback below.
				final SoftReference<Activity> mActivitySoft = new SoftReference<>(mActivity);
				if (mActivitySoft != null && mActivitySoft.get() != null) {
					extraMap.put("activity", mActivity);
					extraMap.put("webview", mWebView);
				}
				final String finalMethodName = methodName;
				final boolean finalIsMethodImp = isMethodImp;
				final boolean finalIsEventImp = isEventImp;
				// The router target answers through this callback; String, org.json and fastjson
				// objects become text, and anything else leaves an empty JSON object as the reply.
				extraMap.put("callback", new ResultCallback() {
					@Override
					public void onResult(Object o) {
						try {
							String result = "";
							if (o != null && o instanceof String) {
								result = (String) o;
							}
							if (o != null && o instanceof org.json.JSONObject) {
								result = o.toString();
							}
							if (o != null && o instanceof com.alibaba.fastjson.JSONObject) {
								result = o.toString();
							}

							// 处理结果
							String path = finalMethodName;
							if (path.startsWith("/")) {
								path = path.substring((path.indexOf("/") + 1));
							}
							Object dataResult = new JSONObject();
							if (!StringUtils.isEmpty(result)) {
								try {
									// A reply that is not a JSON object is tried as an array; if
									// both fail, the empty object is kept.
									dataResult = new JSONObject(result);
								} catch (Exception e) {
									e.printStackTrace();
									try {
										dataResult = new JSONArray(result);
									} catch (Exception e1) {
										e1.printStackTrace();
									}
								}
							}

							// A method call is answered through its callback id and an event is
							// dispatched by name; with both set, both use the event's name and the
							// same data.
							if (finalIsMethodImp) {
								Logger2.debug("OblaTiaJSBridgeUtil", "handleMessageFromNative path:  " + finalMethodName + " ; dataResult:  " + dataResult + ";webView.hashCode:" + (mWebView != null ? mWebView.hashCode() : 0));
								OblaTiaJSBridgeUtil.getInstance().handleMessageFromNative(mWebView, path, callback_id, dataResult);
							}
							if (finalIsEventImp) {
								OblaTiaJSBridgeUtil.getInstance().dispatchEvent(mWebView, path, dataResult);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				ProtocolUIManager.getInstance().setSendProtocolWebView(mWebView);
				Router.getInstance().openWithParams(path, (Map<String, ?>) null, extraMap);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Set when the user cancels the upload dialog; while true, onSuccess does not push the address
	 * to the page.
	 */
	private boolean isCancle = false;

	private void handleUploadImage(String iconPath) {
		// A cancelable message dialog stays up for the upload; both outcomes below dismiss it.
		DialogManager.showMessageDialog(mActivity, DynamicLangController.getPluginString(R.string.UIKit_WebViewJs_string_1), new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				isCancle = true;
			}
		});
		OssImageUploader.getInstance().uploadFile(iconPath, null, new UploadCallback() {
			@Override
			public void onFail(ImageUploaderResult imageUploaderResult) {
				DialogManager.dismissDialog(mActivity);
				// Failure picks its toast by connectivity: one string without network, another
				// with it.
				if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
					ToastUtils2.showToastSafe(mActivity.getApplicationContext(), DynamicLangController.getPluginString(R.string.UIKit_WebViewJs_string_3));
				} else {
					ToastUtils2.showToastSafe(mActivity.getApplicationContext(), DynamicLangController.getPluginString(R.string.UIKit_WebViewJs_string_4));
				}
			}

			@Override
			public void onProcess(String key, int process) {
			}

			@Override
			public void onSuccess(ImageUploaderResult imageUploaderResult) {
				// The uploaded file's tag is passed to the page's showChooseImage as a
				// single-quoted string; the dialog is dismissed either way.
				if (!isCancle) {
					String url = imageUploaderResult.getTag();
					mWebView.loadUrl("javascript: showChooseImage('" + url + "')");
					ToastUtils2.showToastSafe(mActivity.getApplicationContext(), DynamicLangController.getPluginString(R.string.UIKit_WebViewJs_string_2));
					Logger2.debug(TAG, "图片上传成功，文件名：" + iconPath + "->地址：" + url);
				}
				DialogManager.dismissDialog(mActivity);
			}
		});

	}

	/**
	 * Looks up the callback the SDK helper holds for the name; before calling it, stores
	 * callback_id on the matching model when one exists and records the web view with
	 * ProtocolUIManager. Unregistered names are only logged.
	 */
	private void handleProtocol(String methodName, int callback_id, JSONObject data) {
		if (mWebView == null) {
			return;
		}
		IJsMethodCallBack callBack = mWebView.getJsSdkHelper().getJsMethodCallBack(methodName);
		if (callBack != null) {
			JssdkModel jssdkModel = mWebView.getJsSdkHelper().getJssdkModelByMethodName(methodName);
			if (jssdkModel != null) {
				jssdkModel.setCallbackId(callback_id);
			}
			ProtocolUIManager.getInstance().setSendProtocolWebView(mWebView);
			callBack.onResult(data);
		} else {
			Logger2.debug(TAG, "客户端没有注册：" + methodName);
		}
	}

	/**
	 * h5 native口令
	 *
	 * @param targetmethodName 第三方网页获得口令后将要调用的native方式
	 */
	private boolean isAllowCallNative(String targetmethodName) {
		boolean isAllowCallNative = false;
		try {
			// The switch defaults to on, so without a stored status the check applies.
			boolean isOpen = DoorStore.getStatus(AppContextHolder.getContext(), "h5_native_token", true);
			if (!isOpen) {
				return true;
			}
			if (mWebView == null) {
				return isAllowCallNative;
			}
			String url = mWebView.getUrl();
			// From API 26, a url not starting with http is replaced by the client's origin url
			// when the client is a QuavolixWebViewClient.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				if (url != null && !url.startsWith("http") && !url.startsWith("https")) {
					if (mWebView.getWebViewClient() instanceof QuavolixWebViewClient) {
						QuavolixWebViewClient client = (QuavolixWebViewClient) mWebView.getWebViewClient();
						url = client.getOriginUrl();
					}
				}
			}
			if (TextUtils.isEmpty(url)) {
				return true;
			}
			if (DomainManager.getInstance().isTrustedUrl(url)) {
				return true;
			}

			if ("about:blank".equalsIgnoreCase(url)) {
				// 解决取出来的webview为about:blank
				return true;
			}
			if (url.startsWith("file://")) {
				// 在本地加载的，没办法按照域名获取数据配置，因此默认都给通过
				return true;
			}
			try {
				Uri uri = Uri.parse(url);
				JSONObject data = DoorStore.getData(AppContextHolder.getContext(), "h5_native_token");
				String openkey = "";
				boolean isMatchExpression = false;
				if (data != null) {
					JSONArray array = data.optJSONArray("list");
					if (array != null) {
						for (int i = 0; i < array.length(); i++) {
							// Suffix match on the host, e.g. list entry "example.com" matches host
							// "m.example.com"; the first match wins and becomes the scope key.
							if (uri.getHost() != null && !TextUtils.isEmpty(array.optString(i)) && uri.getHost().endsWith(array.optString(i))) {
								isMatchExpression = true;
								openkey = array.optString(i);
								break;
							}
						}
					}

					if (isMatchExpression) {

						JSONObject dimension = data.optJSONObject("scope");
						if (dimension == null) {
							return true;
						} else {
							if (TextUtils.isEmpty(dimension.optString(openkey))) {
								return true;
							} else {
								// A substring test of the scope entry against the target name.
								return dimension.optString(openkey).contains(targetmethodName);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return isAllowCallNative;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isAllowCallNative;
	}

	private class WebViewJsMethodCallBack implements IJsMethodCallBack {
		public static final int TYPE_JUMP = 1;
		public static final int TYPE_DILUTION = 2;
		private int jumpType = TYPE_JUMP;
		private String path;
		private SoftReference<Activity> mActivitySoft;

		/**
		 * Leaves mActivitySoft null, so calls made through this instance pass no activity or web
		 * view extras.
		 */
		public WebViewJsMethodCallBack(int type, String path) {
			this.jumpType = type;
			this.path = path;
		}


		@Override
		public JSONObject onResult(JSONObject data) {
			try {
				data.put("isFromWebView", 1);
				if (jumpType == TYPE_JUMP) {
					Logger2.debug(TAG, "执行方法跳转：" + path + "==>:" + data.toString());
					//执行跳转
					String params = new String(Base64Util2.encode(data.toString().getBytes()));
					// path is updated in place, so the slash is added at most once per instance.
					if (!path.startsWith("/")) {
						path = "/" + path;
					}
					String url = "oblatia://" + path + "?params=" + params;
					HashMap<String, Object> extraMap = new HashMap<>();
					if (mActivitySoft != null && mActivitySoft.get() != null) {
						extraMap.put("activity", mActivity);
						extraMap.put("webview", mWebView);
					}
					Router.getInstance().openWithParams(url, (Map<String, ?>) null, extraMap);
				} else {
					Logger2.debug(TAG, "执行Dilution跳转：" + path + "==>:" + data.toString());
					//执行跳转
					String params = new String(Base64Util2.encode(data.toString().getBytes()));
					if (!path.startsWith("/")) {
						path = "/" + path;
					}
					String url = "oblatia://" + path + "?params=" + params;
					HashMap<String, Object> extraMap = new HashMap<>();
					if (mActivitySoft != null && mActivitySoft.get() != null) {
						extraMap.put("activity", mActivity);
						extraMap.put("webview", mWebView);
					}
					Router.getInstance().openWithParams(url, (Map<String, ?>) null, extraMap);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		public WebViewJsMethodCallBack(SoftReference<Activity> activitySoftReference, int type, String path) {
			this.jumpType = type;
			this.path = path;
			this.mActivitySoft = activitySoftReference;
		}
	}
}
