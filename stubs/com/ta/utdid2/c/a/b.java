/*
 * Stand-in for a class of the UTDID SDK (com.ta.utdid2; not served by any registry), written from
 * its one caller, com.ta.utdid2.c.a.c: a preference store kept in a file (on external storage),
 * with typed values and an editor.
 */
package com.ta.utdid2.c.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class b {

    private final File file;
    private final Map<String, Object> values = new HashMap<>();

    b(File file) {
        this.file = file;
        Properties properties = new Properties();
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException ignored) {
            }
        }
        for (String key : properties.stringPropertyNames()) {
            String value = properties.getProperty(key);
            values.put(key, decode(value.charAt(0), value.substring(2)));
        }
    }

    private static Object decode(char type, String text) {
        switch (type) {
            case 'i':
                return Integer.valueOf(text);
            case 'l':
                return Long.valueOf(text);
            case 'f':
                return Float.valueOf(text);
            case 'b':
                return Boolean.valueOf(text);
            default:
                return text;
        }
    }

    public Map<String, ?> getAll() {
        return new HashMap<>(values);
    }

    public long getLong(String key, long defaultValue) {
        Object value = values.get(key);
        return value instanceof Long ? (Long) value : defaultValue;
    }

    public String getString(String key, String defaultValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    /** Whether the store's file is still there. */
    public boolean a_5() {
        return file.exists();
    }

    public a_2 a() {
        return new a_2();
    }

    /** Collects changes and writes them with commit. */
    public class a_2 {

        private final Map<String, Object> changes = new HashMap<>();
        private boolean clear;

        public a_2 a(String key, String value) {
            changes.put(key, value);
            return this;
        }

        public a_2 a(String key, int value) {
            changes.put(key, value);
            return this;
        }

        public a_2 a(String key, long value) {
            changes.put(key, value);
            return this;
        }

        public a_2 a(String key, float value) {
            changes.put(key, value);
            return this;
        }

        public a_2 a(String key, boolean value) {
            changes.put(key, value);
            return this;
        }

        /** Removes the key. */
        public a_2 a(String key) {
            changes.put(key, null);
            return this;
        }

        /** Removes every key. */
        public a_2 b() {
            clear = true;
            return this;
        }

        public boolean commit() {
            if (clear) {
                values.clear();
                clear = false;
            }
            for (Map.Entry<String, Object> change : changes.entrySet()) {
                if (change.getValue() == null) {
                    values.remove(change.getKey());
                } else {
                    values.put(change.getKey(), change.getValue());
                }
            }
            changes.clear();
            Properties properties = new Properties();
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                Object value = entry.getValue();
                char type = value instanceof Integer ? 'i' : value instanceof Long ? 'l'
                        : value instanceof Float ? 'f' : value instanceof Boolean ? 'b' : 's';
                properties.setProperty(entry.getKey(), type + ":" + value);
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                return false;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                properties.store(out, null);
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }
}
