// Stand-in for the IM SDK's V2TIMMessageManager (the real SDK needs native libraries): messages through the IM service
// in stubs/server (im/send, im/history, im/find, im/revoke, im/delete, im/markRead, im/recvOpt, im/upload); callbacks on
// the main looper. Listeners get what V2TIMManager's poll brings.
package com.tencent.imsdk.v2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
  private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

  V2TIMMessageManager() {
  }

  public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
    if (listener != null && !listeners.contains(listener)) listeners.add(listener);
  }

  public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
    listeners.remove(listener);
  }

  public V2TIMMessage createTextMessage(String text) {
    return new V2TIMMessage(V2TIMManager.obj("elemType", V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, "text", text));
  }

  /** The file is uploaded when the message is sent. */
  public V2TIMMessage createImageMessage(String imagePath) {
    return new V2TIMMessage(V2TIMManager.obj("elemType", V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE, "path", imagePath));
  }

  /** Sends to receiver (one-to-one) or groupID; gives the message's ID at once, the sent message to the callback. */
  public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
               V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
    // priority, onlineUserOnly and offlinePushInfo are ignored, and callback.onProgress is never
    // called, while the IM SDK reports upload progress for media messages.
    V2TIMManager manager = V2TIMManager.getInstance();
    if (message.msgID == null) message.msgID = UUID.randomUUID().toString();
    message.self = true;
    message.status = 1;
    manager.async(() -> {
      try {
        JsonObject body = message.json.deepCopy();
        if (body.has("path")) {
          File file = new File(body.remove("path").getAsString());
          JsonObject image = manager.upload(file).getAsJsonObject();
          JsonArray list = new JsonArray();
          for (int type = 0; type < 3; type++) {
            JsonObject size = image.deepCopy();
            size.addProperty("type", type);
            list.add(size);
          }
          body.add("imageList", list);
        }
        body.addProperty("msgID", message.msgID);
        body.addProperty("receiver", groupID == null ? receiver : null);
        body.addProperty("groupID", groupID);
        message.fill(manager.post("im/send", body).getAsJsonObject(), manager.userId);
        return message;
      } catch (V2TIMManager.ImException e) {
        message.status = 3;
        throw e;
      }
    }, callback);
    return message.msgID;
  }

  /** Older messages of the conversation, before option.lastMsg (newest first). */
  public void getHistoryMessageList(V2TIMMessageListGetOption option, V2TIMValueCallback<List<V2TIMMessage>> callback) {
    // option.getGetType() is not sent, so every call reads older cloud messages; the IM SDK can
    // also read newer or local ones by type.
    JsonObject body = V2TIMManager.obj("userID", option.getUserID(), "groupID", option.getGroupID(), "count", option.getCount(),
        "lastMsgID", option.getLastMsg() == null ? null : option.getLastMsg().getMsgID());
    V2TIMManager manager = V2TIMManager.getInstance();
    manager.async(() -> messages(manager.post("im/history", body), manager.userId), callback);
  }

  public void findMessages(List<String> messageIDList, V2TIMValueCallback<List<V2TIMMessage>> callback) {
    JsonArray ids = new JsonArray();
    messageIDList.forEach(ids::add);
    JsonObject body = V2TIMManager.obj("msgIDs", ids);
    V2TIMManager manager = V2TIMManager.getInstance();
    manager.async(() -> messages(manager.post("im/find", body), manager.userId), callback);
  }

  private static List<V2TIMMessage> messages(JsonElement list, String me) {
    List<V2TIMMessage> messages = new ArrayList<>();
    for (JsonElement e : list.getAsJsonArray()) messages.add(new V2TIMMessage(e.getAsJsonObject(), me));
    return messages;
  }

  public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
    call("im/markRead", "conversationID", "c2c_" + userID, callback);
  }

  public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
    call("im/markRead", "conversationID", "group_" + groupID, callback);
  }

  /** Hides the message from this user's history. */
  public void deleteMessageFromLocalStorage(V2TIMMessage msg, V2TIMCallback callback) {
    // The IM SDK deletes only the local copy and keeps cloud history, while here the IM service
    // drops the message from this user's history, so later history calls lose it too.
    call("im/delete", "msgID", msg.getMsgID(), callback);
  }

  /** Only one's own message, within 2 minutes of sending. */
  public void revokeMessage(V2TIMMessage msg, V2TIMCallback callback) {
    call("im/revoke", "msgID", msg.getMsgID(), callback);
  }

  public void setC2CReceiveMessageOpt(List<String> userIDList, int opt, V2TIMCallback callback) {
    List<String> ids = new ArrayList<>();
    for (String userID : userIDList) ids.add("c2c_" + userID);
    receiveOpt(ids, opt, callback);
  }

  public void setGroupReceiveMessageOpt(String groupID, int opt, V2TIMCallback callback) {
    receiveOpt(List.of("group_" + groupID), opt, callback);
  }

  private void receiveOpt(List<String> conversationIDs, int opt, V2TIMCallback callback) {
    JsonArray ids = new JsonArray();
    conversationIDs.forEach(ids::add);
    JsonObject body = V2TIMManager.obj("conversationIDs", ids, "opt", opt);
    V2TIMManager manager = V2TIMManager.getInstance();
    manager.async(() -> manager.post("im/recvOpt", body), V2TIMManager.done(callback));
  }

  private static void call(String path, String key, String value, V2TIMCallback callback) {
    JsonObject body = V2TIMManager.obj(key, value);
    V2TIMManager manager = V2TIMManager.getInstance();
    manager.async(() -> manager.post(path, body), V2TIMManager.done(callback));
  }

  /** Hands one polled event ("msg", "modify" or "revoke") to the listeners; runs on the main looper. */
  void dispatch(JsonObject event, String me) {
    for (V2TIMAdvancedMsgListener listener : listeners) {
      switch (event.get("kind").getAsString()) {
        case "msg" -> listener.onRecvNewMessage(new V2TIMMessage(event.getAsJsonObject("message"), me));
        case "modify" -> listener.onRecvMessageModified(new V2TIMMessage(event.getAsJsonObject("message"), me));
        default -> listener.onRecvMessageRevoked(event.get("msgID").getAsString());
      }
    }
  }
}
