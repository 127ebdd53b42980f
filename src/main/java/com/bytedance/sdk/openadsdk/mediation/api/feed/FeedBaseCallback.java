/*
 * Subtype of FeedCallback that declares no methods of its own.
 */
package com.bytedance.sdk.openadsdk.mediation.api.feed;

public interface FeedBaseCallback extends FeedCallback {
}
