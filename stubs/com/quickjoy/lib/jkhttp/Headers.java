/*
 * Stand-in for the response headers of an outside HTTP library that this build cannot get.
 */
package com.quickjoy.lib.jkhttp;

import java.util.List;
import java.util.Map;

public class Headers {
    private final Map<String, List<String>> fields;

    Headers(Map<String, List<String>> fields) {
        this.fields = fields;
    }

    /**
     * @return the first value of the named header, whatever its case, or "" when it is absent
     */
    public String getHeaderValue(String name) {
        for (Map.Entry<String, List<String>> field : fields.entrySet()) {
            if (name.equalsIgnoreCase(field.getKey()) && !field.getValue().isEmpty()) {
                return field.getValue().get(0);
            }
        }
        return "";
    }
}
