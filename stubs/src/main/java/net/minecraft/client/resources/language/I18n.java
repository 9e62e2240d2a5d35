// Stand-in for the game's I18n: only the members the mod calls.
package net.minecraft.client.resources.language;

import java.util.IllegalFormatException;

import net.minecraft.locale.Language;

/** Translates through the loaded language (the mod's en_us.json); an unknown key stays as it is. */
public class I18n {
    public static String get(String key, Object... args) {
        String pattern = Language.getInstance().getOrDefault(key);
        if (args.length == 0) {
            return pattern;
        }
        try {
            return String.format(pattern, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + pattern;
        }
    }
}
