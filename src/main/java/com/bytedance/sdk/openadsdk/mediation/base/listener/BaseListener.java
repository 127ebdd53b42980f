// Stands in for the Pangle mediation SDK (com.bytedance.sdk.openadsdk.mediation), which no registry serves: BaseListener.
package com.bytedance.sdk.openadsdk.mediation.base.listener;

/**
 * Marks the SDK's listener types.
 */
public interface BaseListener {
}
