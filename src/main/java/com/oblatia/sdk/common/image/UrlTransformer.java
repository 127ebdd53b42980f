package com.oblatia.sdk.common.image;

/**
 * Rewrites an image URL before ImageLoader loads it.
 */
public interface UrlTransformer {

    String transformUrl(String url, ImageOptions options);
}
