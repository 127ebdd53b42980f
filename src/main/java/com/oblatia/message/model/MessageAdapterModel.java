package com.oblatia.message.model;

import com.oblatia.message.db.MessageDO;

import message.MessageBaseModel;

/**
 * A message list row. Rows built by MessageAdapterRegistry also keep the adapter item they came
 * from, so the row can be routed back to its adapter.
 */
public class MessageAdapterModel extends MessageModel {
    private transient MessageBaseModel messageBaseModel;

    public MessageAdapterModel() {
    }

    public MessageAdapterModel(MessageDO messageDO) {
        super(messageDO);
    }

    public MessageBaseModel getMessageBaseModel() {
        return messageBaseModel;
    }

    public void setMessageBaseModel(MessageBaseModel messageBaseModel) {
        this.messageBaseModel = messageBaseModel;
    }
}
