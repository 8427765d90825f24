/*
 * An ordered map of query parameters, built by chaining addParam. The int is only the map's
 * initial capacity.
 */
package client;

import java.util.LinkedHashMap;
import java.util.Map;

/** Query parameters for a GET; also used elsewhere as a plain holder (owner, context). */
public final class ApiRequestOptions {
    public final Map<String, String> params;
    public Object owner;
    public Object context;

    public ApiRequestOptions(int capacity) {
        params = new LinkedHashMap<>(capacity);
    }

    public ApiRequestOptions addParam(String key, String value) {
        // Adding a key again replaces its value but keeps its first place in the order.
        params.put(key, value);
        return this;
    }
}
