/*
 * Marker interface extending BaseListener that declares no methods.
 */
package com.bytedance.sdk.openadsdk.mediation.api.listener;

import com.bytedance.sdk.openadsdk.mediation.base.listener.BaseListener;

public interface Listener extends BaseListener {
}
