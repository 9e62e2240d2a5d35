// Stand-in for the game's Language: only the members the mod calls.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/** The English translations: the mod's assets/powercraft/lang/en_us.json read from the classpath. */
public class Language {
    /**
     * Only the mod's own English file is read, so the only game keys that get a name are those
     * matching this pattern; the game's Language also holds the game's own translations. A missing
     * file leaves the map empty, so every other key falls back to its default.
     */
    private static final String LANG_FILE = "assets/powercraft/lang/en_us.json";
    private static final Pattern VANILLA_NAME = Pattern.compile("(entity|item|block|effect)\\.minecraft\\.[a-z0-9]+(_[a-z0-9]+)*");
    private static Language instance;

    private final Map<String, String> entries;

    private Language(Map<String, String> entries) {
        this.entries = entries;
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language(load());
        }
        return instance;
    }

    private static Map<String, String> load() {
        Map<String, String> entries = new HashMap<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = Language.class.getClassLoader();
        }
        try (InputStream in = loader.getResourceAsStream(LANG_FILE)) {
            if (in == null) {
                return entries;
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    if (entry.getValue().isJsonPrimitive()) {
                        entries.put(entry.getKey(), entry.getValue().getAsString());
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + LANG_FILE, e);
        }
        return entries;
    }

    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }

    public String getOrDefault(String key, String defaultValue) {
        String value = entries.get(key);
        if (value == null && VANILLA_NAME.matcher(key).matches()) {
            // The game's own names are not shipped with the stand-in: "entity.minecraft.iron_golem" reads "Iron Golem".
            StringBuilder name = new StringBuilder();
            for (String word : key.substring(key.lastIndexOf('.') + 1).split("_")) {
                name.append(name.length() == 0 ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
            return name.toString();
        }
        return value == null ? defaultValue : value;
    }
}
