package com.quavolix.crsdk.wallet.news;

import com.quavolix.crsdk.video.CRVideoContainer;

/**
 * What the video feed sends its ad wallet about one playing video: the video's place in the feed
 * and the container laid over it for the end-of-video ad.
 */
public class VideoFeedsParams {
    public int position;
    public CRVideoContainer mCRVideoContainer;
}
