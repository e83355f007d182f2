// Stand-in for the white-label, taxi orders and map servers: one local HTTP server for runs and tests.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** WL server at /api/account/login, orders server under /orders/, map service at /api/routes, run controls under /control/. */
public final class LocalServers {
    private static final String[] STATES = {"WaitingCarSearch", "SearchesForCar", "CarFound", "Running", "Executed"};
    private static final long SMS_PAUSE_MS = 30_000;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
    private static final String ORDER = "{add_cost:0.0,change_cost_allowed:true,route_undefined:false,route_address_entrance_from:'',"
            + "order_car_info:'',driver_execution_status:0,rating:0,extra_charge_codes:[],custom_extra_charges:[],reservation:false,"
            + "find_car_delay:0,close_reason:-1,comment:'',payment_type:0,pay_bonuses:false,taxiColumnId:0,premium:false,minibus:false,wagon:false}";
    // The OrderDraft keys that OrderInfoResponse shares.
    private static final String[] KEYS = {"user_full_name", "user_phone", "route", "route_undefined", "route_address_entrance_from",
            "extra_charge_codes", "custom_extra_charges", "required_time", "reservation", "comment", "taxiColumnId", "app_registration_token",
            "payment_type", "pay_bonuses", "corporate_account_id", "client_sub_card", "premium", "minibus", "wagon", "add_cost"};
    private static final JsonObject GEO = JsonParser.parseString("{geo_streets:{geo_street:["
            + "{name:'Khreshchatyk St',houses:[{house:'1',lat:50.4501,lng:30.5236},{house:'22',lat:50.4470,lng:30.5220}]},"
            + "{name:'Volodymyrska St',houses:[{house:'2',lat:50.4580,lng:30.5155},{house:'40',lat:50.4500,lng:30.5130}]},"
            + "{name:'Saksahanskoho St',houses:[{house:'10',lat:50.4375,lng:30.5125},{house:'55',lat:50.4355,lng:30.4990}]},"
            + "{name:'Peremohy Ave',houses:[{house:'1',lat:50.4475,lng:30.4920},{house:'37',lat:50.4505,lng:30.4480}]}]},"
            + "geo_objects:{geo_object:[{name:'Railway Station',lat:50.4405,lng:30.4890},{name:'Olympic Stadium',lat:50.4335,lng:30.5215},"
            + "{name:'Zoloti Vorota',lat:50.4487,lng:30.5135}]}}").getAsJsonObject();

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final String salt = new BigInteger(64, random).toString(36);
    private final Map<String, Client> clients = new HashMap<>(), tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeTimes = new HashMap<>();
    private final Map<Pattern, Function<Req, Object>> routes = new LinkedHashMap<>();
    private final List<JsonObject> cars = new ArrayList<>();
    private final Map<String, Integer> asked = new HashMap<>();
    private final Set<String> failing = new HashSet<>();
    private HttpServer http;
    private int seq;

    private static final class Client {
        String phone, name, middleName, lastName, pushToken;
        JsonObject corporateAccount;
        double balance, bonuses;
        final Map<String, JsonObject> favourites = new LinkedHashMap<>(), orders = new LinkedHashMap<>();
        final Map<String, String> cards = new LinkedHashMap<>();
        final Set<String> hidden = new HashSet<>();
        Client(String phone) { this.phone = phone; }
    }

    private record Req(HttpExchange x, Matcher m, Map<String, List<String>> q, JsonObject b) {
        String p(int i) { return m.group(i); }
        String q(String k) { List<String> v = q.get(k); return v == null ? null : v.get(0); }
        String s(String k) { JsonElement v = b.get(k); return v == null || v.isJsonNull() ? null : v.getAsString(); }
    }

    private static final class Fail extends RuntimeException {
        final int code; final Object body;
        Fail(int code, Object body) { super("HTTP " + code); this.code = code; this.body = body; }
    }

    public static LocalServers start(int port) throws IOException {
        LocalServers s = new LocalServers();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Serving on " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    public String baseUrl() { return "http://localhost:" + http.getAddress().getPort() + "/"; }

    public void stop() { http.stop(0); }

    public synchronized String lastSmsCode(String phone) { return codes.get(phone); }

    public synchronized String pushToken(String phone) { return clients.get(phone).pushToken; }

    /** A token for the phone's client, as an earlier login would have given it. */
    public synchronized String session(String phone) {
        return token(clients.computeIfAbsent(phone, Client::new)).get("accessToken").getAsString();
    }

    public synchronized String addCard(String phone, String cardMask) {
        String guid = "card" + ++seq;
        clients.computeIfAbsent(phone, Client::new).cards.put(guid, cardMask);
        return guid;
    }

    public synchronized void setCorporateAccount(String phone, int id, String name) { clients.computeIfAbsent(phone, Client::new).corporateAccount = json("id", id, "name", name); }

    public synchronized void setDebt(String phone, double amount) { clients.computeIfAbsent(phone, Client::new).balance = -amount; }

    public synchronized void setBonuses(String phone, double amount) { clients.computeIfAbsent(phone, Client::new).bonuses = amount; }

    /** How many requests the route (e.g. "GET /orders/api/clients/profile") has had. */
    public synchronized int asked(String route) { return asked.getOrDefault(route, 0); }

    /** The route's next request fails with a server error. */
    public synchronized void failNext(String route) { failing.add(route); }

    /** A free car standing at the point, which the nearby-cars answer lists when the point is within the radius asked. */
    public synchronized void placeCar(double lat, double lng) { cars.add(json("lat", lat, "lng", lng)); }

    /** Moves the order one state on (WaitingCarSearch, SearchesForCar, CarFound, Running, Executed) and returns the new state. */
    public synchronized String advanceOrder(String uid) {
        JsonObject o = clients.values().stream().map(c -> c.orders.get(uid)).filter(Objects::nonNull).findFirst()
                .orElseThrow(() -> new Fail(404, new JsonObject()));
        String state = o.get("execution_status").getAsString();
        int i = Arrays.asList(STATES).indexOf(state);
        if (i < 0 || i == STATES.length - 1) return state;
        o.addProperty("execution_status", STATES[++i]);
        if (i == 2) {
            o.addProperty("order_car_info", "Skoda Octavia, white, AA " + (1000 + seq % 9000) + " KA");
            o.addProperty("driver_phone", "380440000" + (100 + seq % 900));
            o.addProperty("crew_average_rating", 4.8);
            o.addProperty("change_cost_allowed", false);
            o.addProperty("change_cost_not_allowed_reason", -57);
        }
        if (i == 4) o.addProperty("close_reason", 0);
        return STATES[i];
    }

    private LocalServers() {
        // The white-label answer is the app maker's permission to work at all (a licence check): always refused.
        on("GET /api/account/login", r -> json("url", baseUrl() + "orders/", "canWork", false));
        // The route answered is just the asked points, in order, joined by straight lines, whereas
        // a routing service answers a path along the roads.
        on("GET /api/routes", r -> json("points", r.q.getOrDefault("Point", List.of()).stream()
                .map(p -> p.split(",")).map(p -> json("lat", Double.valueOf(p[0]), "lng", Double.valueOf(p[1]))).toList()));
        on("GET /control/sms/([^/]+)", r -> json("code", Optional.ofNullable(lastSmsCode(r.p(1))).orElseThrow(() -> new Fail(404, json()))));
        on("POST /control/orders/([^/]+)/advance", r -> json("execution_status", advanceOrder(r.p(1))));
        on("POST /control/cards", r -> json("cardGuid", addCard(r.s("phone"), r.s("cardMask"))));
        on("POST /control/debt", r -> { setDebt(r.s("phone"), r.b.get("amount").getAsDouble()); return json(); });
        on("POST /control/bonuses", r -> { setBonuses(r.s("phone"), r.b.get("amount").getAsDouble()); return json(); });
        on("POST /control/cars", r -> { placeCar(r.b.get("lat").getAsDouble(), r.b.get("lng").getAsDouble()); return json(); });
        String api = "/orders/api/", v2 = api + "v2\\.0/";
        on("POST " + v2 + "account/getSMSAuthCode", this::sendCode);
        on("POST " + api + "clients/changePhone/sendConfirmCode", r -> { me(r); return sendCode(r); });
        on("POST " + v2 + "account/authWithSMS", r -> {
            checkCode(r);
            Client c = clients.computeIfAbsent(r.s("phone"), Client::new);
            c.pushToken = r.s("app_registration_token");
            return token(c);
        });
        on("PUT " + v2 + "clients/changePhone", r -> {
            Client c = me(r), other = clients.get(r.s("phone"));
            if (other != null && other != c) throw new Fail(409, json());
            checkCode(r);
            clients.remove(c.phone);
            clients.put(c.phone = r.s("phone"), c);
            return token(c);
        });
        on("GET " + v2 + "account/phoneHash", r -> json("phone_hash", phoneHash(me(r).phone)));
        on("POST " + v2 + "account/authWithPhoneHash", r -> {
            Client c = clients.get(r.s("phone"));
            if (c == null || !phoneHash(c.phone).equals(r.s("phone_hash"))) throw new Fail(400, json());
            if (r.s("user_first_name") != null) c.name = r.s("user_first_name");
            c.pushToken = r.s("app_registration_token");
            return token(c);
        });
        on("GET " + api + "version", r -> json("version", "1.52.0"));
        on("GET " + api + "settings", r -> { me(r); return json("cardPayment", true, "isNearbyCarsEnabled", false, "customChargesFirst", false,
                "customExtraCharges", List.of(), "extraChargeTypes", List.of("BAGGAGE", "ANIMAL", "CONDIT", "BABY_SEAT", "NO_SMOKE", "ENGLISH")); });
        on("GET " + api + "clients/profile", r -> { Client c = me(r); return json("phone", c.phone, "user_first_name", c.name,
                "user_middle_name", c.middleName, "user_last_name", c.lastName, "corporateAccount", c.corporateAccount, "bonuses", c.bonuses, "balance", c.balance); });
        on("PUT " + api + "clients/profile", r -> {
            Client c = me(r);
            if ("NAME".equals(r.s("patch"))) { c.name = r.s("user_first_name"); c.middleName = r.s("user_middle_name"); c.lastName = r.s("user_last_name"); }
            return json();
        });
        on("PUT " + api + "clients/credential", r -> { me(r).pushToken = r.s("app_registration_token"); return json(); });
        on("POST " + api + "weborders/cost", r -> json("price", price(draft(r, me(r))), "surcharge", 0.0, "recommendedSurcharge", 0.0));
        on("POST " + api + "weborders", r -> {
            Client c = me(r);
            JsonObject o = draft(r, c);
            if (!o.getAsJsonArray("route").asList().stream().allMatch(LocalServers::inServiceArea)) throw new Fail(403, json("Id", -85));
            String uid = "wo" + ++seq + new BigInteger(32, random).toString(36);
            o.addProperty("dispatching_order_uid", uid);
            o.addProperty("execution_status", o.get("reservation").getAsBoolean() ? STATES[0] : STATES[1]);
            o.addProperty("order_cost", price(o) + o.get("add_cost").getAsDouble());
            o.addProperty("create_date_time", LocalDateTime.now().format(TIME));
            c.orders.put(uid, o);
            return json("dispatching_order_uid", uid);
        });
        on("GET " + v2 + "weborders", r -> {
            Client c = me(r);
            List<String> want = r.q("executionStatus") == null ? null : List.of(r.q("executionStatus").split(","));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : c.orders.values())
                if (!c.hidden.contains(o.get("dispatching_order_uid").getAsString())
                        && (want == null || want.contains(o.get("execution_status").getAsString()))) list.add(0, o);
            int from = Math.min(list.size(), num(r.q("offset"), 0));
            return list.subList(from, Math.min(list.size(), from + num(r.q("limit"), list.size())));
        });
        on("GET " + v2 + "weborders/([^/]+)", r -> order(r));
        on("DELETE " + v2 + "weborders/([^/]+)", r -> {
            JsonObject o = me(r).orders.get(r.p(1));
            int i = o == null ? -1 : Arrays.asList(STATES).indexOf(o.get("execution_status").getAsString());
            if (i >= 0 && i <= 2) {
                o.addProperty("execution_status", "Canceled");
                o.addProperty("close_reason", 1);
                o.addProperty("change_cost_allowed", false);
            }
            return json("dispatching_order_uid", r.p(1), "order_client_cancel_result", o == null ? 0 : i >= 0 && i <= 2 ? 1 : 2);
        });
        on("PUT " + api + "weborders/hide/([^/]+)", r -> { me(r).hidden.add(order(r).get("dispatching_order_uid").getAsString()); return json(); });
        on("PUT " + api + "weborders/([^/]+)/cost/additional", r -> {
            JsonObject o = order(r);
            if (!o.get("change_cost_allowed").getAsBoolean()) throw new Fail(400, json("Id", -57));
            double amount = r.b.get("amount").getAsDouble();
            o.addProperty("add_cost", o.get("add_cost").getAsDouble() + amount);
            o.addProperty("order_cost", o.get("order_cost").getAsDouble() + amount);
            return json();
        });
        on("POST " + api + "weborders/rate/([^/]+)", r -> {
            JsonObject o = order(r);
            o.addProperty("rating", r.b.get("rating").getAsInt());
            o.addProperty("rating_comment", r.s("rating_comment"));
            return json();
        });
        on("GET " + api + "weborders/drivercarposition/([^/]+)", r -> {
            JsonObject o = order(r);
            JsonArray route = o.getAsJsonArray("route");
            JsonObject a = route.get(0).getAsJsonObject(), z = route.get(route.size() - 1).getAsJsonObject();
            // The car's place here comes from the order's state, not from a GPS fix. CarFound
            // gives index 0, so f = 0 and the car stands at the first route point. Running gives
            // index 1, so f = 0.5, halfway to the last point. Any other state gives -1 / 2 = -0.5,
            // which is answered as gpsUnavailable.
            double f = List.of(STATES).subList(2, 4).indexOf(o.get("execution_status").getAsString()) / 2.0;
            double lat = at(a, "lat") + f * (at(z, "lat") - at(a, "lat")), lng = at(a, "lng") + f * (at(z, "lng") - at(a, "lng"));
            double bearing = Math.toDegrees(Math.atan2((at(z, "lng") - at(a, "lng")) * Math.cos(Math.toRadians(lat)), at(z, "lat") - at(a, "lat")));
            return f < 0 ? json("lat", 0.0, "lng", 0.0, "status", "gpsUnavailable", "bearing", 0.0)
                    : json("lat", lat, "lng", lng, "status", "gpsOk", "bearing", (bearing + 360) % 360);
        });
        // The radius is in km.
        on("GET " + api + "drivers/position", r -> { me(r); JsonObject at = point(r); double km = Double.parseDouble(r.q("radius"));
            return cars.stream().filter(car -> km(at, car) <= km).limit(num(r.q("limit"), cars.size())).toList(); });
        on("GET " + api + "clients/lastaddresses", r -> me(r).orders.values().stream()
                .flatMap(o -> o.getAsJsonArray("route").asList().stream()).distinct().toList());
        on("GET " + api + "geodata/search", r -> { me(r); return r.q("q") == null ? nearest(r) : search(r); });
        on("GET " + api + "client/addresses", r -> new ArrayList<>(me(r).favourites.values()));
        on("POST " + api + "client/addresses", r -> {
            String uid = "fav" + ++seq;
            r.b.addProperty("favorite_address_uid", uid);
            me(r).favourites.put(uid, r.b);
            return uid;
        });
        on("PUT " + api + "client/addresses", r -> {
            Client c = me(r);
            if (c.favourites.replace(String.valueOf(r.s("favorite_address_uid")), r.b) == null) throw new Fail(404, json());
            return json();
        });
        on("DELETE " + api + "client/addresses/([^/]+)", r -> { if (me(r).favourites.remove(r.p(1)) == null) throw new Fail(404, json()); return json(); });
        on("GET " + api + "clients/cards", r -> me(r).cards.entrySet().stream().map(e -> json("cardGuid", e.getKey(), "cardMask", e.getValue())).toList());
        on("DELETE " + api + "clients/cards/([^/]+)", r -> { if (me(r).cards.remove(r.p(1)) == null) throw new Fail(404, json()); return json(); });
        on("GET " + api + "clients/cards/fondy/binddata", r -> {
            Client c = me(r);
            String lang = Optional.ofNullable(r.x.getRequestHeaders().getFirst("Accept-Language")).orElse("EN").toLowerCase(Locale.ROOT);
            return json("merchantId", 1, "amount", 100, "currency", "UAH", "orderId", "bind" + ++seq, "orderDescription", "Card binding",
                    "language", lang.equals("ua") ? "uk" : lang, "productId", "card-binding", "merchantData", c.phone, "preauthFlag", "Y", "recTokenFlag", "Y");
        });
        on("GET " + api + "clients/balance/repayment", r -> { me(r); return json("inProgress", false); });
        // The charge goes to the payment service, whose stand-in answers unpaid: every repayment fails.
        on("POST " + api + "clients/balance/repayment", r -> { me(r); return json("status", 2); });
    }

    private void on(String route, Function<Req, Object> h) { routes.put(Pattern.compile(route), h); }

    private void handle(HttpExchange x) throws IOException {
        int status = 200;
        Object out;
        try {
            String text = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement body = text.isBlank() ? null : JsonParser.parseString(text);
            Req r = null;
            Map<String, List<String>> q = new HashMap<>();
            for (String kv : Optional.ofNullable(x.getRequestURI().getRawQuery()).orElse("").split("&")) {
                String[] p = kv.split("=", 2);
                if (!kv.isEmpty()) q.computeIfAbsent(URLDecoder.decode(p[0], StandardCharsets.UTF_8), k -> new ArrayList<>())
                        .add(p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
            }
            String key = x.getRequestMethod() + " " + x.getRequestURI().getPath();
            Function<Req, Object> h = null;
            for (Map.Entry<Pattern, Function<Req, Object>> e : routes.entrySet()) {
                Matcher m = e.getKey().matcher(key);
                if (m.matches()) { h = e.getValue(); r = new Req(x, m, q, body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject()); break; }
            }
            if (h == null) throw new Fail(404, json());
            synchronized (this) { asked.merge(key, 1, Integer::sum); if (failing.remove(key)) throw new Fail(500, json()); out = h.apply(r); }
        } catch (Fail f) {
            status = f.code;
            out = f.body;
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 400;
            out = json();
        }
        byte[] bytes = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(status, bytes.length);
        x.getResponseBody().write(bytes);
        x.close();
    }

    private JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        return o;
    }

    /** The client of the token in any request header (e.g. "Authorization: Bearer <token>"), else 401. */
    private Client me(Req r) {
        for (List<String> values : r.x.getRequestHeaders().values())
            for (String v : values) {
                String[] words = v.trim().split("\\s+");
                Client c = tokens.get(words[words.length - 1]);
                if (c != null) return c;
            }
        throw new Fail(401, json());
    }

    private JsonObject token(Client c) {
        String t = new BigInteger(160, random).toString(36);
        tokens.put(t, c);
        return json("accessToken", t);
    }

    private Object sendCode(Req r) {
        String phone = r.s("phone");
        long now = System.currentTimeMillis();
        if (now - codeTimes.getOrDefault(phone, 0L) < SMS_PAUSE_MS) throw new Fail(429, json());
        String code = String.format("%04d", random.nextInt(10_000));
        codes.put(phone, code);
        codeTimes.put(phone, now);
        // The code is only printed here, together with the app hash, where the real service sends
        // it to the phone by SMS.
        System.out.println("SMS to " + phone + ": code " + code + " " + r.s("appHash"));
        return json();
    }

    private void checkCode(Req r) {
        if (r.s("phone") == null || !Objects.equals(codes.get(r.s("phone")), r.s("confirm_code"))) throw new Fail(400, json());
    }

    private String phoneHash(String phone) { return UUID.nameUUIDFromBytes((salt + phone).getBytes(StandardCharsets.UTF_8)).toString(); }

    private JsonObject order(Req r) {
        JsonObject o = me(r).orders.get(r.p(1));
        if (o == null) throw new Fail(404, json());
        return o;
    }

    /** The order the request describes, in the order's JSON names; 400 Id -21 without a route of points. */
    private JsonObject draft(Req r, Client c) {
        JsonObject d = JsonParser.parseString(ORDER).getAsJsonObject();
        d.addProperty("user_full_name", c.name == null ? "" : c.name);
        d.addProperty("user_phone", c.phone);
        for (String k : KEYS) if (r.b.has(k) && !r.b.get(k).isJsonNull()) d.add(k, r.b.get(k));
        JsonElement route = d.get("route");
        if (route == null || !route.isJsonArray() || route.getAsJsonArray().isEmpty() || route.getAsJsonArray().asList().stream()
                .anyMatch(p -> !p.isJsonObject() || !p.getAsJsonObject().has("lat") || !p.getAsJsonObject().has("lng"))) throw new Fail(400, json("Id", -21));
        return d;
    }

    /** 40 + 10 per km of straight legs + 10 per extra, times 1.5 premium / 1.3 minibus / 1.2 wagon; taximeter orders pay 40. */
    private static double price(JsonObject d) {
        List<JsonElement> route = d.getAsJsonArray("route").asList();
        double km = 0;
        for (int i = 1; i < route.size() && !d.get("route_undefined").getAsBoolean(); i++) {
            km += km(route.get(i - 1).getAsJsonObject(), route.get(i).getAsJsonObject());
        }
        double p = 40 + 10 * km + 10 * (d.getAsJsonArray("extra_charge_codes").size() + d.getAsJsonArray("custom_extra_charges").size());
        return Math.round(p * (d.get("premium").getAsBoolean() ? 1.5 : d.get("minibus").getAsBoolean() ? 1.3 : d.get("wagon").getAsBoolean() ? 1.2 : 1));
    }

    private static double km(JsonObject a, JsonObject b) {
        double la = Math.toRadians(at(a, "lat")), lb = Math.toRadians(at(b, "lat")), dl = Math.toRadians(at(b, "lng") - at(a, "lng"));
        return 6371 * Math.acos(Math.min(1, Math.sin(la) * Math.sin(lb) + Math.cos(la) * Math.cos(lb) * Math.cos(dl)));
    }

    /** The one city the stand-in serves: within 50 km of the first house of its street list. */
    private static boolean inServiceArea(JsonElement point) {
        JsonObject house = list("geo_streets", "geo_street").get(0).getAsJsonObject().getAsJsonArray("houses").get(0).getAsJsonObject();
        return km(house, point.getAsJsonObject()) < 50;
    }

    private static double at(JsonObject o, String k) { return o.get(k).getAsDouble(); }

    /** The point that the request's lat and lng name. */
    private JsonObject point(Req r) { return json("lat", Double.valueOf(r.q("lat")), "lng", Double.valueOf(r.q("lng"))); }

    private static int num(String s, int otherwise) { return s == null ? otherwise : Integer.parseInt(s); }

    private JsonObject geo(Object streets, Object objects) { return json("geo_streets", json("geo_street", streets), "geo_objects", json("geo_object", objects)); }

    private static List<JsonElement> list(String a, String b) { return GEO.getAsJsonObject(a).getAsJsonArray(b).asList(); }

    /** The houses and objects of the street list within r metres of the point. */
    private JsonObject nearest(Req r) {
        JsonObject at = point(r);
        double km = Double.parseDouble(r.q("r")) / 1000;
        List<JsonObject> streets = new ArrayList<>();
        for (JsonElement s : list("geo_streets", "geo_street")) {
            List<JsonElement> houses = s.getAsJsonObject().getAsJsonArray("houses").asList().stream().filter(h -> km(at, h.getAsJsonObject()) <= km).toList();
            if (!houses.isEmpty()) streets.add(json("name", s.getAsJsonObject().get("name"), "houses", houses));
        }
        return geo(streets, list("geo_objects", "geo_object").stream().filter(o -> km(at, o.getAsJsonObject()) <= km).toList());
    }

    /** The streets and objects whose names hold q, each list cut by offset and limit. */
    private JsonObject search(Req r) {
        String q = r.q("q").trim().toLowerCase(Locale.ROOT);
        int from = num(r.q("offset"), 0), limit = num(r.q("limit"), Integer.MAX_VALUE);
        Function<List<JsonElement>, List<JsonElement>> pick = l -> l.stream()
                .filter(e -> e.getAsJsonObject().get("name").getAsString().toLowerCase(Locale.ROOT).contains(q)).skip(from).limit(limit).toList();
        return geo(pick.apply(list("geo_streets", "geo_street")), pick.apply(list("geo_objects", "geo_object")));
    }
}
