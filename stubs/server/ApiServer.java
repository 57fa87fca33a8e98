package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's web API server, which can't be had: serves the three endpoints that the
 * app calls (newest version, advertisement by type, a city's weather) on 127.0.0.1 from its data
 * file (api-data.txt beside this file), and the one-colour background pictures that its weather
 * answers name. A request whose sign is not the MD5 of its data is refused.
 *
 * Run by itself: java stubs/server/ApiServer.java [port] [data file]
 * (from the project's root; port 8080 and stubs/server/api-data.txt by default).
 */
public class ApiServer {
    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"([^\"]*)\"");

    private final HttpServer server;
    private final Map<String, String[]> versions = new HashMap<>();
    private final Map<String, String[]> ads = new HashMap<>();
    private final Map<String, String> colours = new HashMap<>();
    private final Map<String, List<String[]>> days = new LinkedHashMap<>();

    private ApiServer(int port, Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t");
            switch (f[0]) {
                case "version": versions.put(f[1], f); break;
                case "ad": ads.put(f[1], f); break;
                case "city": colours.put(f[1], f[2]); break;
                case "day": days.computeIfAbsent(f[1], k -> new ArrayList<>()).add(f); break;
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on the port (0: a free one) with the given data file. */
    public static ApiServer start(int port, Path data) throws IOException {
        return new ApiServer(port, data);
    }

    /** The address that the app's API setting takes, ending in a slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/bg/") && path.endsWith(".png")) {
                String colour = colours.get(path.substring(4, path.length() - 4));
                if (colour == null) {
                    send(exchange, 404, "text/plain", "no picture".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "image/png", picture(colour));
                }
                return;
            }
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String data = form.getOrDefault("data", "");
            if (!md5(data).equals(form.get("sign"))) {
                json(exchange, failure("签名错误"));
                return;
            }
            Map<String, String> request = new HashMap<>();
            Matcher m = FIELD.matcher(data);
            while (m.find()) {
                request.put(m.group(1), m.group(2));
            }
            switch (path) {
                case "/tianqi-getNewVersion.html": json(exchange, version(request.get("package"))); break;
                case "/tianqi-getAdTypeInfo.html": json(exchange, ad(request.get("type"))); break;
                case "/tianqi-queryWeather.html": json(exchange, weather(request.get("code"))); break;
                default: send(exchange, 404, "application/json; charset=utf-8",
                        failure("没有这个接口").getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "application/json; charset=utf-8", failure(String.valueOf(e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The version answer has no envelope: the record is the whole object. */
    private String version(String pkg) {
        String[] v = versions.get(pkg);
        if (v == null) {
            return "{}";
        }
        return "{\"version_code\":" + v[2] + ",\"version_name\":" + quote(v[3]) + ",\"apk_url\":" + quote(baseUrl() + v[4].substring(1))
                + ",\"is_force\":" + v[5] + ",\"upgrade_point\":" + quote(v[6]) + "}";
    }

    private String ad(String type) {
        String[] a = ads.get(type);
        String record = a == null ? "{}" : "{\"adtype\":" + a[2] + ",\"clickurl\":" + quote(baseUrl() + a[3].substring(1))
                + ",\"title\":" + quote(a[4]) + "}";
        return success("{\"record\":" + record + "}");
    }

    private String weather(String code) {
        List<String[]> list = days.get(code);
        if (list == null) {
            return failure("没有该城市的天气：" + code);
        }
        StringBuilder out = new StringBuilder("{\"code\":").append(quote(code))
                .append(",\"bg_img\":").append(quote(baseUrl() + "bg/" + code + ".png")).append(",\"days\":[");
        for (int i = 0; i < list.size(); i++) {
            String[] d = list.get(i);
            out.append(i == 0 ? "" : ",").append("{\"date\":").append(quote(d[2])).append(",\"week\":").append(quote(d[3]))
                    .append(",\"info\":{\"day\":[").append(quote(d[4])).append(",\"\",").append(quote(d[5]))
                    .append("],\"night\":[").append(quote(d[6])).append(",\"\",").append(quote(d[7])).append("]}}");
        }
        return success(out.append("]}").toString());
    }

    private static String success(String data) {
        return "{\"success\":true,\"message\":\"\",\"data\":" + data + "}";
    }

    private static String failure(String message) {
        return "{\"success\":false,\"message\":" + quote(message) + "}";
    }

    private static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static byte[] picture(String colour) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(Integer.parseInt(colour, 16)).getRGB();
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    static String md5(String text) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static void json(HttpExchange exchange, String body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/api-data.txt");
        ApiServer server = start(port, data);
        System.out.println("API stand-in at " + server.baseUrl() + " (start the app with -Dgarsator.api.url=" + server.baseUrl() + ")");
    }
}
