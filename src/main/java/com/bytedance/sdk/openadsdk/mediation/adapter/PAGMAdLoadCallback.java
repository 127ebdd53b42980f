// Stands in for the Pangle mediation adapter API (com.bytedance.sdk.openadsdk.mediation), which no registry serves: PAGMAdLoadCallback.
package com.bytedance.sdk.openadsdk.mediation.adapter;

/**
 * Told once whether an adapter's ad loaded.
 */
public interface PAGMAdLoadCallback<T> {
    void onSuccess(T ad);

    void onFailure(PAGMErrorModel error);
}
