package app.locale;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * The outcome of one store purchase: built from the server's verify answer, or as an error with
 * the stage where it happened. Success needs a verify answer that the server accepted.
 */
public class PayResultEvent {

    /** The store's code for a lost connection to its billing service. */
    public static final int SERVICE_DISCONNECTED = -1;

    public boolean isSuccess;

    public long code;

    /** The same value as code, for the readers that take it under this name. */
    public long mPageCode;

    public String id;

    public String skuId;

    public HttpResult result;

    private String purchaseToken;

    private boolean error;

    private int stage;

    private String purchaseInfo;

    private int responseCode;

    private String remark;

    public PayResultEvent(HttpResult result, long code, String productId) {
        this.result = result;
        this.code = code;
        this.mPageCode = code;
        this.id = productId;
        this.skuId = productId;
        this.isSuccess = result != null && result.isSuccess();
    }

    public PayResultEvent setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
        return this;
    }

    public String token() {
        return purchaseToken;
    }

    /** The purchase info given with a failure. */
    public String failData() {
        return purchaseInfo;
    }

    /** Where the failure happened (the remark given with it). */
    public String failMethodPath() {
        return remark;
    }

    /** The billing response code given with a failure. */
    public int billingResponseCode() {
        return responseCode;
    }

    /** The purchase stage at which it failed. */
    public int failStep() {
        return stage;
    }

    /** Whether the user cancelled: billing response code 1 (USER_CANCELED). */
    public boolean isCanceled() {
        return responseCode == 1;
    }

    public void setError(boolean error) {
        this.error = error;
        if (error) {
            isSuccess = false;
        }
    }

    public boolean isError() {
        return error;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setPurchaseInfo(String purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
