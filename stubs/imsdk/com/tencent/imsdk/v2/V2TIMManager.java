// Stand-in for the IM SDK's V2TIMManager (the real SDK's native libraries can't load here): a client of the IM service
// in stubs/server. The address is the app's "server_url" string; calls are JSON POSTs to <server_url>im/... with the
// headers imUser / imSig, made on a background thread, and callbacks run on the main looper. After login a long poll
// (im/poll) brings new, modified and revoked messages and changed conversations to the listeners as they arrive.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class V2TIMManager {
  /** An error answer of the IM service (or 6012 when it can't be reached). */
  static final class ImException extends Exception {
    final int code;

    ImException(int code, String message) {
      super(message);
      this.code = code;
    }
  }

  interface Call<T> {
    T run() throws ImException;
  }

  private static final int STATUS_LOGINED = 1, STATUS_LOGINING = 2, STATUS_LOGOUT = 3;
  private static final V2TIMManager INSTANCE = new V2TIMManager();
  private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
  private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();

  private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
    Thread thread = new Thread(runnable, "im-worker");
    thread.setDaemon(true);
    return thread;
  });
  private volatile String server;
  volatile String userId;
  private volatile String userSig;
  private volatile int loginStatus = STATUS_LOGOUT;
  /** Changes on init, login and logout, so a poll or callback of an older session stops. */
  private volatile int session;
  private V2TIMSDKListener sdkListener;

  public static V2TIMManager getInstance() {
    return INSTANCE;
  }

  public static V2TIMMessageManager getMessageManager() {
    return MESSAGE_MANAGER;
  }

  public static V2TIMConversationManager getConversationManager() {
    return CONVERSATION_MANAGER;
  }

  /** Reads the server address, logs out any earlier session and reports whether the IM service answers. */
  public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
    // sdkAppID and config are never read here, while the IM SDK uses them to pick the app and set
    // logging; its initSDK returns false on failure, but this one always returns true and reports
    // reachability only through the listener.
    server = System.getProperty("server_url",
        context.getString(context.getResources().getIdentifier("server_url", "string", context.getPackageName())));
    int current = ++session;
    loginStatus = STATUS_LOGOUT;
    userId = null;
    sdkListener = listener;
    CONVERSATION_MANAGER.reset();
    worker.execute(() -> {
      try {
        request("im/ping", new JsonObject(), null, null);
        main(() -> {
          if (current == session && listener != null) listener.onConnectSuccess();
        });
      } catch (ImException e) {
        main(() -> {
          if (current == session && listener != null) listener.onConnectFailed(e.code, e.getMessage());
        });
      }
    });
    return true;
  }

  /** 1 logged in, 2 logging in, 3 logged out. */
  public int getLoginStatus() {
    return loginStatus;
  }

  /** Checks the user sig with the IM service, then starts polling for this user. */
  public void login(String userID, String userSig, V2TIMCallback callback) {
    int current = ++session;
    loginStatus = STATUS_LOGINING;
    this.userId = userID;
    this.userSig = userSig;
    CONVERSATION_MANAGER.reset();
    async(() -> {
      try {
        long seq = post("im/login", new JsonObject()).getAsJsonObject().get("seq").getAsLong();
        if (current == session) {
          loginStatus = STATUS_LOGINED;
          poll(current, userID, userSig, seq);
        }
        return null;
      } catch (ImException e) {
        if (current == session) {
          loginStatus = STATUS_LOGOUT;
          this.userId = null;
        }
        throw e;
      }
    }, done(callback));
  }

  public void logout(V2TIMCallback callback) {
    // No request goes to the IM service, so the callback always succeeds; the IM SDK's logout
    // signs the user out on the server and can fail.
    session++;
    loginStatus = STATUS_LOGOUT;
    userId = null;
    userSig = null;
    CONVERSATION_MANAGER.reset();
    async(() -> null, done(callback));
  }

  private void poll(int current, String user, String sig, long after) {
    Thread thread = new Thread(() -> {
      long seq = after;
      while (current == session) {
        try {
          JsonObject result = request("im/poll", obj("after", seq, "wait", 20_000), user, sig).getAsJsonObject();
          seq = result.get("seq").getAsLong();
          main(() -> {
            if (current != session) return;
            for (JsonElement event : result.getAsJsonArray("events")) MESSAGE_MANAGER.dispatch(event.getAsJsonObject(), user);
            CONVERSATION_MANAGER.dispatch(result.getAsJsonArray("conversations"), result.get("totalUnread").getAsLong(), user);
          });
        } catch (ImException e) {
          if (e.code == 70001 && current == session) {
            session++;
            loginStatus = STATUS_LOGOUT;
            main(() -> {
              if (sdkListener != null) sdkListener.onUserSigExpired();
            });
            return;
          }
          try {
            Thread.sleep(1000);
          } catch (InterruptedException interrupted) {
            return;
          }
        }
      }
    }, "im-poll");
    thread.setDaemon(true);
    thread.start();
  }

  // ---- plumbing for the managers ----

  static void main(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }

  /** Runs the call on the worker thread and hands its result or error to the callback on the main looper. */
  <T> void async(Call<T> call, V2TIMValueCallback<T> callback) {
    worker.execute(() -> {
      try {
        T value = call.run();
        if (callback != null) main(() -> callback.onSuccess(value));
      } catch (ImException e) {
        if (callback != null) main(() -> callback.onError(e.code, e.getMessage()));
      }
    });
  }

  static <T> V2TIMValueCallback<T> done(V2TIMCallback callback) {
    return new V2TIMValueCallback<T>() {
      @Override
      public void onSuccess(T t) {
        if (callback != null) callback.onSuccess();
      }

      @Override
      public void onError(int code, String desc) {
        if (callback != null) callback.onError(code, desc);
      }
    };
  }

  JsonElement post(String path, JsonObject body) throws ImException {
    if (userId == null) throw new ImException(6014, "not logged in");
    return request(path, body, userId, userSig);
  }

  /** Uploads an image file; gives {url, width, height}. */
  JsonElement upload(File file) throws ImException {
    try {
      byte[] bytes = Files.readAllBytes(file.toPath());
      return exchange("im/upload?name=" + URLEncoder.encode(file.getName(), "UTF-8"), bytes, "application/octet-stream", userId, userSig);
    } catch (IOException e) {
      throw new ImException(6022, "can't read " + file + ": " + e.getMessage());
    }
  }

  private JsonElement request(String path, JsonObject body, String user, String sig) throws ImException {
    return exchange(path, body.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8", user, sig);
  }

  private JsonElement exchange(String path, byte[] body, String type, String user, String sig) throws ImException {
    if (server == null) throw new ImException(6013, "sdk not initialised");
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
      connection.setConnectTimeout(5_000);
      connection.setReadTimeout(40_000);
      connection.setDoOutput(true);
      connection.setRequestMethod("POST");
      connection.setRequestProperty("Content-Type", type);
      if (user != null) connection.setRequestProperty("imUser", user);
      if (sig != null) connection.setRequestProperty("imSig", sig);
      try (OutputStream out = connection.getOutputStream()) {
        out.write(body);
      }
      int status = connection.getResponseCode();
      String text;
      try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
        text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
      } finally {
        connection.disconnect();
      }
      JsonObject reply = JsonParser.parseString(text).getAsJsonObject();
      int code = reply.get("code").getAsInt();
      if (code != 0) throw new ImException(code, str(reply, "message"));
      return reply.get("data");
    } catch (IOException | RuntimeException e) {
      throw new ImException(6012, "IM service unreachable: " + e.getMessage());
    }
  }

  /** A JSON object from key, value pairs (strings, numbers, or JSON). */
  static JsonObject obj(Object... pairs) {
    JsonObject o = new JsonObject();
    for (int i = 0; i < pairs.length; i += 2) {
      Object value = pairs[i + 1];
      o.add((String) pairs[i], value instanceof JsonElement e ? e : value instanceof Number n ? new JsonPrimitive(n)
          : value == null ? JsonNull.INSTANCE : new JsonPrimitive(value.toString()));
    }
    return o;
  }

  static String str(JsonObject o, String key) {
    JsonElement e = o.get(key);
    return e == null || e.isJsonNull() ? null : e.getAsString();
  }

  static int num(JsonObject o, String key) {
    JsonElement e = o.get(key);
    return e == null || e.isJsonNull() ? 0 : e.getAsInt();
  }

  static byte[] bytes(String text) {
    return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
  }
}
