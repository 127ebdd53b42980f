package com.quavolix.crsdk.listener;

/**
 * Given with the community list ads switch (CRRequestConfig.setEnableTorreVelListAD) by a page
 * that limits how its list ads are shown; the ad layer keeps it and calls nothing on it yet.
 */
public interface OnLimitCRShowListener {
}
