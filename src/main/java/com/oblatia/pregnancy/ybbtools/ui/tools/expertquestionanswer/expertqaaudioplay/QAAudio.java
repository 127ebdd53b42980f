/*
 * Holds one playable answer: the question id that QAAudioPlayer puts in play events, and the
 * source URL it hands to the cache proxy or the MediaPlayer.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay;

/**
 * 功能：音频实体类
 */
public class QAAudio {
    //问题id
    private int questionId;
    //播放音频地址
    private String url;

    public QAAudio(int questionId, String url) {
        this.questionId = questionId;
        this.url = url;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
