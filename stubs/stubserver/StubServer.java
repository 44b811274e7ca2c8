// Stands in for the app's API server (base_url) and its H5 pages (h5_base_url), which cannot be had:
// a small working replacement on this machine. It checks the signature that the app's SignInterceptor
// adds, serves the pages in stubs/stubserver/h5 and hands every other request to StubApi.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {

    /** The app's settings: base_url, h5_base_url and http_sign_key, read by the app and by this server. */
    public static final String SETTINGS = "src/main/res/values/strings_url.xml";
    public static final String DATA = "stubs/stubserver/data.json";
    /** Signed along with each request and sent as the ski header (SignInterceptor). */
    private static final String SKI = "ios190718";
    /** A result the app's result checks treat as failure; 10000 would mean a token error. */
    static final int SIGN_ERROR = 10001;
    /** What the H5 pages call themselves, under h5_base_url + "/api": claiming a video reward, binding WeChat. */
    private static final java.util.List<String> PAGE_CALLS =
            java.util.Arrays.asList("/h5/api/advert/redTicket/callback", "/h5/api/user/wx/bind");

    private final HttpServer http;
    private final File h5Dir;
    private final String signKey;
    public final StubApi api;

    private StubServer(int port, File root) throws IOException {
        String settings = read(new File(root, SETTINGS));
        signKey = setting(settings, "http_sign_key");
        String host = "http://127.0.0.1:" + port;
        File data = new File(root, DATA);
        h5Dir = new File(data.getParentFile(), "h5");
        String text = read(data).replace("${host}", host).replace("${h5}", host + "/h5");
        api = new StubApi(JsonParser.parseString(text).getAsJsonObject());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1:port, with the data and settings of the project in the working directory. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, new File("."));
    }

    public static StubServer start(int port, File projectRoot) throws IOException {
        return new StubServer(port, projectRoot);
    }

    public void stop() {
        http.stop(0);
    }

    /** The port of base_url in the settings file. */
    public static int settingsPort(File projectRoot) throws IOException {
        return java.net.URI.create(setting(read(new File(projectRoot, SETTINGS)), "base_url")).getPort();
    }

    /** Runs the server until it is killed: java stubserver.StubServer [port]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : settingsPort(new File("."));
        start(port);
        System.out.println("stub server on http://127.0.0.1:" + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String rawPath = exchange.getRequestURI().getRawPath();
            // Callers that append "/path" to base_url may send a double slash.
            String path = rawPath.replaceAll("/+", "/");
            Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("/h5/") && !PAGE_CALLS.contains(path)) {
                page(exchange, path.substring(4), params);
                return;
            }
            JsonElement answer;
            // The pages' own calls, the QZ ad SDK and its tracking links are not signed by the app's interceptors.
            boolean unsigned = path.startsWith("/h5/") || path.startsWith("/qz/");
            path = path.startsWith("/h5/") ? path.substring(7) : path;
            if (!unsigned && !signed(exchange.getRequestMethod(), rawPath, params)) {
                answer = StubApi.fail(SIGN_ERROR, "sign error");
            } else {
                synchronized (api) {
                    answer = api.answer(path, params);
                }
            }
            send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The rule of SignInterceptor: Base64(HmacSHA1(key, "METHOD\nencodedPath\nski\nk=v&..." sorted by key)). */
    private boolean signed(String method, String encodedPath, Map<String, String> params) {
        String sign = params.get("sign");
        if (sign == null || signKey.isEmpty()) {
            return false;
        }
        StringBuilder sb = new StringBuilder(method).append('\n').append(encodedPath).append('\n').append(SKI).append('\n');
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!e.getKey().equals("sign")) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        sb.setLength(sb.length() - 1);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(signKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] bytes = mac.doFinal(sb.toString().getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(bytes).equals(sign);
        } catch (Exception e) {
            return false;
        }
    }

    /** Serves an H5 page or image; the pages get ${h5} and the user's ${coins}, ${money} and ${mobile}. */
    private void page(HttpExchange exchange, String name, Map<String, String> params) throws IOException {
        File file = new File(h5Dir, name);
        if (name.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        if (name.endsWith(".html") || name.endsWith(".js")) {
            String text = new String(body, StandardCharsets.UTF_8);
            String host = "http://127.0.0.1:" + http.getAddress().getPort();
            synchronized (api) {
                text = api.fill(text.replace("${h5}", host + "/h5"), params.get("token"));
            }
            body = text.getBytes(StandardCharsets.UTF_8);
        }
        String type = name.endsWith(".html") ? "text/html; charset=utf-8" : name.endsWith(".js")
                ? "application/javascript" : name.endsWith(".png") ? "image/png" : "application/octet-stream";
        send(exchange, 200, type, body);
    }

    private static Map<String, String> query(String raw) throws IOException {
        // Sorted and last-one-wins for repeated names, as in SignInterceptor.
        Map<String, String> map = new TreeMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                map.put(key, i < 0 ? null : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static String setting(String xml, String name) {
        Matcher m = Pattern.compile("<string name=\"" + name + "\"[^>]*>([^<]*)</string>").matcher(xml);
        if (!m.find()) {
            throw new IllegalStateException(name + " is missing from " + SETTINGS);
        }
        return m.group(1).trim();
    }
}
