/*
 * Subtype of FeedLoadListener that adds no methods of its own.
 */
package com.bytedance.sdk.openadsdk.mediation.api.feed;

public interface FeedLoadCallback extends FeedLoadListener {
}
