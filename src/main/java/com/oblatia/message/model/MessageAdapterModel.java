/*
 * Turns a stored MessageDO, or a chat, into a list row and keeps extra fields next to the ones
 * MessageModel handles. From a MessageDO, super handles MessageModel's part and readMessage
 * decodes the same payload again for this class's fields. From a chat, the constructors first
 * write the payload, direction and public flag into the MessageDO, then setChat copies sender,
 * title and content from the PeerModel's ChatModel. reBuildMessage points an existing row at a new
 * MessageDO, so the row object and its selection flags are kept.
 */
package com.oblatia.message.model;

import com.oblatia.framework.util.Base64Util2;
import com.oblatia.message.db.MessageDO;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import message.MessageBaseModel;

/**
 * A message list row. Rows built by MessageAdapterRegistry also keep the adapter item they came
 * from, so the row can be routed back to its adapter. Besides the fields MessageModel reads, a row
 * reads the publisher, attribute, link and album fields of its "message" object; a chat row (built
 * from a PeerModel or a ChatModel) keeps the peer message and its session.
 */
public class MessageAdapterModel extends MessageModel implements com.velmefen.seeyou.ui.activity.community.model.Selectable {
    /**
     * transient: left out when the row is serialized, so it comes back null and must be set again.
     */
    private transient MessageBaseModel messageBaseModel;

    public MessageAdapterModel() {
    }

    private PeerModel peerModel;
    private String sessionId;
    private String chatTitle;
    private String chatMsgFrom;
    private String chatAvatar;
    private int chatMediaType;
    private int chatStatus;
    /**
     * Cached by getCalendar on first use; setting it overrides the date parsed from updated_date.
     */
    private Calendar calendar;
    /**
     * select and selected are separate flags with their own accessors; reBuildMessage touches
     * neither.
     */
    private boolean select;
    private boolean selected;
    /**
     * Any value a caller attaches; this class never reads it.
     */
    private Object object;
    private String name;
    private String publisher_avatar;
    private String publisher_screen_name;
    private int attr_id;
    private String attr_text;
    private String url;
    private String url_title;
    private String uri_title;
    private String uri_push;
    private String second_uri;
    private String second_uri_title;
    private String push_content;
    private int expend_id;
    private int expend_type;
    private int baby_id;
    private int user_id;
    private int skin_id;
    private int review_id;
    private int sub_review_id;
    private boolean is_shensu;
    private boolean is_float;
    private boolean messsageNew;
    /**
     * Both lists start empty and readMessage only ever replaces them with new lists, and there are
     * no setters, so their getters never return null.
     */
    private List<MessageYouzijieItem> listYouzijieItem = new ArrayList<>();
    private List<MessageAlbumImageItem> images = new ArrayList<>();

    /**
     * super(messageDO) handles MessageModel's part; readMessage then decodes the same originalData
     * a second time for the fields declared here.
     */
    public MessageAdapterModel(MessageDO messageDO) {
        super(messageDO);
        readMessage(messageDO);
    }

    /**
     * A chat row for peerModel's chat. messageDO is the stored row to update; null makes a new one.
     */
    public MessageAdapterModel(PeerModel peerModel, boolean send, boolean publicChat, MessageDO messageDO) {
        // The row to reuse is chosen inside the super call because no statement may come before
        // it; without one, a new MessageDO is built from the peer's Base64 payload.
        super(messageDO != null ? messageDO : new MessageDO(peerModel.jsonStringBase64));
        // Overwrites the payload even on a reused row, so the stored row carries this chat
        // message.
        getMessageDO().setOriginalData(peerModel.jsonStringBase64);
        getMessageDO().setSend(send);
        // Stored as 1 or 0, which isChatPublic reads back.
        getMessageDO().setPublicChat(publicChat ? 1 : 0);
        setChat(peerModel);
    }

    /**
     * A chat row for chatModel. messageDO is the stored row to update; null makes a new one.
     */
    public MessageAdapterModel(ChatModel chatModel, MessageDO messageDO) {
        // The chat's original JSON is Base64-encoded so the PeerModel carries the same form a
        // MessageDO stores. The row is public when user_type or chat_type is 1; for example,
        // user_type 0 with chat_type 1 gives a public chat.
        this(new PeerModel(chatModel.getOrignalJson(),
                new String(Base64Util2.encode(chatModel.getOrignalJson().getBytes()))), false,
                chatModel.user_type == 1 || chatModel.chat_type == 1, messageDO);
        // Attaches this chatModel and runs setChat again, so the copied fields come from it,
        // whatever the PeerModel built from the JSON held.
        peerModel.chatModel = chatModel;
        setChat(peerModel);
        // Type and push type become 202 for a public chat and 201 otherwise; this must follow the
        // delegated constructor, which is where the public flag is stored.
        getMessageDO().setType(isChatPublic() ? 202 : 201);
        getMessageDO().setPushType(isChatPublic() ? 202 : 201);
    }

    private boolean isChatPublic() {
        return getMessageDO().isPublicChat() == 1;
    }

    /**
     * Without a ChatModel only the PeerModel is kept and session, sender, title, avatar and
     * content stay as they were.
     */
    private void setChat(PeerModel peerModel) {
        this.peerModel = peerModel;
        ChatModel chatModel = peerModel.getChatModel();
        if (chatModel == null) {
            return;
        }
        sessionId = chatModel.session_id;
        chatMsgFrom = chatModel.msg_from;
        chatTitle = chatModel.from_name;
        chatAvatar = chatModel.from_avatar;
        chatMediaType = chatModel.media_type;
        setContent(chatModel.content);
        // Title and push title are "name:content", e.g. from_name "Shop" and content "hi" give
        // "Shop:hi"; a null from_name gives "null:hi" by string concatenation.
        setTitle(chatModel.from_name + ":" + chatModel.content);
        setPush_title(chatModel.from_name + ":" + chatModel.content);
    }

    /**
     * Reads this row's own fields from the "message" object of messageDO's Base64-encoded JSON.
     * Bad Base64 or JSON leaves them at their defaults.
     */
    private void readMessage(MessageDO messageDO) {
        // Without a payload nothing changes: a new row keeps empty lists and 0, false or null
        // fields, and a row being rebuilt keeps the previous message's values.
        if (messageDO == null || messageDO.getOriginalData() == null) {
            return;
        }
        try {
            // The opt calls below return defaults instead of throwing, so an exception here comes
            // from decoding or parsing, before any field is assigned, and a bad payload leaves
            // every field as it was.
            JSONObject jsonObject = new JSONObject(new String(Base64Util2.decode(messageDO.getOriginalData())));
            JSONObject message = jsonObject.optJSONObject("message");
            if (message == null) {
                return;
            }
            // optString gives "" for a missing key and optInt or optBoolean give 0 or false, so
            // absent values become empty rather than null.
            publisher_avatar = message.optString("publisher_avatar");
            publisher_screen_name = message.optString("publisher_screen_name");
            attr_id = message.optInt("attr_id");
            attr_text = message.optString("attr_text");
            url = message.optString("url");
            url_title = message.optString("url_title");
            uri_title = message.optString("uri_title");
            uri_push = message.optString("uri_push");
            second_uri = message.optString("second_uri");
            second_uri_title = message.optString("second_uri_title");
            push_content = message.optString("push_content");
            expend_id = message.optInt("expend_id");
            expend_type = message.optInt("expend_type");
            baby_id = message.optInt("baby_id");
            user_id = message.optInt("user_id");
            skin_id = message.optInt("skin_id");
            review_id = message.optInt("review_id");
            sub_review_id = message.optInt("sub_review_id");
            is_shensu = message.optBoolean("is_shensu");
            is_float = message.optBoolean("is_float");
            // The JSON key is is_new; its value goes into messsageNew.
            messsageNew = message.optBoolean("is_new");
            JSONArray imageArray = message.optJSONArray("images");
            // New lists replace the old ones so a rebuild does not append to the previous
            // message's items; null entries in either array are skipped.
            images = new ArrayList<>();
            if (imageArray != null) {
                for (int i = 0; i < imageArray.length(); i++) {
                    JSONObject image = imageArray.optJSONObject(i);
                    if (image != null) {
                        // An image without a type gets 0.
                        images.add(new MessageAlbumImageItem(image.optString("url"), image.optInt("type")));
                    }
                }
            }
            JSONArray itemArray = message.optJSONArray("list");
            listYouzijieItem = new ArrayList<>();
            if (itemArray != null) {
                for (int i = 0; i < itemArray.length(); i++) {
                    JSONObject item = itemArray.optJSONObject(i);
                    if (item != null) {
                        MessageYouzijieItem youzijieItem = new MessageYouzijieItem();
                        youzijieItem.setTitle(item.optString("title"));
                        youzijieItem.setContent(item.optString("content"));
                        youzijieItem.setIcon(item.optString("icon"));
                        youzijieItem.setUri(item.optString("uri"));
                        youzijieItem.setUitype(item.optInt("uitype"));
                        youzijieItem.setType(item.optInt("type"));
                        youzijieItem.setSn(item.optString("sn"));
                        youzijieItem.setUpdated_date(item.optString("updated_date"));
                        listYouzijieItem.add(youzijieItem);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes this row show messageDO: its parsed fields are read again and its title, content and
     * date are taken over.
     */
    public void reBuildMessage(MessageDO messageDO) {
        // A throwaway row built from messageDO supplies the title, content, push title and date
        // that MessageModel works out; chat fields, selection flags and any attached object on
        // this row are not touched.
        MessageAdapterModel rebuilt = new MessageAdapterModel(messageDO);
        setMessageDO(messageDO);
        setTitle(rebuilt.getTitle());
        setContent(rebuilt.getContent());
        setPush_title(rebuilt.getPush_title());
        setUpdated_date(rebuilt.getUpdated_date());
        // Read last so this row's own extra fields match messageDO; the throwaway row parsed them
        // too, but its values are not copied.
        readMessage(messageDO);
    }

    public PeerModel getPeerModel() {
        return peerModel;
    }

    public void setPeerModel(PeerModel peerModel) {
        this.peerModel = peerModel;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getChatTitle() {
        return chatTitle;
    }

    public void setChatTitle(String chatTitle) {
        this.chatTitle = chatTitle;
    }

    public String getChatMsgFrom() {
        return chatMsgFrom;
    }

    public void setChatMsgFrom(String chatMsgFrom) {
        this.chatMsgFrom = chatMsgFrom;
    }

    /** The peer of a chat row: its sender. */
    public String getFriendId() {
        // Null for a row built from a MessageDO unless setChatMsgFrom was called, since only
        // setChat and that setter assign it.
        return chatMsgFrom;
    }

    public String getChatAvatar() {
        return chatAvatar;
    }

    public int getChatMediaType() {
        return chatMediaType;
    }

    public int getChatStatus() {
        return chatStatus;
    }

    public void setChatStatus(int chatStatus) {
        this.chatStatus = chatStatus;
    }

    /** The time set for this row; without one, its updated_date ("yyyy-MM-dd HH:mm:ss"), else now. */
    public Calendar getCalendar() {
        // Computed once and cached; the Calendar is set to now before parsing, so a missing, empty
        // or unparsable updated_date leaves the current time. The format object is created on each
        // first use, in the default locale.
        if (calendar == null) {
            calendar = Calendar.getInstance();
            try {
                if (getUpdated_date() != null && getUpdated_date().length() > 0) {
                    calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(getUpdated_date()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /** The name set for this row; without one, the stored row's name. */
    @Override
    public String getName() {
        return name != null ? name : super.getName();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPushlisherAvatar() {
        return publisher_avatar;
    }

    public String getPubulisherScreenName() {
        return publisher_screen_name;
    }

    public int getAttr_id() {
        return attr_id;
    }

    public String getAttr_text() {
        return attr_text;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl_title() {
        return url_title;
    }

    public void setUrl_title(String url_title) {
        this.url_title = url_title;
    }

    public String getUriTitle() {
        return uri_title;
    }

    public String getUri_push() {
        return uri_push;
    }

    public String getSecondUri() {
        return second_uri;
    }

    public String getSecondUriTitle() {
        return second_uri_title;
    }

    public String getPush_content() {
        return push_content;
    }

    public int getExpendId() {
        return expend_id;
    }

    public int getExpendType() {
        return expend_type;
    }

    public int getBaby_id() {
        return baby_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getSkin_id() {
        return skin_id;
    }

    public int getReview_id() {
        return review_id;
    }

    public int getSub_review_id() {
        return sub_review_id;
    }

    public boolean is_shensu() {
        return is_shensu;
    }

    public void setIs_shensu(boolean is_shensu) {
        this.is_shensu = is_shensu;
    }

    public boolean is_float() {
        return is_float;
    }

    public boolean isMesssageNew() {
        return messsageNew;
    }

    public List<MessageYouzijieItem> getListYouzijieItem() {
        return listYouzijieItem;
    }

    public List<MessageAlbumImageItem> getImages() {
        return images;
    }

    public MessageBaseModel getMessageBaseModel() {
        return messageBaseModel;
    }

    public void setMessageBaseModel(MessageBaseModel messageBaseModel) {
        this.messageBaseModel = messageBaseModel;
    }
}
