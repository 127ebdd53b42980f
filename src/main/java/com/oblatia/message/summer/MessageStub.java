package com.oblatia.message.summer;

import android.app.Activity;

import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the news reply screen asks of the news module: post a reply to a news item, to one of its
 * reviews or to a sub-review. The callback gets {Boolean success, String response json}.
 */
@ProtocolShadow(value = "MessageStub")
public interface MessageStub {
    void postNewsReview(Activity activity, int newsId, int reviewId, int subReviewId, String content, Callback callback);
}
