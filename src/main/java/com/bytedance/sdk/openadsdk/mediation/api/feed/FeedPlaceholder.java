/*
 * Empty class with no fields or methods, so its instances carry no state.
 */
package com.bytedance.sdk.openadsdk.mediation.api.feed;

public class FeedPlaceholder {
}
