/*
 * Builds every request against one base URL. Each public method names a path under one of two API
 * prefixes and passes either query options to a GET or a JSON body to a POST. All calls meet in
 * request, which sends the bearer token when one is held, reads the answer body as one JSON
 * object, and turns any non-2xx status into ApiException. login is the one call made without a
 * token, and its answer becomes the Session whose token later clients use.
 */
package client;

import android.os.Build;

import app.api.ApiException;

import in.melvevik.manager.api.model.OrderDetail;
import in.melvevik.manager.api.model.Summary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import session.Session;

/** The store's REST API over HttpURLConnection: bearer token, JSON in and out, non-2xx answers as ApiException. */
public final class ApiClient {
    /**
     * Two prefixes: order, product, summary and auth calls use M, while audit, device and staff
     * calls use B.
     */
    private static final String M = "/wp-json/melvevik-manager/v1", B = "/wp-json/brightdesk-console/v1";
    public final String baseUrl, token;

    public ApiClient(String baseUrl, String token) {
        // Trimmed and stripped of trailing slashes, so each path, which starts with '/', joins
        // without a doubled slash.
        this.baseUrl = baseUrl.trim().replaceAll("/+$", "");
        this.token = token;
    }

    /** Exchanges a one-time sign-in token for this device's token. */
    public static Session login(String store, String token) throws ApiException, IOException, JSONException {
        ApiClient c = new ApiClient(store, null);
        // The label names the device by its build manufacturer and model.
        JSONObject body = new JSONObject().put("token", token).put("label", Build.MANUFACTURER + " " + Build.MODEL)
                .put("platform", "android").put("app_version", "1.4.1");
        // The normalised base URL is added to the answer, so the Session records which store
        // issued the token.
        return Session.fromJson(c.postJson(M + "/auth/exchange", body).put("base_url", c.baseUrl));
    }

    public JSONObject getJson(String path, ApiRequestOptions options) throws ApiException, IOException, JSONException {
        return request("GET", path, options, null);
    }

    public JSONObject postJson(String path, JSONObject body) throws ApiException, IOException, JSONException {
        // A POST always sends a body, an empty object when none is given, so request always sets
        // output and the JSON content type for it.
        return request("POST", path, null, body == null ? new JSONObject() : body);
    }

    public JSONObject getAudit(ApiRequestOptions options) throws ApiException, IOException, JSONException {
        // Without options, asks for 50 entries per page.
        return getJson(B + "/audit", options != null ? options : new ApiRequestOptions(1).addParam("per_page", "50"));
    }

    public OrderDetail getOrder(long id) throws ApiException, IOException, JSONException {
        return new OrderDetail(getJson(M + "/orders/" + id, null));
    }

    public JSONObject getOrderAudit(long id) throws ApiException, IOException, JSONException {
        return getJson(M + "/orders/" + id + "/audit", null);
    }

    public JSONObject updateOrderStatus(long orderId, String status) throws ApiException, IOException, JSONException {
        return postJson(M + "/orders/" + orderId + "/status", new JSONObject().put("status", status));
    }

    public JSONObject confirmCash(long orderId) throws ApiException, IOException, JSONException {
        return postJson(M + "/orders/" + orderId + "/cod-confirm", null);
    }

    public JSONObject recordRefund(long orderId, int paise, String reason) throws ApiException, IOException, JSONException {
        return postJson(M + "/orders/" + orderId + "/refunds", new JSONObject().put("amount_paise", paise).put("reason", reason));
    }

    /** Status is an order group: new, active, delivered or any. */
    public JSONObject fetchOrders(int page, String status, String query) throws ApiException, IOException, JSONException {
        // A null or empty status or query is dropped from the URL by request, so no filter is sent
        // for it.
        return getJson(M + "/orders", new ApiRequestOptions(4).addParam("page", String.valueOf(page))
                .addParam("per_page", "20").addParam("status", status).addParam("search", query));
    }

    public JSONObject fetchProducts(String query, int page) throws ApiException, IOException, JSONException {
        return getJson(M + "/products", new ApiRequestOptions(3).addParam("page", String.valueOf(page))
                .addParam("per_page", "20").addParam("search", query));
    }

    /** The low-stock list, unpaged. */
    public JSONObject fetchAllProducts() throws ApiException, IOException, JSONException {
        return getJson(M + "/products/low-stock", null);
    }

    public JSONObject adjustStock(long id, int qty, String reason) throws ApiException, IOException, JSONException {
        return postJson(M + "/products/" + id + "/stock", new JSONObject().put("quantity", qty).put("reason", reason));
    }

    /** Range: today, 7d or 30d. */
    public Summary fetchSummary(String range) throws ApiException, IOException, JSONException {
        return new Summary(getJson(M + "/summary", new ApiRequestOptions(1).addParam("range", range)));
    }

    public JSONObject revokeDevice(long id) throws ApiException, IOException, JSONException {
        return postJson(B + "/devices/" + id + "/revoke", null);
    }

    /** Revokes every device of a team member; the answer has "revoked_count". */
    public JSONObject revokeUser(long id) throws ApiException, IOException, JSONException {
        return postJson(B + "/staff/" + id + "/revoke-devices", null);
    }

    /** Revokes this device's token on the store. */
    public JSONObject logout() throws ApiException, IOException, JSONException {
        return postJson(M + "/auth/logout", null);
    }

    private JSONObject request(String method, String path, ApiRequestOptions options, JSONObject body)
            throws ApiException, IOException, JSONException {
        // The path is appended as it is; only query keys and values are encoded, and URLEncoder
        // turns a space into '+'.
        StringBuilder url = new StringBuilder(baseUrl).append(path);
        if (options != null) {
            for (Map.Entry<String, String> p : options.params.entrySet()) {
                // Null or empty values are left out.
                if (p.getValue() == null || p.getValue().isEmpty()) continue;
                // The first kept parameter opens the query with '?', and each later one joins with
                // '&'.
                url.append(url.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(p.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            // Allows 15 s to connect and 30 s to read; a timeout surfaces as an IOException.
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            c.setRequestMethod(method);
            c.setRequestProperty("Accept", "application/json");
            if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // The body is written and its stream closed before getResponseCode, which is where
                // the answer is awaited.
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes("UTF-8"));
                }
            }
            int status = c.getResponseCode();
            boolean ok = status >= 200 && status < 300;
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            // Error answers come on the error stream, which may be null. Then nothing is read and
            // the body stays empty.
            try (InputStream in = ok ? c.getInputStream() : c.getErrorStream()) {
                byte[] chunk = new byte[8192];
                for (int n; in != null && (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
            }
            String text = buf.toString("UTF-8").trim();
            JSONObject json;
            try {
                // An empty body counts as an empty object, so a 204 answer returns {} rather than
                // failing.
                json = new JSONObject(text.isEmpty() ? "{}" : text);
            } catch (JSONException e) {
                // Unreadable text on success reaches the caller as JSONException. On an error
                // status it only loses the server's code and message.
                if (ok) throw e;
                json = new JSONObject(); // an error page that is not JSON
            }
            // Defaults come from the status: a 502 with an HTML page gives code http_502 and the
            // message The store answered HTTP 502.
            if (!ok) throw new ApiException(status, json.optString("code", "http_" + status), json.optString("message", "The store answered HTTP " + status + "."));
            return json;
        } finally {
            // Disconnects on every path, including when ApiException is thrown.
            c.disconnect();
        }
    }
}
