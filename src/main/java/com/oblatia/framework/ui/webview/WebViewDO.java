/*
 * Data object for a web page's share request and share-panel options, also filled from the old
 * protocol's JSON reply. The reply's fields are public with read-only getters, while the share and
 * panel fields are private behind getter and setter pairs. No method does more than read or write
 * one field. Unset fields keep Java defaults: null strings and arrays, 0 ints and false flags.
 */
package com.oblatia.framework.ui.webview;

import java.io.Serializable;

/**
 * What a web page shares and which items its share panel shows; also the reply of the old
 * web protocol (code, message and the item it names), parsed from JSON.
 */
public class WebViewDO implements Serializable {

    /**
     * Public and without setters: callers write these reply fields directly, and the getters only
     * read them.
     */
    public int code;
    public String message;
    public int id;
    public int category;
    public String item_id;
    public int shop_type;
    public int quantity;
    public String sku_id;
    public int coin_amount;
    public int currency_task_id;
    public int product_id;
    /**
     * As Serializable without a declared serialVersionUID, the class gets one computed from its
     * shape, so adding or renaming a field can stop earlier serialized copies from reading back.
     */
    private String type;
    private String title;
    private String content;
    private String image_url;
    private String url;
    private String location;
    /**
     * mediaType, showImage, showSaveButton and miniProgramType are ints, not enums or booleans;
     * nothing here checks their range, and an unset one reads as 0.
     */
    private int mediaType;
    private String uri;
    private int showImage;
    private int showSaveButton;
    private String minProgramPath;
    private String minProgramUserName;
    private int miniProgramType;
    private String showReportErrorTitle;
    private String showReportErrorTypeID;
    private String showFeedbackName;
    private int from;
    private String currentWebViewUrl;
    /**
     * The getter hands back this same array, not a copy, so changing its elements changes this
     * object's report messages.
     */
    private String[] reportMsgs;
    /**
     * Typed as Object: serializing the whole WebViewDO throws NotSerializableException if this
     * holds a value that is not Serializable.
     */
    private Object object;
    /**
     * Each flag below starts false and is set on its own; no setter changes any other field.
     */
    private boolean noStatusBar;
    private boolean showDynamic;
    private boolean showCollectTipStatus;
    private boolean showFeedback;
    private boolean clickCallback;
    private boolean useMoreShareDialog;
    private boolean showDingTalk;
    private boolean showRefreshUrl;
    private boolean showReportMsg;
    private boolean listenShare;
    private boolean white;
    private boolean showCopylinks;
    private boolean showCollectTip;
    private boolean showReportError;
    /**
     * Like every int field here, b_count reads 0 when never set, which callers cannot tell apart
     * from an explicit 0.
     */
    private int b_count;

    /**
     * Getters for the public reply fields; there are no setters, so these values change only by
     * assigning the fields.
     */
    public int getCode() { return code; }
    public String getMessage() { return message; }
    public int getId() { return id; }
    public int getCategory() { return category; }
    public String getItem_id() { return item_id; }
    public int getShop_type() { return shop_type; }
    public int getQuantity() { return quantity; }
    public String getSku_id() { return sku_id; }
    public int getCoin_amount() { return coin_amount; }
    public int getCurrency_task_id() { return currency_task_id; }
    public int getProduct_id() { return product_id; }
    /**
     * Plain accessors from here on: each getter returns its field as stored, and each setter
     * overwrites it with no null checks or trimming.
     */
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getImage_url() { return image_url; }
    public void setImage_url(String image_url) { this.image_url = image_url; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public int getMediaType() { return mediaType; }
    public void setMediaType(int mediaType) { this.mediaType = mediaType; }
    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }
    public int getShowImage() { return showImage; }
    public void setShowImage(int showImage) { this.showImage = showImage; }
    public int getShowSaveButton() { return showSaveButton; }
    public void setShowSaveButton(int showSaveButton) { this.showSaveButton = showSaveButton; }
    public String getMinProgramPath() { return minProgramPath; }
    public void setMinProgramPath(String minProgramPath) { this.minProgramPath = minProgramPath; }
    public String getMinProgramUserName() { return minProgramUserName; }
    public void setMinProgramUserName(String minProgramUserName) { this.minProgramUserName = minProgramUserName; }
    public int getMiniProgramType() { return miniProgramType; }
    public void setMiniProgramType(int miniProgramType) { this.miniProgramType = miniProgramType; }
    public String getShowReportErrorTitle() { return showReportErrorTitle; }
    public void setShowReportErrorTitle(String showReportErrorTitle) { this.showReportErrorTitle = showReportErrorTitle; }
    public String getShowReportErrorTypeID() { return showReportErrorTypeID; }
    public void setShowReportErrorTypeID(String showReportErrorTypeID) { this.showReportErrorTypeID = showReportErrorTypeID; }
    public String getShowFeedbackName() { return showFeedbackName; }
    public void setShowFeedbackName(String showFeedbackName) { this.showFeedbackName = showFeedbackName; }
    /**
     * from is a plain int; setFrom stores any value, negatives included.
     */
    public int getFrom() { return from; }
    public void setFrom(int from) { this.from = from; }
    public String getCurrentWebViewUrl() { return currentWebViewUrl; }
    public void setCurrentWebViewUrl(String currentWebViewUrl) { this.currentWebViewUrl = currentWebViewUrl; }
    public String[] getReportMsgs() { return reportMsgs; }
    public void setReportMsgs(String[] reportMsgs) { this.reportMsgs = reportMsgs; }
    /**
     * Returns the stored reference itself, so callers must cast it to whatever type was put in.
     */
    public Object getObject() { return object; }
    public void setObject(Object object) { this.object = object; }
    public boolean isNoStatusBar() { return noStatusBar; }
    public void setNoStatusBar(boolean noStatusBar) { this.noStatusBar = noStatusBar; }
    public boolean isShowDynamic() { return showDynamic; }
    public void setShowDynamic(boolean showDynamic) { this.showDynamic = showDynamic; }
    public boolean isShowCollectTipStatus() { return showCollectTipStatus; }
    public void setShowCollectTipStatus(boolean showCollectTipStatus) { this.showCollectTipStatus = showCollectTipStatus; }
    public boolean isShowFeedback() { return showFeedback; }
    public void setShowFeedback(boolean showFeedback) { this.showFeedback = showFeedback; }
    public boolean isClickCallback() { return clickCallback; }
    public void setClickCallback(boolean clickCallback) { this.clickCallback = clickCallback; }
    public boolean isUseMoreShareDialog() { return useMoreShareDialog; }
    public void setUseMoreShareDialog(boolean useMoreShareDialog) { this.useMoreShareDialog = useMoreShareDialog; }
    public boolean isShowDingTalk() { return showDingTalk; }
    public void setShowDingTalk(boolean showDingTalk) { this.showDingTalk = showDingTalk; }
    public boolean isShowRefreshUrl() { return showRefreshUrl; }
    public void setShowRefreshUrl(boolean showRefreshUrl) { this.showRefreshUrl = showRefreshUrl; }
    public boolean isShowReportMsg() { return showReportMsg; }
    public void setShowReportMsg(boolean showReportMsg) { this.showReportMsg = showReportMsg; }
    public boolean isListenShare() { return listenShare; }
    public void setListenShare(boolean listenShare) { this.listenShare = listenShare; }
    public boolean isWhite() { return white; }
    public void setWhite(boolean white) { this.white = white; }
    /**
     * These three flags are set through showCopylinks, showCollectTip and showReportError rather
     * than setX methods, so code looking for setters by the setX name will not find them.
     */
    public boolean isShowCopylinks() { return showCopylinks; }
    public void showCopylinks(boolean show) { this.showCopylinks = show; }
    public boolean isShowCollectTip() { return showCollectTip; }
    public void showCollectTip(boolean show) { this.showCollectTip = show; }
    public boolean isShowReportError() { return showReportError; }
    public void showReportError(boolean show) { this.showReportError = show; }
    public int getB_count() { return b_count; }
    public void setB_count(int b_count) { this.b_count = b_count; }
}
