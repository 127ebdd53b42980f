/*
 * Callbacks for loading answers, submitting one (response plus stub, position and count) and
 * loading a review; the load callbacks carry a hit flag, and onFailure carries an int.
 */
package dynamic.qa;

import com.velmefen.seeyou.ui.activity.dynamic.fragment.entities.QaAnswerEntity;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.entities.QaReviewEntity;
import com.oblatia.period.base.net.NetResponse;

import java.util.List;

public interface QaAnswerCallback {
    void onAnswersLoaded(boolean hit, List<QaAnswerEntity> works);

    void onAnswerSubmitted(NetResponse<QaAnswerEntity> rsp, QaAnswerEntity stub, int position, int count);

    void onReviewLoaded(boolean hit, QaReviewEntity review);

    void onFailure(int everyCount);
}
