/*
 * Collects key-value pairs and renders all of them in one pass when toString is called.
 */
package com.bririrex.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A reply for Lua. toString() is a Lua table constructor with the keys in the order added, e.g.
 * {code=0,msg="ok",enter=true}; strings are quoted and escaped, and null gives nil.
 */
public class LuaTable {
    /**
     * A repeated key replaces its value but keeps its first position, because LinkedHashMap order
     * is set by first insertion.
     */
    private final Map<String, Object> entries = new LinkedHashMap<>();

    public void add(String key, Object value) {
        entries.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : entries.entrySet()) {
            // Anything beyond the opening brace means an entry came before, so a comma separates
            // the two.
            if (builder.length() > 1) {
                builder.append(',');
            }
            builder.append(entry.getKey()).append('=');
            Object value = entry.getValue();
            if (value == null) {
                builder.append("nil");
            } else if (value instanceof String) {
                // Backslashes are doubled first, so the backslashes added afterwards for quotes
                // and line breaks aren't doubled again; for example, say "hi" becomes "say
                // \"hi\"".
                builder.append('"').append(((String) value).replace("\\", "\\\\").replace("\"", "\\\"")
                        .replace("\n", "\\n").replace("\r", "\\r")).append('"');
            } else {
                // Other values use their own toString, so 0, true and 1.5f give 0, true and 1.5.
                builder.append(value);
            }
        }
        return builder.append('}').toString();
    }
}
