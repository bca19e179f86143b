/*
 * Stand-in for the app's back end (which can't be had here): HTTP plumbing and routing on the JDK's HTTP server,
 * listening on 127.0.0.1 only. Serves every endpoint of ActivityService, UserService and SettingService in the
 * envelope {"code":0,"message":...,"data":...}, the image store (image/upload, image/<name>,
 * image/activity/img/<name>), the agreement and privacy pages, and the IM service (im/..., see Im).
 * Requests need the header "token" of a live login, except login/sendCode, login/auth, image reads and pages
 * (else HTTP 403); login/auth and login/register answer with the header "token".
 * Runs in-process (ensureStarted) or alone: java stubserver.StubServer [port], default 18080.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

  private static final Set<String> OPEN = Set.of("POST login/sendCode", "POST login/auth");
  private static StubServer running;

  private final HttpServer http;
  private final ExecutorService pool;
  final Store store;

  /** One answer: HTTP status, envelope, and the token header to send (or null). */
  private record Reply(int status, JsonObject body, String token) {
  }

  private StubServer(int port) throws IOException {
    http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    store = new Store("http://127.0.0.1:" + http.getAddress().getPort() + "/");
    pool = Executors.newCachedThreadPool(runnable -> {
      Thread thread = new Thread(runnable, "stub-server");
      thread.setDaemon(true);
      return thread;
    });
    http.setExecutor(pool);
    http.createContext("/", this::serve);
    http.start();
    System.out.println("Stub server listening on " + store.base);
  }

  /** Starts the server on this port unless one is running already (then gives that one). */
  public static synchronized StubServer ensureStarted(int port) {
    if (running == null) {
      try {
        running = new StubServer(port);
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    return running;
  }

  public void stop() {
    synchronized (StubServer.class) {
      if (running == this) running = null;
    }
    synchronized (store) {
      store.im.stop();
    }
    http.stop(0);
    pool.shutdownNow();
  }

  public static void main(String[] args) {
    ensureStarted(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
  }

  // ---- for tests, acting as another person; these take the same paths as HTTP requests ----

  /** Base URL, e.g. http://127.0.0.1:18080/ */
  public String baseUrl() {
    return store.base;
  }

  /** The SMS code last sent to this phone (null if none). */
  public String lastSmsCode(String phone) {
    synchronized (store) {
      return store.lastSmsCode(phone);
    }
  }

  /**
   * One API request as the app would send it (params are the query / form fields); gives the envelope JSON,
   * or {"code":403,...} when the token is not live.
   */
  public String call(String method, String path, String token, Map<String, String> params) {
    return dispatch(method, path, token, new HashMap<>(params), new byte[0]).body().toString();
  }

  /** Signs in with a new phone and registers the user (birthday 2000-01-01, male, no avatar); gives its token. */
  public String registerUser(String phone, String userName) {
    call("POST", "login/sendCode", null, Map.of("phone", phone));
    Reply auth = dispatch("POST", "login/auth", null, new HashMap<>(Map.of("phone", phone, "code", lastSmsCode(phone))), new byte[0]);
    if (auth.token() == null) throw new IllegalStateException(auth.body().toString());
    JsonObject register = JsonParser.parseString(call("POST", "login/register", auth.token(),
        Map.of("username", userName, "avatar", "", "birthday", "2000-01-01", "gender", "1"))).getAsJsonObject();
    if (register.get("code").getAsInt() != 0) throw new IllegalStateException(register.toString());
    return auth.token();
  }

  /** The user id a live token belongs to (null if none). */
  public String userIdOf(String token) {
    synchronized (store) {
      return store.userOf(token);
    }
  }

  /** The IM user sig of a user. */
  public String userSig(String userId) {
    return store.im.sig(userId);
  }

  /** Sends a text message as this user to a conversation ("c2c_<userId>" or "group_<groupId>"); gives the reply data. */
  public String sendImText(String fromUserId, String conversationId, String text) {
    boolean group = conversationId.startsWith("group_");
    byte[] bytes = Store.obj("elemType", 1, "text", text, group ? "groupID" : "receiver", conversationId.substring(group ? 6 : 4))
        .toString().getBytes(StandardCharsets.UTF_8);
    return imReply("im/send", fromUserId, userSig(fromUserId), bytes, Map.of()).body().toString();
  }

  // ---- HTTP ----

  private void serve(HttpExchange exchange) throws IOException {
    try (exchange) {
      String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
      String method = exchange.getRequestMethod();
      byte[] body = exchange.getRequestBody().readAllBytes();
      Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
      String type = exchange.getRequestHeaders().getFirst("Content-Type");
      if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
        params.putAll(form(new String(body, StandardCharsets.UTF_8)));
      }
      if (method.equals("GET") && path.startsWith("image/")) {
        String name = path.startsWith("image/activity/img/") ? path.substring(19) : path.substring(6);
        byte[] bytes;
        synchronized (store) {
          bytes = store.image(name);
        }
        if (bytes == null) send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(exchange, 200, contentType(name), bytes);
        return;
      }
      if (method.equals("GET") && (path.equals("page/agreement") || path.equals("page/privacy"))) {
        String title = path.endsWith("agreement") ? "用户协议" : "隐私政策";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
            + title + "</h1><p>本页为" + title + "。使用本应用即表示你已阅读并同意" + title + "。</p></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        return;
      }
      Reply reply = path.startsWith("im/")
          ? imReply(path, exchange.getRequestHeaders().getFirst("imUser"), exchange.getRequestHeaders().getFirst("imSig"), body, params)
          : dispatch(method, path, exchange.getRequestHeaders().getFirst("token"), params, body);
      if (reply.token() != null) exchange.getResponseHeaders().add("token", reply.token());
      send(exchange, reply.status(), "application/json; charset=utf-8", reply.body().toString().getBytes(StandardCharsets.UTF_8));
    }
  }

  private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
    exchange.getResponseHeaders().add("Content-Type", type);
    exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private static String contentType(String name) {
    String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    return switch (ext) {
      case "jpg", "jpeg" -> "image/jpeg";
      case "png", "gif", "webp", "bmp" -> "image/" + ext;
      default -> "application/octet-stream";
    };
  }

  private static Map<String, String> form(String raw) {
    Map<String, String> map = new HashMap<>();
    if (raw == null || raw.isEmpty()) return map;
    for (String pair : raw.split("&")) {
      int eq = pair.indexOf('=');
      String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
      map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
    }
    return map;
  }

  private Reply envelope(int status, int code, String message, Object data, String token) {
    if (data instanceof Store.Said said) return new Reply(status, Store.obj("code", code, "message", said.message(), "data", said.data()), token);
    return new Reply(status, Store.obj("code", code, "message", message, "data", data), token);
  }

  private Reply imReply(String path, String user, String sig, byte[] body, Map<String, String> params) {
    synchronized (store) {
      try {
        if (path.equals("im/upload")) {
          store.im.check(user, sig);
          String name = store.saveImage(body, params.get("name"));
          int[] size = store.imageSize(name);
          return envelope(200, 0, "success", Store.obj("url", store.url(name), "width", size[0], "height", size[1]), null);
        }
        String text = new String(body, StandardCharsets.UTF_8);
        JsonObject json = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        return envelope(200, 0, "success", store.im.handle(path, user, sig, json), null);
      } catch (Store.ApiError e) {
        return envelope(200, e.code, e.getMessage(), null, null);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return envelope(503, 503, "服务已停止", null, null);
      } catch (RuntimeException e) {
        return envelope(400, 400, "请求有误: " + e, null, null);
      }
    }
  }

  private Reply dispatch(String method, String path, String token, Map<String, String> p, byte[] body) {
    String key = method + " " + path;
    synchronized (store) {
      String me = store.userOf(token);
      if (me == null && !OPEN.contains(key)) return envelope(403, 403, "登录已失效，请重新登录", null, null);
      String issued = null;
      try {
        Object data = switch (key) {
          case "POST login/sendCode" -> store.sendCode(p);
          case "POST login/auth" -> {
            JsonObject user = store.auth(p);
            issued = store.newToken(user.get("userId").getAsString());
            yield user;
          }
          case "POST login/register" -> {
            issued = token;
            yield store.register(me, p);
          }
          case "POST login/nameValid" -> store.nameValid(me, p);
          case "POST login/logout" -> store.logout(token);
          case "POST login/unregister" -> store.unregister(me);
          case "GET login/getUserSign" -> store.im.sig(me);
          case "POST user/updateBirthday" -> store.update(me, "birthday", p.get("birthday"));
          case "POST user/updateName" -> store.update(me, "name", p.get("name"));
          case "POST user/updateGallery" -> store.update(me, "gallery", p.get("images"));
          case "POST user/updateAvatar" -> store.update(me, "avatar", p.get("avatar"));
          case "POST user/updateCollege" -> store.update(me, "college", p.get("college"));
          case "POST user/updateDefinition" -> store.update(me, "definition", p.get("definition"));
          case "GET user/detail" -> store.userJson(store.user(Store.req(p, "userId")), me, null);
          case "POST user/toggleFollow" -> store.toggleFollow(me, p);
          case "GET user/followers" -> store.relations(me, "followers", p);
          case "GET user/fans" -> store.relations(me, "fans", p);
          case "GET user/friends" -> store.relations(me, "friends", p);
          case "POST user/report" -> store.report(me, "user", p);
          case "GET user/settings" -> Store.obj("activityTabVisible", store.user(me).activityTabVisible);
          case "POST user/settings/activityTabVisible" -> store.setActivityTabVisible(me, p);
          case "GET activity/list" -> store.list(me, p);
          case "GET activity/detail" -> store.activityJson(store.activity(Store.req(p, "activityId")), me);
          case "GET activity/getActivityByTencentGroupId" -> {
            Store.Activity activity = store.activityByGroup(Store.req(p, "tencentGroupId"));
            if (activity == null) throw new Store.ApiError(2001, "活动不存在");
            yield store.activityJson(activity, me);
          }
          case "GET activity/tabs" -> store.tabs();
          case "POST activity/publish" -> store.publish(me, p);
          case "POST activity/join" -> store.join(me, p);
          case "POST activity/left" -> store.left(me, p);
          case "GET activity/weeklyActivities" -> store.weekly(me, p);
          case "GET activity/joinedActivities" -> store.joined(me, p);
          case "GET activity/tags" -> store.tags(p);
          case "POST activity/audit" -> store.audit(me, p);
          case "POST activity/report" -> store.report(me, "activity", p);
          case "POST image/upload" -> store.saveImage(body, p.get("name"));
          default -> throw new Store.ApiError(404, "没有这个接口: " + key);
        };
        return envelope(200, 0, "success", data, issued);
      } catch (Store.ApiError e) {
        return envelope(e.code == 404 ? 404 : 200, e.code, e.getMessage(), null, null);
      }
    }
  }
}
