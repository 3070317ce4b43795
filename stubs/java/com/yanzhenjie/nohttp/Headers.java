// Stand-in for NoHttp's Headers (NoHttp is served by no registry).
package com.yanzhenjie.nohttp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * HTTP headers, names case-insensitive, each with its values in order.
 */
public class Headers {
    private final Map<String, List<String>> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public void add(String name, String value) {
        List<String> list = values.get(name);
        if (list == null) {
            list = new ArrayList<>();
            values.put(name, list);
        }
        list.add(value);
    }

    public void set(String name, String value) {
        values.remove(name);
        add(name, value);
    }

    /** The first value of a header, or null. */
    public String getValue(String name) {
        List<String> list = values.get(name);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** One entry per header, several values joined by ", "; names looked up case-insensitively. */
    public Map<String, String> toRequestHeaders() {
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> e : values.entrySet()) {
            StringBuilder sb = new StringBuilder();
            for (String v : e.getValue()) {
                sb.append(sb.length() == 0 ? "" : ", ").append(v);
            }
            map.put(e.getKey(), sb.toString());
        }
        return map;
    }
}
