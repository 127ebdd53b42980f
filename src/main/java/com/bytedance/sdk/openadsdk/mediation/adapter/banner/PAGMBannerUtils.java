// Stands in for the Pangle mediation adapter API (com.bytedance.sdk.openadsdk.mediation), which no registry serves: PAGMBannerUtils.
package com.bytedance.sdk.openadsdk.mediation.adapter.banner;

import android.os.Bundle;

import java.util.List;

public class PAGMBannerUtils {

    /**
     * Picks the size to load for the requested one: a requested height of 0 or less asks for an
     * adaptive banner of the requested width, where the network serves them; otherwise the largest
     * size of the collection that fits inside the requested one, or null when none fits.
     */
    public static PAGMBannerSize mappingSize(Bundle serverParameters, PAGMBannerSize requested, PAGMBannerCollection collection) {
        if (requested == null || collection == null) {
            return null;
        }
        if (requested.getHeight() <= 0 && collection.isSupportAdaptive()) {
            PAGMBannerSize size = new PAGMBannerSize(requested.getWidth(), requested.getHeight());
            size.setMappingModel(PAGMBannerSize.MappingModel.ADAPTIVE);
            return size;
        }
        PAGMBannerSize best = null;
        for (PAGMBannerSize size : collection.getSizes()) {
            if (size.getWidth() <= requested.getWidth() && size.getHeight() <= requested.getHeight()
                    && (best == null || size.getWidth() * size.getHeight() > best.getWidth() * best.getHeight())) {
                best = size;
            }
        }
        return best;
    }

    /**
     * The fixed sizes a network serves, and whether it also serves adaptive banners.
     */
    public static class PAGMBannerCollection {
        private final List<PAGMBannerSize> sizes;
        private final boolean supportAdaptive;

        public PAGMBannerCollection(List<PAGMBannerSize> sizes, boolean supportAdaptive) {
            this.sizes = sizes;
            this.supportAdaptive = supportAdaptive;
        }

        public List<PAGMBannerSize> getSizes() {
            return sizes;
        }

        public boolean isSupportAdaptive() {
            return supportAdaptive;
        }
    }
}
