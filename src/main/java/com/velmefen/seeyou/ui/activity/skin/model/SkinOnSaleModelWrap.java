/*
 * Holds the on-sale response: the request outcome fields sit beside the page content, and each
 * field is set and read through its accessor pair, with no checks and no defaults beyond Java's
 * (null, false, 0).
 */
package com.velmefen.seeyou.ui.activity.skin.model;

import com.oblatia.sdk.common.http.HttpResult;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of the on-sale request: the banner and description of the sale and its areas,
 * with the request's result (isOk, code, msg).
 */
public class SkinOnSaleModelWrap implements Serializable {
    /**
     * The raw HTTP result is kept alongside ok, code and msg; the setters do not tie these
     * together, so each must be set on its own.
     */
    private HttpResult httpResult;
    private boolean ok;
    private int code;
    private String msg;
    private String banner;
    private String discription;
    private List<SkinOnSaleModel> onSaleModels;

    public HttpResult getHttpResult() { return httpResult; }
    public void setHttpResult(HttpResult httpResult) { this.httpResult = httpResult; }
    public boolean isOk() { return ok; }
    public void setOk(boolean ok) { this.ok = ok; }
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getBanner() { return banner; }
    public void setBanner(String banner) { this.banner = banner; }
    public String getDiscription() { return discription; }
    public void setDiscription(String discription) { this.discription = discription; }
    public List<SkinOnSaleModel> getOnSaleModels() { return onSaleModels; }
    public void setOnSaleModels(List<SkinOnSaleModel> onSaleModels) { this.onSaleModels = onSaleModels; }
}
