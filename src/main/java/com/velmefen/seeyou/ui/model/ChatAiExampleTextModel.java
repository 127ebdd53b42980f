package com.velmefen.seeyou.ui.model;

import java.io.Serializable;

/**
 * One example question that the assistant's guide shows and sends when tapped.
 */
public class ChatAiExampleTextModel implements Serializable {

    private String assistant_example_text;

    public String getAssistant_example_text() {
        return assistant_example_text;
    }

    public void setAssistant_example_text(String assistant_example_text) {
        this.assistant_example_text = assistant_example_text;
    }
}
