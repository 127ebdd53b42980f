// Stands in for the Pangle mediation SDK (com.bytedance.sdk.openadsdk.mediation), which no registry serves: AdLoadOptions.
package com.bytedance.sdk.openadsdk.mediation.api.ad;

/**
 * Extra options of one ad load; this stand-in carries none.
 */
public class AdLoadOptions {
}
