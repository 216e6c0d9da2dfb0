/*
 * Serves every request through one synchronized handle method, so requests are processed one at a
 * time against shared in-memory state. A POST to a routed path has its body parsed into a flat
 * string map, either as a URL-encoded form or as multipart, where each file part is stored as an
 * object and replaced by its URL. The route's handler then returns plain data (answered with msg
 * "ok"), returns a Reply carrying its own msg, or throws Refused (answered with code 0), while any
 * other RuntimeException becomes a 500 reply carrying the exception text. Seeded rows have their
 * "{base}" placeholders replaced by this server's own address, and their createtime strings are
 * turned into epoch millis for every table except staff. Row ids, upload paths and order numbers
 * all draw on the single counter nextId, which starts at 1000.
 */
package com.car.shop.master.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the three outside services the app talks to, in one in-memory HTTP server for
 * tests and the start command: the shop's backend (every MasterService endpoint, form POSTs
 * answered {"code":1|0,"msg":..,"data":..}), the VIN web service (OutService's GET /vin/query,
 * which decodes the VIN itself) and the object store behind MasterConfig.IMG_URL (PUT stores the
 * bytes at any path, GET returns them). It keeps what the app posts and computes lists, pages and
 * sums from it; content the app only reads comes from seed.json beside this file. Nothing is sent:
 * an SMS is printed as "SMS to <mobile>: <text>".
 */
public class ShopServer {

    static final int PAGE_SIZE = 10;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private interface Api {
        Object call(Map<String, String> f);
    }

    /** A refused request: answered with code 0 and this message. */
    private static class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    /** A success whose msg is not the default "ok". */
    private static class Reply {
        final String msg;
        final Object data;

        Reply(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    private final HttpServer http;
    private final String base;
    private final Map<String, Object> seed;
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private final Set<String> thumbs = new HashSet<>();
    private final Set<String> marks = new HashSet<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, String> objectTypes = new HashMap<>();
    private int nextId = 1000;

    public static void main(String[] args) throws IOException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.url());
    }

    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    @SuppressWarnings("unchecked")
    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        seed = GSON.fromJson(readSeed().replace("{base}", base), new TypeToken<Map<String, Object>>() {
        }.getType());
        for (String name : new String[]{"staff", "cars", "maintains", "articles", "comments", "videos", "jobs",
                "goods", "orders", "sms"}) {
            tables.put(name, new ArrayList<Map<String, Object>>());
        }
        for (String name : new String[]{"staff", "articles", "comments", "videos", "jobs", "goods"}) {
            String key = name.equals("goods") ? "handed_goods" : name;
            for (Object o : (List<Object>) seed.get(key)) {
                Map<String, Object> row = new LinkedHashMap<>((Map<String, Object>) o);
                if (row.get("createtime") instanceof String && !name.equals("staff")) {
                    row.put("createtime", parse("yyyy-MM-dd HH:mm", (String) row.get("createtime")).getTime());
                }
                tables.get(name).add(row);
            }
        }
        routes();
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    /** The last code /api/sms/send was asked to send to this phone, or null. */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    public synchronized List<Map<String, Object>> orders() {
        return table("orders");
    }

    /**
     * A copy of one table: staff, cars, maintains, articles, comments, videos, jobs, goods
     * (second-hand), orders, sms (each message printed: mobile, text, event).
     */
    public synchronized List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> copy = new ArrayList<>();
        for (Map<String, Object> row : tables.get(name)) {
            copy.add(new LinkedHashMap<>(row));
        }
        return copy;
    }

    private static String readSeed() throws IOException {
        InputStream in = ShopServer.class.getResourceAsStream("/seed.json");
        if (in == null) {
            in = new FileInputStream(new File("stubs/server/seed.json"));
        }
        try {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            Api api = apis.get(path);
            if ("POST".equals(method) && api != null) {
                Map<String, String> f;
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/form-data")) {
                    f = multipart(type, body);
                } else {
                    f = form(new String(body, StandardCharsets.UTF_8));
                }
                Map<String, Object> out = new LinkedHashMap<>();
                try {
                    Object data = api.call(f);
                    out.put("code", 1);
                    if (data instanceof Reply) {
                        out.put("msg", ((Reply) data).msg);
                        data = ((Reply) data).data;
                    } else {
                        out.put("msg", "ok");
                    }
                    out.put("data", data);
                } catch (Refused r) {
                    out.put("code", 0);
                    out.put("msg", r.getMessage());
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method) && "/vin/query".equals(path)) {
                Map<String, String> q = form(ex.getRequestURI().getRawQuery());
                send(ex, 200, "application/json; charset=utf-8",
                        GSON.toJson(vinQuery(q.get("appkey"), q.get("vin"))).getBytes(StandardCharsets.UTF_8));
            } else if ("PUT".equals(method)) {
                objects.put(path, body);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                objectTypes.put(path, type == null ? "application/octet-stream" : type);
                send(ex, 200, "text/plain", new byte[0]);
            } else if ("GET".equals(method) && objects.containsKey(path)) {
                send(ex, 200, objectTypes.get(path), objects.get(path));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> f = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return f;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            f.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return f;
    }

    /**
     * Reads the parts of a multipart body: a text part becomes its value, a file part is stored in
     * the object store and becomes its URL.
     */
    private Map<String, String> multipart(String type, byte[] body) {
        Map<String, String> f = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        int at = text.indexOf(boundary);
        while (at >= 0) {
            int head = at + boundary.length() + 2;
            int end = text.indexOf("\r\n" + boundary, head);
            int split = text.indexOf("\r\n\r\n", head);
            if (end < 0 || split < 0 || split > end) {
                break;
            }
            String headers = text.substring(head, split);
            String name = attr(headers, "name");
            String file = attr(headers, "filename");
            byte[] bytes = text.substring(split + 4, end).getBytes(StandardCharsets.ISO_8859_1);
            if (name != null && file != null) {
                String path = "/upload/" + (nextId++) + "-" + file.replaceAll("[^A-Za-z0-9._-]", "_");
                objects.put(path, bytes);
                objectTypes.put(path, "application/octet-stream");
                f.put(name, base + path);
            } else if (name != null) {
                f.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
            at = end + 2;
        }
        return f;
    }

    private static String attr(String headers, String name) {
        int i = headers.indexOf(" " + name + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + name + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int start = i + name.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        apis.put("/api/sms/send", this::sendSms);
        apis.put("/api/sms/sendVisitSms", this::sendVisitSms);
        apis.put("/api/sms/sendRecommendSms", this::sendRecommendSms);
        apis.put("/api/ShopStaff/register", this::register);
        apis.put("/api/ShopStaff/getUserInfo", f -> staffData(user(f)));
        apis.put("/api/ShopStaff/updateUserInfo", this::updateUserInfo);
        apis.put("/api/ShopStaff/upload", this::upload);
        apis.put("/api/ShopStaff/bench", f -> {
            user(f);
            return seed.get("bench");
        });
        apis.put("/api/ShopStaff/checkcar", this::checkCar);
        apis.put("/api/ShopStaff/receptioncar", this::receptionCar);
        apis.put("/api/ShopStaff/caredit", this::carEdit);
        apis.put("/api/ShopStaff/deletecar", this::deleteCar);
        apis.put("/api/ShopStaff/carlist", this::carList);
        apis.put("/api/ShopStaff/maintainlist", this::maintainList);
        apis.put("/api/ShopStaff/maintainadd", this::maintainAdd);
        apis.put("/api/ShopStaff/maintaindelete", this::maintainDelete);
        apis.put("/api/ShopStaff/nowrepay", this::nowRepay);
        apis.put("/api/ShopStaff/revenuelist", this::revenueList);
        apis.put("/api/ShopStaff/debtlist", this::debtList);
        apis.put("/api/ShopStaff/businessVisit", this::businessVisit);
        apis.put("/api/ShopStaff/maintainRecommend", this::maintainRecommend);
        apis.put("/api/ShopStaff/profitranking", this::profitRanking);
        apis.put("/api/ShopStaff/profitstatistics", this::profitStatistics);
        apis.put("/api/ShopStaff/businesssummarytop", this::summaryTop);
        apis.put("/api/ShopStaff/businesssummarylist", this::summaryList);
        apis.put("/api/Market/newlyCar", this::newlyCar);
        apis.put("/api/Home/index", f -> {
            user(f);
            return seed.get("home");
        });
        apis.put("/api/Home/checkVersion", this::checkVersion);
        apis.put("/api/Home/getTabList", f -> {
            user(f);
            return obj("sections", seed.get("forum_tabs"));
        });
        apis.put("/api/Home/getSectionList", this::getSectionList);
        apis.put("/api/Home/getPostSectionList", this::getPostSectionList);
        apis.put("/api/Home/getArticles", this::getArticles);
        apis.put("/api/Home/getForumList", this::getForumList);
        apis.put("/api/Home/getMyForums", this::getMyForums);
        apis.put("/api/Home/getArticleDetail", this::getArticleDetail);
        apis.put("/api/Home/articlePV", this::articlePv);
        apis.put("/api/Home/articleThumb", this::articleThumb);
        apis.put("/api/Home/articleMarkered", this::articleMarkered);
        apis.put("/api/Home/postArticle", this::postArticle);
        apis.put("/api/Home/getComments", this::getComments);
        apis.put("/api/Home/getMyComments", this::getMyComments);
        apis.put("/api/Home/postComment", this::postComment);
        apis.put("/api/Home/commentThumb", this::commentThumb);
        apis.put("/api/Home/getVideos", this::getVideos);
        apis.put("/api/Home/getVideoDetail", this::getVideoDetail);
        apis.put("/api/Home/videoThumb", this::videoThumb);
        apis.put("/api/Home/postVideo", this::postVideo);
        apis.put("/api/Home/getJobOption", f -> {
            user(f);
            return seed.get("job_options");
        });
        apis.put("/api/Home/jobList", this::jobList);
        apis.put("/api/Home/postJob", this::postJob);
        apis.put("/api/Home/handedGoodList", this::handedGoodList);
        apis.put("/api/Home/postHandedGood", this::postHandedGood);
        apis.put("/api/Shop/getAgentShop", f -> obj("shop", shopOut(shopOf(user(f)))));
        apis.put("/api/Shop/getTypeGoodsList", this::getTypeGoodsList);
        apis.put("/api/Shop/getShopComments", this::getShopComments);
        apis.put("/api/Shop/orderCreate", this::orderCreate);
        apis.put("/api/Shop/getOrders", this::getOrders);
        apis.put("/api/Area/getAreaList", f -> obj("list", seed.get("areas")));
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String req(Map<String, String> f, String name) {
        String v = f.get(name);
        if (v == null || v.trim().isEmpty()) {
            throw new Refused("缺少参数 " + name);
        }
        return v.trim();
    }

    private static String opt(Map<String, String> f, String name) {
        String v = f.get(name);
        return v == null ? "" : v.trim();
    }

    private static String str(Map<String, Object> row, String key) {
        Object v = row.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private Map<String, Object> find(String table, String id) {
        for (Map<String, Object> row : tables.get(table)) {
            if (str(row, "id").equals(id)) {
                return row;
            }
        }
        return null;
    }

    private Map<String, Object> user(Map<String, String> f) {
        Map<String, Object> staff = find("staff", opt(f, "user_id"));
        if (staff == null) {
            throw new Refused("用户不存在");
        }
        return staff;
    }

    /** Rows of a table that belong to this user, newest first. */
    private List<Map<String, Object>> mine(String table, Map<String, Object> staff) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : tables.get(table)) {
            if (str(row, "user_id").equals(str(staff, "id"))) {
                out.add(0, row);
            }
        }
        return out;
    }

    private static int pageNo(Map<String, String> f) {
        try {
            int page = f.containsKey("page") ? Integer.parseInt(opt(f, "page")) : 1;
            if (page < 1) {
                throw new Refused("page 从 1 开始");
            }
            return page;
        } catch (NumberFormatException e) {
            throw new Refused("page 格式错误");
        }
    }

    /** One page of PAGE_SIZE rows; past the last page the list is empty. */
    private static <T> List<T> page(List<T> all, Map<String, String> f) {
        int from = (pageNo(f) - 1) * PAGE_SIZE;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size())));
    }

    private static BigDecimal money(String text, String name) {
        try {
            BigDecimal v = new BigDecimal(text.trim());
            if (v.signum() < 0) {
                throw new Refused(name + " 不能为负数");
            }
            return v;
        } catch (NumberFormatException e) {
            throw new Refused(name + " 金额格式错误");
        }
    }

    private static BigDecimal money(Map<String, Object> row, String key) {
        String v = str(row, key);
        return v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }

    private static String fmt(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    private static Date parse(String pattern, String text) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            throw new Refused("日期格式错误: " + text);
        }
    }

    private static boolean contains(String content, String... values) {
        if (content.isEmpty()) {
            return true;
        }
        for (String v : values) {
            if (v.toUpperCase().contains(content.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    private void sms(String mobile, String text, String event) {
        System.out.println("SMS to " + mobile + ": " + text);
        tables.get("sms").add(obj("mobile", mobile, "text", text, "event", event, "createtime", now("yyyy-MM-dd HH:mm:ss")));
    }

    // ---------------------------------------------------------------- staff

    private Map<String, Object> staffData(Map<String, Object> staff) {
        return obj("staff", staff);
    }

    private Object sendSms(Map<String, String> f) {
        String mobile = req(f, "mobile");
        String code = req(f, "code");
        codes.put(mobile, code);
        sms(mobile, code, opt(f, "event"));
        return new Reply("发送成功", null);
    }

    @SuppressWarnings("unchecked")
    private Object register(Map<String, String> f) {
        String phone = req(f, "phone");
        String shopName = req(f, "shop_name");
        for (Map<String, Object> staff : tables.get("staff")) {
            if (str(staff, "phone").equals(phone)) {
                return new Reply("登录成功", staffData(staff));
            }
        }
        Map<String, Object> staff = new LinkedHashMap<>();
        staff.put("id", newId());
        staff.put("shop_name", shopName);
        staff.put("phone", phone);
        staff.putAll((Map<String, Object>) seed.get("new_staff"));
        staff.put("lng", opt(f, "lng"));
        staff.put("lat", opt(f, "lat"));
        staff.put("province", opt(f, "province"));
        staff.put("city", opt(f, "city"));
        staff.put("district", opt(f, "district"));
        staff.put("createtime", now("yyyy-MM-dd HH:mm:ss"));
        tables.get("staff").add(staff);
        return new Reply("注册成功", staffData(staff));
    }

    private Object updateUserInfo(Map<String, String> f) {
        Map<String, Object> staff = user(f);
        for (String key : new String[]{"avatar", "lng", "lat", "province", "city", "district"}) {
            if (f.containsKey(key)) {
                staff.put(key, opt(f, key));
            }
        }
        return new Reply("修改成功", staffData(staff));
    }

    private Object upload(Map<String, String> f) {
        String url = f.get("file");
        if (url == null) {
            for (String v : f.values()) {
                if (v.startsWith(base + "/upload/")) {
                    url = v;
                }
            }
        }
        if (url == null) {
            throw new Refused("缺少文件");
        }
        return new Reply("上传成功", url);
    }

    // ---------------------------------------------------------------- cars

    private Map<String, Object> carOf(Map<String, Object> staff, String id) {
        Map<String, Object> car = find("cars", id);
        if (car == null || !str(car, "user_id").equals(str(staff, "id"))) {
            throw new Refused("车辆不存在");
        }
        return car;
    }

    private Map<String, Object> plate(Map<String, Object> staff, String number) {
        for (Map<String, Object> car : tables.get("cars")) {
            if (str(car, "user_id").equals(str(staff, "id")) && str(car, "license_number").equalsIgnoreCase(number)) {
                return car;
            }
        }
        return null;
    }

    private Map<String, Object> carOut(Map<String, Object> car) {
        Map<String, Object> o = new LinkedHashMap<>(car);
        int count = 0;
        for (Map<String, Object> m : tables.get("maintains")) {
            if (str(m, "car_id").equals(str(car, "id"))) {
                count++;
            }
        }
        o.put("maintain_count", String.valueOf(count));
        return o;
    }

    private Object checkCar(Map<String, String> f) {
        Map<String, Object> car = plate(user(f), req(f, "license_number"));
        if (car == null) {
            throw new Refused("没有找到该车辆");
        }
        return obj("car", Collections.singletonList(carOut(car)));
    }

    private void carFields(Map<String, Object> car, Map<String, String> f) {
        car.put("license_number", req(f, "license_number").toUpperCase());
        car.put("contacts", req(f, "contacts"));
        car.put("phone", req(f, "phone"));
        for (String key : new String[]{"vin", "type", "engine_no", "insurance_period"}) {
            car.put(key, opt(f, key));
        }
        if (f.containsKey("vehicle_license_image")) {
            car.put("vehicle_license_image", opt(f, "vehicle_license_image"));
        }
    }

    private Object receptionCar(Map<String, String> f) {
        Map<String, Object> staff = user(f);
        if (plate(staff, req(f, "license_number")) != null) {
            throw new Refused("该车辆已建档");
        }
        Map<String, Object> car = obj("id", newId(), "user_id", str(staff, "id"), "vehicle_license_image", "",
                "avatar", "", "createtime", now("yyyy-MM-dd HH:mm:ss"));
        carFields(car, f);
        tables.get("cars").add(car);
        return new Reply("添加成功", obj("id", car.get("id")));
    }

    private Object carEdit(Map<String, String> f) {
        Map<String, Object> staff = user(f);
        Map<String, Object> car = carOf(staff, req(f, "car_id"));
        Map<String, Object> other = plate(staff, req(f, "license_number"));
        if (other != null && other != car) {
            throw new Refused("该车牌已被其他档案使用");
        }
        carFields(car, f);
        return new Reply("修改成功", null);
    }

    private Object deleteCar(Map<String, String> f) {
        Map<String, Object> car = carOf(user(f), req(f, "car_id"));
        tables.get("cars").remove(car);
        List<Map<String, Object>> records = tables.get("maintains");
        for (int i = records.size() - 1; i >= 0; i--) {
            if (str(records.get(i), "car_id").equals(str(car, "id"))) {
                records.remove(i);
            }
        }
        return new Reply("删除成功", null);
    }

    private Object carList(Map<String, String> f) {
        String content = opt(f, "content");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> car : mine("cars", user(f))) {
            if (contains(content, str(car, "license_number"), str(car, "contacts"), str(car, "phone"))) {
                out.add(carOut(car));
            }
        }
        return obj("list", page(out, f));
    }

    // ---------------------------------------------------------------- repair records

    private Map<String, Object> recordOf(Map<String, Object> staff, String id) {
        Map<String, Object> m = find("maintains", id);
        if (m == null || !str(m, "user_id").equals(str(staff, "id"))) {
            throw new Refused("维修记录不存在");
        }
        return m;
    }

    /** A repair record with its car's plate, contacts, type and phone, and its debt and profit. */
    private Map<String, Object> recordOut(Map<String, Object> m) {
        Map<String, Object> o = new LinkedHashMap<>(m);
        Map<String, Object> car = find("cars", str(m, "car_id"));
        for (String key : new String[]{"license_number", "contacts", "type", "phone"}) {
            o.put(key, car == null ? "" : str(car, key));
        }
        o.put("debt", fmt(debt(m)));
        o.put("profit", fmt(money(m, "receivable").subtract(money(m, "cost"))));
        return o;
    }

    /** What is still owed: receivable less received (repayments are added to received). */
    private static BigDecimal debt(Map<String, Object> m) {
        return money(m, "receivable").subtract(money(m, "received")).max(BigDecimal.ZERO);
    }

    /** The user's records, newest repair day first, filtered by car and a search text. */
    private List<Map<String, Object>> records(Map<String, Object> staff, String carId, String content) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : mine("maintains", staff)) {
            Map<String, Object> o = recordOut(m);
            if ((carId.isEmpty() || carId.equals(str(m, "car_id")))
                    && contains(content, str(o, "license_number"), str(o, "contacts"), str(o, "phone"), str(o, "content"))) {
                out.add(o);
            }
        }
        Collections.sort(out, (a, b) -> str(b, "maintain_day").compareTo(str(a, "maintain_day")));
        return out;
    }

    @SuppressWarnings("unchecked")
    private Object maintainList(Map<String, String> f) {
        List<Map<String, Object>> days = new ArrayList<>();
        Map<String, Object> day = null;
        for (Map<String, Object> o : records(user(f), opt(f, "car_id"), opt(f, "content"))) {
            if (day == null || !day.get("day").equals(o.get("maintain_day"))) {
                day = obj("day", o.get("maintain_day"), "list", new ArrayList<Object>());
                days.add(day);
            }
            ((List<Object>) day.get("list")).add(o);
        }
        // paged by day, so a day never splits over two pages
        return obj("list", page(days, f));
    }

    private Object maintainAdd(Map<String, String> f) {
        Map<String, Object> staff = user(f);
        Map<String, Object> car = carOf(staff, req(f, "car_id"));
        String day = req(f, "maintain_day");
        parse("yyyy-MM-dd", day);
        String service = req(f, "related_service");
        if (!service.equals("0") && !service.equals("1") && !service.equals("2")) {
            throw new Refused("related_service 只能是 0、1、2");
        }
        BigDecimal receivable = money(req(f, "receivable"), "receivable");
        BigDecimal received = money(req(f, "received"), "received");
        BigDecimal cost = money(req(f, "cost"), "cost");
        Map<String, Object> m;
        String msg;
        if (f.containsKey("maintain_id")) {
            m = recordOf(staff, req(f, "maintain_id"));
            msg = "修改成功";
        } else {
            m = obj("id", newId(), "user_id", str(staff, "id"), "createtime", now("yyyy-MM-dd HH:mm:ss"),
                    "visit_time", "", "recommended_time", "", "repaylist", new ArrayList<Object>());
            tables.get("maintains").add(m);
            msg = "添加成功";
        }
        m.put("car_id", str(car, "id"));
        m.put("maintain_day", day);
        m.put("mileage", req(f, "mileage"));
        m.put("related_service", service);
        m.put("receivable", fmt(receivable));
        m.put("received", fmt(received));
        m.put("cost", fmt(cost));
        m.put("content", req(f, "content"));
        m.put("images", opt(f, "images"));
        return new Reply(msg, obj("id", m.get("id")));
    }

    private Object maintainDelete(Map<String, String> f) {
        tables.get("maintains").remove(recordOf(user(f), req(f, "maintain_id")));
        return new Reply("删除成功", null);
    }

    @SuppressWarnings("unchecked")
    private Object nowRepay(Map<String, String> f) {
        Map<String, Object> m = recordOf(user(f), req(f, "maintain_id"));
        BigDecimal amount = money(req(f, "money"), "money");
        if (amount.signum() == 0) {
            throw new Refused("回款金额必须大于0");
        }
        if (amount.compareTo(debt(m)) > 0) {
            throw new Refused("回款金额大于欠款");
        }
        m.put("received", fmt(money(m, "received").add(amount)));
        ((List<Object>) m.get("repaylist")).add(obj("createtime", now("yyyy-MM-dd HH:mm:ss"), "money", fmt(amount)));
        return new Reply("回款成功", fmt(debt(m)));
    }

    private Object revenueList(Map<String, String> f) {
        return obj("list", page(records(user(f), "", opt(f, "content")), f));
    }

    /** type 0: records still owing; type 1: records paid off through repayments. */
    @SuppressWarnings("unchecked")
    private Object debtList(Map<String, String> f) {
        String type = req(f, "type");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : records(user(f), "", opt(f, "content"))) {
            boolean owing = money(o, "debt").signum() > 0;
            boolean repaid = !owing && !((List<Object>) o.get("repaylist")).isEmpty();
            if (type.equals("0") ? owing : repaid) {
                out.add(o);
            }
        }
        return obj("list", page(out, f));
    }

    /** business_visit 0: records whose follow-up SMS is not sent yet; 1: sent, latest first. */
    private Object businessVisit(Map<String, String> f) {
        return obj("list", page(sent(user(f), "visit_time", req(f, "business_visit"), false), f));
    }

    /** recommended 0: maintenance (保养) records not reminded yet; 1: reminded, latest first. */
    private Object maintainRecommend(Map<String, String> f) {
        return obj("list", page(sent(user(f), "recommended_time", req(f, "recommended"), true), f));
    }

    private List<Map<String, Object>> sent(Map<String, Object> staff, String key, String tab, boolean upkeepOnly) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : records(staff, "", "")) {
            if (upkeepOnly && !str(o, "related_service").equals("0")) {
                continue;
            }
            if (str(o, key).isEmpty() == tab.equals("0")) {
                out.add(o);
            }
        }
        if (tab.equals("1")) {
            Collections.sort(out, (a, b) -> str(b, key).compareTo(str(a, key)));
        }
        return out;
    }

    private Object sendVisitSms(Map<String, String> f) {
        Map<String, Object> staff = user(f);
        Map<String, Object> m = recordOf(staff, req(f, "maintain_id"));
        if (!str(m, "visit_time").isEmpty()) {
            throw new Refused("已发送过回访短信");
        }
        Map<String, Object> o = recordOut(m);
        sms(str(o, "phone"), String.format("【%s】%s您好，您的爱车%s于%s在本店%s，请问车辆使用情况如何？欢迎回复您的意见。",
                str(staff, "shop_name"), str(o, "contacts"), str(o, "license_number"), str(m, "maintain_day"),
                service(str(m, "related_service"))), "visit");
        m.put("visit_time", now("yyyy-MM-dd"));
        return new Reply("回访短信已发送", null);
    }

    private Object sendRecommendSms(Map<String, String> f) {
        Map<String, Object> staff = user(f);
        Map<String, Object> m = recordOf(staff, req(f, "maintain_id"));
        if (!str(m, "recommended_time").isEmpty()) {
            throw new Refused("已发送过保养提醒");
        }
        Map<String, Object> o = recordOut(m);
        sms(str(o, "phone"), String.format("【%s】%s您好，您的爱车%s上次保养是%s，请及时到店保养。",
                str(staff, "shop_name"), str(o, "contacts"), str(o, "license_number"), str(m, "maintain_day")),
                "recommend");
        m.put("recommended_time", now("yyyy-MM-dd"));
        return new Reply("保养提醒短信已发送", null);
    }

    private static String service(String index) {
        return index.equals("0") ? "保养" : index.equals("1") ? "维修" : "美容洗车";
    }

    // ---------------------------------------------------------------- statistics

    /** Profit per car over all its records, highest first. */
    private Object profitRanking(Map<String, String> f) {
        Map<String, Map<String, Object>> cars = new LinkedHashMap<>();
        for (Map<String, Object> o : records(user(f), "", "")) {
            Map<String, Object> row = cars.get(str(o, "car_id"));
            if (row == null) {
                row = obj("car_id", o.get("car_id"), "contacts", o.get("contacts"), "license_number",
                        o.get("license_number"), "profit", "0", "debt", "0", "receivable", "0", "count", "0");
                cars.put(str(o, "car_id"), row);
            }
            for (String key : new String[]{"profit", "debt", "receivable"}) {
                row.put(key, fmt(money(row, key).add(money(o, key))));
            }
            row.put("count", String.valueOf(Integer.parseInt(str(row, "count")) + 1));
        }
        List<Map<String, Object>> list = new ArrayList<>(cars.values());
        Collections.sort(list, (a, b) -> money(b, "profit").compareTo(money(a, "profit")));
        return obj("list", list);
    }

    /**
     * Sums over the records from the chosen day to today, as the screen's header shows it:
     * day = today, yesterday, month (from the 1st) or a yyyy-MM-dd date.
     */
    private Object profitStatistics(Map<String, String> f) {
        Map<String, Object> staff = user(f);
        String day = req(f, "day");
        Calendar c = Calendar.getInstance();
        if (day.equals("yesterday")) {
            c.add(Calendar.DAY_OF_MONTH, -1);
        } else if (day.equals("month")) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        } else if (!day.equals("today")) {
            c.setTime(parse("yyyy-MM-dd", day));
        }
        String from = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        String to = now("yyyy-MM-dd");
        List<Map<String, Object>> in = new ArrayList<>();
        for (Map<String, Object> o : records(staff, "", "")) {
            String d = str(o, "maintain_day");
            if (d.compareTo(from) >= 0 && d.compareTo(to) <= 0) {
                in.add(o);
            }
        }
        Map<String, Object> sum = obj("profit", "0", "receivable", "0", "cost", "0", "debt", "0");
        for (Map<String, Object> o : in) {
            for (String key : new String[]{"profit", "receivable", "cost", "debt"}) {
                sum.put(key, fmt(money(sum, key).add(money(o, key))));
            }
        }
        sum.put("count", String.valueOf(in.size()));
        sum.put("start", from);
        sum.put("end", to);
        return obj("sum", sum);
    }

    /** The last six months, oldest first, each with its sums, new cars (xinke) and records (weixiu). */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> months(Map<String, Object> staff) {
        List<Map<String, Object>> list = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -5);
        List<Map<String, Object>> records = records(staff, "", "");
        for (int i = 0; i < 6; i++) {
            String month = new SimpleDateFormat("yyyy-MM").format(c.getTime());
            c.add(Calendar.MONTH, 1);
            BigDecimal receivable = BigDecimal.ZERO, cost = BigDecimal.ZERO, debt = BigDecimal.ZERO,
                    profit = BigDecimal.ZERO, repaid = BigDecimal.ZERO;
            int weixiu = 0;
            Set<String> cars = new HashSet<>();
            for (Map<String, Object> o : records) {
                if (str(o, "maintain_day").startsWith(month)) {
                    receivable = receivable.add(money(o, "receivable"));
                    cost = cost.add(money(o, "cost"));
                    debt = debt.add(money(o, "debt"));
                    profit = profit.add(money(o, "profit"));
                    weixiu++;
                    cars.add(str(o, "car_id"));
                }
                for (Object r : (List<Object>) o.get("repaylist")) {
                    if (str((Map<String, Object>) r, "createtime").startsWith(month)) {
                        repaid = repaid.add(money((Map<String, Object>) r, "money"));
                    }
                }
            }
            int xinke = 0;
            for (Map<String, Object> car : mine("cars", staff)) {
                if (str(car, "createtime").startsWith(month)) {
                    xinke++;
                }
            }
            list.add(obj("month", month, "money_repayed", fmt(repaid), "debt", fmt(debt), "receivable", fmt(receivable),
                    "cost", fmt(cost), "profit", fmt(profit), "xinke", String.valueOf(xinke),
                    "weixiu", String.valueOf(weixiu), "cars", cars));
        }
        return list;
    }

    /** consumer: cars served in the six months; profit_rate: profit / receivable in percent. */
    @SuppressWarnings("unchecked")
    private Object summaryTop(Map<String, String> f) {
        List<Map<String, Object>> months = months(user(f));
        BigDecimal receivable = BigDecimal.ZERO, profit = BigDecimal.ZERO, max = BigDecimal.ZERO;
        Set<String> cars = new HashSet<>();
        for (Map<String, Object> m : months) {
            receivable = receivable.add(money(m, "receivable"));
            profit = profit.add(money(m, "profit"));
            max = max.max(money(m, "receivable"));
            cars.addAll((Set<String>) m.remove("cars"));
        }
        String rate = receivable.signum() == 0 ? "0.00"
                : fmt(profit.multiply(BigDecimal.valueOf(100)).divide(receivable, 2, RoundingMode.HALF_UP));
        return obj("sum", obj("receivable_max", max.setScale(0, RoundingMode.CEILING).intValue(),
                "consumer", String.valueOf(cars.size()), "profit_rate", rate), "list", months);
    }

    /** The same six months, newest first. */
    private Object summaryList(Map<String, String> f) {
        List<Map<String, Object>> months = months(user(f));
        for (Map<String, Object> m : months) {
            m.remove("cars");
        }
        Collections.reverse(months);
        return obj("list", months);
    }

    /** Cars put on file this week (from Monday), this month and last month. */
    private Object newlyCar(Map<String, String> f) {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        String week = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        String month = now("yyyy-MM");
        c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        String last = new SimpleDateFormat("yyyy-MM").format(c.getTime());
        int w = 0, m = 0, l = 0;
        for (Map<String, Object> car : mine("cars", user(f))) {
            String day = str(car, "createtime");
            w += day.compareTo(week) >= 0 ? 1 : 0;
            m += day.startsWith(month) ? 1 : 0;
            l += day.startsWith(last) ? 1 : 0;
        }
        return obj("data", obj("week", w, "month", m, "last_month", l));
    }

    // ---------------------------------------------------------------- home, forum, articles

    @SuppressWarnings("unchecked")
    private Object checkVersion(Map<String, String> f) {
        user(f);
        int code;
        try {
            code = Integer.parseInt(req(f, "version_code"));
        } catch (NumberFormatException e) {
            throw new Refused("version_code 格式错误");
        }
        Map<String, Object> version = (Map<String, Object>) seed.get("version");
        if (((Number) version.get("version_code")).intValue() > code) {
            // An app older than the oldest version still supported must update.
            Map<String, Object> reply = new LinkedHashMap<>(version);
            reply.put("enforce", code < ((Number) version.get("min_version_code")).intValue() ? 1 : 0);
            return obj("version", reply);
        }
        return new Reply("已是最新版本", obj());
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> sections() {
        return (List<Map<String, Object>>) seed.get("sections");
    }

    private Map<String, Object> section(String id) {
        for (Map<String, Object> s : sections()) {
            if (str(s, "id").equals(id)) {
                return s;
            }
        }
        return null;
    }

    private Object getSectionList(Map<String, String> f) {
        user(f);
        String tab = req(f, "tab_id");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : sections()) {
            if (str(s, "tab_id").equals(tab)) {
                Map<String, Object> o = new LinkedHashMap<>(s);
                o.put("count", String.valueOf(articlesIn(sectionIds(str(s, "id"))).size()));
                out.add(o);
            }
        }
        return obj("sections", out);
    }

    /** Sections one can post in (all but the "whole tab" entries). */
    private Object getPostSectionList(Map<String, String> f) {
        user(f);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : sections()) {
            if (!Boolean.TRUE.equals(s.get("all"))) {
                out.add(obj("id", s.get("id"), "title", s.get("title")));
            }
        }
        return obj("sections", out);
    }

    /**
     * The sections an id stands for: a section; a section marked "all" (its whole tab); a home or
     * forum tab (its "sections" list, or every section when that list is empty).
     */
    @SuppressWarnings("unchecked")
    private Set<String> sectionIds(String id) {
        Set<String> ids = new LinkedHashSet<>();
        Map<String, Object> s = section(id);
        if (s != null && Boolean.TRUE.equals(s.get("all"))) {
            for (Map<String, Object> other : sections()) {
                if (str(other, "tab_id").equals(str(s, "tab_id"))) {
                    ids.add(str(other, "id"));
                }
            }
        } else if (s != null) {
            ids.add(id);
        } else {
            List<Object> tabs = new ArrayList<>((List<Object>) ((Map<String, Object>) seed.get("home")).get("tabs"));
            tabs.addAll((List<Object>) seed.get("forum_tabs"));
            for (Object o : tabs) {
                Map<String, Object> tab = (Map<String, Object>) o;
                if (str(tab, "id").equals(id)) {
                    List<Object> list = (List<Object>) tab.get("sections");
                    if (list == null || list.isEmpty()) {
                        for (Map<String, Object> other : sections()) {
                            ids.add(str(other, "id"));
                        }
                    } else {
                        for (Object sid : list) {
                            ids.add(String.valueOf(sid));
                        }
                    }
                }
            }
        }
        return ids;
    }

    private List<Map<String, Object>> articlesIn(Set<String> sectionIds) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : tables.get("articles")) {
            if (sectionIds.contains(str(a, "section_id"))) {
                out.add(a);
            }
        }
        return newest(out);
    }

    private static List<Map<String, Object>> newest(List<Map<String, Object>> rows) {
        Collections.sort(rows, (a, b) -> Long.compare(((Number) b.get("createtime")).longValue(),
                ((Number) a.get("createtime")).longValue()));
        return rows;
    }

    private Map<String, Object> author(String userId) {
        Map<String, Object> staff = find("staff", userId);
        return staff == null ? obj("id", userId, "shop_name", "", "avatar", "", "credit", 0)
                : obj("id", userId, "shop_name", staff.get("shop_name"), "avatar", staff.get("avatar"),
                "credit", staff.get("credit"), "phone", staff.get("phone"));
    }

    private int commentCount(String type, String id) {
        int n = 0;
        for (Map<String, Object> c : tables.get("comments")) {
            if (str(c, "commentable_type").equals(type) && str(c, "commentable_id").equals(id)) {
                n++;
            }
        }
        return n;
    }

    /**
     * An article as the lists and the detail page read it. images are its picture blocks; the
     * list layout (type) follows from them: "video" when it holds a video block, else "three" (3 or
     * more pictures), "single" (1 or 2) or "zero".
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> articleOut(Map<String, Object> a, String userId) {
        Map<String, Object> o = new LinkedHashMap<>(a);
        Map<String, Object> s = section(str(a, "section_id"));
        o.put("section_title", s == null ? "" : s.get("title"));
        o.put("from_user", author(str(a, "user_id")));
        List<String> images = new ArrayList<>();
        boolean video = false;
        for (Object b : (List<Object>) a.get("content_list")) {
            Map<String, Object> block = (Map<String, Object>) b;
            if (str(block, "type").equals("img")) {
                images.add(str(block, "content"));
            } else if (str(block, "type").equals("video")) {
                video = true;
                if (!str(block, "image").isEmpty()) {
                    images.add(0, str(block, "image"));
                }
            }
        }
        o.put("images", images);
        o.put("type", video ? "video" : images.size() >= 3 ? "three" : images.isEmpty() ? "zero" : "single");
        o.put("pv", String.valueOf(a.get("pv")));
        o.put("thumbs", String.valueOf(a.get("thumbs")));
        o.put("comments", String.valueOf(commentCount("article", str(a, "id"))));
        o.put("thumbed", thumbs.contains("article:" + a.get("id") + ":" + userId) ? 1 : 0);
        o.put("markered", marks.contains("article:" + a.get("id") + ":" + userId) ? 1 : 0);
        o.put("ad", seed.get("article_ad"));
        return o;
    }

    private Object articles(List<Map<String, Object>> rows, Map<String, String> f, String userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : page(rows, f)) {
            out.add(articleOut(a, userId));
        }
        return obj("articles", out);
    }

    private Object getArticles(Map<String, String> f) {
        Map<String, Object> staff = user(f);
        return articles(articlesIn(sectionIds(req(f, "tab_id"))), f, str(staff, "id"));
    }

    private Object getForumList(Map<String, String> f) {
        Map<String, Object> staff = user(f);
        return articles(articlesIn(sectionIds(req(f, "section_id"))), f, str(staff, "id"));
    }

    /** The posts written by user_id (the app's own id, or an author's id from the detail page). */
    private Object getMyForums(Map<String, String> f) {
        Map<String, Object> staff = user(f);
        return articles(newest(mine("articles", staff)), f, str(staff, "id"));
    }

    private Map<String, Object> article(Map<String, String> f, String key) {
        Map<String, Object> a = find("articles", req(f, key));
        if (a == null) {
            throw new Refused("文章不存在");
        }
        return a;
    }

    private Object getArticleDetail(Map<String, String> f) {
        Map<String, Object> staff = user(f);
        return obj("detail", articleOut(article(f, "article_id"), str(staff, "id")));
    }

    private Object articlePv(Map<String, String> f) {
        user(f);
        Map<String, Object> a = article(f, "article_id");
        a.put("pv", ((Number) a.get("pv")).longValue() + 1);
        return null;
    }

    private Object articleThumb(Map<String, String> f) {
        Map<String, Object> staff = user(f);
        Map<String, Object> a = article(f, "id");
        if (!thumbs.add("article:" + a.get("id") + ":" + staff.get("id"))) {
            throw new Refused("已经点过赞了");
        }
        a.put("thumbs", ((Number) a.get("thumbs")).longValue() + 1);
        return new Reply("点赞成功", null);
    }

    /** Marks the article as collected, or takes the mark away when it is there. */
    private Object articleMarkered(Map<String, String> f) {
        Map<String, Object> staff = user(f);
        String key = "article:" + article(f, "id").get("id") + ":" + staff.get("id");
        if (marks.remove(key)) {
            return new Reply("已取消收藏", null);
        }
        marks.add(key);
        return new Reply("收藏成功", null);
    }

    /** content is the app's JSON list of blocks [{"type":"text"|"img"|..,"content":..}]. */
    private Object postArticle(Map<String, String> f) {
        Map<String, Object> staff = user(f);
        String title = req(f, "title");
        String sectionId = req(f, "section_id");
        Map<String, Object> s = section(sectionId);
        if (s == null || Boolean.TRUE.equals(s.get("all"))) {
            throw new Refused("板块不存在");
        }
        List<Map<String, Object>> blocks;
        try {
            blocks = GSON.fromJson(req(f, "content"), new TypeToken<List<Map<String, Object>>>() {
            }.getType());
        } catch (RuntimeException e) {
            throw new Refused("content 格式错误");
        }
        if (blocks == null || blocks.isEmpty()) {
            throw new Refused("请添加内容");
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> b : blocks) {
            if (str(b, "content").isEmpty() || str(b, "type").isEmpty()) {
                throw new Refused("content 格式错误");
            }
            list.add(obj("type", str(b, "type"), "content", str(b, "content")));
        }
        Map<String, Object> a = obj("id", newId(), "user_id", str(staff, "id"), "section_id", sectionId, "title", title,
                "pv", 0L, "thumbs", 0L, "createtime", System.currentTimeMillis(), "content_list", list);
        tables.get("articles").add(a);
        return new Reply("发布成功", obj("id", a.get("id")));
    }

    // ---------------------------------------------------------------- comments

    private String targetTitle(String type, String id) {
        Map<String, Object> t = find(type.equals("video") ? "videos" : "articles", id);
        return t == null ? "" : str(t, type.equals("video") ? "name" : "title");
    }

    /** Floor: the comment's place among its target's comments, oldest first ("1楼"). */
    private String floor(Map<String, Object> c) {
        int n = 0;
        for (Map<String, Object> other : tables.get("comments")) {
            if (str(other, "commentable_type").equals(str(c, "commentable_type"))
                    && str(other, "commentable_id").equals(str(c, "commentable_id"))) {
                n++;
            }
            if (other == c) {
                break;
            }
        }
        return n + "楼";
    }

    private Map<String, Object> commentOut(Map<String, Object> c, String userId) {
        Map<String, Object> o = new LinkedHashMap<>(c);
        long time = ((Number) c.get("createtime")).longValue();
        o.put("createtime", format("MM-dd HH:mm", time));
        o.put("floor", floor(c));
        o.put("from_user", author(str(c, "user_id")));
        o.put("thumbed", thumbs.contains("comment:" + c.get("id") + ":" + userId) ? 1 : 0);
        o.put("commentable_title", targetTitle(str(c, "commentable_type"), str(c, "commentable_id")));
        Map<String, Object> parent = str(c, "pid").isEmpty() ? null : find("comments", str(c, "pid"));
        if (parent != null) {
            Map<String, Object> from = author(str(parent, "user_id"));
            o.put("to_user", obj("id", from.get("id"), "shop_name", from.get("shop_name"), "comment", parent.get("content"),
                    "createtime", format("MM-dd HH:mm", ((Number) parent.get("createtime")).longValue()),
                    "floor", floor(parent)));
        }
        return o;
    }

    private Object comments(List<Map<String, Object>> rows, Map<String, String> f, String userId) {
        Collections.reverse(rows);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : page(rows, f)) {
            out.add(commentOut(c, userId));
        }
        return obj("comments", out, "total", rows.size(), "pages", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE,
                "page", pageNo(f));
    }

    /** Newest first; owner_id keeps only that user's comments (the "author only" tab). */
    private Object getComments(Map<String, String> f) {
        Map<String, Object> staff = user(f);
        String type = req(f, "commentable_type");
        String id = req(f, "commentable_id");
        String owner = opt(f, "owner_id");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : tables.get("comments")) {
            if (str(c, "commentable_type").equals(type) && str(c, "commentable_id").equals(id)
                    && (owner.isEmpty() || owner.equals(str(c, "user_id")))) {
                rows.add(c);
            }
        }
        return comments(rows, f, str(staff, "id"));
    }

    /** type 0: the comments I wrote; type 1: the replies to my comments and others' comments on my posts. */
    private Object getMyComments(Map<String, String> f) {
        Map<String, Object> staff = user(f);
        String me = str(staff, "id");
        String type = req(f, "type");
        String target = opt(f, "commentable_type");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : tables.get("comments")) {
            if (!target.isEmpty() && !target.equals(str(c, "commentable_type"))) {
                continue;
            }
            Map<String, Object> parent = str(c, "pid").isEmpty() ? null : find("comments", str(c, "pid"));
            Map<String, Object> on = find(str(c, "commentable_type").equals("video") ? "videos" : "articles",
                    str(c, "commentable_id"));
            boolean toMe = parent != null ? me.equals(str(parent, "user_id"))
                    : on != null && me.equals(str(on, "user_id")) && !me.equals(str(c, "user_id"));
            if (type.equals("0") ? me.equals(str(c, "user_id")) : toMe) {
                rows.add(c);
            }
        }
        return comments(rows, f, me);
    }

    private Object postComment(Map<String, String> f) {
        Map<String, Object> staff = user(f);
        String type = req(f, "commentable_type");
        String id = req(f, "commentable_id");
        String content = req(f, "content");
        if (!type.equals("article") && !type.equals("video")) {
            throw new Refused("commentable_type 只能是 article 或 video");
        }
        if (find(type.equals("video") ? "videos" : "articles", id) == null) {
            throw new Refused("评论对象不存在");
        }
        String pid = opt(f, "pid");
        if (!pid.isEmpty()) {
            Map<String, Object> parent = find("comments", pid);
            if (parent == null || !str(parent, "commentable_id").equals(id)) {
                throw new Refused("回复的评论不存在");
            }
        }
        Map<String, Object> c = obj("id", newId(), "user_id", str(staff, "id"), "pid", pid, "commentable_type", type,
                "commentable_id", id, "content", content, "thumbs", 0L, "tab_ids", 0, "disabledswitch", 0, "remark", "",
                "createtime", System.currentTimeMillis());
        tables.get("comments").add(c);
        return new Reply("评论成功", obj("id", c.get("id")));
    }

    private Object commentThumb(Map<String, String> f) {
        Map<String, Object> staff = user(f);
        Map<String, Object> c = find("comments", req(f, "id"));
        if (c == null) {
            throw new Refused("评论不存在");
        }
        if (!thumbs.add("comment:" + c.get("id") + ":" + staff.get("id"))) {
            throw new Refused("已经点过赞了");
        }
        c.put("thumbs", ((Number) c.get("thumbs")).longValue() + 1);
        return new Reply("点赞成功", null);
    }

    // ---------------------------------------------------------------- videos

    private Map<String, Object> videoOut(Map<String, Object> v, String userId) {
        Map<String, Object> o = new LinkedHashMap<>(v);
        Map<String, Object> from = author(str(v, "user_id"));
        o.put("shop_name", from.get("shop_name"));
        o.put("avatar", from.get("avatar"));
        o.put("thumbed", thumbs.contains("video:" + v.get("id") + ":" + userId) ? 1 : 0);
        o.put("comments", commentCount("video", str(v, "id")));
        return o;
    }

    /** owner_id keeps one user's videos (position 0, "my videos", always uses it). */
    private Object getVideos(Map<String, String> f) {
        Map<String, Object> staff = user(f);
        String owner = opt(f, "owner_id");
        if (opt(f, "position_id").equals("0") && owner.isEmpty()) {
            owner = str(staff, "id");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> v : tables.get("videos")) {
            if (owner.isEmpty() || owner.equals(str(v, "user_id"))) {
                rows.add(v);
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : page(newest(rows), f)) {
            out.add(videoOut(v, str(staff, "id")));
        }
        return obj("videos", out);
    }

    private Map<String, Object> video(Map<String, String> f) {
        Map<String, Object> v = find("videos", req(f, "video_id"));
        if (v == null) {
            throw new Refused("视频不存在");
        }
        return v;
    }

    /** Opening a video counts one view. */
    private Object getVideoDetail(Map<String, String> f) {
        Map<String, Object> staff = user(f);
        Map<String, Object> v = video(f);
        v.put("views", ((Number) v.get("views")).longValue() + 1);
        return obj("video", videoOut(v, str(staff, "id")));
    }

    private Object videoThumb(Map<String, String> f) {
        Map<String, Object> staff = user(f);
        Map<String, Object> v = video(f);
        if (!thumbs.add("video:" + v.get("id") + ":" + staff.get("id"))) {
            throw new Refused("已经点过赞了");
        }
        v.put("thumbs", ((Number) v.get("thumbs")).longValue() + 1);
        return new Reply("点赞成功", null);
    }

    private Object postVideo(Map<String, String> f) {
        Map<String, Object> staff = user(f);
        Map<String, Object> v = obj("id", newId(), "user_id", str(staff, "id"), "name", req(f, "name"),
                "image", req(f, "image"), "href", req(f, "href"), "views", 0L, "shares", 0L, "thumbs", 0L,
                "createtime", System.currentTimeMillis());
        tables.get("videos").add(v);
        return new Reply("发布成功", obj("id", v.get("id")));
    }

    // ---------------------------------------------------------------- jobs, second-hand goods

    @SuppressWarnings("unchecked")
    private Map<String, Object> option(String kind, String id) {
        for (Object o : (List<Object>) ((Map<String, Object>) seed.get("job_options")).get(kind)) {
            if (str((Map<String, Object>) o, "id").equals(id)) {
                return (Map<String, Object>) o;
            }
        }
        return null;
    }

    private Map<String, Object> jobOut(Map<String, Object> j) {
        Map<String, Object> o = new LinkedHashMap<>(j);
        o.put("createtime", format("yyyy-MM-dd HH:mm:ss", ((Number) j.get("createtime")).longValue()));
        for (String kind : new String[]{"education", "experience", "workplace", "job"}) {
            Map<String, Object> opt = option(kind, str(j, kind + "_id"));
            o.put(kind, opt == null ? "" : opt.get("name"));
        }
        List<Object> benefits = new ArrayList<>();
        for (String id : str(j, "benefit_ids").split(",")) {
            Map<String, Object> b = option("benefit", id.trim());
            if (b != null) {
                benefits.add(obj("id", b.get("id"), "name", b.get("name"), "description", str(b, "description"),
                        "createtime", o.get("createtime")));
            }
        }
        o.put("benefits", benefits);
        Map<String, Object> from = author(str(j, "user_id"));
        o.put("shop_name", from.get("shop_name"));
        o.put("shop_phone", j.get("phone"));
        o.put("shop_avatar", from.get("avatar"));
        o.put("shop_credit", String.valueOf(from.get("credit")));
        return o;
    }

    private Object jobList(Map<String, String> f) {
        user(f);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> j : page(newest(new ArrayList<>(tables.get("jobs"))), f)) {
            out.add(jobOut(j));
        }
        return obj("list", out);
    }

    private Object postJob(Map<String, String> f) {
        Map<String, Object> staff = user(f);
        Map<String, Object> j = obj("id", newId(), "user_id", str(staff, "id"), "name", req(f, "name"),
                "monthly_salary", req(f, "monthly_salary"), "description", req(f, "description"),
                "phone", req(f, "phone"), "tab_ids", "", "createtime", System.currentTimeMillis());
        for (String kind : new String[]{"job", "education", "experience", "workplace"}) {
            String id = req(f, kind + "_id");
            if (option(kind, id) == null) {
                throw new Refused(kind + "_id 不存在");
            }
            j.put(kind + "_id", id);
        }
        String benefits = req(f, "benefit_ids");
        for (String id : benefits.split(",")) {
            if (option("benefit", id.trim()) == null) {
                throw new Refused("benefit_ids 不存在: " + id);
            }
        }
        j.put("benefit_ids", benefits);
        tables.get("jobs").add(j);
        return new Reply("发布成功", obj("employment", jobOut(j)));
    }

    private Object handedGoodList(Map<String, String> f) {
        user(f);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : page(newest(new ArrayList<>(tables.get("goods"))), f)) {
            Map<String, Object> o = new LinkedHashMap<>(g);
            Map<String, Object> staff = find("staff", str(g, "user_id"));
            o.put("address", staff == null ? "" : str(staff, "province") + str(staff, "city") + str(staff, "district"));
            Map<String, Object> from = author(str(g, "user_id"));
            o.put("shop_name", from.get("shop_name"));
            o.put("shop_phone", g.get("phone"));
            o.put("shop_avatar", from.get("avatar"));
            o.put("shop_credit", String.valueOf(from.get("credit")));
            out.add(o);
        }
        return obj("list", out);
    }

    private Object postHandedGood(Map<String, String> f) {
        Map<String, Object> staff = user(f);
        Map<String, Object> g = obj("id", newId(), "user_id", str(staff, "id"), "name", req(f, "name"),
                "money", req(f, "money"), "description", req(f, "description"), "images", req(f, "images"),
                "phone", req(f, "phone"), "createtime", System.currentTimeMillis());
        tables.get("goods").add(g);
        return new Reply("发布成功", obj("id", g.get("id")));
    }

    // ---------------------------------------------------------------- oil shop and orders

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> shops() {
        return (List<Map<String, Object>>) seed.get("shops");
    }

    /** The agent shop of the user's province, or the first shop. */
    private Map<String, Object> shopOf(Map<String, Object> staff) {
        for (Map<String, Object> shop : shops()) {
            if (str(shop, "province").equals(str(staff, "province"))) {
                return shop;
            }
        }
        return shops().get(0);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> shopOut(Map<String, Object> shop) {
        Map<String, Object> o = new LinkedHashMap<>(shop);
        o.remove("categories");
        o.remove("reviews");
        o.put("comments", ((List<Object>) shop.get("reviews")).size());
        return o;
    }

    /** Each category with its goods; every goods row names its category (id and name). */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> categories(Map<String, Object> shop) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object c : (List<Object>) shop.get("categories")) {
            Map<String, Object> category = (Map<String, Object>) c;
            List<Object> goods = new ArrayList<>();
            for (Object g : (List<Object>) category.get("goods")) {
                Map<String, Object> row = new LinkedHashMap<>((Map<String, Object>) g);
                row.put("category_id", category.get("id"));
                row.put("category_name", category.get("name"));
                goods.add(row);
            }
            out.add(obj("id", category.get("id"), "name", category.get("name"), "goods", goods));
        }
        return out;
    }

    private Object getTypeGoodsList(Map<String, String> f) {
        return obj("list", categories(shopOf(user(f))));
    }

    /** The seed's reviews of the shop, newest (last written) first. */
    @SuppressWarnings("unchecked")
    private Object getShopComments(Map<String, String> f) {
        user(f);
        String id = req(f, "shop_id");
        for (Map<String, Object> shop : shops()) {
            if (str(shop, "id").equals(id)) {
                List<Object> reviews = new ArrayList<>((List<Object>) shop.get("reviews"));
                Collections.reverse(reviews);
                return obj("comments", page(reviews, f));
            }
        }
        throw new Refused("店铺不存在");
    }

    /**
     * Checks the goods against the shop's prices and stock, and the amounts against the total it
     * computes, then keeps an unpaid order. params is what the payment SDK would be handed.
     */
    @SuppressWarnings("unchecked")
    private Object orderCreate(Map<String, String> f) {
        Map<String, Object> staff = user(f);
        String payType = req(f, "pay_type");
        if (!payType.equals("alipay") && !payType.equals("wechat")) {
            throw new Refused("pay_type 只能是 alipay 或 wechat");
        }
        Map<String, Object> shop = null;
        for (Map<String, Object> s : shops()) {
            if (str(s, "id").equals(req(f, "shop_id"))) {
                shop = s;
            }
        }
        if (shop == null) {
            throw new Refused("店铺不存在");
        }
        List<Map<String, Object>> wanted;
        try {
            wanted = GSON.fromJson(req(f, "goods"), new TypeToken<List<Map<String, Object>>>() {
            }.getType());
        } catch (RuntimeException e) {
            throw new Refused("goods 格式错误");
        }
        if (wanted == null || wanted.isEmpty()) {
            throw new Refused("请先添加商品");
        }
        Map<String, Map<String, Object>> stock = new HashMap<>();
        for (Map<String, Object> c : categories(shop)) {
            for (Object g : (List<Object>) c.get("goods")) {
                stock.put(str((Map<String, Object>) g, "goods_id"), (Map<String, Object>) g);
            }
        }
        List<Object> lines = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        long count = 0;
        for (Map<String, Object> w : wanted) {
            Map<String, Object> goods = stock.get(str(w, "goods_id"));
            if (goods == null) {
                throw new Refused("商品不存在: " + str(w, "goods_id"));
            }
            long num = w.get("total_num") instanceof Number ? ((Number) w.get("total_num")).longValue() : 0;
            if (num < 1) {
                throw new Refused("商品数量错误");
            }
            if (num > ((Number) goods.get("goodsStock")).longValue()) {
                throw new Refused(goods.get("goods_name") + " 库存不足");
            }
            BigDecimal line = money(goods, "goodsPrice").multiply(BigDecimal.valueOf(num));
            total = total.add(line);
            count += num;
            lines.add(obj("goods_id", goods.get("goods_id"), "goods_name", goods.get("goods_name"),
                    "goods_price", fmt(money(goods, "goodsPrice")), "total_num", num, "total_price", fmt(line)));
        }
        BigDecimal coupon = money(req(f, "coupon_price"), "coupon_price");
        BigDecimal pay = money(req(f, "pay_price"), "pay_price");
        if (money(req(f, "total_price"), "total_price").subtract(total).abs().compareTo(new BigDecimal("0.01")) > 0) {
            throw new Refused("订单金额不符");
        }
        if (coupon.compareTo(money(staff, "red_packet_num")) > 0) {
            throw new Refused("红包余额不足");
        }
        if (pay.subtract(total.subtract(coupon).max(BigDecimal.ZERO)).abs().compareTo(new BigDecimal("0.01")) > 0) {
            throw new Refused("实付金额不符");
        }
        String orderNo = now("yyyyMMddHHmmss") + nextId;
        Map<String, Object> order = obj("id", newId(), "user_id", str(staff, "id"), "shop_id", shop.get("id"),
                "order_no", orderNo, "pay_type", payType, "pay_status", "unpaid",
                "createtime", now("yyyy-MM-dd HH:mm:ss"), "total_num", count, "total_price", total.setScale(2, RoundingMode.HALF_UP),
                "coupon_price", coupon.setScale(0, RoundingMode.DOWN).intValue(), "pay_price", pay.setScale(2, RoundingMode.HALF_UP), "goods", lines);
        tables.get("orders").add(order);
        String params = payType.equals("alipay")
                ? "out_trade_no=" + orderNo + "&total_amount=" + fmt(pay) + "&subject=oil"
                : GSON.toJson(obj("appid", seed.get("wechat_appid"), "partnerid", "stand-in", "prepayid", orderNo,
                "noncestr", orderNo, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "unsigned"));
        return new Reply("下单成功", obj("order_id", order.get("id"), "order_no", orderNo, "params", params));
    }

    private Object getOrders(Map<String, String> f) {
        return obj("list", page(mine("orders", user(f)), f));
    }

    // ---------------------------------------------------------------- VIN service

    private static final int[] VIN_WEIGHTS = {8, 7, 6, 5, 4, 3, 2, 10, 0, 9, 8, 7, 6, 5, 4, 3, 2};
    private static final String VIN_YEARS = "ABCDEFGHJKLMNPRSTVWXY123456789";

    /** ISO 3779 value of a VIN character, or -1 (I, O, Q and anything else are not allowed). */
    private static int vinValue(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        int i = "ABCDEFGH".indexOf(c);
        if (i >= 0) {
            return i + 1;
        }
        i = "JKLMN".indexOf(c);
        if (i >= 0) {
            return i + 1;
        }
        if (c == 'P') {
            return 7;
        }
        if (c == 'R') {
            return 9;
        }
        i = "STUVWXYZ".indexOf(c);
        return i >= 0 ? i + 2 : -1;
    }

    /**
     * Success: {"status":0,"msg":"ok","result":{..}}; a refused query has a non-zero status, the
     * reason in msg and no result.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> vinQuery(String appkey, String vin) {
        if (appkey == null || appkey.isEmpty()) {
            return obj("status", 101, "msg", "APPKEY为空", "result", null);
        }
        if (vin == null || vin.trim().isEmpty()) {
            return obj("status", 201, "msg", "车架号为空", "result", null);
        }
        vin = vin.trim().toUpperCase();
        if (vin.length() != 17) {
            return obj("status", 202, "msg", "车架号不正确", "result", null);
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            int v = vinValue(vin.charAt(i));
            if (v < 0) {
                return obj("status", 202, "msg", "车架号不正确", "result", null);
            }
            sum += v * VIN_WEIGHTS[i];
        }
        char check = sum % 11 == 10 ? 'X' : (char) ('0' + sum % 11);
        if (vin.charAt(8) != check) {
            return obj("status", 202, "msg", "车架号不正确", "result", null);
        }
        Map<String, Object> maker = (Map<String, Object>) ((Map<String, Object>) seed.get("wmi")).get(vin.substring(0, 3));
        if (maker == null) {
            return obj("status", 203, "msg", "没有信息", "result", null);
        }
        Map<String, Object> result = obj("vin", vin);
        for (String key : new String[]{"manufacturer", "brand", "cartype", "name", "environmentalstandards",
                "comfuelconsumption", "engine", "gearbox", "drivemode", "carbody", "fronttiresize", "reartiresize"}) {
            result.put(key, str(maker, key));
        }
        int y = VIN_YEARS.indexOf(vin.charAt(9));
        String year = "";
        if (y >= 0) {
            int latest = Calendar.getInstance().get(Calendar.YEAR) + 1;
            int value = 1980 + y;
            while (value + 30 <= latest) {
                value += 30;
            }
            year = String.valueOf(value);
        }
        result.put("yeartype", year);
        return obj("status", 0, "msg", "ok", "result", result);
    }
}
