/*
 * A refresh component whose ball thresholds can be set; the spacer-height setters default to
 * no-ops.
 */
package com.oblatia.community.ui.base

import api.RefreshComponent

interface RefreshHeaderSpacing : RefreshComponent {
    fun setRefreshingHeight(height: Int)
    fun setCircleStartRotateHeight(height: Int)
    fun setTopSpaceHeight(height: Int) {}
    fun setBottomSpaceHeight(height: Int) {}
}
