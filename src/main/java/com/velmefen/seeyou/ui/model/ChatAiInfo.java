/*
 * Serializable data holder for an assistant's profile: avatar, example text, example list,
 * introduction, nickname, title and a retry limit. Most getters swap a null field for an empty
 * string or a fresh empty list, so callers can skip null checks. The title getter is the exception
 * and can still return null. Setters store values unchanged, including null.
 */
package com.velmefen.seeyou.ui.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatAiInfo implements Serializable {

    /**
     * 头像
     */
    private String assistant_avatar;
    private String assistant_example_text;
    /**
     * Starts as an empty list, but setAssistant_examples(null) can still make it null, which is
     * why the getter guards.
     */
    private List<ChatAiExampleTextModel> assistant_examples = new ArrayList<>();
    /**
     * 接待员介绍
     */
    private String assistant_introduce;
    /**
     * 昵称
     */
    private String assistant_nickname;
    /**
     * 介绍标题
     */
    private String assistant_title;
    /**
     * 最大重试次数
     */
    public int max_retry_times;

    public String getAssistant_avatar() {
        return assistant_avatar == null ? "" : assistant_avatar;
    }

    public String getAssistant_example_text() {
        return assistant_example_text == null ? "" : assistant_example_text;
    }

    public List<ChatAiExampleTextModel> getAssistant_examples() {
        // On null this returns a new empty list that is not stored, so anything added to it is not
        // kept in this object.
        return assistant_examples == null ? new ArrayList<>() : assistant_examples;
    }

    public String getAssistant_introduce() {
        return assistant_introduce == null ? "" : assistant_introduce;
    }

    public String getAssistant_nickname() {
        return assistant_nickname == null ? "" : assistant_nickname;
    }

    public String getAssistant_title() {
        // Unlike the other string getters, this does no null-to-empty substitution.
        return assistant_title;
    }

    public int getMax_retry_times() {
        return max_retry_times;
    }

    public void setAssistant_avatar(String assistant_avatar) {
        this.assistant_avatar = assistant_avatar;
    }

    public void setAssistant_example_text(String assistant_example_text) {
        this.assistant_example_text = assistant_example_text;
    }

    public void setAssistant_examples(List<ChatAiExampleTextModel> assistant_examples) {
        this.assistant_examples = assistant_examples;
    }

    public void setAssistant_introduce(String assistant_introduce) {
        this.assistant_introduce = assistant_introduce;
    }

    public void setAssistant_nickname(String assistant_nickname) {
        this.assistant_nickname = assistant_nickname;
    }

    public void setAssistant_title(String assistant_title) {
        this.assistant_title = assistant_title;
    }

    public void setMax_retry_times(int max_retry_times) {
        this.max_retry_times = max_retry_times;
    }
}
