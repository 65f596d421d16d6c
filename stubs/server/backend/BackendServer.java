package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend: a small HTTP server on a free port of this machine. Each path
 * has a handler that takes the request's form fields and answers JSON; fixed answers are plain
 * files beside this class (stubs/server/backend): the groups of a code in groups/<code>.json, the
 * items of a group in items/<group id>.json. Any other path is a picture of pictures/, as the
 * OSS bucket serves it: the OSS endpoint it answers carries its port, and the JVM's hosts file
 * (stubs/server/hosts) points the bucket hosts at this machine. start() runs it once per JVM and
 * points the system property api.base at it, which the SDK stand-in's HttpUtils honours (the
 * app's HttpUtilsNew posts through it). Accounts and feedback are kept while it runs.
 */
public class BackendServer {
    private static final String DIR = "stubs/server/backend/";
    private static String base;
    private int port;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();

    /** Answers the form fields of one request. */
    interface Route {
        String answer(Map<String, String> form);
    }

    private BackendServer() {
        routes.put("/app/sys.alioss", form -> file("alioss.json").replace("oss.api.example", "oss.api.example:" + port));
        routes.put("/app/pub.water.get_group", form -> listed("groups/" + form.get("code")));
        routes.put("/app/pub.water.get_poster", form -> listed("items/" + form.get("group_id")));
        routes.put("/app/sys.update", form -> file("update.json"));
        routes.put("/client/user/register.do", form -> accounts.putIfAbsent(form.get("username"), form.get("password")) == null
                ? result("0", "注册成功") : result("1", "该邮箱已注册"));
        routes.put("/client/user/login.do", form -> form.get("password") != null && form.get("password").equals(accounts.get(form.get("username")))
                ? result("0", "登录成功") : result("1", "邮箱或密码错误"));
        routes.put("/app/sys.feedback_add", this::addFeedback);
        routes.put("/app/sys.feedback_list", this::listFeedback);
    }

    public static synchronized String start() throws IOException {
        if (base == null) {
            BackendServer backend = new BackendServer();
            HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            server.createContext("/", backend::handle);
            server.start();
            backend.port = server.getAddress().getPort();
            base = "http://localhost:" + server.getAddress().getPort();
        }
        System.setProperty("api.base", base);
        return base;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Route route = routes.get(exchange.getRequestURI().getPath());
        Path picture = Paths.get(DIR, "pictures", exchange.getRequestURI().getPath());
        boolean found = route != null || Files.isRegularFile(picture);
        byte[] body = route != null
                ? route.answer(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)))
                        .getBytes(StandardCharsets.UTF_8)
                : found ? Files.readAllBytes(picture) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", route != null ? "application/json; charset=utf-8" : "image/png");
        exchange.sendResponseHeaders(found ? 200 : 404, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String file(String name) {
        try {
            return new String(Files.readAllBytes(Paths.get(DIR + name)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The answer kept in the file name.json, or a failed answer when there is none. */
    private static String listed(String name) {
        return Files.isRegularFile(Paths.get(DIR + name + ".json")) ? file(name + ".json")
                : "{\"issucc\":false,\"msg\":\"没有数据\"}";
    }

    private static String result(String code, String msg) {
        return "{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\"}";
    }

    private synchronized String addFeedback(Map<String, String> form) {
        if (form.get("content") == null || form.get("content").isEmpty()) {
            return result("1", "请输入反馈内容");
        }
        feedback.add(form);
        return result("0", "提交成功");
    }

    private synchronized String listFeedback(Map<String, String> form) {
        List<Map<String, String>> data = new ArrayList<>();
        for (Map<String, String> item : feedback) {
            if (Objects.equals(item.get("user_id"), form.get("user_id"))) {
                data.add(Map.of("content", item.get("content")));
            }
        }
        return new Gson().toJson(Map.of("issucc", true, "data", data));
    }
}
