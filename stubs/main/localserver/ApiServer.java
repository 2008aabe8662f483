// Stand-in for the app's API servers: the weather backends (TeldaLin, BaiMiao, BaiYou, Caiyun),
// the config/radar storage and the feedback server, on one local HTTP server. Weather is computed
// from the request's place and date, radar frames are drawn per frame time, feedback and uploads
// are kept in memory.
package localserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * start(0) binds a free port on 127.0.0.1 and returns the base URL; point the app at it with the
 * system property "api.base" (RPCApiFactory).
 */
public class ApiServer {
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:00+08:00");
    static final String[] AD_SLOTS = {"ad_kaiping", "ad_baping", "ad_exit_app", "ad_exit_video",
            "ad_info_big_40days_2", "ad_info_big_air_2", "ad_info_big_index_3", "ad_info_lr_40days_1",
            "ad_info_lr_air_1", "ad_info_lr_index_1", "ad_info_three_index_2", "ad_reward_video_bxm"};
    static final String[] AD_SDKS = {"pangolin", "tencent", "ks", "baidu"};

    private static HttpServer server;
    private static String base;
    private static final Gson GSON = new Gson();
    private static final List<Map<String, Object>> FEEDBACK = new CopyOnWriteArrayList<>();
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    public static synchronized String start(int port) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", ApiServer::handle);
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            base = null;
        }
    }

    public static String baseUrl() {
        return base;
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                q.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            LocalDateTime now = LocalDateTime.now(ZONE);
            String[] seg = path.split("/");
            if (path.equals("/api/weather/white/get")) {
                double[] p = lngLat(q.getOrDefault("lnglat", q.get("districtlnglat")));
                json(ex, p == null ? ok("failed", null) : ok("ok", Weather.compute(p[0], p[1], q.get("district"), now)));
            } else if (path.startsWith("/v2.5/") && path.endsWith("/weather.json") && seg.length == 5) {
                double[] p = lngLat(seg[3]);
                boolean valid = token(now.toLocalDate()).equals(seg[2]) && p != null;
                // The reply holds only status and result. Caiyun's own replies also carry
                // top-level fields such as api_version, unit, location and server_time, which are
                // absent here.
                json(ex, valid ? ok("ok", Weather.compute(p[0], p[1], null, now)) : ok("failed", null));
            } else if (path.equals("/caiyun-key/app_token.json")) {
                json(ex, map("token", token(now.toLocalDate())));
            } else if (path.startsWith("/adconfig_460/adconfig_")) {
                json(ex, adConfig(flavor(path)));
            } else if (path.startsWith("/adconfig_355/fb_config_")) {
                json(ex, fbConfig(flavor(path)));
            } else if (path.equals("/api/cos/appidcode")) {
                Map<String, String> codes = new LinkedHashMap<>();
                for (String slot : AD_SLOTS) {
                    codes.put(slot, String.valueOf(100000000 + Math.abs((q.get("appkey") + slot + q.get("version")).hashCode()) % 900000000));
                }
                json(ex, code(0, codes));
            } else if (path.equals("/api/weather/getVideo")) {
                Map<String, Object> video = new LinkedHashMap<>();
                for (String k : new String[]{"videoHD", "videoNormal", "videoBack"}) {
                    video.put(k, map("title", "天气预报 " + now.toLocalDate().format(DAY),
                            "url", base + "/video/" + now.toLocalDate().format(DAY) + "-" + k + ".mp4"));
                }
                json(ex, video);
            } else if (path.startsWith("/api/push/")) {
                json(ex, code(0, seg[3] + ":" + seg[4] + ":" + q.getOrDefault("tag1", q.get("tag"))));
            } else if (path.equals("/api/upload/feedback")) {
                Part part = filePart(type, body);
                if (part == null) {
                    json(ex, code(1, null));
                    return;
                }
                String name = q.get("bucketName") + "/" + q.get("path") + "/" + System.nanoTime() + "-" + part.name;
                FILES.put("/files/" + name, part.data);
                json(ex, code(0, base + "/files/" + name));
            } else if (path.startsWith("/files/") && FILES.containsKey(path)) {
                send(ex, 200, "image/png", FILES.get(path));
            } else if (path.equals("/feedback/message/add")) {
                Map<String, Object> msg = map("appkey", q.get("appkey"), "userId", q.get("userId"),
                        "msg", q.get("content"), "picUrls", q.get("picUrls"), "extrainfo", q.get("extrainfo"),
                        "time", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), "replay", new ArrayList<>());
                FEEDBACK.add(0, msg);
                json(ex, map("code", "200", "message", "ok", "data", String.valueOf(FEEDBACK.size())));
            } else if (path.equals("/feedback/msg/appmsg")) {
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map<String, Object> m : FEEDBACK) {
                    if (String.valueOf(m.get("userId")).equals(q.get("userId")) && String.valueOf(m.get("appkey")).equals(q.get("appkey"))) {
                        mine.add(m);
                    }
                }
                int count = Integer.parseInt(q.getOrDefault("pageCount", "20"));
                int from = Math.min(mine.size(), (Integer.parseInt(q.getOrDefault("pageIndex", "1")) - 1) * count);
                json(ex, map("code", "200", "message", "ok", "data", mine.subList(from, Math.min(mine.size(), from + count))));
            } else if (path.equals("/api/tools/time")) {
                json(ex, map("time", System.currentTimeMillis()));
            } else if (path.equals("/api/lunar/info")) {
                List<Map<String, Object>> days = new ArrayList<>();
                for (String d : q.getOrDefault("dates", "").split("#")) {
                    if (d.length() != 8) continue;
                    LocalDate day = LocalDate.of(Integer.parseInt(d.substring(0, 4)), Integer.parseInt(d.substring(4, 6)), Integer.parseInt(d.substring(6)));
                    days.add(map("time", day.atStartOfDay(ZONE).toInstant().toEpochMilli()));
                }
                json(ex, map("days", days));
            } else if (path.equals("/desc/radar_list.json")) {
                json(ex, Radar.list(base, now));
            } else if (path.startsWith("/radar/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", Radar.frame(path.substring(7, path.length() - 4)));
            } else {
                send(ex, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The token of the Caiyun stand-in changes daily; the weather.json endpoint takes only it. */
    static String token(LocalDate day) {
        return "tk" + Integer.toHexString(("caiyun" + day).hashCode());
    }

    static String flavor(String path) {
        return path.substring(path.lastIndexOf('_') + 1, path.length() - 5);
    }

    static Map<String, Object> adConfig(String flavor) {
        Map<String, Object> config = new LinkedHashMap<>();
        for (String slot : AD_SLOTS) {
            int h = Math.abs((flavor + slot).hashCode());
            Map<String, Object> order = new LinkedHashMap<>();
            for (int i = 0; i < 4; i++) {
                order.put("order" + (i + 1), AD_SDKS[(h + i) % 4]);
            }
            order.put("weight", 1.0);
            config.put(slot, map("name", slot, "config", Arrays.asList(order)));
        }
        return config;
    }

    static Map<String, Object> fbConfig(String flavor) {
        double w = (Math.abs(flavor.hashCode()) % 9 + 1) / 10.0;
        return map("fb_open", "close", "bxm_open", "close", "miniopen", "close", "radar", "open",
                "tab_4", "news", "tab_450", "news", "tab4Open", "close", "newSplashOpen", "close",
                "newInsertOpen460", "close", "cpuOpen", "close", "newSplashSingleWeight", w,
                "insertAdWeight460", w, "bdNewsWeight", w, "uri_data", new ArrayList<>());
    }

    static double[] lngLat(String s) {
        try {
            String[] p = s.split(",");
            return new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1])};
        } catch (Exception e) {
            return null;
        }
    }

    static Map<String, Object> ok(String status, Object result) {
        return map("status", status, "result", result);
    }

    static Map<String, Object> code(int code, Object data) {
        return map("code", code, "message", code == 0 ? "ok" : "error", "data", data);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static class Part {
        String name;
        byte[] data;
    }

    /** The part named "file" of a multipart/form-data body. */
    static Part filePart(String type, byte[] body) {
        if (type == null || !type.contains("boundary=")) return null;
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, start + boundary.length);
            if (headEnd < 0 || next < 0) return null;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            if (head.contains("name=\"file\"")) {
                Part part = new Part();
                int f = head.indexOf("filename=\"");
                part.name = f < 0 ? "file" : head.substring(f + 10, head.indexOf('"', f + 10));
                part.data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                return part;
            }
            start = next;
        }
        return null;
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void json(HttpExchange ex, Object o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** A value in [0,1) fixed by its inputs. */
    static double noise(Object... key) {
        long h = Arrays.deepHashCode(key) * 0x9E3779B97F4A7C15L;
        h ^= h >>> 31;
        h *= 0xBF58476D1CE4E5B9L;
        h ^= h >>> 29;
        return (h >>> 11) / (double) (1L << 53);
    }

    /** Weather of a place: a climate from latitude and season, varied day by day; daily lists run
     *  from yesterday through 14 days ahead, hourly from this hour for 48 hours. */
    static class Weather {
        final double lng, lat;

        Weather(double lng, double lat) {
            this.lng = Math.round(lng * 10) / 10.0;
            this.lat = Math.round(lat * 10) / 10.0;
        }

        static Map<String, Object> compute(double lng, double lat, String district, LocalDateTime now) {
            return new Weather(lng, lat).result(district, now);
        }

        double dayNoise(LocalDate d, int salt) {
            return noise(lng, lat, d.toEpochDay(), salt);
        }

        double mean(LocalDate d) {
            double a = Math.max(0, Math.abs(lat) - 18);
            double season = -Math.cos(2 * Math.PI * (d.getDayOfYear() - 18) / 365.25) * Math.signum(lat == 0 ? 1 : lat);
            return 26 - 0.55 * a + (4 + 0.45 * a) * season + (dayNoise(d, 1) - 0.5) * 6;
        }

        int max(LocalDate d) {
            return (int) Math.round(mean(d) + 3 + 3 * dayNoise(d, 2) - (rain(d) > 0 ? 2 : 0));
        }

        int min(LocalDate d) {
            return (int) Math.round(mean(d) - 3 - 3 * dayNoise(d, 3));
        }

        /** 0 dry, 1..4 light, moderate, heavy, storm. */
        int rain(LocalDate d) {
            double summer = (1 - Math.cos(2 * Math.PI * (d.getDayOfYear() - 18) / 365.25)) / 2;
            double chance = 0.12 + 0.25 * summer + (lat < 35 ? 0.08 : 0);
            double r = dayNoise(d, 4);
            return r >= chance ? 0 : 1 + (int) (4 * r / chance);
        }

        int cloud(LocalDate d) {
            double c = dayNoise(d, 5);
            return rain(d) > 0 ? 2 : c < 0.3 ? 2 : c < 0.6 ? 1 : 0;
        }

        int aqi(LocalDate d) {
            double winter = (1 + Math.cos(2 * Math.PI * (d.getDayOfYear() - 18) / 365.25)) / 2;
            double north = Math.max(0, Math.min(1, (lat - 28) / 12.0));
            double v = 30 + 110 * winter * north + 60 * dayNoise(d, 6);
            return (int) Math.round(rain(d) > 0 ? v / 2 : v);
        }

        String sky(LocalDate d, boolean night) {
            int r = rain(d);
            if (r > 0) {
                String[] k = {"LIGHT", "MODERATE", "HEAVY", "STORM"};
                return k[Math.min(r, 4) - 1] + (min(d) <= 0 ? "_SNOW" : "_RAIN");
            }
            int aqi = aqi(d);
            if (aqi > 200) return "MODERATE_HAZE";
            if (aqi > 150) return "LIGHT_HAZE";
            int c = cloud(d);
            return c == 2 ? "CLOUDY" : (c == 1 ? "PARTLY_CLOUDY" : "CLEAR") + (night ? "_NIGHT" : "_DAY");
        }

        double windSpeed(LocalDate d) {
            return Math.round((3 + 35 * Math.pow(dayNoise(d, 7), 2)) * 10) / 10.0;
        }

        double windDir(LocalDate d) {
            return Math.round(360 * dayNoise(d, 8));
        }

        double humidity(LocalDate d) {
            double base = rain(d) > 0 ? 0.85 : cloud(d) == 2 ? 0.65 : 0.35;
            return Math.round((base + 0.12 * dayNoise(d, 9)) * 100) / 100.0;
        }

        double visibility(LocalDate d) {
            return Math.round(rain(d) > 0 ? 5 + 5 * dayNoise(d, 10) : Math.max(2, 25 - aqi(d) / 10.0));
        }

        double pressure(LocalDate d) {
            return Math.round(101325 - 90 * Math.max(0, 105 - lng) - 800 * dayNoise(d, 11));
        }

        /** Temperature at an hour: lowest at 05:00, highest at 14:00. */
        double temp(LocalDateTime t) {
            LocalDate d = t.toLocalDate();
            double h = t.getHour() + t.getMinute() / 60.0;
            double v;
            if (h < 5) {
                LocalDate y = d.minusDays(1);
                v = max(y) - (max(y) - min(d)) * (1 - Math.cos(Math.PI * (h + 10) / 15)) / 2;
            } else if (h <= 14) {
                v = min(d) + (max(d) - min(d)) * (1 - Math.cos(Math.PI * (h - 5) / 9)) / 2;
            } else {
                LocalDate m = d.plusDays(1);
                v = max(d) - (max(d) - min(m)) * (1 - Math.cos(Math.PI * (h - 14) / 15)) / 2;
            }
            return Math.round(v * 10) / 10.0;
        }

        String sun(LocalDate d, boolean rise) {
            double decl = 23.44 * Math.sin(Math.toRadians(360 * (284 + d.getDayOfYear()) / 365.0));
            double cos = -Math.tan(Math.toRadians(lat)) * Math.tan(Math.toRadians(decl));
            double half = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos)))) / 15;
            double noon = 12 + (120 - lng) / 15;
            double t = rise ? noon - half : noon + half;
            int m = (int) Math.round(((t % 24) + 24) % 24 * 60);
            return String.format("%02d:%02d", m / 60 % 24, m % 60);
        }

        static String aqiDesc(int aqi) {
            return aqi <= 50 ? "优" : aqi <= 100 ? "良" : aqi <= 150 ? "轻度污染" : aqi <= 200 ? "中度污染" : aqi <= 300 ? "重度污染" : "严重污染";
        }

        static String windDirName(double dir) {
            String[] names = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};
            return names[(int) Math.round(dir / 45) % 8];
        }

        static int windLevel(double kmh) {
            double[] limits = {1, 6, 12, 20, 29, 39, 50, 62, 75, 89, 103, 118};
            int level = 0;
            while (level < limits.length && kmh >= limits[level]) level++;
            return level;
        }

        static String skyName(String sky) {
            String[][] names = {{"CLEAR", "晴"}, {"PARTLY", "多云"}, {"CLOUDY", "阴"}, {"LIGHT_RAIN", "小雨"},
                    {"MODERATE_RAIN", "中雨"}, {"HEAVY_RAIN", "大雨"}, {"STORM_RAIN", "暴雨"}, {"LIGHT_SNOW", "小雪"},
                    {"MODERATE_SNOW", "中雪"}, {"HEAVY_SNOW", "大雪"}, {"STORM_SNOW", "暴雪"}, {"HAZE", "霾"}};
            for (String[] n : names) if (sky.startsWith(n[0]) || sky.endsWith(n[0])) return n[1];
            return "多云";
        }

        static Map<String, Object> index(String date, int index, String desc) {
            return map("date", date, "index", String.valueOf(index), "desc", desc);
        }

        int uv(LocalDate d) {
            double sunHeight = 90 - Math.abs(lat - 23.44 * Math.sin(Math.toRadians(360 * (284 + d.getDayOfYear()) / 365.0)));
            int v = (int) Math.round(sunHeight / 18);
            return Math.max(1, Math.min(5, v - cloud(d)));
        }

        int comfort(LocalDate d) {
            double t = (max(d) + min(d)) / 2.0;
            return t < 0 ? 13 : t < 8 ? 11 : t < 14 ? 9 : t < 19 ? 7 : t < 25 ? 5 : t < 29 ? 3 : 1;
        }

        static String comfortDesc(int c) {
            return c >= 13 ? "很冷" : c >= 11 ? "冷" : c >= 9 ? "凉爽" : c >= 7 ? "较舒适" : c >= 5 ? "舒适" : c >= 3 ? "闷热" : "炎热";
        }

        int coldRisk(LocalDate d) {
            int range = max(d) - min(d) + Math.abs(max(d) - max(d.minusDays(1)));
            return Math.max(1, Math.min(4, range / 5 + (min(d) < 5 ? 1 : 0)));
        }

        int carWash(LocalDate d) {
            int r = 0;
            for (int i = 0; i < 3; i++) r += rain(d.plusDays(i)) > 0 ? 3 - i : 0;
            return Math.max(1, Math.min(4, 1 + r));
        }

        List<Map<String, Object>> lifeItems(LocalDate d) {
            String sky = skyName(sky(d, false));
            int comfort = comfort(d), cold = coldRisk(d), wash = carWash(d), uv = uv(d), aqi = aqi(d);
            boolean rain = rain(d) > 0;
            String[] uvDesc = {"最弱", "弱", "中等", "强", "很强"};
            String[] risk = {"少发", "较易发", "易发", "极易发"};
            String[] washDesc = {"适宜", "较适宜", "较不宜", "不宜"};
            String wind = windDirName(windDir(d)) + windLevel(windSpeed(d)) + "级";
            String text = sky + "，" + min(d) + "~" + max(d) + "℃，" + wind + "，" + (rain ? "出门记得带伞" : aqi > 150 ? "减少户外活动" : "适宜户外活动");
            List<Map<String, Object>> items = new ArrayList<>();
            items.add(item(text, "穿衣", comfortDesc(comfort), comfort >= 11 ? "建议穿棉衣、羽绒服" : comfort >= 7 ? "建议穿外套、薄毛衣" : "建议穿短袖、薄裙"));
            items.add(item(null, "感冒", risk[cold - 1], cold >= 3 ? "注意增减衣物" : "感冒机率较低"));
            items.add(item(null, "洗车", washDesc[wash - 1], wash >= 3 ? "未来几天有雨" : "天气较好"));
            items.add(item(null, "紫外线", uvDesc[uv - 1], uv >= 4 ? "注意防晒" : "无需特别防护"));
            items.add(item(null, "运动", rain || aqi > 150 ? "较不宜" : "适宜", rain ? "建议室内运动" : "适宜户外运动"));
            items.add(item(null, "舒适度", comfortDesc(comfort), sky));
            items.add(item(null, "钓鱼", rain || windLevel(windSpeed(d)) > 4 ? "不宜" : "适宜", wind));
            items.add(item(null, "晾晒", rain ? "不宜" : cloud(d) == 2 ? "较适宜" : "适宜", sky));
            items.add(item(null, "空气污染扩散", aqiDesc(aqi), "AQI " + aqi));
            return items;
        }

        static Map<String, Object> item(String text, String type, String level, String category) {
            return map("text", text, "type", type, "level", level, "category", category,
                    "yi", level.contains("不") ? "" : type, "ji", level.contains("不") ? type : "");
        }

        Map<String, Object> result(String district, LocalDateTime now) {
            LocalDate today = now.toLocalDate();
            LocalDateTime hour0 = now.truncatedTo(ChronoUnit.HOURS);
            Map<String, List<Object>> daily = new LinkedHashMap<>();
            for (String k : new String[]{"astro", "temperature", "skycon", "skycon_08h_20h", "skycon_20h_32h", "wind",
                    "humidity", "pressure", "visibility", "aqi", "ultraviolet", "carWashing", "comfort", "coldRisk", "qlifeIndexDate"}) {
                daily.put(k, new ArrayList<>());
            }
            String[] uvDesc = {"最弱", "弱", "中等", "强", "很强"};
            String[] risk = {"少发", "较易发", "易发", "极易发"};
            String[] washDesc = {"适宜", "较适宜", "较不宜", "不宜"};
            // The daily lists built here have no precipitation entries, although Caiyun's daily
            // forecast includes one.
            for (int i = -1; i < 15; i++) {
                LocalDate d = today.plusDays(i);
                String date = d + "T00:00+08:00";
                int aqi = aqi(d);
                daily.get("astro").add(map("date", date, "sunrise", map("time", sun(d, true)), "sunset", map("time", sun(d, false))));
                daily.get("temperature").add(map("date", date, "max", max(d), "min", min(d), "avg", (max(d) + min(d)) / 2.0));
                daily.get("skycon").add(map("date", date, "value", sky(d, false)));
                daily.get("skycon_08h_20h").add(map("date", date, "value", sky(d, false)));
                daily.get("skycon_20h_32h").add(map("date", date, "value", sky(d, true)));
                Map<String, Object> w = map("speed", windSpeed(d), "direction", windDir(d));
                daily.get("wind").add(map("date", date, "max", w, "min", w, "avg", w));
                daily.get("humidity").add(map("date", date, "max", humidity(d), "min", humidity(d), "avg", humidity(d)));
                daily.get("pressure").add(map("date", date, "max", pressure(d), "min", pressure(d), "avg", pressure(d)));
                daily.get("visibility").add(map("date", date, "max", visibility(d), "min", visibility(d), "avg", visibility(d)));
                daily.get("aqi").add(map("date", date, "max", map("chn", aqi + 15, "usa", aqi + 20),
                        "avg", map("chn", aqi, "usa", aqi + 5), "min", map("chn", Math.max(5, aqi - 15), "usa", Math.max(5, aqi - 10))));
                daily.get("ultraviolet").add(index(date, uv(d), uvDesc[uv(d) - 1]));
                daily.get("carWashing").add(index(date, carWash(d), washDesc[carWash(d) - 1]));
                daily.get("comfort").add(index(date, comfort(d), comfortDesc(comfort(d))));
                daily.get("coldRisk").add(index(date, coldRisk(d), risk[coldRisk(d) - 1]));
                daily.get("qlifeIndexDate").add(map("date", d.format(DAY), "item", lifeItems(d)));
            }
            List<Object> hSky = new ArrayList<>(), hTemp = new ArrayList<>(), hWind = new ArrayList<>(), hAqi = new ArrayList<>();
            // The hourly lists likewise have no precipitation series, although Caiyun's hourly
            // forecast carries one.
            for (int i = 0; i < 48; i++) {
                LocalDateTime t = hour0.plusHours(i);
                LocalDate d = t.toLocalDate();
                String dt = t.format(HOUR);
                boolean night = t.getHour() < 6 || t.getHour() >= 19;
                hSky.add(map("datetime", dt, "value", sky(d, night)));
                hTemp.add(map("datetime", dt, "value", temp(t)));
                hWind.add(map("datetime", dt, "speed", Math.round(windSpeed(d) * (0.7 + 0.6 * noise(lng, lat, dt)) * 10) / 10.0, "direction", windDir(d)));
                int a = (int) Math.round(aqi(d) * (0.85 + 0.3 * noise(lng, lat, dt, 1)));
                hAqi.add(map("datetime", dt, "value", map("chn", a, "usa", a + 5)));
            }
            boolean nightNow = now.getHour() < 6 || now.getHour() >= 19;
            String skyNow = sky(today, nightNow);
            double tNow = temp(now);
            int aqiNow = aqi(today);
            double hum = humidity(today), wind = windSpeed(today);
            double apparent = Math.round((tNow + 0.33 * hum * 6.105 * Math.exp(17.27 * tNow / (237.7 + tNow)) - 0.7 * wind / 3.6 - 4) * 10) / 10.0;
            // This realtime block has no precipitation, cloudrate or dswrf entries, all of which
            // Caiyun's realtime block includes.
            Map<String, Object> realtime = map("status", "ok", "temperature", tNow, "apparent_temperature", apparent,
                    "humidity", hum, "skycon", skyNow, "visibility", visibility(today), "pressure", pressure(today),
                    "wind", map("speed", wind, "direction", windDir(today)),
                    "air_quality", map("pm25", Math.round(aqiNow * 0.55), "pm10", Math.round(aqiNow * 0.9),
                            "o3", Math.round(40 + 60 * dayNoise(today, 12)), "so2", Math.round(3 + 10 * dayNoise(today, 13)),
                            "no2", Math.round(10 + aqiNow * 0.3), "co", Math.round((0.3 + aqiNow / 200.0) * 10) / 10.0,
                            "aqi", map("chn", aqiNow, "usa", aqiNow + 5), "description", map("chn", aqiDesc(aqiNow), "usa", aqiDesc(aqiNow))),
                    "life_index", map("ultraviolet", map("index", uv(today), "desc", uvDesc[uv(today) - 1]),
                            "comfort", map("index", comfort(today), "desc", comfortDesc(comfort(today)))));
            String minutely;
            boolean rainNow = rain(today) > 0 && !sky(today, false).contains("HAZE");
            if (rainNow) {
                minutely = skyName(sky(today, false)) + "持续，未来两小时不会停";
            } else if (rain(today.plusDays(1)) > 0) {
                minutely = "未来两小时不会下雨，明天有" + skyName(sky(today.plusDays(1), false));
            } else {
                minutely = "未来两小时不会下雨，放心出门吧";
            }
            List<Double> precipitation = new ArrayList<>();
            for (int i = 0; i < 120; i++) precipitation.add(rainNow ? Math.round(rain(today) * 0.3 * (0.8 + 0.4 * noise(lng, lat, now.toLocalDate().toEpochDay(), i)) * 100) / 100.0 : 0.0);
            // The minutely block holds only the 120-value two-hour series. Caiyun's minutely block
            // also gives a one-hour precipitation list and a probability list.
            return map("realtime", realtime,
                    "minutely", map("status", "ok", "description", minutely, "precipitation_2h", precipitation),
                    "hourly", map("status", "ok", "description", minutely, "skycon", hSky, "temperature", hTemp, "wind", hWind,
                            "air_quality", map("aqi", hAqi)),
                    "daily", map("status", "ok", "astro", daily.get("astro"), "temperature", daily.get("temperature"),
                            "skycon", daily.get("skycon"), "skycon_08h_20h", daily.get("skycon_08h_20h"),
                            "skycon_20h_32h", daily.get("skycon_20h_32h"), "wind", daily.get("wind"),
                            "humidity", daily.get("humidity"), "pressure", daily.get("pressure"), "visibility", daily.get("visibility"),
                            "air_quality", map("aqi", daily.get("aqi")),
                            "life_index", map("ultraviolet", daily.get("ultraviolet"), "carWashing", daily.get("carWashing"),
                                    "comfort", daily.get("comfort"), "coldRisk", daily.get("coldRisk")),
                            "qlifeIndexDate", daily.get("qlifeIndexDate")),
                    "alert", map("status", "ok", "content", alerts(district, now)),
                    "primary", 0, "forecast_keypoint", minutely);
        }

        /** Warnings for today: code = two-digit type + level 01 blue .. 04 red. */
        List<Map<String, Object>> alerts(String district, LocalDateTime now) {
            LocalDate d = now.toLocalDate();
            List<Map<String, Object>> list = new ArrayList<>();
            String place = district == null || district.isEmpty() ? String.format("%.1f,%.1f", lng, lat) : district;
            int max = max(d), aqi = aqi(d), windLevel = windLevel(windSpeed(d));
            if (max >= 35) add(list, place, now, "07", "高温", max >= 40 ? 4 : max >= 37 ? 3 : 2, "最高气温将达" + max + "℃");
            if (min(d) <= min(d.minusDays(1)) - 8) add(list, place, now, "04", "寒潮", 2, "气温将下降" + (min(d.minusDays(1)) - min(d)) + "℃");
            if (windLevel >= 6) add(list, place, now, "05", "大风", Math.min(4, windLevel - 5), "平均风力将达" + windLevel + "级");
            if (rain(d) >= 4) add(list, place, now, min(d) <= 0 ? "03" : "02", min(d) <= 0 ? "暴雪" : "暴雨", 2, "将出现" + skyName(sky(d, false)));
            if (aqi > 200) add(list, place, now, "13", "霾", aqi > 300 ? 3 : 2, "空气质量指数将达" + aqi);
            return list;
        }

        static void add(List<Map<String, Object>> list, String place, LocalDateTime now, String type, String name, int level, String what) {
            String[] colors = {"蓝色", "黄色", "橙色", "红色"};
            String title = place + "气象台发布" + name + colors[level - 1] + "预警";
            // These alert entries lack the region fields that Caiyun's alerts carry, such as
            // adcode, province, city and county.
            list.add(map("alertId", type + "0" + level + now.toLocalDate().format(DateTimeFormatter.BASIC_ISO_DATE), "title", title,
                    "code", type + "0" + level, "status", "预警中", "source", "国家预警信息发布中心", "location", place,
                    "pubtimestamp", now.truncatedTo(ChronoUnit.DAYS).plusHours(6).atZone(ZONE).toEpochSecond(),
                    "description", place + "气象台" + now.toLocalDate().format(DAY) + "发布" + name + colors[level - 1] + "预警：" + what + "，请注意防范。"));
        }
    }

    /** The radar list: frames every 6 minutes over the last hour and the next half hour. */
    static class Radar {
        static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
        static final double[] BOUNDS = {73.0, 12.2, 135.0, 54.2};

        static Map<String, Object> list(String base, LocalDateTime now) {
            LocalDateTime last = now.truncatedTo(ChronoUnit.MINUTES).minusMinutes(now.getMinute() % 6);
            List<String> images = new ArrayList<>(), forecast = new ArrayList<>();
            for (int i = 10; i >= 0; i--) images.add(base + "/radar/" + last.minusMinutes(6L * i).format(STAMP) + ".png");
            for (int i = 1; i <= 5; i++) forecast.add(base + "/radar/" + last.plusMinutes(6L * i).format(STAMP) + ".png");
            return map("images", images, "images_forcast", forecast,
                    "lnglat", Arrays.asList(BOUNDS[0], BOUNDS[1], BOUNDS[2], BOUNDS[3]));
        }

        /** Echo blobs that drift east with the frame time; stronger echo is greener to redder. */
        static byte[] frame(String stamp) throws IOException {
            LocalDateTime t = LocalDateTime.parse(stamp, STAMP);
            long minutes = t.atZone(ZONE).toEpochSecond() / 60;
            int w = 248, h = 168;
            int[] argb = new int[w * h];
            for (int b = 0; b < 6; b++) {
                long day = minutes / 1440;
                double cx = (noise(day, b, 1) * w + (minutes % 1440) / 1440.0 * w * 0.5) % w;
                double cy = noise(day, b, 2) * h;
                double r = 10 + 25 * noise(day, b, 3);
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        double dist = Math.hypot(x - cx, y - cy) / r;
                        if (dist < 1) {
                            int level = Math.min(3, (int) ((1 - dist) * 4));
                            int[] colors = {0x8000C8FF, 0xA000E000, 0xC0FFD000, 0xE0FF3000};
                            if (Integer.compareUnsigned(colors[level], argb[y * w + x]) > 0) argb[y * w + x] = colors[level];
                        }
                    }
                }
            }
            return png(w, h, argb);
        }

        static byte[] png(int w, int h, int[] argb) throws IOException {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        int c = argb[y * w + x];
                        z.write(c >> 16 & 255);
                        z.write(c >> 8 & 255);
                        z.write(c & 255);
                        z.write(c >>> 24);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            writeInt(ihdr, w);
            writeInt(ihdr, h);
            ihdr.write(new byte[]{8, 6, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        }

        static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
            writeInt(out, data.length);
            byte[] t = type.getBytes(StandardCharsets.US_ASCII);
            out.write(t);
            out.write(data);
            CRC32 crc = new CRC32();
            crc.update(t);
            crc.update(data);
            writeInt(out, (int) crc.getValue());
        }

        static void writeInt(ByteArrayOutputStream out, int v) {
            out.write(v >>> 24);
            out.write(v >>> 16 & 255);
            out.write(v >>> 8 & 255);
            out.write(v & 255);
        }
    }
}
