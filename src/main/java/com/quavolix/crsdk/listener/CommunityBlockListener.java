package com.quavolix.crsdk.listener;

import android.view.ViewGroup;

/**
 * Implemented by a community block (circle) list page: the container its banner ads go in.
 */
public interface CommunityBlockListener {
    ViewGroup getBannerContainer();
}
