package com.oblatia.framework.ui.widgets.expression.model;

import java.io.Serializable;

/**
 * One custom expression (sticker) of an expression set: its name, which a chat sends as the text
 * of the message, and the image shown in the panel.
 */
public class ExpressionSubModel implements Serializable {
    public String name;
    public String url;

    public ExpressionSubModel() {
    }

    public ExpressionSubModel(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
