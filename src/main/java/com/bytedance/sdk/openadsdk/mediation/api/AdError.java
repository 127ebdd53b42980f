// Stands in for the Pangle mediation SDK (com.bytedance.sdk.openadsdk.mediation), which no registry serves: AdError.
package com.bytedance.sdk.openadsdk.mediation.api;

/**
 * Why a mediation load failed: a code and a message.
 */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Text of the mediation error codes.
     */
    public static String messageOf(int code) {
        switch (code) {
            case 40031:
                return "ad slot type not allowed";
            case 40034:
                return "mediation SDK not ready";
            case 40035:
                return "native render not supported";
            case 40038:
                return "express render not supported";
            default:
                return "unknown error";
        }
    }
}
