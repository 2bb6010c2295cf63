/*
 * Stand-in for the app's own server and its on/off switch, which cannot be had here. It answers
 * the calls the app makes, from the content of stubs/data.json and the files under stubs/static,
 * and keeps users, codes and uploaded avatars in memory. Activation is a purchase check, so
 * Activate always refuses and IsJh and Login always answer "not activated".
 */
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class StubServer {
    private static final int PAGE_SIZE = 5;
    private static final String API = "/wq_teach/index.php/Index/";
    private static final String STATIC = "/wq_teach/";

    private final File dir;
    private final JSONObject data;
    private final JSONArray users;
    private final Map<String, JSONObject> sessions = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public StubServer(File dir) throws IOException {
        this.dir = dir;
        data = JSON.parseObject(new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8));
        users = data.getJSONArray("users");
    }

    /** Starts on 127.0.0.1 (port 0 takes a free one) and returns the address, e.g. http://127.0.0.1:8080 */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts on a free port of 127.0.0.1 and points the app's address settings at it. */
    public static String startForApp() throws IOException {
        String address = new StubServer(new File("stubs")).start(0);
        System.setProperty("hreducation.server", address);
        System.setProperty("hreducation.switch", address);
        return address;
    }

    public static void main(String[] args) throws IOException {
        String address = new StubServer(new File("stubs")).start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at " + address
                + " (run the app with -Dhreducation.server=" + address + " -Dhreducation.switch=" + address + ")");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        byte[] body = exchange.getRequestBody().readAllBytes();
        try {
            if (path.equals("/json_test4.php")) {
                send(exchange, 200, "application/json", reply(data.getIntValue("switch"), null));
            } else if (path.startsWith(API)) {
                Map<String, Object> form = parseForm(exchange.getRequestHeaders().getFirst("Content-Type"), body);
                JSONObject answer = api(path.substring(API.length()), form);
                if (answer == null) {
                    send(exchange, 404, "text/plain", "not found");
                } else {
                    send(exchange, 200, "application/json", answer);
                }
            } else if (path.startsWith(STATIC)) {
                String name = path.substring(STATIC.length());
                byte[] file = uploads.get(name);
                File onDisk = new File(dir, "static/" + name);
                if (file == null && !name.contains("..") && onDisk.isFile()) {
                    file = Files.readAllBytes(onDisk.toPath());
                }
                if (file == null) {
                    send(exchange, 404, "text/plain", "not found");
                } else {
                    String type = java.net.URLConnection.guessContentTypeFromName(name);
                    send(exchange, 200, type == null ? "application/octet-stream" : type, file);
                }
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private JSONObject api(String name, Map<String, Object> form) {
        String phone = text(form, "username");
        JSONObject user = sessions.get(text(form, "uuid"));
        switch (name) {
            case "Start":
                return list(data.getJSONObject("start"));
            case "Information":
                return list(data.getJSONObject("information"));
            case "Index":
                return index();
            case "GetMajor":
                return list(data.getJSONArray("majors"));
            case "RegGetCode":
                if (phone.isEmpty()) {
                    return reply(0, "请输入手机号");
                }
                return code();
            case "ForgetPwdCode":
                if (findUser(phone) == null) {
                    return reply(0, "该手机号未注册");
                }
                return code();
            case "Register":
                if (phone.isEmpty() || text(form, "password").isEmpty()) {
                    return reply(0, "请填写手机号和密码");
                }
                if (findUser(phone) != null) {
                    return reply(0, "该手机号已注册");
                }
                JSONObject created = new JSONObject();
                created.put("phone", phone);
                created.put("password", text(form, "password"));
                for (String field : new String[]{"name", "sex", "school", "in_major", "apply_major", "qq"}) {
                    created.put(field, text(form, field));
                }
                created.put("header", "");
                created.put("code", "0");
                created.put("other", "");
                users.add(created);
                return reply(1, "注册成功");
            case "Login": {
                JSONObject found = findUser(phone);
                if (found == null || !found.getString("password").equals(text(form, "password"))) {
                    return reply(0, "用户名或密码错误");
                }
                String uuid = UUID.randomUUID().toString().replace("-", "");
                sessions.put(uuid, found);
                JSONObject answer = reply(1, "欢迎回来");
                answer.put("uuid", uuid);
                answer.put("is_jh", "1");
                return answer;
            }
            case "GetUserInfo": {
                if (user == null) {
                    return reply(0, "请先登录");
                }
                JSONObject info = new JSONObject(new HashMap<>(user));
                info.remove("password");
                return list(info);
            }
            case "EditUserInfo":
                if (user == null) {
                    return reply(0, "请先登录");
                }
                JSONObject owner = findUser(text(form, "phone"));
                if (owner != null && owner != user) {
                    return reply(0, "该手机号已被使用");
                }
                for (String field : new String[]{"name", "sex", "school", "in_major", "phone", "qq"}) {
                    if (form.get(field) instanceof String) {
                        user.put(field, form.get(field));
                    }
                }
                if (form.get("header") instanceof byte[]) {
                    String header = "Uploads/header/" + UUID.randomUUID().toString().replace("-", "") + ".png";
                    uploads.put(header, (byte[]) form.get("header"));
                    user.put("header", header);
                }
                return reply(1, "修改成功");
            case "EditPwd":
                if (user == null) {
                    return reply(0, "请先登录");
                }
                if (!user.getString("password").equals(text(form, "oldpwd"))) {
                    return reply(0, "原密码错误");
                }
                user.put("password", text(form, "newpwd"));
                return reply(1, "修改成功");
            case "ForgetEditPwd": {
                JSONObject found = findUser(phone);
                if (found == null || text(form, "password").isEmpty()) {
                    return reply(0, "该手机号未注册");
                }
                found.put("password", text(form, "password"));
                return reply(1, "修改成功");
            }
            case "CourseType":
                return list(select("course_types", "ty_id", text(form, "ty_id")));
            case "CourseList":
                return page(select("courses", "co_id", text(form, "co_id")), form);
            case "TopicList":
                return page(select("topics", "cou_id", text(form, "cou_id")), form);
            case "NoticeList":
                return page(select("notices", "nt_id", text(form, "nt_id")), form);
            case "NoticeDetail": {
                JSONArray notices = select("notices", "no_id", text(form, "no_id"));
                return notices.isEmpty() ? reply(0, "公告不存在") : list(notices.getJSONObject(0));
            }
            case "Answer": {
                JSONObject questions = data.getJSONObject("questions").getJSONObject(text(form, "cou_id"));
                JSONObject answer = reply(1, null);
                for (String key : new String[]{"list", "list1", "list2", "list3", "list4"}) {
                    answer.put(key, questions == null ? new JSONArray() : questions.getJSONArray(key));
                }
                return answer;
            }
            case "Activate":
                return reply(0, "激活码或激活密码错误");
            case "IsJh": {
                JSONObject answer = reply(1, null);
                answer.put("is_jh", "1");
                return answer;
            }
            default:
                return null;
        }
    }

    /** Index: the home page's parts, the three newest notices among them. */
    private JSONObject index() {
        JSONObject answer = new JSONObject();
        for (String key : new String[]{"banner", "nav", "url", "notice_type", "topic", "video_type", "zk", "system"}) {
            answer.put(key, data.get(key));
        }
        JSONArray notices = new JSONArray(new ArrayList<>(data.getJSONArray("notices")));
        notices.sort((a, b) -> ((JSONObject) b).getString("no_add_time").compareTo(((JSONObject) a).getString("no_add_time")));
        answer.put("notice", new JSONArray(notices.subList(0, Math.min(3, notices.size()))));
        return answer;
    }

    private JSONObject code() {
        JSONObject answer = reply(1, "验证码已发送");
        answer.put("code", String.valueOf(100000 + random.nextInt(900000)));
        return answer;
    }

    /** One page of rows; p counts from 1, a missing or smaller p is page 1; "page" is the page count. */
    private JSONObject page(JSONArray rows, Map<String, Object> form) {
        int p;
        try {
            p = Math.max(1, Integer.parseInt(text(form, "p")));
        } catch (NumberFormatException e) {
            p = 1;
        }
        int from = Math.min(rows.size(), (p - 1) * PAGE_SIZE);
        JSONObject answer = list(new JSONArray(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE))));
        answer.put("page", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return answer;
    }

    private JSONArray select(String table, String key, String value) {
        JSONArray rows = new JSONArray();
        for (Object row : data.getJSONArray(table)) {
            if (value.equals(((JSONObject) row).getString(key))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private JSONObject findUser(String phone) {
        for (Object user : users) {
            if (((JSONObject) user).getString("phone").equals(phone)) {
                return (JSONObject) user;
            }
        }
        return null;
    }

    private static JSONObject list(Object list) {
        JSONObject answer = reply(1, null);
        answer.put("list", list);
        return answer;
    }

    private static JSONObject reply(int status, String msg) {
        JSONObject answer = new JSONObject();
        answer.put("status", status);
        if (msg != null) {
            answer.put("msg", msg);
        }
        return answer;
    }

    private static String text(Map<String, Object> form, String key) {
        Object value = form.get(key);
        return value instanceof String ? (String) value : "";
    }

    /** Form fields of a urlencoded or multipart body: text as String, a file part as byte[]. */
    private static Map<String, Object> parseForm(String contentType, byte[] body) {
        Map<String, Object> form = new HashMap<>();
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
            // ISO-8859-1 maps each byte to one char, so file bytes survive the split
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                int nameAt = part.indexOf("name=\"");
                if (split < 0 || nameAt < 0 || nameAt > split) {
                    continue;
                }
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                String content = part.substring(split + 4, part.lastIndexOf("\r\n"));
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                boolean isFile = part.substring(0, split).contains("filename=");
                form.put(name, isFile ? bytes : new String(bytes, StandardCharsets.UTF_8));
            }
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] ? (byte[]) body
                : (body instanceof JSONObject ? ((JSONObject) body).toJSONString() : String.valueOf(body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + (body instanceof byte[] ? "" : "; charset=utf-8"));
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
