// Stand-in for the IM SDK's V2TIMConversationManager (the real SDK needs native libraries): conversations through the
// IM service in stubs/server (im/conversations, im/conversation, im/deleteConversation); callbacks on the main looper.
// The listener hears of the conversations that V2TIMManager's poll brings.
package com.tencent.imsdk.v2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class V2TIMConversationManager {
  private final Set<String> known = ConcurrentHashMap.newKeySet();
  private V2TIMConversationListener listener;
  private long totalUnread = -1;

  V2TIMConversationManager() {
  }

  public void setConversationListener(V2TIMConversationListener listener) {
    this.listener = listener;
  }

  /** Latest first; nextSeq is the position to continue from. */
  public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
    JsonObject body = V2TIMManager.obj("nextSeq", nextSeq, "count", count);
    V2TIMManager manager = V2TIMManager.getInstance();
    manager.async(() -> {
      JsonObject o = manager.post("im/conversations", body).getAsJsonObject();
      List<V2TIMConversation> list = conversations(o.getAsJsonArray("conversationList"), manager.userId);
      return new V2TIMConversationResult(list, o.get("nextSeq").getAsLong(), o.get("isFinished").getAsBoolean());
    }, callback);
  }

  public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
    JsonObject body = V2TIMManager.obj("conversationID", conversationID);
    V2TIMManager manager = V2TIMManager.getInstance();
    manager.async(() -> new V2TIMConversation(manager.post("im/conversation", body).getAsJsonObject(), manager.userId), callback);
  }

  /** Hidden (with its messages) until a new message comes. */
  public void deleteConversation(String conversationID, V2TIMCallback callback) {
    JsonObject body = V2TIMManager.obj("conversationID", conversationID);
    V2TIMManager manager = V2TIMManager.getInstance();
    manager.async(() -> {
      JsonElement result = manager.post("im/deleteConversation", body);
      known.remove(conversationID);
      return result;
    }, V2TIMManager.done(callback));
  }

  private List<V2TIMConversation> conversations(Iterable<JsonElement> list, String me) {
    List<V2TIMConversation> conversations = new ArrayList<>();
    for (JsonElement e : list) {
      V2TIMConversation conversation = new V2TIMConversation(e.getAsJsonObject(), me);
      known.add(conversation.getConversationID());
      conversations.add(conversation);
    }
    return conversations;
  }

  /** Hands the polled conversations to the listener as new or changed; runs on the main looper. */
  void dispatch(Iterable<JsonElement> list, long totalUnreadCount, String me) {
    List<V2TIMConversation> added = new ArrayList<>(), changed = new ArrayList<>();
    for (JsonElement e : list) {
      V2TIMConversation conversation = new V2TIMConversation(e.getAsJsonObject(), me);
      (known.add(conversation.getConversationID()) ? added : changed).add(conversation);
    }
    V2TIMConversationListener current = listener;
    if (current == null) return;
    if (!added.isEmpty()) current.onNewConversation(added);
    if (!changed.isEmpty()) current.onConversationChanged(changed);
    if (totalUnreadCount != totalUnread) current.onTotalUnreadMessageCountChanged(totalUnreadCount);
    totalUnread = totalUnreadCount;
  }

  void reset() {
    known.clear();
    totalUnread = -1;
  }
}
