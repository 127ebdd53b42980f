/*
 * Immutable pair of an error code and message that the ad holders build to report show failures
 * through the PAGM callbacks.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter;

public class PAGMErrorModel {

    private final int errorCode;
    private final String errorMessage;

    public PAGMErrorModel(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

}
