// Stands in for the Pangle mediation SDK (com.bytedance.sdk.openadsdk.mediation), which no registry serves: BidInfo.
package com.bytedance.sdk.openadsdk.mediation.bid;

/**
 * The bid that won an ad; the app reads none of it.
 */
public class BidInfo {
}
