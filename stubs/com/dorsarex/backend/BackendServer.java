// Stands in for the app's backend (server that the com.dorsarex.api layer calls): HTTP front, signature check, routing by API name.
package com.dorsarex.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 后端替身。请求形式与客户端一致：
 * 签名接口 http://HOST/gw/&lt;apiName&gt;/?&amp;p-pv=..&amp;p-apiv=..&amp;p-rtType=json_orig_result[&amp;p-debug=true][&amp;GET业务参数]，
 * 非签名接口 http://HOST/&lt;apiName&gt;/?_method=GET&amp;...；POST 的业务参数是 JSON 请求体。
 * 上传域名（首段以 upload 结尾）：POST /upload/attach/?...&amp;data=业务参数JSON，请求体为 multipart 文件段；GET 取回上传的文件。
 * 签名为 HMAC-SHA1(secret, apiName + 按键排序的 "&amp;k=v"（协议头 + GET 业务参数 + p-rtType）[+ "&amp;" + POST 请求体])，十六进制，放在 x-sign 头。
 * 应答为 {"errCode":0,"errMsg":"","data":...}，会话号以 Cookie sid 往返。
 */
public class BackendServer {

    /** 处理一个接口：返回值作为 data，抛 ApiException 作为错误应答 */
    public interface Handler {
        Object handle(ApiCall call) throws Exception;
    }

    private static class Api {
        final boolean needSign;
        final Handler handler;

        Api(boolean needSign, Handler handler) {
            this.needSign = needSign;
            this.handler = handler;
        }
    }

    /** 参与签名的协议头（客户端在算签名前放入的头） */
    private static final String[] SIGNED_HEADERS = {"p-appv", "p-pv", "p-sdkv", "p-devid", "p-e", "p-s", "p-lng", "p-lat",
            "p-ntype", "p-channel", "p-dw", "p-dh", "x-ext", "p-apiv", "p-debug", "p-t", "p-appkey"};
    /** 客户端拼在 URL 上、不属于业务参数的键 */
    private static final String[] URL_PROTOCOL_PARAMS = {"_method", "p-pv", "p-apiv", "p-rtType", "p-debug"};
    private static final String RT_TYPE = "json_orig_result";

    private final Map<String, Api> apis = new ConcurrentHashMap<String, Api>();
    private final BackendData data;
    private final BackendState state;
    private final StartApis startApis;
    private HttpServer server;
    /** 已收到的接口请求，按到达顺序记下 apiName（含 "/" 前缀与版本，如 "/dorsarex.user.login/1.0"） */
    public final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<String>();

    public BackendServer(String dataDir) throws IOException {
        this.data = new BackendData(new File(dataDir));
        this.state = new BackendState(data);
        this.startApis = new StartApis(this);
        startApis.register();
        new AccountApis(this).register();
        new BrowseApis(this).register();
        new FavoriteApis(this).register();
        new OrderApis(this).register();
        new SellerOrderApis(this).register();
        new AddressApis(this).register();
        new LunchApis(this).register();
        new UploadApis(this).register();
        new GoodsManageApis(this).register();
        new ShopOpenApis(this).register();
        new ShopSettingApis(this).register();
        new ActivityApis(this).register();
        new PushApis(this).register();
    }

    public BackendData getData() {
        return data;
    }

    public BackendState getState() {
        return state;
    }

    /** 启动与主 Tab 的接口（专辑的应答由它组成） */
    StartApis startApis() {
        return startApis;
    }

    /** 配置中心是否答强制升级；null 时看系统属性 dorsarex.backend.forceUpgrade */
    public void setForceUpgrade(Boolean force) {
        startApis.setForceUpgrade(force);
    }

    /** 登记一个接口，apiName 与客户端 ApiInfo 中的写法相同，如 "/dorsarex.user.login/1.0" */
    public void on(String apiName, boolean needSign, Handler handler) {
        apis.put(apiName, new Api(needSign, handler));
    }

    /** 签名接口的登记 */
    public void on(String apiName, Handler handler) {
        on(apiName, true, handler);
    }

    public java.util.Set<String> apiNames() {
        return new java.util.TreeSet<String>(apis.keySet());
    }

    /** 在 127.0.0.1 上启动，port 为 0 时取任一空闲端口；返回实际端口 */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized int getPort() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** 上传到 OSS 的对象：http://<bucket>.<endpoint>/<objectKey>，取自 OSS 替身保存的文件 */
    private void serveStoredObject(HttpExchange ex, String host) throws IOException {
        String bucket = host.substring(0, host.indexOf('.'));
        File file = new File(new File(com.alibaba.sdk.android.oss.OSSService.getStorageRoot(), bucket),
                decode(ex.getRequestURI().getRawPath()).replaceFirst("^/+", ""));
        sendFile(ex, file.isFile() ? java.nio.file.Files.readAllBytes(file.toPath()) : null);
    }

    /** 上传域名，如 upload.vendor.example、test-upload.vendor.example */
    static boolean isUploadHost(String host) {
        return host.indexOf('.') > 0 && host.substring(0, host.indexOf('.')).endsWith("upload");
    }

    /** 上传服务收下的文件：按请求的地址找 BackendState.attachments */
    private void serveAttachment(HttpExchange ex, String host) throws IOException {
        String url = "http://" + host + decode(ex.getRequestURI().getRawPath());
        byte[] bytes = null;
        synchronized (state) {
            for (BackendState.Attachment a : state.attachments.values()) {
                if (a.url.equals(url)) {
                    bytes = a.bytes;
                }
            }
        }
        sendFile(ex, bytes);
    }

    /** 200 与文件内容；没有文件（null）时 404 */
    private static void sendFile(HttpExchange ex, byte[] bytes) throws IOException {
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** H5 域名（h5.*）上的文件，如配置中心 commonJsUrl 指向的 /js/common.js：取自数据目录的 h5/ */
    private void serveH5File(HttpExchange ex) throws IOException {
        File root = new File(data.getDir(), "h5").getCanonicalFile();
        File file = new File(root, decode(ex.getRequestURI().getRawPath()).replaceFirst("^/+", "")).getCanonicalFile();
        sendFile(ex, file.isFile() && file.getPath().startsWith(root.getPath() + File.separator)
                ? java.nio.file.Files.readAllBytes(file.toPath()) : null);
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host != null && host.contains(".aliyuncs.com") && "GET".equalsIgnoreCase(ex.getRequestMethod())) {
            serveStoredObject(ex, host);
            return;
        }
        if (host != null && isUploadHost(host) && "GET".equalsIgnoreCase(ex.getRequestMethod())) {
            serveAttachment(ex, host);
            return;
        }
        if (host != null && host.startsWith("h5.") && "GET".equalsIgnoreCase(ex.getRequestMethod())) {
            serveH5File(ex);
            return;
        }
        JSONObject reply = new JSONObject(true);
        String setCookie = null;
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getRawPath();
            if (path == null) {
                path = "/";
            }
            path = decode(path);
            boolean gw = false;
            int gwAt = path.indexOf("/gw/");
            if (gwAt >= 0) {
                gw = true;
                path = path.substring(gwAt + 3);
            }
            while (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            requests.add(path);
            Api api = apis.get(path);
            if (api == null || api.needSign != gw) {
                throw new ApiException(ApiException.API_NOT_FOUND, "API_PROTO_FAIL_API_NOT_FOUNDED: 请求API不存在");
            }
            Map<String, String> headers = new HashMap<String, String>();
            for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
                if (e.getKey() != null && e.getValue() != null && !e.getValue().isEmpty()) {
                    headers.put(e.getKey().toLowerCase(), utf8Header(e.getValue().get(0)));
                }
            }
            String method = ex.getRequestMethod().toUpperCase();
            Map<String, String> query = parseQuery(uri.getRawQuery());
            String body = null;
            JSONObject params;
            byte[] multipart = null;
            String contentType = headers.get("content-type");
            if ("POST".equals(method) && contentType != null && contentType.startsWith("multipart/form-data")) {
                // 上传：业务参数在 URL 的 data 里，请求体是文件段
                params = query.containsKey("data") ? JSON.parseObject(query.get("data")) : new JSONObject();
                multipart = readBytes(ex.getRequestBody());
            } else if ("POST".equals(method)) {
                body = readBody(ex.getRequestBody());
                params = body.trim().length() == 0 ? new JSONObject() : JSON.parseObject(body);
                if (params == null) {
                    params = new JSONObject();
                }
            } else {
                params = new JSONObject();
                for (Map.Entry<String, String> e : query.entrySet()) {
                    if (!isUrlProtocolParam(e.getKey())) {
                        params.put(e.getKey(), e.getValue());
                    }
                }
            }
            if (api.needSign) {
                checkSign(path, method, headers, params, query, body);
            }
            String sid = cookie(headers.get("cookie"), "sid");
            ApiCall call = new ApiCall(path, method, params, headers, sid);
            if (multipart != null) {
                readFilePart(call, multipart, contentType.substring(contentType.indexOf("boundary=") + 9));
            }
            Object result;
            synchronized (state) {
                call.user = state.userBySession(sid);
                result = api.handler.handle(call);
                if (call.newSid != null) {
                    setCookie = "sid=" + call.newSid + "; Path=/";
                } else if (call.clearSid) {
                    state.endSession(sid);
                    setCookie = "sid=; Path=/; Max-Age=0";
                }
            }
            reply.put("errCode", 0);
            reply.put("errMsg", "SUCCESS");
            reply.put("data", result);
        } catch (ApiException e) {
            reply.put("errCode", e.getCode());
            reply.put("errMsg", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply.put("errCode", ApiException.SERVICE_INNER_FAULT);
            reply.put("errMsg", "API_PROTO_FAIL_SERVICE_INNER_FAULT: 服务内部故障");
        }
        byte[] out = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        if (setCookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", setCookie);
        }
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private void checkSign(String apiName, String method, Map<String, String> headers, JSONObject params,
                           Map<String, String> query, String body) {
        String appKey = headers.get("p-appkey");
        String sign = headers.get("x-sign");
        String t = headers.get("p-t");
        if (appKey == null || sign == null || t == null) {
            throw new ApiException(ApiException.ILLEGAL_SIGN, "API_PROTO_FAIL_ILEGEL_SIGN: 非法请求签名");
        }
        try {
            Long.parseLong(t.trim());
        } catch (NumberFormatException e) {
            throw new ApiException(ApiException.BAD_T, "API_PROTO_FAIL_BADARGUMENT_T: 请求参数t非法");
        }
        String secret = data.secretOf(appKey);
        if (secret == null) {
            throw new ApiException(ApiException.APPKEY_NOT_EXIST, "API_PROTO_FAIL_APPKEY_NOT_EXIST: appkey不存在");
        }
        TreeMap<String, String> signed = new TreeMap<String, String>();
        for (String h : SIGNED_HEADERS) {
            if (headers.containsKey(h)) {
                signed.put(h, headers.get(h));
            }
        }
        if (query.containsKey("p-rtType")) {
            signed.put("p-rtType", query.get("p-rtType"));
        }
        String json = null;
        if ("POST".equals(method)) {
            json = body;
        } else {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                signed.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        StringBuilder sb = new StringBuilder(apiName);
        for (Map.Entry<String, String> e : signed.entrySet()) {
            sb.append('&').append(e.getKey()).append('=').append(e.getValue());
        }
        if (json != null) {
            sb.append('&').append(json);
        }
        if (!hmacSha1Hex(secret, sb.toString()).equalsIgnoreCase(sign.trim())) {
            throw new ApiException(ApiException.ILLEGAL_SIGN, "API_PROTO_FAIL_ILEGEL_SIGN: 非法请求签名");
        }
    }

    static String hmacSha1Hex(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] b = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : b) {
                sb.append(String.format("%02X", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isUrlProtocolParam(String key) {
        for (String k : URL_PROTOCOL_PARAMS) {
            if (k.equals(key)) {
                return true;
            }
        }
        return false;
    }

    /** 头的值按 ISO-8859-1 读入，还原为 UTF-8 */
    private static String utf8Header(String v) {
        byte[] raw = v.getBytes(StandardCharsets.ISO_8859_1);
        String s = new String(raw, StandardCharsets.UTF_8);
        return s.indexOf('\uFFFD') >= 0 ? v : s;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new java.util.LinkedHashMap<String, String>();
        if (raw == null) {
            return m;
        }
        for (String part : raw.split("&")) {
            if (part.length() == 0) {
                continue;
            }
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            m.put(decode(k), decode(v));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String readBody(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** multipart 请求体中第一个文件段的文件名与字节放入 call；没有文件段时不动 */
    private static void readFilePart(ApiCall call, byte[] body, String boundary) {
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        byte[] close = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, headEnd, 0);
        if (start < 0) {
            return;
        }
        String head = new String(body, 0, start, StandardCharsets.UTF_8);
        int at = head.indexOf("filename=\"");
        if (at < 0) {
            return;
        }
        start += headEnd.length;
        int end = indexOf(body, close, start);
        if (end < 0) {
            return;
        }
        call.fileName = head.substring(at + 10, head.indexOf('"', at + 10));
        call.file = java.util.Arrays.copyOfRange(body, start, end);
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = from; i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    private static String cookie(String header, String name) {
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                String v = part.substring(eq + 1).trim();
                return v.length() == 0 ? null : v;
            }
        }
        return null;
    }
}
