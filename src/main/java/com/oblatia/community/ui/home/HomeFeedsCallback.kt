/*
 * Adds nothing to FeedListCallback; it only names the home feed callback type.
 */
package com.oblatia.community.ui.home

import com.oblatia.community.news.FeedListCallback

interface HomeFeedsCallback : FeedListCallback
