// Stands in for the Pangle mediation adapter API (com.bytedance.sdk.openadsdk.mediation), which no registry serves: PAGMInitializationCompleteCallback.
package com.bytedance.sdk.openadsdk.mediation.adapter;

public interface PAGMInitializationCompleteCallback {
    void onInitializationSucceeded();

    void onInitializationFailed(PAGMErrorModel error);
}
