/*
 * Reports a QA info load as a flag plus an entity, or as a failure with no details.
 */
package dynamic.qa;

import com.velmefen.seeyou.ui.activity.dynamic.fragment.entities.QaInfoEntity;

public interface QaInfoCallback {
    void onInfoLoaded(boolean hasInfo, QaInfoEntity info);

    void onFailure();
}
