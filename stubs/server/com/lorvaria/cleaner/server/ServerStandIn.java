package com.lorvaria.cleaner.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiFunction;

/**
 * Stand-in for the app's own back end, which can't be had: an HTTP server on loopback (the JDK's
 * com.sun.net.httpserver) with one handler per path that the app's clients call. Each answer is
 * computed from the request and from what earlier requests stored: login creates or finds the
 * device's user (by the "deviceId" of the base params), the user calls read and change it, uploads
 * are stored; module config, tabs, banners, bubble, audit version, home data and game flow come
 * from data.json beside this folder's sources. A request's fields are read from its "data"
 * object, or from the body itself when it has none. Every answer is
 * {"result":{"status":1,"msg":"ok"},"data":...}; a path it doesn't know gets 404, a user call
 * from a device that never logged in gets 500. It also stands in for Qiniu's upload host (form
 * upload at /qiniu, with an upload token that getQiniuConfig issued) and for an image host that
 * serves the uploaded files, and this folder's files, at /files/<key or name>.
 */
public class ServerStandIn {
    public static final File DATA_FILE = new File("stubs/server/data.json");

    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, BiFunction<JSONObject, JSONObject, Object>> handlers = new HashMap<>();
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, Integer> starts = new HashMap<>();
    private final JSONArray uploadedPaths = new JSONArray();
    private final Map<String, JSONArray> uploads = new HashMap<>();
    private final Map<String, byte[]> storedFiles = new HashMap<>();

    /** Starts serving on the given loopback port (0: a free one). */
    public static ServerStandIn start(int port) throws IOException {
        return new ServerStandIn(port);
    }

    private ServerStandIn(int port) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(DATA_FILE.toPath()), StandardCharsets.UTF_8));
        String clean = "/clean-service/api/";
        handlers.put(clean + "uploadData/startAppEveryTime", (fields, user) -> {
            int times = starts.merge(fields.getString("deviceId"), 1, Integer::sum);
            JSONObject activeInfo = new JSONObject().fluentPut("channel", data.getString("channel")).fluentPut("startTimes", times);
            return new JSONObject().fluentPut("activeInfo", activeInfo.toJSONString()).fluentPut("closeAd", data.getBooleanValue("closeAd"));
        });
        handlers.put(clean + "newbie/receiveNewbieTaskReward", (fields, user) -> {
            int reward = user.getBooleanValue("newbieRewarded") ? 0 : data.getIntValue("newbieReward");
            user.fluentPut("newbieRewarded", true).put("cashBean", user.getIntValue("cashBean") + reward);
            return new JSONObject().fluentPut("reward", reward).fluentPut("cashBean", user.get("cashBean"));
        });
        handlers.put(clean + "user/account/bindWeixin", (fields, user) -> {
            for (String key : new String[]{"openId", "unionId", "nickName", "headImgUrl"}) {
                if (fields.containsKey(key)) user.put(key, fields.get(key));
            }
            return user.fluentPut("bindWeixinFlag", true);
        });
        handlers.put(clean + "user/account/getQiniuConfig", (fields, user) -> {
            // Qiniu's form: access key, signature, URL-safe base64 of the upload policy
            String policy = new JSONObject().fluentPut("scope", "avatars").fluentPut("deadline", System.currentTimeMillis() / 1000 + 3600).toJSONString();
            // A real Qiniu upload token joins the access key, the HMAC-SHA1 signature of the
            // encoded policy under the account's secret key, and that encoded policy. Here the
            // first part is a fixed word and the middle part is a random UUID, so only this
            // server's upload path accepts the token.
            user.put("uploadToken", "standin:" + UUID.randomUUID() + ":" + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8)));
            return new JSONObject().fluentPut("token", user.get("uploadToken"));
        });
        handlers.put(clean + "user/account/updateAccountImg", (fields, user) -> user.fluentPut("headImgUrl", fields.getString("headImgUrl")));
        handlers.put(clean + "cleanData/loadingCleanData", (fields, user) -> data.get("cleanData"));
        handlers.put(clean + "cleanData/getUserCashBean", (fields, user) -> new JSONObject().fluentPut("cashBean", user.getIntValue("cashBean")));
        handlers.put(clean + "user/account/getUserInfo", (fields, user) -> user);
        handlers.put(clean + "cleanData/uploadOnlineTime", (fields, user) -> {
            user.put("onlineTimes", user.getIntValue("onlineTimes") + 1);
            return new JSONObject().fluentPut("onlineTimes", user.get("onlineTimes")).fluentPut("lastOnline", System.currentTimeMillis());
        });
        handlers.put(clean + "module/listConfig", (fields, user) -> moduleList(data.getJSONArray("modules"), null));
        // true: the asking version is the one under review
        handlers.put(clean + "check/auditStatusV2", (fields, user) -> data.getString("auditVersion").equals(fields.getString("versionName")));
        handlers.put(clean + "module/listConfigByType", (fields, user) -> moduleList(data.getJSONArray("modules"), fields.getInteger("type")));
        handlers.put(clean + "module/listTab", (fields, user) -> moduleList(data.getJSONArray("tabs"), null));
        handlers.put(clean + "module/listBanner", (fields, user) -> moduleList(data.getJSONArray("banners"), null));
        handlers.put(clean + "cleanData/bubble", (fields, user) -> data.get("bubble"));
        handlers.put(clean + "welfare/video", (fields, user) -> {
            user.put("videoTimes", user.getIntValue("videoTimes") + 1);
            return new JSONObject().fluentPut("videoTimes", user.get("videoTimes"));
        });
        handlers.put(clean + "cleanData/gameWaterfallFlow", (fields, user) -> data.get("gameFlow"));
        handlers.put("/account-service/api/account/login", (fields, user) -> users.computeIfAbsent(fields.getString("deviceId"), id -> new JSONObject()
                .fluentPut("userId", String.valueOf(users.size() + 1)).fluentPut("accessToken", UUID.randomUUID().toString())
                .fluentPut("nickName", "user" + (users.size() + 1)).fluentPut("bindWeixinFlag", false)));
        handlers.put("/account-service/api/account/loginoutWeixin", (fields, user) -> {
            boolean wasBound = user.getBooleanValue("bindWeixinFlag");
            user.put("bindWeixinFlag", false);
            return new JSONObject().fluentPut("isSuccess", wasBound);
        });
        handlers.put("/tool-cleaner-service/api/settings/feedback", (fields, user) -> store("feedback", fields));
        String cleaner = "/cleaner-main/api/cleaner/";
        handlers.put(cleaner + "upload-init", (fields, user) -> {
            uploadedPaths.addAll(fields.getJSONArray("paths"));
            return new JSONObject().fluentPut("apps", fields.getJSONArray("apps").size());
        });
        handlers.put(cleaner + "get-catalog", (fields, user) -> new JSONObject().fluentPut("catalog", pathsOf(fields.getJSONArray("paths"))));
        handlers.put(cleaner + "upload-periodically", (fields, user) -> store("periodic", fields));
        handlers.put(cleaner + "get-killing-paths", (fields, user) -> new JSONObject().fluentPut("paths", pathsOf(fields.getJSONArray("apps"))));

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        // Qiniu takes a form upload at the root path of its upload host. Here the root path
        // belongs to the app's own paths, so uploads go to /qiniu instead.
        server.createContext("/qiniu", this::upload);
        server.createContext("/files/", this::file);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        BiFunction<JSONObject, JSONObject, Object> handler = handlers.get(exchange.getRequestURI().getPath());
        byte[] answer = "no such path".getBytes(StandardCharsets.UTF_8);
        int status = 404;
        if (handler != null) {
            JSONObject body = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject fields = body == null ? new JSONObject() : body.containsKey("data") ? body.getJSONObject("data") : body;
            JSONObject result = new JSONObject().fluentPut("status", 1).fluentPut("msg", "ok");
            try {
                // a call about a device that never logged in has no user: its handler fails, 500
                answer = new JSONObject().fluentPut("result", result).fluentPut("data", handler.apply(fields, users.get(fields.getString("deviceId"))))
                        .toJSONString().getBytes(StandardCharsets.UTF_8);
                status = 200;
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            } catch (RuntimeException e) {
                answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                status = 500;
            }
        }
        send(exchange, status, answer);
    }

    /**
     * Qiniu's form upload: a multipart body with the fields token, key and file. The file is kept
     * under its key when the token is one that getQiniuConfig issued; answers {"key","hash"}.
     */
    private synchronized void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd > 0 && nameAt > 0 && nameAt < headerEnd) {
                fields.put(part.substring(nameAt + 6, part.indexOf('"', nameAt + 6)), part.substring(headerEnd + 4, part.length() - 2));
            }
        }
        String token = fields.get("token");
        // Qiniu checks a token's signature against the account's secret key and refuses it after
        // its policy's deadline. Here a token passes only when it equals one that getQiniuConfig
        // stored on a user, and the policy's deadline and scope are never read.
        if (users.values().stream().noneMatch(user -> token != null && token.equals(user.getString("uploadToken")))) {
            send(exchange, 401, "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] file = fields.get("file").getBytes(StandardCharsets.ISO_8859_1);
        storedFiles.put(fields.get("key"), file);
        exchange.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        // Qiniu's answer carries the file's hash as computed by its own etag algorithm. Here the
        // hash is the hex of Arrays.hashCode over the stored bytes, which is a different function,
        // so the two values can't be compared.
        send(exchange, 200, new JSONObject().fluentPut("key", fields.get("key")).fluentPut("hash", Integer.toHexString(java.util.Arrays.hashCode(file)))
                .toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private synchronized void file(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] file = storedFiles.get(key);
        File local = new File(DATA_FILE.getParentFile(), new File(key).getName());
        if (file == null && local.isFile()) {
            file = Files.readAllBytes(local.toPath());
        }
        send(exchange, file == null ? 404 : 200, file == null ? "no such file".getBytes(StandardCharsets.UTF_8) : file);
    }

    private static void send(HttpExchange exchange, int status, byte[] answer) throws IOException {
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** Keeps an upload with those of its kind from the same device; answers how many there are. */
    private JSONObject store(String kind, JSONObject fields) {
        JSONArray kept = uploads.computeIfAbsent(kind + fields.getString("deviceId"), k -> new JSONArray());
        kept.add(fields);
        return new JSONObject().fluentPut("count", kept.size());
    }

    /** The modules of a list (of one type, when given), each with its configData as JSON text. */
    private static JSONObject moduleList(JSONArray modules, Integer type) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < modules.size(); i++) {
            JSONObject module = modules.getJSONObject(i);
            if (type == null || type.equals(module.getInteger("type"))) {
                list.add(new JSONObject(new HashMap<>(module)).fluentPut("configData", module.getJSONObject("configData").toJSONString()));
            }
        }
        return new JSONObject().fluentPut("moduleList", list);
    }

    /** The uploaded path entries of the given apps (an entry names its app under "pkg"). */
    private JSONArray pathsOf(JSONArray apps) {
        JSONArray found = new JSONArray();
        for (int i = 0; i < uploadedPaths.size(); i++) {
            if (apps.contains(uploadedPaths.getJSONObject(i).getString("pkg"))) found.add(uploadedPaths.get(i));
        }
        return found;
    }
}
