// Stands in for the Pangle mediation adapter API (com.bytedance.sdk.openadsdk.mediation), which no registry serves: PAGMBannerSize.
package com.bytedance.sdk.openadsdk.mediation.adapter.banner;

/**
 * A banner size in dp, with how the adapter should map it to its network's sizes.
 */
public class PAGMBannerSize {
    /**
     * NORMAL: the network's fixed size of this width; DEFAULT_PENETRATE: this exact size;
     * ADAPTIVE: a size adapted to this width.
     */
    public enum MappingModel {
        NORMAL,
        DEFAULT_PENETRATE,
        ADAPTIVE
    }

    private final int width;
    private final int height;
    private MappingModel mappingModel = MappingModel.NORMAL;

    public PAGMBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public MappingModel getMappingModel() {
        return mappingModel;
    }

    public void setMappingModel(MappingModel mappingModel) {
        this.mappingModel = mappingModel;
    }
}
