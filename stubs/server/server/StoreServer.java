// Stands in for the store's server (the site's REST API the app signs in to and talks to):
// an in-memory store on 127.0.0.1, seeded from stubs/server/seed.json, for tests and manual runs.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StoreServer {
    private static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final String[] SUMMARY = {"id", "number", "status", "status_label", "date_created", "total_paise",
            "currency", "payment_method", "payment_title", "is_cod", "cod_confirmed", "customer_name", "items_count", "needs_action"};
    private final JSONObject seed;
    private final Map<Long, JSONObject> sites = new HashMap<>();
    private final List<JSONObject> users = new ArrayList<>(), devices = new ArrayList<>(), orders = new ArrayList<>(),
            products = new ArrayList<>(), bookings = new ArrayList<>(), audit = new ArrayList<>();
    private final Map<String, JSONObject> signInTokens = new HashMap<>(), deviceTokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private long nextId = 5000; // devices and audit entries
    private JSONObject me, dev; // the caller's user and device while a request runs

    public StoreServer() {
        this(Paths.get("stubs/server/seed.json"));
    }

    public StoreServer(Path seedFile) {
        try {
            seed = new JSONObject(Files.readString(seedFile));
            load(LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot load the seed " + seedFile, e);
        }
    }

    /** Starts on the port (0: any free one), prints a sign-in link per user and returns the port. */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        for (JSONObject u : users) {
            System.out.println("Sign in as " + u.optString("display_name") + " (" + u.optString("role") + ", "
                    + sites.get(u.optLong("site")).optString("name") + "): " + signInLink(u.optString("login")));
        }
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** A fresh one-time sign-in link for a seeded user's login. */
    public synchronized String signInLink(String login) {
        JSONObject user = users.stream().filter(u -> login.equals(u.optString("login"))).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No user " + login));
        String token = newToken();
        signInTokens.put(token, user);
        return "melvevik-manager://signin?store=" + URLEncoder.encode(baseUrl(), UTF_8) + "&token=" + token;
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
    }

    // ─── Seed ───

    private void load(LocalDateTime now) throws JSONException {
        for (Object s : list(seed.getJSONArray("sites"))) sites.put(((JSONObject) s).getLong("id"), (JSONObject) s);
        for (Object u : list(seed.getJSONArray("users"))) users.add((JSONObject) u);
        for (Object o : list(seed.getJSONArray("devices"))) {
            JSONArray d = (JSONArray) o;
            addDevice(user(d.getLong(0)), d.getString(1), d.getString(2), now.minusDays(d.getInt(3)), newToken());
        }
        // Three sizes of each product; the stock shrinks by 6 per size, so some run low.
        JSONArray sizes = seed.getJSONArray("sizes");
        for (Object o : list(seed.getJSONArray("products"))) {
            JSONArray b = (JSONArray) o;
            for (int v = 0; v < sizes.length(); v++) {
                String size = sizes.getJSONArray(v).getString(0);
                JSONObject p = obj("id", 101 + products.size(), "name", b.getString(0) + " " + size,
                        "sku", b.getString(1) + "-" + size.replace(" ", "").toUpperCase(Locale.ROOT), "type", "simple",
                        "price_paise", b.getInt(2) * sizes.getJSONArray(v).getInt(1) / 10000 * 100, "threshold", 5);
                setStock(p, b.getInt(3) < 0 ? -1 : Math.max(0, b.getInt(3) - 6 * v));
                products.add(p);
            }
        }
        // Orders, newest first: order i is 25*i*i minutes old and takes the templates, customers and products in turn.
        JSONArray templates = seed.getJSONArray("order_templates"), customers = seed.getJSONArray("customers");
        int count = seed.getInt("order_count");
        for (int i = 0; i < count; i++) {
            JSONObject t = templates.getJSONObject(i % templates.length());
            JSONArray c = customers.getJSONArray(i % customers.length());
            LocalDateTime created = now.minusMinutes(25L * i * i);
            JSONArray items = new JSONArray();
            int subtotal = 0, quantity = 0;
            for (int j = 0; j <= i % 3; j++) {
                JSONObject p = products.get((i * 7 + j * 11) % products.size());
                int qty = 1 + (i + j) % 3;
                items.put(obj("product_id", p.getLong("id"), "name", p.getString("name"), "sku", p.getString("sku"),
                        "quantity", qty, "total_paise", qty * p.getInt("price_paise")));
                subtotal += qty * p.getInt("price_paise");
                quantity += qty;
            }
            int shipping = subtotal >= 99900 ? 0 : 4900;
            String pay = t.getString("payment"), name = c.getString(0), phone = c.getString(1), email = c.getString(2);
            boolean cod = pay.equals("cod"), confirmed = t.optBoolean("cod_confirmed");
            JSONObject address = obj("first_name", name.split(" ")[0], "last_name", name.substring(name.indexOf(' ') + 1),
                    "address_1", c.getString(3), "city", c.getString(4), "state", c.getString(5), "postcode", c.getString(6), "country", "IN");
            JSONObject o = obj("id", 1000 + count - i, "number", String.valueOf(1000 + count - i), "status", t.getString("status"),
                    "date_created", TS.format(created), "currency", "INR", "payment_method", pay,
                    "payment_title", seed.getJSONObject("payments").getString(pay), "is_cod", cod, "cod_confirmed", confirmed,
                    "customer_name", name, "items_count", quantity, "subtotal_paise", subtotal, "shipping_paise", shipping,
                    "discount_paise", 0, "total_paise", subtotal + shipping, "refunded_paise", t.optInt("refunded_paise"),
                    "customer_note", t.optString("customer_note"),
                    "date_paid", (cod ? confirmed : !pay.equals("bacs")) ? TS.format(created.plusMinutes(5)) : "",
                    "contact", obj("name", name, "phone", phone, "email", email, "masked", false,
                            "phone_link", phone.isEmpty() ? "" : "tel:" + phone.replace(" ", ""),
                            "email_link", email.isEmpty() ? "" : "mailto:" + email),
                    "billing", address, "shipping", address, "items", items,
                    "notes", new JSONArray().put(obj("content", "Order placed (" + seed.getJSONObject("payments").getString(pay) + ").",
                            "created_at", TS.format(created), "system", true)));
            orders.add(refresh(o));
        }
        // Bookings: days from today and a time, sorted by when they are.
        JSONArray bs = seed.getJSONArray("bookings");
        for (int i = 0; i < bs.length(); i++) {
            JSONArray b = bs.getJSONArray(i);
            LocalDateTime at = now.toLocalDate().plusDays(b.getInt(3)).atTime(java.time.LocalTime.parse(b.getString(4)));
            bookings.add(obj("id", 201 + i, "reference", "TT-" + (4301 + i), "guest_name", b.getString(0), "phone", b.getString(1),
                    "email", b.getString(2), "date", at.toLocalDate().toString(),
                    "date_human", DateTimeFormatter.ofPattern("EEE d MMM", Locale.ENGLISH).format(at),
                    "time", b.getString(4), "time_human", DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH).format(at).toLowerCase(Locale.ROOT),
                    "guests", b.getInt(5), "occasion", b.getString(6), "notes", b.getString(7), "status", b.getString(8)));
        }
        bookings.sort(Comparator.comparing(b -> b.optString("date") + b.optString("time")));
    }

    // ─── HTTP ───

    private synchronized void handle(HttpExchange x) throws IOException {
        int status = 200;
        String out;
        try {
            URI uri = x.getRequestURI();
            String in = new String(x.getRequestBody().readAllBytes(), UTF_8).trim();
            out = route(x.getRequestMethod(), uri.getPath(), query(uri.getRawQuery()),
                    new JSONObject(in.isEmpty() ? "{}" : in), x.getRequestHeaders().getFirst("Authorization")).toString();
        } catch (Fail f) {
            status = f.status;
            out = "{\"code\":" + JSONObject.quote(f.code) + ",\"message\":" + JSONObject.quote(f.getMessage()) + "}";
        } catch (Exception e) {
            status = e instanceof JSONException || e instanceof NumberFormatException ? 400 : 500;
            out = "{\"code\":\"" + (status == 400 ? "bad_request" : "internal_error") + "\",\"message\":" + JSONObject.quote(e.toString()) + "}";
        } finally {
            me = dev = null;
        }
        byte[] bytes = out.getBytes(UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JSONObject route(String method, String path, Map<String, String> q, JSONObject body, String auth) throws Exception {
        String p = path.replaceFirst("^/wp-json/", "").replaceAll("/+$", "");
        Matcher m = Pattern.compile("/(\\d+)(?=/|$)").matcher(p);
        long id = m.find() ? Long.parseLong(m.group(1)) : 0;
        String key = method + " " + p.replaceAll("/\\d+(?=/|$)", "/#");
        if (key.equals("POST melvevik-manager/v1/auth/exchange")) return exchange(body);
        dev = deviceTokens.get(auth == null ? "" : auth.replaceFirst("^Bearer ", ""));
        if (dev == null || dev.getBoolean("revoked")) throw new Fail(401, "invalid_token", "This device is not signed in to the store.");
        dev.put("last_seen_at", now());
        me = user(dev.getLong("user_id"));
        long site = me.getLong("site");
        String type = sites.get(site).getString("type");
        if ((p.contains("/orders") || p.contains("/products") || p.contains("/summary")) && !type.equals("shop")
                || p.contains("/bookings") && !type.equals("booking")) {
            throw new Fail(404, "rest_no_route", "This site has no " + p.replaceAll(".*v1/(\\w+).*", "$1") + ".");
        }
        switch (key) {
            case "POST melvevik-manager/v1/auth/logout":
                dev.put("revoked", true);
                log("device_signed_out", "device", dev.getLong("id"), 0, null);
                return obj("ok", true);
            case "GET melvevik-manager/v1/orders": {
                String s = q.getOrDefault("search", "").trim().replace("#", "").toLowerCase(Locale.ROOT);
                String group = q.getOrDefault("status", "any");
                JSONArray statuses = seed.getJSONObject("status_groups").optJSONArray(group);
                List<Object> in = statuses != null ? list(statuses) : List.of(group);
                return page(filter(orders, o -> (group.equals("any") || group.isEmpty() || in.contains(o.optString("status")))
                        && (o.optString("number").contains(s) || o.optString("customer_name").toLowerCase(Locale.ROOT).contains(s))), q, SUMMARY);
            }
            case "GET melvevik-manager/v1/orders/#":
                return detail(find(orders, id, "order"));
            case "GET melvevik-manager/v1/orders/#/audit":
                find(orders, id, "order");
                return obj("items", new JSONArray(filter(audit, a -> a.optString("object_type").equals("order") && a.optLong("object_id") == id)));
            case "POST melvevik-manager/v1/orders/#/status":
                return moveOrder(find(orders, id, "order"), body.optString("status"));
            case "POST melvevik-manager/v1/orders/#/cod-confirm":
                return confirmCash(find(orders, id, "order"));
            case "POST melvevik-manager/v1/orders/#/refunds":
                return refund(find(orders, id, "order"), body.optInt("amount_paise"), body.optString("reason").trim());
            case "GET melvevik-manager/v1/products": {
                String s = q.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT);
                return page(filter(products, o -> o.optString("name").toLowerCase(Locale.ROOT).contains(s)
                        || o.optString("sku").toLowerCase(Locale.ROOT).contains(s)), q, null);
            }
            case "GET melvevik-manager/v1/products/low-stock": {
                List<JSONObject> low = filter(products, o -> o.optBoolean("low"));
                return obj("items", new JSONArray(low), "total", low.size());
            }
            case "POST melvevik-manager/v1/products/#/stock":
                return adjustStock(find(products, id, "product"), body.optInt("quantity", -1), body.optString("reason").trim());
            case "GET melvevik-manager/v1/summary":
                return summary(q.getOrDefault("range", "today"));
            case "GET example-shop/v1/bookings": {
                String s = q.getOrDefault("status", "");
                List<JSONObject> list = filter(bookings, b -> s.isEmpty() || s.equals(b.optString("status")));
                list = list.subList(0, Math.min(list.size(), Integer.parseInt(q.getOrDefault("limit", "100"))));
                return obj("bookings", new JSONArray(list), "total", list.size());
            }
            case "POST melvevik-manager/v1/bookings/#/status": {
                JSONObject b = find(bookings, id, "booking");
                String to = body.optString("status"), from = b.getString("status");
                if (!List.of("confirmed", "seated", "cancelled").contains(to)) {
                    throw new Fail(400, "invalid_status", "A booking can only be confirmed, seated or cancelled.");
                }
                log("booking_status_changed", "booking", id, 0, obj("from", from, "to", b.put("status", to).getString("status")));
                return b;
            }
            case "GET brightdesk-console/v1/devices": {
                need("melvevik_devices_manage");
                JSONArray items = new JSONArray();
                for (JSONObject d : siteDevices(site)) items.put(new JSONObject(d.toString()).put("current", d == dev));
                return obj("items", items);
            }
            case "POST brightdesk-console/v1/devices/#/revoke": {
                need("melvevik_devices_manage");
                JSONObject d = find(siteDevices(site), id, "device");
                log("device_revoked", "device", id, 0, obj("label", d.getString("label"), "user_name", d.put("revoked", true).getString("user_name")));
                return d;
            }
            case "GET brightdesk-console/v1/staff": {
                need("melvevik_staff_view");
                JSONArray items = new JSONArray();
                for (JSONObject u : filter(users, u -> u.optLong("site") == site)) {
                    items.put(obj("id", u.getLong("id"), "display_name", u.getString("display_name"), "role", u.getString("role"),
                            "email", u.getString("email"), "active_devices",
                            filter(devices, d -> d.optLong("user_id") == u.optLong("id") && !d.optBoolean("revoked")).size()));
                }
                return obj("items", items);
            }
            case "POST brightdesk-console/v1/staff/#/revoke-devices": {
                need("melvevik_devices_manage");
                find(filter(users, u -> u.optLong("site") == site), id, "team member");
                List<JSONObject> active = filter(devices, d -> d.optLong("user_id") == id && !d.optBoolean("revoked"));
                for (JSONObject d : active) d.put("revoked", true);
                log("user_devices_revoked", "user", id, 0, obj("revoked_count", active.size()));
                return obj("revoked_count", active.size());
            }
            case "GET brightdesk-console/v1/audit":
                need("melvevik_audit_view");
                return page(filter(audit, a -> a.optLong("store_id") == site), q, null);
            case "GET brightdesk-console/v1/integrations/commerce": {
                boolean available = sites.get(site).optBoolean("commerce");
                return obj("available", available, "missing_contracts", available ? new JSONArray() : seed.getJSONArray("commerce_contracts"));
            }
            default:
                throw new Fail(404, "rest_no_route", "No route was found matching the URL and request method.");
        }
    }

    // ─── Actions ───

    private JSONObject exchange(JSONObject body) throws JSONException {
        me = signInTokens.remove(body.optString("token"));
        if (me == null) throw new Fail(401, "invalid_sign_in_token", "This sign-in link has expired or was already used. Ask for a fresh QR code.");
        String token = newToken();
        dev = addDevice(me, body.optString("label", "Android device"), body.optString("app_version"), LocalDateTime.now(), token);
        log("device_linked", "device", dev.getLong("id"), 0, obj("label", dev.getString("label")));
        JSONObject site = sites.get(me.getLong("site"));
        return obj("token", token, "site_name", site.getString("name"), "site_type", site.getString("type"), "store_id", site.getLong("id"),
                "display_name", me.getString("display_name"), "role", me.getString("role"), "email", me.getString("email"),
                "capabilities", me.getJSONArray("capabilities"));
    }

    private JSONObject moveOrder(JSONObject o, String to) throws JSONException {
        need("melvevik_orders_transition");
        String from = o.getString("status");
        if (!list(o.getJSONArray("allowed_statuses")).contains(to)) {
            throw new Fail(400, "invalid_status", "Order #" + o.getString("number") + " cannot move from " + label(from) + " to " + label(to) + ".");
        }
        note(o.put("status", to), "Status changed from " + label(from) + " to " + label(to) + " by " + me.getString("display_name") + ".");
        log("order_status_changed", "order", o.getLong("id"), 0, obj("from", from, "to", to));
        return detail(refresh(o));
    }

    private JSONObject confirmCash(JSONObject o) throws JSONException {
        need("melvevik_cod_confirm");
        if (!o.getBoolean("is_cod") || o.getBoolean("cod_confirmed") || o.getString("status").equals("cancelled")) {
            throw new Fail(400, "not_awaiting_cash", "Order #" + o.getString("number") + " has no cash awaiting confirmation.");
        }
        note(o.put("cod_confirmed", true).put("date_paid", now()), "Cash of " + rupees(o.getInt("total_paise")) + " confirmed by " + me.getString("display_name") + ".");
        log("cod_confirmed", "order", o.getLong("id"), o.getInt("total_paise"), null);
        return detail(refresh(o));
    }

    private JSONObject refund(JSONObject o, int paise, String reason) throws JSONException {
        need("melvevik_refund");
        int max = o.getInt("refundable_paise");
        if (reason.isEmpty()) throw new Fail(400, "reason_required", "Give a reason for the refund.");
        if (paise <= 0 || paise > max) {
            throw new Fail(400, "invalid_amount", max == 0 ? "Nothing can be refunded on this order." : "A refund can be at most " + rupees(max) + ".");
        }
        note(o.put("refunded_paise", o.getInt("refunded_paise") + paise), "Refund of " + rupees(paise) + " recorded: " + reason);
        log("refund_recorded", "order", o.getLong("id"), paise, obj("reason", reason));
        return detail(refresh(o));
    }

    private JSONObject adjustStock(JSONObject p, int qty, String reason) throws JSONException {
        need("melvevik_stock_adjust");
        if (qty < 0) throw new Fail(400, "invalid_quantity", "The stock quantity must be 0 or more.");
        Object before = p.get("stock_quantity");
        setStock(p, qty);
        log("stock_adjusted", "product", p.getLong("id"), 0, obj("from", before, "to", qty, "reason", reason));
        return p;
    }

    /** Totals of the orders placed in the range, cancelled ones left out; refunds come off revenue. */
    private JSONObject summary(String range) throws JSONException {
        LocalDateTime now = LocalDateTime.now(), from = switch (range) {
            case "today" -> now.toLocalDate().atStartOfDay();
            case "7d" -> now.minusDays(7);
            case "30d" -> now.minusDays(30);
            default -> throw new Fail(400, "invalid_range", "The range must be today, 7d or 30d.");
        };
        int count = 0, revenue = 0, cod = 0, codOrders = 0, pendingCod = 0;
        Map<String, int[]> top = new LinkedHashMap<>();
        for (JSONObject o : orders) {
            if (o.getString("status").equals("cancelled") || LocalDateTime.parse(o.getString("date_created")).isBefore(from)) continue;
            int net = o.getInt("total_paise") - o.getInt("refunded_paise");
            count++;
            revenue += net;
            if (o.getBoolean("is_cod")) {
                codOrders++;
                cod += net;
                if (!o.getBoolean("cod_confirmed")) pendingCod++;
            }
            for (Object i : list(o.getJSONArray("items"))) {
                int[] t = top.computeIfAbsent(((JSONObject) i).optString("name"), k -> new int[2]);
                t[0] += ((JSONObject) i).optInt("quantity");
                t[1] += ((JSONObject) i).optInt("total_paise");
            }
        }
        JSONArray tops = new JSONArray();
        for (Map.Entry<String, int[]> e : top.entrySet().stream().sorted((a, b) -> b.getValue()[1] - a.getValue()[1]).limit(5).collect(Collectors.toList())) {
            tops.put(obj("name", e.getKey(), "quantity", e.getValue()[0], "revenue_paise", e.getValue()[1]));
        }
        return obj("range", range, "orders_count", count, "revenue_paise", revenue, "cod_paise", cod, "cod_orders", codOrders,
                "prepaid_paise", revenue - cod, "prepaid_orders", count - codOrders, "average_paise", count == 0 ? 0 : revenue / count,
                "pending_cod_orders", pendingCod, "currency", "INR", "top_products", tops);
    }

    // ─── Helpers ───

    /** Recomputes what follows from an order's status and payments. */
    private JSONObject refresh(JSONObject o) throws JSONException {
        String s = o.getString("status");
        boolean awaitingCash = o.getBoolean("is_cod") && !o.getBoolean("cod_confirmed") && (s.equals("delivered") || s.equals("out-for-delivery"));
        JSONArray next = seed.getJSONObject("transitions").optJSONArray(s);
        return o.put("status_label", label(s)).put("allowed_statuses", next == null ? new JSONArray() : next)
                .put("needs_action", awaitingCash || list(seed.getJSONObject("status_groups").getJSONArray("new")).contains(s))
                .put("refundable_paise", o.getString("date_paid").isEmpty() ? 0 : o.getInt("total_paise") - o.getInt("refunded_paise"));
    }

    /** The order as the caller may see it: contact details only with the order capability. */
    private JSONObject detail(JSONObject o) throws JSONException {
        JSONObject d = new JSONObject(o.toString());
        if (!has("melvevik_orders_transition")) d.put("contact", obj("name", o.getJSONObject("contact").getString("name"), "masked", true));
        return d;
    }

    private static void setStock(JSONObject p, int qty) throws JSONException {
        p.put("manage_stock", qty >= 0).put("stock_quantity", qty >= 0 ? qty : JSONObject.NULL)
                .put("stock_status", qty == 0 ? "outofstock" : "instock").put("low", qty >= 0 && qty <= p.getInt("threshold"));
    }

    private void note(JSONObject o, String text) throws JSONException {
        JSONArray notes = new JSONArray().put(obj("content", text, "created_at", now(), "system", true));
        for (Object n : list(o.getJSONArray("notes"))) notes.put(n);
        o.put("notes", notes);
    }

    private void log(String action, String type, long objectId, int paise, JSONObject details) throws JSONException {
        audit.add(0, obj("id", ++nextId, "store_id", me.getLong("site"), "action", action, "object_type", type, "object_id", objectId,
                "user_name", me.getString("display_name"), "device_id", dev.getLong("id"), "amount_paise", paise,
                "details", details, "created_at", now()));
    }

    private JSONObject addDevice(JSONObject user, String label, String version, LocalDateTime at, String token) throws JSONException {
        JSONObject d = obj("id", ++nextId, "user_id", user.getLong("id"), "user_name", user.getString("display_name"), "label", label,
                "platform", "android", "app_version", version, "created_at", TS.format(at), "last_seen_at", TS.format(at), "revoked", false);
        devices.add(0, d);
        deviceTokens.put(token, d);
        return d;
    }

    private List<JSONObject> siteDevices(long site) {
        return filter(devices, d -> user(d.optLong("user_id")).optLong("site") == site);
    }

    private JSONObject user(long id) {
        return find(users, id, "user");
    }

    private boolean has(String capability) {
        return list(me.optJSONArray("capabilities")).contains(capability);
    }

    private void need(String capability) {
        if (!has(capability)) throw new Fail(403, "rest_forbidden", "Your role does not allow this.");
    }

    private static JSONObject page(List<JSONObject> all, Map<String, String> q, String[] keys) throws JSONException {
        int per = Math.max(1, Math.min(100, Integer.parseInt(q.getOrDefault("per_page", "20"))));
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        JSONArray items = new JSONArray();
        for (JSONObject o : all.subList(Math.min(all.size(), (page - 1) * per), Math.min(all.size(), page * per))) {
            items.put(keys == null ? o : new JSONObject(o, keys));
        }
        return obj("items", items, "total", all.size(), "page", page, "per_page", per);
    }

    private static JSONObject find(List<JSONObject> list, long id, String what) {
        for (JSONObject o : list) if (o.optLong("id") == id) return o;
        throw new Fail(404, "not_found", "There is no " + what + " #" + id + ".");
    }

    private static List<JSONObject> filter(List<JSONObject> list, Predicate<JSONObject> keep) {
        return list.stream().filter(keep).collect(Collectors.toList());
    }

    private static List<Object> list(JSONArray a) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.opt(i));
        return out;
    }

    private static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return q;
    }

    private static String label(String status) {
        return status.isEmpty() ? "" : Character.toUpperCase(status.charAt(0)) + status.substring(1).replace('-', ' ');
    }

    private static String rupees(int paise) {
        return String.format(Locale.ROOT, "\u20b9%d.%02d", paise / 100, paise % 100);
    }

    private static String now() {
        return TS.format(LocalDateTime.now());
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    /** An error answer: HTTP status, code and message. */
    private static final class Fail extends RuntimeException {
        final int status;
        final String code;

        Fail(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }
}
