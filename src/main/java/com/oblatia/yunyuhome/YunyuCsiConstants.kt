package com.oblatia.yunyuhome

/**
 * Log tag used by most reflective factories and managers in this package.
 */
const val TAG = "YunyuCsi"
