package com.oblatia.pregnancy.data;

/**
 * A tool shown by the pregnancy assistant: its assistant type tag and its sort key.
 */
public interface IAssistantData {

    int getAssDataType();

    int getToolSort();
}
