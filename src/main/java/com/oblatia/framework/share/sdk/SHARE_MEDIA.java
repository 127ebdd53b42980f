package com.oblatia.framework.share.sdk;

/**
 * The platforms of the share SDK.
 */
public enum SHARE_MEDIA {
    SINA, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, DINGTALK, SMS
}
