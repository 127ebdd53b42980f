package com.quavolix.crsdk.listener;

/**
 * Listener a caller may hand to CRRNView.setData to hear about the RN ad view being shown.
 */
public interface OnRNShowListener {
}
