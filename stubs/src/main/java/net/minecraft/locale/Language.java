// Stand-in for Minecraft's Language: lang/<code>.json of the given namespaces, read from the classpath.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static Language instance = new Language(Map.of());
    private final Map<String, String> table;

    private Language(Map<String, String> table) { this.table = table; }

    public static Language getInstance() { return instance; }

    /** Loads {@code assets/<namespace>/lang/<code>.json} for each namespace found on the classpath. */
    public static void load(String code, Iterable<String> namespaces) {
        Map<String, String> table = new HashMap<>();
        try {
            for (String ns : namespaces) {
                for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets/" + ns + "/lang/" + code + ".json"))) {
                    try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        // Values are kept as read, whereas Minecraft rewrites %d and %f
                        // placeholders to %s while loading.
                        table.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        instance = new Language(table);
    }

    /** The translation, or the key itself when there is none. */
    public String getOrDefault(String key) { return table.getOrDefault(key, key); }

    public boolean has(String key) { return table.containsKey(key); }
}
