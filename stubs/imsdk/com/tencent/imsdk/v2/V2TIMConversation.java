// Stand-in for the IM SDK's V2TIMConversation (the real SDK needs native libraries): a conversation as the IM service in
// stubs/server gives it (JSON). IDs are "c2c_<userID>" and "group_<groupID>"; recvOpt 0 receive, 1 don't.
package com.tencent.imsdk.v2;

import com.google.gson.JsonObject;

/**
 * The SDK's getUserID, getGroupID and draft getters are missing here, and every value is read from
 * the JSON given at construction.
 */
public class V2TIMConversation {
  public static final int V2TIM_C2C = 1;
  public static final int V2TIM_GROUP = 2;

  private final JsonObject json;
  private final V2TIMMessage lastMessage;

  V2TIMConversation(JsonObject json, String me) {
    this.json = json;
    lastMessage = json.has("lastMessage") ? new V2TIMMessage(json.getAsJsonObject("lastMessage"), me) : null;
  }

  public String getConversationID() { return V2TIMManager.str(json, "conversationID"); }

  public String getShowName() { return V2TIMManager.str(json, "showName"); }

  public String getFaceUrl() { return V2TIMManager.str(json, "faceUrl"); }

  public int getType() { return V2TIMManager.num(json, "type"); }

  public int getUnreadCount() { return V2TIMManager.num(json, "unreadCount"); }

  public int getRecvOpt() { return V2TIMManager.num(json, "recvOpt"); }

  public long getOrderKey() { return json.get("orderKey").getAsLong(); }

  public V2TIMMessage getLastMessage() { return lastMessage; }
}
