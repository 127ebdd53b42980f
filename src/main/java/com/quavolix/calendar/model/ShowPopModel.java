/*
 * Carries the content of a tip: the tip text, left and right texts, and an optional target, which
 * is a route, a web page URL or a jump code. isShow depends only on the tip text. toRedirect opens
 * the route first and the web page second. A jump code makes isRedirect true, but toRedirect does
 * not act on it, so the caller has to handle jump codes itself.
 */
package com.quavolix.calendar.model;

import android.content.Context;

import com.quavolix.calendar.util.WebViewLauncher;
import com.oblatia.dilutions.Router;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;

public class ShowPopModel implements Serializable {

    public static final int TYPE_JUMP_CODE_1 = 1;


    private String arrowLeftText;
    private String tip;
    private String rightText;
    private String h5Url;
    private String uriDirect;
    private int jumpCode;
    private boolean isSyncCalculateing = false;// 是否在同步计算的文案

    public ShowPopModel() {
        // -1 marks "no jump code". isRedirect only counts values above 0, so 0 is also treated as
        // none.
        jumpCode = -1;
    }

    /**
     * This constructor leaves isSyncCalculateing false.
     */
    public ShowPopModel(String desc, String uriDirect, int jumpCode) {
        this.tip = desc;
        this.uriDirect = uriDirect;
        this.jumpCode = jumpCode;
    }

    public ShowPopModel(boolean isSyncCalculateing) {
        jumpCode = -1;
        this.isSyncCalculateing = isSyncCalculateing;
    }

    public String getArrowLeftText() {
        return arrowLeftText;
    }

    public String getH5Url() {
        return h5Url;
    }

    public int getJumpCode() {
        return jumpCode;
    }

    public String getRightText() {
        return rightText;
    }

    public String getTip() {
        return tip;
    }

    public String getUriDirect() {
        return uriDirect;
    }

    public boolean isRedirect() {
        // True when any of the three targets is present. An empty string counts as absent.
        return !StringUtils.isEmpty(uriDirect) || !StringUtils.isEmpty(h5Url)||jumpCode>0;
    }

    public boolean isShow() {
        return !StringUtils.isEmpty(tip);
    }

    public boolean isSyncCalculateing() {
        return isSyncCalculateing;
    }

    public void setArrowLeftText(String arrowLeftText) {
        this.arrowLeftText = arrowLeftText;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setJumpCode(int jumpCode) {
        this.jumpCode = jumpCode;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setUriDirect(String uriDirect) {
        this.uriDirect = uriDirect;
    }

    public void toRedirect(Context context) {
        if (isRedirect()) {
            if (!StringUtils.isEmpty(uriDirect)) {
                // The stored route is appended to the app's URL scheme prefix before being handed
                // to Router. uriDirect must therefore hold only the part after the scheme.
                String url = "oblatia://";
                url += uriDirect;
                Router.getInstance().open(url);
            } else if (!StringUtils.isEmpty(h5Url)) {
                // Reached only when no route is set, so a route always wins over the web page.
                WebViewLauncher.openWebPage(context, h5Url);
            }
        }
    }
}
