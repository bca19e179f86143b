/*
 * Stand-in for the app's back end: the IM service behind stubs/imsdk (com.tencent.imsdk.v2), JSON over HTTP under
 * im/..., in memory. Keeps the messages, per user and conversation a read mark, receive option and cleared mark, the
 * messages a user deleted, and per-user event queues that im/poll hands out (long poll). An activity's group is its
 * tencentGroupId, with the activity's members. Callers hold the lock on the Store.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.*;

import static stubserver.Store.obj;

final class Im {
  static final int TIPS_JOIN = 1, TIPS_QUIT = 3;
  private static final int ELEM_CUSTOM = 2, ELEM_GROUP_TIPS = 9, ERROR_PARAM = 6017, ERROR_NOT_MEMBER = 10007;

  private static final class Msg {
    String id, sender, receiver, group;
    long seq, time;
    JsonObject elem;
    boolean revoked;
  }

  /** kind: msg (new for this user), modify, revoke, or conv (only the conversation changed). */
  private record Event(long seq, String kind, String conversationId, Msg msg) {
  }

  private static final class Conversation {
    long readSeq, clearedSeq;
    int opt;
  }

  private static final Conversation NONE = new Conversation();

  private final Store store;
  private final byte[] secret = new byte[32];
  private long seq;
  private final List<Msg> msgs = new ArrayList<>();
  private final Map<String, Msg> byId = new HashMap<>();
  private final Map<String, List<Event>> events = new HashMap<>();
  private final Map<String, Conversation> conversations = new HashMap<>();
  private final Set<String> hidden = new HashSet<>();
  private boolean stopped;

  Im(Store store) {
    this.store = store;
    new SecureRandom().nextBytes(secret);
  }

  /** The user sig that the IM service accepts for this user (HMAC of the id with this server's key). */
  String sig(String userId) {
    // The sig here is a bare HMAC of the user id and never expires, unlike a Tencent Cloud IM
    // UserSig, which is built from the app's SDKAppID and secret key and carries an expiry time;
    // the key is drawn anew in the constructor, so sigs from an earlier run fail check.
    try {
      Mac mac = Mac.getInstance("HmacSHA256");
      mac.init(new SecretKeySpec(secret, "HmacSHA256"));
      return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(userId.getBytes(StandardCharsets.UTF_8)));
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }

  void check(String userId, String userSig) {
    if (userId == null || !store.users.containsKey(userId) || !sig(userId).equals(userSig)) {
      throw new Store.ApiError(70001, "userSig 无效或已过期");
    }
  }

  void stop() {
    stopped = true;
    store.notifyAll();
  }

  JsonElement handle(String path, String me, String userSig, JsonObject b) throws InterruptedException {
    if (path.equals("im/ping")) return new JsonPrimitive("pong");
    check(me, userSig);
    switch (path) {
      case "im/login":
        return obj("seq", seq);
      case "im/poll":
        return poll(me, b.get("after").getAsLong(), b.has("wait") ? b.get("wait").getAsLong() : 0);
      case "im/send":
        return json(send(me, b));
      case "im/history":
        return history(me, b);
      case "im/find": {
        JsonArray list = new JsonArray();
        for (JsonElement id : b.getAsJsonArray("msgIDs")) {
          Msg m = byId.get(id.getAsString());
          if (m != null && visible(m, me)) list.add(json(m));
        }
        return list;
      }
      case "im/revoke": {
        Msg m = byId.get(str(b, "msgID"));
        if (m == null || !visible(m, me) || !me.equals(m.sender)) throw new Store.ApiError(ERROR_PARAM, "只能撤回自己的消息");
        // The window is fixed at 2 minutes here, while Tencent Cloud IM defaults to 2 minutes but
        // lets the app set its own limit.
        if (System.currentTimeMillis() - m.time > 120_000) throw new Store.ApiError(20016, "消息发出超过 2 分钟，不能撤回");
        // A revoked message drops out of history, find and the conversation lists here, unlike the
        // IM SDK, whose history still returns it with a revoked status.
        m.revoked = true;
        for (String user : parties(m)) event(user, user.equals(me) ? "conv" : "revoke", conversationId(m, user), m);
        return null;
      }
      case "im/delete": {
        Msg m = byId.get(str(b, "msgID"));
        if (m == null || !visible(m, me)) throw new Store.ApiError(ERROR_PARAM, "消息不存在");
        hidden.add(me + "|" + m.id);
        event(me, "conv", conversationId(m, me), m);
        return null;
      }
      case "im/markRead": {
        conversation(me, str(b, "conversationID")).readSeq = seq;
        event(me, "conv", str(b, "conversationID"), null);
        return null;
      }
      case "im/recvOpt":
        for (JsonElement id : b.getAsJsonArray("conversationIDs")) {
          conversation(me, id.getAsString()).opt = b.get("opt").getAsInt();
          event(me, "conv", id.getAsString(), null);
        }
        return null;
      case "im/conversation": {
        JsonObject o = conversationJson(me, str(b, "conversationID"), true);
        if (o == null) throw new Store.ApiError(ERROR_PARAM, "会话不存在");
        return o;
      }
      case "im/conversations": {
        List<JsonObject> all = conversationsOf(me);
        int from = Math.min(Math.max(b.get("nextSeq").getAsInt(), 0), all.size());
        int to = Math.min(all.size(), from + Math.max(b.get("count").getAsInt(), 0));
        JsonArray list = new JsonArray();
        all.subList(from, to).forEach(list::add);
        return obj("conversationList", list, "nextSeq", to, "isFinished", to >= all.size());
      }
      case "im/deleteConversation": {
        Conversation c = conversation(me, str(b, "conversationID"));
        c.clearedSeq = c.readSeq = seq;
        return null;
      }
      default:
        throw new Store.ApiError(404, "没有这个接口: " + path);
    }
  }

  private static String str(JsonObject b, String key) {
    JsonElement e = b.get(key);
    return e == null || e.isJsonNull() ? null : e.getAsString();
  }

  private Conversation conversation(String user, String id) {
    return conversations.computeIfAbsent(user + "|" + id, k -> new Conversation());
  }

  private static String conversationId(Msg m, String user) {
    return m.group != null ? "group_" + m.group : "c2c_" + (user.equals(m.sender) ? m.receiver : m.sender);
  }

  private List<String> parties(Msg m) {
    return m.group != null ? store.groupMembers(m.group) : List.of(m.sender, m.receiver);
  }

  private boolean visible(Msg m, String user) {
    return !m.revoked && !hidden.contains(user + "|" + m.id) && parties(m).contains(user)
        && m.seq > conversations.getOrDefault(user + "|" + conversationId(m, user), NONE).clearedSeq;
  }

  private void event(String user, String kind, String conversationId, Msg m) {
    events.computeIfAbsent(user, k -> new ArrayList<>()).add(new Event(++seq, kind, conversationId, m));
    store.notifyAll();
  }

  private Msg post(String from, String to, String group, JsonObject elem, String id) {
    Msg m = new Msg();
    m.seq = ++seq;
    m.id = id != null ? id : "m" + m.seq + "-" + store.hex(4);
    m.sender = from;
    m.receiver = group == null ? to : null;
    m.group = group;
    m.time = System.currentTimeMillis();
    m.elem = elem;
    msgs.add(m);
    byId.put(m.id, m);
    return m;
  }

  /** A message as the client reads it: the elem's fields plus id, time, parties and the sender's name and face URL. */
  private JsonObject json(Msg m) {
    Store.User sender = store.users.get(m.sender);
    return merge(m.elem.deepCopy(), obj("msgID", m.id, "seq", m.seq, "timestamp", m.time / 1000, "sender", m.sender, "receiver", m.receiver,
        "groupID", m.group, "nickName", sender == null ? null : sender.userName,
        "faceUrl", sender == null ? null : store.url(sender.avatarPath), "status", 2));
  }

  private Msg send(String me, JsonObject b) {
    String group = str(b, "groupID"), to = str(b, "receiver"), id = str(b, "msgID");
    if ((group == null && !store.users.containsKey(to)) || !b.has("elemType")) throw new Store.ApiError(ERROR_PARAM, "接收者或消息类型不正确");
    if (group != null && !store.groupMembers(group).contains(me)) throw new Store.ApiError(ERROR_NOT_MEMBER, "你不是该局成员");
    if (id != null && byId.containsKey(id)) throw new Store.ApiError(ERROR_PARAM, "消息 ID 重复");
    JsonObject elem = b.deepCopy();
    for (String key : new String[]{"groupID", "receiver", "msgID"}) elem.remove(key);
    Msg m = post(me, to, group, elem, id);
    for (String user : parties(m)) event(user, user.equals(me) ? "conv" : "msg", conversationId(m, user), m);
    return m;
  }

  /** A custom message (extension "applyActivity") sent on the sender's behalf; both sides get it. Gives its id. */
  String custom(String from, String to, String data, String description) {
    Msg m = post(from, to, null, obj("elemType", ELEM_CUSTOM, "customData", data, "customExt", "applyActivity",
        "customDesc", description), null);
    for (String user : parties(m)) event(user, "msg", conversationId(m, user), m);
    return m.id;
  }

  /** Replaces a custom message's data; both sides get it as a modified message. */
  void modifyCustom(String msgId, String data) {
    Msg m = byId.get(msgId);
    if (m == null) return;
    m.elem.addProperty("customData", data);
    for (String user : parties(m)) event(user, "modify", conversationId(m, user), m);
  }

  /** A group tip (join / quit) about one member, for the group's members and that member. */
  void tips(String group, int type, String userId) {
    Store.User user = store.users.get(userId);
    JsonArray members = new JsonArray();
    members.add(obj("userID", userId, "nickName", user == null ? userId : user.userName,
        "faceUrl", user == null ? null : store.url(user.avatarPath)));
    Msg m = post(userId, null, group, obj("elemType", ELEM_GROUP_TIPS, "tipsType", type, "memberList", members), null);
    Set<String> to = new LinkedHashSet<>(store.groupMembers(group));
    to.add(userId);
    for (String each : to) event(each, "msg", conversationId(m, each), m);
  }

  /** Messages of the conversation before lastMsgID, newest first. */
  private JsonArray history(String me, JsonObject b) {
    String group = str(b, "groupID"), id = group != null ? "group_" + group : "c2c_" + str(b, "userID");
    if (group != null && !store.groupMembers(group).contains(me)) throw new Store.ApiError(ERROR_NOT_MEMBER, "你不是该局成员");
    Msg anchor = str(b, "lastMsgID") == null ? null : byId.get(str(b, "lastMsgID"));
    long below = anchor == null ? Long.MAX_VALUE : anchor.seq;
    int count = b.has("count") ? b.get("count").getAsInt() : 20;
    JsonArray list = new JsonArray();
    for (int i = msgs.size() - 1; i >= 0 && list.size() < count; i--) {
      Msg m = msgs.get(i);
      if (m.seq < below && visible(m, me) && conversationId(m, me).equals(id)) list.add(json(m));
    }
    return list;
  }

  /** The conversation as the user sees it; null when the list should not show it (asked by id: when its peer or activity is gone). */
  private JsonObject conversationJson(String me, String id, boolean byId) {
    Conversation c = conversations.getOrDefault(me + "|" + id, NONE);
    Msg last = null;
    int unread = 0;
    for (Msg m : msgs) {
      if (!visible(m, me) || !conversationId(m, me).equals(id)) continue;
      last = m;
      if (m.seq > c.readSeq && !me.equals(m.sender)) unread++;
    }
    JsonObject o;
    if (id.startsWith("group_")) {
      Store.Activity a = store.activityByGroup(id.substring(6));
      if (a == null || (!byId && (!a.members.contains(me) || (last == null && c.clearedSeq > 0)))) return null;
      o = obj("type", 2, "showName", a.name, "faceUrl", a.cover);
    } else {
      Store.User peer = id.startsWith("c2c_") ? store.users.get(id.substring(4)) : null;
      if (byId ? peer == null : last == null) return null;
      o = obj("type", 1, "showName", peer == null || peer.userName == null ? id.substring(4) : peer.userName,
          "faceUrl", peer == null ? null : peer.avatarPath);
    }
    if (last != null) o.add("lastMessage", json(last));
    return merge(o, obj("conversationID", id, "unreadCount", unread, "recvOpt", c.opt, "orderKey", last == null ? 0 : last.seq));
  }

  private static JsonObject merge(JsonObject into, JsonObject from) {
    from.entrySet().forEach(e -> into.add(e.getKey(), e.getValue()));
    return into;
  }

  /** All the user's conversations, latest message first. */
  private List<JsonObject> conversationsOf(String me) {
    Set<String> ids = new LinkedHashSet<>();
    for (Msg m : msgs) if (parties(m).contains(me)) ids.add(conversationId(m, me));
    for (String group : store.groupsOf(me)) ids.add("group_" + group);
    List<JsonObject> list = new ArrayList<>();
    for (String id : ids) {
      JsonObject o = conversationJson(me, id, false);
      if (o != null) list.add(o);
    }
    list.sort(Comparator.comparingLong((JsonObject o) -> o.get("orderKey").getAsLong()).reversed());
    return list;
  }

  /**
   * Waits up to wait ms (at most 25 s) for events after seq {@code after}; gives them with the conversations they
   * touched, the total unread count, and the seq to poll after next.
   */
  private JsonObject poll(String me, long after, long wait) throws InterruptedException {
    long deadline = System.currentTimeMillis() + Math.min(wait, 25_000);
    List<Event> queue = events.computeIfAbsent(me, k -> new ArrayList<>());
    queue.removeIf(e -> e.seq() <= after);
    while (queue.isEmpty() && !stopped && System.currentTimeMillis() < deadline) {
      store.wait(Math.max(1, deadline - System.currentTimeMillis()));
    }
    JsonArray list = new JsonArray(), touched = new JsonArray();
    Set<String> ids = new HashSet<>();
    for (Event e : queue) {
      ids.add(e.conversationId());
      if (e.kind().equals("revoke")) list.add(obj("kind", "revoke", "msgID", e.msg().id));
      else if (!e.kind().equals("conv")) list.add(obj("kind", e.kind(), "message", json(e.msg())));
    }
    long unread = 0;
    for (JsonObject c : conversationsOf(me)) {
      unread += c.get("unreadCount").getAsLong();
      if (ids.contains(c.get("conversationID").getAsString())) touched.add(c);
    }
    return obj("seq", seq, "events", list, "conversations", touched, "totalUnread", unread);
  }
}
