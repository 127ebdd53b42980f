package com.oblatia.framework.ui.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.oblatia.dilutions.annotations.MethodParam;
import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.statusbar.StatusBarUtils;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.WebViewFragment;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.common.image.IImagerLoader;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import app.AppContextHolder;
import java.util.HashMap;
import java.util.List;

import callback.ResultCallback;

import event.ShiyongRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolWebViewImp extends ProtocolWebBaseImp {
    /**
     * One toggle shared by every button click handler this instance creates. A click that flips it
     * to true reports "1", and the next click reports "". Every setup call resets it to false, so
     * the first click after a fresh setup always reports "1", whichever button is pressed.
     */
    boolean hasSelectd = false;
    /**
     * Taken once from AppContextHolder when the instance is built. It is used for image loads and
     * dimension lookups, never as the host of a view.
     */
    private Context mContext = AppContextHolder.getContext();


    class TopbarButton {
        String title, callbackid, selected, image;
        int width;

        public TopbarButton() {
        }

        /**
         * Missing keys become empty strings and width becomes 0. Input that is not a JSON object
         * throws JSONException, which ends the whole list loop in the list handlers.
         */
        public TopbarButton(String yiContent) throws JSONException {
            JSONObject jsonObject = new JSONObject(yiContent);
            title = jsonObject.optString("title");
            // The JSON key is "callbackID", with that casing.
            callbackid = jsonObject.optString("callbackID");
            selected = jsonObject.optString("selected");
            image = jsonObject.optString("image");
            width = jsonObject.optInt("width", 0);
        }


    }

    /**
     * 显示宿主顶部右侧按钮
     */
    @MethodProtocol("/share/show/topRightButton")
    public void handleShareShowTopRightButton() {
        Logger2.debug("ProtocolWebViewImp", "handleShareShowTopRightButton:");
        RelativeLayout titleBar = getTitleBar();
        if (titleBar != null) {
            TextView tvRight = getTvRight(titleBar);
            if (tvRight != null) {
                tvRight.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏宿主顶部右侧按钮
     */
    @MethodProtocol("/share/hidden/topRightButton")
    public void handleShareHideTopRightButton() {
        Logger2.debug("ProtocolWebViewImp", "handleShareHideTopRightButton:");
        RelativeLayout titleBar = getTitleBar();
        if (titleBar != null) {
            TextView tvRight = getTvRight(titleBar);
            if (tvRight != null) {
                // INVISIBLE keeps the button's space in the title bar, so the title layout does
                // not shift when the button is hidden.
                tvRight.setVisibility(View.INVISIBLE);
            }
        }
    }

    @MethodProtocol("/userinfo/youbi/shiyong")
    public void handleShiyongRefresh(@MethodParam("aid") int aid) {
        Logger2.debug("ProtocolWebViewImp", "handleShiyongRefresh:" + aid);
        EventBus.getDefault().s(new ShiyongRefreshEvent(aid));
    }

    @MethodProtocol("/topbar/showrighttopLayer")
    public void handleShowRightTopLayer() throws Throwable {
        // Only Exception is caught and dropped here. An Error still leaves through the declared
        // throws.
        try {
            Logger2.debug("ProtocolWebViewImp", "handleShowRightTopLayer:");
            WebViewController.getInstance().handleShowRightTopLayer(getCurrentActivity(), getWebView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 顶部左侧按钮 支持设置图片
     */
    @MethodProtocol("/topbar/leftButton")
    public void handleTopbarLeftBtn(@MethodParam("image") String image,
                                    @MethodParam("title") String title,
                                    @MethodParam("selected") String selected,
                                    @MethodParam("callbackID") String callbackID,
                                    @MethodParam("webview") CustomWebView webView,
                                    @MethodParam("callback") Object callback) {
        Logger2.debug("ProtocolWebViewImp", "handleTopbarLeftBtn:");
        // When StringUtils.isNull judges callbackID null, the page is called back under
        // "topbar/leftButton".
        final String leftCallbackId = StringUtils.isNull(callbackID) ? "topbar/leftButton" : callbackID;
        RelativeLayout topTitleBar = ProtocolUIManager.getInstance().getTopTitleBar();
        if(topTitleBar == null){
            return;
        }
        // Reset so the first click on the new left button reports "1".
        hasSelectd = false;
        // The callback id is recorded only when the top activity is a WebViewActivity. Other
        // activities skip this step, and the image button is still set up.
        Activity activity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
        if (activity instanceof WebViewActivity) {
            WebViewActivity webViewActivity = (WebViewActivity) activity;
            webViewActivity.setLeftButtonCallbackId(leftCallbackId);
        }
        ImageView ivLeft = getIvLeft(topTitleBar);
        if (ivLeft != null) {
            // Pages on the ignore list keep their existing left button, and no image is loaded.
            if (ProtocolUIManager.getInstance().isInIgnoreTitleBarList(ivLeft.getContext())) return;
            if (!StringUtils.isEmpty(image)) {
                ImageOptions options = new ImageOptions();

                // The load is asynchronous. ivLeft changes only on success, gaining the drawable,
                // visibility and the click handler. Failure and cancel leave it untouched.
                ImageLoader.getInstance().loadImageFile(mContext, image, options, new IImagerLoader() {

                    @Override
                    public void onLoadingFail(Exception e, String path) {
                    }

                    @Override
                    public void onLoadingComplete(GlideDrawable resource, String path, boolean loadedFromCache) {
                        ivLeft.setImageDrawable(resource);
                        ivLeft.setVisibility(View.VISIBLE);
                        ivLeft.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                String value = "";
                                if (!hasSelectd) {
                                    value = "1";
                                    hasSelectd = true;
                                } else {
                                    hasSelectd = false;
                                }
                                // The page and the controller are notified before finishActivity
                                // is called. The selected state is toggled after it.
                                OblaTiaJSBridgeUtil.getInstance().call(getWebView(webView), leftCallbackId, value);
                                WebViewController.getInstance().onTopbarLeftButtonClicked(callback,value);
                                finishActivity();
                                if (!ivLeft.isSelected()) {
                                    ivLeft.setSelected(true);
                                } else {
                                    ivLeft.setSelected(false);
                                }
                            }
                        });
                    }

                    @Override
                    public void onBitmap(Bitmap bitmap, String path) {
                    }

                    @Override
                    public void onLoadingCancelled(String path) {
                    }
                });
            }
        }
    }

    /**
     * 设置顶部导航栏底部分割线是否隐藏
     */
    @MethodProtocol("/topbar/bottomLine")
    public void handleTopbarBottomLine(@MethodParam("hide") boolean hide) {
        try {
            Logger2.debug("ProtocolWebViewImp", "handleTopbarBottomLine:" + hide);
            // Any exception from the title bar or line lookups is caught below, and the call then
            // has no effect.
            View lineView = getLineView(getTitleBar());
            if (lineView != null) {
                lineView.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 顶部标题 支持设置文字 图片
     */
    @MethodProtocol("/topbar/title")
    public void handleTopbarTitle( @MethodParam("title") String title,
                                   @MethodParam("image") String image, @MethodParam("animation") boolean animation,@MethodParam("webview") CustomWebView webView) {
        try {
            Logger2.debug("ProtocolWebViewImp", "handleTopbarTitle:" + title);
            //宝宝记首页不处理标题
            if(AppPackageChecker.isDratevioMainApp() || AppPackageChecker.isDratevioApp()){
                Activity current = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
                if(current != null){
                    String className = current.getClass().getSimpleName();
                    if(className.equals("MainActivity") || className.equals("YunyuHomeActivity")){
                        Logger2.info("ProtocolWebViewImp", "handleTopbarTitle 命中宝宝记  MainActivity 或  YunyuHomeActivity return");
                        return;
                    }

                }

            }
            if (getTitleBar() == null) return;
            LoaderImageView ivTitle = getIvTitle(getTitleBar());
            TextView tvTitle = getTvTitle(getTitleBar());
            View titleLayout = getLayoutTitle(getTitleBar());

            if (tvTitle == null) return;
            // A tap on the title calls "topbar/title/click" on the page with an empty value. The
            // tap target is the whole title layout when it exists, otherwise only the text.
            OnClickListener l = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    OblaTiaJSBridgeUtil.getInstance().call(getWebView(webView),
                            "topbar/title/click", "");
                }
            };
            if(titleLayout != null){
                titleLayout.setOnClickListener(l);
            }else {
                tvTitle.setOnClickListener(l);
            }

            // Only a text-only title is animated. When an image is given, the text and image are
            // applied at once.
            if (animation && TextUtils.isEmpty(image)) {
                // An empty title fades out, and the text is cleared at the end so the old text
                // stays visible while fading. A non-empty title fades in, and the new text is set
                // at the start. Example: title "" gives alpha 1 to 0 over 100 ms, then the text
                // becomes "".
                final boolean isHide = TextUtils.isEmpty(title);
                AlphaAnimation alphaAnimation = isHide ?
                        new AlphaAnimation(1, 0) : new AlphaAnimation(0, 1);
                alphaAnimation.setAnimationListener(new AlphaAnimation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        if (!isHide)
                            tvTitle.setText(title);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (isHide)
                            tvTitle.setText(title);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                alphaAnimation.setDuration(100);
                // The end alpha stays applied after the run. After a fade-out, tvTitle remains
                // transparent until another animation is started on it.
                alphaAnimation.setFillAfter(true);
                tvTitle.startAnimation(alphaAnimation);
            } else {
                tvTitle.setText(title);
                // When ivTitle is missing, only the text is set. A non-empty image shows and loads
                // the title image, and an empty one removes it from layout.
                if (ivTitle != null) {
                    if (!TextUtils.isEmpty(image)) {
                        ivTitle.setVisibility(View.VISIBLE);
                        ImageOptions options = new ImageOptions();
                        options.isTitleImage = true;
                        ImageLoader.getInstance().loadImageWithUrl(mContext, ivTitle,
                                image, options, null);
                    } else {
                        ivTitle.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 顶部右侧按钮 支持设置文字 图片
     */
    @MethodProtocol("/topbar/rightButton")
    public void handleTopbarRightButton(@MethodParam("image") String image,
                                        @MethodParam("title") String title,
                                        @MethodParam("selected") String selected,
                                        @MethodParam("callbackID") String callbackID,
                                        @MethodParam("activity") Object activity,
                                        @MethodParam("scaletype") int scaletype,
                                        @MethodParam("webview") CustomWebView webView,
                                        @MethodParam("callback") Object callback) {
        Logger2.debug("ProtocolWebViewImp", "handleTopbarRightButton:");
        if (StringUtils.isNull(callbackID))
            callbackID = "topbar/rightButton";
        RelativeLayout titleBar = null;
        // The title bar of the WebViewActivity that was passed in is preferred, so the button
        // lands on that page. ProtocolUIManager's top bar is only the fallback. The instanceof
        // check also excludes null.
        if (activity != null && activity instanceof WebViewActivity) {
            WebViewFragment fragment = ((WebViewActivity) (activity)).webViewFragment;
            if (fragment != null) {
                titleBar = fragment.rl_custom_title_bar;
            }
        }
        if (titleBar == null) {
            titleBar = ProtocolUIManager.getInstance().getTopTitleBar();
        }
        if(titleBar == null){
            return;
        }

        final String tempCallBackId =  callbackID;
        hasSelectd = false;
        //顶部右侧按钮渲染前置拦截
        try {
            // Interceptors see the raw parameters before anything is rendered. An exception in one
            // skips the remaining interceptors, but rendering still continues.
            List<ProtocolInteceptor.ProtocolRightBtnInterceptor> interceptors = ProtocolInteceptor.getRightBtnInterceptors();
            if(interceptors != null && interceptors.size() > 0){
                TextView tvRightBtn = getTvRight(titleBar);
                ImageView ivRightBtn = getIvRight(titleBar);
                for (ProtocolInteceptor.ProtocolRightBtnInterceptor interceptor : interceptors) {
                    interceptor.before(tvRightBtn, ivRightBtn, image, title, selected, tempCallBackId);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        TextView tvRight = getTvRight(titleBar);
        if (tvRight != null) {
            tvRight.setVisibility(View.GONE);
            // The text button is shown only when image is empty. An empty title then shows tvRight
            // with empty text and no click handler.
            if (StringUtils.isEmpty(image)) {
                tvRight.setText(title);
                tvRight.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(title)) {
                    tvRight.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String value = "";
                            if (!hasSelectd) {
                                value = "1";
                                hasSelectd = true;
                            } else {
                                hasSelectd = false;
                            }
                            // The webView parameter is used exactly as passed. The left button
                            // resolves it through getWebView instead.
                            OblaTiaJSBridgeUtil.getInstance().call(webView, tempCallBackId, value);
                            WebViewController.getInstance().onTopbarRightButtonClicked(callback,value);
                        }
                    });
                    // The aftrer hooks run only when a text button with a non-empty title was set
                    // up.
                    try {
                        List<ProtocolInteceptor.ProtocolRightBtnInterceptor> interceptors = ProtocolInteceptor.getRightBtnInterceptors();
                        if(interceptors != null && interceptors.size() > 0){
                            ImageView ivRightBtn = getIvRight(titleBar);
                            for (ProtocolInteceptor.ProtocolRightBtnInterceptor interceptor : interceptors) {
                                interceptor.aftrer(tvRight, ivRightBtn);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    tvRight.setOnClickListener(null);
                }
            } else {
                tvRight.setVisibility(View.GONE);
            }
        }

        ImageView ivRight = getIvRight(titleBar);
        if (ivRight != null) {
            ivRight.setVisibility(View.GONE);
            // Activities whose simple class name contains "SynchroActivity" get no image button.
            // Returning here ends the method after ivRight has already been hidden.
            if (ivRight.getContext() instanceof Activity && ((Activity) ivRight.getContext()).getClass().getSimpleName().contains("SynchroActivity"))
                return;
            if (ProtocolUIManager.getInstance().isInIgnoreTitleBarList(ivRight.getContext())) return;
            if (!StringUtils.isEmpty(image)) {
                ImageOptions options = new ImageOptions();
                // ivRight becomes visible and clickable only when the load succeeds. Failure or
                // cancel keeps it hidden.
                ImageLoader.getInstance().loadImageFile(mContext, image, options, new IImagerLoader() {

                    @Override
                    public void onLoadingFail(Exception e, String path) {
                    }

                    @Override
                    public void onLoadingComplete(GlideDrawable resource, String path, boolean loadedFromCache) {
                        ivRight.setImageDrawable(resource);
                        ivRight.setVisibility(View.VISIBLE);
                        ivRight.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                String value = "";
                                if (!hasSelectd) {
                                    value = "1";
                                    hasSelectd = true;
                                } else {
                                    hasSelectd = false;
                                }
                                // Order on click: notify the page, hide both right views, then
                                // tell the controller. After a click the button stays gone until
                                // this protocol is called again.
                                OblaTiaJSBridgeUtil.getInstance().call(webView, tempCallBackId, value);
                                //调用了就隐藏掉
                                ivRight.setVisibility(View.GONE);
                                if (tvRight != null) {
                                    tvRight.setVisibility(View.GONE);
                                }

                                WebViewController.getInstance().onTopbarRightButtonClicked(callback,value);
                            }
                        });
                    }

                    @Override
                    public void onBitmap(Bitmap bitmap, String path) {
                    }

                    @Override
                    public void onLoadingCancelled(String path) {
                    }
                });
            }
        }

    }


    /**
     * 顶部左侧按钮 支持多个按钮的插入
     */
    @MethodProtocol("/topbar/leftButton/list")
    public void handleTopbarLeftButtonList(@MethodParam("items") String items,
                                           @MethodParam("webview") CustomWebView webView,
                                           @MethodParam("callback") Object callback){
        RelativeLayout topTitleBar = ProtocolUIManager.getInstance().getTopTitleBar();
        if(topTitleBar == null){
            return;
        }

        try {
            // A malformed items string, or one malformed item, aborts the loop. Buttons added
            // before it stay in place.
            JSONArray jsonArray = new JSONArray(items);
            int len = jsonArray.length();
            LinearLayout linearLayout = getTopbarLeftButtonLayout(topTitleBar);
            if (linearLayout == null) {
                return;
            }
            // Each call replaces the previous list instead of appending to it.
            linearLayout.removeAllViews();
            for (int i = 0; i < len; i++) {
                String yiContent = jsonArray.optString(i);
                TopbarButton btn = new TopbarButton(yiContent);
                if (StringUtils.isNull(btn.callbackid)) {
                    btn.callbackid = "topbar/leftButton";
                }
                hasSelectd = false;
                //生成btn的UI
                handleTopbarButtonItem(btn, linearLayout, webView,callback);
            }
            // An empty array clears the layout but leaves its visibility and the single left
            // button and close view as they were. A non-empty array shows the list and hides those
            // two views.
            if (len > 0) {
                linearLayout.setVisibility(View.VISIBLE);
                ImageView ivLeft = getIvLeft(topTitleBar);
                if (ivLeft != null) {
                    ivLeft.setVisibility(View.GONE);
                }
                View tvClose = getTopbarTvCloseButton(topTitleBar);
                if(tvClose != null){
                    tvClose.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 顶部右侧按钮 支持多个按钮的插入
     */
    @MethodProtocol("/topbar/rightButton/list")
    public void handleTopbarRightButtonList(@MethodParam("items") String items,
                                            @MethodParam("webview") CustomWebView webView,
                                            @MethodParam("callback") Object callback) {
        RelativeLayout topTitleBar = ProtocolUIManager.getInstance().getTopTitleBar();
        if(topTitleBar == null){
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(items);
            int len = jsonArray.length();
            LinearLayout linearLayout = getTopbarRightButtonLayout(topTitleBar);
            if (linearLayout == null) {
                return;
            }
            linearLayout.removeAllViews();
            // With two or more items, the title's maximum width is narrowed to
            // title_maxwidth_in_two_img. With fewer items, the current maximum width is left as it
            // is. The title is looked up through getTitleBar, not topTitleBar.
            TextView tvTitle = getTvTitle(getTitleBar());
            if (len >= 2 && tvTitle != null) {
                tvTitle.setMaxWidth((int) mContext.getResources().getDimension(R.dimen.title_maxwidth_in_two_img));
            }
            for (int i = 0; i < len; i++) {
                String yiContent = jsonArray.optString(i);
                TopbarButton btn = new TopbarButton(yiContent);
                if (StringUtils.isNull(btn.callbackid)) {
                    btn.callbackid = "topbar/rightButton";
                }
                hasSelectd = false;
                //生成btn的UI
                handleTopbarButtonItem(btn, linearLayout, webView,callback);
            }
            // An empty array clears the layout only. A non-empty one shows the list and hides the
            // single right text and image buttons.
            if (len > 0) {
                linearLayout.setVisibility(View.VISIBLE);
                ImageView ivRight = getIvRight(topTitleBar);
                View tvRight = getTvRight(topTitleBar);
                if (ivRight != null) {
                    ivRight.setVisibility(View.GONE);
                }
                if (tvRight != null) {
                    tvRight.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds the view for one list item. An item with only a title becomes a text button, and one
     * with only an image becomes an image button. An item with both or neither adds nothing.
     * Clicks from both the left and right lists report through onTopbarRightButtonClicked.
     */
    public void handleTopbarButtonItem(final TopbarButton btn, final LinearLayout linearLayout, final CustomWebView webView,final Object callback) {
        Logger2.debug("ProtocolWebViewImp", "handleTopbarRightButtonItem");
        if (StringUtils.isEmpty(btn.image) && StringUtils.isNotEmpty(btn.title)) {
            TextView tvButton = addTopbarTvButton(linearLayout);
            tvButton.setText(btn.title);
            tvButton.setVisibility(View.VISIBLE);
            tvButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String value = "";
                    if (!hasSelectd) {
                        value = "1";
                        hasSelectd = true;
                    } else {
                        hasSelectd = false;
                    }
                    OblaTiaJSBridgeUtil.getInstance().call(getWebView(webView), btn.callbackid, value);
                    //调用了就隐藏掉
                    tvButton.setVisibility(View.GONE);

                    WebViewController.getInstance().onTopbarRightButtonClicked(callback,value);

                }
            });
        }
        if (StringUtils.isEmpty(btn.title) && StringUtils.isNotEmpty(btn.image)) {
            // Same rules as the single right button: "SynchroActivity" screens and ignore-listed
            // pages get no image item.
            if (linearLayout.getContext() instanceof Activity && ((Activity) linearLayout.getContext()).getClass().getSimpleName().contains("SynchroActivity"))
                return;
            if (ProtocolUIManager.getInstance().isInIgnoreTitleBarList(linearLayout.getContext()))
                return;
            // The view is added before any image is known. Only the success callback below fills
            // it and makes it visible.
            final ImageView ivButton = addTopbarIvButton(linearLayout, btn.width);
            //设置android 返回键默认图片
            if (StringUtils.isEqual(btn.image, "nav_btn_back_black")) {
                ivButton.setImageResource(R.drawable.nav_btn_back_black);
                ivButton.setVisibility(View.VISIBLE);
                ivButton.setScaleType(ImageView.ScaleType.CENTER);
                LinearLayout.LayoutParams ivButtonParams = (LinearLayout.LayoutParams) ivButton.getLayoutParams();
                ivButtonParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                int padding = (int) mContext.getResources().getDimension(R.dimen.dp_15);
                ivButton.setPadding(padding, 0, padding, 0);
                ivButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String value = "";
                        if (!hasSelectd) {
                            value = "1";
                            hasSelectd = true;
                        } else {
                            hasSelectd = false;
                        }
                        OblaTiaJSBridgeUtil.getInstance().call(getWebView(webView), btn.callbackid, value);

                        WebViewController.getInstance().onTopbarRightButtonClicked(callback,value);

                    }
                });
                return;
            }
            ivButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ImageOptions options = new ImageOptions();
            // On failure or cancel the added view gets no drawable and no click handler.
            ImageLoader.getInstance().loadImageFile(mContext,
                    btn.image, options, new IImagerLoader() {
                        public void onLoadingFail(Exception e, String path) {
                        }

                        public void onLoadingComplete(GlideDrawable drawable, String path, boolean loadedFromCache) {

                            ivButton.setImageDrawable(drawable);
                            ivButton.setVisibility(View.VISIBLE);
                            ivButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String value = "";
                                    if (!hasSelectd) {
                                        value = "1";
                                        hasSelectd = true;
                                    } else {
                                        hasSelectd = false;
                                    }
                                    OblaTiaJSBridgeUtil.getInstance().call(getWebView(webView), btn.callbackid, value);
                                    // The selected state is toggled before the view hides itself,
                                    // so a later show starts from the toggled state.
                                    if (!ivButton.isSelected()) {
                                        ivButton.setSelected(true);
                                    } else {
                                        ivButton.setSelected(false);
                                    }
                                    //调用了就隐藏掉
                                    ivButton.setVisibility(View.GONE);

                                    WebViewController.getInstance().onTopbarRightButtonClicked(callback,value);

                                }
                            });
                        }

                        public void onBitmap(Bitmap mBitmap, String path) {}

                        public void onLoadingCancelled(String path) {}
                    });
        }
    }

    @MethodProtocol("/template/cache/html")
    public void handleTemplateCacheHtml(@MethodParam("webview")  CustomWebView webView) {
        // webview可能为空
        Logger2.debug("ProtocolWebViewImp", "handleTemplateCacheHtml:");
        try {
            // The null check covers the resolved view. The view passed to saveHtml is resolved
            // separately by the no-argument getWebView.
            CustomWebView tempWebView = getWebView(webView);
            if (tempWebView != null) {
                tempWebView.getWebModule().saveHtml(getWebView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示原生吐司
     */
    @MethodProtocol("/toast")
    public void handleToast(@MethodParam("message") String msg) {
        Logger2.debug("ProtocolWebViewImp", "handleToast message :" + msg);
        // A null message shows nothing.
        if (StringUtils.isNull(msg)) return;
        ToastUtils2.showToastSafe(AppContextHolder.getContext(), msg);
    }

    @MethodProtocol("/toast/show")
    public void handleToastShow(@MethodParam("text") String text, @MethodParam("loading") boolean loading) {

        try {
            Logger2.debug("ProtocolWebViewImp", "handleToastShow text :" + text + "==>loading:" + loading);
            // loading true shows a message dialog on the top activity, and null text becomes "".
            // It is closed by /toast/hide, and cancelling it does nothing else. loading false
            // shows a plain toast, or nothing when the text is null.
            if (loading) {
                text = StringUtils.isNull(text) ? "" : text;
                Activity activity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
                if (activity != null) {
                    DialogManager.showMessageDialogWithListener(activity, text, new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface arg0) {
                        }
                    });
                }
            } else {
                if (StringUtils.isNull(text)) return;
                Context context = AppContextHolder.getContext();
                ToastUtils2.showToastSafe(context, text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MethodProtocol("/toast/hide")
    public void handleToastHide() {
        // Dismisses on whichever activity is on top now. If the top has changed since /toast/show,
        // that other activity is targeted.
        Activity activity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
        if (activity != null) {
            DialogManager.dismissDialog(activity);
        }
    }


    @MethodProtocol("/tool/abtest")
    public void handleToolAbtest(@MethodParam("activity") Object activity,
                                           @MethodParam("webview") CustomWebView webView, @MethodParam("callback") final Object callback) {
        try {
            // The real web view is resolved on the calling thread, before the work is posted.
            final CustomWebView finalWebView = getReallyWebView(activity, webView);//获取实际的CustomWebView

            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    try {
                        HashMap<String, Object> returnHashMap = new HashMap<String, Object>();
                        // The tool value must parse as an int. Empty or non-numeric text leaves
                        // "tool" out, and the result is "{}". Example: "2" gives {"tool":2}.
                        String toolString = ProtocolInterpreter.getDefault().create(ToolsProxyUIStub.class).getPeriodToolInnerABString();
                        try {
                            if (!TextUtils.isEmpty(toolString))
                                returnHashMap.put("tool", Integer.parseInt(toolString));
                        }catch (Exception e){
                        }

                        // A ResultCallback gets the JSON through a further post to the main
                        // looper. Any other callback leads to dispatchWait on the resolved web
                        // view under "/tool/abtest".
                        if (callback != null && callback instanceof ResultCallback) {
                           new Handler(Looper.getMainLooper()).post(new Runnable() {
                               @Override
                               public void run() {
                                   ((ResultCallback) callback).onResult(JSON.toJSONString(returnHashMap));
                               }
                           });
                        } else {
                            OblaTiaJSBridgeUtil.getInstance().dispatchWait(finalWebView, "/tool/abtest", JSON.toJSONString(returnHashMap));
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
     * 支持H5调原生方法修改当前页的statusBar 的样式
     *
     * @param hide  非0时隐藏
     * @param style 1:dark, 2:light
     */
    @MethodProtocol("/statusBar/change")
    public void handleStatusBar(@MethodParam("hide") int hide,
                                      @MethodParam("style") int style) {
        Logger2.debug("ProtocolWebViewImp", "handleStatusBar: hide=" + hide + " style=" + style);
        Activity activity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
        if (activity == null) return;

        // Any non-zero hide turns on low profile and ignores style. A style other than 1 or 2
        // changes nothing. Style 1 asks for dark icons and style 2 for light ones.
        if (hide != 0) {
            StatusBarController.getInstance().setStatusBarLowProfile(activity, true);
            return;
        }

        if (style == 2) {
            StatusBarController.getInstance().applyDarkIconByVendor(activity, false, true);
        } else if (style == 1) {
            StatusBarController.getInstance().applyDarkIconByVendor(activity, true, true);
        }
    }

    @MethodProtocol("/statusbar/info/get")
    public void handleStatusBarInfo(@MethodParam("activity") final Object activity,
                                          @MethodParam("webview") final CustomWebView webview,
                                          @MethodParam("callback") final Object callback){
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(AppContextHolder.getContext());
        final HashMap<String,Object> map = new HashMap<String,Object>();
        // The reply is {"height": n}, with n exactly as StatusBarUtils returns it for the
        // application context.
        map.put("height",statusBarHeight);
        // A ResultCallback is answered on the main looper. Otherwise the value is dispatched to
        // the resolved web view under "/statusbar/info/get".
        if (callback != null && callback instanceof ResultCallback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ((ResultCallback) callback).onResult(JSON.toJSONString(map));
                }
            });
        } else {
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getReallyWebView(activity, webview), "/statusbar/info/get", JSON.toJSONString(map));
        }
    }

}
