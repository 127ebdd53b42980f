/*
 * Intercepts URLs that a WebView is about to load and turns the in-page protocol into native
 * actions. handleShouldOverrideUrl first checks that the requesting page is trusted before it acts
 * on any app-scheme URL. It then tests a fixed series of markers in order: back-to-app,
 * loading-view show and hide, title text, an order-detail rewrite, and finally the xiyou:: result
 * form. In that last form a JSON code picks a toast, a Router route, a dialog or finishing the
 * activity. The WebView, loading view and title view are null-checked before each use, but the
 * activity is not. The boolean result tells the caller whether to go on loading the URL itself.
 */
package com.oblatia.framework.ui.webview.protocol;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.http.DomainManager;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.WebViewDO;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.framework.util.MarketUtils;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.FrameworkClient;

/**
 * 和H5旧协议数据
 */
public class OldWebViewProtocol {

    private static final String TAG = "InterceptUrl";
    public Activity mContext;
    private WebView mWebview;
    private LoadingView mLoadingView;
    private TextView tvTitle;
    private String mOriginUrl;
    public static final String MARK_HEADER = "xiyou::";

    /**
     * Keeps the views the protocol drives; the pull-to-refresh view argument is accepted but not
     * stored. Schema.init runs here so that Schema.APP_OUT_SCHEME is filled before
     * handleShouldOverrideUrl walks it. Building this object again adds nothing twice, because
     * init returns early after its first run.
     */
    public OldWebViewProtocol(Activity context, WebView webview, LoadingView loadingView, PullToRefreshLinearlayoutView refreshLinearlayoutView, TextView textView, String mOriginUrl) {
        mContext = context;
        mWebview = webview;
        mLoadingView = loadingView;
        tvTitle = textView;
        this.mOriginUrl = mOriginUrl;
        Schema.init();
    }

    /**
     * 替换淘宝订单详情地址
     *
     * @param url
     * @return true表示需要拦截，否则不拦截使用默认处理
     */
    private boolean filterTaobaoOrderDetailUrl(String url) {
        // Only URLs that carry both '?ttid=' and '?orderId=' are taken over. For those the result
        // is true even when no WebView is present to load the new address.
        boolean result = false;
        if (url.contains("?ttid=") && url.contains("?orderId=")) {
            int subLength;
            // The order-id piece runs from the '?orderId=' marker to the next '&', or to the end
            // of the URL. For '...?ttid=a?orderId=123&x=1' the piece is '?orderId=123', marker
            // included, and that whole piece is placed into the fixed order-detail URL.
            int startIndex = url.indexOf("?orderId=");
            subLength = url.indexOf("&", startIndex);
            if (subLength == -1) {
                subLength = url.length();
            }
            if (subLength > startIndex) {
                //避免substring(8,3)的错误
                url = getTaoBaoOrderDetailUrl(url.substring(startIndex, subLength));
                if (mWebview != null) {
                    mWebview.loadUrl(url);
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Builds the fixed mobile order-detail address around the given piece and appends archive=0.
     */
    private String getTaoBaoOrderDetailUrl(String orderId) {
        return "http://h5.m.taobao.com/awp/mtb/mtb.htm#!/awp/mtb/odetail.htm?orderId=" + orderId + "&archive=0";
    }

    /**
     * Passes the decoded result to the listener registered on WebViewController and returns its
     * answer. With no listener, or when the listener throws, the result is true, so the caller
     * goes on to process the code. A false answer makes handleShouldOverrideUrl stop before its
     * code switch.
     */
    private boolean handleShare(Activity activity, WebViewDO wvdo) {
        try {
            if (WebViewController.getInstance().getWebViewListener() != null) {
                return WebViewController.getInstance().getWebViewListener().handleShare(activity, wvdo);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Steps the WebView back count times, one history entry per step. Once no step back is
     * possible, each remaining step finishes the activity instead. A count of zero or less does
     * nothing.
     */
    private void handleShareBack(int count) {
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                if (mWebview != null && mWebview.canGoBack()) {
                    mWebview.goBack();
                } else {
                    mContext.finish();
                }
            }
        }
    }

    /**
     * 处理H5协议url
     *
     * @param activity
     * @param url
     * @return 返回true表示继续使用外部的loadurl load外部取出的真实url；false表示不继续外部的loadurl。
     */
    public boolean handleShouldOverrideUrl(Activity activity, String url) {

        // Any exception from parsing, decoding or routing is caught at the end, and the method
        // then returns true, leaving the load to the caller.
        try {
            //只能打开白名单里的js方法
            String mWebViewOrignUrl = null;
            if (mWebview != null) {
                mWebViewOrignUrl = mWebview.getUrl();
                if (mWebViewOrignUrl == null) {
                    mWebViewOrignUrl = mWebview.getOriginalUrl();
                }
            }
            if (mWebViewOrignUrl == null) {
                mWebViewOrignUrl = mOriginUrl;
            }
            // App-scheme URLs that come from an untrusted page are not acted on here: the method
            // returns true at once, before any marker is handled.
            if (!DomainManager.getInstance().isTrustedUrl(mWebViewOrignUrl)
                    && (url.contains("xiyou://") || url.contains(MARK_HEADER) || url.contains("oblatia:///"))) {
                return true;
            }
            if (url != null) {
                //从webview跳转到应用市场
                for (int i = 0; i < Schema.APP_OUT_SCHEME.size(); i++) {
                    if (url.startsWith(Schema.APP_OUT_SCHEME.get(i))) {
                        if (!PackageUtil.isPackageInstalled(mContext, mContext.getPackageName())) {
                            MarketUtils.openMarket(activity, mContext.getPackageName());
                            return false;
                        }

                    }
                }
            }

            // A cid query value of exactly 7 posts a WebViewEvent with code 3 but does not stop
            // processing, so the same URL still reaches the markers below.
            String cid = StringUtil.getQueryParam(url, "cid");
            if (cid != null && cid.equals("7")) {
                EventBus.getDefault().post(new WebViewEvent(3));
            }

            // These markers are tested with contains on the raw URL and in this order, so a URL
            // holding several of them acts only on the first one listed.
            if (url.contains("xiyou://backToApp")) {
                //打开app
                EventBus.getDefault().post(new WebViewEvent(1));
                mContext.finish();
                return false;
            }

            // Hides the WebView and sets the loading view to status 20200001. Unlike the nearby
            // markers, this one returns true.
            if (url.contains("xiyou://myTrial::nodata")) {
                Logger2.error(TAG, " webview xiyou://myTrial::nodata 隐藏webview");
                if (mWebview != null) {
                    mWebview.setVisibility(View.GONE);
                }

                if (mLoadingView != null) {
                    mLoadingView.setStatus(mContext, 20200001);
                }

                return true;
            }

            // Consumed with no action.
            if (url.contains("xiyou://noWave")) {
                return false;
            }

            if (url.contains("xiyou://starAnimation")) {
                //显示loadingview
                if (mLoadingView != null) {
                    mLoadingView.setStatus(mContext, 111101);
                }
                return false;
            }

            if (url.contains("xiyou://stopAnimation")) {
                //隐藏loadingview
                if (mLoadingView != null) {
                    Logger2.error("xx", "OldWebViewProtrocol 协议隐藏loadingview1");
                    mLoadingView.hide();
                }
                return false;
            }

            String decodedUrl = URLDecoder.decode(url, "utf-8");
            // The text after the first 14 characters becomes the title, so the marker must open
            // the URL for the cut to land right.
            if (decodedUrl.contains("xiyou://title:")) {
                // "xiyou://title:" 14个字符
                if (tvTitle != null)
                    tvTitle.setText(decodedUrl.substring(14));
                return false;
            }

            // Runs after the marker checks, so an order-detail URL is rewritten only when it
            // carries none of those markers.
            if (filterTaobaoOrderDetailUrl(url)) {
                return false;
            }

            // Result URLs take the form 'xiyou::success::<encoded JSON>' or
            // 'xiyou::failure::<encoded JSON>'. The header length is cut from the front, so the
            // header must open the URL. A missing second part throws and ends in the catch below.
            // Any first part other than success or failure falls through and returns true.
            if (url.contains(MARK_HEADER)) {
                if (mWebview != null) {
                    // Makes the WebView visible again, undoing a hide done by the nodata marker.
                    mWebview.setVisibility(View.VISIBLE);
                }
                Logger2.debug(TAG, "返回xiyou::结果为：" + url);
                String param = url.substring(MARK_HEADER.length(), url.length());
                String[] params = param.split("::");
                // Kept final so that the dialog listeners for code 1020 can parse the same JSON
                // later.
                final String strJson;
                if (params[0].equals("success")) {
                    strJson = URLDecoder.decode(params[1]);
                    final WebViewDO wvdo = JSON.parseObject(strJson, WebViewDO.class);
                    int code = wvdo.getCode();
                    String message = wvdo.getMessage();
                    Logger2.debug(TAG, "返回成功code：" + code + "   message为：" + message);
                    // The listener may claim the result; a false answer returns before any code is
                    // acted on.
                    if (!handleShare(activity, wvdo)) {
                        return false;
                    }
                    // A user id of zero or below counts as not logged in. The branches that choose
                    // between the login route and another page rely on this.
                    long userId = FrameworkClient.getInstance().getUserId();

                    // Each code shows the message as a toast when it is not empty, then routes,
                    // finishes the activity, or both. Apart from 1023 and unknown codes, each case
                    // returns false.
                    switch (code) {
                        case 1000:
                            if (!StringUtils.isEmpty(message)) {
                                ToastUtils2.showToastSafe(activity, message);
                            }
                            activity.finish();
                            return false;
                        case 1001:
                            if (!StringUtils.isEmpty(message)) {
                                ToastUtils2.showToastSafe(activity, message);
                            }
                            Router.getInstance().handleUrl("oblatia:///youbi/detail/task");
                            activity.finish();
                            return false;
                        case 1002:
                            // 去设置收货地址
                            if (!StringUtils.isEmpty(message)) {
                                ToastUtils2.showToastSafe(activity, message);
                            }
                            Router.getInstance().handleUrl("oblatia:///receiving/address");
                            return false;
                        case 1003:
                            //未登录去登录页，已登录去用户信息页
                            if (!StringUtils.isEmpty(message)) {
                                ToastUtils2.showToastSafe(activity, message);
                            }
                            if (userId <= 0) {
                                Router.getInstance().handleUrl("oblatia:///login");
                            } else {
                                Router.getInstance().handleUrl("oblatia:///user/info");
                            }
                            activity.finish();
                            return false;
                        case 1004:
                            if (!StringUtils.isEmpty(message)) {
                                ToastUtils2.showToastSafe(activity, message);
                            }
                            activity.finish();
                            return false;
                        case 1008:
                            if (!StringUtils.isEmpty(message)) {
                                ToastUtils2.showToastSafe(activity, message);
                            }
                            return false;
                        case 1009:
                            if (!StringUtils.isEmpty(message)) {
                                ToastUtils2.showToastSafe(activity, message);
                            }
                            EventBus.getDefault().post(new WebViewEvent(1));
                            activity.finish();
                            return false;
                        case 1010:
                            // 跳转到领取记录页
                            if (!StringUtils.isEmpty(message)) {
                                ToastUtils2.showToastSafe(activity, message);
                            }
                            if (userId <= 0) {
                                Router.getInstance().handleUrl("oblatia:///login");
                            } else {
                                Router.getInstance().handleUrl("oblatia:///record");
                            }
                            activity.finish();
                            return false;
                        case 1011:
                            // 跳转到我的宝宝页
                            if (!StringUtils.isEmpty(message)) {
                                ToastUtils2.showToastSafe(activity, message);
                            }
                            if (userId <= 0) {
                                Router.getInstance().handleUrl("oblatia:///login");
                            } else {
                                Router.getInstance().handleUrl("oblatia:///treasure");
                            }
                            activity.finish();
                            return false;
                        case 1012:
                            // 跳转到登录页
                            if (!StringUtils.isEmpty(message)) {
                                ToastUtils2.showToastSafe(activity, message);
                            }
                            Router.getInstance().handleUrl("oblatia:///login");
                            return false;
                        case 1013:
                            // 返回到圈子页
                            if (!StringUtils.isEmpty(message)) {
                                ToastUtils2.showToastSafe(activity, message);
                            }
                            if (userId <= 0) {
                                Router.getInstance().handleUrl("oblatia:///login");
                            } else {
                                Router.getInstance().handleUrl("oblatia:///circles");
                            }
                            activity.finish();
                            return false;
                        case 1015:
                            if (!StringUtils.isEmpty(message)) {
                                ToastUtils2.showToastSafe(activity, message);
                            }
                            return false;
                        case 1020:
                            // 弹出框提示文案
                            ConfirmDialog confirmDialog = new ConfirmDialog(mContext, DynamicLangController.getPluginString(R.string.UIKit_OldWebViewProtocol_string_1), message);
                            confirmDialog.setButtonOkText(DynamicLangController.getPluginString(R.string.UIKit_OldWebViewProtocol_string_2));
                            confirmDialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.UIKit_OldWebViewProtocol_string_3));
                            confirmDialog.show();
                            confirmDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onOk() {
                                    try {
                                        // On OK, the nested 'data' object of the saved JSON is
                                        // parsed again into a WebViewDO and passed to handleShare;
                                        // its answer is not used.
                                        JSONObject object = new JSONObject(strJson);
                                        if (object.has("data")) {
                                            WebViewDO data = JSON.parseObject(object.getJSONObject("data").toString(), WebViewDO.class);
                                            handleShare(activity, data);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onCancle() {
                                    // 按次数后退，无法后退时结束页面
                                    try {
                                        JSONObject object = new JSONObject(strJson);
                                        if (object.has("data")) {
                                            WebViewDO data = JSON.parseObject(object.getJSONObject("data").toString(), WebViewDO.class);
                                            // On cancel, the b_count of the nested data says how
                                            // many history steps to go back through
                                            // handleShareBack. Without a 'data' key nothing
                                            // happens.
                                            int count = data.getB_count();
                                            handleShareBack(count);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            return false;
                        case 1021:
                            //去绑定手机
                            String type = wvdo.getType();
                            // A type containing 'phone' goes to the phone binding page; anything
                            // else, empty included, goes to the general binding page.
                            if (!StringUtils.isEmpty(type) && type.contains("phone")) {
                                Router.getInstance().handleUrl("oblatia:///bind/phone");
                            } else {
                                Router.getInstance().handleUrl("oblatia:///bind/ui");
                            }
                            return false;
                        case 1023:
                            // 跳转到任务列表页 带任务状态分类
                            JSONObject json1 = new JSONObject();
                            json1.put("isFromMsgType", 2);
                            Router.getInstance().handleUrl("oblatia:///youbi/detail/task?params=" + new String(Base64Util2.encode(json1.toString().getBytes())));
                            activity.finish();
                            // Breaking here rather than returning means this code ends at the
                            // method's final return true.
                            break;
                        case 1050:
                            // 跳转到指定圈子和帖子
                            JSONObject json2 = new JSONObject();
                            json2.put("topicID", wvdo.getId());
                            json2.put("blockID", wvdo.getCategory());
                            Router.getInstance().handleUrl("oblatia:///circles/group/topic?params="
                                    + new String(Base64Util2.encode(json2.toString().getBytes())));
                            return false;
                        case 2000:
                            // 跳转到指定用户首页
                            int id = wvdo.getId();
                            JSONObject json3 = new JSONObject();
                            // An id of 0 stands for the current user, so friend_id becomes userId
                            // in that case.
                            json3.put("friend_id", id == 0 ? userId : id);
                            json3.put("formID", 0);
                            Router.getInstance().handleUrl("oblatia:///personal/homepage?params="
                                    + new String(Base64Util2.encode(json3.toString().getBytes())));
                            return false;
                        case 3000:
                            // 跳转到商品详情页
                            String item_id = wvdo.getItem_id();
                            int shop_type = wvdo.getShop_type();
                            JSONObject json4 = new JSONObject();
                            json4.put("item_id", item_id);
                            json4.put("shop_type", shop_type);
                            Router.getInstance().handleUrl("oblatia:///tae/item/detail?params="
                                    + new String(Base64Util2.encode(json4.toString().getBytes())));
                            return false;
                        case 3001:
                            // 跳转到下单页面
                            String item_id1 = wvdo.getItem_id();
                            int quantity = wvdo.getQuantity();
                            String sku_id = wvdo.getSku_id();
                            int coin_amount = wvdo.getCoin_amount();
                            JSONObject json5 = new JSONObject();
                            json5.put("item_id", item_id1);
                            json5.put("quantity", quantity);
                            json5.put("sku_id", sku_id);
                            json5.put("coin_amount", coin_amount);
                            Router.getInstance().handleUrl("oblatia:///tae/order/post?params="
                                    + new String(Base64Util2.encode(json5.toString().getBytes())));
                            return false;
                        case 4000:
                            // 跳转到指定的web页面
                            String targetUrl = wvdo.getUrl();
                            JSONObject json6 = new JSONObject();
                            json6.put("url", targetUrl);
                            Router.getInstance().handleUrl("oblatia:///webview?params=" + new String(Base64Util2.encode(json6.toString().getBytes())));
                            return false;
                        // Unknown codes leave the switch, and the method returns true.
                        default:
                            break;
                    }
                } else if (params[0].equals("failure")) {
                    // The failure JSON is read with org.json. A missing code stays 0 and a missing
                    // message stays empty, so such a result neither shows a toast nor routes
                    // anywhere.
                    strJson = URLDecoder.decode(params[1]);
                    JSONObject object = new JSONObject(strJson);
                    int code = 0;
                    if (object.has("code")) {
                        code = object.getInt("code");
                    }
                    String message = "";
                    if (object.has("message")) {
                        message = object.getString("message");
                    }
                    if (!StringUtils.isEmpty(message)) {
                        ToastUtils2.showToastSafe(activity, message);
                    }
                    // Codes 3 to 7, 12 and 13 each send the user to the login route and finish the
                    // activity; other codes only show the message.
                    if (code == 3) {
                        Router.getInstance().handleUrl("oblatia:///login");
                        mContext.finish();
                    }
                    if (code == 4) {
                        Router.getInstance().handleUrl("oblatia:///login");
                        mContext.finish();
                    }
                    if (code == 5) {
                        Router.getInstance().handleUrl("oblatia:///login");
                        mContext.finish();
                    }
                    if (code == 6) {
                        Router.getInstance().handleUrl("oblatia:///login");
                        mContext.finish();
                    }
                    if (code == 7) {
                        Router.getInstance().handleUrl("oblatia:///login");
                        mContext.finish();
                    }
                    if (code == 12) {
                        Router.getInstance().handleUrl("oblatia:///login");
                        mContext.finish();
                    }
                    if (code == 13) {
                        Router.getInstance().handleUrl("oblatia:///login");
                        mContext.finish();
                    }
                    // Code 1009 posts a WebViewEvent with code 2 without finishing the activity.
                    // Every failure result returns false.
                    if (code == 1009) {
                        EventBus.getDefault().post(new WebViewEvent(2));
                    }
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when nothing above handled the URL, when an exception was caught, or for code
        // 1023 and unknown success codes.
        return true;
    }


}
