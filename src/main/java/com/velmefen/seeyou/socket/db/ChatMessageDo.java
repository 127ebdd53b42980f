/*
 * Chat message record persisted through BaseDO, with msgID carrying the @MultiUnique annotation.
 * Plain getters and setters expose its fields, with two exceptions. getUuid turns null into an
 * empty string, and setTimeMillis also rewrites the formatted time string. The int constants name
 * codes for send status and content type.
 */
package com.velmefen.seeyou.socket.db;

import com.oblatia.app.common.util.TimeFormatUtil;
import com.oblatia.sdk.common.database.BaseDO;
import com.oblatia.sdk.common.database.annotation.MultiUnique;

public class ChatMessageDo extends BaseDO {


  //发送的消息正在发送的标志
  public static final int SENDING = 0;
  /**
   * SENDING, SEND_SUCCESS and SEND_FAIL are 0, 1 and -1, so a sendStatus left at the int default
   * equals SENDING.
   */
  public static final int SEND_SUCCESS = 1;
  public static final int SEND_FAIL = -1;

  /**
   * Content type codes skip 4, and the guide text type reuses -1, the same number as SEND_FAIL, so
   * the two sets are told apart only by the field that holds them.
   */
  public static final int CONTENT_TYPE_TXT = 1;
  public static final int CONTENT_TYPE_IMAGE = 2;

  public static final int CONTENT_TYPE_SYSTEM_TXT = 3;
  public static final int CONTENT_TYPE_MEMORIES = 5;
  //引导页文字
  public static final int CONTENT_TYPE_GUIDE_TXT = -1;

  /**
   * This annotation on msgID is the only uniqueness marker in the class.
   */
  @MultiUnique
  private String msgID;//当前消息的msgID
  private String uuid;
  private int contentType;
  private String content;
  private boolean isFinish;
  private long timeMillis;
  private String timeStr;
  private String newUserID;
  private boolean isMe;
  private boolean isRead;
  private int score;
  private int msgType;
  private String sessionID;
  private int sendStatus;
  /**
   * Defaults to the string "0" rather than null, so a message built without a sender reads as "0".
   */
  private String fromUserID = "0";
  private int appraise;
  private int retryTimes;

  public int getAppraise() {
    return appraise;
  }

  public String getContent() {
    return content;
  }

  public int getContentType() {
    return contentType;
  }

  public String getFromUserID() {
    return fromUserID;
  }

  public String getMsgID() {
    return msgID;
  }

  public int getMsgType() {
    return msgType;
  }

  public String getNewUserID() {
    return newUserID;
  }

  public int getRetryTimes() {
    return retryTimes;
  }

  public int getScore() {
    return score;
  }

  public int getSendStatus() {
    return sendStatus;
  }

  public String getSessionID() {
    return sessionID;
  }

  public long getTimeMillis() {
    return timeMillis;
  }

  public String getTimeStr() {
    return timeStr;
  }

  public String getUuid() {
    // Null comes back as an empty string, so callers can compare or concatenate without a null
    // check. The field itself can still be null, and toString shows it as null.
    return uuid == null ? "" : uuid;
  }

  public boolean isFinish() {
    return isFinish;
  }

  public boolean isMe() {
    return isMe;
  }

  public boolean isRead() {
    return isRead;
  }

  public void setAppraise(int mappraise) {
    appraise = mappraise;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setContentType(int contentType) {
    this.contentType = contentType;
  }

  public void setFinish(boolean finish) {
    isFinish = finish;
  }

  public void setFromUserID(String fromUserID) {
    this.fromUserID = fromUserID;
  }

  public void setMe(boolean me) {
    isMe = me;
  }

  public void setMsgID(String msgID) {
    this.msgID = msgID;
  }

  public void setMsgType(int msgType) {
    this.msgType = msgType;
  }

  public void setNewUserID(String newUserID) {
    this.newUserID = newUserID;
  }

  public void setRead(boolean read) {
    isRead = read;
  }

  public void setRetryTimes(int retryTimes) {
    this.retryTimes = retryTimes;
  }

  public void setScore(int score) {
    this.score = score;
  }

  public void setSendStatus(int sendStatus) {
    this.sendStatus = sendStatus;
  }

  public void setSessionID(String sessionID) {
    this.sessionID = sessionID;
  }

  public void setTimeMillis(long timeMillis) {
    this.timeMillis = timeMillis;

    // Keeps timeStr in step with timeMillis through TimeFormatUtil. A later setTimeStr call
    // replaces the text without changing the millis.
    this.setTimeStr(TimeFormatUtil.formatDateTime(timeMillis));
  }

  public void setTimeStr(String timeStr) {
    this.timeStr = timeStr;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  /**
   * appraise and retryTimes print inside quotes, unlike the other ints, for example appraise='2'.
   */
  @Override
  public String toString() {
    return "ChatMessageDo{" +
            "msgID='" + msgID + '\'' +
            ", uuid='" + uuid + '\'' +
            ", contentType=" + contentType +
            ", content='" + content + '\'' +
            ", isFinish=" + isFinish +
            ", timeMillis=" + timeMillis +
            ", timeStr='" + timeStr + '\'' +
            ", newUserID='" + newUserID + '\'' +
            ", isMe=" + isMe +
            ", isRead=" + isRead +
            ", score=" + score +
            ", msgType=" + msgType +
            ", sessionID='" + sessionID + '\'' +
            ", sendStatus=" + sendStatus +
            ", fromUserID='" + fromUserID + '\'' +
            ", appraise='" + appraise + '\'' +
            ", retryTimes='" + retryTimes + '\'' +
            '}';
  }
}
