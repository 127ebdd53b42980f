// Stands in for the Pangle mediation SDK (com.bytedance.sdk.openadsdk.mediation), which no registry serves: AdInfo.
package com.bytedance.sdk.openadsdk.mediation.api;

/**
 * Facts about a loaded ad; the app reads none of them.
 */
public class AdInfo {
}
