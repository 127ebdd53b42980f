package com.oblatia.pushsdk.model;

/**
 * What a chat message coming through the socket is: a message received from a peer, one of the
 * offline messages fetched after reconnecting, the server's answer to a message sent, or the
 * answer to a message sent in a public (brand) chat.
 */
public enum SocketOperationKey {
    RECEIVE_CHAT_MSG,
    RECEIVE_CHAT_OFFLINE_MSG,
    RECEIVE_CHAT_RESPONE_MSG,
    MSG_CHAT_PUBLIC_RESP
}
