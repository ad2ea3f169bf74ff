// Stand-in for Minecraft's I18n/Language: en_us translations from assets/<minecraft|sololeveling|sls>/lang/en_us.json on the classpath.
package net.minecraft.client.resources.language;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.Map;

public final class I18n {
    private static Map<String, String> table;

    private I18n() {}

    private static Map<String, String> table() {
        if (table == null) {
            table = new HashMap<>();
            // Reads only these namespaces' en_us files from the classpath, ignoring resource packs
            // and the selected language.
            for (String namespace : new String[] {"minecraft", "sololeveling", "sls"}) {
                try {
                    Enumeration<URL> files = I18n.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
                    while (files.hasMoreElements()) {
                        try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                            json.entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
                        }
                    }
                } catch (Exception e) {
                    System.err.println("lang " + namespace + ": " + e);
                }
            }
        }
        return table;
    }

    public static boolean exists(String key) {
        return table().containsKey(key);
    }

    /** The translation (formatted with the args), or the key itself when there is none. */
    public static String get(String key, Object... args) {
        String pattern = table().getOrDefault(key, key);
        if (args.length == 0) return pattern;
        try {
            return String.format(Locale.ROOT, pattern, args);
        } catch (IllegalFormatException e) {
            // A bad pattern yields the raw pattern here; Minecraft's returns it prefixed with a
            // format-error notice.
            return pattern;
        }
    }
}
