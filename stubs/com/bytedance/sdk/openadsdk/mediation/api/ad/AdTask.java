// Stands in for the Pangle mediation SDK (com.bytedance.sdk.openadsdk.mediation), which no registry serves: AdTask.
package com.bytedance.sdk.openadsdk.mediation.api.ad;

/**
 * A unit of ad work run by AdExecutor.
 */
public abstract class AdTask implements Runnable {
}
