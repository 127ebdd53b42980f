package com.oblatia.message.model;

import com.oblatia.framework.util.Base64Util2;
import com.oblatia.message.db.MessageDO;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A message as the lists show it: the stored row plus the fields read from the "message" object
 * of its Base64-encoded JSON.
 */
public class MessageModel implements Serializable {
    private MessageDO messageDO;
    private String title;
    private String content;
    private String push_title;
    private String msg_title;
    private String uri;
    private int uri_type;
    private String updated_date;
    private String image;
    private int topic_id;
    private int news_id;
    private int forum_id;
    private int publisher_id;
    private int count;
    private MessageItemDynamicFollow messageItemDynamicFollow;

    public MessageModel() {
    }

    /**
     * Bad Base64 or JSON in the row leaves the parsed fields at their defaults.
     */
    public MessageModel(MessageDO messageDO) {
        this.messageDO = messageDO;
        if (messageDO == null || messageDO.getOriginalData() == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(new String(Base64Util2.decode(messageDO.getOriginalData())));
            JSONObject message = jsonObject.optJSONObject("message");
            if (message != null) {
                title = message.optString("title");
                content = message.optString("content");
                push_title = message.optString("push_title");
                msg_title = message.optString("msg_title");
                uri = message.optString("uri");
                uri_type = message.optInt("uri_type");
                updated_date = message.optString("updated_date");
                image = message.optString("image");
                topic_id = message.optInt("topic_id");
                news_id = message.optInt("news_id");
                forum_id = message.optInt("forum_id");
                publisher_id = message.optInt("publisher_id");
                count = message.optInt("count");
                messageItemDynamicFollow = new MessageItemDynamicFollow(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MessageDO getMessageDO() {
        return messageDO;
    }

    public void setMessageDO(MessageDO messageDO) {
        this.messageDO = messageDO;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPush_title() {
        return push_title;
    }

    public void setPush_title(String push_title) {
        this.push_title = push_title;
    }

    public String getMsg_title() {
        return msg_title;
    }

    public String getUri() {
        return uri;
    }

    public int getUri_type() {
        return uri_type;
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public void setUpdated_date(String updated_date) {
        this.updated_date = updated_date;
    }

    public String getImage() {
        return image;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public int getNews_id() {
        return news_id;
    }

    public int getForum_id() {
        return forum_id;
    }

    public int getPublisherId() {
        return publisher_id;
    }

    public int getCount() {
        return count;
    }

    public MessageItemDynamicFollow getMessageItemDynamicFollow() {
        return messageItemDynamicFollow;
    }

    /** The stored row's name. */
    public String getName() {
        return messageDO != null ? messageDO.getName() : null;
    }
}
