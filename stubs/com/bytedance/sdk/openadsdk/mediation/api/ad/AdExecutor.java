// Stands in for the Pangle mediation SDK (com.bytedance.sdk.openadsdk.mediation), which no registry serves: AdExecutor.
package com.bytedance.sdk.openadsdk.mediation.api.ad;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs ad tasks one after another on a background thread.
 */
public final class AdExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private AdExecutor() {
    }

    public static void execute(AdTask task) {
        EXECUTOR.execute(task);
    }
}
