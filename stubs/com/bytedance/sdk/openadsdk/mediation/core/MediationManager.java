// Stands in for the Pangle mediation SDK (com.bytedance.sdk.openadsdk.mediation), which no registry serves: MediationManager.
package com.bytedance.sdk.openadsdk.mediation.core;

/**
 * State of the mediation layer. This stand-in never initializes an ad SDK: it reports the SDK as
 * not ready, so every load ends in an error and no ad is shown.
 */
public final class MediationManager {
    private static final MediationManager INSTANCE = new MediationManager();

    private MediationManager() {
    }

    public static MediationManager getInstance() {
        return INSTANCE;
    }

    public boolean isSlotTypeAllowed(String slotId, int slotType) {
        return true;
    }

    public boolean isSdkReady() {
        return false;
    }

    public boolean isAsyncLoadEnabled() {
        return false;
    }

    public boolean isNativeRenderSupported() {
        return false;
    }

    public boolean isExpressRenderSupported() {
        return false;
    }
}
