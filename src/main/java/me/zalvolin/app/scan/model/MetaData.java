/*
 * Key/value bag for a scan or picture, filled through Builder. Builder rejects null keys and
 * values, so getOrDefault returns the default only for absent keys.
 */
package me.zalvolin.app.scan.model;

import java.util.HashMap;

public class MetaData {
    private HashMap<String, Object> data;

    /**
     * Package-private, so code outside this package must go through Builder.
     */
    MetaData(HashMap<String, Object> data) {
        this.data = data;
    }

    public Object getOrDefault(String key, Object defaultValue) {
        Object val = this.data.get(key);
        return (val == null) ? defaultValue : val;
    }

    @Override
    public String toString() {
        return "MetaData{" +
                "data=" + data +
                '}';
    }

    public static class Builder {
        private HashMap<String, Object> data;

        public Builder() {
            this.data = new HashMap<>();
        }

        public Builder put(String key, Object val) {
            if (key == null) {
                throw new IllegalArgumentException("Key may not be null.");
            }

            if (val == null) {
                throw new IllegalArgumentException("Value may not be null.");
            }

            data.put(key, val);
            return this;
        }

        public MetaData build() {
            // The builder's own map is handed over, so later put calls on the same builder also
            // change any MetaData it built before.
            return new MetaData(data);
        }
    }
}
