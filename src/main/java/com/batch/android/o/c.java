package com.batch.android.o;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The value of one user attribute, as d compares and writes it.
 */
public class c {

    public final Object a;

    public c(Object a) {
        this.a = a;
    }

    /**
     * The JSON entries of the attributes: name to value.
     */
    public static Map<String, Object> a(Map<String, c> attributes) {
        // A LinkedHashMap, so the JSON entries keep the iteration order of attributes.
        Map<String, Object> entries = new LinkedHashMap<>();
        for (Map.Entry<String, c> entry : attributes.entrySet()) {
            entries.put(entry.getKey(), entry.getValue().a);
        }
        return entries;
    }

    @Override
    public boolean equals(Object o) {
        // Equal when both a are equal or both null; hashCode below must keep matching this.
        return o instanceof c && Objects.equals(a, ((c) o).a);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(a);
    }
}
