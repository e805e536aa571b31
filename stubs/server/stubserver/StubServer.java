/*
 * Stand-in for the app's server: a small in-memory HTTP server on 127.0.0.1.
 * Used by the tests and the start command only; it is not compiled into the app.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** VIP price table: type, amount, original amount. */
    private static final String[][] MEALS = {
        {"1", "15.00", "30.00"}, {"2", "40.00", "90.00"}, {"3", "78.00", "180.00"}, {"4", "148.00", "360.00"}};

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static class Fix {
        LocalDateTime time;
        double lat, lng;
        String name, address;
    }

    private static class User {
        String id, phone, password, name = "", photo = "", entity, createTime, endTime = "";
        int level, power;
        List<Fix> fixes = new ArrayList<>();
        Map<String, String> contacts = new LinkedHashMap<>();
        Set<User> friends = new LinkedHashSet<>();
    }

    private static class Apply {
        int id;
        User from, to;
        String time, status = "0";
    }

    private static class Post {
        String id, content, weizhi, time;
        User author;
        Set<User> likes = new LinkedHashSet<>();
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final HttpServer http;
    private final Map<String, User> byPhone = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final List<Apply> applies = new ArrayList<>();
    private final List<Post> posts = new ArrayList<>();
    private final Path uploads;
    private final Set<String> uploaded = new HashSet<>();
    private final List<String[]> alerts = new ArrayList<>();
    private int nextUser = 10001, nextId = 1;

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        uploads = Files.createTempDirectory("stub-uploads");
        http.createContext("/", this::handle);
    }

    public static StubServer start() {
        try {
            StubServer s = new StubServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Called by tests alone: there is no way over HTTP to become VIP. */
    public synchronized void makeVip(String phone) {
        User u = byPhone.get(phone);
        u.level = 1;
        u.endTime = LocalDateTime.now().plusDays(30).format(TIME);
    }

    public synchronized List<String[]> alerts() {
        return new ArrayList<>(alerts);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        if ("GET".equals(ex.getRequestMethod())) {
            picture(ex);
            return;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            Object data = route(ex.getRequestURI().getPath(), parse(ex));
            out.put("code", 200);
            out.put("msg", "成功");
            out.put("data", data);
        } catch (Fail f) {
            out.put("code", f.code);
            out.put("msg", f.getMessage());
            out.put("data", null);
        }
        byte[] body = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Answers a path handed out as an upload's filename with that file's bytes, else 404. */
    private void picture(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!uploaded.contains(path)) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] body = Files.readAllBytes(Path.of(path));
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Reads url-encoded or multipart form fields; an uploaded file goes in under its field name. */
    private Map<String, Object> parse(HttpExchange ex) throws IOException {
        Map<String, Object> f = new HashMap<>();
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = type.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
            String all = new String(raw, StandardCharsets.ISO_8859_1);
            Pattern name = Pattern.compile("name=\"([^\"]*)\"");
            for (String part : all.split(Pattern.quote("--" + boundary))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher m = name.matcher(head < 0 ? "" : part.substring(0, head));
                if (!m.find()) {
                    continue;
                }
                byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                boolean isFile = part.substring(0, head).contains("filename=");
                f.put(m.group(1), isFile ? value : new String(value, StandardCharsets.UTF_8));
            }
        } else {
            for (String pair : new String(raw, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    f.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return f;
    }

    private Object route(String path, Map<String, Object> f) {
        switch (path) {
            case "/front/user/login": return login(str(f, "phone"), str(f, "password"));
            case "/front/trace/addPoint": return addPoint(f);
            default: break;
        }
        User me;
        switch (path) {
            case "/front/user/getUser": me = auth(f);
                return obj("user_id", me.id, "name", me.name, "phone", me.phone, "photoUrl", me.photo,
                    "entity", me.entity, "createTime", me.createTime, "level", me.level, "endTime", me.endTime,
                    "count", pending(me));
            case "/front/user/updateName": me = auth(f);
                me.name = need(str(f, "name"), "昵称不能为空");
                return null;
            case "/api/user/details": me = auth(f);
                return obj("user_id", me.id, "nickname", me.name, "head_portrait", me.photo, "identity", me.entity,
                    "vip", me.level, "vip_expire_time", me.endTime, "yx_token", "");
            case "/api/upload/uploadimg": return upload(auth(f), f.get("file"));
            case "/api/user/headportrait": me = auth(f);
                me.photo = need(str(f, "head_portrait"), "头像不能为空");
                return null;
            case "/front/trace/getTrack": return track(auth(f), str(f, "user_id"));
            case "/front/userFriend/getFriendList": return friendList(auth(f), f);
            case "/front/userFriend/searchPhone":
            case "/api/user/addfriend": return addFriend(auth(f), str(f, "phone"));
            case "/api/message/friendapply": return applyList(auth(f));
            case "/api/message/friendapplyagree": return answer(auth(f), str(f, "friend_apply_id"), true);
            case "/api/message/friendapplyrefuse": return answer(auth(f), str(f, "friend_apply_id"), false);
            case "/api/message/count": return obj("count", pending(auth(f)));
            case "/api/v2/location": return location(auth(f), str(f, "phone"));
            case "/front/user/addQuanzi": return addPost(auth(f), str(f, "content"), str(f, "weizhi"));
            case "/front/userFriend/getQuanziList": return postList(auth(f), f, true);
            case "/front/user/getQuanziList": return postList(auth(f), f, false);
            case "/front/user/addDianzan": return like(auth(f), str(f, "id"), true);
            case "/front/user/delDianzan": return like(auth(f), str(f, "id"), false);
            case "/front/user/delQuanzi": return delPost(auth(f), str(f, "id"));
            case "/front/user/addJinjiUser": return addContact(auth(f), str(f, "pho"));
            case "/front/user/getJinjiUserList": return contacts(auth(f));
            case "/front/user/delJinjiUser": me = auth(f);
                if (me.contacts.remove(str(f, "id")) == null) {
                    throw new Fail(400, "紧急联系人不存在");
                }
                return null;
            case "/front/user/sendJinjiUser": return sendAlert(auth(f), str(f, "weizhi"));
            case "/front/vip/getMeals": auth(f);
                List<Object> meals = new ArrayList<>();
                for (String[] m : MEALS) {
                    meals.add(obj("id", m[0], "type", m[0], "amount", m[1], "original_amount", m[2], "selected", 0));
                }
                return meals;
            case "/front/vip/pay": auth(f);
                int meal = number(str(f, "meal_id"));
                if (meal < 1 || meal > MEALS.length) {
                    throw new Fail(400, "套餐不存在");
                }
                throw new Fail(400, "支付未完成，请稍后重试");
            default: throw new Fail(404, "接口不存在");
        }
    }

    private Object login(String phone, String password) {
        if (phone.isEmpty() || password.isEmpty()) {
            throw new Fail(400, "手机号和密码不能为空");
        }
        User u = byPhone.get(phone);
        if (u == null) {
            u = new User();
            u.id = String.valueOf(nextUser++);
            u.phone = phone;
            u.password = password;
            u.entity = "entity_" + UUID.randomUUID().toString().substring(0, 8);
            u.createTime = now();
            byPhone.put(phone, u);
        } else if (!u.password.equals(password)) {
            throw new Fail(400, "密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(token, u);
        return obj("token", token, "user_id", u.id, "limite_time", 30);
    }

    /** Keeps the file on disk; its path is the filename the app stores as the photo path. */
    private Object upload(User me, Object file) {
        if (!(file instanceof byte[])) {
            throw new Fail(400, "请选择图片");
        }
        Path path = uploads.resolve(UUID.randomUUID().toString().replace("-", "") + ".jpg");
        try {
            Files.write(path, (byte[]) file);
        } catch (IOException e) {
            throw new Fail(500, "保存失败");
        }
        uploaded.add(path.toString());
        return obj("filename", path.toString());
    }

    private Object addPoint(Map<String, Object> f) {
        User u = null;
        for (User x : byPhone.values()) {
            if (x.entity.equals(str(f, "entity"))) {
                u = x;
            }
        }
        if (u == null) {
            throw new Fail(400, "设备不存在");
        }
        Fix fix = new Fix();
        try {
            fix.lat = Double.parseDouble(str(f, "latitude"));
            fix.lng = Double.parseDouble(str(f, "longitude"));
        } catch (NumberFormatException e) {
            throw new Fail(400, "经纬度格式不正确");
        }
        fix.time = LocalDateTime.now();
        fix.name = str(f, "name");
        fix.address = str(f, "address");
        u.fixes.add(fix);
        int power = number(str(f, "power"));
        u.power = power < 0 ? u.power : power;
        return null;
    }

    private Object track(User me, String userId) {
        User u = me;
        if (!userId.isEmpty() && !userId.equals(me.id)) {
            u = me.friends.stream().filter(x -> x.id.equals(userId)).findFirst()
                .orElseThrow(() -> new Fail(10005, "对方不是您的好友"));
        }
        List<Object> points = new ArrayList<>();
        for (int i = 0; i < u.fixes.size(); ) {
            Fix first = u.fixes.get(i), last = first;
            while (++i < u.fixes.size() && u.fixes.get(i).address.equals(first.address)) {
                last = u.fixes.get(i);
            }
            long minutes = java.time.Duration.between(first.time, last.time).toMinutes();
            points.add(obj("addr", first.address, "duration", minutes + "分钟",
                "start_time", first.time.format(TIME), "end_time", last.time.format(TIME)));
        }
        return obj("points", points);
    }

    private Object friendList(User me, Map<String, Object> f) {
        List<Object> list = new ArrayList<>();
        for (User u : me.friends) {
            Fix p = lastFix(u);
            list.add(obj("user_id", u.id, "phone", u.phone, "friend_nickname", nick(u), "nickname", nick(u),
                "photoUrl", u.photo, "head_portrait", u.photo, "lat", p.lat, "lng", p.lng,
                "device_power", u.power, "is_oneself", 0, "select", 0, "position", position(p)));
        }
        return page(list, f);
    }

    private Object addFriend(User me, String phone) {
        User to = byPhone.get(phone);
        if (phone.equals(me.phone)) {
            throw new Fail(400, "不能添加自己为好友");
        } else if (to == null) {
            throw new Fail(400, "该手机号未注册");
        } else if (me.friends.contains(to)) {
            throw new Fail(400, "你们已经是好友了");
        }
        for (Apply a : applies) {
            if (a.status.equals("0") && (a.from == me && a.to == to || a.from == to && a.to == me)) {
                throw new Fail(400, "好友申请已存在，请等待处理");
            }
        }
        Apply a = new Apply();
        a.id = nextId++;
        a.from = me;
        a.to = to;
        a.time = now();
        applies.add(a);
        return null;
    }

    private Object applyList(User me) {
        List<Object> list = new ArrayList<>();
        for (int i = applies.size() - 1; i >= 0; i--) {
            Apply a = applies.get(i);
            User other = a.from == me ? a.to : a.from;
            if (a.from == me || a.to == me) {
                list.add(obj("id", a.id, "user_id", a.from.id, "nickname", nick(other), "phone", other.phone,
                    "head_portrait", other.photo, "apply_time", a.time, "apply_status", a.status));
            }
        }
        return list;
    }

    private Object answer(User me, String id, boolean agree) {
        Apply a = applies.stream().filter(x -> String.valueOf(x.id).equals(id) && x.to == me).findFirst()
            .orElseThrow(() -> new Fail(400, "好友申请不存在"));
        if (!a.status.equals("0")) {
            throw new Fail(400, "该申请已处理");
        }
        a.status = agree ? "1" : "2";
        if (agree) {
            a.from.friends.add(a.to);
            a.to.friends.add(a.from);
        }
        return null;
    }

    private Object location(User me, String phone) {
        User u = byPhone.get(phone);
        if (u == null || !me.friends.contains(u)) {
            throw new Fail(10005, "对方不是您的好友");
        }
        return obj("user_id", u.id, "friend_nickname", nick(u), "head_portrait", u.photo,
            "position", position(lastFix(u)));
    }

    private Object addPost(User me, String content, String weizhi) {
        Post p = new Post();
        p.content = need(content, "内容不能为空");
        p.id = String.valueOf(nextId++);
        p.author = me;
        p.weizhi = weizhi;
        p.time = now();
        posts.add(p);
        return null;
    }

    private Object postList(User me, Map<String, Object> f, boolean withFriends) {
        List<Object> list = new ArrayList<>();
        for (int i = posts.size() - 1; i >= 0; i--) {
            Post p = posts.get(i);
            if (p.author == me || withFriends && me.friends.contains(p.author)) {
                List<String> names = new ArrayList<>();
                p.likes.forEach(u -> names.add(nick(u)));
                list.add(obj("id", p.id, "username", nick(p.author), "touxiangUrl", p.author.photo,
                    "content", p.content, "weizhi", p.weizhi, "photoUrl", "", "createTime", p.time,
                    "dianStatus", p.likes.contains(me) ? "1" : "0", "dianName", String.join(",", names)));
            }
        }
        return page(list, f);
    }

    private Object like(User me, String id, boolean add) {
        Post p = findPost(id);
        if (p == null || p.author != me && !me.friends.contains(p.author)) {
            throw new Fail(400, "动态不存在");
        } else if (add && !p.likes.add(me)) {
            throw new Fail(400, "已经点过赞了");
        } else if (!add && !p.likes.remove(me)) {
            throw new Fail(400, "还没有点赞");
        }
        return null;
    }

    private Object delPost(User me, String id) {
        Post p = findPost(id);
        if (p == null) {
            throw new Fail(400, "动态不存在");
        } else if (p.author != me) {
            throw new Fail(400, "只能删除自己的动态");
        }
        posts.remove(p);
        return null;
    }

    private Object addContact(User me, String pho) {
        if (!pho.matches("1\\d{10}")) {
            throw new Fail(400, "手机号格式不正确");
        } else if (me.contacts.size() >= 3) {
            throw new Fail(400, "紧急联系人最多3个");
        }
        me.contacts.put(String.valueOf(nextId++), pho);
        return null;
    }

    private Object contacts(User me) {
        List<Object> list = new ArrayList<>();
        me.contacts.forEach((id, pho) -> list.add(obj("id", id, "pho", pho)));
        return list;
    }

    private Object sendAlert(User me, String weizhi) {
        if (me.contacts.isEmpty()) {
            throw new Fail(400, "请先添加紧急联系人");
        }
        for (String pho : me.contacts.values()) {
            alerts.add(new String[] {me.phone, pho, weizhi});
        }
        return null;
    }

    private User auth(Map<String, Object> f) {
        User u = byToken.get(str(f, "token"));
        if (u == null) {
            throw new Fail(401, "请先登录");
        }
        return u;
    }

    private int pending(User me) {
        return (int) applies.stream().filter(a -> a.to == me && a.status.equals("0")).count();
    }

    private Post findPost(String id) {
        return posts.stream().filter(p -> p.id.equals(id)).findFirst().orElse(null);
    }

    /** The last fix, or an empty one at 0,0 when there is none. */
    private static Fix lastFix(User u) {
        if (!u.fixes.isEmpty()) {
            return u.fixes.get(u.fixes.size() - 1);
        }
        Fix none = new Fix();
        none.name = "";
        none.address = "";
        return none;
    }

    private static Object position(Fix p) {
        return obj("name", p.name, "formatted_address", p.address, "latitude", p.lat, "longitude", p.lng);
    }

    private static String nick(User u) {
        return u.name.isEmpty() ? u.phone : u.name;
    }

    private static List<Object> page(List<Object> list, Map<String, Object> f) {
        int page = number(str(f, "page")), size = number(str(f, "pageSize"));
        if (page < 1 || size < 1) {
            return list;
        }
        int from = Math.min((page - 1) * size, list.size());
        return list.subList(from, Math.min(from + size, list.size()));
    }

    private static String str(Map<String, Object> f, String key) {
        Object v = f.get(key);
        return v instanceof String ? ((String) v).trim() : "";
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String need(String s, String msg) {
        if (s.isEmpty()) {
            throw new Fail(400, msg);
        }
        return s;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
