/*
 * Keeps the client's HUD visibility switches in static fields, loads them once from a JSON file in
 * the config directory, and writes the whole set back after every change. Each public getter,
 * setter and toggle calls ensureInitialized first, so load has run before any value is read or
 * changed, and each mutator then calls save, which rewrites all fifteen keys. The global
 * hudEnabled flag gates the per-power flags inside isPowerHudEnabled. The two Venom extras are not
 * gated by it.
 */
package com.alverex.powercraft;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

public class ClientHudConfig {
    /**
     * Pretty printing makes the saved file indented and readable by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once when the class loads, against the mod loader's config directory.
     */
    private static final Path CONFIG_PATH = FMLPaths.CONFIGDIR.get().resolve("powercraft-client.json");

    /**
     * Master switch: while false, isPowerHudEnabled reports false for every name, but the
     * per-power values are kept and come back when it is turned on again.
     */
    private static boolean hudEnabled = true;

    /**
     * Per-power flags default to true, and a flag keeps that default when the file has no key for
     * it.
     */
    private static boolean escanorHudEnabled = true;
    private static boolean gojoHudEnabled = true;
    private static boolean jinwooHudEnabled = true;
    private static boolean rimuruHudEnabled = true;
    private static boolean saitamaHudEnabled = true;
    private static boolean turboHudEnabled = true;
    private static boolean sukunaHudEnabled = true;
    private static boolean gokuHudEnabled = true;
    private static boolean vergilHudEnabled = true;
    private static boolean luffyHudEnabled = true;
    private static boolean narutoHudEnabled = true;
    private static boolean venomHudEnabled = true;
    /**
     * These two Venom options are read through their own getters and are not affected by
     * hudEnabled.
     */
    private static boolean venomInnerVoiceEnabled = true;
    private static boolean venomHostTendrilsVisible = true;

    private static boolean initialized = false;

    public static boolean isVenomInnerVoiceEnabled() { ensureInitialized(); return venomInnerVoiceEnabled; }
    /**
     * Flips the value, persists it at once and returns the new value.
     */
    public static boolean toggleVenomInnerVoice() { ensureInitialized(); venomInnerVoiceEnabled = !venomInnerVoiceEnabled; save(); return venomInnerVoiceEnabled; }
    public static boolean isVenomHostTendrilsVisible() { ensureInitialized(); return venomHostTendrilsVisible; }
    public static boolean toggleVenomHostTendrils() { ensureInitialized(); venomHostTendrilsVisible = !venomHostTendrilsVisible; save(); return venomHostTendrilsVisible; }

    /** İlk kullanımda HUD ayarlarını dosyadan bir kez yükler. */
    public static synchronized void ensureInitialized() {
        if (!initialized) {
            // The flag is set before load runs, so a failed load is not retried on later calls.
            // Load errors are caught and logged, and any values not read stay at their defaults.
            initialized = true;
            load();
        }
    }

    public static boolean isHudEnabled() { ensureInitialized(); return hudEnabled; }
    public static boolean toggleHud() { ensureInitialized(); hudEnabled = !hudEnabled; save(); return hudEnabled; }
    public static void setHudEnabled(boolean enabled) { ensureInitialized(); hudEnabled = enabled; save(); }

    /**
     * Matching is on the lowercased name, so "Gojo" and "GOJO" both hit the gojo case. Names with
     * no case count as enabled whenever the global switch is on.
     */
    public static boolean isPowerHudEnabled(String power) {
        ensureInitialized();
        if (!hudEnabled) return false; // Global disabled
        return switch(power.toLowerCase()) {
            case "escanor" -> escanorHudEnabled;
            case "gojo" -> gojoHudEnabled;
            case "jinwoo" -> jinwooHudEnabled;
            case "rimuru" -> rimuruHudEnabled;
            case "saitama" -> saitamaHudEnabled;
            case "turbo" -> turboHudEnabled;
            case "sukuna" -> sukunaHudEnabled;
            case "goku" -> gokuHudEnabled;
            case "vergil" -> vergilHudEnabled;
            case "luffy" -> luffyHudEnabled;
            case "naruto" -> narutoHudEnabled;
            case "venom" -> venomHudEnabled;
            default -> true;
        };
    }

    /**
     * A name with no case changes nothing, but the file is still rewritten.
     */
    public static void setPowerHudEnabled(String power, boolean enabled) {
        ensureInitialized();
        switch(power.toLowerCase()) {
            case "escanor" -> escanorHudEnabled = enabled;
            case "gojo" -> gojoHudEnabled = enabled;
            case "jinwoo" -> jinwooHudEnabled = enabled;
            case "rimuru" -> rimuruHudEnabled = enabled;
            case "saitama" -> saitamaHudEnabled = enabled;
            case "turbo" -> turboHudEnabled = enabled;
            case "sukuna" -> sukunaHudEnabled = enabled;
            case "goku" -> gokuHudEnabled = enabled;
            case "vergil" -> vergilHudEnabled = enabled;
            case "luffy" -> luffyHudEnabled = enabled;
            case "naruto" -> narutoHudEnabled = enabled;
            case "venom" -> venomHudEnabled = enabled;
        }
        save();
    }

    public static boolean togglePowerHud(String power) {
        ensureInitialized();
        // The current value comes from isPowerHudEnabled, so the global switch is included: with
        // hudEnabled false the current value reads as false, next is true, and the per-power flag
        // is set to true whatever it held before.
        boolean next = !isPowerHudEnabled(power);
        setPowerHudEnabled(power, next);
        return next;
    }

    /**
     * If the file is missing, the current values are written out as a new file. Otherwise only the
     * keys present are applied, so a file that lacks some keys leaves those fields unchanged. A
     * parse error or a non-boolean value stops reading at that key, and keys already read stay
     * applied.
     */
    public static void load() {
        File file = CONFIG_PATH.toFile();
        if (!file.exists()) {
            save();
            return;
        }
        try (FileReader reader = new FileReader(file)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            if (json.has("hudEnabled")) hudEnabled = json.get("hudEnabled").getAsBoolean();
            if (json.has("escanorHudEnabled")) escanorHudEnabled = json.get("escanorHudEnabled").getAsBoolean();
            if (json.has("gojoHudEnabled")) gojoHudEnabled = json.get("gojoHudEnabled").getAsBoolean();
            if (json.has("jinwooHudEnabled")) jinwooHudEnabled = json.get("jinwooHudEnabled").getAsBoolean();
            if (json.has("rimuruHudEnabled")) rimuruHudEnabled = json.get("rimuruHudEnabled").getAsBoolean();
            if (json.has("saitamaHudEnabled")) saitamaHudEnabled = json.get("saitamaHudEnabled").getAsBoolean();
            if (json.has("turboHudEnabled")) turboHudEnabled = json.get("turboHudEnabled").getAsBoolean();
            if (json.has("sukunaHudEnabled")) sukunaHudEnabled = json.get("sukunaHudEnabled").getAsBoolean();
            if (json.has("gokuHudEnabled")) gokuHudEnabled = json.get("gokuHudEnabled").getAsBoolean();
            if (json.has("vergilHudEnabled")) vergilHudEnabled = json.get("vergilHudEnabled").getAsBoolean();
            if (json.has("luffyHudEnabled")) luffyHudEnabled = json.get("luffyHudEnabled").getAsBoolean();
            if (json.has("narutoHudEnabled")) narutoHudEnabled = json.get("narutoHudEnabled").getAsBoolean();
            if (json.has("venomHudEnabled")) venomHudEnabled = json.get("venomHudEnabled").getAsBoolean();
            if (json.has("venomInnerVoiceEnabled")) venomInnerVoiceEnabled = json.get("venomInnerVoiceEnabled").getAsBoolean();
            if (json.has("venomHostTendrilsVisible")) venomHostTendrilsVisible = json.get("venomHostTendrilsVisible").getAsBoolean();
        } catch (Exception e) {
            System.err.println("[PowerCraft] Failed to load client config: " + e.getMessage());
        }
    }

    public static void save() {
        try {
            File file = CONFIG_PATH.toFile();
            // Creates the config directory if needed, so the first save on a fresh install can
            // open the file.
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            JsonObject json = new JsonObject();
            json.addProperty("hudEnabled", hudEnabled);
            json.addProperty("escanorHudEnabled", escanorHudEnabled);
            json.addProperty("gojoHudEnabled", gojoHudEnabled);
            json.addProperty("jinwooHudEnabled", jinwooHudEnabled);
            json.addProperty("rimuruHudEnabled", rimuruHudEnabled);
            json.addProperty("saitamaHudEnabled", saitamaHudEnabled);
            json.addProperty("turboHudEnabled", turboHudEnabled);
            json.addProperty("sukunaHudEnabled", sukunaHudEnabled);
            json.addProperty("gokuHudEnabled", gokuHudEnabled);
            json.addProperty("vergilHudEnabled", vergilHudEnabled);
            json.addProperty("luffyHudEnabled", luffyHudEnabled);
            json.addProperty("narutoHudEnabled", narutoHudEnabled);
            json.addProperty("venomHudEnabled", venomHudEnabled);
            json.addProperty("venomInnerVoiceEnabled", venomInnerVoiceEnabled);
            json.addProperty("venomHostTendrilsVisible", venomHostTendrilsVisible);
            // The writer truncates the file and is closed by try-with-resources, so every save
            // replaces the whole file.
            try (FileWriter writer = new FileWriter(file)) { GSON.toJson(json, writer); }
        } catch (Exception e) {
            System.err.println("[PowerCraft] Failed to save client config: " + e.getMessage());
        }
    }
}
