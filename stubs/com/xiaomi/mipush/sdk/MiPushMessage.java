// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk), not served; registers with nothing: MiPushMessage.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * A push message as the receiver gets it.
 */
public class MiPushMessage implements Serializable {
    private final String messageId;
    private final String content;
    private final String alias;
    private final int passThrough;

    public MiPushMessage(String messageId, String content, String alias, int passThrough) {
        this.messageId = messageId;
        this.content = content;
        this.alias = alias;
        this.passThrough = passThrough;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * 1 for a pass-through message, 0 for a notification.
     */
    public int getPassThrough() {
        return passThrough;
    }

    @Override
    public String toString() {
        return "messageId={" + messageId + "},passThrough={" + passThrough + "},alias={" + alias + "},content={" + content + "}";
    }
}
