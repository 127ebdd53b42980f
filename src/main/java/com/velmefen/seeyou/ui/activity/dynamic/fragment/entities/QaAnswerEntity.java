package com.velmefen.seeyou.ui.activity.dynamic.fragment.entities;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One answer in a user's question-and-answer list.
 */
@Keep public class QaAnswerEntity implements Serializable {
    private QuestionEntity question;
    private AnswerEntity answer;
    /** When the row was created; the last row's value is the cursor of the next page. */
    private String created_at;
    /** When the user followed the question, in seconds; used when there is no question. */
    private long follow_at;
    private int answer_count;
    private int praise_count;
    private int exposure_count;
    private int view_count;
    /** Whether the current user follows the question: 0 no, 1 yes. */
    private int is_follow;

    public QuestionEntity getQuestion() {
        return question;
    }

    public AnswerEntity getAnswer() {
        return answer;
    }

    public String getCreated_at() {
        return created_at;
    }

    public long getFollow_at() {
        return follow_at;
    }

    public int getAnswer_count() {
        return answer_count;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public int getExposure_count() {
        return exposure_count;
    }

    public int getView_count() {
        return view_count;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }
}
