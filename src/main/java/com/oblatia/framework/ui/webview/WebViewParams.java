/*
 * Holds the options for one web page screen: the URL or inline HTML to load, how the title and
 * navigation bars look, back and close behaviour, loading and no-network views, share data,
 * statistics objects and flags passed in from H5 protocols. Instances come only from the nested
 * Builder, because the constructor is private. A caller gets a Builder from newBuilder(), chains
 * with... calls that each store one value, then calls build(). build() copies every Builder field
 * into a new WebViewParams through its setters. It then passes the object to
 * WebViewController.getInstance().wrapperParamsOutQuavolixDontmainUrl before returning it, so that
 * call's changes are already in place when the caller receives it. Most values can still be
 * changed afterwards through public setters, but backStyle and fromType have private setters and
 * keep their built values.
 */
package com.oblatia.framework.ui.webview;

import com.oblatia.framework.ui.webview.protocol.model.AdPageLoadStatistics;
import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.framework.ui.webview.protocol.model.SharePageInfo;

import java.util.HashMap;

/**
 * A mutable holder with no validation. Every setter stores its argument as is, so null strings,
 * null objects and any int pass through unchanged, and each reader of a getter must handle them.
 * The constructor sets every field from the Builder. The field initializers in this class are
 * therefore always overwritten, and the defaults callers see come from the Builder's initializers.
 */
public class WebViewParams {
    /**
     * Null unless Builder.withWebViewParamsExtra is called. It is passed through by reference and
     * never inspected here.
     */
    private WebViewParamsExtra mWebViewParamsExtra;

    private String mTitle;
    private String mUrl;
    /**
     * Filled from Builder.withSimple and 0 when that is never called. No range or meaning is
     * enforced in this class.
     */
    private int mSimple;
    //自定义是否重载 浏览器的返回键
    private boolean finishIfClickBack;
    /**
     * Each initializer on these flags equals the matching Builder initializer, so a built instance
     * ends with the same value either way. To change a default, edit the Builder field; editing it
     * here has no effect on built objects.
     */
    private boolean mRefresh = false;
    private boolean mShowTitleBar = true;
    private boolean mShowLeftCool = true;
    private boolean mShowBottomBar = false;
    private boolean mShowHeaderHost = false;//是否显示主域名
    private boolean mShowBackarrowAsClose = false;//是否显示左上角的xx。
    private boolean mUseWebTitle;//是否使用web的标题，true：使用web title；false:使用协议里的title
    private boolean mIgnoreNight;
    /**
     * This is a separate flag from finishIfClickBack above. setSingleBackFinish writes this field
     * even though its parameter is named finishIfClickBack. The constructor fills each of the two
     * from its own Builder field (mSingleBackFinish and finishIfClickBack).
     */
    private boolean mSingleBackFinish;
    private String mPath;
    private boolean mGestureFinish = false;  //是否支持左右滑动关闭
    /**
     * Stored independently of mUrl, so both may be set on one instance. Nothing in this class
     * decides which of the two a loader uses.
     */
    private String mHtmlData = null;   //支持直接使用本地html地址加载内容
    private boolean isSkipCacheIfNotHit = false;//是否进行缓存数据请求，当缓存不存在数据时
    private boolean isShowLoadingViewIfNoNetwork = true; //没有网络的时候是否显示无网络提示页面
    private boolean isHandleLoadingView = true; //是否使用新版的失败处理逻辑提供的loading view
    private boolean showLoading; //显示loading
    private boolean showShimmerLoading; //显示shimmer
    private boolean isImmersive;//是否全屏
    private int embedJsCode;//嵌入js统计代码：0:不嵌入(默认);1：嵌入
    /**
     * Set through Builder.withSpecialJsEmbedurl, whose lowercase u differs from the getter and
     * setter names here. It is held as given, null included.
     */
    private String specialJsEmbedUrl; //需要统一嵌入js代码的地址
    private boolean hideDownloadUi;//是否隐藏下载webview ui
    /**
     * Public and also exposed through getWebViewToolParams and setWebViewToolParams, so code can
     * replace it directly without going through the setter.
     */
    public WebViewToolParams webViewToolParams;
    private PageLoadStatistics mPageLoadStatistics;//页面加载相关统计参数
    private AdPageLoadStatistics adPageLoadStatistics;//页面加载相关统计参数
    private String mShareImageUrl;
    private String mShareTitle;
    private String mShareContent;
    private String mShareUrl;
    private String mLocation;
    private String adKey; // 广告KEY
    /**
     * An untyped payload passed through as given. Whoever reads getObject must cast it to the
     * expected type and handle null, which is the value when Builder.withObject is never called.
     */
    private Object mObject;
    /**
     * Public as well as having accessors, so the id can be assigned directly. It is 0 when
     * Builder.withNewsId is not called.
     */
    public int mNewsId;
    private String mNavBarStyle; // 沉浸式导航栏的样式
    private int mHideNavBarBottomLine; // 是否隐藏导航栏底部分割线
    /**
     * Any int is accepted. It is 0 when Builder.withOrientation is never called.
     */
    private int mOrientation;//横竖屏方向
    private String searchKey;
    private boolean isAutoPlay = true;
    private String dilutionUri;//用以传渠道
    private String titleBarColor;//标题栏颜色

    /**
     * Only true when Builder.withIsCheckUrl(true) or setCheckUrl(true) is called. It defaults to
     * false in both classes.
     */
    private boolean isCheckUrl;//安全检测

    private String statusBarColor; //状态栏颜色

    private boolean isDownloadApk;//是否需要下载apk

    /**
     * Reads the public sharePageInfo field, which is declared near the end of the class. Java
     * allows this forward reference because the use sits inside a method body.
     */
    public SharePageInfo getSharePageInfo() {
        return sharePageInfo;
    }

    public void setSharePageInfo(SharePageInfo sharePageInfo) {
        this.sharePageInfo = sharePageInfo;
    }

    public boolean isSkipCacheIfNotHit() {
        return isSkipCacheIfNotHit;
    }

    public void setSkipCacheIfNotHit(boolean skipCacheIfNotHit) {
        isSkipCacheIfNotHit = skipCacheIfNotHit;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public boolean isSingleBackFinish() {
        return mSingleBackFinish;
    }

    /**
     * Writes mSingleBackFinish, not finishIfClickBack. The parameter name is the only link between
     * them.
     */
    public void setSingleBackFinish(boolean finishIfClickBack) {
        mSingleBackFinish = finishIfClickBack;
    }
    public boolean isFinishIfClickBack() {
        return finishIfClickBack;
    }

    public void setFinishIfClickBack(boolean finishIfClickBack) {
        this.finishIfClickBack = finishIfClickBack;
    }

    /**
     * Named get... rather than is..., like getVerticalAnim below, so callers must use these exact
     * names when reading these two booleans.
     */
    public boolean getHideDownloadUi(){
        return hideDownloadUi;
    }

    public void setHideDownloadUi(boolean hideDownloadUi){
        this.hideDownloadUi = hideDownloadUi;
    }

    public boolean getVerticalAnim() {
        return mVerticalAnim;
    }

    public void setVerticalAnim(boolean verticalAnim) {
        mVerticalAnim = verticalAnim;
    }

    /**
     * Declared after its accessors. Field order does not matter in Java, since instance methods
     * can use fields declared later.
     */
    private boolean mVerticalAnim;
    /**
     * Only the Builder can set this, through withBackStyle, because setBackStyle is private. Its
     * value is fixed once the constructor has run. It is 0 when never set.
     */
    private int backStyle;

    //是否关闭图标 关闭不显示 打开显示
    private boolean isShowCloseButton = true;
    //是否左边关闭按钮
    private boolean isShowLeftCloseIfWebPure = true;
    //    当前url是否为第三方链接
    @Deprecated
    private boolean isThirdUrl = false;
    //       是内路还是外路价格
    private int isThirdUrlInt = 0;
    /**
     *    是否关闭新的webview样式
     *
     *    如果开启了 就用现在的老的样式
     *     没有开启就用新的样式
     */
    private boolean isNoUseNewWebviewStyle = false;
    //    是否关闭底部导航栏
    private boolean isHideBottomNavigationBar = false;

    //  h5 的状态栏信息
    private HashMap<String, Integer> statusBarInfo = null;
    /**
     * An int with no range check on either side. It is 0 when Builder.withStatusBarAlpha is never
     * called.
     */
    private int statusBarAlpha;
    //导航栏右边文字按钮
    private String rightBtnText;
    //导航栏右边按钮点击跳转地址
    private String rightBtnUrl;
    //    导航栏右边按钮图片地址
    private String rightBtnImage;
    /**
     * 其他需要使用到的扩展参数
     */
    private WebViewParamsTrans mWebViewParamsTrans;

    //用于传递h5 返回的type
    private boolean isFromWebPure = false;
    /**
     * The Builder fills this through withIsFromWebMiniToolProtocol rather than a method named
     * after the field. The public setter below can still change it after build.
     */
    private boolean isFromWebMiniTool = false;
    /**
     * 页面类型
     */
    private int fromType = -1;


    /**
     * Returns -1 when Builder.withFromType was never called, because -1 is the initial value in
     * both this class and the Builder.
     */
    public int getFromType() {
        return fromType;
    }

    /**
     * Private, so fromType is written only by the constructor. Unlike most fields here, it cannot
     * be changed on a built instance.
     */
    private void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public boolean isFromWebMiniTool() {
        return isFromWebMiniTool;
    }

    public void setFromWebMiniTool(boolean fromWebMiniTool) {
        isFromWebMiniTool = fromWebMiniTool;
    }

    public boolean isFromWebPure() {
        return isFromWebPure;
    }

    public void setFromWebPure(boolean fromWebPure) {
        isFromWebPure = fromWebPure;
    }

    /**
     * The only way to get a Builder, because the Builder constructor is private. Each call returns
     * a fresh Builder holding every default, so options set on one Builder never leak into
     * another.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean isShowLeftCool() {
        return mShowLeftCool;
    }

    public void setShowLeftCool(boolean showLeftCool) {
        mShowLeftCool = showLeftCool;
    }

    public boolean isShowLoadingViewIfNoNetwork() {
        return isShowLoadingViewIfNoNetwork;
    }

    public void setShowLoadingViewIfNoNetwork(
            boolean mIsShowLoadingViewIfNoNetwork) {
        this.isShowLoadingViewIfNoNetwork = mIsShowLoadingViewIfNoNetwork;
    }

    public boolean isHandleLoadingView() {
        return isHandleLoadingView;
    }

    public void setHandleLoadingView(
            boolean mIsHandleLoadingView) {
        this.isHandleLoadingView = mIsHandleLoadingView;
    }

    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
    }

    public boolean isDownloadApk() {
        return isDownloadApk;
    }

    public void setDownloadApk(boolean downloadApk) {
        isDownloadApk = downloadApk;
    }

    /**
     * 是否不符合应用市场要求
     */
    private boolean isNotComplianceApk;

    /**
     * Read-only view of the flag set by Builder.withNotComplianceApk or setNotComplianceApk. It is
     * false by default.
     */
    public boolean isNotComplianceApk() {
        return isNotComplianceApk;
    }

    public void setNotComplianceApk(boolean notComplianceApk) {
        isNotComplianceApk = notComplianceApk;
    }

    public boolean isImmersive() {
        return isImmersive;
    }

    public void setImmersive(boolean isImmersive) {
        this.isImmersive = isImmersive;
    }

    /**
     * May return null. The object is shared with whoever passed it to the Builder.
     */
    public WebViewParamsExtra getWebViewParamsExtra() {
        return mWebViewParamsExtra;
    }

    public void setWebViewParamsExtra(
            WebViewParamsExtra webViewParamsExtra) {
        mWebViewParamsExtra = webViewParamsExtra;
    }
    public boolean isGestureFinish() {
        return mGestureFinish;
    }

    public void setGestureFinish(boolean gestureFinish) {
        mGestureFinish = gestureFinish;
    }
    /**
     * Reached only from Builder.build(). It copies each Builder field into this instance through
     * the setters, including the two private ones. Each setter writes only its own field, so the
     * order of these calls does not change the result. A field added to the Builder needs a
     * matching setter call here; otherwise the built object keeps this class's initializer or the
     * type's zero value.
     */
    private WebViewParams(Builder builder) {
        setUrl(builder.mUrl);
        setTitle(builder.mTitle);
        setUseWebTitle(builder.mUseWebTitle);
        setIgnoreNight(builder.mIgnoreNight);
        setRefresh(builder.mRefresh);
        setShowTitleBar(builder.mShowTitleBar);
        setShowLeftCool(builder.mShowLeftCool);
        setShowBottomBar(builder.mShowBottomBar);
        setShowHeaderHost(builder.mShowHeaderHost);
        setShowBackarrowAsClose(builder.mShowBackarrowAsClose);
        setSingleBackFinish(builder.mSingleBackFinish);
        setGestureFinish(builder.mGestureFinish);
        setHtmlData(builder.mHtmlData);
        setShareImageUrl(builder.mShareImageUrl);
        setShareTitle(builder.mShareTitle);
        setShareContent(builder.mShareContent);
        setShareUrl(builder.mShareUrl);
        setLocation(builder.mLocation);
        setObject(builder.mObject);
        // Assigns the public sharePageInfo field through its setter. The object reference is
        // shared with the Builder, not copied.
        setSharePageInfo(builder.sharePageInfo);
        setWebViewToolParams(builder.webViewToolParams);
        setNewsId(builder.mNewsId);
        setPageLoadStatistics(builder.mPageLoadStatistics);
        setPath(builder.mPath);
        setSkipCacheIfNotHit(builder.isSkipCacheIfNotHit);
        setNavBarStyle(builder.mNavBarStyle);
        setHideNavBarBottomLine(builder.mHideNavBarBottomLine);
        setWebViewParamsExtra(builder.mWebViewParamsExtra);
        setShowLoadingViewIfNoNetwork(builder.isShowLoadingViewIfNoNetwork);
        setHandleLoadingView(builder.isHandleLoadingView);
        setFinishIfClickBack(builder.finishIfClickBack);
        setAutoPlay(builder.isAutoPlay);
        setDownloadApk(builder.isDownloadApk);
        setNotComplianceApk(builder.isNotComplianceApk);
        setImmersive(builder.isImmersive);
        setSearchKey(builder.searchKey);
        setShowCloseButton(builder.isShowCloseButton);
        setShowLeftCloseIfWebPure(builder.isShowLeftCloseIfWebPure);
        setIsThirdUrl(builder.isThirdUrl);
        setIsThirdUrlInt(builder.isThirdUrlInt);
        setIsNoUseNewWebviewStyle(builder.isNoUseNewWebviewStyle);
        setFromWebPure(builder.isFromWebPure);
        setFromWebMiniTool(builder.isFromWebMiniTool);
        setNotComplianceApk(builder.isNotComplianceApk);
        setStatusBarAlpha(builder.statusBarAlpha);
        setBackStyle(builder.backStyle);
        setStatusBarColor(builder.statusBarColor);
        // The map reference from the Builder is stored as is. Later changes to that map by whoever
        // built it show up in getStatusBarInfo.
        setStatusBarInfo(builder.statusBarInfo);
        setOrientation(builder.mOrientation);
        setIsHideBottomNavigationBar(builder.isHideBottomNavigationBar);
        setSimple(builder.mSimple);
        setAdPageLoadStatistics(builder.adPageLoadStatistics);
        setEmbedJsCode(builder.embedJsCode);
        setSpecialJsEmbedUrl(builder.specialJsEmbedUrl);
        setHideDownloadUi(builder.hideDownloadUi);
        setVerticalAnim(builder.mVerticalAnim);
        setAdKey(builder.adKey);
        setShowLoading(builder.showLoading);
        setShowShimmerLoading(builder.showShimmerLoading);
        setDilutionUri(builder.dilutionUri);
        setTitleBarColor(builder.titleBarColor);
        setCheckUrl(builder.isCheckUrl);

        setRightBtnText(builder.rightBtnText);
        setRightBtnUrl(builder.rightBtnUrl);
        setRightBtnImage(builder.rightBtnImage);
        setWebViewParamsTrans(builder.webViewParamsTrans);
        // Calls the private setter. Only this constructor can set fromType, which keeps the value
        // fixed after build.
        setFromType(builder.fromType);
    }

    public String getTitleBarColor() {
        return titleBarColor;
    }

    public void setTitleBarColor(String titleBarColor) {
        this.titleBarColor = titleBarColor;
    }

    public String getStatusBarColor() {
        return statusBarColor;
    }

    public void setStatusBarColor(String statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public int getBackStyle() {
        return backStyle;
    }

    /**
     * Private, like setFromType. backStyle changes only through Builder.withBackStyle at build
     * time.
     */
    private void setBackStyle(int backStyle) {
        this.backStyle = backStyle;
    }


    public String getHtmlData() {
        return mHtmlData;
    }

    public void setHtmlData(String htmlData) {
        mHtmlData = htmlData;
    }

    public boolean isShowBottomBar() {
        return mShowBottomBar;
    }

    public void setShowBottomBar(boolean showBottomBar) {
        mShowBottomBar = showBottomBar;
    }


    public boolean isShowHeaderHost() {
        return mShowHeaderHost;
    }

    public void setShowHeaderHost(boolean showHeaderHost) {
        mShowHeaderHost = showHeaderHost;
    }

    public boolean isShowTitleBar() {
        return mShowTitleBar;
    }

    public void setShowTitleBar(boolean showTitleBar) {
        mShowTitleBar = showTitleBar;
    }

    public boolean isRefresh() {
        return mRefresh;
    }

    public void setRefresh(boolean refresh) {
        mRefresh = refresh;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getSimple() {
        return mSimple;
    }

    public void setSimple(int simple) {
        mSimple = simple;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Stores the string exactly as passed, null included, with no parsing or trimming in this
     * class.
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    public boolean isUseWebTitle() {
        return mUseWebTitle;
    }

    public void setUseWebTitle(boolean useWebTitle) {
        mUseWebTitle = useWebTitle;
    }

    public boolean isShowBackarrowAsClose() {
        return mShowBackarrowAsClose;
    }

    public void setShowBackarrowAsClose(boolean showBackarrowAsClose) {
        mShowBackarrowAsClose = showBackarrowAsClose;
    }

    public boolean isIgnoreNight() {
        return mIgnoreNight;
    }

    public void setIgnoreNight(boolean ignoreNight) {
        mIgnoreNight = ignoreNight;
    }

    public PageLoadStatistics getPageLoadStatistics() {
        return mPageLoadStatistics;
    }

    /**
     * Stored by reference. The same statistics object can be shared by several instances built
     * from one Builder.
     */
    public void setPageLoadStatistics(PageLoadStatistics pageLoadStatistics) {
        mPageLoadStatistics = pageLoadStatistics;
    }

    public String getShareImageUrl() {
        return mShareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        mShareImageUrl = shareImageUrl;
    }

    public String getShareTitle() {
        return mShareTitle;
    }

    public void setShareTitle(String shareTitle) {
        mShareTitle = shareTitle;
    }

    public String getShareContent() {
        return mShareContent;
    }

    public void setShareContent(String shareContent) {
        mShareContent = shareContent;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        mShareUrl = shareUrl;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public Object getObject() {
        return mObject;
    }

    /**
     * No type check here. Any object or null is accepted, and it is returned unchanged by
     * getObject.
     */
    public void setObject(Object object) {
        mObject = object;
    }

    public int getNewsId() {
        return mNewsId;
    }

    public void setNewsId(int newsId) {
        this.mNewsId = newsId;
    }

    public String getDilutionUri() {
        return dilutionUri;
    }

    public void setDilutionUri(String dilutionUri) {
        this.dilutionUri = dilutionUri;
    }

    public WebViewToolParams getWebViewToolParams() {
        return webViewToolParams;
    }

    public void setWebViewToolParams(WebViewToolParams webViewToolParams) {
        this.webViewToolParams = webViewToolParams;
    }

    public AdPageLoadStatistics getAdPageLoadStatistics() {
        return adPageLoadStatistics;
    }

    public void setAdPageLoadStatistics(AdPageLoadStatistics adPageLoadStatistics) {
        this.adPageLoadStatistics = adPageLoadStatistics;
    }

    public String getNavBarStyle() {
        return mNavBarStyle;
    }

    public void setNavBarStyle(String navBarStyle) {
        mNavBarStyle = navBarStyle;
    }

    public int getHideNavBarBottomLine() {
        return mHideNavBarBottomLine;
    }

    public void setHideNavBarBottomLine(int hideNavBarBottomLine) {
        mHideNavBarBottomLine = hideNavBarBottomLine;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }


    public int getEmbedJsCode() {
        return embedJsCode;
    }

    /**
     * Accepts any int. Nothing here limits it to the values noted on the embedJsCode field.
     */
    public void setEmbedJsCode(int embedJsCode) {
        this.embedJsCode = embedJsCode;
    }

    public String getSpecialJsEmbedUrl() {
        return specialJsEmbedUrl;
    }

    public void setSpecialJsEmbedUrl(String specialJsEmbedUrl) {
        this.specialJsEmbedUrl = specialJsEmbedUrl;
    }

    public String getAdKey() {
        return adKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public boolean isShowShimmerLoading() {
        return showShimmerLoading;
    }

    public void setShowShimmerLoading(boolean showShimmerLoading) {
        this.showShimmerLoading = showShimmerLoading;
    }

    /**
     * 当前URL是否为第三方链接，不推荐使用
     */
    public boolean isThirdUrl() {
        // The deprecated boolean form. isThirdUrlInt is a separate int that is neither derived
        // from nor kept in step with this flag, so setting one leaves the other unchanged.
        return isThirdUrl;
    }

    public void setIsThirdUrl(boolean isThirdUrl) {
        this.isThirdUrl = isThirdUrl;
    }

    public int getThirdUrlInt() {
        return isThirdUrlInt;
    }

    /**
     * Writes the int field only. The deprecated boolean isThirdUrl is untouched, so the two can
     * disagree.
     */
    public void setIsThirdUrlInt(int isThirdUrlInt) {
        this.isThirdUrlInt = isThirdUrlInt;
    }

    public boolean isNoUseNewWebviewStyle() {
        return isNoUseNewWebviewStyle;
    }

    public void setIsNoUseNewWebviewStyle(boolean isNoUseNewWebviewStyle) {
        this.isNoUseNewWebviewStyle = isNoUseNewWebviewStyle;
    }

    public boolean isHideBottomNavigationBar() {
        return isHideBottomNavigationBar;
    }

    public void setIsHideBottomNavigationBar(boolean isHideBottomNavigationBar) {
        this.isHideBottomNavigationBar = isHideBottomNavigationBar;
    }

    public boolean isShowCloseButton() {
        return isShowCloseButton;
    }

    public void setShowCloseButton(boolean showCloseButton) {
        isShowCloseButton = showCloseButton;
    }

    public String getRightBtnText() {
        return rightBtnText;
    }

    public void setRightBtnText(String rightBtnText) {
        this.rightBtnText = rightBtnText;
    }

    public String getRightBtnUrl() {
        return rightBtnUrl;
    }

    public void setRightBtnUrl(String rightBtnUrl) {
        this.rightBtnUrl = rightBtnUrl;
    }

    public boolean isShowLeftCloseIfWebPure() {
        return isShowLeftCloseIfWebPure;
    }

    public void setShowLeftCloseIfWebPure(boolean showLeftCloseIfWebPure) {
        isShowLeftCloseIfWebPure = showLeftCloseIfWebPure;
    }

    /**
     * Returns the same map object that was stored, not a copy. It is null when
     * Builder.withStatusBarInfo was never called, so callers must check before reading entries.
     */
    public HashMap<String, Integer> getStatusBarInfo() {
        return statusBarInfo;
    }

    public void setStatusBarInfo(HashMap<String, Integer> statusBarInfo) {
        this.statusBarInfo = statusBarInfo;
    }

    public int getStatusBarAlpha() {
        return statusBarAlpha;
    }

    public void setStatusBarAlpha(int statusBarAlpha) {
        this.statusBarAlpha = statusBarAlpha;
    }

    public boolean isCheckUrl() {
        return isCheckUrl;
    }

    public void setCheckUrl(boolean checkUrl) {
        isCheckUrl = checkUrl;
    }

    public String getRightBtnImage() {
        return rightBtnImage;
    }

    public void setRightBtnImage(String rightBtnImage) {
        this.rightBtnImage = rightBtnImage;
    }

    public WebViewParamsTrans getWebViewParamsTrans() {
        return mWebViewParamsTrans;
    }

    public void setWebViewParamsTrans(WebViewParamsTrans mWebViewParamsTrans) {
        this.mWebViewParamsTrans = mWebViewParamsTrans;
    }

    /**
     * Public and declared after the accessors that use it. It can be assigned directly as well as
     * through setSharePageInfo, and it is null unless the Builder's withSharePageInfo was called.
     */
    public SharePageInfo sharePageInfo;

    /**
     * Collects options in its own fields and copies them into a WebViewParams only when build() is
     * called. Setting an option twice keeps the last value. build() may be called more than once,
     * and each call makes a new instance. Object and map fields are passed by reference, though,
     * so instances built from one Builder share those objects.
     */
    public static final class Builder {

        private SharePageInfo sharePageInfo;
        private int mNewsId;
        private String mTitle;
        private String mUrl;
        private String mShareImageUrl;
        private String mShareTitle;
        private String mShareContent;
        private String mShareUrl;
        private String mLocation;
        private Object mObject;
        private String searchKey;
        private String adKey;
        private String rightBtnText; //导航栏右边按钮文字
        private String rightBtnUrl; //导航栏右边按钮点击跳转地址
        private String rightBtnImage; //导航栏右边按钮图片地址

        private int mSimple;
        private boolean showLoading; //显示loading
        private boolean showShimmerLoading; //显示shimmer
        private int embedJsCode; //是否嵌入统计js代码
        private int statusBarAlpha; //状态栏透明度
        private boolean isCheckUrl; //是否检测url

        private String specialJsEmbedUrl; //需要统一嵌入js代码的地址
        private boolean finishIfClickBack;
        private boolean mVerticalAnim;
        /**
         * These initializers are the effective defaults of every built instance. An option whose
         * with... method is never called ends with the value written here, for example
         * mShowTitleBar true and mShowBottomBar false.
         */
        private boolean mRefresh = false;
        private boolean mShowTitleBar = true;
        private boolean mShowLeftCool = true;
        private boolean mShowBottomBar = false;
        private boolean mShowHeaderHost = false;
        private boolean mShowBackarrowAsClose = false;
        private boolean mUseWebTitle;//是否使用web的标题，true：使用web title；false:使用协议里的title
        private boolean mIgnoreNight;
        private boolean mSingleBackFinish;
        private boolean hideDownloadUi;

        private boolean isDownloadApk;//是否需要下载apk
        private boolean mGestureFinish = false;  //是否支持左右滑动关闭
        private String mHtmlData = null;   //支持直接使用本地html地址加载内容
        private PageLoadStatistics mPageLoadStatistics;//页面加载相关统计参数
        private String mPath;
        private boolean isSkipCacheIfNotHit = false;//是否进行缓存数据请求，当缓存不存在数据时
        private String mNavBarStyle;

        private String titleBarColor;

        private int mHideNavBarBottomLine; // 是否隐藏导航栏底部分割线

        private int mOrientation;//横竖屏方向
        private AdPageLoadStatistics adPageLoadStatistics;//页面加载相关统计参数
        /**
         * Both loading-view flags start true, so a caller must pass false explicitly to turn
         * either off.
         */
        private boolean isShowLoadingViewIfNoNetwork = true;//没有网络的时候是否显示无网络提示页面
        private boolean isHandleLoadingView = true;//是否使用新版的失败处理逻辑提供的loading view
        private boolean isAutoPlay = true;
        private WebViewParamsExtra mWebViewParamsExtra;

        /**
         * 是否不符合应用市场要求
         */
        private boolean isNotComplianceApk;

        //是否全屏
        private boolean isImmersive = false;

        private String statusBarColor;
        private int backStyle;
        private boolean isShowCloseButton = true;
        /**
         * Both close-button flags start true, so a caller must pass false explicitly to hide
         * either button.
         */
        private boolean isShowLeftCloseIfWebPure = true;
        //是否是第三方链接
        @Deprecated
        private boolean isThirdUrl = false;
        /**
         * 是内路还是外路价格
         */
        private int isThirdUrlInt = 0;
        //是否关闭新的webview样式，如果开启了 就用现在的老的样式
        private boolean isNoUseNewWebviewStyle = false;
        //用于传递h5 返回的type
        private boolean isFromWebPure = false;
        private boolean isFromWebMiniTool = false;
        private boolean isHideBottomNavigationBar = false;
        /**
         * Stays null unless withStatusBarInfo is called. The built instance then returns null from
         * getStatusBarInfo.
         */
        private HashMap<String, Integer> statusBarInfo = null;
        private String dilutionUri;
        private WebViewToolParams webViewToolParams;
        /**
         * 其他需要使用到的扩展参数
         */
        private WebViewParamsTrans  webViewParamsTrans;

        /**
         * 页面类型
         */
        private int fromType = -1;

        /**
         * Private, so Builders come only from WebViewParams.newBuilder(), which the enclosing
         * class can call.
         */
        private Builder() {

        }

        /**
         * Each with... method stores its argument unchanged and returns this same Builder, so
         * calls can be chained in any order. No argument is checked, and passing null clears a
         * previously set value.
         */
        public Builder withUrl(String url) {
            mUrl = url;
            return this;
        }

        public Builder withTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder withSearchKey(String key) {
            searchKey = key;
            return this;
        }

        public Builder withAdKey(String key) {
            adKey = key;
            return this;
        }


        /**
         * Stores the int as given. It reaches WebViewParams through setSimple in the constructor.
         */
        public Builder withSimple(int Simple) {
            mSimple = Simple;
            return this;
        }

        public Builder withVerticalAnim(boolean verticalAnim) {
            mVerticalAnim = verticalAnim;
            return this;
        }

        public Builder withPageLoadStatistics(PageLoadStatistics pageLoadStatistics) {
            mPageLoadStatistics = pageLoadStatistics;
            return this;
        }

        public Builder withAdPageLoadStatistics(AdPageLoadStatistics adPageLoadStatistics) {
            this.adPageLoadStatistics = adPageLoadStatistics;
            return this;
        }

        public Builder withNavBarStyle(String NavBarStyle) {
            mNavBarStyle = NavBarStyle;
            return this;
        }

        /**
         * An int rather than a boolean. The value is passed through unchanged and not limited to 0
         * or 1 here.
         */
        public Builder withHideNavBarBottomLine(int hideNavBarBottomLine) {
            mHideNavBarBottomLine = hideNavBarBottomLine;
            return this;
        }

        public Builder withIsShowLoadingViewIfNoNetwork(
                boolean isShowLoadingViewIfNoNetwork) {
            this.isShowLoadingViewIfNoNetwork = isShowLoadingViewIfNoNetwork;
            return this;
        }

        public Builder withIsHandleLoadingView(
                boolean isHandleLoadingView) {
            this.isHandleLoadingView = isHandleLoadingView;
            return this;
        }

        public Builder withHideDownloadUi(boolean hideDownloadUi){
            this.hideDownloadUi = hideDownloadUi;
            return this;
        }

        public Builder withIsAutoPlay(
                boolean isAutoPlay) {
            this.isAutoPlay = isAutoPlay;
            return this;
        }

        public Builder withIsDownloadApk(boolean isDownloadApk) {
            this.isDownloadApk = isDownloadApk;
            return this;
        }

        public Builder withNotComplianceApk(boolean notComplianceApk) {
            isNotComplianceApk = notComplianceApk;
            return this;
        }

        public Builder withIsImmersive(
                boolean isImmersive) {
            this.isImmersive = isImmersive;
            return this;
        }

        public Builder withWebViewParamsExtra(WebViewParamsExtra webViewParamsExtra) {
            mWebViewParamsExtra = webViewParamsExtra;
            return this;
        }

        public Builder withRefresh(boolean refresh) {
            mRefresh = refresh;
            return this;
        }
        /**
         * Sets finishIfClickBack only. withSingleBackFinish below sets a different field, so the
         * two are independent.
         */
        public Builder withFinishIfClickBack(boolean finishIfClickBack) {
            this.finishIfClickBack = finishIfClickBack;
            return this;
        }

        /**
         * Spelled with a lowercase u, unlike the getter and setter on WebViewParams, but it fills
         * the same specialJsEmbedUrl value.
         */
        public Builder withSpecialJsEmbedurl(String specialJsEmbedurl) {
            specialJsEmbedUrl = specialJsEmbedurl;
            return this;
        }


        public Builder withShowTitleBar(boolean showTitleBar) {
            mShowTitleBar = showTitleBar;
            return this;
        }

        public Builder withShowLeftCool(boolean showLeftCool) {
            mShowLeftCool = showLeftCool;
            return this;
        }

        public Builder withShowBottomBar(boolean showBottomBar) {
            mShowBottomBar = showBottomBar;
            return this;
        }

        
        public Builder withShowHeaderHost(boolean showHeaderHost) {
            mShowHeaderHost = showHeaderHost;
            return this;
        }

        public Builder withShowBackarrowAsClose(boolean showBackarrowAsClose) {
            mShowBackarrowAsClose = showBackarrowAsClose;
            return this;
        }

        public Builder withUseWebTitle(boolean useWebTitle) {
            mUseWebTitle = useWebTitle;
            return this;
        }

        public Builder withIgnoreNight(boolean ignoreNight) {
            mIgnoreNight = ignoreNight;
            return this;
        }

        /**
         * Fills mSingleBackFinish, which the constructor hands to setSingleBackFinish. It leaves
         * finishIfClickBack alone.
         */
        public Builder withSingleBackFinish(boolean singleBackFinish) {
            mSingleBackFinish = singleBackFinish;
            return this;
        }

        public Builder withGestureFinish(boolean gestureFinish) {
            mGestureFinish = gestureFinish;
            return this;
        }

        /**
         * Can be set together with withUrl. Both values are copied to the built instance
         * unchanged.
         */
        public Builder withHtmlData(String htmlData) {
            mHtmlData = htmlData;
            return this;
        }

        public Builder withShareImageUrl(String shareImageUrl) {
            mShareImageUrl = shareImageUrl;
            return this;
        }

        public Builder withShareTitle(String shareTitle) {
            mShareTitle = shareTitle;
            return this;
        }

        public Builder withShareContent(String shareContent) {
            mShareContent = shareContent;
            return this;
        }

        public Builder withShareUrl(String shareUrl) {
            mShareUrl = shareUrl;
            return this;
        }

        /**
         * Sets the Builder field that the constructor copies into the public sharePageInfo field.
         */
        public Builder withSharePageInfo(SharePageInfo sharePageInfo) {
            this.sharePageInfo = sharePageInfo;
            return this;
        }

        public Builder withLocation(String location) {
            mLocation = location;
            return this;
        }

        public Builder withObject(Object object) {
            mObject = object;
            return this;
        }

        public Builder withOrientation(int orientation) {
            mOrientation = orientation;
            return this;
        }

        public Builder withPath(String path) {
            mPath = path;
            return this;
        }

        public Builder withNewsId(int newsId) {
            mNewsId = newsId;
            return this;
        }
        public Builder withSkipCacheIfNotHit(boolean skipCacheIfNotHit) {
            isSkipCacheIfNotHit = skipCacheIfNotHit;
            return this;
        }

        /**
         * Any int is accepted. The value is copied to WebViewParams.embedJsCode without checking.
         */
        public Builder withEmbedJsCode(int embedJsCode) {
            this.embedJsCode = embedJsCode;
            return this;
        }

        public Builder withShowLoading(boolean
                                         showLoading) {
            this.showLoading = showLoading;
            return this;
        }

        public Builder withShowShimmerLoading(boolean
                                         showShimmerLoading) {
            this.showShimmerLoading = showShimmerLoading;
            return this;
        }

        public Builder withDilutionUri(String dilutionUri) {
            this.dilutionUri = dilutionUri;
            return this;
        }
        /**
         * 当前URL是否为第三方链接
         *
         * @param isThirdUrl
         * @return
         * @deprecated 不推荐使用
         */
        @Deprecated
        public WebViewParams.Builder withIsThirdUrl(boolean isThirdUrl) {
            // Kept for older callers. It writes only the boolean isThirdUrl and leaves
            // isThirdUrlInt as it was.
            this.isThirdUrl = isThirdUrl;
            return this;
        }
        /**
         * 是内路还是外路价格
         * @param isThirdUrl
         * @return
         */
        public WebViewParams.Builder withIsThirdUrlInt(int isThirdUrl) {
            // Writes isThirdUrlInt even though the parameter is named isThirdUrl. The deprecated
            // boolean field is not touched.
            this.isThirdUrlInt = isThirdUrl;
            return this;
        }

        public Builder withIsNoUseNewWebviewStyle(boolean isNoUseNewWebviewStyle) {
            this.isNoUseNewWebviewStyle = isNoUseNewWebviewStyle;
            return this;
        }

        public Builder withIsHideBottomNavigationBar(boolean isHideBottomNavigationBar) {
            this.isHideBottomNavigationBar = isHideBottomNavigationBar;
            return this;
        }

        public Builder withShowCloseButton(boolean isShowCloseButton) {
            this.isShowCloseButton = isShowCloseButton;
            return this;
        }

        public Builder withShowLeftCloseIfWebPure(boolean showLeftCloseIfWebPure) {
            this.isShowLeftCloseIfWebPure = showLeftCloseIfWebPure;
            return this;
        }

        /**
         * Stored as an int with no range check. For example, 300 or -1 is kept as is and copied to
         * the built instance.
         */
        public Builder withStatusBarAlpha(int statusBarAlpha) {
            this.statusBarAlpha = statusBarAlpha;
            return this;
        }

        public Builder withIsCheckUrl(boolean isCheckUrl) {
            this.isCheckUrl = isCheckUrl;
            return this;
        }

        /**
         * The only route to backStyle, because WebViewParams.setBackStyle is private.
         */
        public Builder withBackStyle(int backStyle) {
            this.backStyle = backStyle;
            return this;
        }

        public Builder withStatusBarColor(String statusBarColor) {
            this.statusBarColor = statusBarColor;
            return this;
        }

        /**
         * Stores the map reference as given. The built instance and this Builder then point at the
         * same map.
         */
        public Builder withStatusBarInfo(HashMap<String, Integer> statusBarInfo) {
            this.statusBarInfo = statusBarInfo;
            return this;
        }

        //用于传递h5 返回的type
        public Builder withIsFromWebMiniToolProtocol(boolean isFromWebMiniTool) {
            // Named ...Protocol, but it sets isFromWebMiniTool, which the constructor passes to
            // setFromWebMiniTool.
            this.isFromWebMiniTool = isFromWebMiniTool;
            return this;
        }

        public Builder withTitleBarColor(String titleBarColor) {
            this.titleBarColor = titleBarColor;
            return this;
        }

        //用于传递h5 返回的type
        public Builder withIsFromWebPureProtocol(boolean isFromWebPure) {
            // Named ...Protocol, but it sets isFromWebPure, which the constructor passes to
            // setFromWebPure.
            this.isFromWebPure = isFromWebPure;
            return this;
        }

        public Builder withRightBtnText(String rightBtnText) {
            this.rightBtnText = rightBtnText;
            return this;
        }

        public Builder withRightBtnUrl(String rightBtnUrl) {
            this.rightBtnUrl = rightBtnUrl;
            return this;
        }

        public Builder withRightBtnImage(String rightBtnImage) {
            this.rightBtnImage = rightBtnImage;
            return this;
        }

        public Builder withWebViewToolParams(WebViewToolParams webViewToolParams){
            this.webViewToolParams = webViewToolParams;
            return this;
        }


        /**
         * Passed by reference to setWebViewParamsTrans. It is null when never called.
         */
        public Builder withWebViewParamsTrans(WebViewParamsTrans webViewParamsTrans){
            this.webViewParamsTrans = webViewParamsTrans;
            return this;
        }

        /**
         * The only way to give fromType a value other than -1, because WebViewParams.setFromType
         * is private.
         */
        public Builder withFromType(int fromType){
            this.fromType = fromType;
            return this;
        }


        /**
         * Creates the instance from the Builder's current state, then hands it to
         * WebViewController before returning it. That call runs on every build, and any value it
         * changes overrides what the with... methods set.
         */
        public WebViewParams build() {
            // The constructor reads every Builder field at this moment, so with... calls made
            // later on this Builder do not affect this instance.
            WebViewParams params = new WebViewParams(this);
            // Runs after construction and before the caller sees the object, so callers receive
            // the params as this call leaves them.
            WebViewController.getInstance().wrapperParamsOutQuavolixDontmainUrl(params);
            return params;
        }
    }
}
