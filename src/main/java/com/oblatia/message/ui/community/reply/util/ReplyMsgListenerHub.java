/*
 * Keeps an in-memory list of ReplyMsgListener callbacks and passes each reply or topic event to
 * all of them, in the order they were added. One shared instance holds the list. Callers register
 * with addListener, and the hub keeps each reference until removeListener or clearListeners drops
 * it. Every notify method loops over the same list and calls one matching callback.
 */
package com.oblatia.message.ui.community.reply.util;

import java.util.ArrayList;

public class ReplyMsgListenerHub {

    //单例
    private static volatile ReplyMsgListenerHub sInstance = null;

    //listener
    private ArrayList<ReplyMsgListener> listeners = new ArrayList<>();

    private ReplyMsgListenerHub(){

    }

    /**
     * The volatile field plus the second null check under the lock stop two threads from creating
     * separate hubs with separate lists.
     */
    public static ReplyMsgListenerHub getInstance() {
        if (sInstance == null) {
            synchronized (ReplyMsgListenerHub.class) {
                if (sInstance == null) {
                    sInstance = new ReplyMsgListenerHub();
                }
            }
        }
        return sInstance;
    }

    public void addListener(ReplyMsgListener listener){
        if (listener == null) return;

        listeners.add(listener);
    }

    public void clearListeners(){
        listeners.clear();
    }

    public void removeListener(ReplyMsgListener listener){
        if (listener == null) return;

        listeners.remove(listener);
    }

    /**
     * 消息更新通知
     * @param topicId
     * @param msgId
     * @param content
     * @param screenName
     */
    public void notifyReplyUpdated(int topicId,int msgId,String content,String screenName){
        for (ReplyMsgListener listener:listeners){
            // The argument order differs: the hub takes topicId first, but the listener receives
            // msgId, content, topicId, screenName.
            listener.onReplyMsgUpdate(msgId,content,topicId,screenName);
        }
    }

    /**
     * 消息删除通知
     * @param msgId
     */
    public void notifyReplyRemoved(int msgId){
        for (ReplyMsgListener listener:listeners){
            listener.onReplyMsgRemove(msgId);
        }
    }

    /**
     * 消息已读通知
     * @param msgId
     */
    public void notifyReplyRead(int msgId){
        for (ReplyMsgListener listener:listeners){
            listener.onReplyMsgRead(msgId);
        }
    }

    /**
     * Topic发出评论事件
     * @param isCurrentUser
     */
    public void notifyPostTopicComment(boolean isCurrentUser){
        for (ReplyMsgListener listener:listeners){
            listener.onPostTopicCommentEvent(isCurrentUser);
        }
    }

    /**
     * 删除Topic发出的评论
     * @param topicId
     */
    public void notifyPostTopicCommentDelete(int topicId){
        for (ReplyMsgListener listener:listeners){
            listener.onPostTopicCommentDeleteEvent(topicId);
        }
    }

    /**
     * 帖子删除事件
     * @param topicId
     */
    public void notifyPostTopicDeleted(int topicId){
        for (ReplyMsgListener listener:listeners){
            listener.onPostTopicDeletedEvent(topicId);
        }
    }

    /**
     * Implementers must provide all six methods. The hub calls each one only from its matching
     * notify method.
     */
    public interface ReplyMsgListener{
        void onReplyMsgUpdate(int msgId,String content,int topicId,String screenName);
        void onReplyMsgRemove(int msgId);
        void onReplyMsgRead(int msgId);
        void onPostTopicCommentEvent(boolean isCurrentUser);
        void onPostTopicCommentDeleteEvent(int topicID);
        void onPostTopicDeletedEvent(int topicId);//帖子删除事件
    }
}
