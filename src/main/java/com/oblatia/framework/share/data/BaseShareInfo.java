/*
 * Holds a share's data as plain fields, each with a getter and a setter, plus a few accessors that
 * convert values. The image url is read and written through the untyped media object. The uri and
 * the report-error type id also accept text and convert it. setImageUrl creates a ShareImage only
 * when no media is set, and getImageUrl reads one back only when the media is a ShareImage. The
 * action configuration is created with the info and lives as long as it.
 */
package com.oblatia.framework.share.data;

/**
 * What a share sends (title, text, link, media) and which extra items the share sheet shows.
 */
public class BaseShareInfo {
    /**
     * Final and made per info, so callers change the edit view, toast and callback settings by
     * editing the object that getActionConf returns, not by replacing it.
     */
    private final ShareActionConf actionConf = new ShareActionConf();
    private String title;
    private String content;
    private String url;
    private String topTitle;
    private String location;
    private String from;
    private boolean patchTextFrom;
    /**
     * Defaults to 0, like every int field here, until it is set.
     */
    private int fromType;
    /**
     * Untyped. This class and ShareTask test it with instanceof ShareImage, so any other object,
     * such as a ShareVideo, is kept as it is but yields no image url and no local image.
     */
    private Object shareMediaInfo;
    /**
     * Kept apart from shareMediaInfo: setting one does not change the other, so callers keep the
     * two in step themselves.
     */
    private int shareMediaType;
    /**
     * The array is stored and returned as given, so later changes by the caller show through both
     * ways.
     */
    private String[] reportMsgs;
    /**
     * Set either as a Uri or through setUri(String), which maps null or empty text to null.
     */
    private android.net.Uri uri;
    private String currentUrl;
    private String noShareShowMessage;
    private boolean interceptShare;
    /**
     * The mini program id, path, type and 128k flag have setters of the same meaning on
     * MiniProgramMedia.
     */
    private String miniProgramId;
    private String miniProgramPath;
    private int miniProgramType;
    private boolean miniImageLimit128k;
    /**
     * These three flags have matching setters on ShareContent, where the Weibo flag is set through
     * setShareWbImgSource.
     */
    private boolean shareWXImgSource;
    private boolean shareWBImgSource;
    private boolean useNewCompressor;
    private boolean directShare;
    private boolean showImage;
    private boolean showDynamic;
    private boolean showCopyUrl;
    private boolean showSaveButton;
    private boolean showReport;
    private boolean showReportError;
    private String showReportErrorTitle;
    private int showReportErrorTypeID;
    private boolean showRefreshUrl;
    private boolean showDingTalk;
    private boolean showCollectTip;
    private boolean showCollectTipStatus;
    /**
     * Both default to 0 until set, and nothing here checks them against the image.
     */
    private int image_width;
    private int image_height;

    public ShareActionConf getActionConf() {
        return actionConf;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public boolean isPatchTextFrom() {
        return patchTextFrom;
    }

    public void setPatchTextFrom(boolean patchTextFrom) {
        this.patchTextFrom = patchTextFrom;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * Null until media or an image url is set.
     */
    public Object getShareMediaInfo() {
        return shareMediaInfo;
    }

    public void setShareMediaInfo(Object shareMediaInfo) {
        this.shareMediaInfo = shareMediaInfo;
    }

    public int getShareMediaType() {
        return shareMediaType;
    }

    public void setShareMediaType(int shareMediaType) {
        this.shareMediaType = shareMediaType;
    }

    public String[] getReportMsgs() {
        return reportMsgs;
    }

    public void setReportMsgs(String[] reportMsgs) {
        this.reportMsgs = reportMsgs;
    }

    public android.net.Uri getUri() {
        return uri;
    }

    public void setUri(android.net.Uri uri) {
        this.uri = uri;
    }

    /** The uri as the web page passes it, as text; empty text clears it. */
    public void setUri(String uri) {
        // Empty and null text both clear the uri to null; any other text goes through Uri.parse,
        // and getUri returns the result.
        this.uri = uri == null || uri.isEmpty() ? null : android.net.Uri.parse(uri);
    }

    /**
     * Sets the shared image's url; a share with no media yet gets an image, one carrying other
     * media keeps it.
     */
    public void setImageUrl(String imageUrl) {
        // Example: with no media, setImageUrl(u) stores a new ShareImage holding u. With a
        // ShareVideo set, the call changes nothing and getImageUrl stays null. Even a null url
        // creates an empty ShareImage when no media was set.
        if (shareMediaInfo == null) {
            shareMediaInfo = new ShareImage();
        }
        if (shareMediaInfo instanceof ShareImage) {
            ((ShareImage) shareMediaInfo).setImageUrl(imageUrl);
        }
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public String getNoShareShowMessage() {
        return noShareShowMessage;
    }

    public void setNoShareShowMessage(String noShareShowMessage) {
        this.noShareShowMessage = noShareShowMessage;
    }

    /**
     * The shared image's url, when the share carries an image.
     */
    public String getImageUrl() {
        // Null when no media is set or the media is not a ShareImage, and also when the image has
        // no url.
        return shareMediaInfo instanceof ShareImage ? ((ShareImage) shareMediaInfo).getImageUrl() : null;
    }

    /**
     * True when the page handles the share itself, so tapping a target shares nothing.
     */
    public boolean isInterceptShare() {
        return interceptShare;
    }

    public void setInterceptShare(boolean interceptShare) {
        this.interceptShare = interceptShare;
    }

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public void setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public boolean isMiniImageLimit128k() {
        return miniImageLimit128k;
    }

    public void setMiniImageLimit128k(boolean miniImageLimit128k) {
        this.miniImageLimit128k = miniImageLimit128k;
    }

    public boolean isShareWXImgSource() {
        return shareWXImgSource;
    }

    public void setShareWXImgSource(boolean shareWXImgSource) {
        this.shareWXImgSource = shareWXImgSource;
    }

    public boolean isShareWBImgSource() {
        return shareWBImgSource;
    }

    public void setShareWBImgSource(boolean shareWBImgSource) {
        this.shareWBImgSource = shareWBImgSource;
    }

    public boolean isUseNewCompressor() {
        return useNewCompressor;
    }

    public void setUseNewCompressor(boolean useNewCompressor) {
        this.useNewCompressor = useNewCompressor;
    }

    public boolean isDirectShare() {
        return directShare;
    }

    public void setDirectShare(boolean directShare) {
        this.directShare = directShare;
    }

    public boolean isShowImage() {
        return showImage;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    public boolean isShowDynamic() {
        return showDynamic;
    }

    public void setShowDynamic(boolean showDynamic) {
        this.showDynamic = showDynamic;
    }

    public boolean isShowCopyUrl() {
        return showCopyUrl;
    }

    public void setShowCopyUrl(boolean showCopyUrl) {
        this.showCopyUrl = showCopyUrl;
    }

    public boolean isShowSaveButton() {
        return showSaveButton;
    }

    public void setShowSaveButton(boolean showSaveButton) {
        this.showSaveButton = showSaveButton;
    }

    public boolean isShowReport() {
        return showReport;
    }

    public void setShowReport(boolean showReport) {
        this.showReport = showReport;
    }

    public boolean isShowReportError() {
        return showReportError;
    }

    public void setShowReportError(boolean showReportError) {
        this.showReportError = showReportError;
    }

    public String getShowReportErrorTitle() {
        return showReportErrorTitle;
    }

    public void setShowReportErrorTitle(String showReportErrorTitle) {
        this.showReportErrorTitle = showReportErrorTitle;
    }

    public int getShowReportErrorTypeID() {
        return showReportErrorTypeID;
    }

    /**
     * Both this setter and the text one write the same field that getShowReportErrorTypeID reads.
     */
    public void setShowReportErrorTypeId(int showReportErrorTypeID) {
        this.showReportErrorTypeID = showReportErrorTypeID;
    }

    /** The type id as the web page passes it, as text; text that is no number gives 0. */
    public void setShowReportErrorTypeId(String showReportErrorTypeID) {
        // Example: " 12 " is trimmed to 12, while null, "" and "abc" all give 0. A bad value never
        // throws, but it replaces any earlier id with 0.
        int id = 0;
        try {
            id = showReportErrorTypeID == null ? 0 : Integer.parseInt(showReportErrorTypeID.trim());
        } catch (NumberFormatException e) {
            id = 0;
        }
        this.showReportErrorTypeID = id;
    }

    public boolean isShowRefreshUrl() {
        return showRefreshUrl;
    }

    public void setShowRefreshUrl(boolean showRefreshUrl) {
        this.showRefreshUrl = showRefreshUrl;
    }

    public boolean isShowDingTalk() {
        return showDingTalk;
    }

    public void setShowDingTalk(boolean showDingTalk) {
        this.showDingTalk = showDingTalk;
    }

    public boolean isShowCollectTip() {
        return showCollectTip;
    }

    public void setShowCollectTip(boolean showCollectTip) {
        this.showCollectTip = showCollectTip;
    }

    public boolean isShowCollectTipStatus() {
        return showCollectTipStatus;
    }

    public void setShowCollectTipStatus(boolean showCollectTipStatus) {
        this.showCollectTipStatus = showCollectTipStatus;
    }

    public int getImage_width() {
        return image_width;
    }

    public void setImage_width(int image_width) {
        this.image_width = image_width;
    }

    public int getImage_height() {
        return image_height;
    }

    public void setImage_height(int image_height) {
        this.image_height = image_height;
    }
}
