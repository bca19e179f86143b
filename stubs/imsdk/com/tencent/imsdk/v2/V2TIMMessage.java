// Stand-in for the IM SDK's V2TIMMessage (the real SDK needs native libraries): a message as the IM service in
// stubs/server gives it (JSON), or one made by V2TIMMessageManager.create*Message and not sent yet.
package com.tencent.imsdk.v2;

import com.google.gson.JsonObject;

public class V2TIMMessage {
  public static final int V2TIM_ELEM_TYPE_NONE = 0;
  public static final int V2TIM_ELEM_TYPE_TEXT = 1;
  public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
  public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
  public static final int V2TIM_ELEM_TYPE_SOUND = 4;
  public static final int V2TIM_ELEM_TYPE_VIDEO = 5;
  public static final int V2TIM_ELEM_TYPE_FACE = 8;
  public static final int V2TIM_ELEM_TYPE_GROUP_TIPS = 9;
  public static final int V2TIM_PRIORITY_DEFAULT = 0;

  /** The message's JSON: elemType, the elem's fields, and (once sent) msgID, sender, receiver, groupID ... */
  JsonObject json;
  String msgID, sender, userID, groupID, nickName, faceUrl;
  long timestamp;
  int status = 1;
  boolean self;

  V2TIMMessage(JsonObject json) {
    this.json = json;
  }

  V2TIMMessage(JsonObject json, String me) {
    fill(json, me);
  }

  /** Takes the fields the IM service gave; userID is the other party of a one-to-one message. */
  void fill(JsonObject o, String me) {
    json = o;
    msgID = V2TIMManager.str(o, "msgID");
    sender = V2TIMManager.str(o, "sender");
    groupID = V2TIMManager.str(o, "groupID");
    nickName = V2TIMManager.str(o, "nickName");
    faceUrl = V2TIMManager.str(o, "faceUrl");
    timestamp = o.get("timestamp").getAsLong();
    status = V2TIMManager.num(o, "status");
    self = sender != null && sender.equals(me);
    userID = groupID != null ? null : self ? V2TIMManager.str(o, "receiver") : sender;
  }

  public String getMsgID() { return msgID; }

  public int getElemType() { return V2TIMManager.num(json, "elemType"); }

  /** Seconds since the epoch. */
  public long getTimestamp() { return timestamp; }

  /** The IM service's sequence number; 0 until sent. */
  public long getSeq() { return json.has("seq") ? json.get("seq").getAsLong() : 0; }

  public String getSender() { return sender; }

  public String getNickName() { return nickName; }

  public String getFaceUrl() { return faceUrl; }

  /** 1 sending, 2 sent, 3 failed. */
  public int getStatus() { return status; }

  public boolean isSelf() { return self; }

  public String getUserID() { return userID; }

  public String getGroupID() { return groupID; }

  public V2TIMTextElem getTextElem() { return getElemType() == V2TIM_ELEM_TYPE_TEXT ? new V2TIMTextElem(json) : null; }

  public V2TIMCustomElem getCustomElem() { return getElemType() == V2TIM_ELEM_TYPE_CUSTOM ? new V2TIMCustomElem(json) : null; }

  public V2TIMFaceElem getFaceElem() { return getElemType() == V2TIM_ELEM_TYPE_FACE ? new V2TIMFaceElem(json) : null; }

  public V2TIMGroupTipsElem getGroupTipsElem() { return getElemType() == V2TIM_ELEM_TYPE_GROUP_TIPS ? new V2TIMGroupTipsElem(json) : null; }

  public V2TIMImageElem getImageElem() { return getElemType() == V2TIM_ELEM_TYPE_IMAGE ? new V2TIMImageElem(json) : null; }

  public V2TIMVideoElem getVideoElem() { return getElemType() == V2TIM_ELEM_TYPE_VIDEO ? new V2TIMVideoElem(json) : null; }

  public V2TIMSoundElem getSoundElem() { return getElemType() == V2TIM_ELEM_TYPE_SOUND ? new V2TIMSoundElem(json) : null; }
}
