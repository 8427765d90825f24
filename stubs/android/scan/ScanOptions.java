// Stand-in for the QR scanner library's scan options: formats to look for and extras for the capture activity.
package scan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScanOptions {
    public List<String> formats;
    public final Map<String, Object> extras = new HashMap<>();
}
