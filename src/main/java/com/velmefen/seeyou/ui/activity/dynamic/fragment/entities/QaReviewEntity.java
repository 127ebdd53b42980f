/*
 * Groups one QaInfoEntity stat with a list of QaAnswerEntity entries, as plain fields without
 * logic. An unset list stays null, not empty.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment.entities;

import androidx.annotation.Keep;

import java.util.List;

@Keep public class QaReviewEntity {

    private QaInfoEntity stat;
    private List<QaAnswerEntity> qa;

    public List<QaAnswerEntity> getQa() {
        return qa;
    }

    public QaInfoEntity getStat() {
        return stat;
    }

    public void setQa(List<QaAnswerEntity> qa) {
        this.qa = qa;
    }

    public void setStat(QaInfoEntity stat) {
        this.stat = stat;
    }
}
