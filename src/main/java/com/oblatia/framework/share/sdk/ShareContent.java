/*
 * Carries one share's payload from a ShareTask subclass to ShareSdkManager. buildMediaContent
 * fills it, applyCommonParams may set its image media, and the SMS path reads only its text. Each
 * field is set on its own through its setter.
 */
package com.oblatia.framework.share.sdk;

import com.oblatia.framework.share.sdk.media.MiniProgramMedia;
import com.oblatia.framework.share.sdk.media.ShareImageMedia;

/**
 * What one share sends: title, text, link and media.
 */
public class ShareContent {
    /**
     * Fixed at construction and not checked, so it may be null.
     */
    private final ShareContentParams params;
    private String title;
    private String content;
    private String url;
    /**
     * Each setImageMedia call replaces it without merging, and null is accepted.
     */
    private ShareImageMedia imageMedia;
    private MiniProgramMedia miniProgramMedia;
    private boolean shareWXImgSource;
    private boolean shareWbImgSource;
    private boolean useNewCompressor;

    public ShareContent(ShareContentParams params) {
        this.params = params;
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

    /**
     * The SMS share puts this text in the message body as given, null included.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ShareImageMedia getImageMedia() {
        return imageMedia;
    }

    public void setImageMedia(ShareImageMedia imageMedia) {
        this.imageMedia = imageMedia;
    }

    public void setMiniProgramMedia(MiniProgramMedia miniProgramMedia) {
        this.miniProgramMedia = miniProgramMedia;
    }

    public void setShareWXImgSource(boolean shareWXImgSource) {
        this.shareWXImgSource = shareWXImgSource;
    }

    public void setShareWbImgSource(boolean shareWbImgSource) {
        this.shareWbImgSource = shareWbImgSource;
    }

    public void setUseNewCompressor(boolean useNewCompressor) {
        this.useNewCompressor = useNewCompressor;
    }
}
