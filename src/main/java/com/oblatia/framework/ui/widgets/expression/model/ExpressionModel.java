package com.oblatia.framework.ui.widgets.expression.model;

import java.io.Serializable;

/**
 * A sticker (expression) attached to a chat message. The chat model only keeps the reference; no
 * caller reads fields of it yet.
 */
public class ExpressionModel implements Serializable {
}
