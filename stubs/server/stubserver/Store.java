/*
 * Stand-in for the app's back end (which can't be had here): users, tokens, SMS codes, activities with their members
 * and join applications, follows, reports, settings and images, in memory, with the rules of every endpoint of
 * ActivityService, UserService and SettingService. JSON keys are those the app's models read. Callers hold the lock
 * on this object.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;
import java.util.stream.Collectors;

final class Store {

  /** An answer with code != 0 and a readable message. */
  static final class ApiError extends RuntimeException {
    final int code;

    ApiError(int code, String message) {
      super(message);
      this.code = code;
    }
  }

  /** Data with its own readable message (instead of "success"). */
  record Said(Object data, String message) {
  }

  static final class User {
    final String userId, phone;
    String userName, avatarPath, birthDay, definition, college, lastCity;
    int sex = 3;
    boolean registered, activityTabVisible = true;
    List<String> galleries = new ArrayList<>();
    final Set<String> follows = new LinkedHashSet<>();

    User(String userId, String phone) {
      this.userId = userId;
      this.phone = phone;
    }
  }

  static final class Activity {
    String id, groupId, tabId, name, city, address, desc, tips, media, cover, sponsorId;
    Date start;
    int amount, maxNums, joinType, payWay, inviteLimit;
    Double latitude, longitude;
    final List<String> members = new ArrayList<>();
    final Map<String, String> flags = new LinkedHashMap<>();
    final Map<String, Apply> applications = new LinkedHashMap<>();
  }

  /** A join application: status 0 pending, 1 accepted, 2 refused; msgId is its IM message to the creator. */
  static final class Apply {
    int status;
    final String msgId;

    Apply(String msgId) {
      this.msgId = msgId;
    }
  }

  /** Activity tabs: id, name, and the tags offered for it. Tab "9" lists every activity. */
  static final String[][] TABS = {
      {"9", "推荐", ""},
      {"1", "干饭", "火锅,烧烤,日料,西餐"},
      {"2", "酒局", "小酌,精酿,清吧,不醉不归"},
      {"3", "剧本", "推理,情感,恐怖,欢乐"},
      {"4", "密室", "恐怖,机械,解谜,沉浸"},
      {"5", "其他", "运动,桌游,电影,徒步"},
  };
  private static final Gson GSON = new Gson();

  final String base;
  final Im im;
  private final SecureRandom random = new SecureRandom();
  final Map<String, User> users = new LinkedHashMap<>();
  private final Map<String, String> phones = new HashMap<>(), smsCodes = new HashMap<>(), tokens = new HashMap<>();
  final Map<String, Activity> activities = new LinkedHashMap<>();
  final List<String> reports = new ArrayList<>();
  private final Map<String, byte[]> images = new HashMap<>();
  private int userSeq = 10000, activitySeq = 100000;

  Store(String base) {
    this.base = base;
    this.im = new Im(this);
  }

  /** A JSON object from key, value pairs. */
  static JsonObject obj(Object... pairs) {
    JsonObject o = new JsonObject();
    for (int i = 0; i < pairs.length; i += 2) {
      o.add((String) pairs[i], pairs[i + 1] instanceof JsonElement e ? e : GSON.toJsonTree(pairs[i + 1]));
    }
    return o;
  }

  static String req(Map<String, String> p, String key) {
    String value = p.get(key);
    if (value == null || value.isBlank()) throw new ApiError(400, "缺少参数 " + key);
    return value.trim();
  }

  static int num(Map<String, String> p, String key, int fallback) {
    String value = p.get(key);
    try {
      return value == null || value.isBlank() ? fallback : Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      throw new ApiError(400, "参数 " + key + " 不是整数");
    }
  }

  private static Double decimal(Map<String, String> p, String key) {
    String value = p.get(key);
    try {
      return value == null || value.isBlank() ? null : Double.valueOf(value.trim());
    } catch (NumberFormatException e) {
      throw new ApiError(400, "参数 " + key + " 不是数字");
    }
  }

  /** yyyy-MM-dd HH:mm:ss, yyyy-MM-dd HH:mm, yyyy-MM-dd or epoch millis; null when absent. */
  private static Date date(Map<String, String> p, String key) {
    String value = p.get(key);
    if (value == null || value.isBlank()) return null;
    if (value.trim().matches("\\d{10,}")) return new Date(Long.parseLong(value.trim()));
    for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
      SimpleDateFormat format = new SimpleDateFormat(pattern);
      format.setLenient(false);
      try {
        return format.parse(value.trim());
      } catch (ParseException ignored) {
      }
    }
    throw new ApiError(400, "时间格式不正确: " + key);
  }

  private static List<String> split(String value) {
    if (value == null) return new ArrayList<>();
    return Arrays.stream(value.split("[,，]")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
  }

  String hex(int bytes) {
    byte[] b = new byte[bytes];
    random.nextBytes(b);
    StringBuilder sb = new StringBuilder();
    for (byte x : b) sb.append(String.format("%02x", x));
    return sb.toString();
  }

  /** Full URL of a stored image name (a URL stays as it is). */
  String url(String path) {
    if (path == null || path.isBlank()) return null;
    return path.startsWith("http://") || path.startsWith("https://") ? path : base + "image/" + path;
  }

  // ---- login ----

  String userOf(String token) {
    return token == null ? null : tokens.get(token);
  }

  String newToken(String userId) {
    String token = hex(16);
    tokens.put(token, userId);
    return token;
  }

  String lastSmsCode(String phone) {
    return smsCodes.get(phone);
  }

  User user(String userId) {
    User user = userId == null ? null : users.get(userId);
    if (user == null) throw new ApiError(1004, "用户不存在");
    return user;
  }

  Object sendCode(Map<String, String> p) {
    String phone = req(p, "phone");
    if (!phone.matches("\\d{5,20}")) throw new ApiError(1000, "手机号格式不正确");
    String code = String.format("%06d", random.nextInt(1_000_000));
    smsCodes.put(phone, code);
    System.out.println("SMS code for " + phone + ": " + code);
    return true;
  }

  /** Checks the SMS code; an unknown phone becomes a new user (status 0), who registers next. */
  JsonObject auth(Map<String, String> p) {
    String phone = req(p, "phone"), code = req(p, "code"), expected = smsCodes.get(phone);
    if (expected == null) throw new ApiError(1001, "请先获取验证码");
    if (!expected.equals(code)) throw new ApiError(1001, "验证码错误");
    String userId = phones.computeIfAbsent(phone, k -> String.valueOf(++userSeq));
    users.computeIfAbsent(userId, k -> new User(k, phone));
    return loginUser(users.get(userId));
  }

  private JsonObject loginUser(User u) {
    return obj("userId", u.userId, "userName", u.userName, "avatarPath", u.avatarPath, "userSign", im.sig(u.userId),
        "status", u.registered ? 1 : 0);
  }

  private String checkName(String name, String me) {
    if (name == null || name.isBlank()) throw new ApiError(400, "昵称不能为空");
    for (User other : users.values()) {
      if (name.trim().equals(other.userName) && !other.userId.equals(me)) throw new ApiError(1002, "昵称已被使用");
    }
    return name.trim();
  }

  Object nameValid(String me, Map<String, String> p) {
    checkName(p.get("username"), me);
    return null;
  }

  JsonObject register(String me, Map<String, String> p) {
    User user = user(me);
    String name = checkName(p.get("username"), me), birthday = birthday(p.get("birthday"));
    int gender = num(p, "gender", 3);
    if (gender < 1 || gender > 3) throw new ApiError(400, "性别不正确");
    user.userName = name;
    user.birthDay = birthday;
    user.sex = gender;
    user.avatarPath = p.get("avatar");
    user.registered = true;
    return loginUser(user);
  }

  private static String birthday(String value) {
    try {
      if (!LocalDate.parse(value.trim()).isAfter(LocalDate.now())) return value.trim();
    } catch (RuntimeException ignored) {
    }
    throw new ApiError(400, "生日格式不正确");
  }

  Object logout(String token) {
    tokens.remove(token);
    return null;
  }

  /** Deletes the user: tokens, follows, memberships (with a quit tip) and the activities it sponsors. */
  Object unregister(String me) {
    User user = user(me);
    tokens.values().removeIf(me::equals);
    for (Activity a : new ArrayList<>(activities.values())) {
      a.applications.remove(me);
      if (me.equals(a.sponsorId)) activities.remove(a.id);
      else if (a.members.contains(me)) leave(a, me);
    }
    users.values().forEach(other -> other.follows.remove(me));
    users.remove(me);
    phones.remove(user.phone);
    return null;
  }

  // ---- user ----

  Object update(String me, String field, String value) {
    User user = user(me);
    switch (field) {
      case "name" -> user.userName = checkName(value, me);
      case "birthday" -> user.birthDay = birthday(value);
      case "avatar" -> user.avatarPath = value;
      case "gallery" -> user.galleries = split(value);
      case "college" -> user.college = value;
      default -> user.definition = value;
    }
    return true;
  }

  /** UserModel as the viewer sees it: guanZhu = the viewer follows the user, isFans = the user follows the viewer. */
  JsonObject userJson(User u, String viewer, String flag) {
    JsonArray galleries = new JsonArray();
    for (int i = 0; i < u.galleries.size(); i++) galleries.add(obj("id", String.valueOf(i + 1), "content", u.galleries.get(i)));
    User me = viewer == null ? null : users.get(viewer);
    return obj("userId", u.userId, "userName", u.userName, "college", u.college, "sex", u.sex,
        "avatarPath", u.avatarPath, "definition", u.definition, "birthDay", u.birthDay,
        "guanzhuNums", u.follows.size(), "fensiNums", fans(u.userId).size(),
        "guanZhu", me != null && me.follows.contains(u.userId), "isFans", viewer != null && u.follows.contains(viewer),
        "galleries", galleries, "lastCity", u.lastCity, "flagContent", flag,
        "signActivity", activities.values().stream().filter(a -> u.userId.equals(a.sponsorId)).count(),
        "allActivity", activities.values().stream().filter(a -> a.members.contains(u.userId)).count());
  }

  /** Follows or unfollows; data is true when the caller now follows the user. */
  Object toggleFollow(String me, Map<String, String> p) {
    String target = user(req(p, "userId")).userId;
    if (target.equals(me)) throw new ApiError(1005, "不能关注自己");
    Set<String> follows = user(me).follows;
    if (!follows.remove(target)) follows.add(target);
    return new Said(follows.contains(target), follows.contains(target) ? "已关注" : "已取消关注");
  }

  private List<String> fans(String userId) {
    return users.values().stream().filter(u -> u.follows.contains(userId)).map(u -> u.userId).collect(Collectors.toList());
  }

  /** followers: whom the user follows; fans: who follow the user; friends: both ways. */
  JsonObject relations(String me, String kind, Map<String, String> p) {
    User user = user(req(p, "userId"));
    List<String> ids = switch (kind) {
      case "followers" -> new ArrayList<>(user.follows);
      case "fans" -> fans(user.userId);
      default -> user.follows.stream().filter(id -> users.get(id).follows.contains(user.userId)).collect(Collectors.toList());
    };
    return page(ids.stream().map(id -> userJson(users.get(id), me, null)).collect(Collectors.toList()), p);
  }

  private static JsonObject page(List<JsonObject> all, Map<String, String> p) {
    int page = Math.max(1, num(p, "page", 1)), size = num(p, "pageSize", 10);
    if (size <= 0) size = 10;
    int from = Math.min(all.size(), (page - 1) * size), to = Math.min(all.size(), from + size);
    JsonArray records = new JsonArray();
    all.subList(from, to).forEach(records::add);
    return obj("records", records, "total", all.size(), "hasNext", to < all.size());
  }

  Object report(String me, String kind, Map<String, String> p) {
    String target = kind.equals("user") ? user(req(p, "userId")).userId : activity(req(p, "activityId")).id;
    int type = num(p, "reportType", 0);
    if (type <= 0) throw new ApiError(400, "请选择举报原因");
    reports.add(me + " reported " + kind + " " + target + " for " + type);
    return new Said(true, "举报成功");
  }

  Object setActivityTabVisible(String me, Map<String, String> p) {
    user(me).activityTabVisible = num(p, "visible", 1) != 0;
    return null;
  }

  // ---- activities ----

  Activity activity(String id) {
    Activity activity = id == null ? null : activities.get(id);
    if (activity == null) throw new ApiError(2001, "活动不存在");
    return activity;
  }

  Activity activityByGroup(String groupId) {
    for (Activity a : activities.values()) if (a.groupId.equals(groupId)) return a;
    return null;
  }

  List<String> groupMembers(String groupId) {
    Activity a = activityByGroup(groupId);
    return a == null ? List.of() : a.members;
  }

  List<String> groupsOf(String userId) {
    return activities.values().stream().filter(a -> a.members.contains(userId)).map(a -> a.groupId).collect(Collectors.toList());
  }

  /** ActivityModel; the start time is ISO 8601 with offset, which a plain Gson reads into a Date. */
  JsonObject activityJson(Activity a, String viewer) {
    JsonArray members = new JsonArray(), tags = new JsonArray(), flags = new JsonArray();
    for (String id : a.members) if (users.containsKey(id)) members.add(userJson(users.get(id), viewer, a.flags.get(id)));
    List<String> tabTags = split(tab(a.tabId, 0)[2]);
    for (String tip : split(a.tips)) {
      tags.add(obj("id", tabTags.contains(tip) ? a.tabId + "0" + (tabTags.indexOf(tip) + 1) : "0", "content", tip));
    }
    a.flags.forEach((userId, flag) -> flags.add(obj("userId", userId, "flagContent", flag)));
    User sponsor = users.get(a.sponsorId);
    return obj("activityId", a.id, "activityName", a.name, "activityCity", a.city, "activityAddress", a.address,
        "activityStartTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format(a.start),
        "activityAmount", String.valueOf(a.amount), "activityType", Integer.parseInt(a.tabId),
        "activityMaxNums", a.maxNums, "activityJoinType", a.joinType, "activityDescribe", a.desc,
        "activityCoverPage", a.cover, "sponsorId", a.sponsorId, "activityTips", a.tips, "activityMedia", a.media,
        "activityPayWay", a.payWay, "latitude", a.latitude, "longitude", a.longitude,
        "sponsorUser", sponsor == null ? null : userJson(sponsor, viewer, a.flags.get(a.sponsorId)),
        "members", members, "activityTags", tags, "flagContents", flags, "tencentGroupId", a.groupId,
        "visibleInTest", 0, "status", 1);
  }

  /** The tab whose column (0 id, 1 name) equals value. */
  private static String[] tab(String value, int column) {
    for (String[] tab : TABS) if (tab[column].equals(value)) return tab;
    throw new ApiError(2003, "活动分类不存在");
  }

  JsonArray tabs() {
    JsonArray list = new JsonArray();
    for (String[] tab : TABS) list.add(obj("id", tab[0], "content", tab[1]));
    return list;
  }

  JsonArray tags(Map<String, String> p) {
    JsonArray list = new JsonArray();
    String name = req(p, "tabName");
    for (String[] tab : TABS) {
      List<String> tags = tab[1].equals(name) ? split(tab[2]) : List.of();
      for (int i = 0; i < tags.size(); i++) list.add(obj("id", tab[0] + "0" + (i + 1), "tipContent", tags.get(i)));
    }
    return list;
  }

  /** Newest first; tab "9" holds every tab; the city matches either way round; startTime/endTime bound the start. */
  JsonObject list(String me, Map<String, String> p) {
    String tabId = p.getOrDefault("tabId", "9"), city = p.get("city");
    Date from = date(p, "startTime"), to = date(p, "endTime");
    List<JsonObject> all = new ArrayList<>();
    for (Activity a : activities.values()) {
      if (!"9".equals(tabId) && !a.tabId.equals(tabId)) continue;
      if (city != null && !city.isBlank() && (a.city == null || !(a.city.contains(city) || city.contains(a.city)))) continue;
      if ((from != null && a.start.before(from)) || (to != null && a.start.after(to))) continue;
      all.add(0, activityJson(a, me));
    }
    return page(all, p);
  }

  JsonObject publish(String me, Map<String, String> p) {
    User user = user(me);
    Activity a = new Activity();
    a.name = req(p, "title");
    a.start = date(p, "startTime");
    if (a.start == null) throw new ApiError(400, "请选择开始时间");
    a.maxNums = num(p, "userLimit", 0);
    if (a.maxNums < 2) throw new ApiError(2002, "人数至少 2 人");
    a.amount = num(p, "amount", 0);
    a.payWay = num(p, "payWay", 1);
    a.joinType = num(p, "joinType", 0);
    if (a.amount < 0 || a.payWay < 1 || a.payWay > 4 || a.joinType < 0 || a.joinType > 1) throw new ApiError(400, "金额、支付方式或加入方式不正确");
    a.tabId = tab(req(p, "tabName"), 1)[0];
    a.inviteLimit = num(p, "inviteLimit", 0);
    a.desc = p.get("desc");
    a.tips = p.get("tips");
    a.media = p.get("cover");
    a.cover = split(a.media).stream().findFirst().orElse(null);
    a.city = p.get("city");
    a.address = p.get("address");
    a.latitude = decimal(p, "latitude");
    a.longitude = decimal(p, "longitude");
    a.id = String.valueOf(++activitySeq);
    a.groupId = "ju" + a.id;
    a.sponsorId = me;
    a.members.add(me);
    String flag = p.get("flagContent");
    if (flag != null && !flag.isBlank()) a.flags.put(me, flag.trim());
    if (a.city != null && !a.city.isBlank()) user.lastCity = a.city;
    activities.put(a.id, a);
    return activityJson(a, me);
  }

  /** Joins at once (data true) or, when the activity needs approval, sends the application to its creator (false). */
  Object join(String me, Map<String, String> p) {
    Activity a = activity(req(p, "activityId"));
    if (a.members.contains(me)) throw new ApiError(2004, "你已经在这个局里了");
    if (a.members.size() >= a.maxNums) throw new ApiError(2005, "人数已满");
    if (a.joinType != 1) {
      addMember(a, me);
      return new Said(true, "加入成功");
    }
    Apply previous = a.applications.get(me);
    if (previous != null && previous.status == 0) throw new ApiError(2006, "已经申请过了，请等待局主审核");
    a.applications.put(me, new Apply(im.custom(me, a.sponsorId, applyInfo(a, me, 0), "申请加入「" + a.name + "」")));
    return new Said(false, "申请已发送，等待局主审核");
  }

  Object left(String me, Map<String, String> p) {
    Activity a = activity(req(p, "activityId"));
    if (!a.members.contains(me)) throw new ApiError(2007, "你不在这个局里");
    if (me.equals(a.sponsorId)) throw new ApiError(2008, "局主不能退出");
    leave(a, me);
    return new Said(true, "已退出");
  }

  private void addMember(Activity a, String userId) {
    a.members.add(userId);
    im.tips(a.groupId, Im.TIPS_JOIN, userId);
  }

  private void leave(Activity a, String userId) {
    a.members.remove(userId);
    a.flags.remove(userId);
    im.tips(a.groupId, Im.TIPS_QUIT, userId);
  }

  /** The creator decides (status 1 accept, 2 refuse): the application card turns into the decision; the applicant is told. */
  Object audit(String me, Map<String, String> p) {
    Activity a = activity(req(p, "activityId"));
    if (!me.equals(a.sponsorId)) throw new ApiError(2009, "只有局主可以审核");
    String applicant = req(p, "userId");
    int status = num(p, "status", 0);
    if (status != 1 && status != 2) throw new ApiError(400, "审核状态不正确");
    Apply apply = a.applications.get(applicant);
    if (apply == null || apply.status != 0) throw new ApiError(2010, "没有待审核的申请");
    if (status == 1 && a.members.size() >= a.maxNums) throw new ApiError(2005, "人数已满");
    apply.status = status;
    String info = applyInfo(a, applicant, status);
    im.modifyCustom(apply.msgId, info);
    im.custom(me, applicant, info, (status == 1 ? "已同意加入「" : "已拒绝加入「") + a.name + "」");
    if (status == 1) addMember(a, applicant);
    return new Said(true, status == 1 ? "已同意" : "已拒绝");
  }

  /** JSON of the app's ApplyActivityInfo: {"applyJuInfo": ActivityAuditInfo}. */
  private String applyInfo(Activity a, String applicant, int status) {
    return obj("applyJuInfo", obj("applyJuId", a.id, "applyUserId", applicant, "applyCreaterId", a.sponsorId,
        "applyJuName", a.name, "applyJuCover", url(a.cover), "applyStatus", status)).toString();
  }

  private static Date day(int fromToday) {
    return Date.from(LocalDate.now().plusDays(fromToday).atStartOfDay(ZoneId.systemDefault()).toInstant());
  }

  /** The user's activities starting from today 00:00 to 7 days later, soonest first. */
  JsonArray weekly(String me, Map<String, String> p) {
    String userId = user(req(p, "userId")).userId;
    Date from = day(0), to = day(7);
    JsonArray list = new JsonArray();
    activities.values().stream().filter(a -> a.members.contains(userId) && !a.start.before(from) && a.start.before(to))
        .sorted(Comparator.comparing(a -> a.start)).forEach(a -> list.add(activityJson(a, me)));
    return list;
  }

  /** Every activity the user is a member of, latest start first. */
  JsonObject joined(String me, Map<String, String> p) {
    String userId = user(req(p, "userId")).userId;
    return page(activities.values().stream().filter(a -> a.members.contains(userId))
        .sorted(Comparator.comparing((Activity a) -> a.start).reversed()).map(a -> activityJson(a, me)).collect(Collectors.toList()), p);
  }

  // ---- images ----

  /** Stores the bytes; gives their name, e.g. u/3f9a0c1d2e4b5a69.jpg (the extension from the original name). */
  String saveImage(byte[] bytes, String originalName) {
    if (bytes.length == 0) throw new ApiError(400, "图片为空");
    String ext = originalName == null ? "" : originalName.substring(originalName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    String name = "u/" + hex(8) + "." + (ext.matches("[a-z0-9]{1,5}") && originalName.contains(".") ? ext : "jpg");
    images.put(name, bytes);
    return name;
  }

  byte[] image(String name) {
    return images.get(name);
  }

  /** Width and height of a stored image, 0 x 0 when it can't be decoded. */
  int[] imageSize(String name) {
    try {
      BufferedImage image = ImageIO.read(new ByteArrayInputStream(images.get(name)));
      if (image != null) return new int[]{image.getWidth(), image.getHeight()};
    } catch (Exception ignored) {
    }
    return new int[]{0, 0};
  }
}
